/*
 * Drives the column video overlay from the player's state: it wires the buttons and seek bar from
 * getLayoutId's layout, and setPlayState and setPlayerState switch the cover, info panel, loading
 * view and controls. The mShowProgress loop calls setProgress, and show(timeout) with mFadeOut
 * hides the bars automatically. Play/pause toggles and each STATE_PLAYING save a HistoryEntity
 * built from videBean and, when both a user id and a token are stored, upload it. Play/pause
 * toggles also report behaviour events, so setVideoInfo must have supplied videBean before
 * playback is toggled. A duration of zero or less at STATE_PREPARED switches to live mode, which
 * hides the seek bar and ignores swipe seeking.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.ArrayList;
import java.util.List;

public class ColumnVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected ImageView fullScreenButton;
    protected ImageView backButton;
    private ImageView playButton;
    protected SeekBar videoProgress;
    protected TextView totalTime;
    protected TextView currTime;
    protected ImageView screenThrow;

    private LinearLayout loadingProgress;
    protected LinearLayout bottomContainer;
    private LinearLayout topActionContainer;
    protected TextView title;
    /**
     * This flag is true between onStartTrackingTouch and onStopTrackingTouch. While it is set,
     * setProgress leaves the bar alone so that player updates do not move the thumb under the
     * user's finger.
     */
    private boolean isDragging;

    private ImageView startPlayButton;  //开始播放
    /**
     * The cover image is shown at idle, completed and preparing, and hidden in the other handled
     * states.
     */
    private BImageView mIvStagePhoto;

    private OnRemoteScreenListener mRemoteScreenListener;

    /**
     * The listener stored here fires on STATE_PLAYBACK_COMPLETED and when the user drags the thumb
     * all the way to the end.
     */
    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public ImageView getStartPlayButton() {
        return startPlayButton;
    }

    public View getVideoInfoView() {
        return videoInfoView;
    }

    /**
     * This panel holds the name and time views filled by setVideoInfo. It is visible at idle or
     * completion and hidden from preparing onward.
     */
    private View videoInfoView;

    public ColumnVideoController(Context context) {
        this(context, null);
    }

    public ColumnVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initView() {
        super.initView();
        // Every lookup expects its id in the inflated layout. findViewById returns null for an
        // absent id, so the setOnClickListener calls would then throw.
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        mIvStagePhoto = (BImageView) findViewById(R.id.iv_stage_photo);

        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarChangeListener(this);

        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        startPlayButton = controllerView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);
        playButton = controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        loadingProgress = controllerView.findViewById(R.id.loading);
        title = controllerView.findViewById(R.id.title);

        videoInfoView = controllerView.findViewById(R.id.video_info_rl);

        screenThrow = controllerView.findViewById(R.id.shot);
        screenThrow.setOnClickListener(this);
    }

    private OnVedioControllerListener mControllerListener;

    public void setOnVedioControllerListener(OnVedioControllerListener listener) {
        mControllerListener = listener;
    }

    /**
     * When this is null, the start button toggles playback directly. When it is set, the start
     * button goes through checkToPlay with the charge message instead.
     */
    private ChargeContentCheckHelper chargeContentCheckHelper = null;

    public ChargeContentCheckHelper getChargeContentCheckHelper() {
        return chargeContentCheckHelper;
    }

    public void setChargeContentCheckHelper(ChargeContentCheckHelper chargeContentCheckHelper) {
        this.chargeContentCheckHelper = chargeContentCheckHelper;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            doStartStopFullScreenForColumn();
        } else if (id == R.id.back) {
            // In full screen, back leaves full screen instead of passing the back event to the
            // listener.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreenForColumn();
            } else {
                if (mControllerListener != null) {
                    mControllerListener.back();
                }
            }
        } else if (id == R.id.start_play) {
            if (chargeContentCheckHelper != null) {
                chargeContentCheckHelper.checkToPlay(mContext.getString(R.string.charge_msg_video));
            } else {
                doPauseResumeNewForBehavior();
            }
        } else if (id == R.id.iv_play) {
            doPauseResumeNewForBehavior();
        } else if (id == R.id.shot) {
            if (mRemoteScreenListener != null) {
                mRemoteScreenListener.printScreen();
            }
        }
    }

    @Override
    protected void doPauseResumeNewForBehavior() {
        // Taps during buffering are ignored completely, so no behaviour event and no history are
        // recorded.
        if (getPlayState() == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }

        // The tap will pause playback, so the watched duration is reported with the play time cast
        // to int. Otherwise a play event is reported only from the paused, buffered or idle
        // states.
        if (mediaPlayer.isPlaying()) {
            CollectDurationBean entity = new CollectDurationBean(videBean.getChannelId(),
                    videBean.getId(), videBean.getName(),
                    videBean.getPlayUrl(),
                    (int) mediaPlayer.getPlayTime(), "");
            entity.setExtendtag(videBean.getParentTagId());
            entity.setTagid(videBean.getTagId());
            entity.setContenttype(videBean.getParentCategoryId());
            entity.setType(videBean.getCategoryId());
            CollectBehaviorManager.getInstance().collectDuration(entity);
        } else {
            if (getPlayState() == BaseVideoView.STATE_PAUSED || getPlayState() == BaseVideoView.STATE_BUFFERED || getPlayState() == BaseVideoView.STATE_IDLE) {
                CollectPlayBean bean = new CollectPlayBean(videBean.getChannelId(), videBean.getId(), videBean.getName(), videBean.getPlayUrl(), "");
                bean.setExtendtag(videBean.getParentTagId());
                bean.setTagid(videBean.getTagId());
                bean.setContenttype(videBean.getParentCategoryId());
                bean.setType(videBean.getCategoryId());
                CollectBehaviorManager.getInstance().collectPlay(bean);
            }
        }
        //记录当前收看历史
        HistoryEntity historyEntity = new HistoryEntity(videBean, 1);
        HistoryDao.getDao().insertOrUpdate(historyEntity);

        //上报当前播放记录
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String userToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
            saveSingleHistory(historyEntity);
        }
        // The base toggle runs last, so isPlaying and getPlayState above still describe the state
        // before the tap.
        super.doPauseResumeNewForBehavior();
    }

    @Override
    public void doPauseResume() {
        if (getPlayState() == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        // Here history is saved after the base toggle, and no behaviour event is sent.
        super.doPauseResume();

        //记录当前收看历史
        HistoryEntity historyEntity = new HistoryEntity(videBean, 1);
        HistoryDao.getDao().insertOrUpdate(historyEntity);

        //上报当前播放记录
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String userToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
            saveSingleHistory(historyEntity);
        }
    }


    /**
     * 上报最后观看记录
     */
    private void saveSingleHistory(HistoryEntity entity) {
        // The request carries the stored token, contentType 1, playDuration 0 and the entity's
        // content id, duration and channel. It is queued with what 0, and none of the callbacks
        // change controller state.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSaveWatchHistoryRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("contentType", 1));
        params.add(new NameValuePair("playDuration", 0));
        params.add(new NameValuePair("contentId", entity.getContentid()));
        params.add(new NameValuePair("duration", entity.getDuration()));
        params.add(new NameValuePair("channelId", entity.getChannelid()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean res = response.get();
                if (res != null && res.getData() != null) {
                    res.getState();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public void showTitle() {
        // The title is only ever turned on here, and nothing in this class hides it again.
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                KLog.d("PLAYER_NORMAL");
                //设置普通屏幕状态,禁止手势
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                fullScreenButton.setSelected(false);
                setBackVisibility(View.GONE);
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                KLog.d("PLAYER_FULL_SCREEN");
                //全屏状态,开启手势
                gestureEnabled = true;
                fullScreenButton.setSelected(true);
                setBackVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                // On completion the controller leaves full screen first and then, with no break,
                // falls into the idle reset below.
                if (mediaPlayer.isFullScreen()) {
                    doStartStopFullScreen();
                }
                // 播放完成后继续按初始化状态处理
            case BaseVideoView.STATE_IDLE:
                KLog.d("播放界面初始化111STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                hide();

                // Only completion notifies the listener, since plain idle shares this branch.
                if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                // Stops the progress loop and clears the lock on both the controller and the
                // player, so the next playback starts unlocked.
                removeCallbacks(mShowProgress);
                isLocked = false;
                mediaPlayer.setLock(false);
                //恢复控制器状态
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);

                loadingProgress.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.VISIBLE);
                playButton.setClickable(true);

                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_PLAYING:
                KLog.d("开始播放STATE_PLAYING");
                // Posting mShowProgress restarts the progress loop, and show() schedules the
                // auto-hide.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.GONE);

                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);

                // STATE_PLAYING is reported again after buffering or on resume, so history is
                // saved on each of those reports too.
                HistoryEntity historyEntity = new HistoryEntity(videBean, 1);
                HistoryDao.getDao().insertOrUpdate(historyEntity);
                //上报当前播放记录
                String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                String userToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
                    saveSingleHistory(historyEntity);
                }
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                startPlayButton.setVisibility(View.GONE);

                videoInfoView.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                startPlayButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                playButton.setClickable(false);

                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.GONE);
                playButton.setClickable(true);

                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                playButton.setClickable(true);
                startPlayButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);

                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARED:
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);

                // For example, a stream that reports a duration of 0 is treated as live.
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                startPlayButton.setVisibility(View.GONE);

                videoInfoView.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);

                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 判断是否为直播
     */
    private boolean isLive;

    /**
     * setProgress and slideToChangePosition read isLive. INVISIBLE rather than GONE keeps the seek
     * bar's and total time's space in the layout.
     */
    private void setLive(boolean isLive) {
        if (isLive) {
            this.isLive = true;
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        } else {
            this.isLive = false;
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Both the progress refresh and the auto-hide are stopped while the thumb is held.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        // The bar position is mapped to milliseconds with long arithmetic, multiplying before
        // dividing. For example, a duration of 600000 with progress 250 of max 1000 gives 150000.
        long newPosition = (duration * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo((int) newPosition);
        afterManualSeek();
        isDragging = false;
        // After the seek the progress loop restarts and the controls are shown again with a fresh
        // timeout.
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mediaPlayer.getDuration();
        Log.e("哈哈哈哈",duration+"");
        // While dragging, the target time is only previewed in currTime, and the actual seek
        // happens in onStopTrackingTouch.
        long newPosition = (progress * duration) / videoProgress.getMax();
        Log.e("哈哈哈哈",newPosition+"");
        if (currTime != null)
            currTime.setText(stringForTime((int) newPosition));

        // Integer division reaches the duration only when progress equals max. For example, 1000
        // of 1000 with a duration of 600000 gives 600000, which fires onVideoComplete during the
        // drag.
        if (duration == newPosition) {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    }

    @Override
    public void hide() {
        // mShowing makes both hide and show act only when the state actually changes.
        if (mShowing) {
            hideAllViews();
            mShowing = false;
        }
    }

    private void hideAllViews() {
        topActionContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        if (screenThrow.getVisibility() == View.VISIBLE) {
            screenThrow.setVisibility(View.GONE);
        }
    }

    private void show(int timeout) {
        if (!mShowing) {
            showAllViews();
            mShowing = true;
        }
        // Any pending fade-out is removed first, so repeated show calls extend the visible time. A
        // timeout of 0 keeps the controls on screen.
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void showAllViews() {
        bottomContainer.setVisibility(VISIBLE);
        topActionContainer.setVisibility(VISIBLE);
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    public void setTitle(String name) {
        title.setText(name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_column_vedio_controller;
    }

    @Override
    protected int setProgress() {
        // This returns 0 while there is no player or while dragging. In live mode it still updates
        // the current time and then returns 0.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }

        int position = (int) mediaPlayer.getCurrentPosition();
        if (currTime != null)
            currTime.setText(stringForTime(position));
        if (isLive) {
            return 0;
        }

        int duration = (int) mediaPlayer.getDuration();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Scaling goes through double. For example, position 150000 of 600000 with max
                // 1000 gives 250, and a buffer of 40 percent gives a secondary progress of 400.
                int pos = (int) (position * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
            } else {
                // With a duration of zero or less the bar cannot be dragged.
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
        }
        if (totalTime != null)
            totalTime.setText(stringForTime(duration));
        return position;
    }

    public void setIvStagePhoto(String coverUrl) {
        if (mIvStagePhoto == null) {
            return;
        }
        ImageProcessHelper.loadLargeCover(mIvStagePhoto, coverUrl, false);
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // 如果是直播，不进行拖动定位
        if (isLive) {
            // In live mode a horizontal swipe is dropped, and mNeedSeek is cleared so no seek is
            // pending when the gesture ends.
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // State views are attached directly to this controller.
        return this;
    }

    private OnCompleteListener listener;

    public void setBackVisibility(int mode) {
        backButton.setVisibility(mode);
        // VISIBLE and INVISIBLE both leave room for the back button, so they use the title
        // padding. GONE switches to the padding for a title without a back button.
        if (mode == View.VISIBLE || mode == View.INVISIBLE) {
            topActionContainer.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.player_title_left_padding), 0
                    , getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        } else {
            topActionContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.player_title_without_back_left_padding), 0
                    , getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }
    }

    public interface OnCompleteListener {
        void onVideoComplete();
    }

    private VideoBean videBean;

    /**
     * This stores the VideoBean that the history and behaviour code read. A charged video's name
     * starts with the charge-tag span followed by two spaces.
     */
    public void setVideoInfo(VideoBean videoBean, boolean isCharge, String mCnshow, String mCreateTime) {
        TextView videoNameTv = videoInfoView.findViewById(R.id.video_name_tv);
        videBean = videoBean;
        if (videoNameTv != null) {
            if (isCharge) {
                videoNameTv.setText(MediaFile.getSpanString(videoNameTv.getContext(), R.drawable.album_chargetag));
                videoNameTv.append("  " + mCnshow);
            } else {
                ColumnContentListAdapter.setTextViewTxt(videoNameTv, mCnshow);
            }
        }

        TextView timeTv = videoInfoView.findViewById(R.id.duration_tv);
        ColumnContentListAdapter.setTextViewTxt(timeTv, mCreateTime);
    }

    /**
     * Unlike setVideoInfo, a video that is not charged leaves the name view's text unchanged.
     */
    public void setVideoInfoForMixBigVideo(VideoBean videoBean, boolean isCharge, String mCnshow, String mCreateTime) {
        TextView videoNameTv = videoInfoView.findViewById(R.id.video_name_tv);
        videBean = videoBean;
        if (videoNameTv != null) {
            if (isCharge) {
                videoNameTv.setText(MediaFile.getSpanString(videoNameTv.getContext(), R.drawable.album_chargetag));
                videoNameTv.append("  " + mCnshow);
            }
        }

        TextView timeTv = videoInfoView.findViewById(R.id.duration_tv);
        ColumnContentListAdapter.setTextViewTxt(timeTv, mCreateTime);
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed and the controls plus a lock hint are shown instead.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }

        if (mediaPlayer.isFullScreen()) {
            // In full screen, back forces portrait orientation and leaves full screen. Otherwise
            // the base class decides.
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    public void setOnRemoteScreenListener(OnRemoteScreenListener listener) {
        mRemoteScreenListener = listener;
    }
}
