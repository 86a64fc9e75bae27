/*
 * Binds a discovery-feed item showing one special topic under a channel header. The static bind
 * method takes the first inner entry as a subject detail bean, puts a topic icon span before its
 * name, and sizes a banner to the content width at 2:5. It loads the banner cover, or hides the
 * banner when there is none, then fills the channel logo and texts. Clicks on the name or the
 * banner open the topic detail and mark it read; the channel block opens the channel page only
 * when a channel id exists.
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
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class ChannelFindSubjectViewHolder extends RecyclerView.ViewHolder {

    /**
     * Banner container, resized on every bind and hidden when the topic has no cover.
     */
    RelativeLayout coverRl;//主图
    TextView subjectNameTv;//专题名称
    ImageView coverIv;//主图
    /**
     * Overlay that receives banner clicks.
     */
    View clickView;//点击图片

    //频道相关
    RelativeLayout find_block;
    RoundCornerImageView channelLogoIv;
    TextView channelNameTv;
    TextView channel_desc;

    /**
     * Looks up each child view once by id, so binding reuses the references.
     */
    public ChannelFindSubjectViewHolder(View itemView) {
        super(itemView);
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        subjectNameTv = (TextView) itemView.findViewById(R.id.subject_name_tv);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        clickView = itemView.findViewById(R.id.click_view);

        find_block = (RelativeLayout) itemView.findViewById(R.id.find_comm_block);
        channelLogoIv = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        channel_desc = (TextView) itemView.findViewById(R.id.channel_desc);
        clickView = itemView.findViewById(R.id.click_view);
    }

    /**
     * Static and holds no state itself; visibilities are set in both branches so that recycled
     * holders don't keep a previous item's state.
     */
    public static void bindChannelFindSubjectHolder(Context mContext, ChannelFindSubjectViewHolder holder, ColumnContentBean bean, boolean isScroll) {

        ChannelFindBean data = bean.getContentBean(ChannelFindBean.class);
        // Reads only the first entry; the array must be non-empty and hold a ChannelFindInnerBean,
        // or the get or the cast throws.
        final ChannelFindInnerBean innerBean = (ChannelFindInnerBean) data.getContentArray().get(0);
        final SubjectDataBean.DetailBean subjectBean = innerBean.getContentBean(SubjectDataBean.DetailBean.class);

        //专题名称前面加上专题的小标图标
        holder.subjectNameTv.setText(MediaFile.getSpanString(mContext, R.drawable.tag_special_icon));
        // append keeps the icon span set just before, while setText first clears whatever a
        // recycled holder showed. Two spaces separate the icon from the name.
        holder.subjectNameTv.append("  " + subjectBean.getSpecialName());

        // Called after the full text is built, so it works on the final title view.
        ClickHistoryHelper.checkReadStatus(mContext, innerBean, holder.subjectNameTv);


        ViewGroup.LayoutParams params = holder.coverRl.getLayoutParams();
        int deviceWidth = ColumnContentListAdapter.getDeviceSize(mContext).x;
        int margionLR = mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        // Content width is the screen width minus left and right padding; for example, 1080 − 2×30
        // = 1020 gives a banner height of 408.
        int width = deviceWidth - margionLR;
        params.width = width;
        //topic的高度，是宽度的2/5
        params.height = (int) (width * 0.4f);
        holder.coverRl.setLayoutParams(params);

        // Sizing happens before this check, so the banner keeps its size while hidden. The cover
        // URL is resized to the banner width.
        if (TextUtils.isEmpty(subjectBean.getSpecialCover())) {
            holder.coverRl.setVisibility(View.GONE);
        } else {
            holder.coverRl.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeCover(holder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(subjectBean.getSpecialCover(), params.width), params.width, params.height, isScroll);
        }

        //发现，频道
        try {
            // Logo loading is wrapped so that an exception is only logged and the channel texts
            // and listeners still get set. It uses the application context, a square logoSize
            // target, and the default logo while loading and on error.
            int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(data.getHostUserIcon(), logoSize))
                    .override(logoSize, logoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }

        String channelName = data.getChannelName();
        // Name and summary are hidden together when the channel name is empty.
        if (TextUtils.isEmpty(channelName)) {
            holder.channelNameTv.setVisibility(View.GONE);
            holder.channel_desc.setVisibility(View.GONE);
        } else {
            holder.channelNameTv.setVisibility(View.VISIBLE);
            holder.channel_desc.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(channelName);
            holder.channel_desc.setText(data.getChannelSummary());
        }

        // Here navigation happens before the read mark; the handler checks subjectBean at click
        // time.
        holder.subjectNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专题名称");
                if (subjectBean != null) {
                    GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
                    ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.subjectNameTv);
                }
            }
        });
        // The overlay repeats the name's action and marks read on the name view, not on itself.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专题大图");
                if (subjectBean != null) {
                    GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
                    ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.subjectNameTv);
                }
            }
        });

        // Does nothing when the channel id is empty, so the block stays inert for entries without
        // a channel.
        holder.find_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道区域，跳转到频道主页或专题详情");
                // The id is read when the click happens, from the data bound at bind time.
                String channelId = data.getChannelId();
                if (!TextUtils.isEmpty(channelId)){
                    GotoActivityHelper.gotoChannelDetailAcitivity(view.getContext(), channelId);
                }
            }
        });

    }

}
