/*
 * Sends topic comment, reply, count, like and hiss requests through TopicHttpRequestManager and
 * turns each reply into a message on the supplied BaseHandler. The CODE_ constants serve both as
 * request codes and as the message what values. All requests share one responseListener, whose
 * per-code rules decide whether the handler gets the response bean, a null payload or nothing at
 * all. Each comment or reply send also stores a local MsgBean copy, which complementationCacheData
 * later completes with a message id the caller supplies. Like requests are gated by
 * curPraiseMsgId, which the caller must clear with clearCurPraiseMsgId.
 */
package com.galnefen.topic.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.helper.IMCommentCacheHelper;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BizGalnefenTopic {
    // 发送留言
    public final static int CODE_SENDMSG = 0x1004;
    // 发送跟帖
    public final static int CODE_SENDSUBMSG = 0x1005;
    // 获取留言数
    public final static int CODE_GETMSGCOUNT = 0x1006;
    // 操作留言-嘘
    public final static int CODE_OPERATEMSG_HISS = 0x1007;
    // 操作留言-赞
    public final static int CODE_OPERATEMSG_PRAISE = 0x1008;

    /**
     * Topic given at construction; the listener reports successful sends against this id, not
     * against the topicId passed to sendMainMsg or sendSubMsg.
     */
    private String curTopicId = "";
    /**
     * May be null, in which case sendMessage drops every result silently.
     */
    private BaseHandler mHandler;

    /**
     * Holds only the most recent comment or reply sent; each send replaces it, and it stays null
     * until the first send.
     */
    private MsgBean sendMsgCache;

    public BizGalnefenTopic(BaseHandler handler, String topicId) {
        this.mHandler = handler;
        this.curTopicId = topicId;
    }

    /**
     * With a null obj the message carries only the code, which is how failures and empty response
     * bodies reach the handler.
     */
    private void sendMessage(int what, Object obj) {
        if(mHandler != null) {
            if(obj == null) {
                mHandler.sendMessage(mHandler.obtainMessage(what));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(what, obj));
            }
        }
    }

    /**
     * 补全之前发送留言的相关数据
     * @param msgId
     */
    public MsgBean complementationCacheData(String msgId) {
        // Returns null if nothing has been sent yet; otherwise it sets the id on the one cached
        // bean, so a later call overwrites the id set by an earlier one.
        if(sendMsgCache != null) {
            sendMsgCache.setMsgid(msgId);
        }
        return sendMsgCache;
    }

    private void cacheSentMsg(String topicId,
                              String content, String msgType,
                              List<AccessoriesBean> accessories, String bussinessType, String context) {
        // A fresh bean per send; accessories are kept as passed, so here they may be null even
        // though the request itself sends an empty list.
        sendMsgCache = new MsgBean();
        sendMsgCache.setTopicid(topicId);
        sendMsgCache.setContent(content);
        sendMsgCache.setMsgtype(msgType);
        sendMsgCache.setSender(TopicTools.getSenderBean());
        sendMsgCache.setBusinesstype(bussinessType);
        sendMsgCache.setAccessories(accessories);
        sendMsgCache.setSubmsgs(new ArrayList<>());
        // The timestamp is the local time when the request is queued, not when any response
        // arrives.
        sendMsgCache.setTimestamp(DateUtil.getCurrentTimeLong());
        sendMsgCache.setContext(context);
    }

    /**
     * 获取对应话题的留言数
     *
     * @param topicId 话题id
     */
    public void getTopicMsgCount(String topicId) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s", topicId));
        Request request = TopicHttpRequestManager.getInstance().createGetCountRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        // The API takes a list of topic ids, so the single id is wrapped in a one-element array.
        requestParams.add(new NameValuePair("topicids", new String[]{topicId}));
        TopicHttpRequestManager.addPostRequestParams(request, requestParams);
        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_GETMSGCOUNT, request, responseListener);
    }

    /**
     * 发送留言
     *
     * @param content      留言内容
     * @param accessories  附件数组
     * @param businessType 业务类型
     * @param context      业务string
     */
    public void sendMainMsg(String topicId, String content, List<AccessoriesBean> accessories,
                            String msgType, String businessType, String context) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgType:%s,businessType:%s", topicId, msgType, businessType));
        // The content is handed to IMCommentCacheHelper before the request is even built, so it is
        // stored whether or not the send later succeeds.
        IMCommentCacheHelper.setContent(content);
        Request request = TopicHttpRequestManager.getInstance().createSendMsgRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("topicid", topicId));
        requestParams.add(new NameValuePair("content", content));
        requestParams.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        requestParams.add(new NameValuePair("msgtype", msgType));
        requestParams.add(new NameValuePair("businesstype", businessType));
        requestParams.add(new NameValuePair("postback", false));
        // A null accessories list becomes an empty list, so the request always carries the field.
        requestParams.add(new NameValuePair("accessories", accessories == null ? new ArrayList<>() : accessories));
        requestParams.add(new NameValuePair("context", context));
        requestParams.add(new NameValuePair("source", new CallbackUtil().getTerminalType()));
        TopicHttpRequestManager.addPostRequestParams(request, requestParams);
        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_SENDMSG, request, responseListener);

        // Reports the send with false right after queuing; the listener reports it again with
        // true, against curTopicId, only when the response's isSuccess holds.
        new CallbackUtil().onSendComment(topicId, false);
        // The cache is written after queuing, and it is written whatever the outcome of the
        // request.
        cacheSentMsg(topicId, content, msgType, accessories, businessType, context);
    }

    /**
     * 发送跟帖
     *
     * @param parentid    对应主贴id
     * @param content     跟帖内容
     * @param accessories 附件数组
     */
    public void sendSubMsg(String topicId, String parentid, String content,
                           List<AccessoriesBean> accessories, String msgType, String context) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s,parentId:%s", topicId, parentid));
        IMCommentCacheHelper.setContent(content);
        Request request = TopicHttpRequestManager.getInstance().createSendSubMsgRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("topicid", topicId));
        requestParams.add(new NameValuePair("parentid", parentid));
        requestParams.add(new NameValuePair("content", content));
        requestParams.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        requestParams.add(new NameValuePair("msgtype", msgType));
        requestParams.add(new NameValuePair("accessories", accessories == null ? new ArrayList<>() : accessories));
        requestParams.add(new NameValuePair("context", context));
        requestParams.add(new NameValuePair("source", new CallbackUtil().getTerminalType()));
        TopicHttpRequestManager.addPostRequestParams(request, requestParams);
        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_SENDSUBMSG, request, responseListener);

        new CallbackUtil().onSendComment(topicId, false);
        // Replies are cached with an empty business type, and the parent id is not stored in the
        // cached bean.
        cacheSentMsg(topicId, content, msgType, accessories, "", context);
    }

    // 保存当前正在执行赞操作的评论id
    private String curPraiseMsgId;

    public String getCurPraiseMsgId() {
        return curPraiseMsgId;
    }

    /**
     * Must be called once a like result has been handled; the listener never resets the id, so
     * until then praiseOperate ignores every call.
     */
    public void clearCurPraiseMsgId() {
        this.curPraiseMsgId = "";
    }
    /**
     * 赞操作
     *
     * @param msgId      当前评论id
     * @param optType    true执行赞操作  false执行取消赞操作
     */
    public void praiseOperate(String topicId, String msgId, boolean optType) {
        // isEmpty covers both the initial null and the "" left by clearing; a second like while
        // one is pending is dropped without sending any message.
        if (TextUtils.isEmpty(curPraiseMsgId)) {
            curPraiseMsgId = msgId;
            operateMsg(topicId, msgId, "praise", optType, CODE_OPERATEMSG_PRAISE);
        }
    }

    /**
     * 嘘操作
     *
     * @param msgId      要操作的留言id
     * @param optType    true执行嘘操作  false执行取消嘘操作
     */
    public void hissOperate(String topicId, String msgId, boolean optType) {
        // Unlike praiseOperate there is no pending-id check, so hiss requests can overlap.
        operateMsg(topicId, msgId, "catcall", optType, CODE_OPERATEMSG_HISS);
    }

    private void operateMsg(String topicId, String msgId, String opt, boolean optType, int requestCode) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgId:%s,opt:%s,optType:%b", topicId, msgId, opt, optType));
        Request request = TopicHttpRequestManager.getInstance().createOperateRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("topicid", topicId));
        // The API takes a list of message ids, so the single id is wrapped; opt is "praise" or
        // "catcall", and opttype true applies the action while false undoes it.
        requestParams.add(new NameValuePair("msgids", new String[]{msgId}));
        requestParams.add(new NameValuePair("opt", opt));
        requestParams.add(new NameValuePair("opttype", optType));
        requestParams.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        TopicHttpRequestManager.addPostRequestParams(request, requestParams);
        TopicHttpRequestManager.getInstance().addToRequestQueue(requestCode, request, responseListener);
    }

    /**
     * One listener serves every request from this object; the requestCode given at queue time
     * selects the branch below.
     */
    private OnResponseListener<BasePostRespBean> responseListener = new OnResponseListener<BasePostRespBean>() {
        @Override
        public void onStart(int requestCode) {
            KLog.d("start http request:" + requestCode);
        }

        @Override
        public void onSucceed(int requestCode, Response<BasePostRespBean> response) {
            KLog.d("http request succeed:" + requestCode);
            BasePostRespBean basePostRespBean = response.get();
            // A missing body yields a message with a null obj for every code, the same thing the
            // handler gets from onFailed.
            if (basePostRespBean == null) {
                sendMessage(requestCode, null);
                return;
            }
            switch (requestCode) {
                // Forwarded whether or not isSuccess holds, so the handler has to check the bean
                // itself.
                case CODE_SENDMSG:
                    sendMessage(requestCode, basePostRespBean);
                    if(basePostRespBean.isSuccess()) {
                        new CallbackUtil().onSendComment(curTopicId, true);
                    }
                    break;
                case CODE_SENDSUBMSG:
                    sendMessage(requestCode, basePostRespBean);
                    if(basePostRespBean.isSuccess()) {
                        new CallbackUtil().onSendComment(curTopicId, true);
                    }
                    break;
                case CODE_GETMSGCOUNT:
                    // A count reply that is not successful sends no message at all, so the handler
                    // hears nothing back.
                    if (basePostRespBean.isSuccess()) {
                        // The payload becomes the list of MsgCountBean parsed from the response
                        // data.
                        List<MsgCountBean> topicBeans = basePostRespBean.parseDataList(MsgCountBean.class);
                        sendMessage(requestCode, topicBeans);
                    }
                    break;
                case CODE_OPERATEMSG_HISS:
                    // As with counts, an unsuccessful hiss reply sends nothing.
                    if (basePostRespBean.isSuccess()) {
                        sendMessage(requestCode, basePostRespBean);
                    }
                    break;
                case CODE_OPERATEMSG_PRAISE:
                    // Every like reply is forwarded, so the handler always gets a chance to call
                    // clearCurPraiseMsgId.
                    sendMessage(requestCode, basePostRespBean);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, Response<BasePostRespBean> response) {
            KLog.d("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            // The response is only logged; the handler receives the code with a null obj.
            sendMessage(requestCode, null);
        }

        @Override
        public void onFinish(int requestCode) {
            KLog.d("finish http request:" + requestCode);
        }
    };
}
