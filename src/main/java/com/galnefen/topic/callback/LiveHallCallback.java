package com.galnefen.topic.callback;

import android.content.Context;

import java.util.ArrayList;

/**
 * 直播间(ZBT)的点击回调，注册名"livehall_callback"
 */
public interface LiveHallCallback extends Callback {

    /**
     * 点击图片进行大图浏览
     *
     * @param imgs        图片list
     * @param currentItem 索引位置
     */
    void onZBTImgClick(Context context, ArrayList<String> imgs, int currentItem);

    /**
     * 点击视频
     *
     * @param videoUrl 视频url
     * @param msgId    消息id
     */
    void onZBTVideoClick(Context context, String videoUrl, String msgId);

    /**
     * 点击语音播放按钮
     *
     * @param audioUrl  语音url
     * @param isPlaying 是否开始播放
     */
    void onZBTAudioPlayBtnClick(Context context, String audioUrl, boolean isPlaying);

    /**
     * 点击投稿
     */
    void onZBTContributeClick(Context context);
}
