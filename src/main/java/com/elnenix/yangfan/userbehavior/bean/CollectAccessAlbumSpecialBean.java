/*
 * Holds the identifiers of one album or special-topic access event and renders them as a
 * comma-separated key=value line. It adds content id, name and channel id to the four
 * classification fields inherited from CollectResourceBean. The full constructor fills the
 * inherited fields through the parent setters because they are private there. isinvavid reports
 * whether any required field is missing.
 */
package com.elnenix.yangfan.userbehavior.bean;

import android.text.TextUtils;

public class CollectAccessAlbumSpecialBean extends CollectResourceBean {
    private static final String FORMAT = "contentid=%s,name=%s,type=%s,contenttype=%s,tagid=%s,channelid=%s,extendtag=%s";

    private String contentid;

    private String name;

    private String channelid;

    public CollectAccessAlbumSpecialBean(String id, String name,
            String channelid, String type, String contenttype, String tagid,
            String extendtag) {
        super();
        this.contentid = id;
        this.name = name;
        this.channelid = channelid;
        setType(type);
        setContenttype(contenttype);
        setTagid(tagid);
        setExtendtag(extendtag);
    }

    public CollectAccessAlbumSpecialBean() {

    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String id) {
        this.contentid = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    /**
     * Returns true as soon as any of six fields is null or empty, using TextUtils.isEmpty; name is
     * not part of the check, so a record with an empty name still passes.
     */
    public boolean isinvavid(){
        return TextUtils.isEmpty(getExtendtag()) || TextUtils.isEmpty(getTagid()) ||
                TextUtils.isEmpty(getContenttype()) || TextUtils.isEmpty(getType()) ||
                TextUtils.isEmpty(getChannelid()) || TextUtils.isEmpty(getContentid());
    }

    @Override
    public String toString() {
        String result = String
                .format(FORMAT, getContentid(), getName(), getType(),
                        getContenttype(), getTagid(), getChannelid(),
                        getExtendtag());
        return result;
    }
}
