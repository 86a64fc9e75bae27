/*
 * Carries a subscribe or unsubscribe action sent from a web page, with the channel id, name, host
 * icon and a count.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5订阅频道：operate 1 订阅 0 取消
 */
public class H5ChannelSubscribeBean implements Serializable {
    /**
     * An int, so a payload without "operate" leaves it at 0, which by the class comment means
     * cancel rather than subscribe.
     */
    @JSONField(name = "operate")
    private int operate;
    /**
     * The key is the lowercase "channelid", unlike "channelId" in H5ExterLinkBean, so the
     * annotation must match the page's spelling.
     */
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    /**
     * Also defaults to 0 when absent.
     */
    @JSONField(name = "count")
    private int count;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
