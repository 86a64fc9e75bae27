package com.nornezo.circle.entity.utils;

import android.media.MediaMetadataRetriever;

/**
 * Facts about local video files.
 */
public class VideoUtils {

    /** The video's length in milliseconds; 0 when the file cannot be read. */
    public static long getPlayTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
