package com.galnefen.topic.callback;

/**
 * 红包回调，注册名"redpacket_callback"
 */
public interface RedPacketCallback extends Callback {

    /**
     * 红包状态：8001 已抢完, 8002 已领取, 8003 已过期，其他为可领取
     */
    int getRedPacketState(String redPacketId);

    /**
     * 当前用户id
     */
    String getCurrentUserId();

    /**
     * 点击红包
     */
    void onShowRedPacket(String redPacketId);
}
