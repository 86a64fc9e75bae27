/*
 * Lets the user pick a cast receiver for the media named in the launching intent, then hands off
 * to PlayingActivity. After the presenter checks the extras, it starts device discovery and fills
 * a list from LelinkHelper's found devices, redrawing on discovery callbacks. Tapping a row asks
 * the presenter to connect. The connect-success callback then plays the stored URL, and the
 * play-started callback opens PlayingActivity with the same media extras and closes this screen.
 */
package com.solnenia.remotescreen.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.R;
import com.solnenia.remotescreen.adapter.BrowseAdapter;
import com.solnenia.remotescreen.base.BaseActivity;
import com.solnenia.remotescreen.common.LelinkHelper;
import com.solnenia.remotescreen.interf.IUIUpdateListener;
import com.solnenia.remotescreen.util.LeUtil;
import com.solnenia.remotescreen.util.Logger;
import com.solnenia.remotescreen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Select the device page, showing the list of found devices.
 */
public class SelectRemoteScreenActivity extends BaseActivity<SelectRemoteScreenPtr> implements View.OnClickListener {
    private static final String TAG = "SelectRemoteScreenActivity";
    private View mView;
    private RecyclerView mRecyclerView;
    private BrowseAdapter mAdapter;
    private ImageView mBtnRefresh;
    private TextView mTvNetInfo;

    /**
     * These extra keys are read here, and the media type and local-file flag are forwarded to
     * PlayingActivity under the same constants.
     */
    public static final String ARG_VIDEO_URL = "url";
    public static final String ARG_VIDEO_NAME = "name";
    public static final String ARG_VIDEO_MEDIATYPE = "mediaType";
    public static final String ARG_VIDEO_ISLOCALFILE = "isLocalFile";
    private String mTargetName, mTargetUrl;

    private int mMediaType;
    private boolean mIsLocalFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Custom Animation
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window animation style is set before super.onCreate, so it is already in the window
        // attributes when the base class runs.
        lp.windowAnimations = R.style.ActivityAnim;
        getWindow().setAttributes(lp);
        super.onCreate(savedInstanceState);
    }

    @Override
    public SelectRemoteScreenPtr onBindPresenter() {
        return new SelectRemoteScreenPtr(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Invalid extras close the screen before any layout is inflated or any search starts.
        boolean isDataReady = initData();
        if (!isDataReady) {
            finish();
            return;
        }
        init();
    }

    /**
     * The extras are stored even when the check fails; the presenter's doCheck alone decides
     * whether the screen continues.
     */
    private boolean initData() {
        String url = getIntent().getStringExtra(ARG_VIDEO_URL);
        String name = getIntent().getStringExtra(ARG_VIDEO_NAME);
        int mediaType = getIntent().getIntExtra(ARG_VIDEO_MEDIATYPE, -1);
        boolean isLocalFile = getIntent().getBooleanExtra(ARG_VIDEO_ISLOCALFILE, false);
        mTargetName = name;
        mTargetUrl = url;
        mMediaType = mediaType;
        mIsLocalFile = isLocalFile;
        return getPresenter().doCheck(url, name, mediaType, isLocalFile);
    }

    public void init() {
        mView = LayoutInflater.from(this).inflate(R.layout.activity_select_screen_act, null);
        installView(mView, 1.0F);
        initView();
        // The listener is registered before browse(), so discovery results reach this screen. The
        // adapter then shows the searching placeholder until devices arrive.
        getPresenter().initBroadcast();
        LelinkHelper.getInstance(this).setUIUpdateListener(mUIUpdateListener);
        getPresenter().browse();
        updateBrowseAdapter(false);

    }

    private void initView() {
        setTitle("");
        TextView tvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        tvTitle.setText("选择投屏设备");
        mBtnRefresh = (ImageView) mToolbar.findViewById(R.id.iv_item);
        mBtnRefresh.setImageResource(R.drawable.ic_refresh);

        // The rows and the refresh button share this activity's onClick, which tells them apart by
        // view id.
        mAdapter = new BrowseAdapter(this);
        mAdapter.setOnClickListener(this);
        mAdapter.setFooterView(this, R.layout.layout_tips);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mTvNetInfo = (TextView) mView.findViewById(R.id.tv_curr_wifi);
        mBtnRefresh.setOnClickListener(this);
        
        // The WiFi name is shown once, during setup.
        refreshWifiName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh stops the running search, clears the found devices, shows the searching
            // placeholder, then searches again.
            case R.id.iv_item:
                getPresenter().stopBrowse();
                LelinkHelper.getInstance(this).clearInfos();
                updateBrowseAdapter(false);
                getPresenter().browse();
                break;
            case R.id.ll_itemview:
                Object connectObj = v.getTag();
                // Rows whose tag is not a LelinkServiceInfo are ignored.
                if (!(connectObj instanceof LelinkServiceInfo)) {
                    return;
                }
                LelinkServiceInfo info = (LelinkServiceInfo) connectObj;
                // Connect Device
                getPresenter().connect(info);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs the back navigation with the slide-out animation.
        overridePendingTransition(R.anim.translate_bottom_in,R.anim.translate_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        getPresenter().onDestroy();
        super.onDestroy();
    }

    private void updateBrowseAdapter(boolean isFinished) {
        List<LelinkServiceInfo> list = LelinkHelper.getInstance(this).getInfos();
        // A null or empty list is replaced by a single placeholder row, whose text depends on
        // whether the search is still running (isFinished false) or over.
        if (list == null || list.size() == 0) {
            LelinkServiceInfo info = new LelinkServiceInfo();
            info.setUid("-1");
            if (isFinished) {
                info.setName("没有搜索到更多设备");
            } else {
                info.setName("正在搜索...");
            }
            // The uid is set twice, and the later value is the one the row keeps.
            info.setUid("");
            if (list == null) list = new ArrayList<>();
            list.add(info);
        }
        mAdapter.updateDatas(list);
    }

    /**
     * Connect success starts playback, play started switches screens, and codes 1 and 3 redraw the
     * list as finished.
     */
    private IUIUpdateListener mUIUpdateListener = new IUIUpdateListener() {
        // Broadcast Status back
        @Override
        public void onUpdateState(final int what, final Object object) {
            Logger.d(TAG, "IUIUpdateListener state:" + what + " text:" + object);
            switch (what) {
                // Connect success
                case 10:
                    Logger.test(TAG, "connect success:" + object);
                    Logger.d(TAG, "ToastUtil " + object);
                    // Plays the media stored from the intent on the device that just connected.
                    getPresenter().play(mTargetUrl, mMediaType, mIsLocalFile);
                    break;
                // Disconnected
                case 11:
                    Logger.test(TAG, "disConnect success:" + object);
                    Logger.d(TAG, "ToastUtil " + object);
                    ToastUtil.showLong(SelectRemoteScreenActivity.this, (String) object);
                    break;
                // Connect failure
                case 12:
                    Logger.test(TAG, "connect failure:" + object);
                    Logger.d(TAG, "ToastUtil " + object);
                    ToastUtil.showLong(SelectRemoteScreenActivity.this, (String) object);
                    break;
                // Play Success
                case 20:
                    Logger.test(TAG, "callback play");
                    Logger.d(TAG, "ToastUtil 开始播放");
                    // The switch happens only once the receiver reports that playback started, not
                    // on connect.
                    doSwitch();
                    break;
                // Play Error
                case 26:
                    Logger.test(TAG, "callback error:" + object);
                    ToastUtil.showLong(SelectRemoteScreenActivity.this, "播放错误：" + object);
                    break;
                // Device list changed
                case 1:
                    updateBrowseAdapter(true);
                    break;
                case 3:
                    updateBrowseAdapter(true);
                    break;
                // Search failed
                case 2:
                    ToastUtil.showLong(SelectRemoteScreenActivity.this, "搜索失败: Auth错误" + object.toString());
                    break;
            }
        }

        @Override
        public void onUpdateText(final String info) {
            Logger.d(TAG, "onUpdateText : " + info + "\n\n");
        }
    };

    public void refreshWifiName() {
        // If called before initView has bound the label, it does nothing.
        if (mTvNetInfo == null) {
            return;
        }
        String wifiName = LeUtil.getWifiSSID(this);
        mTvNetInfo.setText("当前WiFi:".concat(wifiName));
    }

    // Switch directly to the play interface
    private void doSwitch() {
        // The keys targetName and targetUrl match the literals that PlayingActivity reads. No
        // isLive extra is added, so PlayingActivity treats this media as not live.
        Intent intent = new Intent(SelectRemoteScreenActivity.this, PlayingActivity.class);
        intent.putExtra("targetName", mTargetName);
        intent.putExtra("targetUrl", mTargetUrl);
        intent.putExtra(ARG_VIDEO_MEDIATYPE, mMediaType);
        intent.putExtra(ARG_VIDEO_ISLOCALFILE, mIsLocalFile);
        startActivity(intent);
        // Finishing removes the picker, so going back from the player does not return here.
        finish();
    }
}
