/*
 * A NoHttp request that turns the response body into an object of the given class with fastjson.
 * parseResponse decodes the body to a string, logs the URL, the non-secret parameters and the raw
 * JSON, then returns the parsed object. If logging or parsing throws, it falls back to a fresh
 * no-arg instance, or to null if that also fails.
 */
package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.File;
import java.util.List;

public class BeanJsonRequest<E> extends RestRequest<E> {
    private Class<E> clazz;

    public BeanJsonRequest(String url, Class<E> clazz) {
        // This constructor defaults to GET.
        this(url, RequestMethod.GET, clazz);
    }

    public BeanJsonRequest(String url, RequestMethod requestMethod, Class<E> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public E parseResponse(Headers responseHeaders, byte[] responseBody) {
        // The charset is taken from the response headers by NoHttp's string helper.
        String result = StringRequest.parseResponseString(responseHeaders, responseBody);
	    E bean = null;
        try {
            // An exception here, including one raised while building the log line, also falls
            // through to the fallback instance below.
            KLog.i( "接口地址：" + url() + "，接口参数：" + buildParams(getParamKeyValues()).toString() + " | 返回JSON数据：" + result);
            return JSON.parseObject(result, clazz);
        } catch (Exception e) {
            KLog.e("接口返回JSON数据格式错误:" + e.getMessage() + " | json=" + result);
        }
        try {
            // This needs an accessible no-arg constructor. Otherwise the error is logged and null
            // is returned.
            bean = clazz.newInstance();
        } catch (Exception e1) {
	        KLog.e( e1 );
        }
        return bean;
    }

    // 打印接口参数，为了测试用，record参数
    private StringBuffer buildParams(MultiValueMap<String, Object> params) {
        StringBuffer sb = new StringBuffer();
        for(String key : params.keySet()) {
            // Signing keys are left out so they never reach the log.
            if(BaseHttpRequestManager.isSecretParams(key)) continue;//密钥参数不打印
            List<Object> list = params.getValues(key);
            for(Object value : list) {
                if (value == null) continue;
                // Strings print their value, files their absolute path and FileBinary its file
                // name. Nulls and other types are skipped. For example, name=a plus a file at
                // /x/y.jpg gives "name=a&file=/x/y.jpg".
                if (value instanceof CharSequence) {
                    sb.append("&");
                    sb.append(key); // 参数名
                    sb.append("="); //
                    sb.append(value.toString()); // 参数值
                } else if (value instanceof File) {
                    sb.append("&");
                    sb.append(key); // 参数名
                    sb.append("="); //
                    sb.append(((File) value).getAbsolutePath()); // 参数值
                } else if (value instanceof FileBinary) {
                    sb.append("&");
                    sb.append(key); // 参数名
                    sb.append("="); //
                    sb.append(((FileBinary) value).getFileName()); // 参数值
                }
            }
        }
        // This removes the leading '&' added before the first pair.
        if(sb.length() > 0)
            sb.deleteCharAt(0);
        return sb;
    }

}
