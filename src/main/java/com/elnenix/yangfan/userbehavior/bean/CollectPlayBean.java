/*
 * Carries a play event with channel, content id, name, play URL and description. toString formats
 * channel, content id and the four inherited classification fields as a key=value line. The
 * inherited fields are not constructor arguments and print as null unless set through the
 * CollectResourceBean setters.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectPlayBean extends CollectResourceBean {
    private String channelid;

    private String contentid;

    private String name;

    private String playurl;

    private String actiondesc;

    /**
     * name, playurl and actiondesc have no slot here, so toString omits them.
     */
    private final String FORMAT = "channelid=%s,contentid=%s,contenttype=%s,type=%s,"
            + "extendtag=%s,tagid=%s";

    public CollectPlayBean(String channelid, String id, String name,
            String playurl, String actiondesc) {
        super();
        this.channelid = channelid;
        this.contentid = id;
        this.name = name;
        this.playurl = playurl;
        this.actiondesc = actiondesc;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getName() {
        return name;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public String getContentid() {
        return contentid;
    }

    @Override
    public String toString() {
        String result = String.format(FORMAT, getChannelid(), getContentid(),
                getContenttype(), getType(), getExtendtag(), getTagid());
        return result;
    }

}
