/*
 * Stand-in for okhttputils' Callback (com.zhy.http.okhttp.callback): parses the response on the
 * network thread, then hands the result or the error to the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns the HTTP answer into the result (called off the main thread). */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
