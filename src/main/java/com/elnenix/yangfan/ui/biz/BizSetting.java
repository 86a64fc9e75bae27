/*
 * Runs the app-version check for a settings screen and reports results through message codes and
 * toasts. Half a second after the activity is created, checkNewVersion sends the local version and
 * package name in an upgrade request. A good reply goes to CheckNewVersionManager; any other reply
 * clears the cached server-version settings. completeInterface shows toasts only while
 * checkedByManual is true. Version-dialog callbacks and an exit broadcast post CLOSE_ABOUT_PAGE or
 * UPDATE_UI_BY_NEW_VERSION through the inherited sendMessage. Each registerReceiver call needs a
 * matching unregisterReceiver on the same Context.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.version.CheckNewVersionManager;
import com.elnenix.yangfan.version.NewVersionDialogCallback;
import com.elnenix.yangfan.version.UpdateIfNewVersionCallback;

import java.util.ArrayList;
import java.util.List;

public class BizSetting extends BaseActivityBiz implements UpdateIfNewVersionCallback,NewVersionDialogCallback {

    /**
     * The code that receives messages from the inherited sendMessage must use these same values.
     */
    public static final int CLOSE_ABOUT_PAGE = 1; // 关闭页面
    public static final int SHOW_NEW_VERSION_DIALOG = 16; // 显示新版本对话框
    public static final int UPDATE_UI_BY_NEW_VERSION = 17; // UI联动

    /**
     * if checked by manual,be set true
     */
    private boolean checkedByManual = false;

    // 服务端版本校验接口
    private Request<BaseRespBean> request;
    /**
     * True from the listener's onStart until its onFinish, and checkNewVersion does not queue a
     * request while it is true.
     */
    private boolean isChecking = false; // 是否检查中
    private OnResponseListener<BaseRespBean> listener;

    // 广播
    private MyBroadCastReceiver receiver;

    /**
     * This setter and doClickEventifNewVersion are the only places that change the flag, so once
     * it is true, later automatic checks show toasts too.
     */
    public void setCheckedByManual(boolean checkedByManual) {
        this.checkedByManual = checkedByManual;
    }

    public BizSetting(BaseHandler handler) {
        super(handler);
    }

    /**
     * 注册广播接收者
     */
    public void registerReceiver(Context context) {
        // Each call replaces the field, so call this once before each unregisterReceiver, or the
        // earlier receiver can no longer be unregistered.
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action string reach onReceive, so the sender must use
        // the same text.
        filter.addAction("com.elnenix.yangfan.action.exit.activity");
        context.registerReceiver(receiver, filter);
    }

    /**
     * 注销广播接收者
     */
    public void unregisterReceiver(Context context) {
        // Setting the field to null makes a second call do nothing, because
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * 检查新版本
     */
    public void checkNewVersion() {
        final Context context = AppApplication.getApp().getApplicationContext();
        // The request and listener are built again on every call, even when the isChecking guard
        // below then returns.
        request = HttpRequestManager.getInstance().createUpgradeRequest();
        String version = CheckNewVersionManager.getLocalVersion();
        String appName = context.getPackageName();

        List<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new NameValuePair("version", version));
        nvp.add(new NameValuePair("appName", appName));
        KLog.d("localVersion=" + version + "|appName=" + appName);

        HttpRequestManager.addRequestParams(request, nvp);

        listener = new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
                isChecking = true;
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("http request succeed:what=" + what + "\n" + "response=" + response);

                BaseRespBean baseRespBean = response.get();

                // A null body returns without calling completeInterface, so a manual check shows
                // no result toast.
                if (null == baseRespBean) {
                    return;
                }

                if (baseRespBean.isSuccess()) {
                    KLog.d("升级接口返回状态正常,保存配置参数");
                    // This object is passed in as the callback, so the manager's follow-up comes
                    // back through this class's callback methods.
                    CheckNewVersionManager.onResponseSucc(baseRespBean, BizSetting.this, TAG);
                } else {
                    KLog.d(BizRegister.getErrorMsg(baseRespBean.getState(), "服务端没有新版本"));
                    KLog.d("清空本地缓存的版本信息");
                    // Clears the URL, version, content and SHA-1, and sets the force flag to "0",
                    // so no stale update data stays cached.
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                    // Reported as a success with isAutoStart false, which shows the "current
                    // version is newest" toast on a manual check.
                    completeInterface(true, false, TAG);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Exception exception = response.getException();
                KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
                // Reported as a failure, which shows the error toast on a manual check.
                completeInterface(false, false, TAG);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
                isChecking = false;
            }
        };

        // This toast appears whether or not the check is manual.
        if (isChecking) {
            KLog.d("正在检查中...");
            ToastUtil.showToast(context.getResources().getString(R.string.checking_version));
            return;
        }

        KLog.d("调用版本检查接口");
        HttpRequestManager.getInstance().addToRequestQueue(0, request, listener);

        // After queuing, the "checking" toast appears only for manual checks.
        if (checkedByManual) {
            ToastUtil.showToast(context.getResources().getString(R.string.checking_version));
        }

    }

    @Override
    public void onActivityCreate() {


        /**
         * 进入设置界面，延时500ms,进行一次版本检查
         */
        postDelayed(new Runnable() {
            @Override
            public void run() {
                KLog.d("进入设置界面，延时500ms,进行一次版本检查");
                checkNewVersion();
            }
        }, 500);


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

    @Override
    public void positiveButtonClickedListener(boolean forceupdate) {
        KLog.d("forceupdate:" + forceupdate);
    }

    @Override
    public void cancleButtonClickedListener(boolean forceupdate) {
        KLog.d("forceupdate:" + forceupdate);
        // Without a forced update, cancelling only logs; with a forced update, cancelling sets
        // BizMainFragmentAct.isQuitApp and closes the page.
        if (!forceupdate) {
            KLog.d("软件升级稍候再说");
        } else {
            KLog.d("软件升级强制退出");
            BizMainFragmentAct.isQuitApp = true;
            sendMessage(CLOSE_ABOUT_PAGE);
        }
    }

    @Override
    public void updateUIifNewVersion() {
        KLog.d("有新版本 刷新界面");

        sendMessage(UPDATE_UI_BY_NEW_VERSION);
    }

    @Override
    public void doClickEventifNewVersion() {
        KLog.d("BEGIN:::");
        // Sets the flag first so that completeInterface will toast the result of this check.
        checkedByManual = true;
        checkNewVersion();
    }

    @Override
    public void autoShowDialogIfNewVersion(boolean forceupdate, String content) {
        KLog.d("forceupdate:" + forceupdate + "|text:" + content);
    }

    /**
     * 接口调取完成
     *
     * @param succ 是否调取接口成功
     */
    @Override
    public void completeInterface(boolean succ, boolean isAutoStart, String TAG) {

        Context context = AppApplication.getApp().getApplicationContext();
        // For manual checks only: succ false shows the error toast; succ true with isAutoStart
        // false shows "current version is newest"; succ true with isAutoStart true shows nothing.
        if (checkedByManual) { // 手动检查版本过程中操作

            if (!succ) {
                ToastUtil.showToast(context.getResources().getString(R.string.checking_version_error));
            } else if (succ && !isAutoStart) { // 检查成功，但是当前版本已是最新
                ToastUtil.showToast(context.getResources().getString(R.string.current_version_new));
            }

        }

    }


    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if ("com.elnenix.yangfan.action.exit.activity".equals(action)) {
                KLog.d("强制下载，空间不足，关闭页面");
                sendMessage(CLOSE_ABOUT_PAGE);
            }
        }
    }

}
