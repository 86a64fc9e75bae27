/*
 * Singleton key-value cache of result strings, keyed by url and params together. setCache builds a
 * CacheEntity and upserts it: it queries for a matching row, inserts when none is found and
 * otherwise updates the matching rows. getCache reads the result of the first matching row, and
 * cleanCache deletes by url alone or by url plus params.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.CacheEntity;
import com.elnenix.yangfan.db.table.CacheTable;

public class CacheDao extends BaseDao {

    private static CacheDao mDao = null;

    public static CacheDao getDao() {
        if (mDao == null) {
            mDao = new CacheDao();
        }
        return mDao;
    }

    private CacheDao() {
        super(AppApplication.getApp().getApplicationContext(), CacheTable.URI, CacheTable.select_columns);
    }

    /**
     * The one-argument forms use "" as params, so setCache(url, r) and getCache(url) share one
     * key.
     */
    public void setCache(String url, String result) {
        setCache(url, "", result);
    }

    /**
     * 缓存url_params的结果
     * @param url
     * @param params 例如"start=0&type=0",如果相同url 和params的话，以最新数据为准
     * @param result
     */
    public void setCache(String url, String params, String result) {
        CacheEntity cache = new CacheEntity();

        cache.setUrl(url);
        cache.setParams(params);
        cache.setResult(result);

        // Entities that report empty are never written.
        if (cache.isEmpty()) {
            return;
        }

        insertOrUpdate(cache);
    }

    private void insertOrUpdate(CacheEntity cache) {
        if (cache == null || cache.isEmpty()) {
            KLog.d("空数据，不入数据库");
            return;
        }
        String where = "url = ?AND params = ? ";
        String[] selectionArgs = {cache.getUrl(), cache.getParams()};

        // The lookup and the write are two separate provider calls, so two writers for the same
        // key can both see no row and both insert.
        Cursor cursor = query(where, selectionArgs);
        CacheEntity cacheEntity = getCacheEntityByCursor(cursor);

        if (cacheEntity.isEmpty()) {
            insert(cache.toContentValue());
        } else {
            update(where, selectionArgs, cache.toContentValue());
        }
    }

    /**
     * 清除缓存的url的结果，如果params为空，url相同的全部清除
     * @param url
     * @param params
     * @return 返回清除的记录数
     */
    public int cleanCache(String url, String params) {
        int count = 0;
        if (!TextUtils.isEmpty(url)) {
            String where = "";
            String[] selectionArgs = null;
            // An empty params removes every row for the url. For example, cleanCache(url, "") also
            // deletes entries stored with params "start=0&type=0".
            if (!TextUtils.isEmpty(params)) {
                selectionArgs = new String[]{url, params};
                where = "url = ?AND params = ? ";
            } else {
                selectionArgs = new String[]{url};
                where = "url = ?";
            }

            count = delete(where, selectionArgs);

        }
        KLog.d("清除缓存 url:" + url + " params:" + params + " count:" + count);
        return count;
    }

    public String getCache(String url) {
        return getCache(url, "");
    }

    public String getCache(String url, String params) {
        String where = "url = ? AND params = ? ";
        String[] selectionArgs = {url, params};

        Cursor cursor = query(where, selectionArgs);
        // When no row matches, the result comes from a fresh, empty CacheEntity.
        CacheEntity cache = getCacheEntityByCursor(cursor);
        return cache.getResult();
    }

    /**
     * Always closes the cursor and never returns null, so callers can call isEmpty or getResult
     * directly.
     */
    private CacheEntity getCacheEntityByCursor(Cursor cursor) {
        CacheEntity cache = new CacheEntity();

        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            cache = new CacheEntity(cursor);
        }
        closeCursor(cursor);
        return cache;
    }

}
