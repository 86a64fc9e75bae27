package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5切换播放的节目
 */
public class H5PlayProgramBean implements Serializable {
    @JSONField(name = "programid")
    private String programid;
    /**
     * This key is camel-cased while programid beside it is all lowercase; serialization writes
     * each key exactly as named in its annotation.
     */
    @JSONField(name = "programVideoId")
    private String programVideoId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "cover")
    private String cover;
    @JSONField(name = "address")
    private String address;
    /**
     * The address and playurl fields are separate strings; the bean does not derive one from the
     * other.
     */
    @JSONField(name = "playurl")
    private String playurl;
    /**
     * Typed int, so a missing key reads as 0; the class gives no meaning to its values.
     */
    @JSONField(name = "streamrecordstatus")
    private int streamrecordstatus;

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getStreamrecordstatus() {
        return streamrecordstatus;
    }

    public void setStreamrecordstatus(int streamrecordstatus) {
        this.streamrecordstatus = streamrecordstatus;
    }

}
