/*
 * Loads popular search terms, stores them through SearchHistoryDao, and then posts a
 * HotSearchResultEvent. run() queues a request with fixed idx and size values, and
 * responseListener handles the reply. Only a non-null, successful response whose data parses to a
 * non-null bean reaches the save and the event.
 */
package com.elnenix.yangfan.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.HotSearchResultEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PopularSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取热门搜索
 */
public class InitPopularSearchDataRunnable implements Runnable {
    @Override
    public void run() {
        KLog.i("开始获取热门搜索列表");
        fetchPopularSearchList();
    }

    /**
     * 获取热门搜索列表
     */
    private void fetchPopularSearchList() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance()
                .createGetPopularSearchList();
        List<NameValuePair> params = new ArrayList<>();
        // Both paging values are fixed; the request always sends idx 0 and size 10.
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 10));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0,
                request, responseListener);
    }

    /**
     * This is a field initializer, so it is assigned when the object is constructed, before run()
     * can use it, even though it is declared after the method.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                return;
            }
            if (!respBean .isSuccess()) {
                KLog.d("接口返回state：" + respBean .getState() + "|message：" + respBean .getMessage());
                return;
            }
            dealRespBean(respBean);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
        }
    };

    private void dealRespBean(BaseRespBean respBean) {
        PopularSearchBean popSerachData = respBean.parseData(PopularSearchBean.class);
        if (popSerachData == null) {
            return;
        }
        // The event carries no data, so receivers must read from SearchHistoryDao. That is why the
        // save comes before the post.
        SearchHistoryDao.getDao().savePopSearchData(popSerachData.getRows());
        EventBusHelper.postEvent(new HotSearchResultEvent());
    }
}
