/*
 * Holds one channel-menu click and turns it into a single comma-separated key=value line through
 * toString. The setters fill the fields, and toString reads them in a fixed order.
 */
package com.elnenix.yangfan.userbehavior.bean;

/**
 * 点击频道菜单行为
 */
public class CollectClickMenuBean {

    private static final String FORMAT = "channelid=%s,contentid=%s,menuname=%s,menutype=%d";

    private String channelid;
    private String contentid;// 菜单id
    private String menuname;
    private int menutype;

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

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public int getMenutype() {
        return menutype;
    }

    public void setMenutype(int menutype) {
        this.menutype = menutype;
    }

    @Override
    public String toString() {
        // Null strings print as "null", and an unset menutype prints 0, so a fresh bean gives
        // channelid=null,contentid=null,menuname=null,menutype=0.
        return String.format(FORMAT, channelid, contentid, menuname, menutype);
    }
}
