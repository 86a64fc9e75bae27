package com.elnenix.yangfan.funcguide;

/**
 * The constant names are preference keys; renaming one resets its shown and retry flags.
 */
public enum GuideType {
    //首页
    MAINPAGE_GUIDE,
    //频道、栏目
    COLUMN_TAB_GUIDE,
    //有新消息推送
    NEWPUSHMSG_GUIDE,
    //订阅频道
    SUBSCRIBECHANNEL_GUIDE;
}
