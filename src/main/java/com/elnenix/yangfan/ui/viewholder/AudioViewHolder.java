/*
 * Binds an audio row: a title, a channel-and-time line with an optional VIP mark, a comment count,
 * an optional still image, and a tap that opens the detail screen and records the item as read.
 * The view fields are public and are filled once in the constructor; bindAudioViewHolder fills the
 * holder it is passed. Only content type 24 fills the local values, so other types get an empty
 * title, no comments and no image. The row's minimum height follows the image: the image-height
 * dimension when a still is present, and 10 dp otherwise.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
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
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

/**
 * <p>Title: AudioViewHolder</p>
 */
public class AudioViewHolder extends RecyclerView.ViewHolder {
    public View infoBg;
    public TextView infoTitleTv;
    public ImageView imgIv;
    public TextView resTv;
    public TextView updateTimeTv;
    public ImageView tagIv;
    public TextView comments;
    public RelativeLayout content_ll;
    public RelativeLayout img_rl;//图片容器


    public AudioViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgIv = (ImageView) itemView.findViewById(R.id.img_iv);
        resTv = (TextView) itemView.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView) itemView.findViewById(R.id.update_time_tv);
        comments = (TextView) itemView.findViewById(R.id.comments);
        tagIv = (ImageView) itemView.findViewById(R.id.tag_icon);
        content_ll = (RelativeLayout) itemView.findViewById(R.id.content_ll);
        img_rl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
    }



    /**
     * isAnimate is used only by the image loader.
     */
    public void bindAudioViewHolder(final Context mContext, final AudioViewHolder holder, final ColumnContentBean bean, boolean isAnimate) {

        String name = "";
        String channelName = "";
        int comsCnt = 0;
        String date = "";
        String stills = "";
        boolean isVip = false;
        // 24: audio content
        if (bean.getType() == 24){
            AudioBean videoBean = bean.getContentBean(AudioBean.class);
            name = videoBean.getName();
            channelName = videoBean.getChannelName();
            comsCnt = videoBean.getComments();
            date = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
            stills = videoBean.getStills();
            isVip = videoBean.isCharge();
        }
        // A count of zero or less hides the comment view, so a row that is not type 24 never shows
        // it.
        if (comsCnt > 0){
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setText(StringHelper.getUIFormatCount(comsCnt)+ "评");
        }else {
            holder.comments.setVisibility(View.GONE);
        }

        holder.infoTitleTv.setText(name);

        String dateTime = date;
        // The channel name and the time text are joined with three spaces, so channel "A" and time
        // "B" give "A   B"; with no channel only the time text remains.
        if (!TextUtils.isEmpty(channelName)){
            dateTime = channelName+"   "+dateTime;
        }
        // The VIP flag and the combined text are passed to RcmdAlbumViewHolder's shared formatter,
        // which fills resTv.
        RcmdAlbumViewHolder.showChannelNameFormatString(mContext,holder.resTv,isVip,dateTime);
        // The update-time view is cleared on every bind, so a recycled row keeps no text from an
        // earlier item.
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv,"");
        ClickHistoryHelper.checkReadStatus(mContext,bean,holder.infoTitleTv);

        if (!TextUtils.isEmpty(stills)) {
            holder.img_rl.setVisibility(View.VISIBLE);
            Point size = CommonUtil.getDeviceSize(holder.imgIv.getContext());
            // The still is requested at a third of the screen width, for example 360 px on a 1080
            // px wide screen.
            ImageProcessHelper.loadMiddleImg(holder.imgIv, ImageProcessHelper.getResizedWidthImgUrl(stills, size.x / 3), isAnimate);
            // The minimum height is set in both branches, so a recycled row never keeps the height
            // from the other case.
            holder.content_ll.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_img_height));

        }else {
            holder.img_rl.setVisibility(View.GONE);
            holder.content_ll.setMinimumHeight(CommonUtil.dp2px(mContext,10));
        }

        // The detail screen is opened with the clicked view's context, while the read status is
        // recorded with the context passed to bind.
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击音频");
                ColumnContentListAdapter.startDetailActivity(v.getContext(),bean);
                ClickHistoryHelper.setReadStatus(mContext,bean,holder.infoTitleTv);
            }
        });
    }
}
