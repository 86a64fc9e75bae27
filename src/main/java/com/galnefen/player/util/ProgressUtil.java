/*
 * Keeps playback positions in memory, keyed by URL, in one bounded map shared by every caller. All
 * methods synchronize on the class, so saves, reads and clears from different threads see one
 * consistent map. Empty URLs are ignored on save and read as 0.
 */
package com.galnefen.player.util;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放进度记录：按播放地址保存最近的播放位置(毫秒)，只保留最近使用的MAX_COUNT条。
 * PlayerManager.cleanCaches()清空全部记录。
 */
public class ProgressUtil {

    private static final int MAX_COUNT = 100;

    /**
     * Access-ordered LinkedHashMap: each get or put moves the key to the end. After each insert,
     * removeEldestEntry drops the key used least recently once the size exceeds MAX_COUNT, so a
     * 101st distinct URL evicts the one left untouched longest.
     */
    private static final Map<String, Long> sProgress = new LinkedHashMap<String, Long>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > MAX_COUNT;
        }
    };

    /**
     * 保存进度，0或负数表示从头播放，记录被移除
     */
    public static synchronized void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Removing instead of storing 0 keeps finished videos from taking up slots.
        if (progress <= 0) {
            sProgress.remove(url);
        } else {
            sProgress.put(url, progress);
        }
    }

    /**
     * 获取保存的进度，没有记录时返回0
     */
    public static synchronized long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Long progress = sProgress.get(url);
        return progress == null ? 0 : progress;
    }

    /**
     * 清空所有进度记录
     */
    public static synchronized void clearAllSavedProgress() {
        sProgress.clear();
    }
}
