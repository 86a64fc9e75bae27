/*
 * Adds channel, content and name fields to the category and tag fields inherited from
 * CollectResourceBean, and toString joins all seven into one key=value line.
 */
package com.elnenix.yangfan.userbehavior.bean;

/**
 * 进入频道、评论等行为：频道、内容、名称，以及继承的分类和标签
 */
public class CollectCommentBean extends CollectResourceBean {

    private static final String FORMAT = "channelid=%s,contentid=%s,name=%s,type=%s,contenttype=%s,tagid=%s,extendtag=%s";

    private String channelid;
    private String contentid;
    private String name;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The inherited values are read through getType, getContenttype, getTagid and getExtendtag
        // at format time. %s accepts whatever type those getters return.
        return String.format(FORMAT, channelid, contentid, name, getType(), getContenttype(), getTagid(), getExtendtag());
    }
}
