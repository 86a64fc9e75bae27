/*
 * Carries a share event: channel, content id, name, share type, shared URL, description and an
 * originalFlag, plus the inherited classification fields. toString formats all of these except
 * name and actiondesc as a key=value line.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectShareBean extends CollectResourceBean {
    private String channelid;

    private String contentid;

    private String name;

    private String sharetype;

    private String shareurl;

    private String actiondesc;

    private final String FORMAT = "channelid=%s,contentid=%s,contenttype=%s,sharetype=%s,"
            + "shareurl=%s,type=%s,extendtag=%s,tagid=%s,originalFlag=%d";

    // -1：表示默认
    private int originalFlag = -1;

    /**
     * Every value, including originalFlag, comes from the arguments, so the field's -1 initializer
     * never survives construction.
     */
    public CollectShareBean(String channelid, String id, String name,
            String sharetype, String shareurl, String actiondesc,
            int originalFlag) {
        super();
        this.channelid = channelid;
        this.contentid = id;
        this.name = name;
        this.sharetype = sharetype;
        this.shareurl = shareurl;
        this.actiondesc = actiondesc;
        this.originalFlag = originalFlag;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public String getName() {
        return name;
    }

    public String getSharetype() {
        return sharetype;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public int getOriginalFlag() {
        return originalFlag;
    }

    @Override
    public String toString() {
        // originalFlag fills the only %d slot, so an originalFlag of -1 makes the line end with
        // originalFlag=-1. Unset inherited fields print as null.
        String result = String.format(FORMAT, getChannelid(), getContentid(),
                getContenttype(), getSharetype(), getShareurl(), getType(),
                getExtendtag(), getTagid(), getOriginalFlag());
        return result;
    }

}
