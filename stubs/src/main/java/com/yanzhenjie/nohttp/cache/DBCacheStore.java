// Stand-in for NoHttp (com.yanzhenjie.nohttp.cache): keeps answers by cache key for the process's life
// (in memory here), so a request in CacheMode.DEFAULT can fall back to its last answer when the network fails.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DBCacheStore {
    private final Map<String, CacheEntity> mEntries = new HashMap<>();
    private boolean mEnable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public synchronized CacheEntity get(String key) {
        return mEnable && key != null ? mEntries.get(key) : null;
    }

    public synchronized void replace(String key, CacheEntity entity) {
        if (mEnable && key != null) mEntries.put(key, entity);
    }
}
