/*
 * Popup window that lists receivers found by LelinkHelper and casts the given media URL to the one
 * the user taps. A static doShow* factory checks the activity, package, Wi-Fi and permissions,
 * then stores the target and shows the window. Construction has already created the presenter,
 * registered a network receiver and started browsing. LelinkHelper then reports numbered states to
 * mUIUpdateListener, which refreshes the list and plays after a connection. Once playback starts,
 * it saves the Wi-Fi and receiver names and opens PlayingActivity; dismissing stops browsing and
 * unregisters the receiver through the presenter.
 */
package com.solnenia.remotescreen.pop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.R;
import com.solnenia.remotescreen.adapter.BrowseAdapter;
import com.solnenia.remotescreen.base.BizPopWindow;
import com.solnenia.remotescreen.common.LelinkHelper;
import com.solnenia.remotescreen.interf.IUIUpdateListener;
import com.solnenia.remotescreen.util.BarUtils;
import com.solnenia.remotescreen.util.LeUtil;
import com.solnenia.remotescreen.util.Logger;
import com.solnenia.remotescreen.util.PreferenceUtil;
import com.solnenia.remotescreen.util.ToastUtil;
import com.solnenia.remotescreen.view.PlayingActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectRemoteScreenPop extends BizPopWindow implements View.OnClickListener {
    private AppCompatActivity mActivity;
    private static final String TAG = "SelectRemoteScreenPop";
    private View mView;
    private BrowseAdapter mAdapter;
    /**
     * Presenter that calls LelinkHelper and owns the network receiver; it is created in init and
     * released in dismiss.
     */
    private SelectRemoteScreenPopPtr mMainPtr;
    private String mTargetUrl;
    private String mTargetName;
    private boolean mIsLocalFile;
    private boolean mIsLive;
    private TextView mTvNetInfo;
    /**
     * The entry last tapped for connecting. doSaveInfo reads it after playback starts, so it stays
     * null if nothing was tapped.
     */
    private LelinkServiceInfo mLelinkServiceInfo;
    /**
     * 有效数据存储字段
     */
    private static final String LAST_SUCCESS_WIFI_NAME_ARG = "LAST_SUCCESS_WIFI_NAME";
    /**
     * Preference keys under which doSaveInfo stores the Wi-Fi name and receiver name of the last
     * cast that began playing.
     */
    private static final String LAST_SUCCESS_DEVICE_NAME_ARG = "LAST_SUCCESS_DEVICE_NAME";
    /**
     * MEDIA_TYPE
     */
    public static final int MEDIA_TYPE_AUDIO = 101;
    /**
     * This class only ever sends MEDIA_TYPE_VIDEO; the presenter's doCheck accepts the whole 101
     * to 103 range.
     */
    public static final int MEDIA_TYPE_VIDEO = 102;
    public static final int MEDIA_TYPE_IMAGE = 103;

    /**
     * Shows the popup for a live stream, storing local-file false and live true for the play call
     * and PlayingActivity. It returns null and shows nothing when activity is null or either check
     * fails.
     */
    public static SelectRemoteScreenPop doShowLive(AppCompatActivity activity, String url, String targetName) {
        if (activity == null) {
            return null;
        }
        if (!LeUtil.doCheckPackageStr(activity)) {
            return null;
        }
        SelectRemoteScreenPop pop = new SelectRemoteScreenPop(activity, activity);
        if (!pop.doCheck(url, targetName, false, true)) {
            // The window was never shown, but the constructor already registered the network
            // receiver and started browsing, so dismiss is needed for the presenter to undo both.
            pop.dismiss();
            return null;
        }
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        return pop;
    }

    /**
     * Same as doShowLive but with both flags false, for a video fetched over the network.
     */
    public static SelectRemoteScreenPop doShowNetVideo(AppCompatActivity activity, String url, String targetName) {
        if (activity == null) {
            return null;
        }
        if (!LeUtil.doCheckPackageStr(activity)) {
            return null;
        }
        SelectRemoteScreenPop pop = new SelectRemoteScreenPop(activity, activity);
        if (!pop.doCheck(url, targetName, false, false)) {
            pop.dismiss();
            return null;
        }
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        return pop;
    }

    /**
     * Same as doShowLive but with local-file true and live false, so the presenter's play takes
     * the local-media path.
     */
    public static SelectRemoteScreenPop doShowLocalVideo(AppCompatActivity activity, String url, String targetName) {
        if (activity == null) {
            return null;
        }
        if (!LeUtil.doCheckPackageStr(activity)) {
            return null;
        }
        SelectRemoteScreenPop pop = new SelectRemoteScreenPop(activity, activity);
        if (!pop.doCheck(url, targetName, true, false)) {
            pop.dismiss();
            return null;
        }
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        return pop;
    }

    /**
     * The fields are set only after the Wi-Fi and permission checks pass. On failure a toast gives
     * the reason and the calling factory dismisses the popup.
     */
    private boolean doCheck(String url, String targetName, boolean isLocalFile, boolean isLive) {
        if (!LeUtil.isWifiConnected(mCtx)) {
            ToastUtil.show(mCtx, "请先连接Wifi网络");
            return false;
        }
        if (!LeUtil.doCheckNecessaryPermission(mActivity)) {
            ToastUtil.show(mCtx, "请先设置相关权限");
            return false;
        }
        mTargetName = targetName;
        mTargetUrl = url;
        mIsLocalFile = isLocalFile;
        mIsLive = isLive;
        return true;
    }

    /**
     * Private, so instances come only from the doShow* factories, which pass the same activity as
     * both arguments.
     */
    private SelectRemoteScreenPop(Context context, AppCompatActivity activity) {
        super(context);
        mActivity = activity;
        init();
    }

    /**
     * Order matters: the view and adapter must exist before the presenter registers a receiver
     * that updates the Wi-Fi label. The state listener is set before browsing so that results
     * reach it. If setting the listener throws, init returns without browsing or filling the list.
     */
    @Override
    public void init() {
        mView = LayoutInflater.from(mCtx).inflate(R.layout.activity_pop, null);
        setContentView(mView);
        initView();
        mMainPtr = new SelectRemoteScreenPopPtr(mActivity);
        mMainPtr.initBroadcast(this);
        Log.e("TAG", "23333");
        try {
            LelinkHelper.getInstance(mCtx).setUIUpdateListener(mUIUpdateListener);
        } catch (Exception e) {
            return;
        }
        Log.e("TAG", "23333");
        mMainPtr.browse();
        // Fills the list at once, showing the searching placeholder while LelinkHelper has nothing
        // cached.
        updateBrowseAdapter(false);
    }

    private void initView() {
        mAdapter = new BrowseAdapter(mCtx);
        mAdapter.setOnClickListener(this);
        mAdapter.setFooterView(mCtx, R.layout.layout_tips);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mCtx);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mTvNetInfo = (TextView) mView.findViewById(R.id.tv_curr_wifi);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);
        // Bottom padding equal to the navigation bar height keeps the last rows above that bar in
        // the full-size layout.
        mView.setPadding(0, 0, 0, BarUtils.getNavBarHeight());
        ImageView iv_back = (ImageView) mView.findViewById(R.id.iv_back);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        ImageView iv_item = (ImageView) mView.findViewById(R.id.iv_item);
        iv_back.setImageResource(R.drawable.ic_dismiss);
        tv_title.setText("选择投屏设备");
        iv_item.setImageResource(R.drawable.ic_refresh);
        iv_back.setOnClickListener(this);
        iv_item.setOnClickListener(this);
    }

    /**
     * Back dismisses the popup and refresh restarts discovery. A click on a row with id
     * ll_itemview connects, but only when the row's tag is a LelinkServiceInfo.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            dismiss();
        } else if (id == R.id.iv_item) {
                // The cached results are cleared before the list is redrawn, so the redraw does
                // not show entries from the previous search.
                LelinkHelper.getInstance(mActivity).clearInfos();
                updateBrowseAdapter(false);
                mMainPtr.browse();
        } else if (id == R.id.ll_itemview) {
            if (mMainPtr == null) {
                return;
            }
            Object tag = v.getTag();
            if (tag instanceof LelinkServiceInfo) {
                ToastUtil.show(mActivity, "开始投屏");
                doConnect((LelinkServiceInfo) tag);
            }
        }
    }

    /**
     * Every dismiss, including the one after a failed check, stops browsing and unregisters the
     * network receiver through the presenter.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mMainPtr != null) {
            mMainPtr.onDestroy();
        }
    }

    /**
     * Pushes LelinkHelper's current results to the adapter, adding one placeholder entry when
     * there are none. Example: isBrowsed true with an empty list gives a single row saying no more
     * devices were found, while isBrowsed false gives the searching text.
     */
    private void updateBrowseAdapter(boolean isBrowsed) {
        List<LelinkServiceInfo> lelinkServiceInfos = LelinkHelper.getInstance(mCtx).getInfos();
        if (lelinkServiceInfos == null || lelinkServiceInfos.size() == 0) {
            final LelinkServiceInfo lelinkServiceInfo = new LelinkServiceInfo();
            lelinkServiceInfo.setUid("-1");
            if (isBrowsed) {
                lelinkServiceInfo.setName("没有搜索到更多设备");
            } else {
                lelinkServiceInfo.setName("正在搜索...");
            }
            lelinkServiceInfo.setUid("");
            if (lelinkServiceInfos == null) {
                lelinkServiceInfos = new ArrayList<>();
            }
            lelinkServiceInfos.add(lelinkServiceInfo);
        }
        mAdapter.updateDatas(lelinkServiceInfos);
    }

    /**
     * The outcome arrives later in mUIUpdateListener, as state 10 (connected, then play) or state
     * 12 (failure toast).
     */
    private void doConnect(LelinkServiceInfo lelinkServiceInfo) {
        mLelinkServiceInfo = lelinkServiceInfo;
        mMainPtr.connect(lelinkServiceInfo);
    }

    /**
     * Always sends MEDIA_TYPE_VIDEO, whichever factory opened the popup; the local-file flag picks
     * local or network playback in the presenter.
     */
    private void doPlay() {
        mMainPtr.play(mTargetUrl, MEDIA_TYPE_VIDEO, mIsLocalFile);
    }

    /**
     * Stores nothing unless a receiver was tapped and both the current SSID and the receiver name
     * are non-empty.
     */
    private void doSaveInfo() {
        if(mLelinkServiceInfo == null) {
            return;
        }
        String wifiName = LeUtil.getWifiSSID(mCtx);
        String deviceName = mLelinkServiceInfo.getName();
        if(TextUtils.isEmpty(wifiName) || TextUtils.isEmpty(deviceName)) {
            return;
        }
        PreferenceUtil.putString(mCtx, LAST_SUCCESS_WIFI_NAME_ARG, wifiName);
        PreferenceUtil.putString(mCtx, LAST_SUCCESS_DEVICE_NAME_ARG, deviceName);
    }

    /**
     * Hands the stored target and flags to PlayingActivity under these extra keys, then dismisses,
     * which also stops browsing.
     */
    private void doSwitch() {
        final Intent intent = new Intent(mActivity, PlayingActivity.class);
        intent.putExtra("targetName", mTargetName);
        intent.putExtra("targetUrl", mTargetUrl);
        intent.putExtra("mediaType", MEDIA_TYPE_VIDEO);
        intent.putExtra("isLocalFile", mIsLocalFile);
        intent.putExtra("isLive", mIsLive);
        mActivity.startActivity(intent);
        dismiss();
    }

    /**
     * Called by the presenter's NetworkReceiver on connectivity or hotspot broadcasts, so the
     * label is set only when such a broadcast arrives.
     */
    void refreshWifiName() {
        if (mTvNetInfo == null) {
            return;
        }
        mTvNetInfo.setText("当前WiFi:".concat(LeUtil.getWifiSSID(mActivity)));
    }

    private IUIUpdateListener mUIUpdateListener = new IUIUpdateListener() {
        @Override
        public void onUpdateText(String statInfo) {
            Logger.d(TAG, "onUpdateText : " + statInfo + "\n\n");
        }

        @Override
        public void onUpdateState(int stateCode, Object extra) {
            // Callbacks are dropped while the window is not showing. Events from the browse
            // started in the constructor before showAtLocation, or arriving after dismiss, change
            // nothing.
            if (!isShowing()) {
                return;
            }
            Logger.d(TAG, "IUIUpdateListener state:" + stateCode + " text:" + extra);
            switch (stateCode) {
                case 1: // 浏览结果的回调
                    updateBrowseAdapter(true);
                    break;
                case 2: // 浏览错误的回调
                    ToastUtil.show(mCtx, "搜索失败: Auth错误");
                    updateBrowseAdapter(true);
                    break;
                case 3: // 当搜索到有效的设备列表变化后，会有这个回调
                    updateBrowseAdapter(true);
                    break;
                case 10: // 设备连接成功，允许投放音视频
                    Logger.test(TAG, "connect success:" + extra);
                    Logger.d(TAG, "ToastUtil " + extra);
                    // A successful connection leads straight to playback, and the resulting state
                    // 20 saves the names and switches screens. The full flow is row tap,
                    // doConnect, state 10, doPlay, then state 20.
                    doPlay();
                    break;
                case 12: // 设备连接失败
                    Logger.test(TAG, "connect failure:" + extra);
                    Logger.d(TAG, "ToastUtil " + extra);
                    // For these failure codes extra must be a String, or the cast throws
                    // ClassCastException.
                    ToastUtil.show(mCtx, (String) extra);
                    break;
                case 11:// 设备连接中断
                    Logger.test(TAG, "disConnect success:" + extra);
                    Logger.d(TAG, "ToastUtil " + extra);
                    ToastUtil.show(mCtx, (String) extra);
                    break;
                case 20: // 开始投放音视频
                    Logger.test(TAG, "callback play");
                    Logger.d(TAG, "ToastUtil 开始播放");
                    doSaveInfo();
                    doSwitch();
                    break;
                case 26: // 投放异常中断
                    Logger.test(TAG, "callback error:" + extra);
                    ToastUtil.show(mCtx, "播放错误：" + extra);
                    break;
                default:
                    break;
            }
        }
    };
}
