/*
 * Tells observers that the IM's conversation data has refreshed, through one lazily created
 * instance. init registers that instance on a TIMUserConfig. Both callbacks notify without an
 * argument, so observers learn only that something changed and must reload what they need
 * themselves.
 */
package com.galnefen.topic.tencentIM.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 会话刷新事件：IM登录后会话同步完成时通知观察者
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static volatile RefreshEvent instance;

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 在用户配置上注册刷新监听
     */
    public TIMUserConfig init(TIMUserConfig config) {
        // Registers on the given config rather than on TIMManager, and returns the same config so
        // calls can chain.
        config.setRefreshListener(this);
        return config;
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        // The conversation list is not passed on; observers receive null as data, as with
        // onRefresh.
        setChanged();
        notifyObservers();
    }
}
