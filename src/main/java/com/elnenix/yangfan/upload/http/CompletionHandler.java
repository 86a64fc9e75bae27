/*
 * Callback taking the queue's request id and the response, which Client passes as null on failure.
 */
package com.elnenix.yangfan.upload.http;

import com.yanzhenjie.nohttp.rest.Response;

public interface CompletionHandler<T> {

    void complete(int what, Response<T> response);

}
