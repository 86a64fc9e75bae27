/*
 * An audio player control panel built on the base video controller: the chained setters store the
 * charge flag, cover URL, price, charge helper and callback, and show() then finds every view and
 * applies those values once. It either shows a purchase bar or the play controls. setPlayState
 * reacts to player states by swapping the play button image and starting or stopping the periodic
 * mShowProgress task. Each tick of that task calls setProgress, which moves the custom seek bar
 * and redraws its thumb with current and total time text. While charging is required, seeking and
 * play/pause do nothing, and taps on the other gated controls open a purchase dialog through the
 * charge helper.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CustomSeekBar.CustomSeekBar;
import com.galnefen.android.components.CustomSeekBar.CustomSeekBarListener;
import com.galnefen.android.components.CustomSeekBar.SeekBarThumbHelper;
import com.galnefen.android.components.GlideRoundTransform;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.controller.BaseVideoController;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;

/**
 * Call the setters before show(), because show() reads the cover, price and callback only once.
 * isNeedCharge is read again on every tap and drag, so changing it later still changes behaviour
 * but not which bar is visible.
 */
public class GalnefenAudioController extends BaseVideoController implements View.OnClickListener, CustomSeekBarListener {
    private BImageView mCoverView;
    private LinearLayout mGoAlbumBtn;
    private ImageView mPlayBtn, mPlayList, mPlayNext, mPlayPre, mPlayDownload;
    private FrameLayout mStateViewContainer;
    private LinearLayout mActionView, mUnChargeView;
    private TextView mChargeBtn, mChargeMoney;
    private boolean isNeedCharge = false;
    private String mCover;
    /**
     * Price passed through CommonUtil.fen2yuan when the purchase text is built in show().
     */
    private int mMoney;
    private GalnefenAudioCallBack mCallBack;
    private CustomSeekBar mSeekBar;
    private SeekBarThumbHelper mSeekBarHelper;
    private ChargeContentCheckHelper mHelper;

    /**
     * True between drag start and drag end; setProgress returns early while it is set, so periodic
     * updates do not pull the bar away from the finger.
     */
    private boolean isDragging;
    /**
     * Last non-zero duration the player reported; getDuration keeps it so a later 0 does not blank
     * the total time.
     */
    private int duration = 0;

    public GalnefenAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GalnefenAudioController(Context context) {
        this(context, null);
    }

    public GalnefenAudioController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_audio_controller;
    }

    @Override
    public boolean needDisplayFrame() {
        return false;
    }

    public GalnefenAudioController setNeedCharge(boolean needCharge) {
        isNeedCharge = needCharge;
        return this;
    }

    public GalnefenAudioController setAudioCover(String cover) {
        mCover = cover;
        return this;
    }

    public GalnefenAudioController setChargeHelper(ChargeContentCheckHelper helper) {
        mHelper = helper;
        return this;
    }

    public GalnefenAudioController setCallBack(GalnefenAudioCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public GalnefenAudioController setChargeMoney(int money) {
        mMoney = money;
        return this;
    }

    /**
     * Every view lookup here must happen before setPlayState, setProgress or setThumb run, since
     * they use mPlayBtn, mSeekBar and mSeekBarHelper directly.
     */
    @Override
    public void show() {
        //专辑
        mGoAlbumBtn = (LinearLayout) findViewById(R.id.album_btn);
        mGoAlbumBtn.setOnClickListener(this);

        //订购
        mChargeBtn = (TextView) findViewById(R.id.charge_btn);
        mChargeBtn.setOnClickListener(this);

        //收费
        mChargeMoney = (TextView) findViewById(R.id.charge_money);
        // The amount is wrapped in a font tag and rendered with Html.fromHtml, so only the price
        // takes the accent color.
        String moneyHtml = "本音频需付费收听 价格 <font color=#FF753F>"
                + CommonUtil.fen2yuan(mMoney) + "<font/>";
        mChargeMoney.setText(Html.fromHtml(moneyHtml));

        //收费提示栏
        mUnChargeView = (LinearLayout) findViewById(R.id.audio_uncharge_view);

        //播放控制按钮事件
        mPlayList = (ImageView) findViewById(R.id.album_list);
        // setAlpha both dims the button and decides whether it gets a click listener, so an
        // unavailable list, previous, next or download button stays inert.
        setAlpha(mPlayList, mCallBack != null && mCallBack.hasList());

        mPlayPre = (ImageView) findViewById(R.id.album_play_pre);
        setAlpha(mPlayPre, mCallBack != null && mCallBack.hasPre());

        mPlayBtn = (ImageView) findViewById(R.id.album_play);
        // The play button always gets a listener; onClick sends it to the purchase dialog while
        // charging is required.
        mPlayBtn.setOnClickListener(this);

        mPlayNext = (ImageView) findViewById(R.id.album_play_next);
        setAlpha(mPlayNext, mCallBack != null && mCallBack.hasNext());

        mPlayDownload = (ImageView) findViewById(R.id.album_play_download);
        setAlpha(mPlayDownload, mCallBack != null && mCallBack.canDownload());

        //播放控制栏
        mActionView = (LinearLayout) findViewById(R.id.audio_charge_view);

        //音频背景
        mCoverView = (BImageView) findViewById(R.id.audio_cover);

        //专辑封面外层容器，用于显示提示文字
        mStateViewContainer = (FrameLayout) findViewById(R.id.state_view_container);

        //封面
        if (TextUtils.isEmpty(mCover)) {
            mCoverView.setImageResource(R.drawable.audio_bg_default);
        } else {
            Glide.with(mContext)
                    .load(mCover)
                    .asBitmap()
                    .transform(new GlideRoundTransform(mContext, 8))
                    .placeholder(R.drawable.audio_bg_default)
                    .error(R.drawable.audio_bg_default)
                    .into(mCoverView);
            mCoverView.setVisibility(VISIBLE);
        }

        //播放控制条
        mSeekBar = (CustomSeekBar) findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarListener(this);

        //滑动控制条的滑块辅助类
        mSeekBarHelper = SeekBarThumbHelper.getInstance()
                .setBackground(R.drawable.audio_thumb_background,
                        getResources().getDimensionPixelOffset(R.dimen.audio_thumb_width),
                        getResources().getDimensionPixelOffset(R.dimen.audio_thumb_height),
                        getResources().getDimensionPixelOffset(R.dimen.length_8dp))
                .setTextSize(getResources().getDimensionPixelSize(R.dimen.size_10sp))
                .setTextColor(getResources().getColor(R.color.audio_thumb_txt));

        // Thumb shows zero over zero until the first progress tick or completion supplies real
        // times.
        setThumb(0, 0);

        // The purchase bar and the action bar are mutually exclusive.
        if (isNeedCharge) {
            //需要订购
            mUnChargeView.setVisibility(VISIBLE);
            mActionView.setVisibility(GONE);
        } else {
            //已订购
            mUnChargeView.setVisibility(GONE);
            mActionView.setVisibility(VISIBLE);
        }
    }

    /**
     * true gives full alpha 255 and a click listener; false sets alpha 127 and attaches no
     * listener.
     */
    private void setAlpha(ImageView view, boolean canAlpha) {
        if (canAlpha) {
            view.setOnClickListener(this);
            view.setImageAlpha(255);
        } else {
            view.setImageAlpha(127);
        }
    }

    /**
     * The album and purchase buttons work whatever the charge state; every other id passes the
     * charge gate first. mHelper is used without a null check, so it must be set before those
     * taps. Each allowed action re-checks the callback's has or can method before acting.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.album_btn) { //专辑
            if (mCallBack != null) {
                mCallBack.entryAlbum();
            }
        } else if (viewId == R.id.charge_btn) { //购买
            mHelper.gotoPurchaseActivity(2);
        } else {
            if (isNeedCharge) {
                mHelper.showPurchaseDialog(
                        mContext.getString(R.string.charge_msg_audio),
                        2);
            } else {
                if (viewId == R.id.album_list) { //列表
                    if (mCallBack != null && mCallBack.hasList()) {
                        mCallBack.gotoList();
                    }
                } else if (viewId == R.id.album_play_pre) { //上一首
                    if (mCallBack != null && mCallBack.hasPre()) {
                        mCallBack.playPre();
                    }
                } else if (viewId == R.id.album_play) { //播放或暂停
                    doPlayOrPause();
                } else if (viewId == R.id.album_play_next) { //下一首
                    if (mCallBack != null && mCallBack.hasNext()) {
                        mCallBack.playNext(false, false);
                    }
                } else if (viewId == R.id.album_play_download) { //下载
                    if (mCallBack != null && mCallBack.canDownload()) {
                        mCallBack.doDownload();
                    }
                }
            }
        }
    }

    /**
     * PLAYING and PREPARED both post the progress task, IDLE removes it, and ERROR is treated like
     * PAUSED.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_PLAYBACK_COMPLETED: //播放完成标志
                KLog.d("complete status");
                onPause();
                // On completion the bar rewinds to 0 and the thumb shows zero over the cached
                // total, so the length stays visible.
                mSeekBar.setProgress(0);
                setThumb(0, getDuration());
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("buffering status");
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("buffered status");
                break;
            case BaseVideoView.STATE_IDLE: //播放器刚刚创建/播放器重置完成
                KLog.d("idle status");
                removeCallbacks(mShowProgress);
                resetView();
                break;
            case BaseVideoView.STATE_PLAYING:
            case BaseVideoView.STATE_PREPARED:
                KLog.d("prepared or playing status");
                post(mShowProgress);
                onPlay();
                break;
            case BaseVideoView.STATE_ERROR:
            case BaseVideoView.STATE_PAUSED:
                KLog.d("paused or error status");
                onPause();
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("prepareing status");
                break;
            default:
                KLog.e("unknown status : " + playState);
                break;
        }
    }

    private void resetView() {
        mPlayBtn.setImageResource(R.drawable.audio_play_resume);
    }

    private void onPlay() {
        mPlayBtn.setImageResource(R.drawable.audio_play_pause);
    }

    private void onPause() {
        mPlayBtn.setImageResource(R.drawable.audio_play_resume);
    }

    /**
     * Returns the player position, or 0 when there is no player or the user is dragging.
     */
    @Override
    protected int setProgress() {
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int time;

        int duration = getDuration();
        int pos = (int) mediaPlayer.getCurrentPosition();

        time = pos;
        if (mSeekBar != null) {
            if (duration > 0) {
                mSeekBar.setEnabled(true);
                // Rounds to the nearest step rather than truncating: pos 2000, duration 3000, max
                // 100 gives 66.67 + 0.5 = 67.17, so 67.
                int progress = (int) (pos * 1.0 / duration * mSeekBar.getMax() + 0.5);
                mSeekBar.setProgress(progress);
            } else {
                // An unknown (zero) duration disables the bar, so it cannot be dragged into a
                // meaningless seek.
                mSeekBar.setEnabled(false);
            }
        }

        setThumb(pos, duration);
        return time;
    }

    /**
     * Only updates the thumb text to preview the drag target. The long cast keeps the product from
     * overflowing: progress 1000 with duration 3,000,000 is 3e9, beyond int range.
     */
    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        int duration = getDuration();
        setThumb((int) ((long) progress * duration / mSeekBar.getMax()), duration);
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        // Charged content never enters dragging, so periodic updates keep overriding the bar.
        if (isNeedCharge) return;

        isDragging = true;
        removeCallbacks(mShowProgress);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar) {
        // Maps the bar back to a position with the cached duration, e.g. progress 500 of max 1000
        // over 240000 seeks to 120000. It then clears isDragging and reposts the task so updates
        // resume.
        if (isNeedCharge) return;

        long duration = getDuration();
        long newposition = (duration * seekBar.getProgress()) / mSeekBar.getMax();
        mediaPlayer.seekTo((int) newposition);
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
    }

    // 播放器返回 0 时沿用上次记录的时长
    private int getDuration() {
        // Also falls back when there is no player; before any non-zero value has been seen it
        // returns 0.
        int d = 0;
        if (mediaPlayer != null) {
            d = (int) mediaPlayer.getDuration();
        }
        if (d != 0 && d != duration) {
            duration = d;
        }
        return duration;
    }

    /**
     * Builds a fresh thumb drawable on every call, including each progress tick, from the
     * R.string.audio_time format.
     */
    private void setThumb(int curTime, int allTime) {
        String curTimeString = stringForTime(curTime);
        String allTimeString = stringForTime(allTime);
        String show = String.format(getContext().getString(R.string.audio_time), curTimeString,
                allTimeString);

        Drawable drawable = mSeekBarHelper.getThumbDrawable(mContext, show);
        mSeekBar.setThumb(drawable);
    }

    /**
     * Public entry for play/pause toggling; a no-op while charging is required.
     */
    public void doPlayOrPause() {
        if (isNeedCharge) return;
        doPauseResume();
    }

    /**
     * The controller asks hasList, hasPre, hasNext and canDownload both when dimming buttons in
     * show() and again before calling the matching action on a tap.
     */
    public interface GalnefenAudioCallBack {

        //保存播放记录
        void savePlayRecord();

        //是否有播放上一首
        boolean hasPre();

        //播放上一首
        void playPre();

        //是否有列表
        boolean hasList();

        //进入列表
        void gotoList();

        //是否有播放下一首
        boolean hasNext();

        //播放下一首，开始播放下一个音频
        void playNext(boolean sort, boolean autoPlay);

        //是否可以下载
        boolean canDownload();

        //下载
        void doDownload();

        //进入专辑
        void entryAlbum();
    }
}
