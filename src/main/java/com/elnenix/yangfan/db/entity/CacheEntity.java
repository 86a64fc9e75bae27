/*
 * Converts one cached API result between a Cursor and ContentValues; both directions copy url,
 * params, result and extinfo under the same column names.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 接口结果缓存（t_cache）：url + params 对应一条结果
 */
public class CacheEntity extends BaseEntity {

    private String url = "";
    private String params = "";
    private String result = "";
    /**
     * extinfo has no accessor and only travels between a read row and the values written back.
     */
    private String extinfo = "";

    public CacheEntity() {
    }

    public CacheEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        url = getString(cursor, "url");
        params = getString(cursor, "params");
        result = getString(cursor, "result");
        extinfo = getString(cursor, "extinfo");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 没有url或没有结果时为空
     */
    @Override
    public boolean isEmpty() {
        // Both url and result must be non-empty; params may be empty, so a request without
        // parameters still counts.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(result);
    }

    @Override
    public ContentValues toContentValue() {
        // An entity missing url or result gives null instead of values.
        if (isEmpty()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("params", params);
        values.put("result", result);
        values.put("extinfo", extinfo);
        return values;
    }
}
