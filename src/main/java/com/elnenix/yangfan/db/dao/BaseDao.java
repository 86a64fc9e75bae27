/*
 * Shared base for the DAO singletons. Each subclass passes its table Uri and projection, and every
 * ContentResolver call is wrapped so that exceptions are logged and become null or 0 instead of
 * being thrown. Cursors returned by query belong to the caller, who must release them with
 * closeCursor.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galnefen.android.log.KLog;

import java.util.ArrayList;

public class BaseDao {
    protected static final String COMMFLAG = "all";
    private final String TAG = getClass().getSimpleName();
    private Context mContext = null;
    protected Uri mTableUri;
    protected String[] mSelect_columns;

    public BaseDao(Context context, Uri tableUri, String[] select_columns) {
        super();
        mContext = context;
        mTableUri = tableUri;
        mSelect_columns = select_columns;
    }

    /**
     * Returns null without calling the resolver when values is null, and returns null when the
     * insert throws.
     */
    public Uri insert(ContentValues values) {
        if (values == null) {
            return null;
        }
        Uri result = null;
        try {
            result = (mContext.getContentResolver()).insert(mTableUri, values);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        return result;
    }

    // 一般查询统一方法，其它不走这个统一方法的是特殊的
    protected Cursor query(String where, String[] selectionArgs) {
        return query(where, selectionArgs, null);
    }

    /**
     * Returns null when the resolver throws. A null sortOrder lets the provider use its default
     * order.
     */
    protected Cursor query(String where, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = (mContext.getContentResolver()).query(mTableUri, mSelect_columns, where, selectionArgs, sortOrder);
        } catch (Exception e) {
            KLog.e(TAG, e.getMessage());
        }
        return cursor;
    }

    /**
     * A failed delete returns 0, the same as a delete that matched no rows.
     */
    protected int delete(String where, String[] selectionArgs) {
        KLog.d();
        int count = 0;
        try {
            count = (mContext.getContentResolver()).delete(mTableUri, where, selectionArgs);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        KLog.d(TAG, "count=" + count);
        return count;
    }

    protected int update(String where, String[] selectionArgs, ContentValues values) {
        int result = 0;
        try {
            result = (mContext.getContentResolver()).update(mTableUri, values, where, selectionArgs);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        return result;
    }

    /**
     * Returns 0 when the call throws, so callers cannot tell a failure from an empty insert.
     */
    protected int bulkInsert(ContentValues[] values) {
        int result = 0;
        try {
            result = (mContext.getContentResolver()).bulkInsert(mTableUri, values);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        KLog.d(TAG, "count=" + result);
        return result;
    }

    /**
     * Uses a fixed provider authority instead of mTableUri, so a single batch can touch any table
     * behind that provider. Returns null on any failure.
     */
    protected ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        ContentProviderResult[] result = null;
        try {
            result = (mContext.getContentResolver()).applyBatch("com.elnenix.yangfan.db.UserProvider", operations);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        return result;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * True only for a cursor that is open and has at least one row. The cursor position is not
     * moved, so callers either call moveToFirst or step with moveToNext from before the first row.
     */
    public static boolean cursorHasData(Cursor cursor) {
        return cursor != null && !cursor.isClosed() && cursor.getCount() != 0;
    }
}
