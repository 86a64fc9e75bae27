/*
 * Presenter between the device-picker screen and the LelinkHelper singleton. Each action first
 * checks that getView() still returns the activity, does nothing otherwise, then passes the
 * activity as the context for LelinkHelper.getInstance. initBroadcast registers a network receiver
 * on the activity and onDestroy stops browsing and unregisters it, so the two are paired on the
 * same activity.
 */
package com.solnenia.remotescreen.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.common.LelinkHelper;
import com.solnenia.remotescreen.mvp.BaseMvpPresenter;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.solnenia.remotescreen.util.LeUtil;
import com.solnenia.remotescreen.util.Logger;
import com.solnenia.remotescreen.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * Runs discovery, connection and playback through LelinkHelper for SelectRemoteScreenActivity,
 * and refreshes its Wi-Fi name when the network changes.
 */
public class SelectRemoteScreenPtr extends BaseMvpPresenter<SelectRemoteScreenActivity> {
    private static final String TAG = "SelectRemoteScreenPtr";
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private NetworkReceiver mNetworkReceiver;

    SelectRemoteScreenPtr(SelectRemoteScreenActivity activity) {
        super(activity);
    }

    @Override
    protected SelectRemoteScreenActivity getView() {
        return mViewRef;
    }

    /**
     * Needs Wi-Fi, the location permissions, a URL and a media type within 101..103.
     */
    boolean doCheck(String targetUrl, String targetName, int mediaType, boolean isLocalFile) {
        // Checks run in order and stop at the first failure, which shows a single toast: Wi-Fi,
        // then permissions, then URL and media type.
        SelectRemoteScreenActivity activity = getView();
        if (activity == null) {
            return false;
        }
        if (!LeUtil.isWifiConnected(activity)) {
            ToastUtil.show(activity, "请先连接Wifi网络");
            return false;
        }
        if (!LeUtil.doCheckNecessaryPermission(activity)) {
            ToastUtil.show(activity, "请先设置相关权限");
            return false;
        }
        // mediaType must lie between MEDIA_TYPE_AUDIO and MEDIA_TYPE_IMAGE inclusive; a null or
        // empty URL fails before the range is checked.
        if (TextUtils.isEmpty(targetUrl) || !(mediaType <= SelectRemoteScreenPop.MEDIA_TYPE_IMAGE && mediaType >= SelectRemoteScreenPop.MEDIA_TYPE_AUDIO)) {
            ToastUtil.show(activity, "播放失败: 非法视频参数");
            return false;
        }
        return true;
    }

    void browse() {
        if (getView() == null) {
            return;
        }
        Logger.test(TAG, "browse type:All");
        LelinkHelper.getInstance(getView()).browse(0);
    }

    void stopBrowse() {
        if (getView() == null) {
            return;
        }
        Logger.test(TAG, "stop browse");
        LelinkHelper.getInstance(getView()).stopBrowse();
    }

    void connect(LelinkServiceInfo info) {
        if (getView() == null || info == null) {
            return;
        }
        Logger.test(TAG, "start connect:" + info.getName());
        LelinkHelper.getInstance(getView()).connect(info);
    }

    void play(String url, int mediaType, boolean isLocalFile) {
        if (getView() == null) {
            return;
        }
        // With no connected device the call returns without a toast or log line.
        List<LelinkServiceInfo> infos = LelinkHelper.getInstance(getView()).getConnectInfos();
        if (infos == null || infos.isEmpty()) {
            return;
        }
        Logger.test(TAG, "start play url:" + url);
        // Each play gets a fresh random UUID as its session code.
        if (isLocalFile) {
            LelinkHelper.getInstance(getView()).playLocalMedia(url, mediaType, UUID.randomUUID().toString());
        } else {
            LelinkHelper.getInstance(getView()).playNetMedia(url, mediaType, UUID.randomUUID().toString());
        }
    }

    void initBroadcast() {
        if (getView() == null) {
            return;
        }
        // The receiver holds the activity only weakly, so a broadcast arriving after the activity
        // is collected is dropped.
        mNetworkReceiver = new NetworkReceiver(getView());
        IntentFilter filter = new IntentFilter();
        // Listens both for general connectivity changes and for the hotspot state action, given as
        // a literal string.
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getView().registerReceiver(mNetworkReceiver, filter);
    }

    void onDestroy() {
        stopBrowse();
        // Unregisters only a receiver registered here, and clears the field so a second onDestroy
        // does not unregister it again.
        if (mNetworkReceiver != null && getView() != null) {
            getView().unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    private static class NetworkReceiver extends BroadcastReceiver {
        private final WeakReference<SelectRemoteScreenActivity> mReference;

        NetworkReceiver(SelectRemoteScreenActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SelectRemoteScreenActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            String action = intent.getAction();
            // Actions are compared ignoring case; either one triggers refreshWifiName, and any
            // other action is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)
                    || WIFI_AP_STATE_CHANGED_ACTION.equalsIgnoreCase(action)) {
                activity.refreshWifiName();
            }
        }
    }
}
