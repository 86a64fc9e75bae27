/*
 * Authorization page adapter whose creation hook hides the ShareSDK logo.
 */
package com.elnenix.yangfan.ui.activity;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKUIAdapter extends AuthorizeAdapter {

    @Override
    public void onCreate() {
        hideShareSDKLogo();
    }
}
