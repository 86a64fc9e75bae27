/*
 * Builds the top area of a channel page: a video player box with two cover layouts, a title bar
 * and a notice banner in the same view. The constructor sizes each box from the screen width and
 * hides everything except the player box. Callers use the getters to show, hide or resize those
 * views afterwards. No data is bound here.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;

public class ChannelPlayerTopViewHolder extends RecyclerView.ViewHolder{
    private final RelativeLayout mChannelPlayerLayout;
    private final ListGalnefenVideoView mGalnefenVideoView;
    private RelativeLayout channelcoverlayout;
    private RelativeLayout channelcovershowvlayout;
    private RelativeLayout mPlayerTitleLayout;
    private ChannelNoticeBanner noticeBanner;

    public ChannelPlayerTopViewHolder(Context mContext) {
        // Inflated with no parent, so layout attributes on the layout's root are not turned into
        // params; the child layouts sized below keep their own params.
        super(LayoutInflater.from(mContext).inflate(R.layout.channelplayertop_layout, null, false));
        channelcoverlayout = itemView.findViewById(R.id.channel_cover_layout);
        ViewGroup.LayoutParams channelcoverlayoutlp = channelcoverlayout.getLayoutParams();
        channelcoverlayoutlp.width = CommonUtil.getDeviceSize(mContext).x;
        // 16:9 with the division done first: a 1080 px width gives 1080/16 = 67, times 9 = 603,
        // slightly under the exact 607.5.
        int height = channelcoverlayoutlp.width/16*9;
        channelcoverlayoutlp.height = height;
        channelcoverlayout.setLayoutParams(channelcoverlayoutlp);
        channelcoverlayout.setVisibility(View.GONE);

        channelcovershowvlayout = itemView.findViewById(R.id.channel_cover_showv_layout);
        ViewGroup.LayoutParams channelcovershowvlayoutlp = channelcovershowvlayout.getLayoutParams();
        channelcovershowvlayoutlp.width = CommonUtil.getDeviceSize(mContext).x;
        // Taller 5:4 box: a 1080 px width gives 216 times 4 = 864.
        int heightshowv = channelcovershowvlayoutlp.width/5*4;
        channelcovershowvlayoutlp.height = heightshowv;
        channelcovershowvlayout.setLayoutParams(channelcovershowvlayoutlp);
        channelcovershowvlayout.setVisibility(View.GONE);

        mChannelPlayerLayout = itemView.findViewById(R.id.channel_player_layout);
        ViewGroup.LayoutParams params = mChannelPlayerLayout.getLayoutParams();
        params.width = CommonUtil.getDeviceSize(mContext).x;
        // Same 16:9 rounding as the first cover layout, so the player box and that cover are the
        // same size.
        params.height = params.width / 16 * 9;
        mChannelPlayerLayout.setLayoutParams(params);

        mGalnefenVideoView = itemView.findViewById(R.id.iv_player);

        mPlayerTitleLayout = itemView.findViewById(R.id.player_title_layout);
        // The title bar and banner start hidden, like both cover layouts.
        mPlayerTitleLayout.setVisibility(View.GONE);

        noticeBanner = itemView.findViewById(R.id.notice_banner);
        noticeBanner.setVisibility(View.GONE);
    }

    /**
     * 频道窗口大小调整
     */
    public RelativeLayout getChannelPlayerLayout() {
        return mChannelPlayerLayout;
    }

    public ListGalnefenVideoView getGalnefenVideoView() {
        return mGalnefenVideoView;
    }

    /**
     * 获取频道、节目封面显示
     */
    public RelativeLayout getChannelCoverShowVLayout(){
        return channelcovershowvlayout;
    }

    /**
     * 获取单回看频道封面显示
     */
    public RelativeLayout getChannelcoverlayout(){
        return channelcoverlayout;
    }

    public RelativeLayout getPlayerTitleLayout(){
        return mPlayerTitleLayout;
    }

    public ChannelNoticeBanner getNoticeBanner (){
        return noticeBanner;
    }
}
