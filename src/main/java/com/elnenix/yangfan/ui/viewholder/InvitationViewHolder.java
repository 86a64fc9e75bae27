/*
 * Binds a community post row whose layout depends on the post type. A post typed "article" shows
 * one wide cover and a comment count and opens the article screen. Any other post is treated as a
 * question: it shows up to three square thumbnails, an image total and an answer count, and opens
 * the question screen. After the type branch, both kinds fill the shared parts: the publisher
 * avatar loaded with Glide, the circle name, the topic tag, the nickname and a relative publish
 * time. Sizes are computed from the device width at each bind and written into layout params.
 * Click listeners capture the post bean and route to topic, circle, profile or login screens.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PostBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

public class InvitationViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout titleImgly;
    public TextView noteChannelName;
    public TextView noteFlag;
    public TextView invitationTitleName;
    public RelativeLayout bigImagRl;
    public RelativeLayout smallImageRl;

    public ImageView bigCoverIv;
    public ImageView smallCoverIv1;
    public ImageView smallCoverIv2;
    public ImageView smallCoverIv3;

    public RoundCornerImageView notePublisherLogo;
    public TextView notePublisherName;
    public TextView viewCount;
    public TextView publishTime;
    public View clickView;
    public View clickView1;
    public TextView imageCount;

    public RelativeLayout notePublisherRl;

    /**
     * Caches the child views once, so every binding reuses them instead of searching the hierarchy
     * again.
     */
    public InvitationViewHolder(View view) {
        super(view);
        titleImgly = view.findViewById(R.id.title_imag_ly);
        noteChannelName = view.findViewById(R.id.note_channel_name);
        noteFlag = view.findViewById(R.id.note_flag);
        invitationTitleName = view.findViewById(R.id.invitation_title_name_tv);
        bigImagRl = view.findViewById(R.id.big_cover_rl);
        smallImageRl = view.findViewById(R.id.small_cover_rl);

        bigCoverIv = view.findViewById(R.id.big_cover_iv);
        smallCoverIv1 = view.findViewById(R.id.small_cover_iv1);
        smallCoverIv2 = view.findViewById(R.id.small_cover_iv2);
        smallCoverIv3 = view.findViewById(R.id.small_cover_iv3);

        notePublisherLogo = view.findViewById(R.id.publisher_logo_iv);
        notePublisherName = view.findViewById(R.id.note_publisher_tv);
        viewCount = view.findViewById(R.id.view_cnt_tv);
        publishTime = view.findViewById(R.id.note_publish_time);
        notePublisherRl = view.findViewById(R.id.note_publisher_rl);
        imageCount = view.findViewById(R.id.img_count);


    }

    /**
     * Each branch sets the visibility of both image areas explicitly, because a reused holder may
     * last have shown a post of the other type. The payload is read once as PostBean and captured
     * by all the listeners below.
     */
    public void bindInvitationData(Context mContext, InvitationViewHolder holder, ColumnContentBean bean, boolean isNight) {
        final PostBean postBean = bean.getContentBean(PostBean.class);
        // Putting the literal first means a null post type does not throw; such a post falls
        // through to the question branch.
        if ("article".equals(postBean.getPost_type())) {
            holder.smallImageRl.setVisibility(View.GONE);
            holder.bigImagRl.setVisibility(View.VISIBLE);
            holder.invitationTitleName.setText(postBean.getTitle());
            // Restyles the title according to the stored read state, after its text has been set.
            ClickHistoryHelper.checkReadStatus(mContext,bean, invitationTitleName);
            holder.viewCount.setText(StringHelper.getUIFormatCount(postBean.getComments()) + "评论");
            Point size = CommonUtil.getDeviceSize(mContext);
            // The cover is the screen width minus the left and right padding, with a height of two
            // fifths of that. For example, a 1080 px screen with 30 px padding gives 1020 x 408
            // px.
            int width = size.x-mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)*2;
            int height = width * 2 / 5;
            ViewGroup.LayoutParams layoutParams = holder.bigImagRl.getLayoutParams();
            layoutParams.height = height;
            holder.bigImagRl.setLayoutParams(layoutParams);
            // Only the first attachment's thumbnail is used, requested at the cover width. With no
            // attachments the cover area is hidden, overriding the VISIBLE set at the start of the
            // branch.
            if (postBean.getAttachs() != null && postBean.getAttachs().size() != 0) {
                holder.bigImagRl.setVisibility(View.VISIBLE);
                holder.bigCoverIv.setVisibility(View.VISIBLE);
                ImageProcessHelper.loadLargeCover(holder.bigCoverIv, ImageProcessHelper.getResizedWidthImgUrl(postBean.getAttachs().get(0).getThumb(), width), width, height, isNight);
            } else {
                holder.bigImagRl.setVisibility(View.GONE);
                holder.bigCoverIv.setVisibility(View.GONE);
            }
            // A zero comment count hides the label, so the row never shows a zero count.
            if (postBean.getComments() > 0) {
                holder.viewCount.setVisibility(View.VISIBLE);
            } else {
                holder.viewCount.setVisibility(View.GONE);
            }
            // Tapping the title and image area opens the article by post id, then marks the item
            // read so the title restyles.
            holder.titleImgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoArticleDetailActivity(postBean.getId() + "", mContext);
                    ClickHistoryHelper.setReadStatus(mContext, bean, invitationTitleName);
                }
            });
        } else {
            holder.smallImageRl.setVisibility(View.VISIBLE);
            holder.bigImagRl.setVisibility(View.GONE);
            // Question posts show the question text in the title slot, and their count is the
            // number of answers.
            holder.invitationTitleName.setText(postBean.getQuestion_content());
            ClickHistoryHelper.checkReadStatus(mContext,bean, invitationTitleName);
            // Raises the image count label above its sibling views, so the thumbnails in the same
            // parent do not draw over it.
            holder.imageCount.bringToFront();
            holder.viewCount.setText(StringHelper.getUIFormatCount(postBean.getAnswer_count()) + "回复");
            Point size = CommonUtil.getDeviceSize(mContext);
            // Each thumbnail side is a third of the width left after both paddings and one 10dp
            // gap. For example, (1080 - 60 - 30) / 3 = 330 px; integer division drops any
            // remainder.
            int width = (size.x-mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)*2 - mContext.getResources().getDimensionPixelSize(R.dimen.length_10dp)) / 3;

            // The strip height and each thumbnail's width and height all take this side, which
            // keeps the thumbnails square and in a single row.
            ViewGroup.LayoutParams layoutParams = holder.smallImageRl.getLayoutParams();
            layoutParams.height = width;
            holder.smallImageRl.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = holder.smallCoverIv1.getLayoutParams();
            layoutParams1.width = width;
            layoutParams1.height = width;

            ViewGroup.LayoutParams layoutParams2 = holder.smallCoverIv2.getLayoutParams();
            layoutParams2.width = width;
            layoutParams2.height = width;

            ViewGroup.LayoutParams layoutParams3 = holder.smallCoverIv3.getLayoutParams();
            layoutParams3.width = width;
            layoutParams3.height = width;

            holder.smallCoverIv1.setLayoutParams(layoutParams1);
            holder.smallCoverIv2.setLayoutParams(layoutParams2);
            holder.smallCoverIv3.setLayoutParams(layoutParams3);
            if (postBean.getAttachs() != null && postBean.getAttachs().size() != 0) {
                holder.smallImageRl.setVisibility(View.VISIBLE);
                // Three or more attachments show the first three plus a total label; for example,
                // five attachments show three thumbnails and a total of 5. Exactly two attachments
                // hide the third slot and the label. One attachment shows only the first slot.
                if (postBean.getAttachs().size() >= 3) {
                    holder.imageCount.setVisibility(View.VISIBLE);
                    holder.imageCount.setText("共" + postBean.getAttachs().size() + "张");
                    holder.smallCoverIv1.setVisibility(View.VISIBLE);
                    holder.smallCoverIv2.setVisibility(View.VISIBLE);
                    holder.smallCoverIv3.setVisibility(View.VISIBLE);
                    ImageProcessHelper.loadMiddleCover(holder.smallCoverIv1, ImageProcessHelper.getResizedWidthImgUrl(postBean.getAttachs().get(0).getThumb(), width), width, width, isNight);
                    ImageProcessHelper.loadMiddleCover(holder.smallCoverIv2, ImageProcessHelper.getResizedWidthImgUrl(postBean.getAttachs().get(1).getThumb(), width), width, width, isNight);
                    ImageProcessHelper.loadMiddleCover(holder.smallCoverIv3, ImageProcessHelper.getResizedWidthImgUrl(postBean.getAttachs().get(2).getThumb(), width), width, width, isNight);
                } else if (postBean.getAttachs().size() == 2) {
                    holder.imageCount.setVisibility(View.GONE);
                    holder.smallCoverIv1.setVisibility(View.VISIBLE);
                    holder.smallCoverIv2.setVisibility(View.VISIBLE);
                    holder.smallCoverIv3.setVisibility(View.GONE);
                    ImageProcessHelper.loadMiddleCover(holder.smallCoverIv1, ImageProcessHelper.getResizedWidthImgUrl(postBean.getAttachs().get(0).getThumb(), width), width, width, isNight);
                    ImageProcessHelper.loadMiddleCover(holder.smallCoverIv2, ImageProcessHelper.getResizedWidthImgUrl(postBean.getAttachs().get(1).getThumb(), width), width, width, isNight);
                } else {
                    holder.imageCount.setVisibility(View.GONE);
                    holder.smallCoverIv2.setVisibility(View.GONE);
                    holder.smallCoverIv3.setVisibility(View.GONE);
                    holder.smallCoverIv1.setVisibility(View.VISIBLE);
                    ImageProcessHelper.loadMiddleCover(holder.smallCoverIv1, ImageProcessHelper.getResizedWidthImgUrl(postBean.getAttachs().get(0).getThumb(), width), width, width, isNight);
                }
            } else {
                // Without attachments, the whole thumbnail strip and its count are hidden.
                holder.smallImageRl.setVisibility(View.GONE);
                holder.smallCoverIv1.setVisibility(View.GONE);
                holder.smallCoverIv2.setVisibility(View.GONE);
                holder.smallCoverIv3.setVisibility(View.GONE);
                holder.imageCount.setVisibility(View.GONE);
            }
            // As with articles, the answer count is shown only when positive.
            if (postBean.getAnswer_count() > 0) {
                holder.viewCount.setVisibility(View.VISIBLE);
            } else {
                holder.viewCount.setVisibility(View.GONE);
            }
            // Questions open by question id rather than post id, then the item is marked read.
            holder.titleImgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoQuestionActivity("" + postBean.getQuestion_id(), mContext);
                    ClickHistoryHelper.setReadStatus(mContext,bean, invitationTitleName);
                }
            });
        }
        // Avatar loading is wrapped, so any exception from resizing or from Glide is logged and
        // the rest of the binding still runs.
        try {
            int maxStroadWidthPx = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            String imgUrl = "";
            // Without user info, imgUrl stays at its initial value and is passed on unchanged.
            if (postBean.getUser_info() != null) {
                imgUrl = postBean.getUser_info().getAvatar_file();
            }
            // The application context ties the request to the application's lifecycle rather than
            // the hosting screen's. The avatar is decoded at the logo size and center-cropped,
            // shows the default logo while loading or on failure, and the transformed result is
            // cached on disk.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, maxStroadWidthPx))
                    .override(maxStroadWidthPx, maxStroadWidthPx)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.notePublisherLogo);
        } catch (Exception e) {
            KLog.e(e);
        }

        // When the circle or topic is absent, its label is hidden and its text cleared, so a
        // recycled holder does not keep text from a previous post.
        if (postBean.getQuanzi() != null) {
            holder.noteChannelName.setVisibility(View.VISIBLE);
            holder.noteChannelName.setText(postBean.getQuanzi().getTopic_title());
        } else {
            holder.noteChannelName.setVisibility(View.GONE);
            holder.noteChannelName.setText("");
        }

        if (postBean.getTopic() != null) {
            holder.noteFlag.setVisibility(View.VISIBLE);
            // The topic title is wrapped in # marks on both sides.
            holder.noteFlag.setText("#" + postBean.getTopic().getTopic_title() + "#");
        } else {
            holder.noteFlag.setVisibility(View.GONE);
            holder.noteFlag.setText("");
        }

        String userName = "";
        if (postBean.getUser_info() != null) {
            userName = postBean.getUser_info().getNickname();
        }
        holder.notePublisherName.setText(userName);

        // The add time is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
        // which avoids int overflow. The result is rendered as a yyyyMMddHHmmss string, the form
        // then handed to getComDateTimeStr for the display text.
        String publishTimeStr = DateUtil.formatMs2String(postBean.getAdd_time() * 1000L, "yyyyMMddHHmmss");
        publishTimeStr = DateUtil.getComDateTimeStr(publishTimeStr);

        holder.publishTime.setText(publishTimeStr);

        // These listeners are attached even when their label is hidden, so each one checks its
        // field again before navigating.
        holder.noteFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postBean.getTopic() != null) {
                    GotoActivityHelper.gotoTopicListActivity(postBean.getTopic().getTopic_id() + "", mContext);
                }
            }
        });
        holder.noteChannelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postBean.getQuanzi() != null) {
                    GotoActivityHelper.gotoCircleListActivity("" + postBean.getQuanzi().getTopic_id(), mContext);
                }
            }
        });
        holder.notePublisherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the publisher sends a logged-out user to login. For a logged-in user,
                // the own user id is compared with the publisher uid as strings: a match opens the
                // user's own page, and anything else opens the friend profile. Without user info,
                // nothing happens.
                if (BizLogin.isLogin()) {
                    if (postBean.getUser_info() != null) {
                        if (BizLogin.getUserId().equals(postBean.getUser_info().getUid() + ""))
                            GotoActivityHelper.gotoUserMineActivity("" + postBean.getUser_info().getUid(), mContext);
                        else {
                            GotoActivityHelper.gotoUserFriendsActivity(postBean.getUser_info().getUid() + "", mContext);
                        }
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(mContext);
                }


            }
        });
    }
}
