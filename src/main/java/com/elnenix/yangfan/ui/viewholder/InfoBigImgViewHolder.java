/*
 * Binds a news row that shows one wide image. The row reads a ColumnContentBean of type 3
 * (InformationBean), 22 (ArticleBean) or 15 (LinkDetailBean) and pulls title, source, time,
 * comment count and image URL from it. The image view is sized from the screen width before the
 * content is read, and that width also decides which resized image URL is requested. Tapping the
 * row opens the detail screen through ColumnContentListAdapter and then marks the item read, which
 * restyles the title.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.util.List;

public class InfoBigImgViewHolder extends RecyclerView.ViewHolder {
    public View infoBg;
    public TextView infoTitleTv;
    public TextView updateTimeTv;
    public TextView resTv;
    public ImageView img;
    public TextView comments;
    public ImageView tagIv;

    public InfoBigImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        img = itemView.findViewById(R.id.img_iv);
        resTv = itemView.findViewById(R.id.resource_tv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
        comments = itemView.findViewById(R.id.comments);
        tagIv = itemView.findViewById(R.id.tag_icon);
    }

    /**
     * scrollFlag is passed unchanged to ImageProcessHelper.loadLargeImg.
     */
    public void bindInfoBigImgViewHolder(final Context mContext, final InfoBigImgViewHolder holder, final ColumnContentBean bean, boolean scrollFlag) {
        ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();

        // The width is the screen width minus the left and right padding, and the height is 0.4 of
        // that width, cut to an int. For example, a 1080 px screen with 30 px padding gives 1020 ×
        // 408.
        layoutParams.width = CommonUtil.getDeviceSize(mContext).x -
                mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        layoutParams.height = (int) (layoutParams.width * 0.4f);
        holder.img.setLayoutParams(layoutParams);

        String updateTime = "";
        String resource = "";
        String title = "";
        String imgUrl = "";
        int commentNum = 0;
        // For any other type all of these defaults stay: the title and time are empty, the comment
        // label is hidden and the image is hidden.
        boolean isCreateBySelefInfo = false;
        if (bean.getType() == 3) {
            InformationBean informationBean = bean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            resource = informationBean.getSource();
            commentNum = informationBean.getComments();
            updateTime = BizColumnFragmt.getDispNewsDateLineStr(informationBean.getSortTime());
            // 轮播资讯也用到了这个view
            if (informationBean.getModelId() == 12) {
                List<NewsBannerBean> list = informationBean.getBanners();
                if (list != null && list.size() > 0) {
                    KLog.d("轮播资讯，显示成大图资讯");
                    NewsBannerBean bannerBean = list.get(0);
                    imgUrl = bannerBean.getThumb();
                    title = bannerBean.getTitle();
                }
            } else {
                // The thumb is only the fallback; a non-empty big image replaces it.
                imgUrl = informationBean.getThumb();
                if (!TextUtils.isEmpty(informationBean.getBigImage())) {
                    imgUrl = informationBean.getBigImage();
                }
            }
        } else if (bean.getType() == 22) {
            ArticleBean articleBean = bean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            resource = articleBean.getChannelName();
            commentNum = articleBean.getComments();
            isCreateBySelefInfo = articleBean.isCreateBySelf();
            updateTime = DateUtil.getComDateTimeStr(articleBean.getDisplayTime());
            imgUrl = articleBean.getBigimage();
            holder.tagIv.setImageResource(R.drawable.tag_infor_original_icon);
        } else if (bean.getType() == 15) {
            LinkDetailBean linkDetailBean = bean.getContentBean(LinkDetailBean.class);
            title = linkDetailBean.getTitle();
            resource = linkDetailBean.getChannelName();
            isCreateBySelefInfo = false;
            updateTime = DateUtil.getComDateTimeStr(linkDetailBean.getCreateDate());
            imgUrl = linkDetailBean.getLinkCover();
        }

        // The count is formatted by StringHelper.getUIFormatCount and followed by "评". Zero or
        // negative counts hide the label.
        if (commentNum > 0) {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setText(StringHelper.getUIFormatCount(commentNum) + "评");
        } else {
            holder.comments.setVisibility(View.GONE);
        }
        // 去掉标签
        holder.tagIv.setVisibility(View.GONE);
        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);

        RcmdAlbumViewHolder.showFormatChannelNameForInfor(mContext, holder.resTv, isCreateBySelefInfo, resource);

        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);
        // This runs after the title text is set, so the read-status helper works on the final
        // title view.
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        // The resized URL is requested at the same width the view was laid out with above, so the
        // loaded image fits the 0.4 frame.
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.img.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeImg(holder.img, ImageProcessHelper.getResizedWidthImgUrl(imgUrl, layoutParams.width),
                    layoutParams.width, layoutParams.height, scrollFlag);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        // The detail screen starts first, then the read mark is saved and applied to the title of
        // this row.
        holder.infoBg.setOnClickListener(v -> {
            KLog.d("点击资讯-大图");
            ColumnContentListAdapter.startDetailActivity(v.getContext(), bean);
            ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
        });
    }

}
