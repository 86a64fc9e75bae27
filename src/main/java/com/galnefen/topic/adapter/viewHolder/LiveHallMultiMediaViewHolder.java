/*
 * Renders a live-hall row whose attachment is audio, video or a set of images, below the content
 * bound by BaseLiveHallViewHolder. On each bind it computes the width left for the attachment and
 * maps the message type to one of three MediaAttachViewBuilder calls. It places the built view in
 * attachRootView after clearing what a previous bind left there. Clicks go through one
 * OnContextClickListener that adds the message and forwards to the adapter's
 * OnAttachClickListener. The audio view is kept in mAudioView so it can be paused later through
 * pauseAudio.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.LiveHallAdapter;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.galnefen.topic.ui.GeneralAudioPlayerView;
import com.galnefen.topic.ui.MediaAttachViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveHallMultiMediaViewHolder extends BaseLiveHallViewHolder {

    private FrameLayout attachRootView;
    /**
     * Audio view of the message currently bound, or null when that message shows no audio; it is
     * reset on every bind.
     */
    private GeneralAudioPlayerView mAudioView;


    public LiveHallMultiMediaViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_livehall_list_multimedia, parent, false));

        initBaseView(itemView);
        attachRootView = (FrameLayout) itemView.findViewById(R.id.attachRootView);
    }

    public void bindLiveHallMultiMediaData(Context context, MsgBean msgBody, List<SubMsgBean> commentList,
                                           LiveHallAdapter.OnAttachClickListener attachClickListener, int position) {
        bindBaseInfo(context, msgBody, commentList, position);

        Point point = CommonUtil.getDeviceSize(context);
        // Screen width minus three row paddings and one content left padding; e.g. 1080 px with
        // paddings of 30 px and 40 px gives 1080 - 90 - 40 = 950 px.
        int wid = point.x
                - context.getResources().getDimensionPixelSize(R.dimen.topic_list_item_padding_rl) * 3
                - context.getResources().getDimensionPixelSize(R.dimen.topic_comment_context_padding_l);
        showAttachView(context, msgBody, attachRootView, wid, attachClickListener);

    }


    private void showAttachView(Context context, final MsgBean msgBody, FrameLayout attachRootView, int wid,
                                final LiveHallAdapter.OnAttachClickListener listener) {
        // Wraps each callback so the adapter also receives msgBody; with no adapter listener,
        // image and video taps do nothing.
        MediaAttachViewBuilder.OnContextClickListener itemListener = new MediaAttachViewBuilder.OnContextClickListener() {

            @Override
            public void onImageClick(ArrayList<String> images, int index) {
                if (listener != null) {
                    listener.onImageClick(msgBody, images, index);
                }
            }

            @Override
            public void onVideoClick(String videoPath, String firstFrame, int position) {
                if (listener != null) {
                    listener.onVideoClick(msgBody, videoPath, firstFrame, position);
                }
            }

            @Override
            public boolean onAudioPlayClick(GeneralAudioPlayerView audioView, String audioPath, boolean isPlaying) {
                // Defaults to true, so with no listener the audio view is told to play; otherwise
                // the listener's answer is returned.
                boolean playNow = true;
                if (listener != null) {
                    playNow = listener.onPlayAudioClick(msgBody, audioPath, isPlaying, audioView);
                }
                return playNow;
            }

            @Override
            public void onOtherViewClick() {
            }
        };

        if (msgBody == null || attachRootView == null) {
            return;
        }
        // A recycled holder still carries the previous row's attachment, so the container is
        // emptied and the old audio reference dropped before anything new is added.
        attachRootView.removeAllViews();
        mAudioView = null;
        if (msgBody.getAccessories() != null) {
            attachRootView.setVisibility(View.VISIBLE);
            // The type string is first mapped to a code: picture2 to 2, videomessage2 to 1 and
            // audio2 to 0; any other type keeps -1, and the container is hidden.
            int type = -1;
            switch (msgBody.getMsgtype()) {
                case "picture2":
                    type = 2;
                    break;
                case "videomessage2":
                    type = 1;
                    break;
                case "audio2":
                    type = 0;
                    break;
                default:
                    break;
            }
            switch (type) {
                case 0:
                    showAttachAudioView(context, msgBody.getAccessories(), itemListener);
                    break;
                case 1:
                    showAttachVideoView(context, msgBody.getAccessories(), wid, itemListener);
                    break;
                case 2:
                    int corner = context.getResources().getDimensionPixelSize(R.dimen.length_5dp);
                    showAttachImageView(context, msgBody.getAccessories(), wid, corner, itemListener);
                    break;
                case -1:
                default:
                    showAttachOtherView();
                    attachRootView.setVisibility(View.GONE);
                    break;
            }
        } else {
            attachRootView.setVisibility(View.GONE);
        }
    }


    private void showAttachImageView(Context context, List<AccessoriesBean> imageList, int wid, int corner,
                                     MediaAttachViewBuilder.OnContextClickListener itemListener) {

        try {
            // Accessories with empty URLs are skipped, so the image view may get fewer paths than
            // there are accessories, or none at all.
            if (imageList != null && imageList.size() > 0) {
                ArrayList<String> imagePathList = new ArrayList<>();
                for (AccessoriesBean image : imageList) {
                    if (!TextUtils.isEmpty(image.getUrl())) {
                        imagePathList.add(image.getUrl());
                    }
                }
                View imageView = MediaAttachViewBuilder.createImageView(context, imagePathList, wid,
                        corner, itemListener);
                if (imageView != null && attachRootView != null) {
                    attachRootView.addView(imageView);
                }
            }
        } catch (JSONException e) {
            KLog.e(e);
        }
    }

    private void showAttachVideoView(Context context, List<AccessoriesBean> videoList, int wid,
                                     MediaAttachViewBuilder.OnContextClickListener itemListener) {
        try {
            if (videoList != null && videoList.size() > 0) {
                // Only the first accessory is shown as the video.
                AccessoriesBean video = videoList.get(0);
                // The video URL serves as the first frame unless the accessory has thumbnail URLs,
                // in which case the first of those is used.
                String firstFrame = video.getUrl();
                if (video.getThumbUrls() != null && video.getThumbUrls().size() > 0) {
                    firstFrame = (String) video.getThumbUrls().get(0);
                }
                View videoView = MediaAttachViewBuilder.createVideoView(context, firstFrame, video.getFileName(),
                        video.getUrl(), wid, itemListener);
                if (videoView != null && attachRootView != null) {
                    attachRootView.addView(videoView);
                }
            }
        } catch (JSONException e) {
            KLog.e(e);
        }
    }

    private void showAttachAudioView(Context context, List<AccessoriesBean> audioList,
                                     MediaAttachViewBuilder.OnContextClickListener itemListener) {
        try {
            if (audioList != null && audioList.size() > 0) {
                // Only the first accessory is used as the audio.
                AccessoriesBean audio = audioList.get(0);
                long audioTime = 0;
                try {
                    // An unparsable length is logged and left at 0; the parsed value is multiplied
                    // by 1000 below, so "12" becomes 12000.
                    audioTime = Long.parseLong(audio.getAudiolen());
                } catch (NumberFormatException e) {
                    KLog.e(e);
                }
                mAudioView = (GeneralAudioPlayerView) MediaAttachViewBuilder.createAudioView(context, audio.getUrl(), audioTime * 1000, 0, itemListener);
                if (mAudioView != null && attachRootView != null) {
                    attachRootView.addView(mAudioView);
                }
            }
        } catch (JSONException e) {
            KLog.e(e);
        }
    }


    private void showAttachOtherView() {

    }

    /**
     * Does nothing when the bound message produced no audio view.
     */
    public void pauseAudio() {
        if(mAudioView != null){
            mAudioView.pausePlay();
        }
    }
}
