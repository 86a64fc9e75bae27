/*
 * Synchronises the user's subscribed channels with the server in two steps: run sets isSync and
 * queues a download of the subscription list, and one shared listener tells the responses apart by
 * the request code passed as `what`. A successful download saves the rows, broadcasts an update,
 * and only then gathers the locally pending subscriptions into `map` and queues their upload as
 * one comma-separated id list. The upload response is handed to the DAO together with that same
 * `map`. When the download request finishes, isSync is cleared and an end broadcast is sent,
 * whatever the outcome.
 */
package com.elnenix.yangfan.task;

import android.content.Intent;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoListBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于同步用户已订阅的频道的任务
 */
public class SynchSubScripteChannelTask implements Runnable {

    /**
     * These codes are passed as `what` when queueing, and they are the only way the shared
     * listener knows whether a response belongs to the download or the upload.
     */
    public final int REQUEST_CODE_DOWNLOAD_SUBSCRIBE = 16;
    public final int REQUEST_CODE_UPLOAD_SUBSCRIBE = 17;

    /**
     * Holds the pending local subscriptions keyed by channel id; it is replaced in
     * uploadUnSyncSubsribes and read again in the upload success branch, so the ids reported to
     * the DAO are the ones that were sent.
     */
    private Map<String,ChannelBean> map = new HashMap<>();
    private OnResponseListener<BaseRespBean> listener;

    /**
     * Static, so it is shared by every instance: true from run until the download request reaches
     * onFinish.
     */
    public static boolean isSync;

    public static boolean getSyncStatus(){
        KLog.i("isSync=" + isSync);
        return isSync;
    }

    public SynchSubScripteChannelTask(){
        super();

        // A single listener serves both requests, so every callback must branch on `what`.
        listener = new OnResponseListener<BaseRespBean>() {

            /**
             * The request starts.
             *
             * @param what 用来标志请求, 当一个Listener listener多个请求时, 用来区分请求.
             */
            @Override
            public void onStart(int what) {
                KLog.d( "start http request:" + what);

            }

            /**
             * The request succeed.
             *
             * @param what     用来标志请求, 当一个Listener listener多个请求时, 用来区分请求.
             * @param response 请求结果.
             */
            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("接口调用成功 <<<<<<< http request succeed:what=" + what);
                KLog.d( "response=" + response);
                BaseRespBean responseBean = response.get();

                // A null body stops here, so nothing is saved and no upload is started.
                if (responseBean == null) {
                    return;
                }

                // When the server reports failure, its state is passed to BizLogin.isTokenInvalid
                // to check for an expired token; no upload follows.
                if (!responseBean.isSuccess()) {
                    KLog.d("接口返回state：" + responseBean.getState()  + "|message："+ responseBean.getMessage());
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), responseBean.getState());
                }else {
                    // Order matters here: the server list is saved and announced first, and only
                    // then are local pending subscriptions pushed, so the upload happens only
                    // after a successful download.
                    if (REQUEST_CODE_DOWNLOAD_SUBSCRIBE == what) {
                        KLog.d("获取订阅的频道接口返回，保存数据");

                        PageChannelListBean channelListBean =  responseBean.parseData(PageChannelListBean.class);
                        BizSubscripteGuidAct.saveDbAndUpadate(channelListBean.getRows());

                        KLog.d("发送广播，通知页面更新");
                        AppApplication.getApp().sendBroadcast(new Intent("com.elnenix.yangfan.broadcast.subscription.sync.result"));

                        KLog.d("保存数据之后，上传本地数据，以实现数据同步");
                        uploadUnSyncSubsribes();
                    }else {
                        // Any other code is treated as the upload result, and the DAO receives the
                        // map of the ids that were sent plus the rows the server returned.
                        List<SubscirbeInfoBean> result =  responseBean.parseData(SubscirbeInfoListBean.class).getRows();
                        SubscripteDao.getDao().updateSubscriptionData(map,result);
                    }
                }
            }

            /**
             * The request failed.
             *
             * @param what     用来标志请求, 当一个Listener listener多个请求时, 用来区分请求.
             * @param response 请求结果.
             */
            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                response.getException();
                // A failure is only logged; for the download, isSync is still reset in onFinish.
                KLog.d( "http request failed, " + HttpResponseHandler.getResponseLog(response));

            }

            /**
             * The request is over, usually after the onSucceed or onFailed.
             *
             * @param what 用来标志请求, 当一个Listener listener多个请求时, 用来区分请求.
             */
            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
                // Only the download's finish clears isSync and sends the end broadcast, so isSync
                // can already be false while the upload is still pending.
                if (REQUEST_CODE_DOWNLOAD_SUBSCRIBE == what){
                    isSync = false;
                    sendSyncResultBroadcast();
                }
            }

            private void sendSyncResultBroadcast(){
                KLog.d();
                Intent messageIntent = new Intent("com.elnenix.yangfan.broadcast.mysubscribe.sync.end");
                AppApplication.getApp().getApplicationContext().sendBroadcast(messageIntent);
            }
        };
    }

    @Override
    public void run() {

        KLog.d("SynchSubScripteChannelTask start <<<<<<<<<<<<<");
        // The flag is set before queueing. Completion is reported through the listener's onFinish,
        // not by run returning.
        isSync = true;
        downloadSubsrbieList();
        KLog.d("SynchSubScripteChannelTask end  >>>>>>>>>>>>>>>");
    }

    private void downloadSubsrbieList(){
        KLog.d("BEGIN::");
        Request request = HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // 分页
        nameValuePairList.add(new NameValuePair("idx", 0));
        // Only the first page, index 0, with up to 500 entries is requested; subscriptions beyond
        // 500 are not fetched by this task.
        nameValuePairList.add(new NameValuePair("size", 500));
        nameValuePairList.add(new NameValuePair("token", BizLogin.getOauthToken()));
        HttpRequestManager.addRequestParams(request, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_DOWNLOAD_SUBSCRIBE, request, listener);
        KLog.d("END::");
    }

    private void uploadUnSyncSubsribes(){
        KLog.d("BEGIN::");
        // With an empty map no request is built at all.
        map = SubscripteDao.getDao().getUnSubscriptionMap();
        KLog.d("本地待同步订阅数据，count=" + map.size());
        if (map.size() == 0){
            return;
        }
        Request request = HttpRequestManager.getInstance().createSubscribeChannelRequest();

        // The token is read from SettingDao with an empty default, unlike the download, which uses
        // BizLogin.getOauthToken.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("token",token));
        int index = 0;
        String channelIds = "";
        // Ids are joined from each bean's getId, not from the key; for beans with ids 3 and 7 the
        // result is "3,7", in HashMap iteration order.
        for (Object key: map.keySet()){
            String channelId = key.toString();
            ChannelBean bean = map.get(channelId);
            if ( 0 == index){
                channelIds = bean.getId();
            }else {
                channelIds += "," + bean.getId();
            }
            index ++;
        }

        KLog.d("待上传订阅频道id:" + channelIds);
        nameValuePairList.add(new NameValuePair("channelId", channelIds));
        nameValuePairList.add(new NameValuePair("type", 1));
        nameValuePairList.add(new NameValuePair("isAcceptNotify", 2));

        HttpRequestManager.addRequestParams(request,nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_UPLOAD_SUBSCRIBE,request,listener);
        KLog.d("END::");
    }
}
