/*
 * Pulls server-side configuration for every key in ValueConstant.paramKeyMap and applies it. PaaS
 * parameters and every row whose name maps to a ConfigType go into SettingDao. Rows with unmapped
 * names go into shared preferences under their raw name. Next, style data stored under
 * "appStyleConf" sets the title and tab text colours and queues image downloads. onFinish, which
 * the NoHttp listener receives after success or failure, then applies the skin named by
 * "skinStyle", so an earlier stored style is still applied when this request fails.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.BottomBtnStyleBean;
import com.elnenix.yangfan.http.bean.CustomAppStyleBean;
import com.elnenix.yangfan.http.bean.PaasParamsBean;
import com.elnenix.yangfan.http.bean.ParamListBean;
import com.elnenix.yangfan.http.bean.ParamRowBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import skin.support.SkinCompatManager;

/**
 * 请求服务端配置的线程
 */

public class InitSystemParamsRunnable implements Runnable {

    @Override
    public void run() {
        KLog.i("开始初始化系统参数");
        configServerSystemParams();
    }
    /**
     * 获取服务端配置系统参数
     */
    private void configServerSystemParams() {
        KLog.i("begin");
        Request<BaseRespBean> request = HttpRequestManager.getInstance()
                .createGetConfigRequest();
        // Builds a comma-separated key list by prefixing every key with a comma and dropping the
        // first character. For example, keys a and b give ",a,b" and then "a,b". paramKeyMap must
        // not be empty, because deleteCharAt(0) needs at least one character. Key order follows
        // the map's iteration order.
        StringBuilder keyBuilder = new StringBuilder();
        Set<String> keys = ValueConstant.paramKeyMap.keySet();
        for (String key : keys) {
            keyBuilder.append(",").append(key);
        }
        keyBuilder.deleteCharAt(0);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("keys", keyBuilder.toString()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(1,
                request, new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                        KLog.i("start http request:" + what);
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.i("http request succeed:" + what);
                        BaseRespBean respBean = response.get();
                        if (respBean == null) {
                            return;
                        }
                        if (!respBean.isSuccess()) {
                            return;
                        }
                        ParamListBean paramListBean = respBean.parseData(ParamListBean.class);
                        // A null parse stores nothing and queues no downloads, but onFinish still
                        // applies whatever skin is already stored.
                        if (paramListBean == null) {
                            return;
                        }
                        // 处理连接服务端域名数据
                        PaasParamsBean paasParamsBean = paramListBean.getPaasParams();
                        if (paasParamsBean != null) {
                            // Both URLs are overwritten with whatever the server sends, even when
                            // that value is empty.
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, paasParamsBean.getFileUploadUrl());
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_FILE_PROCESS_URL, paasParamsBean.getFileProcessUrl());
                            // 实名认证状态固定写为1
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_IS_CERTIFICATION, "1");
                        }
                        List<ParamRowBean> paramRowBeans = paramListBean.getRows();
                        if (paramRowBeans != null && paramRowBeans.size() > 0) {
                            for (ParamRowBean paramRowBean : paramRowBeans) {
                                // Row names are looked up in paramKeyMap. A mapped name is written
                                // to SettingDao; any other name is written to preferences under
                                // that exact name. If the server returns unmapped rows named
                                // appStyleConf or skinStyle, those are the values read by the
                                // style methods below.
                                ConfigType keyType = ValueConstant.paramKeyMap.get(paramRowBean.getName());
                                if (keyType != null) {
                                    SettingDao.getDao().setKeyValue(keyType, paramRowBean.getValue());
                                } else {
                                    SPUtil.put(AppApplication.getApp(), paramRowBean.getName(), paramRowBean.getValue());
                                }
                            }
                        }
                        // Called only after every row is stored, so it reads the style data from
                        // this response.
                        downloadTitlePicFiles();
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.i("finish http request:" + what);
                        // Runs after success and after failure alike, so the skin always reflects
                        // whatever skinStyle value is stored at that moment.
                        setAppStyle();
                    }
                });
    }
    /**
     * 下载标题栏及底部按钮图片
     */
    private void downloadTitlePicFiles() {
        // An empty value means no style is configured; the colours are not changed and no images
        // are queued.
        String styleData = (String) SPUtil.get(AppApplication.getApp(), "appStyleConf","");
        KLog.d("styleData : "+ styleData);
        if(!TextUtils.isEmpty(styleData)) {
            CustomAppStyleBean customAppStyleBean = JSON.parseObject(styleData, CustomAppStyleBean.class);
            if(customAppStyleBean != null) {
                GalnefenApplication.getApp().setTitleColor(customAppStyleBean.getTitleColor());
                GalnefenApplication.getApp().setBottomBtnTextColor(customAppStyleBean.getBtmTabFontColor());
                // Each style image is queued only when its URL is non-empty. This applies to the
                // title background, the go-to-top icon, the title logo, the title-new image and
                // both plus icons.
                if(!TextUtils.isEmpty(customAppStyleBean.getTitleBgUrl())) {
                    NoHttpDownLoadManager.getInstance().downLoad(6,customAppStyleBean.getTitleBgUrl());
                }
                if(!TextUtils.isEmpty(customAppStyleBean.getGoToTopUrl())) {
                    NoHttpDownLoadManager.getInstance().downLoad(6,customAppStyleBean.getGoToTopUrl());
                }
                if(!TextUtils.isEmpty(customAppStyleBean.getTitleLogoUrl())) {
                    NoHttpDownLoadManager.getInstance().downLoad(6,customAppStyleBean.getTitleLogoUrl());
                }
                if(!TextUtils.isEmpty(customAppStyleBean.getTitleNewUrl())) {
                    NoHttpDownLoadManager.getInstance().downLoad(6,customAppStyleBean.getTitleNewUrl());
                }
                if(!TextUtils.isEmpty(customAppStyleBean.getPlusIcon())) {
                    NoHttpDownLoadManager.getInstance().downLoad(6,customAppStyleBean.getPlusIcon());
                }
                if(!TextUtils.isEmpty(customAppStyleBean.getPlusIconPress())) {
                    NoHttpDownLoadManager.getInstance().downLoad(6,customAppStyleBean.getPlusIconPress());
                }
                // Each bottom tab can supply a normal icon and a pressed icon, and each non-empty
                // one is queued.
                List<BottomBtnStyleBean> bottomBtnStyleBeans = customAppStyleBean.getBtmIcon();
                if(bottomBtnStyleBeans !=null && bottomBtnStyleBeans.size()>0){
                    for (BottomBtnStyleBean bottomBtnStyleBean : bottomBtnStyleBeans) {
                        if(!TextUtils.isEmpty(bottomBtnStyleBean.getIcon())) {
                            NoHttpDownLoadManager.getInstance().downLoad(6,bottomBtnStyleBean.getIcon());
                        }
                        if(!TextUtils.isEmpty(bottomBtnStyleBean.getIconPress())) {
                            NoHttpDownLoadManager.getInstance().downLoad(6,bottomBtnStyleBean.getIconPress());
                        }
                    }
                }
            }
        }
    }
    private void setAppStyle(){
        // Defaults to "0" when nothing is stored. The raw value is handed to AppApplication before
        // the switch picks a skin.
        String appStyle = (String) SPUtil.get(AppApplication.getApp(),"skinStyle","0");
        AppApplication.getApp().setAppStyle(appStyle);
        KLog.d("appStyle : "+ appStyle);
        switch (appStyle){
            // "0" clears the gray flag and restores the default theme, "1" sets the gray flag and
            // loads the gray skin, and any other value clears the flag and loads the custom skin.
            case "0":
                // 默认
                BImageView.GRAY_FLAG = false;
                SkinCompatManager.getInstance().restoreDefaultTheme();
                break;
            case "1":
                // 灰色
                BImageView.GRAY_FLAG = true;
                SkinCompatManager.getInstance().loadSkin("gray", null,1);
                break;
            default:
                BImageView.GRAY_FLAG = false;
                SkinCompatManager.getInstance().loadSkin("custom", null,1);
                break;
        }
    }
}
