/*
 * Holds one history record built from an album, program, video or video-detail bean, from a
 * HistoryBean or from a cursor row, and turns it into ContentValues or back into a HistoryBean.
 * The hsvsFlag value has no column of its own: it is stored inside extinfo as a JSON object and
 * decoded from there when a HistoryBean is built. The end time uses the key enttime on both read
 * and write, and id is read but never written.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;

/**
 * 历史记录数据库实体类
 */
public class HistoryEntity extends BaseEntity {

    /**
     * Filled only from a cursor or a HistoryBean; records built from content beans keep -1 until
     * setId is called.
     */
    private int id = -1;// 历史记录ID
    private int type = -1;// 类型
    private String contentid = "";// 内容ID
    private String contentname = "";// 内容名称
    private String contentcover = "";// 封面
    private String channelid = "";// 频道ID
    private String channelname = "";// 频道名称
    private String channellogo = "";// 频道logo
    private String channeldesc = "";// 频道描述
    private String starttime = "";// 开始时间
    private String endtime = "";// 结束时间
    private String createtime = "";// 创建时间
    private int channeltype = -1;// 频道类型
    /**
     * Holds JSON object text such as {"hsvsFlag":1}; the program and HistoryBean constructors
     * overwrite it with such an object.
     */
    private String extinfo = "";// 扩展字段，保存json格式的字符串
    private String duration = "";// 持续时间
    /**
     * Kept as text; isEmpty treats "0" and "" alike as no progress.
     */
    private String playDuration = "0"; // 播放进度

    public HistoryEntity() {

    }

    /**
     * Album records carry no start, end or progress values; duration holds the album's content
     * count as text, and the channel type is fixed at 0.
     */
    public HistoryEntity(AlbumBean bean, int type) {
        setContentid(bean.getId());
        setChannelid(bean.getChannelId());
        setChannelname(bean.getChannelName());
        setChannellogo(bean.getHostUserIcon());
        setChanneldesc("");
        setType(type);
        setContentname(bean.getAlbumName());
        setContentcover(bean.getAlbumCover());
        setDuration(bean.getContentCnt() + "");
        setChanneltype(0);
    }

    /**
     * Only this content-bean constructor fills the start and end times and stores the flag in
     * extinfo.
     */
    public HistoryEntity(ProgramBean bean, int type) {
        setContentid(bean.getId());
        setChannelid(bean.getChannelId());
        setChannelname(bean.getChannelName());
        setChannellogo(bean.getChannelLogo());
        setChanneldesc(bean.getChannelSummary());
        setStarttime(bean.getStartTime());
        setEndtime(bean.getEndTime());
        setType(type);
        setContentname(bean.getProgramName());
        setContentcover(bean.getStills());
        // Duration is the text of whatever DateUtil.getDiffSecTime returns for start and end, both
        // given the pattern yyyyMMddHHmmss.
        setDuration(DateUtil.getDiffSecTime(bean.getStartTime(), "yyyyMMddHHmmss", bean.getEndTime(), "yyyyMMddHHmmss")
                + "");
        setChanneltype(bean.getChannelType());
        // extinfo is still "" at this point, so the stored text holds only the flag: flag 1 gives
        // {"hsvsFlag":1}.
        setExtinfo(saveHsvsFlagInExtinfo(bean.getHsvsFlag()));
        setPlayDuration(bean.getPlayDuration() + "");
    }

    /**
     * Video and video-detail beans fill the same fields; start and end times stay "" and extinfo
     * is not set.
     */
    public HistoryEntity(VideoBean bean, int type) {
        setContentid(bean.getId());
        setChannelid(bean.getChannelId());
        setChannelname(bean.getChannelName());
        setChannellogo(bean.getChannelLogo());
        setChanneldesc(bean.getDescription());
        setType(type);
        setContentname(bean.getName());
        setContentcover(bean.getStills());
        setDuration(bean.getvLength() + "");
        setChanneltype(bean.getChannelType());
        setPlayDuration(bean.getPlayDuration() + "");
    }

    public HistoryEntity(VideoDetailBean bean, int type) {
        setContentid(bean.getId());
        setChannelid(bean.getChannelId());
        setChannelname(bean.getChannelName());
        setChannellogo(bean.getChannelLogo());
        setChanneldesc(bean.getDescription());
        setType(type);
        setContentname(bean.getName());
        setContentcover(bean.getStills());
        setDuration(bean.getvLength() + "");
        setChanneltype(bean.getChannelType());
        setPlayDuration(bean.getPlayDuration() + "");
    }

    /**
     * A null, closed or empty cursor leaves every default, so the record is empty; a missing
     * playDuration column gives "" instead of "0", which isEmpty treats the same way.
     */
    public HistoryEntity(Cursor cursor) {
        if (!cursorHasData(cursor))
            return;
        id = getInt(cursor, "id");
        type = getInt(cursor, "type");
        contentid = getString(cursor, "contentid");
        contentname = getString(cursor, "contentname");
        contentcover = getString(cursor, "contentcover");
        channelid = getString(cursor, "channelid");
        channelname = getString(cursor, "channelname");
        channellogo = getString(cursor, "channellogo");
        channeldesc = getString(cursor, "channeldesc");
        starttime = getString(cursor, "starttime");
        // The key is enttime here and in toContentValue; both must match for the end time to come
        // back.
        endtime = getString(cursor, "enttime");
        createtime = getString(cursor, "createtime");
        duration = getString(cursor, "duration");
        extinfo = getString(cursor, "extinfo");
        channeltype = getInt(cursor, "channeltype");
        playDuration = getString(cursor, "playDuration");

    }

    /**
     * A null bean leaves every default, so the record is empty and toHistroyBean returns null.
     */
    public HistoryEntity(HistoryBean bean) {
        if (null == bean)
            return;
        id = bean.getId();
        type = bean.getHistoryType();
        contentid = bean.getProgramId();
        contentname = bean.getLiveName();
        contentcover = bean.getStills();
        channelid = bean.getChannelNo();
        channelname = bean.getChannelName();
        channellogo = bean.getChannelLogo();
        channeldesc = bean.getSummary();
        starttime = bean.getStartTime();
        endtime = bean.getEndTime();
        createtime = bean.getCreateTime();
        duration = bean.getDuration();
        // extinfo still has its initial "" here, so the result is a fresh object that holds only
        // the bean's flag.
        extinfo = saveHsvsFlagInExtinfo(bean.getHsvsFlag());
        channeltype = bean.getChanneltype();
        playDuration = bean.getPlayDuration();
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    /**
     * Merges the flag into the current extinfo: empty text yields a new object, valid JSON gets
     * the key added or replaced, and text that fails to parse comes back unchanged, so the flag is
     * dropped.
     */
    private String saveHsvsFlagInExtinfo(int hsvsFlag) {
        if (TextUtils.isEmpty(extinfo)) {
            JSONObject obj = new JSONObject();
            obj.put("hsvsFlag", hsvsFlag);
            return obj.toJSONString();
        }
        try {
            JSONObject obj = JSONObject.parseObject(extinfo);
            obj.put("hsvsFlag", hsvsFlag);
            return obj.toJSONString();
        } catch (JSONException e) {
            return extinfo;
        }
    }

    /**
     * Returns 0 when extinfo is empty, fails to parse or lacks the key, so records saved without a
     * flag report 0.
     */
    private int getHsvsFlagFromExtinfo() {
        if (!TextUtils.isEmpty(extinfo)) {
            try {
                JSONObject obj = JSONObject.parseObject(extinfo);
                if (obj.containsKey("hsvsFlag")) {
                    return obj.getIntValue("hsvsFlag");
                }
            } catch (JSONException e) {
                // 解析异常，返回0
            }
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContentname() {
        return contentname;
    }

    public void setContentname(String contentname) {
        this.contentname = contentname;
    }

    public String getContentcover() {
        return contentcover;
    }

    public void setContentcover(String contentcover) {
        this.contentcover = contentcover;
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

    public String getChannellogo() {
        return channellogo;
    }

    public void setChannellogo(String channellogo) {
        this.channellogo = channellogo;
    }

    public String getChanneldesc() {
        return channeldesc;
    }

    public void setChanneldesc(String channeldesc) {
        this.channeldesc = channeldesc;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when both types are -1, progress is "" or "0", and all strings joined are
        // empty; id is not checked, so a row with only an id is empty, and a null string joins as
        // the text null, which makes the record non-empty.
        return type == -1 && channeltype == -1 && (TextUtils.isEmpty(playDuration) || "0".equals(playDuration))
                && TextUtils.isEmpty(contentid + contentname + contentcover + channelname + channelid
                + channeldesc + channellogo + starttime + endtime + createtime + duration + extinfo);
    }

    @Override
    public ContentValues toContentValue() {
        if (isEmpty())
            return null;
        // id is never put, so these values never change a row's id; the flag travels only inside
        // extinfo.
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("contentid", contentid);
        values.put("contentname", contentname);
        values.put("contentcover", contentcover);
        values.put("channelid", channelid);
        values.put("channelname", channelname);
        values.put("channeldesc", channeldesc);
        values.put("channellogo", channellogo);
        values.put("starttime", starttime);
        values.put("enttime", endtime);
        values.put("createtime", createtime);
        values.put("duration", duration);
        values.put("extinfo", extinfo);
        values.put("channeltype", channeltype);
        values.put("playDuration", playDuration);
        return values;
    }

    /**
     * Null for an empty record; this is the only place the flag is decoded out of the extinfo
     * JSON.
     */
    public HistoryBean toHistroyBean() {
        if (isEmpty())
            return null;
        HistoryBean bean = new HistoryBean();
        bean.setId(id);
        bean.setHistoryType(type);
        bean.setChannelName(channelname);
        bean.setChannelNo(channelid);
        bean.setChannelLogo(channellogo);
        bean.setSummary(channeldesc);
        bean.setProgramId(contentid);
        bean.setLiveName(contentname);
        bean.setStills(contentcover);
        bean.setStartTime(starttime);
        bean.setEndTime(endtime);
        bean.setCreateTime(createtime);
        bean.setDuration(duration);
        bean.setChanneltype(channeltype);
        bean.setHsvsFlag(getHsvsFlagFromExtinfo());
        bean.setPlayDuration(playDuration);
        return bean;
    }
}
