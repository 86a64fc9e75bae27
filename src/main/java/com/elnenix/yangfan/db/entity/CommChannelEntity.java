/*
 * Holds one channel record with its host icon, entry time, frequency, name and pin state, and
 * copies these six fields between a ChannelBean, a cursor row and ContentValues. The keys read
 * from a cursor match the keys written in toContentValue, so a written row reads back field for
 * field.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.ChannelBean;

/**
 * 普通频道数据库对象
 */
public class CommChannelEntity extends BaseEntity {

    private String channelid = "";// 频道ID
    private String hostUserIcon = "";// 主播头像地址
    private String intotime = "";// 进入时间
    private int frequency = 0;// 频次
    private String name = "";// 频道名称
    private int topSet = 0;// 置顶状态

    public CommChannelEntity() {

    }

    /**
     * The bean must not be null: there is no guard here, and a getter is called on it right away.
     */
    public CommChannelEntity(ChannelBean bean) {
        setChannelid(bean.getId());
        setHostUserIcon(bean.getHostUserIcon());
        setFrequency(bean.getFrequency());
        setIntotime(bean.getIntotime());
        setName(bean.getName());
        setTopSet(bean.getTopSet());
    }

    /**
     * Missing columns fall back to "" for the strings and to -1 for frequency and topSet, through
     * the base helpers.
     */
    public CommChannelEntity(Cursor cursor) {
        if (!cursorHasData(cursor))
            return;
        setChannelid(getString(cursor, "channelid"));// 频道ID
        setHostUserIcon(getString(cursor, "hostUserIcon"));// 主播头像
        setIntotime(getString(cursor, "intotime"));// 进入时间
        setFrequency(getInt(cursor, "frequency"));// 频次
        setName(getString(cursor, "name"));// 频道名称
        setTopSet(getInt(cursor, "topSet"));
    }

    /**
     * Copies the fields even when the entity is empty, so this never returns null.
     */
    public ChannelBean toChannelBean() {
        ChannelBean bean = new ChannelBean();
        bean.setId(channelid);
        bean.setHostUserIcon(hostUserIcon);
        bean.setFrequency(frequency);
        bean.setIntotime(intotime);
        bean.setName(name);
        bean.setTopSet(topSet);
        return bean;
    }

    @Override
    public boolean isEmpty() {
        // Name and topSet are ignored, so a record with only a name or a pin state still counts as
        // empty; the three strings are joined, and a null one adds the text null, which makes the
        // record non-empty.
        return TextUtils.isEmpty(channelid + hostUserIcon + intotime) && frequency == 0;
    }

    /**
     * 将自身转化为ContentValues
     *
     * @return ContentValues .
     */
    @Override
    public ContentValues toContentValue() {
        if (isEmpty())
            return null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("channelid", channelid);
        contentValues.put("hostUserIcon", hostUserIcon);
        contentValues.put("intotime", intotime);
        contentValues.put("frequency", frequency);
        contentValues.put("name", name);
        contentValues.put("topSet", topSet);
        return contentValues;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelid() {
        return channelid;
    }

    public int getTopSet() {
        return topSet;
    }

    public void setTopSet(int topSet) {
        this.topSet = topSet;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getIntotime() {
        return intotime;
    }

    public void setIntotime(String intotime) {
        this.intotime = intotime;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

}
