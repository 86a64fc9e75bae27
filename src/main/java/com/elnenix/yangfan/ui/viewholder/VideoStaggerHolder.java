/*
 * Fills a two-column video card with the cover still, paid tag, duration, title, view count and
 * build time, and opens the detail screen on tap. The fields are package-private and assigned once
 * in the constructor. Each bind overwrites every text and visibility it uses, so recycled cards do
 * not show old values. Read status is checked at bind and set on tap, both against the title view.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

/**
 * 功能： 视频,双列
 */

public class VideoStaggerHolder extends RecyclerView.ViewHolder {
    TextView liveDuration;
    View     clickView;

    /**
     * Hides the inherited itemView field while holding the same reference passed to super.
     */
    View itemView;

    ImageView imageView;
    ImageView tagIv;
    TextView  viewCount;

    TextView titleTextView;

    TextView timeTxt;
    public VideoStaggerHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // 时长label
        liveDuration = itemView.findViewById(R.id.video_duration_count);
        // 视频封面
        imageView = itemView.findViewById(R.id.video_content_iv);
        tagIv = itemView.findViewById(R.id.tag_iv);
        // 标题
        titleTextView = itemView.findViewById(R.id.video_grid_title);
        clickView = itemView.findViewById(R.id.click_view);
        // 观看次数
        viewCount = itemView.findViewById(R.id.video_view_count);
        // 时间
        timeTxt = itemView.findViewById(R.id.video_timetext);

    }

    public void bindVideoStaggerHolder(final Context mContext ,final VideoStaggerHolder mHolder, final ColumnContentBean bean, boolean isLazyLoad){

        final VideoBean videoBean = bean.getContentBean(VideoBean.class);


        boolean isCharge = videoBean.isCharge();
        // 图片
        String imageUrl = videoBean.getStills();
        // The cover is requested at a fixed width from a dimension resource, not at a fraction of
        // the screen width.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens);
        imageUrl = ImageProcessHelper.getResizedWidthImgUrl(imageUrl, width);
        ImageProcessHelper.loadMiddleCover(mHolder.imageView,imageUrl,isLazyLoad);

        // INVISIBLE rather than GONE keeps the tag's space, so paid and free cards lay out the
        // same.
        mHolder.tagIv.setVisibility(isCharge ? View.VISIBLE : View.INVISIBLE);

        // 时长
        long vLen = videoBean.getvLength();
        String videoDuration = DateUtil.formatSec2HHMMSS(vLen,false);
        mHolder.liveDuration.setText(videoDuration);

        // 标题
        mHolder.titleTextView.setText(videoBean.getName());

        ClickHistoryHelper.checkReadStatus(mContext,bean,mHolder.titleTextView);

        long count = videoBean.getViewCount();
        // 观看次数
        if(0 <= count){
            mHolder.viewCount.setVisibility(View.VISIBLE);
            mHolder.viewCount.setText(StringHelper.getUIFormatCount(count) + "看过");

        } else {
            mHolder.viewCount.setVisibility(View.GONE);
        }


        // 时间
        String timeStr = "";
        timeStr = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        mHolder.timeTxt.setText(timeStr);

        // An empty time string hides the label with INVISIBLE, which keeps its space in the
        // layout.
        if(TextUtils.isEmpty(timeStr)){
            mHolder.timeTxt.setVisibility(View.INVISIBLE);
        } else {
            mHolder.timeTxt.setVisibility(View.VISIBLE);
        }

        mHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the name from the videoBean captured as final in this bind call.
                KLog.d(videoBean.getName());
                ColumnContentListAdapter.startDetailActivity(mContext,bean);
                ClickHistoryHelper.setReadStatus(mContext,bean,mHolder.titleTextView);
            }
        });
    }




}
