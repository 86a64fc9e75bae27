/*
 * Relays new IM messages to java.util.Observable observers through one lazily created instance.
 * Messages reach observers only after init has added this instance to TIMManager's message
 * listeners. The config passed to init comes back unchanged.
 */
package com.galnefen.topic.tencentIM.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件：IM收到的每条新消息都通知给观察者（ChatPresenter）
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MessageEvent instance;

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 注册消息监听，返回要交给IM的用户配置
     */
    public TIMUserConfig init(TIMUserConfig config) {
        TIMManager.getInstance().addMessageListener(this);
        return config;
    }

    /**
     * Each message is handed to the observers one by one; false lets later IM listeners see the
     * messages too.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            // Needed before each notify, because Observable skips notifyObservers while its
            // changed flag is clear and clears the flag after each call.
            setChanged();
            notifyObservers(item);
        }
        return false;
    }
}
