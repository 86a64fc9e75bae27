package com.elnenix.library.floatViewNew;

/**
 * User actions from the float view, handled by whoever implements this.
 */
public interface FloatViewOperateListener {
    void gotoDetail();//进入详情

    void gotoList();//进入列表

    void doClose();//关闭悬浮窗

    void doPlayOrPause();//播放或暂停
}
