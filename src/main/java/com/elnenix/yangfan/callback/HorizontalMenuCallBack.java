package com.elnenix.yangfan.callback;

/**
 * @Description: 频道列表的回调
 */
public interface HorizontalMenuCallBack extends BaseCallBack{
    /**
     * 刷新频道主页面
     */
    boolean refreshChannelMainPage(String pageName);
}
