/*
 * Fetches the user's notice messages from the server, stores them locally and announces new ones
 * over the event bus. getNoticeList is the entry point. It drops the call while a request is in
 * flight or when the last fetch time stored in shared preferences is less than a minute old;
 * otherwise getMyNoticeList sends one request. The listener saves the server time and the rows
 * through MyNoticeDao. When a full page of 500 rows arrives, onFinish requests again at once.
 * isrunning and hasMore are shared between the request method and the listener to prevent
 * overlapping requests and to chain the pages.
 */
package com.elnenix.yangfan.task;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.MyNoticeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户公告消息
 */
public class GetMyNoticeListManager {

    private static final int GET_MYNOTICE_LIST_REQUEST = 1;

    /**
     * Minimum gap between fetches in milliseconds: 60,000.
     */
    private static final long INTERNAL = 60 * 1000;//两次请求的间隔时间

    /**
     * Set when a request is queued and cleared in onFinish; getNoticeList returns early while it
     * is true.
     */
    private boolean isrunning = false;
    /**
     * Set by onSucceed when a full page arrives and consumed by onFinish to chain the next
     * request.
     */
    private boolean hasMore = false;
    private long lastTime;//上次获取数据的时间
    private static GetMyNoticeListManager mInstance;

    private GetMyNoticeListManager() {
    }

    public static GetMyNoticeListManager getInstance() {
        if (mInstance == null) {
            synchronized (GetMyNoticeListManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (mInstance == null) {
                    mInstance = new GetMyNoticeListManager();
                }
            }
        }
        return mInstance;
    }

    public void getNoticeList() {
        if (isrunning) {//如果正在执行就直接退出
            return;
        }
        // An empty stored value becomes 0, so the throttle below lets the first call through; a
        // non-numeric value makes parseLong throw NumberFormatException.
        String lastTimeStr = SPUtil.get(AppApplication.getApp(), "last_time_get_mynotice", "").toString();
        if (TextUtils.isEmpty(lastTimeStr)) {
            lastTime = 0;
        } else {
            lastTime = Long.parseLong(lastTimeStr);
        }
        // Example: a stored 1,000,000 and a current time of 1,030,000 give 30,000, which is under
        // 60,000, so nothing is fetched.
        if ((System.currentTimeMillis() - lastTime) < INTERNAL) {
            return;
        }
        getMyNoticeList();
    }

    private void getMyNoticeList() {
        KLog.i();
        isrunning = true;
        Request request = HttpRequestManager.getInstance().createGetUserNoticeMessages();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // Token and lastTime are sent only when present; without lastTime the request carries only
        // the token, the direction flag and the size.
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        String recentTime = MyNoticeDao.getDao().getLastFetchDate();
        KLog.d("recentTime:" + recentTime);
        if (!TextUtils.isEmpty(recentTime)) {
            params.add(new NameValuePair("lastTime", recentTime));
        }
        params.add(new NameValuePair("timeDirectionFlag", 2));//2，接口返回所有大于lastTime的数据
        params.add(new NameValuePair("size", 500));//获取数据的大小
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(GET_MYNOTICE_LIST_REQUEST, request, listener);
    }


    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
            BaseRespBean respBean = response.get();
            if (null == respBean) return;
            // This check only logs; parsing below goes ahead whatever the state.
            if (respBean.isSuccess() || respBean.getState() == 0) {
                KLog.i("获取公告消息 succ，保存信息:" + respBean.getData());
            }
            MyNoticeList myNoticeList = respBean.parseData(MyNoticeList.class);
            if (null == myNoticeList) {
                return;
            }
            List myNoticeBeanList = myNoticeList.getRows();
            // An empty page returns before the fetch date is saved, so the next request sends the
            // same lastTime again.
            if (null == myNoticeBeanList || myNoticeBeanList.size() <= 0) {//无最新数据，退出
                return;
            }

            KLog.i("myNoticeBeanList.size:" + myNoticeBeanList.size());
            // The server's current time is stored before the rows; the next request reads it back
            // through getLastFetchDate as its lastTime.
            MyNoticeDao.getDao().saveFetchDate(respBean.getCurrTime());
            MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList, true);
            EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());

            // Fewer than 500 rows ends the chain; 500 or more sets hasMore, so onFinish fetches
            // again.
            if (myNoticeBeanList.size() < 500) {
                KLog.i("已返回所有最新数据,关闭service");
            } else {
                KLog.i("返回500条数据则继续调接口");
                hasMore = true;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
            // isrunning is cleared before the follow-up call, which sets it again; hasMore is
            // reset first so a short next page stops the loop.
            isrunning = false;
            if (hasMore) {
                hasMore = false;
                getMyNoticeList();
            }
        }
    };
}
