/*
 * Shared constants for the topic module: API and extra-info version strings, sender-type codes,
 * upload size limits in bytes, comment limits and page sizes.
 */
package com.galnefen.topic.constans;

public class TopicConstants {

    public static final String HTTP_API_VERSION = "1.2";
    public static final String EXTRAINFO_VERSION = "2.0";
    public static final String EXTRAINFO_UTYPE_SYS = "0";//系统消息
    public static final String EXTRAINFO_UTYPE_TERMINAL = "1";//来自终端发送出来的文本消息 必填，固定传1
    public static final String EXTRAINFO_UTYPE_ADMIN = "2";//来自管理员发送的互动消息 固定传2，如不传也视作客户端消息

    /*************
     * 资源限制相关
     */
    public static final long PHOTO_SIZE_LIMIT = 20 * 1024 * 1024;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the product is computed as an int and then widened to
     * long.
     */
    public static final long AUDIO_SIZE_LIMIT = 5 * 1024 * 1024;

    /**
     * 150 * 1024 * 1024 = 157,286,400 bytes, which still fits in int range.
     */
    public static final long VIDEO_SIZE_LIMIT = 150 * 1024 * 1024;

    public static final int MAX_COMMENT_WORDS_COUNT = 500;

    public static final int MAX_COMMENT_ATTACH_IMG_COUNT = 9;


    public static final String KEY_FOLLOW_NEW_TOPICID = "key_follow_new_topicid";

    public static final int DEFAULT_DATA_PAGE_SIZE = 20;

    public static final int ALL_DATA_PAGE_SIZE = 500;

}
