// Stand-in for the Lelink casting SDK (com.hpplay.sdk, not served by any registry): the casting
// device. No receiver can be discovered on this machine, so browsing finds only the receivers that
// the system property "lelink.device" names ("name" or "name@ip", several separated by commas);
// without it every browse ends with an empty list. A named receiver accepts a connection and
// acknowledges the player commands (play, pause, resume, stop, seek, volume) with a position that
// advances once a second while it plays; it decodes nothing. Callbacks arrive on the main thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A singleton that keeps the connected receivers, the playing flag, the position and the volume
 * between calls. Each command changes that state at once and posts its callback to the main
 * looper, while play and halt start and stop a one-second ticker that advances the position.
 */
public class LelinkSourceSDK {

    public static final String DEVICE_PROPERTY = "lelink.device";

    public static final int BROWSE_SUCCESS = 1;
    public static final int BROWSE_ERROR_AUTH = -1;

    public static final int CONNECT_INFO_DISCONNECT = 212000;
    public static final int CONNECT_ERROR_FAILED = 212010;

    public static final int PUSH_ERROR_INIT = 210000;
    public static final int PUSH_ERROR_FILE_NOT_EXISTS = 210004;

    public interface IBrowseListener {
        void onBrowse(int resultCode, List<LelinkServiceInfo> list);
    }

    public interface IConnectListener {
        void onConnect(LelinkServiceInfo info);

        void onDisconnect(LelinkServiceInfo info, int what, String reason);
    }

    public interface IPlayerListener {
        void onStart();

        void onPause();

        void onStop();

        void onSeekComplete(int position);

        void onPositionUpdate(long duration, long position);

        void onVolumeChanged(int percent);

        void onError(int what, String reason);
    }

    private static LelinkSourceSDK sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAppId;
    private IBrowseListener mBrowseListener;
    private IConnectListener mConnectListener;
    private IPlayerListener mPlayerListener;
    private boolean mBrowsing;
    private final List<LelinkServiceInfo> mConnected = new ArrayList<>();
    private boolean mPlaying;
    private long mPosition;
    private int mVolume = 50;

    public static synchronized LelinkSourceSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LelinkSourceSDK();
        }
        return sInstance;
    }

    public void bindSdk(Context context, String appId, String appSecret) {
        // No credentials are verified: any non-empty secret keeps the app id, and an empty one
        // leaves the SDK unbound, so browsing then reports BROWSE_ERROR_AUTH.
        mAppId = TextUtils.isEmpty(appSecret) ? null : appId;
    }

    public void setBrowseListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    public void setPlayerListener(IPlayerListener listener) {
        mPlayerListener = listener;
    }

    public void startBrowse() {
        mBrowsing = true;
        final boolean bound = !TextUtils.isEmpty(mAppId);
        final List<LelinkServiceInfo> found = bound ? namedDevices() : new ArrayList<LelinkServiceInfo>();
        // Browsing answers once with a fixed list and keeps no search running, unlike the SDK,
        // which goes on reporting receivers as it finds them until stopBrowse.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBrowsing && mBrowseListener != null) {
                    mBrowseListener.onBrowse(bound ? BROWSE_SUCCESS : BROWSE_ERROR_AUTH, found);
                }
            }
        });
    }

    public void stopBrowse() {
        mBrowsing = false;
    }

    public void connect(final LelinkServiceInfo info) {
        final LelinkServiceInfo device = find(info);
        if (device != null && connected(device.getUid()) < 0) {
            mConnected.add(device);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectListener == null) {
                    return;
                }
                if (device != null) {
                    mConnectListener.onConnect(device);
                } else {
                    mConnectListener.onDisconnect(info, CONNECT_ERROR_FAILED, "连接失败：找不到设备 " + info.getName());
                }
            }
        });
    }

    public void disConnect(final LelinkServiceInfo info) {
        int index = info == null ? -1 : connected(info.getUid());
        if (index < 0) {
            return;
        }
        final LelinkServiceInfo device = mConnected.remove(index);
        if (mConnected.isEmpty()) {
            halt();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectListener != null) {
                    mConnectListener.onDisconnect(device, CONNECT_INFO_DISCONNECT, "已断开 " + device.getName());
                }
            }
        });
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(mConnected);
    }

    public void startPlayMedia(String url, int mediaType, boolean localFile) {
        halt();
        if (mConnected.isEmpty()) {
            error(PUSH_ERROR_INIT, "没有已连接的设备");
            return;
        }
        if (TextUtils.isEmpty(url) || (localFile && !new File(url).isFile())) {
            error(PUSH_ERROR_FILE_NOT_EXISTS, "媒体不存在：" + url);
            return;
        }
        mPosition = 0;
        play();
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        halt();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerListener != null) {
                    mPlayerListener.onPause();
                }
            }
        });
    }

    public void resume() {
        if (!mPlaying && !mConnected.isEmpty()) {
            play();
        }
    }

    public void stopPlay() {
        halt();
        mPosition = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerListener != null) {
                    mPlayerListener.onStop();
                }
            }
        });
    }

    public void seekTo(final int position) {
        if (mConnected.isEmpty()) {
            return;
        }
        mPosition = Math.max(0, position);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerListener != null) {
                    mPlayerListener.onSeekComplete((int) mPosition);
                }
            }
        });
    }

    public void addVolume() {
        setVolume(mVolume + 10);
    }

    public void subVolume() {
        setVolume(mVolume - 10);
    }

    private void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
        final int percent = mVolume;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerListener != null) {
                    mPlayerListener.onVolumeChanged(percent);
                }
            }
        });
    }

    private void play() {
        mPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerListener != null) {
                    mPlayerListener.onStart();
                }
            }
        });
        mHandler.postDelayed(mTicker, 1000);
    }

    private void halt() {
        mPlaying = false;
        mHandler.removeCallbacks(mTicker);
    }

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mPosition++;
            if (mPlayerListener != null) {
                // the receiver reports no duration: it decodes nothing here
                mPlayerListener.onPositionUpdate(0, mPosition);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    private void error(final int what, final String reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(what, reason);
                }
            }
        });
    }

    private LelinkServiceInfo find(LelinkServiceInfo info) {
        if (info == null) {
            return null;
        }
        for (LelinkServiceInfo device : namedDevices()) {
            if (TextUtils.equals(device.getUid(), info.getUid())) {
                return device;
            }
        }
        return null;
    }

    private int connected(String uid) {
        for (int i = 0; i < mConnected.size(); i++) {
            if (TextUtils.equals(mConnected.get(i).getUid(), uid)) {
                return i;
            }
        }
        return -1;
    }

    private static List<LelinkServiceInfo> namedDevices() {
        List<LelinkServiceInfo> devices = new ArrayList<>();
        String setting = System.getProperty(DEVICE_PROPERTY, "");
        for (String entry : setting.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int at = entry.indexOf('@');
            String name = at < 0 ? entry : entry.substring(0, at);
            String ip = at < 0 ? null : entry.substring(at + 1);
            devices.add(new LelinkServiceInfo(name, "lelink:" + entry, ip));
        }
        return devices;
    }
}
