/*
 * Base for audio controllers that shows errors in a modal CommonDialog instead of a view in the
 * layout, and turns off frame display. showStatusErrorView opens a dialog whose positive button
 * retries the player. showStatusNetView shows no prompt: it sets the global mobile-network flag,
 * retries and shows a toast. mDialog holds the open dialog, which hideStatusView dismisses and
 * clears.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.R;
import com.galnefen.player.util.PlayerConstants;

/**
 * 音频播放基础类
 */

public abstract class BaseAudioController extends PlayerController {

    private CommonDialog mDialog;

    public BaseAudioController(Context context) {
        this(context, null);
    }

    public BaseAudioController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void showStatusErrorView() {
        // Dismissing first keeps a single dialog, since showStatusDialog replaces mDialog without
        // closing the previous one.
        hideStatusView();
        // The cancel button gets a null listener, so it only carries its label.
        showStatusDialog(getResources().getString(R.string.dkplayer_error_message), getResources().getString(R.string.cancel_message), null,
                getResources().getString(R.string.dkplayer_retry), new CommonDialog.BtnClickedListener() {

                    @Override
                    public void onBtnClicked() {
                        if (null != mediaPlayer)
                            mediaPlayer.retry();
                    }
                });
    }

    @Override
    public void showStatusNetView() {
        hideStatusView();
        // A static flag, so accepting mobile data applies to every player that reads it, not just
        // this one.
        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = true;
        if (null != mediaPlayer) {
            mediaPlayer.retry();
        }
        ToastUtil.showToast("正在使用流量播放！");
    }

    @Override
    public void hideStatusView() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 显示状态对话框
     *
     * @param message    提示信息
     */
    private void showStatusDialog(String message, String mBtnText, CommonDialog.BtnClickedListener btnListener, String mRetryText, CommonDialog.BtnClickedListener retryListener) {
        // mDialog is reassigned on each call; hideStatusView is the only place that dismisses it.
        mDialog = new CommonDialog(mContext);
        mDialog.setMainMessage(message);
        mDialog.setCancleButton(btnListener, mBtnText);
        mDialog.setPositiveButton(retryListener, mRetryText);
        mDialog.setDialog();
        mDialog.showDialog();
    }
    @Override
    public boolean needDisplayFrame() {
        return false;
    }
}
