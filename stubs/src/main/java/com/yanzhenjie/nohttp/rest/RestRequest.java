// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest): the base a caller extends with its own parseResponse.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public abstract class RestRequest<T> extends Request<T> {

    public RestRequest(String url) {
        super(url);
    }

    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }
}
