package com.nornezo.circle.entity.inter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Registered by the app as "share_callback": sharing, the picture viewer and the video player live
 * in the app, not in the circle module.
 */
public interface ShareDataCallback {

    void shareData(Context context, String shareUrl, String title, String description, String imageUrl);

    /** contentType is "postArtical", "postQuestion" or the topic page type. */
    void shareData(Context context, String shareUrl, String title, String description, String imageUrl,
                   String contentId, String contentType);

    void jumpToViewPicture(Context context, ArrayList<String> imageUrls, int index);

    void playVideo();
}
