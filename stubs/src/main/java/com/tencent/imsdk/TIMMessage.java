/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): a message, a list of elements. The id and
 * the conversation are set when the message is sent.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private TIMConversation conversation;

    /** Adds an element; 0 when added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /** The element at index i, or null when there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void stamp(String msgId, TIMConversation conversation) {
        this.msgId = msgId;
        this.conversation = conversation;
    }
}
