package com.galnefen.topic.constans;

/**
 * Picks how the topic view is laid out and which header it shows.
 */
public enum TopicType {

    CHAT,//显示聊天
    LIVECHAT,//适配直播间
    COMMENT,//显示评论
    COMMENT_WITH_HEADVIEW,//带头布局的评论列表
    LIVEHALL,//直播大厅显示头部
}
