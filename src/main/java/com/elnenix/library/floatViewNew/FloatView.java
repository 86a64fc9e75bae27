/*
 * Floating playback controller view. It inflates a layout with list, close, title, topic, play and
 * pause controls plus a round progress bar, and turns play states from OnPlayStateChange into
 * button visibility and progress. The mShowProgress runnable pulls progress from the
 * FloatViewInjectCallBack and reposts itself each second while the callback reports playing; the
 * idle state cancels it. Taps are filtered for fast repeats and passed to the
 * FloatViewOperateListener, so the view never drives playback itself. In list mode, play and pause
 * also swap the list and close buttons; in article mode only close shows.
 */
package com.elnenix.library.floatViewNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.library.floatView.audioFloatView.AudioRoundProgressBar;
import com.elnenix.yangfan.R;

public class FloatView extends FrameLayout implements View.OnClickListener, OnMediaCallBack {

    public static final int LIST_MODE = 1;
    public static final int ARTICLE_MODE = 2;

    private int mControllerMode = LIST_MODE; // 控制台模式：LIST_MODE 或 ARTICLE_MODE（ARTICLE_MODE 下不显示列表按钮）

    private View mRootView;
    private ImageView mControllList;
    private ImageView mControllClose;
    private TextView mControllTitle;
    private TextView mContrillTopic;
    private LinearLayout middleLL = null;

    private AudioRoundProgressBar mControllBar;

    private ImageView mControllPlay;
    private ImageView mControllPause;

    private FloatViewInjectCallBack mCallBack;
    private FloatViewOperateListener mListener;

    /**
     * Last state received, 0 until the first one arrives. setMode replays it to restore the
     * list-mode buttons.
     */
    private int mCurrentPlayState;

    /**
     * Either listener or callBack may be null; clicks or progress updates then do nothing.
     */
    public FloatView(Context context, FloatViewOperateListener listener, FloatViewInjectCallBack callBack) {
        super(context, null);
        mListener = listener;
        mCallBack = callBack;
        initView();
    }

    private void initView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.audio_float_controller_view, this);

        mControllList = (ImageView) mRootView.findViewById(R.id.controller_list);
        mControllClose = (ImageView) mRootView.findViewById(R.id.controller_close);
        mControllTitle = (TextView) mRootView.findViewById(R.id.controller_title);
        mContrillTopic = (TextView) mRootView.findViewById(R.id.controller_topic);
        middleLL = (LinearLayout) mRootView.findViewById(R.id.controller_middle);
        mControllBar = (AudioRoundProgressBar) mRootView.findViewById(R.id.controller_progress);
        mControllPlay = (ImageView) mRootView.findViewById(R.id.controller_play);
        mControllPause = (ImageView) mRootView.findViewById(R.id.controller_pause);

        mControllList.setOnClickListener(this);
        mControllClose.setOnClickListener(this);
        mControllTitle.setOnClickListener(this);
        mContrillTopic.setOnClickListener(this);
        middleLL.setOnClickListener(this);
        mControllPlay.setOnClickListener(this);
        mControllPause.setOnClickListener(this);
    }

    /**
     * Going back to list mode replays the last state so list and close match play or pause again.
     * The posted refresh stops at once unless media is playing.
     */
    public void setMode(int mode) {
        mControllerMode = mode;

        if (mControllerMode == ARTICLE_MODE) {
            mControllList.setVisibility(View.GONE);
            mControllClose.setVisibility(View.VISIBLE);
        } else {
            OnPlayStateChange(mCurrentPlayState);
        }

        post(mShowProgress);
    }

    @Override
    public void OnPlayStateChange(int playState) {
        KLog.d("playState : " + playState);

        mCurrentPlayState = playState;

        switch (playState) {
            case BaseVideoView.STATE_PLAYBACK_COMPLETED: // 播放完成
                KLog.d("complete status");
                // Progress is zeroed and the controls show play, ready for a restart.
                setPercent(0);
                onPause();
                break;
            case BaseVideoView.STATE_PREPARED:
            case BaseVideoView.STATE_PLAYING:
                // Each prepared or playing state posts another refresh. The runnable keeps going
                // only while the callback reports playing.
                post(mShowProgress);
                onPlay();
                break;
            case BaseVideoView.STATE_PAUSED:
            case BaseVideoView.STATE_ERROR:
                onPause();
                break;
            case BaseVideoView.STATE_IDLE: // 初始状态
                // Cancels pending refreshes before the bar is reset to 0.
                removeCallbacks(mShowProgress);
                resetView();
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("prepareing status");
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("buffering status");
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("buffered status");
                break;
            default:
                KLog.e("unknown status : " + playState);
                break;
        }
    }

    /**
     * Returns the raw position so the runnable can align its next tick. Example: duration 200000
     * and position 50000 give 50000*100/200000 = 25 percent. A duration of 0 or less leaves the
     * percent at 0, which avoids a divide by zero.
     */
    private int setProgress() {
        if (mCallBack == null) {
            return 0;
        }

        int duration = mCallBack.getMediaDuration();
        int position = mCallBack.getMediaCurrentPosition();

        KLog.d("duration is " + duration + " position is " + position);

        int percent = 0;
        if (duration > 0) {
            percent = (int) (position * 100f / duration);
        }

        KLog.d("percent is " + percent);
        setPercent(percent);

        return position;
    }

    // 播放中时按整秒刷新进度
    private Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mCallBack == null || !mCallBack.isMediaPlaying()) {
                return;
            }
            int pos = setProgress();
            // Waits until the next whole multiple of 1000. Example: pos 2350 gives 1000-350 = 650,
            // so the next tick lands near 3000.
            int delay = 1000 - (pos % 1000);

            KLog.d("mShowProgress pos : " + pos + " : " + delay);

            postDelayed(mShowProgress, delay);
        }
    };

    public void setPercent(int percent) {

        if (mControllBar != null) {
            // 百分比换算成圆形进度条的角度
            int currentPercent = (int) (0.01f * percent * 360 + 0.5f);
            KLog.d("currentPercent : " + currentPercent);

            // The percent range 0 to 100 maps to 0 to 360, and the +0.5 rounds. Example: 50 gives
            // 180.5, which becomes 180; 33 gives 119.3, which becomes 119.
            mControllBar.setProgress(currentPercent);
        }
    }

    private void onPlay() {

        // 1 is LIST_MODE. In article mode the list and close buttons stay as setMode placed them.
        if (mControllerMode == 1) {
            mControllClose.setVisibility(View.GONE);
            mControllList.setVisibility(View.VISIBLE);
        }

        mControllPlay.setVisibility(View.GONE);
        mControllPause.setVisibility(View.VISIBLE);
    }

    private void onPause() {

        if (mControllerMode == 1) {
            mControllClose.setVisibility(View.VISIBLE);
            mControllList.setVisibility(View.GONE);
        }

        mControllPlay.setVisibility(View.VISIBLE);
        mControllPause.setVisibility(View.GONE);
    }

    /**
     * Shows the pause button, as onPlay does, with an empty bar.
     */
    private void resetView() {
        onPlay();
        setPercent(0);
    }

    public void setTitleAndTopic(String title, String topic) {
        KLog.d("title : " + title + " topic : " + topic);
        mControllTitle.setText(title);
        mContrillTopic.setText(topic);
    }

    @Override
    public void onClick(View v) {
        // Clicks that the helper reports as repeated too quickly are dropped.
        if (CommonUtil.isFastDouble1sClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.controller_list:

                KLog.d("controller_list");
                if (mListener != null) {
                    mListener.gotoList();
                }
                break;
            case R.id.controller_close:

                KLog.d("controller_close");
                if (mListener != null) {
                    mListener.doClose();
                }
                break;
            case R.id.controller_middle:
            case R.id.controller_title:
            case R.id.controller_topic:

                KLog.d("controller_middle");
                if (mListener != null) {
                    mListener.gotoDetail();
                }
                break;
            case R.id.controller_play:
            case R.id.controller_pause:
                KLog.d("controller_play or pause");
                // Without a network connection a toast is shown, but the play or pause request is
                // still forwarded.
                if (!NetWorkUtil.isNetworkConnected(getContext())) {
                    ToastUtil.showToast(getContext().getResources().getString(com.galnefen.player.R.string.http_network_error));
                }

                if (mListener != null) {
                    mListener.doPlayOrPause();
                }
                break;
        }
    }

}
