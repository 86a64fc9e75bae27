/*
 * Holds the data of a playback-duration event: channel, content id, name, play URL, played time as
 * an int and a description. The classification fields inherited from CollectResourceBean are
 * filled only through setters, since the constructor leaves them null. It defines no toString of
 * its own.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectDurationBean extends CollectResourceBean {
    private String channelid;

    private String contentid;

    private String name;

    private String playurl;

    private int playtime;

    private String actiondesc;

    public CollectDurationBean(String channelid, String id, String name,
            String playurl, int playtime, String actiondesc) {
        super();
        this.channelid = channelid;
        this.contentid = id;
        this.name = name;
        this.playurl = playurl;
        this.playtime = playtime;
        this.actiondesc = actiondesc;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getName() {
        return name;
    }

    public int getPlaytime() {
        return playtime;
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

}
