/*
 * Sends the channels that the local database marks as unsubscribed to the server in one subscribe
 * request, then writes the server's answer back to the database. The pending channels are read
 * once, in the constructor, and that same map is later handed to SubscripteDao when the response
 * arrives. run returns at once when the map is empty; otherwise it queues the request, and all
 * later work happens in the listener. Failures are only logged, leaving the database unchanged.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoListBean;
import com.elnenix.yangfan.http.bean.SubscribeChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynchSubScripteChannelRunnable implements Runnable {
    private List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();
    /**
     * Replaced in the constructor by the DAO's map. The keys themselves are never sent, only each
     * bean's id.
     */
    private Map<String,ChannelBean> map = new HashMap<String,ChannelBean>();
    /** 
     * 请求onResponseListener
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d("SynchSubScripteChannelRunnable", "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("SynchSubScripteChannelRunnable", "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                KLog.d("respBean == null");
                return;
            }
            
            if (!respBean.isSuccess()) {
                KLog.d("SynchSubScripteChannelRunnable", "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }
           
            //拿到订阅的数据
            List<SubscirbeInfoBean>  subScirbeInfoBean = respBean.parseData(SubscirbeInfoListBean.class).getRows();
            // The same data payload is parsed twice: once as a list wrapper to take its rows, and
            // once as a channel bean.
            SubscribeChannelBean subScribeChannelBean = respBean.parseData(SubscribeChannelBean.class);
           //更新数据库
            updateDB(subScribeChannelBean,subScirbeInfoBean);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d("SynchSubScripteChannelRunnable", "finish http request:" + what);
        }
    };

    public SynchSubScripteChannelRunnable(){
         // The map is a snapshot taken when the runnable is created, so channels unsubscribed
         // after that are not part of this run.
         map =  SubscripteDao.getDao().getUnSubscriptionMap(); 
         KLog.d("devtest测试"+map.size());
    }

    @Override
    public void run() {
               synchChannelGuidData();
    }

    /**
     * 未订阅频道的数据同步
     */
    private void synchChannelGuidData(){
        // With nothing to sync, no request is made and no callback runs.
        if (map.size() == 0) {
            return;
        }

        Request request = HttpRequestManager.getInstance().createSubscribeChannelRequest();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("token", token));
        String channelId = "";
        int i = 0;
        // Joins the ids with commas in the map's iteration order. For example, beans with ids 12,
        // 7 and 30 give "12,7,30", with no comma before the first id.
        for (String key:map.keySet()){
            ChannelBean bean =  map.get(key);

            if (i == 0){
                channelId =   bean.getId() ;
            }else {
                channelId = channelId + "," + bean.getId();
            }
            i++;
            KLog.d("devtest测试"+channelId);
        }

        list.add(new NameValuePair("channelId", channelId));
        list.add(new NameValuePair("type", 1));
        list.add(new NameValuePair("isAcceptNotify", 2));
        HttpRequestManager.addRequestParams(request, list);
        //发送请求，并监听其结果
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * 更新订阅频道的状态信息到数据库
     */
    private void updateDB(SubscribeChannelBean subScribeChannelBean,List<SubscirbeInfoBean>  subScirbeInfoBean){
        // Only the construction-time map and the parsed rows reach the DAO.
        SubscripteDao.getDao().updateSubscriptionData(map,subScirbeInfoBean);
    }
}
