/*
 * Builds attachment views for a message: a sized grid of up to six images, a 16:9 video cover, and
 * an audio player view. Each factory takes a click listener and forwards taps to it with the data
 * it needs. The image grid works out every child's size and offset itself inside a fixed-size
 * FrameLayout.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;

import java.util.ArrayList;

public class MediaAttachViewBuilder {

    /**
     * Returns null for a missing context, an empty list or a non-positive width. Tiles are a third
     * (singleSizeNine) or a half (singleSizeFour) of the width left after the gaps. Example with
     * width 300 and gap 6: thirds are 96 and halves 147. Heights are then 168 for one image, 147
     * for two, 96 for three, 300 for four, 249 for five and 198 for six or more.
     */
    public static View createImageView(Context context, final ArrayList<String> imgList, int frameWidth, int gapDistance, OnContextClickListener listener) {
        if (context == null || imgList == null || imgList.size() == 0 || frameWidth <= 0) {
            return null;
        }
        int singleSizeNine = (frameWidth - 2 * gapDistance) / 3;
        int singleSizeFour = (frameWidth - gapDistance) / 2;
        int frameHeight;
        int picCount = imgList.size();
        switch (picCount) {
            case 1:
                frameHeight = frameWidth * 9 / 16;
                break;
            case 2:
                frameHeight = singleSizeFour;
                break;
            case 3:
                frameHeight = singleSizeNine;
                break;
            case 4:
                frameHeight = 2 * singleSizeFour + gapDistance;
                break;
            case 5:
                frameHeight = singleSizeFour + gapDistance + singleSizeNine;
                break;
            default:
                frameHeight = 2 * singleSizeNine + gapDistance;
                break;
        }
        KLog.i("frame width:" + frameWidth + " height:" + frameHeight);

        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameWidth, frameHeight);

        frameLayout.setLayoutParams(params);
        // Only the first six images are placed, but the click index is looked up in the full list.
        for (int j = 0; j < picCount && j < 6; j++) {
            final String picUrl = imgList.get(j);

            // The default is a three-column grid: column j % 3, row j / 3. The blocks below
            // override it: one image fills the frame, four form a 2x2 grid of halves, and two or
            // five put their first two images side by side as halves.
            int picMarginLeft = j % 3 * singleSizeNine + j % 3 * gapDistance;
            int picMarginTop = j / 3 * singleSizeNine + j / 3 * gapDistance;
            int picWidth = singleSizeNine;
            int picHeight = singleSizeNine;
            if (picCount == 1 && j == 0) {
                picMarginLeft = 0;
                picMarginTop = 0;
                picWidth = frameWidth;
                picHeight = frameHeight;
            }
            if (picCount == 2 || picCount == 5) {
                if (j < 2) {
                    picMarginLeft = j % 2 * singleSizeFour + j % 2 * gapDistance;
                    picMarginTop = j / 2 * singleSizeFour + j / 2 * gapDistance;
                    picWidth = singleSizeFour;
                    picHeight = singleSizeFour;
                }
            }
            if (picCount == 4) {
                picMarginLeft = j % 2 * singleSizeFour + j % 2 * gapDistance;
                picMarginTop = j / 2 * singleSizeFour + j / 2 * gapDistance;
                picWidth = singleSizeFour;
                picHeight = singleSizeFour;
            }
            // With five images, images 2 to 4 form a row of thirds below the halves. Example at
            // width 300, gap 6: j = 3 gets left 96 + 6 = 102 and top 147 + 6 = 153.
            if (picCount == 5) {
                if (j > 1) {
                    picMarginLeft = (j - 2) % 3 * singleSizeNine + (j - 2) % 3 * gapDistance;
                    picMarginTop = singleSizeFour + gapDistance;
                    picWidth = singleSizeNine;
                    picHeight = singleSizeNine;
                }
            }

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(picWidth, picHeight);
            params1.gravity = Gravity.LEFT | Gravity.TOP;
            params1.setMargins(picMarginLeft, picMarginTop, 0, 0);
            GlideImageView imageView = new GlideImageView(context);
            // The URL is kept as the tag so the click handler can find its index. With duplicate
            // URLs, indexOf returns the first match.
            imageView.setTag(picUrl);
            imageView.setPlaceHolder(Color.parseColor("#F0F0F0"), 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored.
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    String picUrl = (String) v.getTag();
                    int currIndex = imgList.indexOf(picUrl);
                    if (listener != null) {
                        listener.onImageClick(imgList, currIndex);
                    }
                }
            });

            imageView.loadImageUrl(picUrl, picWidth, picHeight, false);
            frameLayout.addView(imageView, params1);
        }

        return frameLayout;
    }

    /**
     * Sizes both the cover image and its container to the frame width at 16:9, so width 320 gives
     * height 180, and hides the name label. The container cast requires its parent in the inflated
     * layout to be a LinearLayout.
     */
    public static View createVideoView(Context context, final String coverImgUrl, String videoString, final String videoUrl, int frameWidth, OnContextClickListener listener) {
        View videoReview = LayoutInflater.from(context).inflate(R.layout.topic_media_attach_vedio, null, false);
        if (videoReview != null) {
            RelativeLayout coverImgLayout = (RelativeLayout) videoReview.findViewById(R.id.cover_rl);
            GlideImageView coverView = (GlideImageView) videoReview.findViewById(R.id.cover_iv);
            TextView nameTv = (TextView) videoReview.findViewById(R.id.name_tv);
            nameTv.setVisibility(View.GONE);

            int frameHeight = frameWidth * 9 / 16;

            ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
            coverParams.width = frameWidth;
            coverParams.height = frameHeight;
            coverView.setLayoutParams(coverParams);

            LinearLayout.LayoutParams coverImgParams = (LinearLayout.LayoutParams) coverImgLayout.getLayoutParams();
            coverImgParams.width = frameWidth;
            coverImgParams.height = frameHeight;
            coverImgLayout.setLayoutParams(coverImgParams);

            coverView.loadImageUrl(coverImgUrl, frameWidth, frameHeight);
            coverImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick(videoUrl, coverImgUrl, 0);//视频模式传0
                    }
                }
            });
        }
        return videoReview;
    }

    /**
     * Wraps the URL and duration in a player view whose pre-check asks the listener whether a tap
     * may proceed. With no listener, every tap is allowed.
     */
    public static View createAudioView(Context context, String audioUrl, long duration, int index, OnContextClickListener listener) {
        GeneralAudioPlayerView playerView = new GeneralAudioPlayerView(context);
        playerView.initData(audioUrl, duration);
        playerView.setCheckListener(new GeneralAudioPlayerView.PreCheckListener() {
            @Override
            public boolean enableClicked(boolean isStartPlay) {
                if (listener != null) {
                    return listener.onAudioPlayClick(playerView, audioUrl, isStartPlay);
                }
                return true;
            }
        });
        return playerView;
    }

    /**
     * Receives taps from the three factories above.
     */
    public interface OnContextClickListener {
        void onImageClick(ArrayList<String> imgList, int currIndex);

        void onVideoClick(String videoUrl, String coverImgUrl, int index);

        boolean onAudioPlayClick(GeneralAudioPlayerView playerView, String audioUrl, boolean isStartPlay);

        void onOtherViewClick();
    }
}
