/*
 * Presenter for PlayingActivity. Each playback command is forwarded to the LelinkHelper singleton
 * obtained with the activity. It also holds a vibrator for tap feedback. The skip methods turn the
 * activity's last reported position into an absolute seek target.
 */
package com.solnenia.remotescreen.view;

import android.app.Service;
import android.os.Vibrator;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.common.LelinkHelper;
import com.solnenia.remotescreen.mvp.BaseMvpPresenter;
import com.solnenia.remotescreen.mvp.IMvpView;
import com.solnenia.remotescreen.util.Logger;

import java.util.List;
import java.util.UUID;

public class PlayingPtr extends BaseMvpPresenter {
    private static final String TAG = "PlayingPtr";
    private Vibrator mVibrator;

    PlayingPtr(IMvpView iMvpView) {
        super(iMvpView);
        init();
    }

    /**
     * Without a view no vibrator is fetched, and doVibrate then does nothing.
     */
    private void init() {
        if (getView() == null) {
            return;
        }
        mVibrator = (Vibrator) getView().getApplication().getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    protected PlayingActivity getView() {
        if (mViewRef == null) return null;
        return (PlayingActivity) mViewRef;
    }

    // Connect
    void connect(LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        Logger.test(TAG, "connect click:" + info.getName());
        Logger.test(TAG, "start connect:" + info.getName());
        LelinkHelper.getInstance(getView()).connect(info);
    }

    // 断开Connect
    void disConnect() {
        // Disconnects every device that LelinkHelper lists as connected; a null list is ignored.
        List<LelinkServiceInfo> infos = LelinkHelper.getInstance(getView()).getConnectInfos();
        if (infos == null) {
            return;
        }
        for (LelinkServiceInfo info : infos) {
            LelinkHelper.getInstance(getView()).disConnect(info);
        }
    }

    // 播放
    void play(String url, int mediaType, boolean isLocalFile) {
        List<LelinkServiceInfo> infos = LelinkHelper.getInstance(getView()).getConnectInfos();
        // Nothing is played unless at least one device is connected.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        Logger.test(TAG, "start play url:" + url);
        if (isLocalFile) {
            // Each call passes a fresh random UUID string along with the URL and media type.
            LelinkHelper.getInstance(getView()).playLocalMedia(url, mediaType, UUID.randomUUID().toString());
        } else {
            LelinkHelper.getInstance(getView()).playNetMedia(url, mediaType, UUID.randomUUID().toString());
        }
    }

    // 结束
    void stop() {
        LelinkHelper.getInstance(getView()).stop();
    }

    // 暂停
    void pause() {
        LelinkHelper.getInstance(getView()).pause();
    }

    // 音量减
    void volReduce() {
        LelinkHelper.getInstance(getView()).voulumeDown();
    }

    // 音量加
    void volPlus() {
        LelinkHelper.getInstance(getView()).voulumeUp();
    }

    // 时间定位
    void seekTo(int pro) {
        LelinkHelper.getInstance(getView()).seekTo(pro);
    }

    // 倒退15秒
    void seekBack(long pos, long tot) {
        // Both values being zero means no progress report has arrived yet, so no seek is sent.
        if (pos == 0 && tot == 0){
            return;
        }
        // Subtracts 15 in the units of the progress report. Position 100 seeks to 85; position 10
        // gives -5, which is passed on as it is.
        seekTo((int) (pos - 15));
    }

    // 快进15秒
    void seekFront(long pos, long tot) {
        if (pos == 0 && tot == 0){
            return;
        }
        // Adds 15 in the same units; for example, position 100 seeks to 115.
        seekTo((int) (pos + 15));
    }

    // 震动
    void doVibrate() {
        if (mVibrator != null) {
            // A short pulse of 88 milliseconds.
            mVibrator.vibrate(88);
        }
    }
}
