/*
 * Binds a video entry into a list row with the title, a source line, a time line and an optional
 * small still image. Only type 5 items fill these fields, so any other type gives a row with blank
 * text and no image. The title view is passed to checkReadStatus at bind and to setReadStatus on
 * tap, and the tap also opens the detail screen.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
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
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class VideoSmallPicHolder extends RecyclerView.ViewHolder {

    public View      infoBg;
    public TextView  infoTitleTv;
    public ImageView imgIv;
    public TextView  resTv;
    public TextView  updateTimeTv;
    public ImageView tagIv;
    public RelativeLayout content_ll;
    public RelativeLayout img_rl;


    public VideoSmallPicHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgIv = itemView.findViewById(R.id.img_iv);
        resTv = itemView.findViewById(R.id.resource_tv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
        tagIv = itemView.findViewById(R.id.tag_icon);
        content_ll = itemView.findViewById(R.id.content_ll);
        img_rl = itemView.findViewById(R.id.img_rl);
    }

    /** 视频(小图) */
    public void bindVideoSmallPicVidewHolder(final Context mContext, final VideoSmallPicHolder holder,
                                             final ColumnContentBean bean, boolean isLazyLoad) {
        String title = "";
        String channelName = "";
        String publishTime = "";
        String stillsUrl = "";
        // These defaults stay for any type other than 5, which leaves the title blank and hides
        // the image.
        boolean isCharge = false;

        int type = bean.getType();
        // 5: 视频
        if (type == 5) {
            VideoBean video = bean.getContentBean(VideoBean.class);
            title = video.getName();
            channelName = video.getChannelName();
            publishTime = DateUtil.getComDateTimeStr(video.getDisplayTime());
            stillsUrl = video.getStills();
            isCharge = video.isCharge();
        }

        holder.infoTitleTv.setText(title);
        //设置频道名，为空时显示时间
        if (TextUtils.isEmpty(channelName)) {
            // With no channel name, resTv shows the publish time instead, so the same time can
            // appear in both resTv and updateTimeTv.
            channelName = publishTime;
        }
        RcmdAlbumViewHolder.showChannelNameFormatString(mContext, holder.resTv, isCharge, channelName);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, publishTime);

        // This runs after the title text is set, on the same TextView that the tap handler later
        // passes to setReadStatus.
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);
        if (!TextUtils.isEmpty(stillsUrl)) {
            holder.img_rl.setVisibility(View.VISIBLE);

            // The still is requested at a third of the screen width, e.g. 1080 px gives 360 px.
            int width = CommonUtil.getDeviceSize(holder.imgIv.getContext()).x / 3;
            String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(stillsUrl, width);
            ImageProcessHelper.loadMiddleImg(holder.imgIv, imgUrl, isLazyLoad);

            // With a still, the content row keeps at least the image-height dimension; without
            // one, its minimum drops to 10 dp.
            int imgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_img_height);
            holder.content_ll.setMinimumHeight(imgHeight);
        } else {
            holder.img_rl.setVisibility(View.GONE);
            holder.content_ll.setMinimumHeight(CommonUtil.dp2px(mContext, 10));
        }

        // A tap opens the detail screen and then marks the item read on this holder's title view.
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
            }
        });
    }
}
