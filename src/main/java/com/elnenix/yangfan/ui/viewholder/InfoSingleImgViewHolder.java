/*
 * Binds a news row with one side image, from a ColumnContentBean of type 3 (InformationBean) or 22
 * (ArticleBean). It fills the title, source, time and comment count, then loads the image at a
 * third of the screen width or hides it. The content area's minimum height depends on whether an
 * image is shown. Tapping the row opens the detail screen and marks the item read.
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
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.util.List;

public class InfoSingleImgViewHolder extends RecyclerView.ViewHolder {
    public View infoBg;
    public TextView infoTitleTv;
    public TextView updateTimeTv;
    public TextView resTv;
    public ImageView imgIv;
    public TextView comments;
    public ImageView tagIv;
    public RelativeLayout content_ll;


    public InfoSingleImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgIv = itemView.findViewById(R.id.img_iv);
        resTv = itemView.findViewById(R.id.resource_tv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
        comments = itemView.findViewById(R.id.comments);
        tagIv = itemView.findViewById(R.id.tag_icon);
        content_ll = itemView.findViewById(R.id.content_ll);
    }

    /**
     * scrollFlag is passed unchanged to ImageProcessHelper.loadMiddleImg. Types other than 3 and
     * 22 keep the empty defaults, so the image is hidden and the comment label is gone.
     */
    public void bindInfoSingleImgViewHolder(final Context mContext, final InfoSingleImgViewHolder holder, final ColumnContentBean bean, boolean scrollFlag) {
        String updateTime = "";
        String resource = "";
        String title = "";
        String imgUrl = "";
        int commentNum = 0;
        boolean isCreateBySelfInfo = false;
        if (bean.getType() == 3) {
            InformationBean informationBean = bean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            resource = informationBean.getSource();
            commentNum = informationBean.getComments();
            updateTime = BizColumnFragmt.getDispNewsDateLineStr(informationBean.getSortTime());
            // The thumb is the fallback; the first entry in the space pictures, when any exist,
            // takes its place.
            List<NewsImageBean> picList = informationBean.getSpacePics();
            imgUrl = informationBean.getThumb();
            if (picList != null && picList.size() > 0) {
                imgUrl = picList.get(0).getImage();
            }
        } else if (bean.getType() == 22) {
            ArticleBean articleBean = bean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            resource = articleBean.getChannelName();
            commentNum = articleBean.getComments();
            isCreateBySelfInfo = articleBean.isCreateBySelf();
            updateTime = DateUtil.getComDateTimeStr(articleBean.getDisplayTime());
            imgUrl = articleBean.getThumb();
            holder.tagIv.setImageResource(R.drawable.tag_infor_original_icon);
        }

        // Same rule as the large-image row: StringHelper.getUIFormatCount(commentNum) plus "评",
        // hidden when the count is not positive.
        if (commentNum > 0) {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setText(StringHelper.getUIFormatCount(commentNum) + "评");
        } else {
            holder.comments.setVisibility(View.GONE);
        }
        // 去掉标签
        holder.tagIv.setVisibility(View.GONE);
        // The title is set only when the layout has this view; checkReadStatus below still
        // receives the same reference.
        if (holder.infoTitleTv != null) {
            holder.infoTitleTv.setText(title);
        }
        RcmdAlbumViewHolder.showFormatChannelNameForInfor(mContext, holder.resTv, isCreateBySelfInfo, resource);

        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        if (!TextUtils.isEmpty(imgUrl)) {
            holder.imgIv.setVisibility(View.VISIBLE);
            // The resized URL asks for a third of the screen width; for example, a 1080 px screen
            // asks for 360 px.
            ImageProcessHelper.loadMiddleImg(holder.imgIv,
                    ImageProcessHelper.getResizedWidthImgUrl(imgUrl, CommonUtil.getDeviceSize(holder.imgIv.getContext()).x / 3), scrollFlag);
            // With an image the content area keeps at least the image height from resources.
            // Without one its minimum drops to 10 dp, so the row shrinks around the text.
            holder.content_ll.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_img_height));
        } else {
            holder.imgIv.setVisibility(View.GONE);
            holder.content_ll.setMinimumHeight(CommonUtil.dp2px(mContext, 10));
        }
        // The detail screen opens first, then the read status is saved and the title of this row
        // is restyled.
        holder.infoBg.setOnClickListener(v -> {
            KLog.d("点击资讯-单图");
            ColumnContentListAdapter.startDetailActivity(v.getContext(), bean);
            ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
        });
    }

}
