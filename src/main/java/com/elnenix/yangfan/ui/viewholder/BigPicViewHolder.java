/*
 * Binds a full-width banner card for either a channel (type 1) or an album (type 4), sizing the
 * cover box from the screen width and loading the cover into it. A channel shows its name, the
 * current program with a live or review icon in front, a visit count and a subscription count. An
 * album shows an album icon with its name and a view count, and hides the program line. The box
 * height is set first, is raised for channel type 3, and is then applied to the layout and passed
 * to the image loader so the two match. Other types keep the default height, an empty logo URL and
 * whatever text the views already held.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class BigPicViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout layoutRl;
    ImageView coverIv;
    TextView onlineCntTv;
    TextView channelNameTv;
    TextView programNameTv;
    View clickView;

    TextView subscriCntTv;

    public BigPicViewHolder(View itemView) {
        super(itemView);
        layoutRl = (RelativeLayout) itemView.findViewById(R.id.layout_rl);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        onlineCntTv = (TextView) itemView.findViewById(R.id.online_cnt_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        clickView = itemView.findViewById(R.id.click_view);
        subscriCntTv = (TextView) itemView.findViewById(R.id.subscr_cnt_tv);
    }

    public void bindBigPicHolder(final Context mContext, final BigPicViewHolder holder, final ColumnContentBean bean,boolean isAnimate) {
        int itemWidth = CommonUtil.getDeviceSize(mContext).x;
        // The default box is 16:9 of the screen width: 1080 px wide gives (int)(1080 * 0.5625) =
        // 607 px tall.
        int itemHeight = (int) (itemWidth * 0.5625f);
        int type = bean.getType();
        String logo = "";

        // 1: channel, 4: album
        if (type == 1) {
            ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
            // channel type 3 uses a taller cover
            if (channelBean.getChannelType() == 3){
                // Channel type 3 uses a 5:4 box instead, so 1080 px wide gives 864 px.
                itemHeight = (int) (itemWidth*0.8f);
            }

            String channelName = channelBean.getName();
            String programName = channelBean.getProgramName();
            String onlineCount = "";
            SpannableString spanString = null;
            ProgramBean currentProgram = channelBean.getCurrentProgram();
            // With no current program, both spanString and onlineCount stay empty, so the program
            // line has no icon and the count view gets an empty string.
            if (currentProgram != null) {
                // status 2: live, status 3: review
                if (channelBean.getCurrentProgram().getStatus() == 2) {
                    spanString = MediaFile.getSpanString(mContext, R.drawable.icon_live);
                } else if (channelBean.getCurrentProgram().getStatus() == 3) {
                    spanString = MediaFile.getSpanString(mContext,R.drawable.reviewbtn);
                }
                long onLine = 0;

                if (onLine <= channelBean.getCurrentProgram().getViewCount()) {
                    onlineCount = StringHelper.getUIFormatCount(channelBean.getCurrentProgram().getViewCount()) + "来过";
                }
            }
            logo = channelBean.getLogo();

            String subCount = StringHelper.getUIFormatCount(channelBean.getSubscriptionCount()) + "订阅";


            ColumnContentListAdapter.setTextViewTxt(holder.channelNameTv, channelName);
            // An empty or null program name hides the line entirely, even when an icon was chosen.
            if (TextUtils.isEmpty(programName)) {
                holder.programNameTv.setVisibility(View.GONE);
            } else {
                //播放节目状态
                holder.programNameTv.setVisibility(View.VISIBLE);
                // setText either puts in the icon span or clears old text, so the append below
                // never adds to a previous item's name.
                if (spanString != null) {
                    holder.programNameTv.setText(spanString);
                    holder.programNameTv.append("  ");
                } else {
                    holder.programNameTv.setText("");
                }
                holder.programNameTv.append(programName);
            }

            ColumnContentListAdapter.setTextViewTxt(holder.onlineCntTv, onlineCount);
            ColumnContentListAdapter.setTextViewTxt(holder.subscriCntTv,subCount);

        } else if (type == 4){
            AlbumBean albumBean = bean.getContentBean(AlbumBean.class);

            logo = albumBean.getAlbumCover();
            // The program line and the visit count are reset because a recycled holder may still
            // hold channel values.
            holder.programNameTv.setVisibility(View.GONE);
            ColumnContentListAdapter.setTextViewTxt(holder.onlineCntTv, "");
            String albumName = albumBean.getAlbumName();
            holder.channelNameTv.setVisibility(View.VISIBLE);
            // The album name is added after the icon with two spaces; with no name, only the icon
            // shows.
            holder.channelNameTv.setText(MediaFile.getSpanString(mContext,R.drawable.icon_album));
            if (!TextUtils.isEmpty(albumName)){
                holder.channelNameTv.append("  "+albumName);
            }
            holder.subscriCntTv.setVisibility(View.VISIBLE);
            // An album's view count follows a user icon instead of the subscription suffix used
            // for channels.
            holder.subscriCntTv.setText(MediaFile.getSpanString(mContext,R.drawable.user_white));
            holder.subscriCntTv.append("  "+StringHelper.getUIFormatCount(albumBean.getTotalViewCount()));
        }

        // The height worked out above, including the type 3 case, is written to the layout here
        // before the image loads.
        ViewGroup.LayoutParams layoutParams = holder.layoutRl.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.layoutRl.setLayoutParams(layoutParams);

        String coverUrl = ImageProcessHelper.getResizedWidthImgUrl(logo, itemWidth);
        // The cover is requested at the full screen width and loaded at the same width and height
        // as the box.
        ImageProcessHelper.loadLargeCover(holder.coverIv, coverUrl, itemWidth, itemHeight, isAnimate);

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                ColumnContentListAdapter.startDetailActivity(mContext,bean);
            }
        });
    }

}
