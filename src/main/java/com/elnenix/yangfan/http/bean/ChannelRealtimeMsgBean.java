/*
 * Wraps a server time value and a list of ChannelMsgBean entries, mapped from the JSON keys
 * currentTime and beanlist.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 频道实时消息列表
 */
public class ChannelRealtimeMsgBean implements Serializable {
    @JSONField(name = "currentTime")
    private long currentTime;
    /**
     * The key is the lowercase "beanlist". When it is absent the list stays null rather than
     * empty, so callers must check it before iterating.
     */
    @JSONField(name = "beanlist")
    private List<ChannelMsgBean> beanlist;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<ChannelMsgBean> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<ChannelMsgBean> beanlist) {
        this.beanlist = beanlist;
    }

}
