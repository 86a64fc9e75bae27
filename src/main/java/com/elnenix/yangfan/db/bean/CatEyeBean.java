/*
 * Serializable holder for one program's viewing details: name, cover, description, view count,
 * coordinates, address, play address, record flag and duration. It is either built empty and
 * filled through setters, or filled in one step from a ProgramLiveVideoBean, whose "x,y"
 * coordinate text is split and parsed into the two double fields.
 */
package com.elnenix.yangfan.db.bean;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;

import java.io.Serializable;

/**
 * 猫眼的信息
 */
public class CatEyeBean implements Serializable {

    /**
     * A fixed serialVersionUID lets instances serialized under one build of the class be read back
     * by another, as long as the fields stay compatible.
     */
    protected static final long serialVersionUID = -9032469266033690973L;
    private String channelid = "";
    private String programid = "";
    private String programcover = ""; // 图符
    private String programname = ""; // 节目名称
    private int scancount = 0; // 浏览量
    private String programdsc = ""; // 视频描述
    /**
     * Both coordinates default to 0.0 and keep that value when the source coordinate text is empty
     * or cannot be parsed.
     */
    private double locationx = 0.00f; // 坐标纬度
    private double locationy = 0.00f; // 坐标经度
    private String locationname = ""; // 地址
    /**
     * playurl and isRecord have no setters, so only the ProgramLiveVideoBean constructor ever
     * gives them a value; otherwise they stay null and 0.
     */
    private String playurl;
    private int isRecord;
    private String programVideoId;
    private int durtion;

    public CatEyeBean() {
        super();
    }

    public CatEyeBean(ProgramBean bean) {
        super();
    }

    /**
     * A null argument leaves every field at its default. channelid and programid are never set
     * here, so the log line below always prints programid as "".
     */
    public CatEyeBean(ProgramLiveVideoBean programLiveVideoBean) {
        super();
        if (programLiveVideoBean != null) {
            programVideoId = programLiveVideoBean.getProgramVideoId();

            playurl = programLiveVideoBean.getPlayUrl();
            programname = programLiveVideoBean.getLiveName();
            programcover = programLiveVideoBean.getStills();
            programdsc = programLiveVideoBean.getDescription();

            KLog.d(programid + "|" + programname + "的经纬度坐标" + programLiveVideoBean.getCoordinate());
            // Example: "30.5,120.1" gives locationx 30.5 and locationy 120.1. "30.5" alone sets
            // locationx, then index 1 throws and is caught, so locationy stays 0.0. Text that is
            // not a number throws NumberFormatException, which is caught and logged.
            if (!TextUtils.isEmpty(programLiveVideoBean.getCoordinate())) {
                try {
                    String coordinate = programLiveVideoBean.getCoordinate();
                    String[] locationArry = coordinate.split(",");
                    locationx = Double.parseDouble(locationArry[0]);
                    locationy = Double.parseDouble(locationArry[1]);
                } catch (Exception e) {
                    KLog.e("Exception", e);
                }
            }
            locationname = programLiveVideoBean.getAddress();
            isRecord = programLiveVideoBean.getIsRecord();
            durtion = programLiveVideoBean.getDuration();
        }

    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public String getProgramname() {
        return programname;
    }

    public void setProgramname(String programname) {
        this.programname = programname;
    }

    public String getProgramcover() {
        return programcover;
    }

    public void setProgramcover(String programcover) {
        this.programcover = programcover;
    }

    public String getProgramdsc() {
        return programdsc;
    }

    public void setProgramdsc(String programdsc) {
        this.programdsc = programdsc;
    }

    public int getScancount() {
        return scancount;
    }

    public void setScancount(int scancount) {
        this.scancount = scancount;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public double getLocationx() {
        return locationx;
    }

    public void setLocationx(double locationx) {
        this.locationx = locationx;
    }

    public double getLocationy() {
        return locationy;
    }

    public void setLocationy(double locationy) {
        this.locationy = locationy;
    }

    public String getPlayurl() {
        return playurl;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }

    public int getDurtion() {
        return durtion;
    }

    public void setDurtion(int durtion) {
        this.durtion = durtion;
    }
}
