/*
 * Fills a recommended subject card from a ColumnContentBean of type 12 by unpacking its
 * SubjectDataBean.DetailBean into the name, channel, date, view count and cover. During binding,
 * the channel id is stored as the tag of channelRl. The channelRl listener reads that tag at tap
 * time to choose between the channel page and the subject detail. Name and cover taps open the
 * detail screen through ColumnContentListAdapter and record the read state on subjectNameTv.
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

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class RcmdSubjectViewHolder extends RecyclerView.ViewHolder{
    public View channelRl;
    public RelativeLayout coverRl;
    public TextView subjectNameTv;
    public ImageView coverIv;
    public TextView channelTimeTv;
    public TextView channelNameTv;
    public TextView viewCntTv;
    public View clickView;

    public RcmdSubjectViewHolder(View itemView) {
        super(itemView);
        channelRl=itemView.findViewById(R.id.channel_rl);
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        subjectNameTv = (TextView) itemView.findViewById(R.id.subject_name_tv);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        channelTimeTv = (TextView) itemView.findViewById(R.id.channel_time_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        clickView = itemView.findViewById(R.id.click_view);
    }

    /**
     * For a type other than 12, only the channel tag is cleared; other views and listeners keep
     * what an earlier bind set.
     */
    public void bindRcmdSubjectData(final Context mContext, final RcmdSubjectViewHolder holder,
                                    final ColumnContentBean bean, boolean loadFlag) {
        if (bean.getType() == 12) {
            SubjectDataBean.DetailBean subjectBean = bean.getContentBean(SubjectDataBean.DetailBean.class);

            ColumnContentListAdapter.setTextViewTxt(holder.subjectNameTv, subjectBean.getSpecialName());

            // 添加已读/未读状态显示
            ClickHistoryHelper.checkReadStatus(mContext, bean, holder.subjectNameTv);

            // An empty string, not null, marks "no channel", so a tap falls through to the detail
            // screen. The tag must be a String because the listener casts it.
            if (TextUtils.isEmpty(subjectBean.getChannelId())) {
                holder.channelNameTv.setVisibility(View.GONE);
                holder.channelRl.setTag("");
            } else {
                holder.channelNameTv.setVisibility(View.VISIBLE);
                holder.channelNameTv.setText(subjectBean.getChannelName());
                holder.channelRl.setTag(subjectBean.getChannelId());
            }
            holder.channelTimeTv.setText(DateUtil.getComDateTimeStr(subjectBean.getCreateDate()));

            // A count of zero still shows the label; only a negative count hides it.
            if (0 <= subjectBean.getTotalViewCount()) {
                String viewCntDesc = StringHelper.getUIFormatCount(subjectBean.getTotalViewCount()) + "看过";
                holder.viewCntTv.setVisibility(View.VISIBLE);
                holder.viewCntTv.setText(viewCntDesc);
            } else {
                holder.viewCntTv.setVisibility(View.GONE);
            }

            // 封面高度为宽度的0.4倍
            ViewGroup.LayoutParams lp=holder.coverRl.getLayoutParams();
            // Width is the screen width minus both paddings, and height is 0.4 of it; for example,
            // 1032 px wide gives 412 px (412.8, truncated). The size is set before the visibility
            // check, and the loader below reads both values back from lp.
            lp.width = CommonUtil.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
            lp.height=(int)(lp.width*0.4f);
            holder.coverRl.setLayoutParams(lp);

            // Without a cover URL the whole cover area collapses instead of loading an empty
            // image.
            if(TextUtils.isEmpty(subjectBean.getSpecialCover())){
                holder.coverRl.setVisibility(View.GONE);
            }else {
                holder.coverRl.setVisibility(View.VISIBLE);
                String displayCoverUrl = ImageProcessHelper.getResizedWidthImgUrl(subjectBean.getSpecialCover(), lp.width);
                ImageProcessHelper.loadLargeCover(holder.coverIv, displayCoverUrl, lp.width, lp.height, loadFlag);
            }

            holder.subjectNameTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KLog.d("点击专题名称");
                    ColumnContentListAdapter.startDetailActivity(mContext, bean);

                    // 添加点击历史记录
                    ClickHistoryHelper.setReadStatus(mContext,bean, holder.subjectNameTv);
                }
            });

            holder.clickView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KLog.d("点击专题大图");
                    ColumnContentListAdapter.startDetailActivity(mContext, bean);

                    // 添加点击历史记录
                    ClickHistoryHelper.setReadStatus(mContext,bean, holder.subjectNameTv);
                }
            });

            holder.channelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击频道区域，跳转到频道主页或专题详情");
                    // A non-empty channel id opens the channel page and returns early, skipping
                    // the read-state update. A null or empty tag opens the subject detail and
                    // marks it read.
                    Object tag = v.getTag();
                    if (null != tag) {
                        String channelId = (String) tag;
                        if (!TextUtils.isEmpty(channelId)) {
                            GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), channelId);
                            return;
                        }
                    }
                    ColumnContentListAdapter.startDetailActivity(mContext, bean);
                    // 添加点击历史记录
                    ClickHistoryHelper.setReadStatus(mContext,bean, holder.subjectNameTv);
                }
            });
        }else {
            // Clearing the tag keeps a recycled holder from carrying an earlier item's channel id.
            holder.channelRl.setTag("");
        }
    }
}
