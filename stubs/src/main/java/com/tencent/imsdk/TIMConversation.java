/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): a conversation with a peer (a user for
 * C2C, a group id for Group). Sending goes through TIMManager's in-process message bus.
 */
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends the message to this conversation. For a group, the sender must be a member; every
     * listener of a member in this process then receives it.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, msg, callBack);
    }
}
