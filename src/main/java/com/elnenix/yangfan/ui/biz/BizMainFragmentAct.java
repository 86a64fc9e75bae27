/*
 * Holds the main screen's background logic and reports back to its handler through sendMessage
 * codes, so the UI only reacts to codes. On every resume it checks for a new app version and
 * fetches the homepage ads, unless a quit was requested. A version check first calls the upgrade
 * endpoint, which saves or clears the cached version settings, and then reads those settings on a
 * background thread to decide whether to show the new-version dialog. Notices follow a similar
 * path: getNoticeMessage stores the fetched notice in noticeBean, and showDialog later shows it at
 * most once per id. Push payloads are kept in notificationData until showJPushNotification's
 * dialog is dismissed.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.ActivityMgr;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.HomepageAdDetailBean;
import com.elnenix.yangfan.http.bean.NoticeBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.ui.activity.XingeNoticeClickActivity;
import com.elnenix.yangfan.version.CheckNewVersionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle hooks are called from the owning activity; the two-argument constructor must be used,
 * because onActivityCreate and the dialogs dereference mContext.
 */
public class BizMainFragmentAct extends BaseActivityBiz {
    /**
     * Set only by the two-argument constructor; used for receiver registration, shared
     * preferences, toasts and dialogs.
     */
    private Context mContext;
    private String currentTag = "";

    /**
     * Becomes true once the upgrade endpoint answers successfully; after that, resumes skip the
     * network call and only re-read the cached version settings.
     */
    public boolean isVersionUpdateGet = false;

    /**
     * Message codes passed to sendMessage. CLOSE_MAIN_PAGE is sent on a resume after a quit
     * request and on the exit broadcast, SHOW_NEW_VERSION_DIALOG by checkNewVersionThread, and
     * LOAD_DATA_SUCCESS after a new notice is stored.
     */
    public static final int HANDLER_MSG_CLOSE_MAIN_PAGE = 2;
    public static final int HANDLER_MSG_SHOW_NEW_VERSION_DIALOG = 3;
    public static final int LOAD_DATA_SUCCESS = 4;
    public static final int MSG_AUTO_CLOSE_POP_AD = 5;

    /**
     * Static, so the flag is shared by all instances; it is consumed and reset by the next
     * onActivityResume.
     */
    public static boolean isQuitApp = false;

    /**
     * Holds the scheduled upgrade-check runnable so cancelCheckVersionTry can remove it before it
     * runs.
     */
    private Runnable newVersionRetry = null;

    public BizMainFragmentAct(BaseHandler mHandler) {
        super(mHandler);
    }

    public BizMainFragmentAct(BaseHandler mHandler, Context context) {
        this(mHandler);
        this.mContext = context;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {
        // Example: on the first resume isVersionUpdateGet is false, so the network check runs;
        // once it has succeeded, later resumes go straight to checkNewVersionThread. The ad
        // request is made on every resume that is not a quit.
        if (!isQuitApp) {
            KLog.d("onResume，尝试弹出新版本对话框");
            if (!isVersionUpdateGet) {
                checkUpgrade();
            } else {
                checkNewVersionThread();
            }
            getHomePageAdsData();
        } else {
            // The flag is cleared before closing, so a later instance is not closed as well.
            isQuitApp = false;
            sendMessage(HANDLER_MSG_CLOSE_MAIN_PAGE);
        }
    }

    @Override
    public void onActivityCreate() {
        // Runs off the main thread because SettingDao is read. The per-version flag is reset to
        // "false" on each create, so the dialog may appear again; e.g. a cached version "2.1"
        // gives the key "has_shown_version_dialog_2.1", and an empty cache gives the bare prefix.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String serverVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
                SPUtil.put(mContext
                        , "has_shown_version_dialog_" + serverVersion, "false");
            }
        });

        // Registered here and unregistered in onActivityDestory; both must stay paired, or the
        // receiver would outlive the screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elnenix.yangfan.action.exit.activity");
        mContext.registerReceiver(broadcastReceiver, intentFilter);

        // Reports the open_client credits task once per create.
        CreditsTaskHelper.doTask(TaskType.open_client); // 完成活动任务
    }

    @Override
    public void onActivityDestory() {
        // Removes a pending upgrade check so it does not fire after the screen is destroyed.
        cancelCheckVersionTry();
        mContext.unregisterReceiver(broadcastReceiver);
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * 检测版本更新
     */
    public void checkUpgrade() {
        KLog.i("BEGIN");

        // The runnable builds the upgrade request with the local version and the package name,
        // then queues it with what=1 and updateCheckListener.
        newVersionRetry = new Runnable() {

            @Override
            public void run() {
                KLog.i("启动页面版本检查接口");
                Context ctx = AppApplication.getApp().getApplicationContext();
                Request<BaseRespBean> request = HttpRequestManager.getInstance().createUpgradeRequest();
                String localVersion = CheckNewVersionManager.getLocalVersion();
                KLog.i("localVersion=" + localVersion);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new NameValuePair("version", localVersion));
                params.add(new NameValuePair("appName", ctx.getPackageName()));
                HttpRequestManager.addRequestParams(request, params);

                HttpRequestManager.getInstance().addToRequestQueue(1
                        , request, updateCheckListener);
            }
        };
        // Scheduled with zero delay rather than run inline; the reference kept in newVersionRetry
        // lets cancelCheckVersionTry drop it if it has not run yet.
        postDelayed(newVersionRetry, 0);
        KLog.i("END:");
    }

    /**
     * 取消更新
     */
    public void cancelCheckVersionTry() {
        // The null check makes repeated calls harmless, and clearing the field means a second
        // cancel does nothing.
        if (null != newVersionRetry) {
            removeCallbacks(newVersionRetry);
            newVersionRetry = null;
        }
    }

    /**
     * BizMainFragmentAct 对 upgrade 接口回调的处理
     */
    private OnResponseListener<BaseRespBean> updateCheckListener = new OnResponseListener<BaseRespBean>() {
        /**
         * Start request.
         *
         * @param what what.
         */
        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
        }

        /**
         * Request succeed.
         *
         * @param what     what.
         * @param response response object.
         */
        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
            BaseRespBean bean = response.get();
            // A null body is ignored, so the cached version settings stay as they were.
            if (null == bean) {
                return;
            }
            // Order matters: the response is saved through CheckNewVersionManager before
            // checkNewVersionThread reads the settings back, so the dialog decision sees the new
            // values.
            if (bean.isSuccess()) {
                KLog.i("升级接口返回状态正常,保存配置参数");
                isVersionUpdateGet = true;
                CheckNewVersionManager.onResponseSucc(bean, null, TAG);
                CheckNewVersionManager.autoDownloadWhenWifi(AppApplication.getApp().getApplicationContext());
                checkNewVersionThread();
            } else {
                KLog.i(BizRegister.getErrorMsg(bean.getState(), "服务端没有新版本"));
                KLog.i("清空本地缓存的版本信息");
                // A non-success state clears all cached version fields and resets the force flag
                // to "0". checkNewVersionThread then reads an empty server version and no force.
                SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
            }
        }

        /**
         * Request failed.
         *
         * @param what     what.
         * @param response response.
         */
        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Object exception = response.getException();
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        /**
         * Finish request.
         *
         * @param what what.
         */
        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
        }
    };

    private void checkNewVersionThread() {
        BackgroudTaskManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Only the exact string "1" counts as a forced update; the default "0" and any
                // other value do not.
                String force = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                boolean isForce = "1".equals(force);
                String serverVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
                String hasShowed = (String) SPUtil.get(AppApplication.getApp().getApplicationContext()
                        , "has_shown_version_dialog_" + serverVersion, "false");
                KLog.d("hasShowed=" + hasShowed + "|force=" + isForce);

                if (CheckNewVersionManager.hasNewVersion()) {
                    // This reduces to isForce || hasShowed equals "false". Example: force "0" and
                    // hasShowed "true" sends nothing, while force "1" sends the dialog code
                    // whatever the flag says.
                    if (isForce || (!isForce && "false".equals(hasShowed))) {
                        sendMessage(HANDLER_MSG_SHOW_NEW_VERSION_DIALOG);
                    }
                }
            }
        });
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean baseRespBean = response.get();
            // A missing body shows the generic unknown-error toast, unlike the upgrade listener,
            // which stays silent.
            if (baseRespBean == null) {
                ToastUtil.showToast(mContext.getResources().getString(R.string.http_unknown_error));
                return;
            }
            if (baseRespBean.isSuccess()) {
                // noticeBean is replaced by every successful parse, even when the new value has no
                // id. Only a notice with a non-empty id is stored, announced through the event bus
                // and reported with LOAD_DATA_SUCCESS.
                noticeBean = baseRespBean.parseData(NoticeBean.class);
                if (noticeBean != null && !TextUtils.isEmpty(noticeBean.getId())) {
                    MyNoticeDao.getDao().insertPublicNotice(noticeBean);

                    EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
                    sendMessage(LOAD_DATA_SUCCESS);
                }
            } else {
                KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failures are handled without a toast.
            HttpResponseHandler.dealOnFailWithoutToast(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };
    /**
     * Kept so that a new getNoticeMessage call cancels a request still in flight before starting
     * another.
     */
    Request<BaseRespBean> request;

    public void getNoticeMessage() {
        if (request != null) {
            request.cancel();
        }
        request = HttpRequestManager.getInstance().createGetNoticeMessage();
        String saveId = "";
        // Sends the id of the last notice shown by showDialog; this is empty until a notice has
        // been shown.
        saveId = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(), "notice_mseeage_id", "");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", saveId));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    private NoticeBean noticeBean = null;

    public void showDialog() {
        // Shows the pending notice only if its id differs from the saved one. Example: saved "17"
        // and notice "17" returns at once; notice "18" saves "18" before the dialog opens, so the
        // same notice is not shown again even if the dialog is closed without a choice.
        String saveId = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(), "notice_mseeage_id", "");
        if (noticeBean != null && !TextUtils.isEmpty(noticeBean.getId())) {
            KLog.d("sharePrefConstant Id:" + saveId + "NoticeBean Id:" + noticeBean.getId());
            if (!TextUtils.isEmpty(saveId) && saveId.equals(noticeBean.getId())) {
                return;
            }
            if (TextUtils.isEmpty(noticeBean.getId())) {
                return;
            } else {
                SPUtil.put(AppApplication.getApp().getApplicationContext(), "notice_mseeage_id", noticeBean.getId());
            }
            CommonDialog dlg = new CommonDialog(mContext);
            dlg.setMainMessage(noticeBean.getTitle());

            dlg.setCancleButton(new CommonDialog.BtnClickedListener() {

                @Override
                public void onBtnClicked() {
                    // Cancel drops the notice, so a later gotoActivity call does nothing.
                    noticeBean = null;
                }
            }, "取消");
            dlg.setPositiveButton(new CommonDialog.BtnClickedListener() {

                @Override
                public void onBtnClicked() {
                    gotoActivity();
                }
            }, "查看");
            dlg.setDialog();
            dlg.showDialog();
        }
    }

    private void gotoActivity() {
        if (noticeBean != null) {
            // Marks the notice read, announces the change, posts the entry event, and then
            // redirects using the notice's action and share fields.
            MyNoticeDao.getDao().setHasReadTrue(noticeBean.getId(), null);

            EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
            EventBusHelper.postEvent(new ComMsgEvent("entry.notice.from.mainAct", null));
            GotoActivityHelper.doLinkMsgRedirect(mContext, noticeBean.getActionType(), noticeBean.getActionUrl(),
                    noticeBean.getContentId(), noticeBean.getChannelId(), noticeBean.getChannelName(), "",
                    new ShareDataBean(noticeBean.getShareTitle(), noticeBean.getShareContent(), noticeBean.getShareUrl(),
                            noticeBean.getShareImg(), noticeBean.getShareBigImg(), noticeBean.getChannelId(), noticeBean.getContentId()));
        }
        // Cleared in every case, so each notice can be acted on only once.
        noticeBean = null;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exit action is handled; the screen is closed through the handler, not
            // directly.
            String action = intent.getAction();
            if ("com.elnenix.yangfan.action.exit.activity".equals(action)) {
                KLog.d("强制下载，空间不足，关闭页面");
                sendMessage(HANDLER_MSG_CLOSE_MAIN_PAGE);
            }
        }
    };

    private XQInforBean notificationData = null;
    CommonDialog jpushDialog = null;

    public void saveJPushNotification(Bundle bundle) {
        // Only the first payload is kept; later bundles are ignored until the dialog's dismiss or
        // cancel clears notificationData.
        if (notificationData == null) {
            notificationData = XingeNoticeClickActivity.parseJPushData(bundle);
        }
    }

    public void showJPushNotification() {
        if (notificationData != null) {
            // Returns if a push dialog is already showing, so dialogs do not stack.
            if (jpushDialog != null && jpushDialog.isShowing()) {
                return;
            }
            if (jpushDialog == null) {
                // Uses the top activity from ActivityMgr as the dialog's context when there is
                // one, and falls back to mContext otherwise.
                Activity lastActivity = ActivityMgr.getDefault().getLastActivity();
                if (lastActivity != null) {
                    jpushDialog = new CommonDialog(lastActivity);
                } else {
                    jpushDialog = new CommonDialog(mContext);
                }
            }
            jpushDialog.setMessageNew("您收到一条推送消息");
            jpushDialog.setMessageGravity(Gravity.CENTER);
            jpushDialog.setMessage2New(notificationData.getUsefulTitle());
            // Dismiss and cancel both clear the payload and the dialog, so the next
            // saveJPushNotification accepts a new bundle.
            jpushDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notificationData = null;
                    jpushDialog = null;
                }
            });
            jpushDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    notificationData = null;
                    jpushDialog = null;
                }
            }, "取消");
            jpushDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // Only the dialog reference is cleared here; notificationData is passed to
                    // dealXGInfo.
                    jpushDialog = null;
                    XingeNoticeClickActivity.dealXGInfo(notificationData, mContext);
                }
            }, "查看");
            jpushDialog.showDialog();
        }
    }

    private HomepageAdDetailBean popAdBean = null, coreAdBean = null;

    public HomepageAdDetailBean getPopAdBean() {
        return popAdBean;
    }

    public HomepageAdDetailBean getCoreAdBean() {
        return coreAdBean;
    }

    public boolean hasAdShowed(String tag) {
        return false;
    }

    public void getHomePageAdsData() {
        // The cancel sign "requestAds" tags the request; it is queued with what=111 and type 0.
        Request pjRequest = HttpRequestManager.getInstance().createGetHomepageAdsRequest();
        pjRequest.setCancelSign("requestAds");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("type", 0));
        HttpRequestManager.addRequestParams(pjRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(
                111, pjRequest, new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        BaseRespBean baseRespBean = response.get();
                        KLog.d("getHomePageAdsData", "onSucceed");
                        if (baseRespBean == null) {
                            return;
                        }
                        if (baseRespBean.isSuccess()) {
                            final String rows;
                            boolean isPopAdSet = false, isCoreAdSet = false;
                            try {
                                // A JSON error returns early and leaves the previously stored ads
                                // and the event untouched.
                                JSONObject dataObj = JSON.parseObject(baseRespBean.getData());
                                rows = dataObj == null ? null : dataObj.getString("rows");
                            } catch (JSONException e) {
                                KLog.d(TAG, "JSONException：" + e.getLocalizedMessage());
                                return;
                            }
                            // Empty or missing rows also return before the ads are reset or the
                            // event is posted.
                            if (TextUtils.isEmpty(rows)) {
                                return;
                            }
                            List<HomepageAdDetailBean> data = BaseRespBean.parseDataList(HomepageAdDetailBean.class, rows);
                            if (data != null && data.size() > 0) {
                                int strLength = data.size();
                                // only the first two entries are taken into account
                                for (int i = 0; i < strLength && i < 2; i++) {
                                    HomepageAdDetailBean bean = data.get(i);
                                    if (bean != null) {
                                        // Type 1 fills the pop ad and type 2 the core ad; a later
                                        // entry of the same type overwrites an earlier one.
                                        // Example: rows [type 2, type 1, type 1] gives core =
                                        // entry 0 and pop = entry 1, and the third entry is never
                                        // read.
                                        if (bean.getType() == 1) {
                                            popAdBean = bean;
                                            isPopAdSet = true;
                                        }
                                        if (bean.getType() == 2) {
                                            coreAdBean = bean;
                                            isCoreAdSet = true;
                                        }
                                    }
                                }
                            }
                            // An ad type absent from the response is reset to null, so a stale ad
                            // is not shown. The event is posted even when both ads are null.
                            if (!isPopAdSet) {
                                popAdBean = null;
                            }
                            if (!isCoreAdSet) {
                                coreAdBean = null;
                            }
                            EventBusHelper.postEvent(new ComMsgEvent("show.popscrenn.core.ads", null));
                            KLog.d("getHomePageAdsData", "send eventBus");
                        } else {
                            KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        // A failure is only logged, and the ads from the previous successful call
                        // stay in place.
                        KLog.d("getHomePageAdsData", "onFailed");
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                }
        );

    }
}
