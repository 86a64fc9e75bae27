/*
 * Carries the channel name, logo and subscription state of the channel a piece of content belongs
 * to, bound by fastjson from keys of the same names.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 内容所属频道的订阅信息
 */
public class SubscribeItemBean implements Serializable {
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelLogo")
    private String channelLogo;
    /**
     * A missing key leaves this int at 0, so a test against 2 fails for such a response.
     */
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;// 2 已订阅

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

}
