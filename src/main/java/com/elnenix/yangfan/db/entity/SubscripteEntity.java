/*
 * Holds one channel subscription row and converts it between a cursor row, a ChannelBean and
 * ContentValues. The booked flag is kept as an int: -1 means never set and 1 or 0 comes from the
 * bean's boolean. The channel name uses the column "channelame" both when reading and when
 * writing, so the two sides match. An entity counts as empty only when its four text identity
 * fields are empty and the booked flag is still -1. Both toContentValue and toChannelBean then
 * return null.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ChannelBean;

public class SubscripteEntity extends BaseEntity
{
    /**
     * These values equal the 1 and 0 stored in isbooked, though the methods below write the
     * literals directly.
     */
    public static final int BOOKED = 1;
    public static final int UNBOOKED = 0;
    private String userid="";
    private String channelid="";
    private String channelname="";
    private String channellogo="";
    /**
     * -1 means unset. Both ChannelBean constructors always replace it with 0 or 1.
     */
    private int isbooked=-1;
    private String subscriptiontime="";
    private int channeltype=-1;
    /**
     * sort starts at -1 and is filled from the cursor, from the bean or from the constructor
     * argument.
     */
    private int sort = -1;

    private String hostUserIcon = "";

    public SubscripteEntity()
    {
    }

    public SubscripteEntity(Cursor cursor)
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
        // the booked state is stored in the "issynch" column
        isbooked = getInt(cursor,"issynch");
        subscriptiontime = getString(cursor,"subscriptiontime");
        channeltype = getInt(cursor,"channeltype");
        hostUserIcon = getString(cursor, "hostusericon");
        sort = getInt(cursor,"sort");
    }

    /**
     * userid and subscriptiontime are not taken from the bean and stay "". The bean's boolean
     * booked state becomes 1 or 0.
     */
    public SubscripteEntity(ChannelBean bean)
    {
        if(bean == null)
        {
            return;
        }
        channelid = bean.getId();
        channelname = bean.getName();
        channellogo = bean.getLogo();
        channeltype = bean.getChannelType();
        sort = bean.getSort();
        if(bean.isBooked())
        {
            isbooked = 1;
        }else
        {
            isbooked = 0;
        }
        hostUserIcon = bean.getHostUserIcon();
    }

    /**
     * Same as the single-argument constructor, except that sort comes from sortFlag instead of the
     * bean.
     */
    public SubscripteEntity(ChannelBean bean,int sortFlag)
    {
        if(bean == null)
        {
            return;
        }
        channelid = bean.getId();
        channelname = bean.getName();
        channellogo = bean.getLogo();
        channeltype = bean.getChannelType();
        sort = sortFlag;
        if(bean.isBooked())
        {
            isbooked = 1;
        }else
        {
            isbooked = 0;
        }
        hostUserIcon = bean.getHostUserIcon();
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public int getSort()
    {
        return sort;
    }

    public int getChanneltype()
    {
        return channeltype;
    }

    public void setChanneltype(int channeltype)
    {
        this.channeltype = channeltype;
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

    public int getIsBooked()
    {
        return isbooked;
    }

    public void setIsbooked(int isbooked)
    {
        this.isbooked = isbooked;
    }

    public void setSubscriptiontime(String subscriptiontime)
    {
        this.subscriptiontime = subscriptiontime;
    }

    public String getSubscriptiontime()
    {
        return subscriptiontime;
    }

    @Override
    public boolean isEmpty()
    {
        int flag = isbooked;
        // Because a ChannelBean constructor always sets isbooked to 0 or 1, an entity built that
        // way is never empty, even when all four strings are empty.
        return TextUtils.isEmpty(userid+channelid+channelname+channellogo)&&-1 == flag;
    }

    @Override
    public ContentValues toContentValue()
    {
        // A null return here, with a debug log, tells the caller there is nothing to store.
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
        // The booked state is written back under the same "issynch" key the cursor constructor
        // reads.
        values.put("issynch",isbooked);
        values.put("subscriptiontime",subscriptiontime);
        values.put("channeltype",channeltype);
        values.put("hostusericon", hostUserIcon);
        values.put("sort",sort);
        return values;
    }

    /**
     * userid is not copied into the bean. Only an isbooked of exactly 1 gives booked true, so both
     * 0 and the unset -1 give false.
     */
    public ChannelBean toChannelBean()
    {
        if(isEmpty())
        {
            return null;
        }
        ChannelBean bean = new ChannelBean();
        bean.setId(channelid);
        bean.setName(channelname);
        bean.setLogo(channellogo);
        bean.setSubscriberTime(subscriptiontime);
        bean.setChannelType(channeltype);
        bean.setSort(sort);
        bean.setHostUserIcon(hostUserIcon);
        if(isbooked == 1)
        {
            bean.setBooked(true);
        }else
        {
            bean.setBooked(false);
        }
        return bean;
    }

}
