/*
 * Fills a three-image list row from a column content item whose payload type decides which bean
 * supplies the title, source, comment count, time text and up to three image URLs.
 * bindInfoThreeImgViewHolder first gathers these values into locals, then writes them into the
 * views cached by the constructor. It loads each image at a third of the screen width and installs
 * a click listener that opens the detail screen and marks the item read. Only the three payload
 * types listed in the method are read; any other type leaves the texts blank, the count at zero
 * and the image URLs empty.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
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
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.util.List;

public class InfoThreeImgViewHolder extends RecyclerView.ViewHolder {
    public View infoBg;
    public TextView infoTitleTv;
    public ImageView img1Iv;
    public ImageView img2Iv;
    public ImageView img3Iv;
    public View imgsLL;
    public TextView resTv;
    public TextView updateTimeTv;

    public TextView comments;                  // 评论数
    public ImageView tagIv;

    /**
     * Looks up each child view once, so later bindings reuse the references when the row is
     * recycled.
     */
    public InfoThreeImgViewHolder(View view) {
        super(view);
        infoBg = view.findViewById(R.id.info_bg_ll);
        infoTitleTv = view.findViewById(R.id.info_title_tv);
        imgsLL = view.findViewById(R.id.imgs_ll);
        img1Iv = view.findViewById(R.id.img1_iv);
        img2Iv = view.findViewById(R.id.img2_iv);
        img3Iv = view.findViewById(R.id.img3_iv);
        resTv = view.findViewById(R.id.resource_tv);
        updateTimeTv = view.findViewById(R.id.update_time_tv);
        comments = view.findViewById(R.id.comments);
        tagIv = view.findViewById(R.id.tag_icon);
    }

    /**
     * The holder argument is what gets written, not this. Every local starts empty or zero, so a
     * missing field or an unknown type produces blank text rather than a value left over from an
     * earlier binding.
     */
    public void bindInfoThreeImgViewHolder(Context mContext, InfoThreeImgViewHolder holder, ColumnContentBean bean, boolean isNight) {
        int type = bean.getType();
        String title = "";
        String src = "";
        String updateTime = "";
        int comment = 0;

        String img1Url = "";
        String img2Url = "";
        String img3Url = "";

        InformationBean informationBean;
        ArticleBean articleBean;
        AtlasBean atlasBean;
        boolean isCreateBySelf = false;
        // 3: information, 22: space article, 23: space atlas
        if (type == 3) {
            // getContentBean converts the payload to the requested class. Information items build
            // their date line from the sort time through BizColumnFragmt, while the other two
            // types format a display time with DateUtil.
            informationBean = bean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            src = informationBean.getSource();
            comment = informationBean.getComments();
            updateTime = BizColumnFragmt.getDispNewsDateLineStr(informationBean.getSortTime());
            List<NewsImageBean> threeImgInfos = informationBean.getImages();
            // When the images list is null or empty, the space pictures list is used instead; if
            // that is also null, all three URLs stay empty.
            if (threeImgInfos == null || threeImgInfos.size() == 0)
                threeImgInfos = informationBean.getSpacePics();
            if (threeImgInfos != null) {
                int swiperImgSize = threeImgInfos.size();
                // Each slot takes the image at its index only when the list is long enough. For
                // example, with two images img1Url and img2Url are filled and img3Url stays empty.
                img1Url = swiperImgSize > 0 ? threeImgInfos.get(0).getImage() : "";
                img2Url = swiperImgSize > 1 ? threeImgInfos.get(1).getImage() : "";
                img3Url = swiperImgSize > 2 ? threeImgInfos.get(2).getImage() : "";
            }
        } else if (bean.getType() == 22) {
            articleBean = bean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            src = articleBean.getChannelName();
            comment = articleBean.getComments();
            updateTime = DateUtil.getComDateTimeStr(articleBean.getDisplayTime());

            List<NewsImageBean> threeImgInfos = articleBean.getSpacePics();
            if (threeImgInfos != null) {
                int swiperImgSize = threeImgInfos.size();
                img1Url = swiperImgSize > 0 ? threeImgInfos.get(0).getImage() : "";
                img2Url = swiperImgSize > 1 ? threeImgInfos.get(1).getImage() : "";
                img3Url = swiperImgSize > 2 ? threeImgInfos.get(2).getImage() : "";
            }
            // Only article items can set isCreateBySelf; it is passed to the channel-name
            // formatter below.
            isCreateBySelf = articleBean.isCreateBySelf();
            holder.tagIv.setImageResource(R.drawable.tag_infor_original_icon);
        } else if (bean.getType() == 23) {
            atlasBean = bean.getContentBean(AtlasBean.class);
            title = atlasBean.getTitle();
            src = atlasBean.getChannelName();
            comment = atlasBean.getComments();
            updateTime = DateUtil.getComDateTimeStr(atlasBean.getDisplayTime());
            List<NewsImageBean> threeImgInfos = atlasBean.getImages();
            if (threeImgInfos != null) {
                int swiperImgSize = threeImgInfos.size();
                img1Url = swiperImgSize > 0 ? threeImgInfos.get(0).getImage() : "";
                img2Url = swiperImgSize > 1 ? threeImgInfos.get(1).getImage() : "";
                img3Url = swiperImgSize > 2 ? threeImgInfos.get(2).getImage() : "";
            }
        }

        // The count is shown only when positive, formatted by StringHelper with a suffix. Zero
        // hides the view, so a recycled row does not keep an older count.
        if (comment > 0) {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setText(StringHelper.getUIFormatCount(comment) + "评");
        } else {
            holder.comments.setVisibility(View.GONE);
        }

        holder.tagIv.setVisibility(View.GONE);

        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        // The source text goes through RcmdAlbumViewHolder's formatter together with
        // isCreateBySelf, rather than being set directly.
        RcmdAlbumViewHolder.showFormatChannelNameForInfor(mContext, holder.resTv, isCreateBySelf, src);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);
        // Applied after the title text is set, so the read or unread styling lands on the current
        // title.
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        // Each image is requested at a third of the device width, for example 360 px on a 1080 px
        // wide screen. isNight is forwarded so the loader can apply night-mode handling.
        int maxStroadWidthPx = CommonUtil.getDeviceSize(holder.img1Iv.getContext()).x / 3;
        ImageProcessHelper.loadMiddleImg(holder.img1Iv, ImageProcessHelper.getResizedWidthImgUrl(img1Url, maxStroadWidthPx), isNight);

        maxStroadWidthPx = CommonUtil.getDeviceSize(holder.img2Iv.getContext()).x / 3;
        ImageProcessHelper.loadMiddleImg(holder.img2Iv, ImageProcessHelper.getResizedWidthImgUrl(img2Url, maxStroadWidthPx), isNight);

        maxStroadWidthPx = CommonUtil.getDeviceSize(holder.img3Iv.getContext()).x / 3;
        ImageProcessHelper.loadMiddleImg(holder.img3Iv, ImageProcessHelper.getResizedWidthImgUrl(img3Url, maxStroadWidthPx), isNight);

        // The listener captures this bean, so each rebinding replaces it. It opens the detail
        // screen with the clicked view's context and then records the read state, so the title
        // restyles at once.
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");

                ColumnContentListAdapter.startDetailActivity(v.getContext(), bean);
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);


            }
        });

    }
}
