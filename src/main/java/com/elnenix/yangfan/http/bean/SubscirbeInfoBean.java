/*
 * Holds one channel's subscription status parsed by fastjson: the channel id, an integer state,
 * the subscription time kept as a raw string, and the subscriber count.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SubscirbeInfoBean {

    @JSONField(name = "channelID")
    private String channelID;
    @JSONField(name = "state")
    private int state;
    /**
     * Stored exactly as received, with no date conversion here; the int fields read 0 when their
     * keys are absent.
     */
    @JSONField(name = "subscriberTime")
    private String subscriberTime;
    @JSONField(name = "subscriberCount")
    private int subscriberCount;

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSubscriberTime() {
        return subscriberTime;
    }

    public void setSubscriberTime(String subscriberTime) {
        this.subscriberTime = subscriberTime;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }
}
