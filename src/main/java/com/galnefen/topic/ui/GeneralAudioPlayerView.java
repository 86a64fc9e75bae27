/*
 * Wraps a shared media player manager in a small play/pause control. Callers supply a source
 * through initData or setTanscodeFileUrl, then startPlay or a toggle of the switch either loads
 * that source through setPlayUrl or resumes it with play(). setPlayUrl starts the manager and
 * registers customListener. The manager then reports back through that listener: onPrepared sets
 * bPrepared and re-enables the button, onDuration feeds the seek bar and labels, and onError,
 * onResetUI and onCompletion return the control to idle. bPrepared is shared by all these paths,
 * and initData, release, onError and onResetUI clear it so that the next play request reloads the
 * source.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.GalnefenMediaPlayerManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.topic.R;

/**
 * Compact audio player built from a play/pause SwitchButton, a seek bar, played and total time
 * labels and a loading spinner. It drives the shared GalnefenMediaPlayerManager instance. bPrepared
 * decides whether a play request must first load the source or can simply resume.
 */
public class GeneralAudioPlayerView extends RelativeLayout {
    /**
     * Its max is set to the duration reported in onDuration, so its progress is in the same unit
     * as the positions passed to seekTo.
     */
    private SeekBar seekBar = null;
    private SwitchButton playBtn = null;
    private TextView allDuration = null;
    private TextView playedDuration = null;
    private ProgressBar loadingPb = null;
    /**
     * Fallback source; getRealPlayUrl uses it only when tanscodeFileUrl is empty.
     */
    private String playUrl = null;
    /**
     * When non-empty, this replaces playUrl as the source that is loaded.
     */
    private String tanscodeFileUrl = null;
    /**
     * Starts as the value given to initData and is overwritten by each onDuration report; labels
     * are only filled from it when it is greater than zero.
     */
    private long totalDuration = 0;
    private boolean bPrepared = false;

    public PreCheckListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(PreCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    private PreCheckListener checkListener = null;

    /**
     * Consulted on each switch toggle that passes the network check; returning false flips the
     * switch back and cancels the play or pause.
     */
    public interface PreCheckListener {
        boolean enableClicked(boolean status);
    }

    /**
     * Registered with the manager only in setPlayUrl, so callbacks reach this view only after a
     * non-empty source has been loaded.
     */
    private GalnefenMediaPlayerManager.OnCustomListener customListener = new GalnefenMediaPlayerManager.OnCustomListener() {
        @Override
        public void onPrepared() {
            KLog.d("audioPlayView onPrepared");
            bPrepared = true;

            if (null != playBtn) {
                // Clicks were disabled when loading began; re-enabling them here and checking the
                // switch marks the end of loading.
                playBtn.setClickable(true);
                playBtn.setChecked(true);
            }

            if (null != seekBar) {
                seekBar.setProgress(0);
            }

        }

        @Override
        public void onDuration(int position, int duration) {
            KLog.d("audioPlayView onDuration "+position+" total"+duration);
            // Position and duration share the seek bar's unit, e.g. position 30000 with duration
            // 120000 puts the thumb a quarter of the way along.
            totalDuration = duration;

            if (null != seekBar) {
                seekBar.setMax(duration);
                seekBar.setProgress(position);
            }

            if (null != allDuration) {
                allDuration.setText(CommonUtil.formatTime(duration));
            }

            if (null != playedDuration) {
                playedDuration.setText(CommonUtil.formatTime(position));
            }
        }

        @Override
        public void onCompletion() {
            KLog.d("audioPlayView onCompletion");
            if (null != playBtn) {
                playBtn.setChecked(false);
            }

            if (null != seekBar) {
                // Pins the bar to its end instead of keeping the last reported position, and the
                // label copy below makes played time equal total time.
                int max = seekBar.getMax();
                seekBar.setProgress(max);
            }

            if (null != playedDuration && null != allDuration) {
                playedDuration.setText(allDuration.getText().toString());
            }
        }

        @Override
        public void onError() {
            Toast.makeText(getContext(), "播放出错，请重试", Toast.LENGTH_SHORT).show();

            // With bPrepared cleared, the next play request reloads the source rather than calling
            // play() on a failed one.
            bPrepared = false;
            if (null != playBtn) {
                playBtn.setClickable(true);
                playBtn.setChecked(false);
            }
        }

        @Override
        public void onResetUI() {
            // Same reset as onError, plus the progress and played label go back to zero.
            bPrepared = false;

            if (null != playBtn) {
                playBtn.setClickable(true);
                playBtn.setChecked(false);
            }

            if (null != seekBar) {
                seekBar.setProgress(0);
            }

            if (null != playedDuration) {
                playedDuration.setText(CommonUtil.formatTime(0));
            }
        }
    };

    public GeneralAudioPlayerView(Context context) {
        this(context, null);
    }

    public GeneralAudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralAudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private void createView(Context context) {
        // Because this view is passed as the root, the layout is attached to it, and the lookups
        // below find its children.
        View playerView = inflate(context, R.layout.view_player_audio, this);
        seekBar = (SeekBar)playerView.findViewById(R.id.seekbar);
        playBtn = (SwitchButton)playerView.findViewById(R.id.sb_player);
        allDuration = (TextView)playerView.findViewById(R.id.all_duration);
        playedDuration = (TextView)playerView.findViewById(R.id.played_duration);
        loadingPb = (ProgressBar)playerView.findViewById(R.id.loading_pb);

        playBtn.setOnCheckedChangeListener(checkedChangeListener);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        KLog.d(" audioPlayView createView");
    }

    /**
     * The play button becomes INVISIBLE rather than GONE, so it keeps its space while the spinner
     * shows; nothing changes if the spinner view was not found.
     */
    public void setLoadingProgressBar(boolean show) {
        if (null != loadingPb) {
            loadingPb.setVisibility(show?VISIBLE:GONE);

            if (null != playBtn) {
                playBtn.setVisibility(show?INVISIBLE:VISIBLE);
            }
        }
    }

    public String getTanscodeFileUrl() {
        return tanscodeFileUrl;
    }

    public void setTanscodeFileUrl(String tanscodeFileUrl) {
        this.tanscodeFileUrl = tanscodeFileUrl;
        KLog.d("audioPlayView set tanscodeFileUrl:"+tanscodeFileUrl);
    }

    /**
     * A new URL always clears bPrepared, so the next play loads it. With a duration of 0 or less,
     * the labels keep whatever they showed before.
     */
    public void initData(String url, long duration) {
        playUrl = url;
        totalDuration = duration;
        KLog.d(" audioPlayView url:"+url+" duration:"+duration);

        if (duration > 0) {
            if (null != allDuration) {
                allDuration.setText(CommonUtil.formatTime(duration));
            }

            if (null != playedDuration) {
                playedDuration.setText(CommonUtil.formatTime(0));
            }
        }

        bPrepared = false;
    }

    public void startPlay() {

        if (null != playBtn) {
            playBtn.setChecked(true);
        }

        // Not prepared: load the source and block clicks until onPrepared re-enables the button;
        // with no source the button is reset instead.
        if (!bPrepared) {
            setPlayUrl(getRealPlayUrl(), totalDuration);
            playBtn.setClickable(false);
            if (TextUtils.isEmpty(getRealPlayUrl())) {
                uncheckQuietly();
            }
        } else {
            // Already loaded: resume without reloading or re-registering the listener.
            GalnefenMediaPlayerManager.getInstance(getContext()).play();
        }
    }

    /**
     * Example: playUrl set and tanscodeFileUrl empty returns playUrl; both set returns
     * tanscodeFileUrl; both empty returns playUrl as it is, which callers treat as no source.
     */
    private String getRealPlayUrl() {
        String realPlayUrl = playUrl;

        if (!TextUtils.isEmpty(tanscodeFileUrl)) {
            realPlayUrl = tanscodeFileUrl;
        }
        KLog.d("audioPlayView real play url:"+realPlayUrl);

        return realPlayUrl;
    }

    /**
     * bPrepared is left true, so a later play request resumes instead of reloading.
     */
    public void pausePlay() {
        if (null != playBtn) {
            playBtn.setChecked(false);
        }
        GalnefenMediaPlayerManager.getInstance(getContext()).pause();
    }

    /**
     * Clearing bPrepared after release forces the next play request to load the source again.
     */
    public void release() {
        GalnefenMediaPlayerManager.getInstance(getContext()).release();
        bPrepared = false;
    }

    /**
     * Puts the button back to idle: clickable and unchecked.
     */
    private void uncheckQuietly() {
        playBtn.setClickable(true);
        playBtn.setChecked(false);
    }


    /**
     * An empty url does nothing here, and no listener is registered; the callers then reset the
     * button themselves.
     */
    private void setPlayUrl(String url, long duration) {
        KLog.d("audioPlayView url:"+url+" duration:"+duration);

        if (!TextUtils.isEmpty(url)) {
            GalnefenMediaPlayerManager.getInstance(getContext()).startPlayVoice(url, false, true);

            if (duration > 0) {
                if (null != allDuration) {
                    allDuration.setText(CommonUtil.formatTime(duration));
                }

                if (null != playedDuration) {
                    playedDuration.setText(CommonUtil.formatTime(0));
                }
            }

            // The listener is attached after startPlayVoice, so from here on its callbacks drive
            // this view's state.
            GalnefenMediaPlayerManager.getInstance(getContext()).setCustomListener(customListener);
        }
    }


    /**
     * Steps run in a fixed order: the network check, the caller's veto, the fast double-click
     * filter, then play or pause. Each of the first two rolls the switch back before returning.
     */
    private SwitchButton.OnCheckedChangeListener checkedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            KLog.d("audioPlayView SwitchButton status:"+isChecked);

            // Only turning playback on needs the network; pausing always goes ahead.
            if (isChecked && !NetWorkUtil.isNetworkConnected(getContext())) {
                KLog.d("audioPlayView SwitchButton status rollback by manual for not network");
                view.setChecked(!isChecked);
                Toast.makeText(getContext(), R.string.http_network_error, Toast.LENGTH_SHORT).show();
                return;
            }

            if (null != checkListener && !checkListener.enableClicked(isChecked)) {
                KLog.d("audioPlayView SwitchButton status rollback by manual");
                view.setChecked(!isChecked);
                return;
            }

            if (CommonUtil.isFastDoubleClick()) {
                return;
            }

            if (isChecked) {
                if (!bPrepared) {
                    setPlayUrl(getRealPlayUrl(), totalDuration);

                    // Same loading path as startPlay: clicks stay off until onPrepared or onError
                    // turns them back on.
                    playBtn.setClickable(false);
                    if (TextUtils.isEmpty(getRealPlayUrl())) {
                        uncheckQuietly();
                    }
                } else {
                    GalnefenMediaPlayerManager.getInstance(getContext()).play();
                }
            } else {
                GalnefenMediaPlayerManager.getInstance(getContext()).pause();
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            KLog.d("onProgressChanged progress:" + progress + " fromUser:" + fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            KLog.d("user seek onStart");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Before onPrepared there is nothing to seek, so the drag stays on the bar and
            // playback does not move.
            if (!bPrepared) return;
            KLog.d("user seek onStop");
            GalnefenMediaPlayerManager.getInstance(getContext()).seekTo(seekBar.getProgress());
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d("mlk watch onAttachedToWindow ");

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        KLog.d("mlk watch onDetachedFromWindow ");

        // Detaching releases the shared player instance and resets the play button.
        release();
        // Leaves the button idle, so the view starts in a stopped state if it is attached again.
        uncheckQuietly();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        KLog.d("mlk watch onWindowVisibilityChanged "+visibility);
    }
}
