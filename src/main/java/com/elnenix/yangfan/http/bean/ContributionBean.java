/*
 * Models one contribution, merging fields mapped from the server's JSON with local upload state
 * (filepath, size, progress, uploadsize, uploadIndex, speed and uploadPathList) in one
 * serializable bean. Most members are plain accessors. uploadIndex has two setters: one reports
 * whether the index moved, and one is annotated for the JSON key. compareTo orders beans by
 * contributeTime, newest first, with missing times last, so sorting a list of these with
 * Collections.sort puts the latest contribution at the front.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投稿：服务器上的投稿信息，以及本地上传中的进度。vSubType 1、2 为视频/音频，3 为图片
 */
public class ContributionBean implements Serializable, Comparable<ContributionBean> {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "desp")
    private String desp;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "contributeTime")
    private String contributeTime;
    @JSONField(name = "contributeTimestamp")
    private String contributeTimestamp;
    /**
     * vSubType is a String, so the type codes named in the class comment arrive as text and must
     * be compared with equals, not with ==.
     */
    @JSONField(name = "vSubType")
    private String vSubType;
    /**
     * vLength holds seconds as text. Arithmetic needs parsing first, and Integer.parseInt on a
     * null or non-numeric value throws.
     */
    @JSONField(name = "vLength")
    private String vLength;// 时长（秒）
    /**
     * vSize is mapped from the server reply, and size below is a separate field; nothing here
     * keeps the two in step.
     */
    @JSONField(name = "vSize")
    private long vSize;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "oldUrl")
    private String oldUrl;
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "publishState")
    private int publishState;
    @JSONField(name = "recordkey")
    private String recordkey;
    @JSONField(name = "filepath")
    private String filepath;
    /**
     * uploadsize is an int while size is a long, so uploadsize can hold at most Integer.MAX_VALUE
     * (about 2.1 billion) even when size is larger.
     */
    @JSONField(name = "size")
    private long size;
    /**
     * progress is stored exactly as given; no range such as 0 to 100 is enforced here.
     */
    @JSONField(name = "progress")
    private int progress;
    @JSONField(name = "uploadsize")
    private int uploadsize;
    @JSONField(name = "uploadIndex")
    private int uploadIndex;// 多图上传时正在上传的图片序号
    @JSONField(name = "speed")
    private String speed;
    /**
     * The field is declared as ArrayList, so the accessors only take and return that concrete
     * type. The getter hands out the stored list itself, so changes made through it show up in
     * this bean.
     */
    @JSONField(name = "uploadPathList")
    private ArrayList<String> uploadPathList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getContributeTime() {
        return contributeTime;
    }

    public void setContributeTime(String contributeTime) {
        this.contributeTime = contributeTime;
    }

    public String getContributeTimestamp() {
        return contributeTimestamp;
    }

    public void setContributeTimestamp(String contributeTimestamp) {
        this.contributeTimestamp = contributeTimestamp;
    }

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public String getRecordkey() {
        return recordkey;
    }

    public void setRecordkey(String recordkey) {
        this.recordkey = recordkey;
    }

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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUploadsize() {
        return uploadsize;
    }

    public void setUploadsize(int uploadsize) {
        this.uploadsize = uploadsize;
    }

    public int getUploadIndex() {
        return uploadIndex;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public ArrayList<String> getUploadPathList() {
        return uploadPathList;
    }

    public void setUploadPathList(ArrayList<String> uploadPathList) {
        this.uploadPathList = uploadPathList;
    }

    /**
     * 设置正在上传的图片序号
     *
     * @return 序号有变化（开始上传下一张）时为true
     */
    public boolean setUploadIndex(int uploadIndex) {
        // The comparison must run before the assignment, because the old value is gone afterwards.
        // With uploadIndex at 2, setUploadIndex(3) returns true and stores 3; a second
        // setUploadIndex(3) then returns false.
        boolean changed = this.uploadIndex != uploadIndex;
        this.uploadIndex = uploadIndex;
        return changed;
    }

    /**
     * 供JSON反序列化设置正在上传的图片序号
     */
    @JSONField(name = "uploadIndex")
    public void setUploadIndexValue(int uploadIndex) {
        // This void setter is annotated for the uploadIndex key next to the boolean-returning one.
        // It writes the field without the change check, so a later setUploadIndex call compares
        // against whatever value was bound here.
        this.uploadIndex = uploadIndex;
    }

    /**
     * 按投稿时间（yyyyMMddHHmmss）从新到旧排列，没有时间的排在最后
     */
    @Override
    public int compareTo(ContributionBean other) {
        // A null time becomes the empty string, which compares lower than any non-empty string.
        // Two null times therefore compare equal and return 0.
        String mine = contributeTime == null ? "" : contributeTime;
        // other must not be null; a null argument throws NullPointerException when
        // other.contributeTime is read.
        String theirs = other.contributeTime == null ? "" : other.contributeTime;
        // The operands are swapped, so the order is descending. For two 14-digit stamps where
        // other's is later, theirs.compareTo(mine) is positive and this bean sorts after it.
        // Lexicographic order matches time order only while every stamp has the same fixed width.
        return theirs.compareTo(mine);
    }
}
