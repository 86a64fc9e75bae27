package com.galnefen.player.listener;

/**
 * Description:广告状态监听回调
 */
public interface AdControllerListener {

    //广告开始播放 ，隐藏其他控件
    void onAdStartPlay();

    //广告被点击 ，进入广告
    void onAdClick();

    //返回键
    void back();
}
