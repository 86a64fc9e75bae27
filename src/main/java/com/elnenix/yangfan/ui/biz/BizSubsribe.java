/*
 * Subscribes to or unsubscribes from one channel on the server and then brings the local side into
 * line. subscribe keeps the channel details in fields and queues a request, and listener reads
 * those fields when the response comes back. A successful call either saves the channel and runs
 * the subscribe credits task, or deletes it from SubscripteDao. It then sends a broadcast and an
 * EventBus event with the subscriber count and calls any OnSubscribeSuccListener. The fields hold
 * only one call at a time, so a second call made before a response arrives replaces the details
 * the first response will use.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoListBean;
import com.elnenix.yangfan.http.bean.SubscribeChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅频道
 */
public class BizSubsribe{

    /**
     * Used as the request's what value, so onStart can show the waiting dialog only for
     * subscribing.
     */
    public static final int CODE_SUBSCRIBE = 0x10;
    public static final int CODE_UN_SUBSCRIBE = 0x20;
    private Activity mActivity;
    /**
     * 1 means subscribe and any other value means unsubscribe, as the branches in subscribe and
     * onSucceed check.
     */
    private int perationType;
    private String channel_id;
    private String channel_name;
    private String host_user_icon;
    private CommonWaitDialog waitDialog;
    /**
     * Set only by the overload that takes a flag. Other calls leave the previous value in place,
     * and it is passed along in the broadcast.
     */
    private String subscriptionFlag = "";
    private OnSubscribeSuccListener mListener;

    /**
     * The called overload clears mListener at its end, so the listener is assigned afterwards. A
     * response that arrives only after this returns can therefore reach it.
     */
    public void subscribe(Activity _act, String _channelID,String channelName,String channelHostIMG,
                          int _type, OnSubscribeSuccListener _listener){
        this.subscribe(_act,_channelID,channelName,channelHostIMG,_type);
        mListener = _listener;
    }

    public void subscribe(Activity _act, String _channelID,String channelName,String channelHostIMG, int _type){
        KLog.d("订阅接口：_channelid="+_channelID+"订阅行为："+(1==_type?"订阅":"取消订阅"));
        this.mActivity = _act;
        perationType = _type;
        channel_id = _channelID;
        channel_name = channelName;
        host_user_icon = channelHostIMG;
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance()
                .createSubscribeChannelRequest();
        List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
        requestParam.add(new NameValuePair("channelId", channel_id));
        requestParam.add(new NameValuePair("token", token));
        requestParam.add(new NameValuePair("type", perationType));
        // isAcceptNotify is always sent as 2 for both subscribing and unsubscribing.
        requestParam.add(new NameValuePair("isAcceptNotify",2));
        HttpRequestManager.addRequestParams(request, requestParam);
        if (1 == _type) {
            HttpRequestManager.getInstance().addToRequestQueue(CODE_SUBSCRIBE, request, listener);
        }else {
            HttpRequestManager.getInstance().addToRequestQueue(CODE_UN_SUBSCRIBE, request, listener);
        }
        // Clears any listener left by an earlier call, so plain calls don't notify a listener
        // meant for another call.
        mListener = null;
    }

    /**
     * Does the same as the five-argument overload but also stores subscriptionFlag for the
     * broadcast.
     */
    public void subscribe(String subscriptionFlag, Activity _act, String _channelID,String channelName,String channelHostIMG, int _type){
        KLog.d("订阅接口：_channelid="+_channelID+"订阅行为："+(1==_type?"订阅":"取消订阅"));
        this.mActivity = _act;
        perationType = _type;
        channel_id = _channelID;
        this.subscriptionFlag = subscriptionFlag;
        channel_name = channelName;
        host_user_icon = channelHostIMG;
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance()
                .createSubscribeChannelRequest();
        List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
        requestParam.add(new NameValuePair("channelId", channel_id));
        requestParam.add(new NameValuePair("token", token));
        requestParam.add(new NameValuePair("type", perationType));
        requestParam.add(new NameValuePair("isAcceptNotify",2));
        HttpRequestManager.addRequestParams(request, requestParam);
        if (1 == _type) {
            HttpRequestManager.getInstance().addToRequestQueue(CODE_SUBSCRIBE, request, listener);
        }else {
            HttpRequestManager.getInstance().addToRequestQueue(CODE_UN_SUBSCRIBE, request, listener);
        }
        mListener = null;
    }

    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
            if (CODE_SUBSCRIBE == what) {
                showWaitingDlg("正在订阅频道");
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("订阅/取消订阅 接口调用成功 <<<<<<< http request succeed:what="+what);
            KLog.d("response="+response);
            BaseRespBean baseRespBean = response.get();
            // A missing body ends handling silently: there is no toast and no local change.
            if (baseRespBean == null) {
                return;
            }

            if (!baseRespBean.isSuccess()) {
                KLog.d("接口返回state：" + baseRespBean.getState() +"|message："+baseRespBean.getMessage());
                // On a failure state the server message is shown unless BizLogin handles the state
                // as an invalid token.
                if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(),
                        baseRespBean.getState())) {
                    CommonUtil.showToast(baseRespBean.getMessage());
                }
                return;
            }

            // The same body is parsed twice, first as a row list whose first state is checked, and
            // later as a SubscribeChannelBean for the subscriber count.
            List<SubscirbeInfoBean> rows1 = baseRespBean.parseData(SubscirbeInfoListBean.class).getRows();
            if(rows1!=null&&rows1.size()>0){
                int state = rows1.get(0).getState();
                // These two states end handling with the error text from BizRegister, and the
                // database, broadcast and listener are left untouched.
                if(2012==state || 2051==state){
                    ToastUtil.showToast(BizRegister.getErrorMsg(state,""));
                    return;
                }
            }

            KLog.d("订阅/取消订阅 都需要发送广播");
            List<SubscirbeInfoBean> beanList = baseRespBean.parseData(SubscribeChannelBean.class).getBeanList();
            if(beanList!=null){
                //服务器返回的数据
                SubscirbeInfoBean subscirbeInfoBean = beanList.isEmpty() ? null : beanList.get(0);
                if(1==perationType){
                    // Only id, name and host icon are known here. saveChannelData marks the bean
                    // booked and skips it if the id is already stored.
                    ChannelBean channelBean = new ChannelBean();
                    channelBean.setId(channel_id);
                    channelBean.setName(channel_name);
                    channelBean.setHostUserIcon(host_user_icon);
                    BizSubscripteGuidAct.saveChannelData(channelBean);
                    CreditsTaskHelper.doTask(TaskType.subscribe_channel);
                }else{
                    SubscripteDao.getDao().deleteByChannelId(channel_id);
                }
                if (null != subscirbeInfoBean) {
                    BroadcastHelper.sendChannelSubscribeBroadcast(AppApplication.getApp().getApplicationContext(), perationType,
                            channel_id, subscirbeInfoBean.getSubscriberCount(), subscriptionFlag);
                    EventBusHelper.postEvent(new ChannelSubNotifyEvent(subscirbeInfoBean.getSubscriberCount(), channel_id, perationType));
                    if (null != mListener) {
                        mListener.onSubscribeSucc(channel_id, perationType, subscirbeInfoBean.getSubscriberCount());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            // Runs for subscribe and unsubscribe alike. For unsubscribe no dialog was shown, so
            // the isShowing check makes it do nothing.
            dismissWaitingDlg();
        }
    };

    /**
     * A dialog that is still open is closed before a new one is made, so only one stays on screen.
     */
    private void showWaitingDlg(String msg) {
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog  = new CommonWaitDialog(mActivity, msg);
        waitDialog.show();
    }

    private void dismissWaitingDlg() {
        // Nothing is dismissed once the activity is finishing or was never set; waitDialog keeps
        // its reference in that case.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
