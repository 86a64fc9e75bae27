/*
 * Binds one channel row (a square logo, a name and a summary) from either a search result or a
 * column content item, and makes both the logo and the whole row open the channel's detail page.
 * The holder inflates its own layout in the constructor, and its view fields are looked up from
 * that inflated view. Each bind overload unpacks the typed bean from its wrapper, loads the logo
 * through Glide, sets the two texts and installs two click listeners. The overloads differ only in
 * which getters supply the title and the id passed on.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SearchChannelBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;

/**
 * 频道查询列表holder
 */
public class SampleChannelViewHolder extends RecyclerView.ViewHolder {
    /**
     * These initializers run right after the super constructor returns, so itemView already holds
     * the inflated sample_channel_item layout when findViewById is called.
     */
    LinearLayout item_ll = itemView.findViewById(R.id.item_ll);
    RoundCornerImageView channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
    TextView channelName = itemView.findViewById(R.id.channel_name);
    TextView channelDesc = itemView.findViewById(R.id.channel_desc);

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself while the parent's
     * layout params still apply.
     */
    public SampleChannelViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sample_channel_item, parent, false));
    }

    /**
     * Search-result variant: the name comes from getTitle and the detail id from getContentId, and
     * all views written are those of the holder argument.
     */
    public void bindSampleChannelViewHolder(final Context mContext, SampleChannelViewHolder holder, SearchContentBean searchContentBean, boolean isSlide) {
        // The search wrapper parses its content into a SearchChannelBean, and the rest of the
        // method reads only that bean.
        final SearchChannelBean channelBean = searchContentBean.getContentBean(SearchChannelBean.class);//从columnContentBean中解析数据

        try {
            // ********** 设置频道logo 开始 ********** //
            int logoW = mContext.getResources().getDimensionPixelSize(R.dimen.sample_channel_logo_size);
            // Requests a URL resized to the logo width and forces a logoW by logoW square with
            // center cropping. The default logo shows while loading and on failure, and the
            // transformed result is what gets cached on disk. The request runs on the application
            // context, so it is not tied to the row's activity.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelBean.getHostUserIcon(), logoW))
                    .override(logoW, logoW)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
            // ********** 设置频道logo 结束 ********** //
        } catch (Exception e) {
            // Any exception from the dimension lookup or the Glide request is only logged, so the
            // name, summary and listeners below are still bound.
            KLog.e(e);
        }
        // ********** 设置频道名称 开始 ********** //
        holder.channelName.setText(channelBean.getTitle());
        // ********** 设置频道名称 结束 ********** //

        // ********** 设置频道描述 开始 ********** //
        holder.channelDesc.setText(channelBean.getSummary());
        // ********** 设置频道描述 结束 ********** //

        // ********** 设置channel按钮事件 开始 ********** //
        holder.channelLogoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is final so the anonymous listener can capture it, and the content id
                // is read when the click happens.
                GotoActivityHelper.gotoChannelDetailAcitivity(mContext, channelBean.getContentId());
            }
        });
        // ********** 设置channel按钮事件 结束 ********** //

        // ********** 设置频道条目按钮事件 开始 ********** //
        holder.item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row opens the same channel detail as tapping the logo.
                GotoActivityHelper.gotoChannelDetailAcitivity(mContext, channelBean.getContentId());
            }
        });
        // ********** 设置频道条目按钮事件 结束 ********** //
    }

    /**
     * Column variant: the same as the search variant except that the name comes from getName and
     * the detail id from getId of a ChannelBean.
     */
    public void bindSampleChannelViewHolder(final Context mContext, SampleChannelViewHolder holder, ColumnContentBean columnContentBean, boolean isSlide) {
        // The column wrapper parses its content into a ChannelBean, and every view below is filled
        // from it.
        final ChannelBean channelBean = columnContentBean.getContentBean(ChannelBean.class);//从columnContentBean中解析数据

        try {
            // ********** 设置频道logo 开始 ********** //
            int logoW = mContext.getResources().getDimensionPixelSize(R.dimen.sample_channel_logo_size);
            // Same logo request as the search variant: square resize, center crop, default
            // drawable while loading and on error.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelBean.getHostUserIcon(), logoW))
                    .override(logoW, logoW)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
            // ********** 设置频道logo 结束 ********** //
        } catch (Exception e) {
            // A logo failure is logged and binding goes on with the text fields and listeners.
            KLog.e(e);
        }
        // ********** 设置频道名称 开始 ********** //
        holder.channelName.setText(channelBean.getName());
        // ********** 设置频道名称 结束 ********** //

        // ********** 设置频道描述 开始 ********** //
        holder.channelDesc.setText(channelBean.getSummary());
        // ********** 设置频道描述 结束 ********** //

        // ********** 设置channel按钮事件 开始 ********** //
        holder.channelLogoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logo and row clicks both pass getId, matching the column bean's id field rather
                // than a content id.
                GotoActivityHelper.gotoChannelDetailAcitivity(mContext, channelBean.getId());
            }
        });
        // ********** 设置channel按钮事件 结束 ********** //

        // ********** 设置频道条目按钮事件 开始 ********** //
        holder.item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoChannelDetailAcitivity(mContext, channelBean.getId());
            }
        });
        // ********** 设置频道条目按钮事件 结束 ********** //
    }
}
