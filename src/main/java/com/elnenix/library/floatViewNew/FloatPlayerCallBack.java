package com.elnenix.library.floatViewNew;

/**
 * Playback events for a floating player. Every event carries the course id, type and name, so a
 * listener can tell which item it is about. Errors also pass two player codes, what and extra.
 */
public interface FloatPlayerCallBack {

    /**
     * 开始播放
     * @param id 课程id
     * @param type 课程类型
     * @param name 课程名称
     */
    public void onPlayStart(String id, int type, String name);

    /**
     * 暂停
     * @param id 课程id
     * @param type 课程类型
     * @param name 课程名称
     */
    public void onPlayPause(String id, int type, String name);

    /**
     * 继续播放
     * @param id 课程id
     * @param type 课程类型
     * @param name 课程名称
     */
    public void onPlayResume(String id, int type, String name);

    /**
     * 停止
     * @param id 课程id
     * @param type 课程类型
     * @param name 课程名称
     */
    public void onPlayStop(String id, int type, String name);


    /**
     * 播放完成
     * @param id 课程id
     * @param type 课程类型
     * @param name 课程名称
     */
    public void onPlayComplete(String id, int type, String name);


    /**
     * 播放异常
     * @param id 课程id
     * @param type 课程类型
     * @param name 课程名称
     * @param what what
     * @param extra extra
     */
    public void onPlayError(String id, int type, String name, int what, int extra);
}
