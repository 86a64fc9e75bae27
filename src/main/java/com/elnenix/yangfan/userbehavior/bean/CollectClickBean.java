/*
 * Carries the six identifiers of a content click and formats them into one key=value line in
 * FORMAT's field order. Each identifier can be set after the no-argument constructor runs.
 * isinvavid lets callers reject a record when any identifier is missing. Unlike the album bean, it
 * keeps its own copies of type, contenttype, tagid and extendtag instead of extending
 * CollectResourceBean.
 */
package com.elnenix.yangfan.userbehavior.bean;

import android.text.TextUtils;

public class CollectClickBean {
    /**
     * toString fills the six placeholders by position, so reordering keys here without reordering
     * its arguments would mislabel values.
     */
    private static final String FORMAT = "contentid=%s,type=%s,contenttype=%s,tagid=%s,channelid=%s,extendtag=%s";

    private String contentid;// 资源id

    private String type;
    
    private String  contenttype;

    private String tagid;

    private String channelid;

    private String extendtag;

    public CollectClickBean(String contentid, String type, String contenttype,
            String tagid, String channelid, String extendtag) {
        super();
        this.contentid = contentid;
        this.type = type;
        this.contenttype = contenttype;
        this.tagid = tagid;
        this.channelid = channelid;
        this.extendtag = extendtag;
    }

    public CollectClickBean() {

    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setExtendtag(String extendtag) {
        this.extendtag = extendtag;
    }

    public String getContentid() {
        return contentid;
    }

    public String getType() {
        return type;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getTagid() {
        return tagid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getExtendtag() {
        return extendtag;
    }

    /**
     * True when any of the six fields is null or empty, so a bean built by the no-argument
     * constructor and left partly unset counts as invalid.
     */
    public boolean isinvavid(){
        return TextUtils.isEmpty(getExtendtag()) || TextUtils.isEmpty(getTagid()) ||
                TextUtils.isEmpty(getContenttype()) || TextUtils.isEmpty(getType()) ||
                TextUtils.isEmpty(getChannelid()) || TextUtils.isEmpty(getContentid());
    }
    
    @Override
    public String toString() {
        String result = String
                .format(FORMAT, getContentid(), getType(), getContenttype(),
                        getTagid(), getChannelid() , getExtendtag());
        return result;
    }
}
