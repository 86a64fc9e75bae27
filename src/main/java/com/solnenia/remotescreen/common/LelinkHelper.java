/*
 * Wraps the Lelink source SDK in a lazily created singleton whose constructor binds the SDK and
 * installs three listener objects. Callers drive browsing, connecting and playback through methods
 * that pass straight to the SDK. Callbacks come back through those listeners, which merge found
 * devices into a list guarded by the instance's monitor and post state codes and text to a
 * main-thread handler. The listener is read only when each posted task runs.
 */
package com.solnenia.remotescreen.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.interf.IUIUpdateListener;
import com.solnenia.remotescreen.util.LeUtil;
import com.solnenia.remotescreen.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One cast session for the whole app: binds the Lelink SDK with the app's key, keeps the devices
 * found and connected, and turns the SDK's callbacks into the state codes of IUIUpdateListener,
 * delivered on the main thread to the one listener last set.
 */
public class LelinkHelper {
    private static final String TAG = "LelinkHelper";

    /**
     * Codes passed to onUpdateState; the listener interface gives the extra each one carries.
     */
    private static final int STATE_BROWSE_RESULT = 1;
    private static final int STATE_BROWSE_ERROR = 2;
    private static final int STATE_BROWSE_CHANGED = 3;
    private static final int STATE_CONNECT = 10;
    private static final int STATE_DISCONNECT = 11;
    private static final int STATE_CONNECT_FAILURE = 12;
    private static final int STATE_PLAY = 20;
    private static final int STATE_PAUSE = 21;
    private static final int STATE_STOP = 23;
    private static final int STATE_SEEK = 24;
    private static final int STATE_POSITION_UPDATE = 25;
    private static final int STATE_PLAY_ERROR = 26;

    private static LelinkHelper sLelinkHelper;

    private final LelinkSourceSDK mSdk;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> mInfos = new ArrayList<>();
    private IUIUpdateListener mUIUpdateListener;

    /**
     * Synchronized so concurrent first calls create only one instance; only the application
     * context is kept, so an activity passed in is not retained.
     */
    public static synchronized LelinkHelper getInstance(Context context) {
        if (sLelinkHelper == null) {
            sLelinkHelper = new LelinkHelper(context.getApplicationContext());
        }
        return sLelinkHelper;
    }

    /**
     * Instance field initializers run before this body, so the three listener fields below are
     * already built when they are handed to the SDK here.
     */
    private LelinkHelper(Context context) {
        mSdk = LelinkSourceSDK.getInstance();
        mSdk.bindSdk(context, LeUtil.getAppId(context), LeUtil.getAppSecret(context));
        mSdk.setBrowseListener(mBrowseListener);
        mSdk.setConnectListener(mConnectListener);
        mSdk.setPlayerListener(mPlayerListener);
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        mUIUpdateListener = listener;
    }

    /**
     * Copies, so a caller may add a placeholder row without touching the devices found.
     */
    public synchronized List<LelinkServiceInfo> getInfos() {
        return new ArrayList<>(mInfos);
    }

    /**
     * onBrowse never removes entries, so this is the only way a device leaves the list.
     */
    public synchronized void clearInfos() {
        mInfos.clear();
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return mSdk.getConnectInfos();
    }

    /**
     * @param type 0 browses every kind of receiver
     */
    public void browse(int type) {
        Logger.test(TAG, "browse type:" + type);
        mSdk.startBrowse();
    }

    public void stopBrowse() {
        mSdk.stopBrowse();
    }

    public void connect(LelinkServiceInfo info) {
        Logger.test(TAG, "connect:" + info);
        mSdk.connect(info);
    }

    public void disConnect(LelinkServiceInfo info) {
        mSdk.disConnect(info);
    }

    public void playNetMedia(String url, int mediaType, String screenCode) {
        play(url, mediaType, false, screenCode);
    }

    public void playLocalMedia(String url, int mediaType, String screenCode) {
        play(url, mediaType, true, screenCode);
    }

    /**
     * Local and net playback differ only in the flag handed to startPlayMedia.
     */
    private void play(String url, int mediaType, boolean isLocalFile, String screenCode) {
        Logger.test(TAG, "play " + (isLocalFile ? "local" : "net") + " media:" + url + " type:" + mediaType + " session:" + screenCode);
        mSdk.startPlayMedia(url, mediaType, isLocalFile);
    }

    public void pause() {
        mSdk.pause();
    }

    public void resume() {
        mSdk.resume();
    }

    public void stop() {
        mSdk.stopPlay();
    }

    public void seekTo(int position) {
        mSdk.seekTo(position);
    }

    public void voulumeUp() {
        mSdk.addVolume();
    }

    public void voulumeDown() {
        mSdk.subVolume();
    }

    /**
     * Posting means listeners run on the main thread whatever thread the SDK calls back on; a
     * listener replaced or cleared before the task runs decides who receives it.
     */
    private void updateState(final int state, final Object extra) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUIUpdateListener != null) {
                    mUIUpdateListener.onUpdateState(state, extra);
                }
            }
        });
    }

    private void updateText(final String text) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUIUpdateListener != null) {
                    mUIUpdateListener.onUpdateText(text);
                }
            }
        });
    }

    private final LelinkSourceSDK.IBrowseListener mBrowseListener = new LelinkSourceSDK.IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            // On failure the held list is left untouched and the SDK's result code becomes the
            // extra of state 2.
            if (resultCode != LelinkSourceSDK.BROWSE_SUCCESS) {
                updateText("browse error: " + resultCode);
                updateState(STATE_BROWSE_ERROR, resultCode);
                return;
            }
            // A device is added only when LeUtil.isContains matches none already held, and each
            // addition is seen by later entries of the same list. Example: held [A, B], result [B,
            // C] gives [A, B, C] and state 3; a later result [B] gives state 1 with the same
            // three.
            synchronized (LelinkHelper.this) {
                boolean changed = false;
                for (LelinkServiceInfo info : list) {
                    boolean known = false;
                    for (LelinkServiceInfo old : mInfos) {
                        if (LeUtil.isContains(old, info)) {
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        mInfos.add(info);
                        changed = true;
                    }
                }
                updateText("browse result: " + mInfos.size() + " device(s)");
                // getInfos re-enters the monitor already held and hands the listener a copy, so
                // later merges do not alter what it received.
                updateState(changed ? STATE_BROWSE_CHANGED : STATE_BROWSE_RESULT, getInfos());
            }
        }
    };

    private final LelinkSourceSDK.IConnectListener mConnectListener = new LelinkSourceSDK.IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info) {
            updateText("connect success: " + info.getName());
            // The extra of state 10 is the device name, not the info object.
            updateState(STATE_CONNECT, info.getName());
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, String reason) {
            updateText(reason);
            // Only the SDK's plain disconnect code maps to 11; any other code counts as a connect
            // failure, with reason as both text and extra.
            updateState(what == LelinkSourceSDK.CONNECT_INFO_DISCONNECT ? STATE_DISCONNECT : STATE_CONNECT_FAILURE, reason);
        }
    };

    private final LelinkSourceSDK.IPlayerListener mPlayerListener = new LelinkSourceSDK.IPlayerListener() {
        @Override
        public void onStart() {
            updateState(STATE_PLAY, null);
        }

        @Override
        public void onPause() {
            updateState(STATE_PAUSE, null);
        }

        @Override
        public void onStop() {
            updateState(STATE_STOP, null);
        }

        @Override
        public void onSeekComplete(int position) {
            updateState(STATE_SEEK, position);
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            // Duration first, then position, both longs as the SDK reports them.
            updateState(STATE_POSITION_UPDATE, new long[]{duration, position});
        }

        @Override
        public void onVolumeChanged(int percent) {
            // Volume changes produce text only, no state code.
            updateText("volume: " + percent);
        }

        @Override
        public void onError(int what, String reason) {
            updateState(STATE_PLAY_ERROR, reason);
        }
    };
}
