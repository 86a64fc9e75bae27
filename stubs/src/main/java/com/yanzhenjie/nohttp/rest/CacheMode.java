// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest): whether a request may fall back to the cache store.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    /** Network first; when the network fails the last stored answer for the cache key is used. */
    DEFAULT,
    /** Network only; nothing is read from or written to the cache store. */
    ONLY_REQUEST_NETWORK
}
