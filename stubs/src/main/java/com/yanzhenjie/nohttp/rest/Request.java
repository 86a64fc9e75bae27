// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest): a request whose answer body is turned into a T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {

    public Request(String url) {
        this(url, RequestMethod.GET);
    }

    public Request(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /** Turns the answer into the result; runs on the queue's worker thread. */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
