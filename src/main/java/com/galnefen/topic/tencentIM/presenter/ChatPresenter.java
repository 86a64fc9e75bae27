/*
 * Filters IM messages for one conversation. start subscribes to the MessageEvent instance and stop
 * unsubscribes, so the view gets messages only between the two calls. Until stop runs, that shared
 * instance keeps a reference to this presenter. Each incoming message is checked against the
 * conversation type and the peer id given at construction.
 */
package com.galnefen.topic.tencentIM.presenter;

import com.galnefen.topic.tencentIM.event.MessageEvent;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面逻辑：start后把属于本会话（类型和对方/群id相同）的新消息交给ChatView，stop后不再交
 */
public class ChatPresenter implements Observer {

    private final ChatView view;
    private final String identify;
    private final TIMConversationType type;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.identify = identify;
        this.type = type;
    }

    /**
     * 开始接收消息
     */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * 停止接收消息
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Ignores other Observables and notifications whose data is not a TIMMessage.
        if (!(observable instanceof MessageEvent) || !(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        TIMConversation conversation = msg.getConversation();
        // Both the type and the peer must match. For example, a C2C message whose peer equals
        // identify is dropped by a presenter built for a group.
        if (conversation != null && conversation.getType() == type
                && conversation.getPeer() != null && conversation.getPeer().equals(identify)) {
            view.showMessage(msg);
        }
    }
}
