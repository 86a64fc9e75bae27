/*
 * Presenter for SelectRemoteScreenPop that forwards browse, connect, disconnect and play requests
 * to the LelinkHelper instance for its activity. It also registers a broadcast receiver that
 * refreshes the popup's Wi-Fi label on connectivity or hotspot changes. Requests that check the
 * activity return quietly when none was given. initBroadcast must run before onDestroy, which
 * stops browsing and unregisters the receiver.
 */
package com.solnenia.remotescreen.pop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.common.LelinkHelper;
import com.solnenia.remotescreen.util.LeUtil;
import com.solnenia.remotescreen.util.Logger;
import com.solnenia.remotescreen.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class SelectRemoteScreenPopPtr {
    private AppCompatActivity mActivity;
    private static final String TAG = "MainActivity";
    private NetworkReceiver mNetworkReceiver;
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    SelectRemoteScreenPopPtr(AppCompatActivity activity) {
        mActivity = activity;
    }

    /**
     * Rejects a missing activity, no Wi-Fi, missing permissions, an empty URL, or a media type
     * outside 101 to 103 (audio to image), toasting the reason. Example: mediaType 104 fails the
     * range test and shows the invalid-parameter toast.
     */
    boolean doCheck(String targetUrl, String targetName, int mediaType, boolean isLive) {
        if (mActivity == null) {
            return false;
        }
        if (!LeUtil.isWifiConnected(mActivity)) {
            ToastUtil.show(mActivity, "请先连接Wifi网络");
            return false;
        }
        if (!LeUtil.doCheckNecessaryPermission(mActivity)) {
            ToastUtil.show(mActivity, "请先设置相关权限");
            return false;
        }
        if (TextUtils.isEmpty(targetUrl) || !(mediaType <= SelectRemoteScreenPop.MEDIA_TYPE_IMAGE && mediaType >= SelectRemoteScreenPop.MEDIA_TYPE_AUDIO)) {
            ToastUtil.show(mActivity, "播放失败: 非法视频参数");
            return false;
        }
        return true;
    }

    void browse() {
        if (mActivity == null) {
            return;
        }
        Logger.test(TAG, "btn_browse click");
        String content = "All";
        Logger.test(TAG, "browse type:" + content);
        Logger.d(TAG, "browse type:" + content);
        LelinkHelper.getInstance(mActivity).browse(0);
    }

    void stopBrowse() {
        if (mActivity == null) {
            return;
        }
        Logger.test(TAG, "btn_stop_browse click");
        Logger.test(TAG, "stop browse");
        Logger.d(TAG, "stop browse");
        LelinkHelper.getInstance(mActivity).stopBrowse();
    }

    void connect(LelinkServiceInfo lelinkServiceInfo) {
        if (mActivity == null) {
            return;
        }
        if (lelinkServiceInfo == null) {
            return;
        }
        Logger.test(TAG, "connect click:" + lelinkServiceInfo.getName());
        Logger.test(TAG, "start connect:" + lelinkServiceInfo.getName());
        LelinkHelper.getInstance(mActivity).connect(lelinkServiceInfo);
    }

    /**
     * Disconnects each receiver that LelinkHelper reports as connected; a null list means there is
     * nothing to do.
     */
    void disConnect() {
        if (mActivity == null) {
            return;
        }
        List<LelinkServiceInfo> lelinkServiceInfos = LelinkHelper.getInstance(mActivity).getConnectInfos();
        if (lelinkServiceInfos == null) {
            return;
        }
        for (LelinkServiceInfo lelinkServiceInfo : lelinkServiceInfos) {
            LelinkHelper.getInstance(mActivity).disConnect(lelinkServiceInfo);
        }
    }

    /**
     * Plays only when at least one connection exists and otherwise returns silently. isLocalFile
     * picks playLocalMedia or playNetMedia, and each call passes a fresh random UUID string.
     */
    void play(String url, int type, boolean isLocalFile) {
        if (mActivity == null) {
            return;
        }
        final List<LelinkServiceInfo> lelinkServiceInfos = LelinkHelper.getInstance(mActivity).getConnectInfos();
        if (lelinkServiceInfos == null || lelinkServiceInfos.isEmpty()) {
            return;
        }
        Logger.test(TAG, "start play url:" + url);
        if (isLocalFile) {
            LelinkHelper.getInstance(mActivity).playLocalMedia(url, type, UUID.randomUUID().toString());
        } else {
            LelinkHelper.getInstance(mActivity).playNetMedia(url, type, UUID.randomUUID().toString());
        }
    }

    /**
     * The receiver holds the popup only weakly and listens for the hotspot state action and
     * CONNECTIVITY_ACTION.
     */
    void initBroadcast(SelectRemoteScreenPop pop) {
        mNetworkReceiver = new NetworkReceiver(pop);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(mNetworkReceiver, filter);
    }

    /**
     * Nulling the field after unregistering makes a second call skip unregisterReceiver, which
     * would throw IllegalArgumentException for a receiver that is no longer registered.
     */
    void onDestroy() {
        stopBrowse();
        if (mNetworkReceiver != null) {
            mActivity.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    /**
     * Static and holding a WeakReference, so the registered receiver does not keep the popup
     * reachable. Once the popup is collected, onReceive does nothing.
     */
    private static class NetworkReceiver extends BroadcastReceiver {
        private WeakReference<SelectRemoteScreenPop> mReference;

        public NetworkReceiver(SelectRemoteScreenPop pop) {
            mReference = new WeakReference<>(pop);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            SelectRemoteScreenPop pop = mReference.get();
            String action = intent.getAction();
            // Both actions lead to the same label refresh; any other action is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                pop.refreshWifiName();
            } else if (WIFI_AP_STATE_CHANGED_ACTION.equalsIgnoreCase(action)) {
                pop.refreshWifiName();
            }
        }
    }
}
