/*
 * Holds the parsed body of an external channel message: link URLs, a title, a state, a location
 * code and a display window from starttime to endtime. H5ChannelMessageBean builds it from its
 * msgbody text and overwrites msgid with the outer message id. The two delay methods turn the
 * window into countdowns against the device clock; servicetime is stored but neither method reads
 * it.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5ExterMsgBean implements Serializable {

    @JSONField(name = "msgurl")
    private String msgurl;
    @JSONField(name = "linkurl")
    private String linkurl;
    /**
     * An int with no fixed set of values checked here.
     */
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "newlinkurl")
    private String newlinkurl;
    /**
     * Any msgid from the JSON is replaced whenever the owning message's getExterMsgBean runs.
     */
    @JSONField(name = "msgid")
    private String msgid;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "location")
    private int location;
    @JSONField(name = "starttime")
    private long starttime;
    @JSONField(name = "endtime")
    private long endtime;
    @JSONField(name = "duration")
    private int duration;//播放时长
    @JSONField(name = "interval")
    private int interval;//播放间隔
    @JSONField(name = "servicetime")
    private long servicetime;

    /**
     * Subtracts the current epoch milliseconds, so starttime must be in the same unit; a starttime
     * 5000 ahead of now gives 5000, and a past or zero starttime gives a negative delay.
     */
    public long getShowDelay() {
        return starttime - System.currentTimeMillis();//消息显示时间
    }

    /**
     * Same arithmetic on endtime; if endtime comes before starttime, this delay is the smaller of
     * the two.
     */
    public long getDismissDelay() {
        return endtime - System.currentTimeMillis();//消息隐藏时间
    }

    public String getMsgurl() {
        return msgurl;
    }

    public void setMsgurl(String msgurl) {
        this.msgurl = msgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getNewlinkurl() {
        return newlinkurl;
    }

    public void setNewlinkurl(String newlinkurl) {
        this.newlinkurl = newlinkurl;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getServicetime() {
        return servicetime;
    }

    public void setServicetime(long servicetime) {
        this.servicetime = servicetime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
