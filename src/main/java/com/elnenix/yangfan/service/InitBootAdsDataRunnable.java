/*
 * Requests the list of startup ads, prefetches their media, and caches both the list and the fetch
 * day in shared preferences. run() queues a request with no extra parameters. On success each ad
 * is walked in turn: content rows of type-1 ads get a screen-sized image URL chosen for them, and
 * type-2 ads use their display URL directly. getAppropriateSizePicUrl is public and static, so
 * other code can compute the same URL the downloader used; it also records that URL on the content
 * bean.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BootAdsBean;
import com.elnenix.yangfan.http.bean.BootAdsContentBean;
import com.elnenix.yangfan.http.bean.BootAdsList;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载广告图的线程
 */

public class InitBootAdsDataRunnable implements Runnable {
    @Override
    public void run() {
        KLog.i("开始获取启动广告");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetStartAdsListRequest();
        List<NameValuePair> params = new ArrayList<>();
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                        KLog.i("start http request");
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.i("接口调用成功");
                        BaseRespBean respBean = response.get();
                        if (respBean == null) {
                            return;
                        }
                        if (!respBean.isSuccess()) {
                            return;
                        }
                        // Both prefetching and caching run only for a non-null, successful
                        // response.
                        BootAdsList bootAdsList = respBean.parseData(BootAdsList.class);
                        // Runs before the list is serialized, so every dispPicUrl set during the
                        // download pass is already on the beans when they are written to
                        // preferences.
                        downloadAdsFiles(bootAdsList);
                        SPUtil.put(AppApplication.getApp(), "boot_ads_data", JSON.toJSONString(bootAdsList));
                        // The fetch day is stored as an eight-digit year, month and day string,
                        // next to the cached list.
                        SPUtil.put(AppApplication.getApp(), "boot_ads_data_date", DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd"));
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.i("onFinish http request");
                    }
                });
    }

    private void downloadAdsFiles(BootAdsList bootAdsList) {
        if (bootAdsList == null || bootAdsList.getRows() == null || bootAdsList.getRows().size() <= 0) {
            return;
        }
        List<BootAdsBean> list = bootAdsList.getRows();
        for (int i = 0; i < list.size(); i++) {
            BootAdsBean bootAdsBean = list.get(i);
            // Ads without content rows are skipped. Ads whose type is neither 1 nor 2 queue no
            // downloads.
            if (bootAdsBean.getContentRows() == null || bootAdsBean.getContentRows().size() <= 0) {
                continue;
            }
            for (BootAdsContentBean contentBean : bootAdsBean.getContentRows()) {
                if (bootAdsBean.getType() == 1) {
                    String appropriateUrl = getAppropriateSizePicUrl(contentBean);
                    NoHttpDownLoadManager.getInstance().downLoad(5, appropriateUrl);
                } else if (bootAdsBean.getType() == 2) {
                    NoHttpDownLoadManager.getInstance().downLoad(5, contentBean.getDisplayUrl());
                }
            }
        }
    }

    /**
     * Returns null for a null bean. Otherwise it takes the picture chosen by getSuitableAdsPicUrl,
     * asks ImageProcessHelper for a version resized to the screen width, and stores that URL on
     * the bean as dispPicUrl.
     */
    public static String getAppropriateSizePicUrl(BootAdsContentBean bootAdsBean) {
        if (bootAdsBean == null) {
            return null;
        }
        int screenWidth = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
        String processedNameSpaceUrl = getSuitableAdsPicUrl(bootAdsBean);
        String picUrl = ImageProcessHelper.getResizedWidthImgUrl(processedNameSpaceUrl, screenWidth);
        bootAdsBean.setDispPicUrl(picUrl);
        return picUrl;
    }

    private static String getSuitableAdsPicUrl(BootAdsContentBean adsBean) {
        // 屏幕比例长于16:9时优先使用长图，否则使用普通展示图
        String picUrl = "";
        if (adsBean != null) {
            int width = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
            // Integer arithmetic compares the screen height with sixteen ninths of the width. For
            // 1080x2340, viewLen is 120 and lenRels is 19, so the big picture is used. For
            // 1080x1920, 1920/120 is exactly 16, which is not above 16, so the display picture is
            // used. Truncation means screens only slightly taller than 16:9 still count as 16.
            int viewLen = width / 9;
            int screenLen = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
            int lenRels = screenLen / viewLen;
            if (lenRels > 16) {// >16:9
                picUrl = adsBean.getBigPicUrl();
            }
            // Falls back to the display URL when the screen is not tall enough or the big picture
            // URL is missing or empty.
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = adsBean.getDisplayUrl();
            }
        }
        return picUrl;
    }
}
