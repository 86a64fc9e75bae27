/*
 * Holds the Activity given at construction and exposes submit() to page scripts through
 * @JavascriptInterface.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class YangFCallJSInterface {

    private Activity mActivity;

    public YangFCallJSInterface(Activity activity) {
        this.mActivity = activity;
    }


    // h5提交指定的数据
    @JavascriptInterface
    public void submit() {

    }


}
