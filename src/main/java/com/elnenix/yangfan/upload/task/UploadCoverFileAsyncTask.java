/*
 * Uploads a program still image in the background and then registers the returned address with one
 * of two server endpoints, chosen by an anchor flag. doInBackground takes five strings, stores the
 * first four in fields, and passes the fifth, a file path, to UploadManager. The completion
 * handler reads those fields later. On success the returned path goes to updateStill or
 * setAnchorChannelLiveStreamInfo. Both queue requests onto the shared responseListener, which
 * tells them apart by request codes 1 and 0. Upload failures are reported to
 * AnchorBehaviorCollectHelper with the image size and the upload host's resolved address.
 */
package com.elnenix.yangfan.upload.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorCollectHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.activity.ClipPictureActivity;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadDirectBean;
import com.elnenix.yangfan.upload.storage.UploadManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传封面图片异步任务
 */
public class UploadCoverFileAsyncTask extends AsyncTask<String, String, Integer> {

    /**
     * These fields are written in doInBackground and read later by the completion handler and by
     * the request builders.
     */
    private String channelId = "";
    private String programId = "";
    private String programName = "";

    /**
     * Only the value "2" selects the default-anchor path; anything else, including the empty
     * default, selects the ordinary-anchor path.
     */
    private String defaultAnchorFlag = "";

    @Override
    protected Integer doInBackground(String... param) {
        // Exactly five parameters are required, in this order: anchor flag, channel ID, program
        // ID, program name and file path. Any other count returns -31 without uploading.
        if (param == null || param.length != 5) {
            KLog.d("参数格式不正确");
            return -31;
        }

        String filePath = "";
        try {
            defaultAnchorFlag = param[0];
            channelId = param[1];
            programId = param[2];
            programName = param[3];
            filePath = param[4];

            KLog.d("主播标记：" + defaultAnchorFlag + "，频道ID：" + channelId
                    + "，节目ID：" + programId + "，节目名称：" + programName + "，剧照路径：" + filePath);
        } catch (Exception e) {
            KLog.d(e.getMessage());
        }

        // The 0 returned below only means the parameters were taken. An empty path also returns 0,
        // and the upload's outcome arrives only through the CompletionHandler.
        uploadPic(filePath);

        return 0;
    }

    private void uploadPic(final String filePath) {

        // With an empty path nothing is uploaded and no failure event is recorded.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        KLog.d("图片路径：" + filePath);

        UploadManager.getInstance().put(filePath, new CompletionHandler() {

            @Override
            public void complete(int responseCode, Response response) {
                // A null response is only logged; no behavior event is recorded for it.
                if (response == null) {
                    KLog.d("UPLOAD_SUCCEED response==null");
                    return;
                }

                if (!response.isSucceed()) {
                    // 上传失败，记录埋点
                    KLog.d("上传失败:" + response.getException());
                    extendFailedEventBehavior(response.getException().getMessage(), filePath);
                    return;
                }

                // A response that succeeded but has no file path is handled like a failure, and
                // its body's string form becomes the error code.
                UploadDirectBean uploadDirectBean = (UploadDirectBean) response.get();
                if (uploadDirectBean == null || TextUtils.isEmpty(uploadDirectBean.getFilepath())) {
                    // 上传失败，记录埋点
                    KLog.d("上传失败:" + response.get());
                    extendFailedEventBehavior(String.valueOf(response.get()), filePath);
                    return;
                }

                String stills = uploadDirectBean.getFilepath(); // 获取剧照地址
                KLog.d("剧照返回地址：" + stills);

                // 上传成功
                AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_UPLOADSTILLS, 0, "上传剧照");

                // Exact string match: "2" sends the address to the program-still endpoint, and
                // every other flag sends it to the channel stream-info endpoint.
                if ("2".equals(defaultAnchorFlag)) {
                    // 默认主播
                    KLog.d("默认主播更新节目剧照");
                    updateStill(stills);
                } else {
                    // 普通主播
                    KLog.d("普通主播更新源剧照");
                    setAnchorChannelLiveStreamInfo(stills);
                }

            }
        });
    }

    private void extendFailedEventBehavior(final String errorCode, final String filePath) {
        // Runs on BackgroudTaskManager because InetAddress.getByName below may block on a DNS
        // lookup.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String fileWidthHeight = " 文件宽高:" + ClipPictureActivity.getImageFileWidthAndHeight(filePath);
                String domainName = getUploadUrl();
                if (!TextUtils.isEmpty(domainName)) {
                    try {
                        String domainTemp = domainName.toLowerCase();
                        if (domainTemp.startsWith("https://") || domainTemp.startsWith("http://")) {
                            domainTemp = domainTemp.replace("https://", "").replace("http://", "");
                        }

                        int slashIndex = domainTemp.indexOf("/");
                        if (slashIndex != -1) {
                            domainTemp = domainTemp.substring(0, slashIndex);
                        }

                        int index = domainTemp.indexOf(":");
                        if (index != -1) {
                            domainTemp = domainTemp.substring(0, index);
                        }

                        // 解析成功时上报IP地址，否则上报原地址
                        InetAddress inetAddress = InetAddress.getByName(domainTemp);
                        // When lookup succeeds, the IP replaces the configured URL. If it throws
                        // UnknownHostException, domainName keeps the full original URL, not the
                        // stripped host.
                        domainName = inetAddress.getHostAddress();
                        KLog.d("IP地址为：" + domainName);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        KLog.d("域名解析出错");
                    }
                } else {
                    KLog.d("传入域名为空");
                }

                domainName = " 上传地址:" + domainName;
                String extendData = "上传剧照" + fileWidthHeight + domainName;
                KLog.d("上传剧照失败的描述：" + extendData);
                AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_UPLOADSTILLS, -1, errorCode, extendData);
            }
        });
    }

    /**
     * Returns the empty string when no upload URL is configured, which skips the lookup above.
     */
    private String getUploadUrl() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "");
    }



    /**
     * 普通主播更新节目剧照
     *
     * @param stills 剧照地址
     */
    private void setAnchorChannelLiveStreamInfo(String stills) {
        // Request code 0 marks this call so that responseListener records it under E_ACLSINFO.
        Request request = HttpRequestManager.getInstance().createSetAnchorChannelLiveStreamInfo();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("id", programId));
        params.add(new NameValuePair("liveName", programName));
        params.add(new NameValuePair("stills", stills));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * 默认主播上传节目剧照
     *
     * @param picUrl 剧照地址
     */
    private void updateStill(String picUrl) {
        // Request code 1 marks this call so that responseListener records it under E_UPSTILLS.
        Request request = HttpRequestManager.getInstance().createUpdateProgramStills();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("picUrl", picUrl));

        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
    }

    /**
     * Shared by both update requests. onSucceed switches on the request code they were queued
     * with.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:what=" + what + "\n response=" + response);

            BaseRespBean bean = response.get();
            // A response with no body ends here without recording any event.
            if (bean == null) {
                return;
            }
            // Request codes other than 0 and 1 are ignored.
            switch (what) {
                case 0: { // 普通主播更新剧照
                    if (bean.isSuccess()) {
                        KLog.d("普通主播更新源剧照成功");
                        AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_ACLSINFO, 0, "修改主播源名称和剧照");
                    } else {
                        KLog.d("普通主播更新源剧照失败：" + bean.getMessage());
                        AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_ACLSINFO, bean.getState(), bean.getMessage(), "修改主播源名称和剧照");
                    }

                    break;
                }
                case 1: { // 默认主播更新剧照
                    if (bean.isSuccess()) {
                        KLog.d("默认主播更新节目剧照成功");
                        AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_UPSTILLS, 0, "主播修改节目剧照接口");
                    } else {
                        KLog.d("默认主播更新节目剧照失败：" + bean.getMessage());
                        AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_UPSTILLS, bean.getState(), bean.getMessage(), "主播修改节目剧照接口");
                    }

                    break;
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures are only logged; no failure event is recorded for either request.
            Exception exception = response.getException();
            KLog.d("http request failed, responseCode:" + response.responseCode() + " | exception:" + exception.getMessage());
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
        }
    };
}
