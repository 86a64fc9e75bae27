/*
 * Holds one upload's resume state as a JSON record, using fastjson keys that match the field
 * names. It records which local file is uploaded and its size, how far the upload has got, the
 * remote host, cid and result address, the state flag, and the details of the submission the file
 * belongs to. Every member is a plain get/set pair with no checks, so any consistency between
 * offset, size and state rests on the code that fills the record.
 */
package com.elnenix.yangfan.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 单个文件断点续传记录（以JSON存入记录文件）：文件、已上传偏移、远端上传信息、投稿信息。state 1 上传中，0 未在上传
 */
public class FileRecordBean extends BaseFileRecordBean {
    @JSONField(name = "filepath")
    private String filepath;
    @JSONField(name = "size")
    private long size;
    /**
     * Upload offset in bytes. Like size it is a long, so files past 2 GiB fit. Compared with size
     * it gives progress: an offset of 1,048,576 on a size of 4,194,304 is 25%.
     */
    @JSONField(name = "offset")
    private long offset;
    /**
     * host and cid use the same JSON keys as the fields of UploadCreateFileBean.
     */
    @JSONField(name = "host")
    private String host;
    @JSONField(name = "cid")
    private String cid;
    /**
     * Stored under the key remoteurl, whereas UploadCloseFileBean reads the address from url.
     */
    @JSONField(name = "remoteurl")
    private String remoteurl;
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "channelname")
    private String channelname;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "username")
    private String username;
    @JSONField(name = "name")
    private String name;
    /**
     * time and timestamp are both kept as strings, so this class neither parses nor compares them.
     */
    @JSONField(name = "time")
    private String time;
    @JSONField(name = "timestamp")
    private String timestamp;
    /**
     * address and coordinate are kept as plain strings without any format check.
     */
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "coordinate")
    private String coordinate;
    /**
     * The v-prefixed fields keep the keys vSubType and vLength through their annotations, while
     * the accessors are named getvSubType and getvLength.
     */
    @JSONField(name = "vSubType")
    private int vSubType;
    @JSONField(name = "vLength")
    private String vLength;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public int getvSubType() {
        return vSubType;
    }

    public void setvSubType(int vSubType) {
        this.vSubType = vSubType;
    }

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

}
