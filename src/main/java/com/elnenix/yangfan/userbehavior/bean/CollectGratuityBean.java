/*
 * Carries a gratuity event for one piece of content: channel, id, name, amount as a string and a
 * description, on top of the inherited classification fields. Among its own fields, only
 * gratuitynum and originalFlag can change after construction.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectGratuityBean extends CollectResourceBean {
    private String channelid;

    private String contentid;

    private String contentname;

    private String gratuitynum;

    /**
     * Starts at -1 because the constructor does not take it, and keeps that value unless
     * setOriginalFlag is called.
     */
    private int originalFlag = -1;

    private String actiondesc;

    public CollectGratuityBean(String channelid, String id, String contentname,
                               String gratuitynum, String actiondesc) {
        super();
        this.channelid = channelid;
        this.contentid = id;
        this.contentname = contentname;
        this.gratuitynum = gratuitynum;
        this.actiondesc = actiondesc;
    }

    public int getOriginalFlag() {
        return originalFlag;
    }

    public void setOriginalFlag(int originalFlag) {
        this.originalFlag = originalFlag;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContentname() {
        return contentname;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public String getContentid() {
        return contentid;
    }

    public String getGratuitynum() {
        return gratuitynum;
    }

    public void setGratuitynum(String gratuitynum) {
        this.gratuitynum = gratuitynum;
    }
}
