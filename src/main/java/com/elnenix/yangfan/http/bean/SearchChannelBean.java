/*
 * Extends SearchBaseBean with channel fields that fastjson reads from the keys named in each
 * @JSONField; the accessors only pass values through.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchChannelBean extends SearchBaseBean {

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    /**
     * Its accessors are isBooked() and setBooked() rather than get/set names, while the key
     * written in the annotation is isBooked.
     */
    @JSONField(name = "isBooked")
    private boolean isBooked;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "pics")
    private String pics;

    @JSONField(name = "summary")
    private String summary;

    /**
     * Both counts start at -1, so a response that omits them leaves a value that stands apart from
     * a real zero.
     */
    @JSONField(name = "subscriptionCount")
    private int subscriptionCount = -1;

    @JSONField(name = "viewCount")
    private int viewCount = -1;

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public boolean isBooked() {
        return isBooked;
    }

    public void setBooked(boolean isBooked) {
        this.isBooked = isBooked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
