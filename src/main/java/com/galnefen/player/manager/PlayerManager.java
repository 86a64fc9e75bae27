/*
 * Process-wide singleton holding a name-to-Callback registry and forwarding cache cleanup to
 * ProgressUtil. The map is its only state, and all reads and writes of it are synchronized on the
 * instance.
 */
package com.galnefen.player.manager;

import com.galnefen.player.callback.Callback;
import com.galnefen.player.util.ProgressUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器全局管理：宿主按名称注册回调（如"callback_player"、"callback_float"），
 * 播放器通过CallbackUtil查找；并负责清理播放器的缓存。
 */
public class PlayerManager {

    /**
     * Created lazily with double-checked locking; volatile ensures that a thread skipping the lock
     * sees a fully constructed instance.
     */
    private static volatile PlayerManager sInstance;

    /**
     * Accessed only inside the synchronized methods below, so registration and lookup from
     * different threads do not interleave.
     */
    private final Map<String, Callback> mCallbacks = new HashMap<>();

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (PlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new PlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册回调，同名的回调被替换；callback为null时移除
     */
    public synchronized void registerCallback(String name, Callback callback) {
        if (callback == null) {
            mCallbacks.remove(name);
        } else {
            mCallbacks.put(name, callback);
        }
    }

    /**
     * 获取回调，未注册时返回null
     */
    public synchronized Callback getCallback(String name) {
        return mCallbacks.get(name);
    }

    /**
     * 清除播放器缓存（保存的播放进度）
     */
    public void cleanCaches() {
        // Saved positions live only in ProgressUtil's static map, so this clears them for every
        // URL at once.
        ProgressUtil.clearAllSavedProgress();
    }
}
