// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest): the outcome of a request: result or exception.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final Request<T> mRequest;
    private final boolean mFromCache;
    private final Headers mHeaders;
    private final T mResult;
    private final long mNetworkMillis;
    private final Exception mException;

    public Response(Request<T> request, boolean fromCache, Headers headers, T result, long networkMillis, Exception exception) {
        mRequest = request;
        mFromCache = fromCache;
        mHeaders = headers == null ? new Headers() : headers;
        mResult = result;
        mNetworkMillis = networkMillis;
        mException = exception;
    }

    public Request<T> request() {
        return mRequest;
    }

    public int responseCode() {
        return mHeaders.getResponseCode();
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public boolean isFromCache() {
        return mFromCache;
    }

    /** True when the server answered and the answer was parsed, whatever its status code. */
    public boolean isSucceed() {
        return mException == null;
    }

    public T get() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public long getNetworkMillis() {
        return mNetworkMillis;
    }

    @Override
    public String toString() {
        return "url=" + (mRequest == null ? null : mRequest.url()) + " | " + mHeaders
                + " | result=" + mResult + " | exception=" + mException;
    }
}
