/*
 * Finds the key-frame dot that a playback position has reached in a VideoDotArrayBean, returning
 * null for missing or empty rows.
 */
package com.elnenix.yangfan.helper;

import com.galnefen.player.view.GalnefenVideoView;
import com.elnenix.yangfan.http.bean.VideoDotArrayBean;
import com.elnenix.yangfan.http.bean.VideoDotBean;

public class VideoKeyFrameHelper {

    public static void setKeyFramesData2Player(VideoDotArrayBean keyframe, GalnefenVideoView galnefenVideoView, int videoSourceType) {
    }

    public static void clearPlayerKeyFramesData(GalnefenVideoView galnefenVideoView,int videoSourceType) {
    }

    /**
     * 获取播放进度对应的关键帧
     *
     * @param keyframe 关键帧
     * @param position 当前播放时间轴
     * @return 如果没有在相应区间则返回null;
     */
    public static VideoDotBean getCurPlayDot(VideoDotArrayBean keyframe, long position) {
        if (keyframe == null || keyframe.getRows() == null
                || keyframe.getRows().size() <= 0) {
            return null;
        }
        //倒序循环 命中第一个就返回，不再继续循环
        for (int i = keyframe.getRows().size() - 1; i >= 0; i--) {
            VideoDotBean curVideoDot = keyframe.getRows().get(i);
            // Returns the last row whose relativeTime is at or below position. With times 0, 30
            // and 60 and a position of 45, the 60 row is skipped and the 30 row is returned. A
            // position before every time gives null, and a non-numeric time throws
            // NumberFormatException.
            if (position >= Long.parseLong(curVideoDot.getRelativeTime())) {
                return curVideoDot;
            }
        }
        return null;
    }

}
