/*
 * Fetches the label list for one album over HTTP and hands the parsed page to a Handler. run only
 * queues the request, so it returns before any result arrives. The shared listener then posts a
 * Message with what 1000 and the PageAlbumLabelListBean as obj, and only on success. Null bodies,
 * server-side failures and transport failures are just logged, so the handler receives nothing in
 * those cases.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PageAlbumLabelListBean;

import java.util.ArrayList;
import java.util.List;

public class GetAlbumLabelRunable implements Runnable {

    /**
     * Receives the result message; it must recognise what == 1000 and cast obj to
     * PageAlbumLabelListBean.
     */
    private Handler mHandler;
    /**
     * 请求onResponseListener
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.i("SynchSubScripteChannelRunnable", "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("SynchSubScripteChannelRunnable", "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                KLog.i("respBean == null");
                return;
            }

            if (!respBean.isSuccess()) {
                KLog.i("SynchSubScripteChannelRunnable", "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }

            // No null check follows, so whatever parseData returns is posted as obj.
            PageAlbumLabelListBean pageInfo = respBean.parseData(PageAlbumLabelListBean.class);
            Message message = new Message();
            message.obj = pageInfo;
            message.what = 1000;
            mHandler.sendMessage(message);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.i("SynchSubScripteChannelRunnable", "finish http request:" + what);
        }
    };
    private Context mcontxt;
    private String albumId;

    public GetAlbumLabelRunable(Handler handler, Context contxt,String albumId) {
        this.mHandler = handler;
        this.mcontxt = contxt;
        this.albumId=albumId;
    }

    @Override
    public void run() {
            getAlbumLabelData();
    }

    /**
     * 获取标签列表
     */
    private void getAlbumLabelData(){
        Request request = HttpRequestManager.getInstance().createGetAlbumLabelListRequest();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The album id is sent under the channelId parameter name. A single request goes out with
        // idx 0 and size 500, and no further pages are fetched.
        list.add(new NameValuePair("channelId",albumId));
        list.add(new NameValuePair("idx",0));
        list.add(new NameValuePair("size",500));
        HttpRequestManager.addRequestParams(request, list);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }



}
