/*
 * Holds one live-video entry that fastjson fills from JSON, with each annotated field bound to the
 * key of the same name, and that Android can pass along as a Parcel. writeToParcel and the Parcel
 * constructor are a matched pair. They write and read the same twelve values in one fixed order,
 * which is not the field declaration order. CREATOR is the hook the platform calls to rebuild an
 * instance from that stream.
 */
package com.galnefen.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProgramLiveVideoBean implements Serializable, Parcelable {

    @JSONField(name = "liveName")
    private String liveName;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "coordinate")
    private String coordinate;
    @JSONField(name = "playUrl")
    private String playUrl;
    /**
     * isRecord, mainFlag and duration are ints, so any of them whose key is absent from the JSON
     * keeps Java's default of 0.
     */
    @JSONField(name = "isRecord")
    private int isRecord;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "mainFlag")
    private int mainFlag;
    @JSONField(name = "duration")
    private int duration;
    @JSONField(name = "programVideoId")
    private String programVideoId;
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;

    /**
     * programId is the only field without a JSONField annotation, yet it is still parcelled, as
     * the last value written and read.
     */
    private String programId;

    /**
     * Reads values back in exactly writeToParcel's order: liveName, stills, description,
     * coordinate and so on. Parcel entries carry no names, so moving a read without its matching
     * write shifts every later field. For example, swapping description and coordinate here alone
     * would put the coordinate text into description.
     */
    protected ProgramLiveVideoBean(Parcel in) {
        liveName = in.readString();
        stills = in.readString();
        description = in.readString();
        coordinate = in.readString();
        address = in.readString();
        playUrl = in.readString();
        mainFlag = in.readInt();
        isRecord = in.readInt();
        duration = in.readInt();
        programVideoId = in.readString();
        interactiveNumber = in.readString();
        programId = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild a bean. newArray only allocates an array of
     * the requested size with every slot null.
     */
    public static final Creator<ProgramLiveVideoBean> CREATOR = new Creator<ProgramLiveVideoBean>() {
        @Override
        public ProgramLiveVideoBean createFromParcel(Parcel in) {
            return new ProgramLiveVideoBean(in);
        }

        @Override
        public ProgramLiveVideoBean[] newArray(int size) {
            return new ProgramLiveVideoBean[size];
        }
    };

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

    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i goes unused because every value here is a plain string or int.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(liveName);
        parcel.writeString(stills);
        parcel.writeString(description);
        parcel.writeString(coordinate);
        parcel.writeString(address);
        parcel.writeString(playUrl);
        parcel.writeInt(mainFlag);
        parcel.writeInt(isRecord);
        parcel.writeInt(duration);
        parcel.writeString(programVideoId);
        parcel.writeString(interactiveNumber);
        parcel.writeString(programId);
    }
}
