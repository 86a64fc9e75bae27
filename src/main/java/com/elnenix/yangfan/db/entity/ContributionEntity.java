/*
 * Holds one contribution record and maps it between a cursor row and ContentValues. The channel
 * name is read and written under the same key, channelame, so a written row reads back intact. A
 * record with state -1 and no text counts as empty and is not turned into values.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 投稿记录数据库实体类
 */
public class ContributionEntity extends BaseEntity {

    private String userid = "";// 用户id
    private String channelid = "";// 频道ID
    private String channelname = "";// 频道名称
    private String contributeid = "";// 投稿ID
    private String contributename = "";// 投稿名称
    private String contributetime = "";// 投稿时间
    private String playurl = "";
    private int contributestate = -1;// 投稿状态
    private String extinfo = "";// 扩展字段

    public ContributionEntity() {

    }

    /**
     * On a null, closed or empty cursor every field keeps its default, which makes isEmpty return
     * true.
     */
    public ContributionEntity(Cursor cursor) {
        if (!cursorHasData(cursor))
            return;

        userid = getString(cursor, "userid");
        channelid = getString(cursor, "channelid");
        // Uses the same key as toContentValue, so changing one requires changing the other.
        channelname = getString(cursor, "channelame");
        contributeid = getString(cursor, "contributeid");
        contributename = getString(cursor, "contributename");
        contributetime = getString(cursor, "contributetime");
        playurl = getString(cursor, "playurl");
        contributestate = getInt(cursor, "contributestate");
        extinfo = getString(cursor, "extinfo");
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public String getExtinfo() {
        return extinfo;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the state is still -1 and every string joined is empty; a state read
        // back as -1 from a missing column leaves the result to the strings alone.
        return (-1 == contributestate)
                && TextUtils.isEmpty(userid + channelid + channelname + contributeid + contributename + contributetime
                + playurl + extinfo);
    }

    @Override
    public ContentValues toContentValue() {
        // Returns null for an empty record, so callers must check the result before inserting.
        if (isEmpty())
            return null;
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("channelid", channelid);
        values.put("channelame", channelname);
        values.put("contributeid", contributeid);
        values.put("contributename", contributename);
        values.put("contributestate", contributestate);
        values.put("contributetime", contributetime);
        values.put("playurl", playurl);
        values.put("extinfo", extinfo);

        return values;
    }

}
