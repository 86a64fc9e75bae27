/*
 * Binds a video detail header: title, date, view count, praise icon and count, an optional
 * collapsible description, and three share buttons. onBindData reads every value from the stored
 * VideoDetailBean and wires clicks to OnUserOperateCallBack, so initView must have found the views
 * first. updateBindData swaps the bean and binds again. updatePraiseState refreshes only the
 * praise widgets and writes the flag and count back into the bean, so later clicks and rebinds see
 * them. The arrow toggles the description on screen and never changes the bean.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.VideoDetailBean;

/**
 *
 * 视频详情节目信息
 */

public class VideoDetailHeaderView extends BaseItemModuleView {
    private TextView videoTitle;
    private ImageView videoTitleExpand;
    private VideoDetailBean mData;
    private TextView videoDate;
    private TextView videoLookedCount;
    private ImageView videoHeaderPariseIcon;
    private TextView videoHeaderPariseCount;
    private LinearLayout videoHeaderParise;
    /**
     * May be null; every click handler checks it, so taps before setOnOperateCallBack do nothing.
     */
    private OnUserOperateCallBack mCallback;
    private BImageView shareToPyq;
    private BImageView shareToWc;
    private BImageView shareToWb;
    private TextView videoDetailDesc;

    public VideoDetailHeaderView(Context context, VideoDetailBean data) {
        super(context);
        mData = data;
    }

    @Override
    protected void initView(View v) {
        videoTitle = (TextView) v.findViewById(R.id.video_title);
        videoTitleExpand = (ImageView) v.findViewById(R.id.video_title_expand);
        videoDate = (TextView) v.findViewById(R.id.video_date);
        videoLookedCount = (TextView) v.findViewById(R.id.video_looked_count);
        videoHeaderPariseIcon = (ImageView) v.findViewById(R.id.video_header_parise_icon);
        videoHeaderPariseCount = (TextView) v.findViewById(R.id.video_header_parise_count);
        videoHeaderParise = (LinearLayout) v.findViewById(R.id.video_header_parise);
        shareToPyq = (BImageView) v.findViewById(R.id.share_to_pyq);
        shareToWc = (BImageView) v.findViewById(R.id.share_to_wc);
        shareToWb = (BImageView) v.findViewById(R.id.share_to_wb);
        videoDetailDesc = (TextView) v.findViewById(R.id.video_detail_desc);
    }

    @Override
    public void onBindData(Object data) {
        videoTitle.setText(mData.getName());
        videoDate.setText(DateUtil.getCurrentTime(mData.getBuildTime()));
        // A negative view count hides the counter, while zero is still shown after formatting by
        // StringHelper.
        if (0 <= mData.getViewCount()){
            videoLookedCount.setText(StringHelper.getUIFormatCount(mData.getViewCount()));
            videoLookedCount.setVisibility(View.VISIBLE);
        }else{
            videoLookedCount.setVisibility(View.GONE);
        }
        // Praise flag 2 means praised and selects the icon; updatePraiseState writes 2 for praised
        // and 1 for not praised.
        videoHeaderPariseIcon.setSelected(mData.getPraiseFlag() == 2);
        int count = mData.getPraiseCount();
        // A count of 0 picks the standalone prompt string and the audio_praise_count colour; any
        // other count, negative included, gets the formatted number plus the suffix string and the
        // infor_praise_txt colour.
        String praiseWord = (count == 0) ? mContext.getResources().getString(R.string.infor_incentive_txt_zdyj)
                : StringHelper.getUIFormatCount(mData.getPraiseCount()) + mContext.getResources().getString(R.string.infor_incentive_txt);
        videoHeaderPariseCount.setText(praiseWord);
        videoHeaderPariseCount.setTextColor(mContext.getResources().getColor(count==0?R.color.audio_praise_count:R.color.infor_praise_txt));

        // A null or empty description hides the text and makes the arrow INVISIBLE rather than
        // GONE, so the arrow keeps its space; otherwise the description starts expanded with the
        // down arrow.
        if (TextUtils.isEmpty(mData.getDescription())){
            videoDetailDesc.setVisibility(View.GONE);
            videoTitleExpand.setVisibility(View.INVISIBLE);
        }else {
            videoDetailDesc.setVisibility(View.VISIBLE);
            videoDetailDesc.setText(mData.getDescription());
            videoTitleExpand.setVisibility(View.VISIBLE);
            videoTitleExpand.setImageResource(R.drawable.video_arrow_down);
        }

        videoHeaderParise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true exactly when the flag is 1, the not-praised value; flag 2 or any
                // other value passes false.
                if (mCallback != null) mCallback.doPraise(mData.getPraiseFlag() == 1);
            }
        });

        shareToPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.shareToPYQ();
            }
        });

        shareToWc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.shareToWC();
            }
        });

        shareToWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.shareToWB();

            }
        });

        // The toggle depends only on the current visibility: a visible description is hidden and
        // shows the up arrow, and a hidden one is shown again with the down arrow.
        videoTitleExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoDetailDesc.getVisibility() == View.VISIBLE){
                    videoDetailDesc.setVisibility(View.GONE);
                    videoTitleExpand.setImageResource(R.drawable.video_arrow_up);
                }else{
                    videoDetailDesc.setVisibility(View.VISIBLE);
                    videoTitleExpand.setImageResource(R.drawable.video_arrow_down);
                }
            }
        });
    }

    /**
     * Null is ignored; otherwise all texts, visibilities and listeners are applied again from the
     * new bean.
     */
    public void updateBindData(VideoDetailBean data){
        if (data == null){
            return;
        }
        mData = data;
        onBindData(null);
    }

    public void updatePraiseState(boolean isPraised, int count){
        KLog.d("praisecheck : " + isPraised +" count : " + count);
        videoHeaderPariseIcon.setSelected(isPraised);
        // The label shows the larger of the passed count and the bean's count, while the bean then
        // stores the passed count; for example, with a bean count of 10 and a count of 9 the label
        // reads 10, the bean keeps 9, and a later onBindData shows 9.
        int max = Math.max(count, mData.getPraiseCount());
        String praiseWord = (max == 0) ? mContext.getResources().getString(R.string.infor_incentive_txt_zdyj)
                : StringHelper.getUIFormatCount(max) + mContext.getResources().getString(R.string.infor_incentive_txt);
        videoHeaderPariseCount.setText(praiseWord);
        videoHeaderPariseCount.setTextColor(mContext.getResources().getColor(max==0?R.color.audio_praise_count:R.color.infor_praise_txt));
        // Writes the same 2/1 convention that onBindData and the praise click handler read.
        mData.setPraiseFlag(isPraised?2:1);
        mData.setPraiseCount(count);
    }

    public void setOnOperateCallBack(OnUserOperateCallBack callback){
        mCallback = callback;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_detail_header_view_layout;
    }
}
