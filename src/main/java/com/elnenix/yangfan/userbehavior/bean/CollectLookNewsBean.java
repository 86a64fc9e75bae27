/*
 * Holds the identifiers of a news-view event and renders most of them into a key=value line. The
 * constructor sets all nine values once, and they are read through getters. Unlike the resource
 * beans, it keeps its own type, contenttype, tagid and extendtag fields.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectLookNewsBean {
    private String newsurl;

    private String actiondesc;

    private String channelid;

    private String contentid;

    private String contenttype;

    private String type;

    private String tagid;

    private String extendtag;

    private String name;

    /**
     * There are seven placeholders for nine fields: actiondesc and name never appear in toString
     * and are reachable only through their getters.
     */
    private final String FORMAT = "newsurl=%s,channelid=%s,contentid=%s,contenttype=%s,"
            + "type=%s,tagid=%s,extendtag=%s";

    /**
     * The parameter order (channelid, contentid, newsurl, ...) differs from FORMAT's order, which
     * starts with newsurl, so argument positions must be checked against this signature.
     */
    public CollectLookNewsBean(String channelid, String contentid,
            String newsurl, String contenttype, String type, String actiondesc,
            String tagid, String extendtag, String name) {
        super();
        this.channelid = channelid;
        this.contentid = contentid;
        this.newsurl = newsurl;
        this.contenttype = contenttype;
        this.type = type;
        this.actiondesc = actiondesc;
        this.tagid = tagid;
        this.extendtag = extendtag;
        this.name = name;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getType() {
        return type;
    }

    public String getTagid() {
        return tagid;
    }

    public String getExtendtag() {
        return extendtag;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        String result = String.format(FORMAT, getNewsurl(), getChannelid(),
                getContentid(), getContenttype(), getType(), getTagid(),
                getExtendtag());
        return result;
    }

}
