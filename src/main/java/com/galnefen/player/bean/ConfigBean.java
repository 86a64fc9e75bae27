/*
 * An eager singleton holding fixed network defaults: a 10-second timeout and 3 retries spaced 3
 * seconds apart; with no setters, these values cannot change.
 */
package com.galnefen.player.bean;

/**
 * 点播拉流的网络参数：连接超时(秒)、重试间隔(秒)、重试次数
 */
public class ConfigBean {

    private static final ConfigBean sInstance = new ConfigBean();

    private int timeout = 10;
    private int connectRetryInterval = 3;
    private int connectRetryCount = 3;

    private ConfigBean() {
    }

    public static ConfigBean getInstance() {
        return sInstance;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }
}
