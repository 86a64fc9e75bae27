/*
 * Records an album purchase as its own channel, album and name fields plus the inherited type and
 * contenttype, with integer status and scene. toString flattens them into one key=value line.
 */
package com.elnenix.yangfan.userbehavior.bean;

/**
 * 购买专辑行为：频道、专辑、名称、继承的分类（type 栏目，contenttype 父栏目），status 0 点击购买，
 * scene 页面来源
 */
public class CollectPurchaseBean extends CollectResourceBean {

    private static final String FORMAT = "channelid=%s,contentid=%s,name=%s,type=%s,contenttype=%s,status=%d,scene=%d";

    private String channelid;
    private String contentid;
    private String name;
    private int status;
    private int scene;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        // Unlike CollectCommentBean, this line leaves out tagid and extendtag. status and scene
        // use %d, so unset values print 0, e.g. status=0,scene=0.
        return String.format(FORMAT, channelid, contentid, name, getType(), getContenttype(), status, scene);
    }
}
