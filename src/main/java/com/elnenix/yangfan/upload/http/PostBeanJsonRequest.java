/*
 * NoHttp request that turns the JSON response body into an instance of the given bean class, using
 * POST unless another method is passed.
 */
package com.elnenix.yangfan.upload.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class PostBeanJsonRequest<E> extends RestRequest<E> {
    private Class<E> clazz;

    public PostBeanJsonRequest(String url, Class<E> clazz) {
        this(url, RequestMethod.POST, clazz);
    }

    public PostBeanJsonRequest(String url, RequestMethod requestMethod, Class<E> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public E parseResponse(Headers headers, byte[] responseBody) {
        String result = StringRequest.parseResponseString(headers, responseBody);
        try {
            KLog.json("接口返回JSON数据:" + result);
            return JSON.parseObject(result, clazz);
        } catch (Exception e) {
            KLog.e("接口返回JSON数据格式错误:" + e.getMessage());
            E e1 = null;
            try {
                e1 = clazz.newInstance();
            } catch (Exception e2) {
            }
            return e1;

        }
    }
}
