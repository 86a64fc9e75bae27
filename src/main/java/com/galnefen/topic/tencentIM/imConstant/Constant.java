/*
 * Error codes from a join-group attempt that TopicImManager.joinGroup maps either to success or to
 * activating the group.
 */
package com.galnefen.topic.tencentIM.imConstant;

public class Constant {

    /**
     * TIM加群返回的错误码
     */
    public static final int CODE_GROUP_NOT_EXIST = 10010;//本群不存在或已被解散


    public static final int CODE_GROUP_MEMBER_ALLREADY = 10013;//已经是群成员

    public static final int CODE_GROUP_NOT_EXIST_2 = 10015;//群已经不存在

}
