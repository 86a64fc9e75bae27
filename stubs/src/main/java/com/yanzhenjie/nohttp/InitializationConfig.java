// Stand-in for NoHttp (com.yanzhenjie.nohttp): the settings NoHttp.initialize takes.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {
    private final Context mContext;
    private final int mConnectTimeout;
    private final int mReadTimeout;
    private final DBCacheStore mCacheStore;
    private final DBCookieStore mCookieStore;
    private final NetworkExecutor mNetworkExecutor;

    private InitializationConfig(Builder builder) {
        mContext = builder.mContext;
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mCacheStore = builder.mCacheStore != null ? builder.mCacheStore : new DBCacheStore(mContext);
        mCookieStore = builder.mCookieStore != null ? builder.mCookieStore : new DBCookieStore(mContext);
        mNetworkExecutor = builder.mNetworkExecutor != null ? builder.mNetworkExecutor : new URLConnectionNetworkExecutor();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return mContext;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public DBCacheStore getCacheStore() {
        return mCacheStore;
    }

    public DBCookieStore getCookieStore() {
        return mCookieStore;
    }

    public NetworkExecutor getNetworkExecutor() {
        return mNetworkExecutor;
    }

    public static class Builder {
        private final Context mContext;
        private int mConnectTimeout = 10 * 1000;
        private int mReadTimeout = 10 * 1000;
        private DBCacheStore mCacheStore;
        private DBCookieStore mCookieStore;
        private NetworkExecutor mNetworkExecutor;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder connectionTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        public Builder cacheStore(DBCacheStore store) {
            mCacheStore = store;
            return this;
        }

        public Builder cookieStore(DBCookieStore store) {
            mCookieStore = store;
            return this;
        }

        public Builder networkExecutor(NetworkExecutor executor) {
            mNetworkExecutor = executor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
