package com.galnefen.topic.constans;

/**
 * messageStyle提供类型信息。
 */
public class MsgDataType {

    /**
     * 文字类型
     */
    public static final String TEXT2 = "text2";
    /**
     * 音频类型
     */
    public static final String AUDIO2 = "audio2";
    /**
     * 视频消息类型
     */
    public static final String VIDEOMESSAGE2 = "videomessage2";
    /**
     * 图片消息类型
     */
    public static final String PICTURE2 = "picture2";
    /**
     * 链接类型
     */
    public static final String LINK = "userdefined";
    /**
     * 简介 接口供应方 和 接口使用方 人员信息
     */
    public static final String BRIEF = "brief";
    /**
     * 介绍  接口供应方 和 接口使用方 直播间信息 和 用户发表直播间信息
     */
    public static final String INTRODUCE = "introduce";
    /**
     * 公告
     */
    public static final String NOTICE = "notice";

    /**
     * 打赏消息
     */
    public static final String IMREWARD = "imreward";

    /**
     * 红包消息
     */
    public static final String IMHB = "imhb";
}
