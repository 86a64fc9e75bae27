/*
 * Holds one search keyword record and moves it between a cursor row, a SearchRecordBean and
 * ContentValues with four columns: date, userid, keyword and islocal. A record with an empty
 * keyword counts as empty and produces no ContentValues. Date and userid play no part in that
 * test.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.http.bean.PopularSearchRowsBean;

public class SearchHistoryEntity extends BaseEntity
{
    private String date = "";
    private String userid = "";
    private String keyword = "";
    private int islocal;
    /**
     * With no usable cursor data all three strings stay "" and islocal stays 0, so the record
     * counts as empty.
     */
    public SearchHistoryEntity(Cursor cursor)
    {
        if(!cursorHasData(cursor))
        {
            return;
        }
        date = getString(cursor,"date");
        userid = getString(cursor,"userid");
        keyword = getString(cursor,"keyword");
        islocal = getInt(cursor,"islocal");
    }

    public SearchHistoryEntity(SearchRecordBean bean)
    {
        if(bean == null)
        {
            return;
        }
        date = bean.getDate();
        userid = bean.getUserId();
        keyword = bean.getKeyword();
        islocal = bean.getIsLocal();
    }
    /**
     * A popular-search row supplies only a keyword. islocal is forced to 0, and date and userid
     * stay "".
     */
    public SearchHistoryEntity(PopularSearchRowsBean bean)
    {
        if(bean == null)
        {
            return;
        }
        keyword = bean.getKeyword();
        islocal = 0;
    }
    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public int getIslocal()
    {
        return islocal;
    }

    public void setIslocal(int islocal)
    {
        this.islocal = islocal;
    }

    /**
     * Copies all four fields unconditionally, so it also builds a bean for an empty record.
     */
    public SearchRecordBean toSearchHistoryBean()
    {
        SearchRecordBean bean = new SearchRecordBean();
        bean.setDate(date);
        bean.setUserId(userid);
        bean.setIsLocal(islocal);
        bean.setKeyword(keyword);
        return bean;
    }

    @Override
    public boolean isEmpty()
    {
        return TextUtils.isEmpty(keyword);
    }

    @Override
    public ContentValues toContentValue()
    {
        // A null return means the keyword is empty and nothing should be written.
        if(isEmpty())
        {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("date",date);
        values.put("userid",userid);
        values.put("keyword",keyword);
        values.put("islocal",islocal);
        return values;
    }
}
