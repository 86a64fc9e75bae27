/*
 * Base JavaScript callbacks plus a hook that opens a mini program.
 */
package com.elnenix.yangfan.ui.biz;

public interface YFJSH5CallbackForMini extends YFJSCallback{
    //h5 跳转小程序
    void gotoMiniProgram(String userId);
}
