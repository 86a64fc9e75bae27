/*
 * Runs the shout-for-red-envelope screen. It builds lottery URLs from templates stored in
 * SettingDao, signs them with an MD5 digest and posts them through HttpRequestManager. Results
 * come back through the caller's listener, a dialog or toast, or messages on the BaseHandler.
 * handleIatResult sends the spoken key and then uploads the recording at saveFilePath, which
 * startPlayerShout and stopPlayerShout also replay. All three requests pass through the static
 * getPreferUrl and getMD5SignedUrl, so template choice and signing rules are shared.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.GalnefenMediaPlayerManager;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WinDialogView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.ui.activity.BaseDetailFragment;
import com.elnenix.yangfan.upload.storage.UploadManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BizShoutRedEnvelopesAct extends BaseActivityBiz {
    /**
     * Sent by handleIatResult with the parsed ShakeLotteryBean as payload; MSG_SHOUT_ERROR_BACK
     * carries no payload and means the request failed or its body was not parsed.
     */
    public static final int MSG_SHOUT_RESULT_BACK = 10000;
    public static final int MSG_SHOUT_ERROR_BACK = 10004;
    /**
     * Payload is true when playback of the recording starts and false when it completes or is
     * stopped.
     */
    public static final int MSG_SHOUT_ISPLAYING_BACK = 10005;
    private final String LOTTERY_FORMAT_URL = "{baseUrl}/app/yf/lottery?accesstoken={0}&wid={1}";
    private final String CHECK_LOTTERY_FORMAT_URL = "{baseUrl}/app/yf/checklottery?accesstoken={0}&wid={1}";
    /**
     * Path of the recorded shout; set by the caller before handleIatResult can upload it or
     * startPlayerShout can play it, and both skip it when empty.
     */
    private String saveFilePath;

    private Activity mActivity;

    public BizShoutRedEnvelopesAct(BaseHandler handler, Activity activity) {
        super(handler);
        mActivity = activity;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * Picks the template with getPreferUrl, fills the token from the stored OAuth token, removes
     * the key placeholder and appends wid: a template ending "?accesstoken={0}&key={1}" with token
     * T and wid 5 becomes "...?accesstoken=T&wid=5", still unsigned.
     */
    public String getLotteryUrl(int wid) {
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_URL, "");
        KLog.d("wid: " + wid + "  url:" + url);

        String url1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_SIGN_URL, "");
        KLog.d("url1:" + url1);

        url = getPreferUrl(url, url1);
        url = url.replace("accesstoken={0}", String.format("accesstoken=%s", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        url = url.replace("&key={1}", "");
        url += "&wid=" + wid;
        return url;
    }

    /**
     * Same steps as getLotteryUrl plus wheel_type=3; replace rewrites every occurrence of
     * "lottery" in the template, not only the first.
     */
    public String getCheckLotteryUrl(int wid) {
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_URL, "");
        KLog.d("wid: " + wid + "  url:" + url);

        String url1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_SIGN_URL, "");
        KLog.d("url1:" + url1);

        url = getPreferUrl(url, url1);
        url = url.replace("lottery", "checklottery");
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        url = url.replace("accesstoken={0}", String.format("accesstoken=%s", token));
        url = url.replace("&key={1}", "");
        url += "&wid=" + wid;
        // getMD5SignedUrl signs only accesstoken, wid and key, so wheel_type travels outside the
        // signature.
        url += "&wheel_type=3";

        return url;
    }

    /**
     * listener.onValidInteractive(wid) fires only when all three state checks pass; every other
     * outcome, network failure included, is only logged and the listener hears nothing.
     */
    public void checkRedPacket(final int wid, final BaseDetailFragment.PickUpRedPacketListener listener) {
        String url = getCheckLotteryUrl(wid);
        KLog.d("url: " + url);
        url = getMD5SignedUrl(url);
        KLog.d("url signed: " + url);
        final BeanJsonRequest<CheckLotteryBean> request = new BeanJsonRequest<>(url, RequestMethod.POST, CheckLotteryBean.class);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<CheckLotteryBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<CheckLotteryBean> response) {
                CheckLotteryBean lotteryBean = response.get();
                // -9527 is CheckLotteryBean's default, so a body without code fails; a missing
                // wheel_state stays 0 and fails, while a missing wheel_record_state stays 0 and
                // passes.
                if (lotteryBean != null && lotteryBean.getCode() != -9527 && lotteryBean.getWheel_state() == 1
                        && lotteryBean.getWheel_record_state() >= 0) {
                    if (listener != null) {
                        listener.onValidInteractive(wid);
                    }
                } else {
                    KLog.d("checkRedPacket onSucceed state is invalid");
                }
            }

            @Override
            public void onFailed(int what, Response<CheckLotteryBean> response) {
                KLog.d("checkRedPacket onFailed");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * A parsed body whose code is not -9527 opens a WinDialogView and reports
     * onSuccessLottery(true); anything else shows a network-error toast and never calls the
     * listener.
     */
    public void pickUpRedPacket(final int wid, final BaseDetailFragment.PickUpRedPacketListener listener) {
        String url = getLotteryUrl(wid);
        KLog.d("url: " + url);
        url = getMD5SignedUrl(url);
        KLog.d("url signed: " + url);
        final BeanJsonRequest<ShakeLotteryBean> request = new BeanJsonRequest<>(url, RequestMethod.POST, ShakeLotteryBean.class);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<ShakeLotteryBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ShakeLotteryBean> response) {
                ShakeLotteryBean lotteryBean = response.get();
                if (lotteryBean != null && lotteryBean.getCode() != -9527) {
                    WinDialogView winDialogView = new WinDialogView(mActivity);
                    winDialogView.show(lotteryBean, lotteryBean.getYfname());
                    if (listener != null) {
                        listener.onSuccessLottery(true);
                    }
                } else {
                    showToast("网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailed(int what, Response<ShakeLotteryBean> response) {
                KLog.i("respCode:" + response.responseCode() + " | exception:" + (response.getException() == null ? "" : response.getException().getMessage()));

                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onFinish(int what) {
                KLog.i("what:" + what);
            }
        });
    }

    /**
     * Overwritten by each handleIatResult call; the earlier request is not cancelled.
     */
    private Request<ShakeLotteryBean> request;

    /**
     * Unlike getLotteryUrl, fills the key placeholder with the encoded shout text and appends no
     * wid of its own. A parsed reply is always posted as MSG_SHOUT_RESULT_BACK; when it has a yfid
     * and a recording path is set, the recording is uploaded with the key, whether code was 0, and
     * its length in seconds.
     */
    public void handleIatResult(final String key) {
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_URL, "");
        KLog.d("key: " + key + "  url:" + url);

        String url1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_SIGN_URL, "");
        KLog.d("url1:" + url1);

        url = getPreferUrl(url, url1);
        url = url.replace("accesstoken={0}", String.format("accesstoken=%s", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        try {
            // A space becomes "+" and non-ASCII text becomes %XX bytes; every Java runtime must
            // support UTF-8, so the catch should not run, and if it did the {1} placeholder would
            // stay in the URL.
            url = url.replace("key={1}", String.format("key=%s", URLEncoder.encode(key, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        KLog.d("url: " + url);
        url = getMD5SignedUrl(url);
        KLog.d("url signed: " + url);
        request = new BeanJsonRequest<>(url, RequestMethod.POST, ShakeLotteryBean.class);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<ShakeLotteryBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ShakeLotteryBean> response) {
                ShakeLotteryBean lotteryBean = response.get();
                if (lotteryBean != null) {
                    sendMessage(MSG_SHOUT_RESULT_BACK, lotteryBean);

                    if (!TextUtils.isEmpty(lotteryBean.getYfid()) && !TextUtils.isEmpty(saveFilePath)) {
                        boolean isSuccess = lotteryBean.getCode() == 0;
                        // -1 means MediaPlayer could not prepare the file, and then nothing is
                        // uploaded; losing shouts are uploaded too, with isSuccess false.
                        int durationSeconds = getWavDuration(saveFilePath);
                        if (durationSeconds >= 0) {
                            UploadManager.getInstance().putShoutKey(saveFilePath, key, isSuccess, durationSeconds, lotteryBean.getYfid());
                        } else {
                            KLog.d("recording unreadable, upload skipped: " + saveFilePath);
                        }
                    }
                } else {
                    KLog.d("lotteryBean = null");
                    sendMessage(MSG_SHOUT_ERROR_BACK);
                }
            }

            @Override
            public void onFailed(int what, Response<ShakeLotteryBean> response) {
                KLog.d("respCode:" + response.responseCode() + " | exception:" + (response.getException() == null ? "" : response.getException().getMessage()));

                sendMessage(MSG_SHOUT_ERROR_BACK);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("what:" + what);
            }
        });
    }

    /**
     * Lifecycle hooks required by BaseActivityBiz; all four are empty.
     */
    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * 获取优先使用的url：preUrl已配置且（签名公钥已配置或curUrl为空）时使用preUrl，否则使用curUrl
     */
    public static String getPreferUrl(String curUrl, String preUrl) {
        KLog.i("signed lottery url1:" + curUrl + " url2:" + preUrl);
        String curShakeKey = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_SIGN_PUBLIC_KEY, "");
        String resultUrl = null;
        // With curUrl A and preUrl B: a stored public key gives B, no key gives A, an empty curUrl
        // gives B. An empty preUrl leaves resultUrl null, so curUrl is returned even if it is
        // empty too.
        if (!TextUtils.isEmpty(preUrl) && (!TextUtils.isEmpty(curShakeKey) || TextUtils.isEmpty(curUrl))) {
            resultUrl = preUrl;
        }
        if (TextUtils.isEmpty(resultUrl)) {
            resultUrl = curUrl;
        }
        KLog.i("signed lottery prefer url:" + resultUrl);
        return resultUrl;
    }

    /**
     * Only accesstoken, wid and key with non-empty values are signed: sorted by name, joined with
     * &, followed by shake_appkey=<public key>, MD5-hashed and upper-cased. The url comes back
     * unchanged when it is empty, lacks '?', no public key or app id is stored, or no signable
     * parameter is found. Values are hashed as they appear, so key is signed in encoded form.
     */
    public static String getMD5SignedUrl(String url) {
        String pubKey = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_SIGN_PUBLIC_KEY, "");
        String appId = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOUT_KEY_SIGN_APPID, "");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pubKey) || TextUtils.isEmpty(appId)) {
            return url;
        }
        int splitIndex = url.indexOf("?");
        if (splitIndex == -1) {
            return url;
        }
        String unSignedPreUrl = url.substring(0, splitIndex);
        String unSignedSuffix = url.substring(splitIndex + 1);
        KLog.i("signed lottery api path: " + unSignedPreUrl + "  params: " + unSignedSuffix);
        String[] unSignedSuffixArr = unSignedSuffix.split("&");
        List<NameValuePair> params = new ArrayList<>();
        if (unSignedSuffixArr != null && unSignedSuffixArr.length > 0) {
            for (int i = 0; i < unSignedSuffixArr.length; i++) {
                String param = unSignedSuffixArr[i];
                splitIndex = param.indexOf("=");
                if (splitIndex != -1) {
                    String key = param.substring(0, splitIndex);
                    String values = param.substring(splitIndex + 1);
                    // A parameter without '=' or with nothing after it is skipped.
                    if (!TextUtils.isEmpty(values) && ("accesstoken".equals(key) || "wid".equals(key) || "key".equals(key))) {
                        params.add(new NameValuePair(key, values));
                    }
                }
            }
        }
        StringBuilder paramsStr = new StringBuilder();
        if (params.size() > 0) {
            // String order puts accesstoken before key before wid, and Collections.sort is stable
            // so a repeated name keeps its URL order; "?wid=5&accesstoken=T" yields
            // "accesstoken=T&wid=5".
            Collections.sort(params, new Comparator<NameValuePair>() {
                @Override
                public int compare(NameValuePair nameValuePair, NameValuePair t1) {
                    return nameValuePair.getName().compareTo(t1.getName());
                }
            });
            for (NameValuePair nameValuePair : params) {
                paramsStr.append("&").append(nameValuePair.getName()).append("=").append(String.valueOf(nameValuePair.getValue()));
            }
            // Removes the '&' written before the first pair; params is non-empty here, so index 0
            // exists.
            paramsStr.deleteCharAt(0);
            KLog.d("signed lottery api sorted paramsStr:" + paramsStr.toString());
            String shakeSignStr = paramsStr.toString() + "&shake_appkey=" + pubKey;
            shakeSignStr = MD5.getMD5Code(shakeSignStr).toUpperCase();
            KLog.d("signed lottery api signStr:" + shakeSignStr);
            paramsStr.append("&shake_sign=").append(shakeSignStr).append("&shake_appid=").append(appId);

            // Appended to the full original url, so unsigned parameters such as wheel_type stay in
            // the request.
            url += "&shake_sign=" + shakeSignStr + "&shake_appid=" + appId;
            return url;
        } else {
            return url;
        }
    }

    /**
     * Stopping first also sends the false playing state; overridePendingTransition must follow
     * finish() directly to replace the exit animation.
     */
    public void doBack() {
        stopPlayerShout();
        mActivity.finish(); // 关闭窗口
        mActivity.overridePendingTransition(0, R.anim.bottom_menu_window_out_anim);
    }

    public void startPlayerShout() {
        if (TextUtils.isEmpty(getSaveFilePath())) {
            showToast("获取不到音频文件地址");
            return;
        }
        // Registered before playback starts so the end of the clip reports false to the screen.
        GalnefenMediaPlayerManager.getInstance(mActivity).setOnCompletionListener(new GalnefenMediaPlayerManager.OnGalnefenCompletionListener() {
            @Override
            public void onCompletion() {
                sendMessage(MSG_SHOUT_ISPLAYING_BACK, false);
            }
        });
        GalnefenMediaPlayerManager.getInstance(mActivity).startPlayVoice(getSaveFilePath(), false);
        sendMessage(MSG_SHOUT_ISPLAYING_BACK, true);
    }

    public void stopPlayerShout() {
        // false is sent even when nothing was playing, so this also resets the play state.
        GalnefenMediaPlayerManager.getInstance(mActivity).stopPlayVoice();
        sendMessage(MSG_SHOUT_ISPLAYING_BACK, false);
    }

    /**
     * Returns the file length in seconds, rounded up: 2100 ms gives 3, or -1 when the file cannot
     * be prepared. The player is released on every call.
     */
    private int getWavDuration(String filePath) {
        int durationSeconds;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return -1;
        }
        // Dividing by 1000.0 keeps the fraction for ceil; integer division would turn 2100 ms into
        // 2.
        durationSeconds = (int) Math.ceil(player.getDuration() / 1000.0);
        KLog.d("duration: " + durationSeconds);
        player.stop();
        player.release();
        return durationSeconds;
    }

    public static class CheckLotteryBean {
        @JSONField(name = "code")
        private int code = -9527;

        @JSONField(name = "msg")
        private String msg;

        @JSONField(name = "wid")
        private int wid;

        @JSONField(name = "wheel_state")
        private int wheel_state;

        @JSONField(name = "wheel_record_state")
        private int wheel_record_state;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getWid() {
            return wid;
        }

        public void setWid(int wid) {
            this.wid = wid;
        }

        public int getWheel_state() {
            return wheel_state;
        }

        public void setWheel_state(int wheel_state) {
            this.wheel_state = wheel_state;
        }

        public int getWheel_record_state() {
            return wheel_record_state;
        }

        public void setWheel_record_state(int wheel_record_state) {
            this.wheel_record_state = wheel_record_state;
        }
    }
}
