/*
 * Fetches the startup pictures with a type parameter of 1, queues a download of the best-fitting
 * variant for each row, and saves the whole parsed list as JSON in SettingDao under KEY_BOOT_PIC.
 * The two-argument getAppropriateSizePicUrl picks a variant from the screen's width-to-height
 * ratio. The one-argument overload then resizes that variant to the screen width through
 * ImageProcessHelper and records the result on the bean. Both overloads are public and static, so
 * the display side can derive the same URL that was downloaded.
 */
package com.elnenix.yangfan.service;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BootListPic;
import com.elnenix.yangfan.http.bean.BootPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求启动图的类
 */

public class InitBootImgDataRunnable implements Runnable {

    @Override
    public void run() {
        KLog.i("开始下载开机启动图及广告图");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createBootPicRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", 1));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(2, request,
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
                        // Parsing, downloading and saving happen only for a non-null, successful
                        // response. Downloads come first, so each bean's dispPicUrl is set before
                        // the list is serialized.
                        BootListPic bootListPic = respBean.parseData(BootListPic.class);
                        downloadPics(bootListPic);
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_BOOT_PIC, JSON.toJSONString(bootListPic));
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

    private void downloadPics(BootListPic bootListPic) {
        if (bootListPic == null || bootListPic.getRows() == null || bootListPic.getRows().size() <= 0) {
            return;
        }
        List<BootPicBean> listPics = bootListPic.getRows();
        for (int i = 0; i < listPics.size(); i++) {
            BootPicBean bootPicBean = listPics.get(i);
            // Start-up types 1 and 2 take the same path. Rows of any other type are not
            // downloaded, but they are still saved in the serialized list.
            if (1 == bootPicBean.getStartUpType()) {
                NoHttpDownLoadManager.getInstance().downLoad(3,
                        getAppropriateSizePicUrl(bootPicBean));
            } else if (2 == bootPicBean.getStartUpType()) {
                NoHttpDownLoadManager.getInstance().downLoad(3,
                        getAppropriateSizePicUrl(bootPicBean));
            }
        }
    }

    public static String getAppropriateSizePicUrl(BootPicBean bootPicBean) {
        // 根据宽度算得一个合适比例时，返回相应比例的url
        int width = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
        int height = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
        // Multiplying by 1.0f avoids integer division. For example, 1080x1920 gives 0.5625.
        double widthHeightRatio = width * 1.0f / height;
        KLog.i("手机尺寸：x=" + width + "|y=" + height + "|ratio=" + widthHeightRatio);
        // Picks the variant by ratio; the resize step that follows uses the raw pixel width.
        String processedNameSpaceUrl = getAppropriateSizePicUrl(bootPicBean, widthHeightRatio);
        // 根据宽度获取图片处理后的url
        String picUrl = ImageProcessHelper.getResizedWidthImgUrl(processedNameSpaceUrl, width);
        bootPicBean.setDispPicUrl(picUrl);
        return picUrl;
    }

    /**
     * 根据宽高比获取合适的url图片
     *
     * @param widthHeightRatio =1240/1920=0.645
     *                         =768/1280=0.600
     *                         =800/1280=0.625
     *                         =640/960=0.666
     *                         =1440/2560=0.5625
     */
    public static String getAppropriateSizePicUrl(BootPicBean bootPicBean, double widthHeightRatio) {
        // A null bean yields an empty URL.
        String picUrl = "";
        if (bootPicBean== null) {
            return picUrl;
        }
        // Thresholds are checked from largest to smallest, and the first match wins. For example,
        // 1536/2048 = 0.75 picks 1536_2048, 0.65 picks 800_1280, 0.61 picks 768_1280, and 0.5625
        // falls through to 1440_2560.
        if (widthHeightRatio >= 0.75) {// 0.75=1440/1920
            picUrl = bootPicBean.getPicurl1536_2048();
        } else if (widthHeightRatio >= 0.6666666666666666) {
            picUrl = bootPicBean.getPicurl640_960();
        } else if (widthHeightRatio >= 0.625f) {
            picUrl = bootPicBean.getPicurl800_1280();
        } else if (widthHeightRatio >= 0.6) {
            picUrl = bootPicBean.getPicurl768_1280();
        } else {
            picUrl = bootPicBean.getPicurl1440_2560();
        }
        return picUrl;
    }
}
