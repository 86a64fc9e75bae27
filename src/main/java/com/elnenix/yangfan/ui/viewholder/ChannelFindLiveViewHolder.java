/*
 * Binds a discovery-feed item showing one live program under a channel header. The static bind
 * method takes the first inner entry as a ProgramBean and sizes the cover container to the content
 * width, with an aspect ratio chosen by the program's orientation flag. It loads the still, or the
 * channel logo when there is none, then sets a status icon and the program name, followed by the
 * channel logo and texts. Clicks on the name or the cover open the program detail screen and mark
 * it read; a click on the channel block opens the channel page.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class ChannelFindLiveViewHolder extends RecyclerView.ViewHolder {

    TextView program_name_tv;//节目名称
    ImageView cover_iv;//主图
    ImageView program_status_icon;//节目状态icon
    /**
     * Receives clicks for the cover area; its listener is attached at the end of binding.
     */
    View click_view;//点击图片

    //频道相关
    RelativeLayout find_block;
    RoundCornerImageView channel_logo_iv;
    TextView channel_name_tv;
    TextView channel_desc;
    /**
     * Cover container whose width and height are recomputed and applied on every bind.
     */
    RelativeLayout cover_rl;

    public ChannelFindLiveViewHolder(View itemView) {
        super(itemView);
        cover_rl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        cover_iv = (ImageView) itemView.findViewById(R.id.cover_iv);
        program_status_icon = (ImageView) itemView.findViewById(R.id.program_status_icon);
        click_view = itemView.findViewById(R.id.click_view);
        program_name_tv = (TextView) itemView.findViewById(R.id.program_name_tv);

        find_block = (RelativeLayout) itemView.findViewById(R.id.find_comm_block);
        channel_logo_iv = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo_iv);
        channel_name_tv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        channel_desc = (TextView) itemView.findViewById(R.id.channel_desc);

    }

    /**
     * Static, so all per-item state goes into the holder passed in. Visibilities are set in both
     * branches because RecyclerView reuses holders, and a view hidden for one item would otherwise
     * stay hidden for the next.
     */
    public static void bindChannelFindLiveHolder(Context mContext, ChannelFindLiveViewHolder holder, ColumnContentBean bean, boolean isScroll) {

        ChannelFindBean data = bean.getContentBean(ChannelFindBean.class);
        // Reads only the first entry; the array must be non-empty and hold a ChannelFindInnerBean,
        // or the get or the cast throws.
        final ChannelFindInnerBean innerBean = (ChannelFindInnerBean) data.getContentArray().get(0);
        final ProgramBean programBean = innerBean.getContentBean(ProgramBean.class);

        int deviceWidth = ColumnContentListAdapter.getDeviceSize(mContext).x;
        // Left plus right padding, hence the factor of two.
        int margionLR = mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        int width = deviceWidth - margionLR;
        int height = 0;
        // Any flag other than 2 uses a 16:9 cover. For example, a 1080 px screen with 30 px
        // padding on each side gives a width of 1020 and a height of 573, while flag 2 gives a
        // height of 816.
        if (programBean.getHsvsFlag() != 2) {
            height = (int) (width * 0.5625f);//横向
        } else {
            height = (int) (width * 0.8f);//竖向

        }
        // The existing LayoutParams object is changed and then reassigned, so the view requests a
        // layout pass with the new size.
        ViewGroup.LayoutParams params = holder.cover_rl.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.cover_rl.setLayoutParams(params);

        //显示图
        String cover = programBean.getStills();
        // Falls back to the channel logo when the program has no still image.
        if (TextUtils.isEmpty(cover)) {
            cover = programBean.getChannelLogo();
        }
        // The resized URL and the explicit target size both use the computed container dimensions.
        ImageProcessHelper.loadLargeCover(holder.cover_iv, ImageProcessHelper.getResizedWidthImgUrl(cover, width), width, height, isScroll);

        //状态
        if (programBean.getStatus() == 1) {
            //预告
            holder.program_status_icon.setVisibility(View.VISIBLE);
            // Statuses 1, 2 and 3 map to the preview, live and review drawables, and each branch
            // makes the icon visible again.
            holder.program_status_icon.setImageResource(R.drawable.preview_icon);
        } else if (programBean.getStatus() == 2) {
            //直播
            holder.program_status_icon.setVisibility(View.VISIBLE);
            holder.program_status_icon.setImageResource(R.drawable.livebtn);
        } else if (programBean.getStatus() == 3) {
            //回看
            holder.program_status_icon.setVisibility(View.VISIBLE);
            holder.program_status_icon.setImageResource(R.drawable.reviewbtn);
        } else {
            // Any status outside 1 to 3 hides the icon.
            holder.program_status_icon.setVisibility(View.GONE);
        }

        //节目名称
        String programName = programBean.getProgramName();
        // An empty name hides the text view, and the read-state check is skipped in that case.
        if (TextUtils.isEmpty(programName)) {
            holder.program_name_tv.setVisibility(View.GONE);
        } else {
            holder.program_name_tv.setVisibility(View.VISIBLE);
            holder.program_name_tv.setText(programName);
            ClickHistoryHelper.checkReadStatus(mContext, innerBean, holder.program_name_tv);

        }


        //频道相关
        try {
            // Logo loading is wrapped so that an exception is only logged and binding continues.
            // It uses the application context, a square logoSize target, and the default logo as
            // placeholder and on error.
            int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(data.getHostUserIcon(), logoSize))
                    .override(logoSize, logoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channel_logo_iv);
        } catch (Exception e) {
            KLog.e(e);
        }

        String channelName = data.getChannelName();
        // Without a channel name the summary is hidden too, even if it has text.
        if (TextUtils.isEmpty(channelName)) {
            //频道没有
            holder.channel_name_tv.setVisibility(View.GONE);
            holder.channel_desc.setVisibility(View.GONE);
        } else {
            holder.channel_name_tv.setVisibility(View.VISIBLE);
            holder.channel_desc.setVisibility(View.VISIBLE);
            holder.channel_name_tv.setText(channelName);
            holder.channel_desc.setText(data.getChannelSummary());
        }

        // The name and the cover overlay share one action. They mark the entry read on the name
        // view, then open the detail screen selected by id, orientation flag and channel type.
        holder.program_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击节目名");
                if (programBean != null) {
                    ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.program_name_tv);
                    GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(mContext, programBean.getId(), programBean.getHsvsFlag(), programBean.getChannelType());
                }
            }
        });

        // Marks read on the name view rather than on the clicked overlay, so the read styling
        // lands on the title.
        holder.click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击大图");
                if (programBean != null) {
                    ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.program_name_tv);
                    GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(mContext, programBean.getId(), programBean.getHsvsFlag(), programBean.getChannelType());
                }
            }
        });

        // Opens the channel page with the clicked view's context; the channel id is passed without
        // an empty check.
        holder.find_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道，跳转到频道主页");
                GotoActivityHelper.gotoChannelDetailAcitivity(view.getContext(), data.getChannelId());
            }
        });
    }
}
