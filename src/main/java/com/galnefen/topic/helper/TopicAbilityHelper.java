/*
 * Builds and queues the topic HTTP requests: posting a text message or a text-and-picture message,
 * paging message history, and counting messages across several topics. Each method collects
 * NameValuePair parameters and attaches them through TopicHttpRequestManager. It then queues the
 * request with the caller's requestCode and listener, so results return through
 * OnResponseListener. The send methods also store the text in IMCommentCacheHelper for its content
 * checks.
 */
package com.galnefen.topic.helper;

import android.text.TextUtils;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.constans.MsgDataType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class TopicAbilityHelper {

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private static volatile TopicAbilityHelper instance;

    public static TopicAbilityHelper getInstance() {
        if (instance == null) {
            synchronized (TopicAbilityHelper.class) {
                if (instance == null) {
                    instance = new TopicAbilityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 发送文本消息
     */
    public void sendTextMessage( String topicId, String msgTextContent,
                                 int requestCode, OnResponseListener<BasePostRespBean> onResponseListener) {
        // The text is cached before the request is built, so the content checks in
        // IMCommentCacheHelper see this message even if the send later fails.
        IMCommentCacheHelper.setContent(msgTextContent);
        Request request = TopicHttpRequestManager.getInstance().createSendMsgRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("topicid", topicId));
        nameValuePairList.add(new NameValuePair("content", msgTextContent));
        nameValuePairList.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        nameValuePairList.add(new NameValuePair("msgtype", MsgDataType.TEXT2));
        // These are the fixed fields for a plain text post: business type, no postback, an empty
        // accessories list and an empty context.
        nameValuePairList.add(new NameValuePair("businesstype", "commnet"));
        nameValuePairList.add(new NameValuePair("postback", false));
        nameValuePairList.add(new NameValuePair("accessories", new ArrayList<>()));
        nameValuePairList.add(new NameValuePair("context", ""));
        // source is filled from the terminal type reported by CallbackUtil.
        nameValuePairList.add(new NameValuePair("source", new CallbackUtil().getTerminalType()));
        // Parameters are attached before queueing, and requestCode travels with the listener so
        // the caller can tell this response apart from others.
        TopicHttpRequestManager.addPostRequestParams(request, nameValuePairList);
        TopicHttpRequestManager.getInstance().addToRequestQueue(requestCode, request, onResponseListener);
    }

    /**
     * 发送文本图片消息
     */
    public void sendTextImgMessage(String topicId,String msgTextContent,String msgImgUrl,
                                            int mRequestCodeTopicMsgSend, OnResponseListener<BasePostRespBean> onResponseListener) {

        IMCommentCacheHelper.setContent(msgTextContent);
        Request request = TopicHttpRequestManager.getInstance().createSendMsgRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("topicid", topicId));
        nameValuePairList.add(new NameValuePair("content", msgTextContent));
        nameValuePairList.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        // msgtype is PICTURE2 even when no image URL is given; in that case accessories is an
        // empty list.
        nameValuePairList.add(new NameValuePair("msgtype", MsgDataType.PICTURE2));
        nameValuePairList.add(new NameValuePair("businesstype", "commnet"));
        nameValuePairList.add(new NameValuePair("postback", false));
        // A non-empty URL becomes a one-element accessories list whose entry is typed PICTURE2,
        // matching the message type.
        if (!TextUtils.isEmpty(msgImgUrl)) {
            //添加图片消息
            List<AccessoriesBean> accessies = new ArrayList<>();
            AccessoriesBean accessoriesBean = new AccessoriesBean();
            accessoriesBean.setUrl(msgImgUrl);
            accessoriesBean.setType(MsgDataType.PICTURE2);
            accessies.add(accessoriesBean);
            nameValuePairList.add(new NameValuePair("accessories", accessies));
        } else {
            nameValuePairList.add(new NameValuePair("accessories", new ArrayList<>()));

        }
        nameValuePairList.add(new NameValuePair("context", ""));
        nameValuePairList.add(new NameValuePair("source", new CallbackUtil().getTerminalType()));
        TopicHttpRequestManager.addPostRequestParams(request, nameValuePairList);
        TopicHttpRequestManager.getInstance().addToRequestQueue(mRequestCodeTopicMsgSend, request, onResponseListener);

    }

    /**
     * 获取消息历史
     *
     * @param topicID              topicID
     * @param pageSize             每页多少消息
     * @param messageID            分页时间点，大于0时作为time参数传入，第一次请求时传入0
     * @param getMessageLastID     是否升序排列
     * @param requestCode          业务方具体业务请求号，用于区分不同业务请求返回结果
     * @param onResponseListener   实现此接口回调，来获取历史消息
     */
    public void getMessageHistory(String topicID, int pageSize, long messageID, boolean getMessageLastID
            , int requestCode, OnResponseListener<BaseGetRespBean> onResponseListener) {
        // History uses a GET request, so its parameters go through addGetRequestParams instead of
        // the post variant.
        Request request = TopicHttpRequestManager.getInstance().createGetMsgRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("topicid", topicID));
        // getMessageLastID is sent as ascsort, the sort-order flag.
        nameValuePairList.add(new NameValuePair("ascsort", getMessageLastID));
        nameValuePairList.add(new NameValuePair("pagesize", pageSize));
        // time is the paging point: messageID 1700 sends time=1700, while a first call with 0, or
        // any negative value, sends no time at all.
        if (messageID > 0) {
            nameValuePairList.add(new NameValuePair("time", messageID));
        }
        TopicHttpRequestManager.addGetRequestParams(request, nameValuePairList);
        TopicHttpRequestManager.getInstance().addToRequestQueue(requestCode, request, onResponseListener);

    }

    /**
     * 获取所有topic消息总数
     *
     * @param topicIDs             topicID列表
     * @param requestCode          业务方具体业务请求号，用于区分不同业务请求返回结果
     * @param onResponseListener   实现此接口回调，来获取topic消息总数
     */
    public void getTopicMsgCount( String[] topicIDs, int requestCode,
                                          OnResponseListener<BasePostRespBean> onResponseListener) {
        // The count request is built by createGetCountRequest but is given post-style parameters.
        Request request = TopicHttpRequestManager.getInstance().createGetCountRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // All topic IDs go out as one array-valued topicids parameter.
        nameValuePairList.add(new NameValuePair("topicids", topicIDs));
        TopicHttpRequestManager.addPostRequestParams(request, nameValuePairList);
        TopicHttpRequestManager.getInstance().addToRequestQueue(requestCode, request, onResponseListener);

    }
}
