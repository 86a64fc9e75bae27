/*
 * Binds a recommended subject item (content type 12) from a ColumnContentBean into a RecyclerView
 * row and wires up its click targets. The constructor looks up the views once. bindRcmdSubjectData
 * then fills in the name, the creation time and a full-width cover, and stores the channel id as
 * the tag of channelRl. The channel click handler reads that tag at click time to choose between
 * the channel page and the subject detail. Any other content type only clears that tag.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class ModuleSubjectViewHolder extends RecyclerView.ViewHolder{


    public ImageView coverIv;
    public TextView channelTimeTv;
    public TextView subjectNameTv;
    public RelativeLayout coverRl;
    public View clickView;
    public View channelRl;

    /**
     * The holder is passed in and every view is read from it rather than from this, and isReset is
     * handed on to the image loader. Listeners are set again on every bind, so each click captures
     * the bean of the item now shown.
     */
    public void bindRcmdSubjectData(final Context mContext, final ModuleSubjectViewHolder holder, final ColumnContentBean bean, boolean isReset) {
        // 12: subject content
        if (bean.getType() == 12) {
            SubjectDataBean.DetailBean subObj = bean.getContentBean(SubjectDataBean.DetailBean.class);
            String subjectName = subObj.getSpecialName();
            ColumnContentListAdapter. setTextViewTxt(holder.subjectNameTv,subjectName);
            // Turns a null or empty channel id into an empty tag, which the channel click handler
            // treats as having no channel.
            if (TextUtils.isEmpty(subObj.getChannelId())){
                holder.channelRl.setTag("");
            }else{
                holder.channelRl.setTag(subObj.getChannelId());
            }

            long displayTime = subObj.getCreateDate();
            holder.channelTimeTv.setText(DateUtil.getComDateTimeStr(displayTime));

            // 设置image  top
            ViewGroup.LayoutParams imgParams = holder.coverRl.getLayoutParams();
            // The cover spans the screen width minus the left and right padding, with its height
            // at 0.4 of that width; for example, a 1080 px screen with 30 px padding gives 1020 x
            // 408.
            int imageWidth = CommonUtil.getDeviceSize(mContext).x - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr);
            imgParams.width = imageWidth;
            imgParams.height = (int) (imageWidth * 0.4f);
            holder.coverRl.setLayoutParams(imgParams);
            // The layout params are sized even when there is no cover. Without a cover URL the
            // whole cover block is GONE and no image load starts.
            if (TextUtils.isEmpty(subObj.getSpecialCover())) {
                holder.coverRl.setVisibility(View.GONE);
            } else {
                holder.coverRl.setVisibility(View.VISIBLE);
                ImageProcessHelper.loadLargeCover(holder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(subObj.getSpecialCover(), imageWidth), imageWidth, imgParams.height, isReset);
            }

            holder.subjectNameTv.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击专题名称");
                    ColumnContentListAdapter. startDetailActivity(mContext, bean);
                }
            });

            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击专题大图");
                    ColumnContentListAdapter. startDetailActivity(mContext, bean);
                }
            });

            holder.channelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击频道区域，跳转到频道主页或专题详情");
                    Object clickTag = view.getTag();
                    boolean isStartDetail = false;
                    // A missing or empty tag falls back to the subject detail page, so a tap on
                    // this area opens either the channel page or the detail.
                    if( null != clickTag ){
                        String channelId = (String)clickTag;
                        if( ! TextUtils.isEmpty(channelId)){
                            GotoActivityHelper.gotoChannelDetailAcitivity(view.getContext() ,channelId);
                        }else{
                            isStartDetail = true;
                        }
                    }else{
                        isStartDetail = true;
                    }

                    if( isStartDetail ){
                        ColumnContentListAdapter. startDetailActivity(mContext, bean);
                    }

                }
            });

        }else{
            // Clears any channel id that an earlier subject item left on this recycled row.
            holder.channelRl.setTag("");
        }


    }


    public ModuleSubjectViewHolder(View itemView) {
        super(itemView);
        channelRl = itemView.findViewById(R.id.channel_rl);
        coverRl =itemView.findViewById(R.id.cover_rl);
        subjectNameTv =  itemView.findViewById(R.id.subject_name_tv);
        coverIv =  itemView.findViewById(R.id.cover_iv);
        channelTimeTv =  itemView.findViewById(R.id.channel_time_tv);
        clickView = itemView.findViewById(R.id.click_view);
    }
}
