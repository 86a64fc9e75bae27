/*
 * A playback controller for the float window that shows player state through Glide images and
 * passes taps and long presses to a MiniFloatControllerOperateListener. setPlayState chooses the
 * image for each state, with a separate loading indicator shown while buffering.
 * dispatchTouchEvent stops ancestors from intercepting touches until a move passes the touch slop.
 * Small touches therefore reach the click handlers, and larger moves go back to the ancestors.
 * Clicks do nothing until a listener is set through setMiniFloatOperateListener.
 */
package com.elnenix.library.floatView.miniFloatView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.controller.BaseAudioController;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

/**
 * 浮窗中的播放控制器
 */
public class MiniVideoFloatController extends BaseAudioController implements View.OnClickListener, View.OnLongClickListener {
    private ImageView mGifPlayIV;
    private ImageView mGifLoadingIV;
    private RelativeLayout mGifBg, mGifPlayRl;
    /**
     * When null, taps are ignored and onLongClick returns false.
     */
    private MiniFloatControllerOperateListener mListener;

    public MiniVideoFloatController(Context context) {
        this(context, null);
    }

    public MiniVideoFloatController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniVideoFloatController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mini_float_controller_view;
    }

    @Override
    protected void initView() {
        mGifBg = (RelativeLayout) controllerView.findViewById(R.id.gif_bg);
        mGifPlayRl = (RelativeLayout) controllerView.findViewById(R.id.gif_ly);
        mGifPlayIV = (ImageView) controllerView.findViewById(R.id.gif_play);
        mGifLoadingIV = (ImageView) controllerView.findViewById(R.id.gif_loading);
        // The background and the play area both react to long press, but onClick acts only on a
        // tap in the play area.
        mGifBg.setOnClickListener(this);
        mGifBg.setOnLongClickListener(this);
        mGifPlayRl.setOnClickListener(this);
        mGifPlayRl.setOnLongClickListener(this);
    }

    @Override
    public boolean ignoreCheckNetwork() {
        return true;
    }

    @Override
    public boolean showDisplayFrame() {
        return false;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Hidden on every state change; only the buffering case shows it again.
        mGifLoadingIV.setVisibility(View.INVISIBLE);

        switch (playState) {
            case BaseVideoView.STATE_ERROR: {
                try {
                    Glide.with(AppApplication.getApp())
                            .load(R.drawable.audio_error)// 要显示的gif
                            .asGif()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(mGifPlayIV);
                }catch (Exception e){
                    KLog.e("play audio_error get exception");
                }
                break;
            }

            // Paused and completed load the image without asGif, so no animation plays in these
            // states.
            case BaseVideoView.STATE_PAUSED:
            case BaseVideoView.STATE_PLAYBACK_COMPLETED: {
                try {
                    Glide.with(AppApplication.getApp())
                            .load(R.drawable.audio_gif_playing1) // 要显示的图片
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(mGifPlayIV);
                }catch (Exception e){
                    KLog.e("play audio_gif_playing1 get exception");
                }
                break;
            }

            // Buffering falls through into default, so the loading gif shows together with the
            // playing animation.
            case BaseVideoView.STATE_BUFFERING:
                mGifLoadingIV.setVisibility(View.VISIBLE);
                try {
                    Glide.with(AppApplication.getApp())
                            .load(R.drawable.audio_loading)
                            .asGif()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(mGifLoadingIV);
                }catch (Exception e){
                    KLog.e("play audio_loading get exception");
                }
                // 加载中同时显示播放动画

            default: {
                // Every other state, including playing and buffering, shows the animated gif.
                try {
                    Glide.with(AppApplication.getApp())
                            .load(R.drawable.audio_animation)
                            .asGif()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(mGifPlayIV);
                }catch (Exception e){
                    KLog.e("play audio_animation get exception");
                }

                break;
            }
        }

    }

    /**
     * No status views in this controller, so these overrides are empty.
     */
    @Override
    public void hideStatusView() {

    }

    @Override
    public void showStatusNetView() {

    }

    @Override
    public boolean needDisplayFrame() {
        return true;
    }

    /**
     * Touch-down position in view coordinates, compared against the touch slop on each move.
     */
    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Ancestors may not intercept from the first touch onward, so a plain tap reaches
                // the child views.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Once either axis passes the slop (for example, a 30-px move against a 24-px
                // slop), ancestors may intercept the gesture again.
                if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() || dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Every event still goes through normal dispatch; the calls above only change whether
        // ancestors may intercept.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps, as CommonUtil judges them, are dropped.
        if (CommonUtil.isFastDouble1sClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.gif_ly) {
            if (mListener != null) {
                mListener.gotoDetail();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no tap follows it; without a listener the
        // event is not consumed.
        if (mListener != null) {
            mListener.showDialog();
            return true;
        }

        return false;
    }

    public void setMiniFloatOperateListener(MiniFloatControllerOperateListener l) {
        mListener = l;
    }

    private String coverUrl;
}
