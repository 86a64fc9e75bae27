/*
 * Controls playback on a connected cast receiver. The launching intent supplies the media name,
 * URL, media type, local-file flag and live flag, and the first connected device gives the toolbar
 * its title. Button taps go to PlayingPtr, or straight to LelinkHelper for resume. LelinkHelper
 * reports back through mUIUpdateListener, which keeps mIsPause, mDuration and mCurrPosition
 * current and redraws the controls. The skip buttons read those two numbers, the seek bar sends
 * its released value as an absolute position, and error, completion and stop callbacks finish the
 * activity.
 */
package com.solnenia.remotescreen.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.R;
import com.solnenia.remotescreen.base.BaseActivity;
import com.solnenia.remotescreen.common.LelinkHelper;
import com.solnenia.remotescreen.interf.IUIUpdateListener;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.solnenia.remotescreen.util.LeUtil;
import com.solnenia.remotescreen.util.Logger;
import com.solnenia.remotescreen.util.ToastUtil;

import java.util.List;

/**
 * APP播放界面
 */
public class PlayingActivity extends BaseActivity<PlayingPtr> implements View.OnClickListener {
    private static final String TAG = "PlayingActivity";
    private View mView;

    /**
     * Only state callbacks change this, never taps, so the centre button toggles according to the
     * receiver's last reported state rather than the last click.
     */
    private boolean mIsPause = false;
    private TextView mTvItem;
    private TextView mTvProgress;

    private TextView mTvToolbar;
    private ImageView mIvPlayStatusIcon;

    private ImageView mIvPlayStatus;
    private ImageView mIvLeft, mIvRight;

    private SeekBar mSeekBarProgress;
    /**
     * Both are written only by state 25. Until the first progress report they stay 0, and
     * PlayingPtr's skip methods then send nothing.
     */
    private long mDuration = 0;
    private long mCurrPosition = 0;

    /**
     * When true, the play/pause and skip buttons are disabled and the progress label shows only
     * the current position.
     */
    private boolean mIsLive = false;

    private String mTargetName, mTargetUrl;
    private boolean mIsLocalFile;

    private int mMediaType;

    @Override
    public PlayingPtr onBindPresenter() {
        return new PlayingPtr(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated and installed before init(), because initView() looks up
        // every control inside mView.
        mView = View.inflate(this, R.layout.activity_playing_controller, null);
        installView(mView, 1.0F);
        init();
    }

    private void initView() {
        mTvItem = (TextView) mView.findViewById(R.id.tv_item);

        mTvProgress = (TextView) mView.findViewById(R.id.tv_progress);
        mSeekBarProgress = (SeekBar) mView.findViewById(R.id.seekbar_progress);
        mIvPlayStatusIcon = (ImageView) mView.findViewById(R.id.iv_icon);

        // The title label is taken from the inherited mToolbar, not from the inflated layout.
        mTvToolbar = (TextView) mToolbar.findViewById(R.id.tv_title);
        mIvPlayStatus = (ImageView) mView.findViewById(R.id.iv_center);
        mIvLeft = (ImageView) mView.findViewById(R.id.fl_left);
        mIvRight = (ImageView) mView.findViewById(R.id.fl_right);

        mView.findViewById(R.id.ll_changeDev).setOnClickListener(this);

        mView.findViewById(R.id.ll_exit).setOnClickListener(this);
        mView.findViewById(R.id.fl_top).setOnClickListener(this);
        mView.findViewById(R.id.fl_bottom).setOnClickListener(this);
        mIvPlayStatus.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

        mSeekBarProgress.setOnSeekBarChangeListener(mProgressChangeListener);
    }

    /**
     * Reads the extras again on every call, so it also serves onNewIntent and the play-started
     * callback.
     */
    private void initViewData() {

        mTargetName = getIntent().getStringExtra("targetName");
        mTargetUrl = getIntent().getStringExtra("targetUrl");
        mMediaType = getIntent().getIntExtra(SelectRemoteScreenActivity.ARG_VIDEO_MEDIATYPE, -1);
        mIsLocalFile = getIntent().getBooleanExtra(SelectRemoteScreenActivity.ARG_VIDEO_ISLOCALFILE, false);
        mIsLive = getIntent().getBooleanExtra("isLive", false);


        List<LelinkServiceInfo> infos = LelinkHelper.getInstance(this).getConnectInfos();
        // With no connected device it returns before touching any view, which leaves the labels
        // and button states as they were inflated.
        if (infos == null || infos.size() == 0) {
            return;
        }
        LelinkServiceInfo info = infos.get(0);
        if (!TextUtils.isEmpty(info.getName())) {
            mTvToolbar.setText(info.getName());
        }
        mTvItem.setText(mTargetName);
        // The progress text stays a placeholder until the first position update arrives.
        mTvProgress.setText("-/-");
        setTitle("");
        // For live media the three transport buttons get their disabled icons and stop accepting
        // clicks.
        mIvPlayStatus.setImageResource(mIsLive ? R.drawable.ic_pause_dis : R.drawable.ic_pause);
        mIvLeft.setImageResource(mIsLive ? R.drawable.ic_skip_back_dis : R.drawable.ic_skip_back_en);
        mIvRight.setImageResource(mIsLive ? R.drawable.ic_skip_front_dis : R.drawable.ic_skip_front_en);
        mIvPlayStatus.setEnabled(!mIsLive);
        mIvLeft.setEnabled(!mIsLive);
        mIvRight.setEnabled(!mIsLive);

    }

    /**
     * The listener is registered only after the views are bound, because every callback writes
     * into them.
     */
    private void init() {
        initView();
        initViewData();
        LelinkHelper.getInstance(this).setUIUpdateListener(mUIUpdateListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, so that initViewData reads the new extras instead of those
        // from the first launch.
        setIntent(intent);
        initViewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_changeDev:
                SelectRemoteScreenPop pop;
                // The device picker popup opens in the mode that matches how this media was
                // started: live, local file or network URL.
                if (mIsLive) {
                    pop = SelectRemoteScreenPop.doShowLive(this, mTargetUrl, mTargetName);
                } else if (mIsLocalFile) {
                    pop = SelectRemoteScreenPop.doShowLocalVideo(this, mTargetUrl, mTargetName);
                } else {
                    pop = SelectRemoteScreenPop.doShowNetVideo(this, mTargetUrl, mTargetName);
                }
                // When the popup closes, this activity's listener is set again, so state callbacks
                // come back here whatever listener was set while the popup was open.
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        LelinkHelper.getInstance(PlayingActivity.this).setUIUpdateListener(mUIUpdateListener);
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_exit:
                // The receiver is stopped before the screen closes. The iv_back case closes
                // without calling stop.
                getPresenter().stop();
                finish();
                break;
            case R.id.iv_center:
                getPresenter().doVibrate();
                // Resume goes straight to LelinkHelper and pause goes through the presenter.
                // mIsPause changes only when state 20 or 21 arrives later.
                if (mIsPause) {
                    LelinkHelper.getInstance(this).resume();
                } else {
                    getPresenter().pause();
                }
                break;
            case R.id.fl_bottom:
                getPresenter().doVibrate();
                getPresenter().volReduce();
                break;
            case R.id.fl_top:
                getPresenter().doVibrate();
                getPresenter().volPlus();
                break;
            case R.id.fl_left:
                getPresenter().doVibrate();
                // Position and duration come from the last state-25 report.
                getPresenter().seekBack(mCurrPosition, mDuration);
                break;
            case R.id.fl_right:
                getPresenter().doVibrate();
                getPresenter().seekFront(mCurrPosition, mDuration);
                break;
        }
    }

    /**
     * Handles state codes from LelinkHelper. The object argument is read as a String for codes 11
     * and 12 and as a long[] for code 25.
     */
    private IUIUpdateListener mUIUpdateListener = new IUIUpdateListener() {

        // 回调状态
        @Override
        public void onUpdateState(final int what, final Object object) {
            Logger.d(TAG, "IUIUpdateListener state:" + what + " text:" + object);
            switch (what) {
                // 已断开
                case 11:
                    Logger.test(TAG, "disConnect success:" + object);
                    Logger.d(TAG, "ToastUtil " + object);
                    ToastUtil.show(PlayingActivity.this, (String) object);
                    // The marker is put in front of the current title, so each further disconnect
                    // event adds one more marker.
                    String toolbarText = mTvToolbar.getText().toString();
                    mTvToolbar.setText("(已断开)" + toolbarText);
                    break;
                // 连接失败
                case 12:
                    Logger.test(TAG, "connect failure:" + object);
                    Logger.d(TAG, "ToastUtil " + object);
                    ToastUtil.show(PlayingActivity.this, (String) object);
                    break;
                // 开始播放
                case 20:
                    Logger.test(TAG, "callback play");
                    mIsPause = false;
                    updatePlayBtnImage();
                    Logger.d(TAG, "ToastUtil 开始播放");
                    // Re-reads the intent extras and redraws the title and button states.
                    initViewData();
                    break;
                // 暂停播放
                case 21:
                    mIsPause = true;
                    updatePlayBtnImage();
                    Logger.test(TAG, "callback pause");
                    Logger.d(TAG, "ToastUtil 暂停播放");
                    break;
                // seek完成
                case 24:
                    Logger.test(TAG, "callback seek:" + object);
                    // Only redraws the buttons; mIsPause keeps its value across a seek.
                    updatePlayBtnImage();
                    Logger.d(TAG, "ToastUtil seek完成:" + object);
                    break;
                // 播放错误
                case 26:
                    mIsPause = false;
                    mCurrPosition = 0;
                    updatePlayBtnImage();
                    Logger.test(TAG, "callback error:" + object);
                    ToastUtil.show(PlayingActivity.this, "播放错误：" + object);
                    dismiss();
                    break;
                // 播放完成
                case 22:
                    mCurrPosition = 0;
                    ToastUtil.show(PlayingActivity.this, "播放完成");
                    dismiss();
                    break;
                // 播放结束
                case 23:
                    Logger.test(TAG, "callback stop");
                    // Stop sets mIsPause to true, while completion (state 22) leaves it as it was.
                    mIsPause = true;
                    mCurrPosition = 0;
                    updatePlayBtnImage();
                    Logger.d(TAG, "ToastUtil 播放结束");
                    ToastUtil.show(PlayingActivity.this, "播放结束");
                    String te = mTvToolbar.getText().toString();
                    mTvToolbar.setText("(播放结束)" + te);
                    dismiss();
                    break;
                // 进度更新：[总长度, 当前进度]
                case 25:
                    Logger.test(TAG, "callback position update:" + object);
                    // Index 0 holds the duration and index 1 the position. For example, {600, 75}
                    // sets mDuration to 600 and mCurrPosition to 75.
                    long time[] = (long[]) object;
                    mDuration = time[0];
                    mCurrPosition = time[1];
                    Logger.d(TAG, "ToastUtil 总长度：" + mDuration + " 当前进度:" + mCurrPosition);

                    // Live media shows only the position; other media shows "position/duration".
                    if (mIsLive) {
                        mTvProgress.setText(LeUtil.formatSeconds(mCurrPosition));
                    } else {
                        mTvProgress.setText(String.format("%s/%s", LeUtil.formatSeconds(mCurrPosition), LeUtil.formatSeconds(mDuration)));
                    }
                    // The maximum follows the duration, so the bar's progress is in the same units
                    // as the position; both values are cast to int.
                    mSeekBarProgress.setMax((int) mDuration);
                    mSeekBarProgress.setProgress((int) mCurrPosition);
                    break;
                default:
                    break;
            }
        }

        // 回调文本
        @Override
        public void onUpdateText(final String info) {
            Logger.d(TAG, "onUpdateText : " + info + "\n\n");
        }
    };

    // 更新播放状态
    private void updatePlayBtnImage() {
        // mIsPause picks both icons: while paused, the button shows the play icon.
        mIvPlayStatus.setImageResource(mIsPause ? R.drawable.ic_play : R.drawable.ic_pause);
        mIvPlayStatusIcon.setImageResource(mIsPause ? R.drawable.ic_pause_icon : R.drawable.ic_playing_icon);
    }

    // 结束退出
    private void dismiss() {
        // Closes this screen; used by the error, completion and stop callbacks.
        finish();
    }

    // SeekBar监听
    private SeekBar.OnSeekBarChangeListener mProgressChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar view) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar view) {
            // The seek is sent only when the finger is released, so one drag produces one seek, in
            // the units set by setMax.
            int pro = view.getProgress();
            System.out.println("progress------------: " + pro);
            getPresenter().seekTo(pro);
        }
    };
}
