package com.galnefen.topic.constans;

/**
 * Comment list styles. The constant NORAML is spelled that way, so callers must use that spelling.
 */
public enum CommentStyle {
    //默认评论样式
    NORAML,
    //短视频
    SHORTVIDEO,
    //直播间聊天样式
    LIVE
}
