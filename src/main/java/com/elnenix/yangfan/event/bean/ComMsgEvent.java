/*
 * General message event: a string tag chosen from the TAG_ constants tells subscribers what
 * happened, and an optional Bundle carries any extra values. Subscribers compare getTag against
 * these constants and read getData, which may be null. Any number of unrelated messages can share
 * this one event class, separated only by the tag.
 */
package com.elnenix.yangfan.event.bean;

import android.os.Bundle;

/**
 * 自定义消息通知
 **/
public class ComMsgEvent extends BusEvent {
    /* 完成退出所有屏幕操作 */
    public static final String TAG_EXIT_SCREEN                          = "exit_screen";
    /**
     * Has no comment of its own; it is a tag value like the others, compared by string equality.
     */
    public static final String TAG_SCREEN                               = "screen";


    public static final String TAG_COMCHN_DATA_CHANGE                   = "common.channel.data.changed";
    public static final String TAG_COMCHN_SHOW_MORE_BTN                 = "common.channel.show.more.data.btn";
    public static final String TAG_COMCHN_SHOW_ALL                      = "common.channel.show.all";

    /*  底部的JpushMessage消息的显示 */
    public static final String TAG_JPUSH_NOTIFICATION                   = "jpush.notification.show";

    /* 应用进入前台时，如果有未读消息，则在MainActivity 中进行应用消息通知展示 */
    public static final String TAG_MAIN_ENTRY_NOTICE                    = "entry.notice.from.mainAct";

    // 栏目点击后数据重新加载消息
    public static final String TAG_COLUMN_DATA_REFRESH_BEFORE           = "column.data.refresh.before";
    //栏目缓存数据加载UI后刷新数据消息
    public static final String TAG_COLUMN_TAB_CLICK                     = "column.tab.title.onclick";
    // 栏目重新选中后数据重新加载消息
    public static final String TAG_COLUMN_TAB_RE_CLICK                  = "column.tab.title.onclick.reselect";
    //用于 Native 内容消息播放
    public static final String TAG_NATIVE_MEDIA_PLAY                    = "native.media.play.clicked";
    //用于 H5 自定义音频播放
    public static final String TAG_H5_AUDIO_PLAY                        = "h5.audio.play.clicked";
    //用于 展示开机广告
    public static final String TAG_SHOW_HOMEPAGE_ADS                    = "show.popscrenn.core.ads";
    //用于 菜单排序
    public static final String TAG_MENU_ORDER                         = "common.menu_order";

    /**
     * Both fields can be changed after posting through the setters, so a subscriber reading them
     * later may see updated values.
     */
    private String tag = "";
    private Bundle data = null;

    /**
     * The Bundle is stored by reference and may be null; subscribers must check it before reading
     * keys.
     */
    public ComMsgEvent(String tag, Bundle data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
