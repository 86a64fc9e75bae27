/*
 * Stores favorites of two kinds of content in one wide row and converts between that row,
 * ProgramBean and InformationBean. An information favorite is built from an InformationBean, with
 * its banner, space-picture and image lists written as fastjson strings, and toInformationBean
 * parses those strings back. A program favorite is read back through toProgramBean. Each direction
 * uses a fixed subset of fields, so data outside that subset comes back as the default values.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.List;

/**
 * 收藏记录（t_collection）。type 1 为节目，2 为资讯；资讯的轮播图、图片列表以JSON存放
 */
public class CollectionEntity extends BaseEntity {

    /**
     * String fields start as empty strings and numbers as 0, with type at -1 meaning no type was
     * set, so values not filled by a constructor keep these defaults when written out.
     */
    private String userid = "";
    private String programid = "";
    private String programname = "";
    private String programcover = "";
    private String channelid = "";
    private String channelname = "";
    private String starttime = "";
    /**
     * endtime is read from and written to a column named enttime; the cursor constructor and
     * toContentValue must keep that same name.
     */
    private String endtime = "";
    private int type = -1;
    private int pv;
    private int comments;
    private String address = "";
    private String contenturl = "";
    private String subtitle = "";
    private String bigimage = "";
    private String description = "";
    private String source = "";
    private String thumb = "";
    private String shareurl = "";
    private String images = "";
    private String spacepic = "";
    private String banner = "";
    private String contentid = "";
    private String spaceid = "";
    private int modelid;
    private String extinfo = "";

    public CollectionEntity() {
    }

    public CollectionEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        userid = getString(cursor, "userid");
        programid = getString(cursor, "programid");
        programname = getString(cursor, "programname");
        programcover = getString(cursor, "programcover");
        channelid = getString(cursor, "channelid");
        channelname = getString(cursor, "channelname");
        starttime = getString(cursor, "starttime");
        endtime = getString(cursor, "enttime");
        type = getInt(cursor, "type");
        pv = getInt(cursor, "pv");
        comments = getInt(cursor, "comments");
        address = getString(cursor, "address");
        contenturl = getString(cursor, "contenturl");
        subtitle = getString(cursor, "subtitle");
        bigimage = getString(cursor, "bigimage");
        description = getString(cursor, "description");
        source = getString(cursor, "source");
        thumb = getString(cursor, "thumb");
        shareurl = getString(cursor, "shareurl");
        images = getString(cursor, "images");
        spacepic = getString(cursor, "spacepic");
        banner = getString(cursor, "banner");
        contentid = getString(cursor, "contentid");
        spaceid = getString(cursor, "spaceid");
        modelid = getInt(cursor, "modelid");
        extinfo = getString(cursor, "extinfo");
    }

    /**
     * 资讯收藏；type 为收藏类型
     */
    public CollectionEntity(InformationBean bean, int type) {
        if (bean == null) {
            return;
        }
        this.type = type;
        // The information id fills both programid and contentid; programid is what isEmpty checks,
        // so a bean whose id is null or empty gives an entity that toContentValue refuses.
        programid = bean.getId();
        contentid = bean.getId();
        programname = bean.getTitle();
        source = bean.getSource();
        comments = bean.getComments();
        // The sort time is kept as its decimal string in starttime, so 1500 becomes "1500", which
        // toInformationBean parses back to 1500.
        starttime = String.valueOf(bean.getSortTime());
        modelid = bean.getModelId();
        contenturl = bean.getModelUrl();
        thumb = bean.getThumb();
        bigimage = bean.getBigImage();
        spaceid = bean.getSpaceid();
        // A null list is stored as an empty string, which parseList later turns back into null; a
        // non-null list becomes its JSON array text.
        banner = bean.getBanners() == null ? "" : JSON.toJSONString(bean.getBanners());
        spacepic = bean.getSpacePics() == null ? "" : JSON.toJSONString(bean.getSpacePics());
        images = bean.getImages() == null ? "" : JSON.toJSONString(bean.getImages());
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getProgramid() {
        return programid;
    }

    /**
     * setType overrides the type passed to a constructor, and toContentValue writes whatever value
     * is current.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 节目收藏转成节目
     */
    public ProgramBean toProgramBean() {
        if (isEmpty()) {
            return null;
        }
        ProgramBean bean = new ProgramBean();
        // Only program fields are copied; programcover becomes the stills value, and information
        // fields such as images or source are not carried over.
        bean.setId(programid);
        bean.setProgramName(programname);
        bean.setStills(programcover);
        bean.setChannelId(channelid);
        bean.setChannelName(channelname);
        bean.setStartTime(starttime);
        bean.setEndTime(endtime);
        bean.setPv(pv);
        bean.setDescription(description);
        bean.setShareUrl(shareurl);
        return bean;
    }

    /**
     * 资讯收藏转成资讯
     */
    public InformationBean toInformationBean() {
        if (isEmpty()) {
            return null;
        }
        InformationBean bean = new InformationBean();
        bean.setId(programid);
        bean.setTitle(programname);
        bean.setSource(source);
        bean.setComments(comments);
        try {
            // A starttime that is empty or not a number throws NumberFormatException, which is
            // logged, and setSortTime is then not called.
            bean.setSortTime(Long.parseLong(starttime));
        } catch (NumberFormatException e) {
            KLog.e(e);
        }
        bean.setModelId(modelid);
        bean.setModelUrl(contenturl);
        bean.setThumb(thumb);
        bean.setBigImage(bigimage);
        bean.setSpaceid(spaceid);
        bean.setBanners(parseList(banner, NewsBannerBean.class));
        bean.setSpacePics(parseList(spacepic, NewsImageBean.class));
        bean.setImages(parseList(images, NewsImageBean.class));
        return bean;
    }

    /**
     * Returns null for empty text and for any parse failure, which is logged, so callers get
     * either the parsed list or null.
     */
    private static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            KLog.e(e);
            return null;
        }
    }

    /**
     * 没有节目（内容）id时为空
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(programid);
    }

    @Override
    public ContentValues toContentValue() {
        if (isEmpty()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        // userid is set only by setUserid or the cursor constructor; the InformationBean
        // constructor leaves it empty.
        values.put("programid", programid);
        values.put("programname", programname);
        values.put("programcover", programcover);
        values.put("channelid", channelid);
        values.put("channelname", channelname);
        values.put("starttime", starttime);
        values.put("enttime", endtime);
        values.put("type", type);
        values.put("pv", pv);
        values.put("comments", comments);
        values.put("address", address);
        values.put("contenturl", contenturl);
        values.put("subtitle", subtitle);
        values.put("bigimage", bigimage);
        values.put("description", description);
        values.put("source", source);
        values.put("thumb", thumb);
        values.put("shareurl", shareurl);
        values.put("images", images);
        values.put("spacepic", spacepic);
        values.put("banner", banner);
        values.put("contentid", contentid);
        values.put("spaceid", spaceid);
        values.put("modelid", modelid);
        values.put("extinfo", extinfo);
        return values;
    }
}
