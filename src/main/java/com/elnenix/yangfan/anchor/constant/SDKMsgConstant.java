package com.elnenix.yangfan.anchor.constant;

/**
 * SDK监听接收消息常量类
 */
public class SDKMsgConstant {
    /**
     * 开始呼叫
     */
    public static final String Call = "Call";
    /**
     * 坐席接听
     */
    public static final String AcceptCall = "AcceptCall";
    /**
     * 拒接呼叫
     */
    public static final String RejectCall = "RejectCall";
    /**
     * 挂断电话
     */
    public static final String Hangup = "Hangup";
    /**
     * 已挂断电话（对方接受到该消息表示对方已挂断）
     */
    public static final String HangupResponse = "HangupResponse";

}
