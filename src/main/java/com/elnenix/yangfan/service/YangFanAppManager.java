/*
 * Runs app start-up commands from one process-wide instance. startCommand maps an integer code to
 * a log line, a runnable queued on BackgroudTaskManager, a behavior-collection call, or cancelling
 * the record-number timer. The record-number check is a loop split between MyCountDownTimer and
 * getRecordNumRunnable. When the timer finishes it queues the runnable, the runnable posts a
 * request built from values stored in SPUtil, and the request's onFinish restarts the timer while
 * getRecordNumTimer is still set. A successful response writes timeNo and computerMark back to
 * SPUtil for the next request and broadcasts a positive totalCount.
 */
package com.elnenix.yangfan.service;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

public class YangFanAppManager {

    public static final int COMMAND_INIT_SYSTEMPARAMS = 1;
    public static final int COMMAND_INIT_COLUMNDATA = 2;
    public static final int COMMAND_INIT_STARTUP_PICS = 3;
    public static final int COMMAND_UPLOAD_CONTRACT_INFO = 4;
    public static final int COMMAND_GET_ALIRECORD_NUM = 5;
    public static final int COMMAND_STOP_GET_ALIRECORD_NUM = 6;
    public static final int COMMAND_RESET_GET_ALIRECORD_NUM = 7;
    public static final int COMMAND_INIT_APPCONF_DATA = 8;
    public static final int COMMAND_INIT_POPULARSEARCH_DATA = 9;
    public static final int COMMAND_DOWNLOAD_BOOT_ADS = 10;

    private static YangFanAppManager mInstance = null;

    private YangFanAppManager() {

    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static YangFanAppManager getInstance() {
        if (mInstance == null) {
            synchronized (YangFanAppManager.class) {
                if (mInstance == null) {
                    mInstance = new YangFanAppManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Timer that drives the repeating record-number check. Null means the loop is stopped, and
     * both the stop command and the request's onFinish read it.
     */
    private MyCountDownTimer getRecordNumTimer = null;
    /**
     *  启动初始化命令服务
     *
     * @param command 命令项
     */
    public void startCommand(int command) {
        // A code that matches no case falls out of the switch and does nothing.
        switch (command) {
            case COMMAND_INIT_SYSTEMPARAMS:
                KLog.i("初始化系统参数");
                // The parameter load is only queued here, so printPhoneInfo on the next line runs
                // on the caller's thread without waiting for it.
                BackgroudTaskManager.getInstance().execute(new InitSystemParamsRunnable());
                ToolPhoneInfo.printPhoneInfo();
                break;
            case COMMAND_INIT_COLUMNDATA:
                KLog.i("初始化栏目数据");
                break;
            case COMMAND_INIT_STARTUP_PICS:
                KLog.i("初始化启动图数据");
                BackgroudTaskManager.getInstance().execute(new InitBootImgDataRunnable());
                break;
            case COMMAND_UPLOAD_CONTRACT_INFO:
                KLog.i("上传合约机信息");
                CollectBehaviorManager.getInstance().collectContractsAction();
                break;
            case COMMAND_STOP_GET_ALIRECORD_NUM:
                KLog.i("停止获取阿里推荐是否有新数据");
                // Nulling the field also stops a request already in flight from continuing the
                // loop, because onFinish restarts the timer only when this field is non-null.
                if (getRecordNumTimer != null) {
                    getRecordNumTimer.cancel();
                    getRecordNumTimer = null;
                }
                break;
            case COMMAND_INIT_APPCONF_DATA:
                BackgroudTaskManager.getInstance().execute(new InitAppConfDataRunnable());
                break;
            case COMMAND_INIT_POPULARSEARCH_DATA:
                BackgroudTaskManager.getInstance().execute(new InitPopularSearchDataRunnable());
                break;
            case COMMAND_DOWNLOAD_BOOT_ADS:
                BackgroudTaskManager.getInstance().execute(new InitBootAdsDataRunnable());
                break;
        }
    }

    /**
     * Count-down whose end action queues getRecordNumRunnable, while each tick is only logged. The
     * span and interval come from whoever constructs it.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            KLog.i("onFinish");
            BackgroudTaskManager.getInstance().execute(getRecordNumRunnable);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 4999 ms logs 4.
            KLog.i("onTick " + millisUntilFinished / 1000);
        }
    }

    /**
     * Builds and sends one request. It does not repeat by itself; the repeat comes from restarting
     * getRecordNumTimer in the listener's onFinish.
     */
    private Runnable getRecordNumRunnable = new Runnable() {

        @Override
        public void run() {
            KLog.i("阿里推荐是否有新数据检查");
            // The version is parsed from the fixed string 2.9, which is above 2, so the early
            // return below is not taken.
            float ssoVersion = Float.parseFloat("2.9");
            if (ssoVersion <= 2) {
                return;
            }
            Request request = HttpRequestManager.getInstance().createGetRecordNum();
            List<NameValuePair> paramList = new ArrayList<>();
            paramList.add(new NameValuePair("businessType", 1));
            JSONObject businessParams = new JSONObject();
            // The user id is the stored user id when an OAuth token is saved, and otherwise the
            // device's Android id, so a device without a login still sends an id.
            String userId = "";
            String oAuthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            if (!TextUtils.isEmpty(oAuthToken)) {
                userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            } else {
                userId = DeviceRootHelper.getInstance().getAndroid_id(AppApplication.getApp());
            }
            // Paging state falls back to "0", 0 and 0 on first run. timeNo and computerMark are
            // written back by a successful response, while ali_index is not written in this
            // method.
            String timeNo = (String) SPUtil.get(AppApplication.getApp(), "ali_timeNo", "0");
            long computerMark = (long) SPUtil.get(AppApplication.getApp(), "ali_computerMark", 0L);
            int idx = (int) SPUtil.get(AppApplication.getApp(), "ali_index", 0);
            int size = 8;
            businessParams.put("userId", userId);
            businessParams.put("scnCode", "mingle");
            businessParams.put("timeNo", timeNo);
            businessParams.put("computerMark", computerMark);
            businessParams.put("idx", idx);
            businessParams.put("size", size);
            KLog.i("businessParam: " + businessParams.toString());
            // The whole business object goes in as a single parameter value, next to businessType
            // 1.
            paramList.add(new NameValuePair("businessParam", businessParams));
            HttpRequestManager.addRequestParams(request, paramList);

            // The what value 202 is passed back to each listener callback, and none of them reads
            // it.
            HttpRequestManager.getInstance().addToRequestQueue(202,
                    request, new OnResponseListener<BaseRespBean>() {

                        @Override
                        public void onStart(int what) {
                            KLog.i("start http request");
                        }

                        @Override
                        public void onSucceed(int what, Response<BaseRespBean> response) {
                            KLog.i("接口调用成功");
                            BaseRespBean respBean = response.get();
                            // A null body ends the handler without touching stored state.
                            if (respBean == null) {
                                return;
                            }
                            if (respBean.isSuccess()) {
                                KLog.i("respBean data: " + respBean.getData());
                                try {
                                    JSONObject jObj = JSON.parseObject(respBean.getData());
                                    // fastjson's getLong returns null for a missing key, so a
                                    // response without computerMark leaves stored state unchanged.
                                    // getIntValue below yields 0 for missing keys instead.
                                    if (jObj == null || jObj.getLong("computerMark") == null) {
                                        return;
                                    }
                                    String timeNo = jObj.getString("timeNo");
                                    long computerMark = jObj.getLong("computerMark");
                                    int totalCount = jObj.getIntValue("totalCount");
                                    int businessType = jObj.getIntValue("businessType");
                                    // State is stored only for businessType 1, the type that was
                                    // sent, and a missing type reads as 0 and is ignored. Example:
                                    // {timeNo:"t2",computerMark:5,totalCount:3,businessType:1}
                                    // stores t2 and 5, then broadcasts type 1 with count 3; with
                                    // totalCount 0 it stores but does not broadcast.
                                    if (businessType == 1) {
                                        SPUtil.put(AppApplication.getApp(), "ali_timeNo", timeNo);
                                        SPUtil.put(AppApplication.getApp(), "ali_computerMark", computerMark);
                                        if (totalCount > 0) {
                                            BroadcastHelper.sendALiRecordNumChangeBroadcast(AppApplication.getApp(), 1, totalCount);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Malformed data is logged and dropped, leaving stored state
                                    // as it was.
                                    KLog.i("JSONException " + e.getLocalizedMessage());
                                }

                            }
                        }

                        @Override
                        public void onFailed(int what, Response<BaseRespBean> response) {
                            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                        }

                        @Override
                        public void onFinish(int what) {
                            KLog.i("onFinish http request");
                            // Runs after both success and failure, so the loop continues either
                            // way. Cancelling before start restarts a timer that may still be
                            // counting from its full span.
                            if (getRecordNumTimer != null) {
                                getRecordNumTimer.cancel();
                                getRecordNumTimer.start();
                            }
                        }
                    });
        }
    };
}
