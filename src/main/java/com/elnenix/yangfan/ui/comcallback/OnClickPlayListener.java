package com.elnenix.yangfan.ui.comcallback;

import android.view.View;
import android.view.ViewGroup;

/**
 * 具有Item点击事件 的View 的回调， 页面滚动时，判断对应 View是否需要自动播放
 */
public interface OnClickPlayListener {

    /**
     * 通知容器中对应位置的 View 播放
     *
     * @param mRecyclerView 容器View
     * @param autoVideoId 最顶上 或 最后的 文件Id
     * @param autoVideoName 最顶上 或 最后的 文件Name
     * @param itemViewId    最顶上或最后的 文件的 自定义View 容器
     * @param curPlayVideo
     * @param playTvFlag   单独播放的唯一标识
     */
    void notifyPlay(ViewGroup mRecyclerView, String autoVideoId, String autoVideoName, View itemViewId, Object curPlayVideo, String playTvFlag);
}
