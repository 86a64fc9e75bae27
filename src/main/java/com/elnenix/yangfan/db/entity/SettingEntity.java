/*
 * Holds one setting entry made of a user id, a type, a key and a value. It is read from a cursor
 * row and written back as ContentValues under the userid, commonkey, commonvalue and type columns,
 * with toContentValue returning null for an empty entry.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class SettingEntity extends BaseEntity
{

    private String userid="";
    /**
     * -1 marks an unset type and is half of the isEmpty test.
     */
    private int type=-1;
    private String commonkey="";
    private String commonvalue="";

    public SettingEntity()
    {

    }
    public SettingEntity(Cursor cursor)
    {

        if(!cursorHasData(cursor))
        {
            return;
        }
        userid = getString(cursor,"userid");
        commonkey = getString(cursor,"commonkey");
        commonvalue = getString(cursor,"commonvalue");
        type = getInt(cursor,"type");
    }

    public String getUserID()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getCommonkey()
    {
        return commonkey;
    }

    public void setCommonkey(String commonkey)
    {
        this.commonkey = commonkey;
    }

    public String getCommonvalue()
    {
        return commonvalue;
    }

    public void setCommonvalue(String commonvalue)
    {
        this.commonvalue = commonvalue;
    }

    @Override
    public boolean isEmpty()
    {
       // Empty only when type is still -1 and all three strings are empty. An entry with type 0
       // and empty strings is not empty and is still written. A null string joins as the text
       // "null", so it also makes the entry non-empty.
       return -1 == type&&TextUtils.isEmpty(userid+commonkey+commonvalue);
    }

    @Override
    public ContentValues toContentValue()
    {
        // Callers must check for a null return before writing.
        if(isEmpty())
        {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("userid",userid);
        values.put("commonkey",commonkey);
        values.put("commonvalue",commonvalue);
        values.put("type",type);
        return values;
    }
}
