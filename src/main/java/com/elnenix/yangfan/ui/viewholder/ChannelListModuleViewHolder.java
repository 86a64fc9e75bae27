/*
 * Binds the header of a channel main page: a cover background sized to the screen width, the
 * channel name, view and subscriber counts, the host logo and a subscribe button.
 * onBindChannelDetailInfo reads a ChannelDetailBean from the column content and fills the holder's
 * own fields; the holder argument is not read. Every action is forwarded to the
 * ChannelCommonOpListener, including opening the description, subscribing, going back and sharing.
 * Each tap is ignored when that listener is null. When the bean yields no record, only the back
 * and more buttons get listeners.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.activity.ChannelMainActivity;

public class ChannelListModuleViewHolder extends RecyclerView.ViewHolder{
    private RelativeLayout rootview;
    private ImageView channelcoverMoreIv;
    private ImageView channelcoverBackIv;
    private ImageView channelCoverSubcriBtn;
    private GlideImageView channelCoverBg;
    private ImageView channelCoverContriBtn;
    private ImageView channelCoverCallBtn;
    private LinearLayout descLl;
    private ImageView channelLogo;
    private TextView channelName;
    private TextView channelDesc;


    public ChannelListModuleViewHolder(Context mContext, ViewGroup parent) {
        // Inflates against the parent without attaching it, as RecyclerView requires, so the
        // parent's layout params are applied to the root.
        super(LayoutInflater.from(mContext).inflate(R.layout.channel_cover_listmodule_layout, parent, false));
        rootview = itemView.findViewById(R.id.rootview);
        channelcoverMoreIv = itemView.findViewById(R.id.channel_cover_action_more);
        channelcoverBackIv = itemView.findViewById(R.id.channel_cover_back_btn);
        channelCoverBg = itemView.findViewById(R.id.channel_cover_bg);
        descLl = itemView.findViewById(R.id.descLl);
        channelLogo = itemView.findViewById(R.id.channellogo);
        channelName = itemView.findViewById(R.id.channel_cover_name);
        channelDesc = itemView.findViewById(R.id.channel_cover_desc);
        channelCoverSubcriBtn = itemView.findViewById(R.id.channel_cover_subcri_btn);
    }

    public void onBindChannelDetailInfo(final Context mContext, ChannelListModuleViewHolder holer, ColumnContentBean model, final ChannelMainActivity.ChannelCommonOpListener commonOpListener) {
        int  deviceWidth = CommonUtil.getDeviceSize(mContext).x;
        // Header height is two fifths of the width, with the division done first: 1080 px gives
        // 1080/5 = 216, times 2 = 432.
        int  deviceHeight = deviceWidth/5*2;
        ViewGroup.LayoutParams lp = rootview.getLayoutParams();
        lp.width = deviceWidth;
        lp.height = deviceHeight;
        rootview.setLayoutParams(lp);

        final ChannelDetailBean record = model.getContentBean(ChannelDetailBean.class);

        // With no record, the cover, name, counts, logo and their listeners are left untouched,
        // which on a recycled holder means the previous bind's content stays.
        if (record != null) {
            channelCoverBg.loadImageUrl(record.getLogo(),deviceWidth,deviceHeight);
            channelName.setText(record.getName());

            long views = record.getViewCount();
            int followers = record.getSubscriptionCount();
            record.getChannelType();

            KLog.d("channelName:"+record.getName());
            KLog.d("channelType:"+record.getChannelType());
            String channelDesc = "";
            // Only counts of zero or more are shown. When both are non-negative the combined
            // string is used, when one is non-negative its single string is used, and when both
            // are negative the description is set empty.
            if (0<=views &&followers>=0){
                channelDesc = mContext.getResources().getString(R.string.channel_main_page_title_desc,StringHelper.getUIFormatCount(views),StringHelper.getUIFormatCount(followers));
            } else if (0<=views){
                channelDesc = mContext.getResources().getString(R.string.channel_main_page_title_tv_visit,StringHelper.getUIFormatCount(views));
            }else if (followers>=0){
                channelDesc = mContext.getResources().getString(R.string.channel_main_page_title_tv_order,StringHelper.getUIFormatCount(followers));
            }

            this.channelDesc.setText(channelDesc);

            // The button image follows the booked flag only at bind time; a tap does not change it
            // here.
            boolean isFollower = record.isBooked();
            if (isFollower){
                channelCoverSubcriBtn.setImageResource(R.drawable.channel_btn_subscribe);
            }else {
                channelCoverSubcriBtn.setImageResource(R.drawable.channel_btn_unsubscribe);
            }

            String logoPath = record.getHostUserIcon();
            // An empty or null icon path skips the network load and sets the default logo
            // directly, which also replaces a logo left by an earlier bind.
            if (!TextUtils.isEmpty(logoPath)){
                int  size = mContext.getResources().getDimensionPixelSize(R.dimen.channel_listmodule_logo_size);
                // No override size is given, so the image is sized to the view, while the URL is
                // still requested at the logo dimension width.
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(ImageProcessHelper.getResizedWidthImgUrl(logoPath, size))
                        .centerCrop()
                        .placeholder(R.drawable.channel_logo_showv_default)
                        .error(R.drawable.channel_logo_showv_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .into(channelLogo);

            }else {
                channelLogo.setImageResource(R.drawable.channel_logo_showv_default);
            }

            /**
             * 点击简介
             */
            channelLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonOpListener != null){
                        commonOpListener.openChannelDescWebView();
                    }

                }
            });

            // Tapping the description row does the same as tapping the logo.
            descLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonOpListener != null){
                        commonOpListener.openChannelDescWebView();
                    }

                }
            });

            channelCoverSubcriBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonOpListener != null){
                        int type;
                        // The flag is read at tap time, not at bind, so any later change to the
                        // record counts: booked sends 2, otherwise 1.
                        if (record.isBooked()){
                            type = 2;
                        }else {
                            type = 1;
                        }
                        commonOpListener.clickSubscribeBtn(type);
                    }
                }
            });
        }
        // Set outside the record check, so back and share still work when the bean holds no
        // detail.
        channelcoverBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonOpListener != null){
                    commonOpListener.clickBackBtn();
                }
            }
        });

        channelcoverMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonOpListener != null){
                    commonOpListener.clickShareBtn();
                }
            }
        });

    }
}
