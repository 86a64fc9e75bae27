/*
 * Holds one channel or program subscription record with display data such as the program name and
 * cover, view and booking counts, coordinate and extra info. It converts that record between a
 * cursor row, a ChannelBean and ContentValues. Unset numeric fields start at -1. isEmpty relies on
 * those defaults: a record counts as empty only when every text field is empty and the five
 * numeric fields still sum to -5. toContentValue returns null in that case.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ChannelBean;

public class SubscriptionEntity extends BaseEntity
{
    /**
     * These match the values a caller may store with setIsbooked. The class itself never sets
     * isbooked to them.
     */
    public static final int BOOKED = 1;
    public static final int UNBOOKED = 0;
    private String userid="";
    private String channelid="";
    private String channelname="";
    private String channellogo="";
    private String channelsummery="";
    private int channeltype=-1;
    private String programname="";
    private String programcover="";

    /**
     * vflag, viewcount, bookcount and isbooked all default to -1, and that default is part of the
     * emptiness sum.
     */
    private int vflag =-1;

    /**
     * viewcount is a long, but the cursor constructor reads it with getInt and setViewcount takes
     * an int.
     */
    private long viewcount=-1;

    private int bookcount=-1;

    private String subscribertime="";

    private String coordinate="";

    private int isbooked=-1;

    private String extinfo="";

    public SubscriptionEntity()
    {

    }
    /**
     * With no usable cursor data every field keeps its default, so the entity counts as empty.
     */
    public SubscriptionEntity(Cursor cursor)
    {
        if(!cursorHasData(cursor))
        {
            return;
        }
        userid = getString(cursor,"userid");
        channelid = getString(cursor,"channelid");
        // The column name is spelled "channelame" and must match the key used in toContentValue.
        channelname = getString(cursor,"channelame");
        channellogo = getString(cursor,"channellogo");
        channelsummery = getString(cursor,"channelsummery");
        channeltype = getInt(cursor,"channeltype");
        programname = getString(cursor,"programname");
        programcover = getString(cursor,"programcover");
        vflag = getInt(cursor,"vflag");
        viewcount = getInt(cursor,"viewcount");
        bookcount = getInt(cursor,"bookcount");
        subscribertime = getString(cursor,"subscribertime");
        coordinate = getString(cursor,"coordinate");
        isbooked = getInt(cursor,"isbooked");
        extinfo = getString(cursor,"extinfo");
    }

    /**
     * userid, isbooked and extinfo are not taken from the bean. isbooked therefore stays -1 on
     * this path.
     */
    public SubscriptionEntity(ChannelBean bean)
    {
        if(bean == null)
        {
            return;
        }
        channelid = bean.getId();
        channelname = bean.getName();
        channellogo = bean.getLogo();
        channelsummery = bean.getSummary();
        channeltype = bean.getChannelType();
        programname = bean.getProgramName();
        programcover = bean.getProgramCover();
        vflag = bean.getvFlag();
        viewcount = bean.getViewCount();
        bookcount = bean.getSubscriptionCount();
        subscribertime = bean.getSubscriberTime();
        coordinate = bean.getCoordinate();
    }
    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getChannelid()
    {
        return channelid;
    }

    public void setChannelid(String channelid)
    {
        this.channelid = channelid;
    }

    public String getChannelname()
    {
        return channelname;
    }

    public void setChannelname(String channelame)
    {
        this.channelname = channelame;
    }

    public String getChannellogo()
    {
        return channellogo;
    }

    public void setChannellogo(String channellogo)
    {
        this.channellogo = channellogo;
    }

    public int getChanneltype()
    {
        return channeltype;
    }

    public void setChanneltype(int channeltype)
    {
        this.channeltype = channeltype;
    }

    public String getProgramname()
    {
        return programname;
    }

    public void setProgramname(String programname)
    {
        this.programname = programname;
    }

    public String getProgramcover()
    {
        return programcover;
    }

    public void setProgramcover(String programcover)
    {
        this.programcover = programcover;
    }

    public int getVflag()
    {
        return vflag;
    }

    public void setVflag(int vflag)
    {
        this.vflag = vflag;
    }

    public long getViewcount()
    {
        return viewcount;
    }

    public void setViewcount(int viewcount)
    {
        this.viewcount = viewcount;
    }

    public int getBookcount()
    {
        return bookcount;
    }

    public void setBookcount(int bookcount)
    {
        this.bookcount = bookcount;
    }

    /**
     * Returns the raw int: 1 or 0 when set, or -1 when never set.
     */
    public int isBooked()
    {
        return isbooked;
    }

    public void setIsbooked(int isbooked)
    {
        this.isbooked = isbooked;
    }

    public String getSubscribertime()
    {
        return subscribertime;
    }

    public void setSubscribertime(String subscribertime)
    {
        this.subscribertime = subscribertime;
    }

    public String getCoordinate()
    {
        return coordinate;
    }

    public void setCoordinate(String coordinate)
    {
        this.coordinate = coordinate;
    }

    public String getExtinfo()
    {
        return extinfo;
    }

    public void setExtinfo(String extinfo)
    {
        this.extinfo = extinfo;
    }

    @Override
    public boolean isEmpty()
    {
        // -5 is the sum of the five numeric fields at their default of -1
        long flag = channeltype+vflag+viewcount+bookcount+isbooked;
        // The sum is computed in long arithmetic because viewcount is a long. For example, an
        // entity from a ChannelBean whose counts are 0 gives a sum other than -5, so it is not
        // empty even with all strings empty.
        return TextUtils.isEmpty(userid+channelid+channelname+channellogo+channelsummery+programname+programcover+subscribertime+coordinate+extinfo)&&-5L == flag;
    }

    @Override
    public ContentValues toContentValue()
    {
        // Callers must handle the null return before inserting.
        if(isEmpty())
        {
            KLog.d("是空数据");
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("userid",userid);
        values.put("channelid",channelid);
        values.put("channelame",channelname);
        values.put("channellogo",channellogo);
        values.put("channelsummery",channelsummery);
        values.put("channeltype",channeltype);
        values.put("programname",programname);
        values.put("programcover",programcover);
        values.put("vflag",vflag);
        values.put("viewcount",viewcount);
        values.put("bookcount",bookcount);
        values.put("subscribertime",subscribertime);
        values.put("coordinate",coordinate);
        // The booked state is stored here under the "isbooked" column.
        values.put("isbooked",isbooked);
        values.put("extinfo",extinfo);
        return values;
    }
}
