/*
 * Builds NoHttp requests for the message, account and activation web APIs under a host read from
 * CallbackUtil, and signs them before they are queued. A caller takes the shared instance and
 * calls a create method, which fixes both the path and the cache key. It then fills the request
 * with addPostRequestParams or addGetRequestParams and hands it to addToRequestQueue. Signing uses
 * the cache key, so the cache key has to be set before parameters are added, and the create
 * methods do this. POST parameters become a JSON body and GET parameters go into the query string;
 * in both cases the exact text that is sent is what gets signed.
 */
package com.galnefen.topic.http;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.List;

public class TopicHttpRequestManager extends BaseHttpRequestManager {

    /**
     * Path prefixes appended to the host; each create method adds a final segment, e.g. host +
     * "/webapi/message/" + "send".
     */
    private final static String HTTP_BASE_URL = "/webapi/message/";
    private final static String HTTP_AUTHOR_URL = "/webapi/account/";
    private final static String HTTP_ACTIVATE_URL = "/webapi/topic/tencent/";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile TopicHttpRequestManager instance;

    @Override
    protected String getTag() {
        return "galnefenTopic";
    }

    public static TopicHttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (TopicHttpRequestManager.class) {
                if (instance == null) {
                    instance = new TopicHttpRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The host is read again on every call, so a change in what CallbackUtil returns takes effect
     * for the next request built.
     */
    private String getBaseUrl() {
        return new CallbackUtil().getPAASUrl() + HTTP_BASE_URL;
    }

    private String getAuthorUrl() {
        return new CallbackUtil().getPAASUrl() + HTTP_AUTHOR_URL;
    }

    private String getActivateUrl() {
        return new CallbackUtil().getPAASUrl() + HTTP_ACTIVATE_URL;
    }

    /**
     * Passes straight to the base class queue; what is handed back to the listener callbacks to
     * tell requests apart.
     */
    public <T> void addToRequestQueue(int what, Request<T> request, final OnResponseListener<T> listener) {
        addToNoHttpRequestQueue(what, request, listener);
    }

    /**
     * Shared settings: always go to the network without using the cache, retry up to 2 times, and
     * accept gzip or deflate bodies.
     */
    private <T> Request<T> createBaseRequest(Request<T> request) {
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setRetryCount(2);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        return request;
    }

    private Request<BasePostRespBean> createPostRequest(String path) {
        BeanJsonRequest<BasePostRespBean> request = new BeanJsonRequest<BasePostRespBean>(getBaseUrl() + path, RequestMethod.POST, BasePostRespBean.class);
        return createBaseRequest(request);
    }

    private Request<BaseGetRespBean> createGetRequest(String path) {
        BeanJsonRequest<BaseGetRespBean> request = new BeanJsonRequest<>(getBaseUrl() + path, RequestMethod.GET, BaseGetRespBean.class);
        return createBaseRequest(request);
    }

    private Request<BasePostRespBean> createAuthorizeRequest(String path) {
        BeanJsonRequest<BasePostRespBean> request = new BeanJsonRequest<BasePostRespBean>(getAuthorUrl() + path, RequestMethod.POST, BasePostRespBean.class);
        return createBaseRequest(request);
    }

    /**
     * Signs from the app key, app secret, timestamp, cache key and the exact payload text, then
     * adds appkey, timestamp, sign and apiVersion "1.2" as parameters. These four are added after
     * the signature is computed, so they are not part of the signed content.
     */
    private static <T> void addBaseRequestParams(Request<T> request, String content) {
        long timestamp = DateUtil.getCurrentTimeLong();
        String appKey = new CallbackUtil().getAppKey();
        String sign = SignGeneralService.general(appKey, new CallbackUtil().getAppSecret(), timestamp, request.getCacheKey(), content);
        request.add("appkey", appKey);
        request.add("timestamp", timestamp);
        request.add("sign", sign);
        request.add("apiVersion", "1.2");
    }

    /**
     * Does nothing when the request is null or params is null or empty, so such a request goes out
     * unsigned. Each pair becomes a JSON field, and a repeated name keeps its last value. The same
     * string is signed and set as the body, so signature and body match.
     */
    public static void addPostRequestParams(Request<BasePostRespBean> request, List<NameValuePair> params) {
        if (request != null && params != null && params.size() > 0) {
            JSONObject jbObj = new JSONObject();
            for (NameValuePair nameValuePair : params) {
                jbObj.put(nameValuePair.getName(), nameValuePair.getValue());
            }
            String requestData = jbObj.toString();
            addBaseRequestParams(request, requestData);
            request.setDefineRequestBodyForJson(requestData);
        }
    }

    public static void addGetRequestParams(Request<BaseGetRespBean> request, List<NameValuePair> params) {
        if (request != null && params != null && params.size() > 0) {
            for (NameValuePair nameValuePair : params) {
                if (nameValuePair.getValue() instanceof File) {
                    request.add(nameValuePair.getName(), (File) nameValuePair.getValue());
                } else {
                    request.add(nameValuePair.getName(), String.valueOf(nameValuePair.getValue()));
                }
            }
            // the query string after "<cacheKey>?" is what gets signed
            String curUrl = request.url();
            String cacheKey = request.getCacheKey();
            // Skips the cache key and the "?" after it. For example, with
            // ".../message/getlist?topicid=5&page=1" and cache key "getlist", requestData becomes
            // "topicid=5&page=1". indexOf takes the first match anywhere in the URL.
            int startPostion = curUrl.indexOf(cacheKey) + cacheKey.length() + 1;
            String requestData = curUrl.substring(startPostion, curUrl.length());
            addBaseRequestParams(request, requestData);
        }
    }
    /**
     * 发送消息(状态/文章) http://ip:port/webapi/message/send
     * 发送文章(子消息) http://ip:port/webapi/message/sendsubmsg
     * 获取消息 http://ip:port/webapi/message/getlist
     */


    public Request<BasePostRespBean> createAuthorizeRequest() {

        // The cache key equals the path segment; addGetRequestParams relies on this to find the
        // query string, and it is also fed into the signature.
        Request<BasePostRespBean> request = createAuthorizeRequest("authorize");
        request.setCacheKey("authorize");
        return request;
    }

    public Request<BasePostRespBean> createSendMsgRequest() {

        Request<BasePostRespBean> request = createPostRequest("send");
        request.setCacheKey("send");
        return request;
    }

    public Request<BasePostRespBean> createSendSubMsgRequest() {

        Request<BasePostRespBean> request = createPostRequest("sendsubmsg");
        request.setCacheKey("sendsubmsg");
        return request;
    }

    public Request<BasePostRespBean> createOperateRequest() {
        Request<BasePostRespBean> request = createPostRequest("operate");
        request.setCacheKey("operate");
        return request;
    }

    public Request<BaseGetRespBean> createGetMsgRequest() {

        Request<BaseGetRespBean> request = createGetRequest("getlist");
        request.setCacheKey("getlist");
        return request;
    }

    public Request<BaseGetRespBean> createGetSubMsgRequest() {

        Request<BaseGetRespBean> request = createGetRequest("getsubmsgs");
        request.setCacheKey("getsubmsgs");
        return request;
    }

    public Request<BasePostRespBean> createGetCountRequest() {

        Request<BasePostRespBean> request = createPostRequest("count");
        request.setCacheKey("count");
        return request;
    }

    public Request<BaseGetRespBean> createGetMsgByIdRequest() {

        Request<BaseGetRespBean> request = createGetRequest("getMsgById");
        request.setCacheKey("getMsgById");
        return request;
    }

    public Request<BasePostRespBean> createActivateGroup() {

        // Built straight from BeanJsonRequest under the activation prefix without
        // createBaseRequest, so the cache mode, retry count and gzip header set there do not
        // apply.
        Request<BasePostRespBean> request = new BeanJsonRequest<>(getActivateUrl() + "app", RequestMethod.POST, BasePostRespBean.class);
        request.setCacheKey("app");
        return request;
    }
}
