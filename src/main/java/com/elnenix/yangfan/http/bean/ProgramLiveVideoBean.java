/*
 * Holds one video or image entry of a program: ids, name, description, cover, play URL, location,
 * recording flag, duration and stream state, mapped by fastjson and marked Serializable.
 * ProgramBean keeps a list of these, and its doInitLiveInfoForNewSetter builds one entry from
 * liveImg, liveVideo and the program id. Every member is a plain accessor except getStreamState,
 * which returns an empty string in place of null.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProgramLiveVideoBean implements Serializable {
    /**直播内容ID */
    @JSONField(name = "programVideoId")
    private String programVideoId;
    /**节目名称 */
    @JSONField(name = "liveName")
    private String liveName;
    /**节目描述 */
    @JSONField(name = "description")
    private String description;
    /**主画面 0-否 1-是 */
    @JSONField(name = "mainFlag")
    private int mainFlag;
    /**播放地址 */
    @JSONField(name = "playUrl")
    private String playUrl;
    /**图片访问地址 */
    @JSONField(name = "stills")
    private String stills;
    /**经纬度 */
    @JSONField(name = "coordinate")
    private String coordinate;
    /**地址 */
    @JSONField(name = "address")
    private String address;
    /**0-未录制 1-已录制*/
    @JSONField(name = "isRecord")
    private int isRecord;
    /**节目ID*/
    private String programId;
    /**视频直播状态*/
    private String streamState;
    /**视频时长*/
    @JSONField(name = "duration")
    private int duration;

    /**
     * Same JSON key as ProgramBean's interactiveNumber, but held separately for each entry.
     */
    @JSONField(name = "interactiveNumber" )
    private String interactiveNumber;


    /**
     * Never returns null: an unset or null streamState comes back as "". The other getters here
     * return their fields exactly as stored.
     */
    public String getStreamState() {
        return streamState == null? "":streamState;
    }

    public void setStreamState(String streamState) {
        this.streamState = streamState;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(int mainFlag) {
        this.mainFlag = mainFlag;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * When doInitLiveInfoForNewSetter builds the entry, this is set to the owning program's id, so
     * for that entry it equals ProgramBean.getId().
     */
    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }
    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }
}
