/*
 * Extends the base JavaScript callbacks with location, permission, navigation and version-code
 * hooks for web pages.
 */
package com.elnenix.yangfan.ui.biz;

public interface YFJSH5Callback extends YFJSCallback{

    //获取原生经纬度接口
    String getLatLngString();

    //h5 跳转口令
    void gotoKoulingFromH5(String json);
    //判断权限
    boolean checkAndRequestPermission(String permission, boolean checkOnly);

    //h5 跳转福利页面
    void gotoFuliPage();

    void gotoPersonInfoPage();

    long getVersionCode();

}
