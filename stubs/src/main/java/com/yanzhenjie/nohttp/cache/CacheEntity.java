// Stand-in for NoHttp (com.yanzhenjie.nohttp.cache): one stored answer (headers and body).
package com.yanzhenjie.nohttp.cache;

import com.yanzhenjie.nohttp.Headers;

public class CacheEntity {
    private final Headers mHeaders;
    private final byte[] mData;

    public CacheEntity(Headers headers, byte[] data) {
        mHeaders = headers;
        mData = data;
    }

    public Headers getResponseHeaders() {
        return mHeaders;
    }

    public byte[] getData() {
        return mData;
    }
}
