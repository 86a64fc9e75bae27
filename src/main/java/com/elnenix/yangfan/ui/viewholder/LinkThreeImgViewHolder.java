/*
 * Binds a three-cover row in a RecyclerView for either a column feed item or a search result. The
 * constructor looks up the child views once. Each bind method fills the title, channel name and
 * formatted creation time, splits the comma-separated cover value into at most three URLs, and
 * loads each into its own image view at a third of the screen width. No image view is hidden here;
 * a missing URL still goes to the loader as an empty string. The column variant checks and sets
 * read status and opens the detail screen, while the search variant colors the title with the
 * search key and redirects through the link detail bean.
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
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchLinkDetailBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 三图
 */
public class LinkThreeImgViewHolder extends RecyclerView.ViewHolder {

    View infoBg;
    TextView infoTitleTv;
    View imgsLL;
    ImageView img1Iv;
    ImageView img2Iv;
    ImageView img3Iv;
    TextView resTv;
    TextView updateTimeTv;

    public LinkThreeImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = itemView.findViewById(R.id.img1_iv);
        img2Iv = itemView.findViewById(R.id.img2_iv);
        img3Iv = itemView.findViewById(R.id.img3_iv);
        resTv = itemView.findViewById(R.id.resource_tv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
    }


    public void bindLinkThreeImgViewHolder(Context mContext, final LinkThreeImgViewHolder holder,
                                           final ColumnContentBean bean, boolean nightModeOn) {
        // All six values start empty, so an item whose type is not 15 shows blank text and all
        // three image slots receive empty URLs.
        String title = "";
        String res = "";
        String updateTime = "";
        String img1 = "";
        String img2 = "";
        String img3 = "";
        int type = bean.getType();
        if (type == 15) {
            LinkDetailBean infoBean = bean.getContentBean(LinkDetailBean.class);
            title = infoBean.getTitle();
            res = infoBean.getChannelName();
            updateTime = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            // String.split drops trailing empty strings, so "a,b," yields two URLs and img3 stays
            // empty; an empty cover value yields one empty entry, so all three stay empty. Any
            // URLs after the third are ignored.
            List<String> imgUrls = Arrays.asList(infoBean.getLinkCover().split(","));
            int imgCount = imgUrls.size();
            // Each index is checked against the count, so a list shorter than three never reads
            // past its end.
            img1 = imgCount > 0 ? imgUrls.get(0) : "";
            img2 = imgCount > 1 ? imgUrls.get(1) : "";
            img3 = imgCount > 2 ? imgUrls.get(2) : "";
        }

        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, res);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);
        //设置已读
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        // 显示图片
        ImageProcessHelper.loadMiddleImg(holder.img1Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img1,
                        CommonUtil.getDeviceSize(holder.img1Iv.getContext()).x / 3), nightModeOn);
        // Every slot, empty or not, is loaded at one third of the device width, for example 360 px
        // on a 1080 px screen; an empty URL passes through getResizedWidthImgUrl and the loader
        // unchanged in this code path.
        ImageProcessHelper.loadMiddleImg(holder.img2Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img2,
                        CommonUtil.getDeviceSize(holder.img2Iv.getContext()).x / 3), nightModeOn);
        ImageProcessHelper.loadMiddleImg(holder.img3Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img3,
                        CommonUtil.getDeviceSize(holder.img3Iv.getContext()).x / 3), nightModeOn);

        // 跳转
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every bind, so a recycled row opens the bean from its
            // latest bind; the detail screen starts before the item is marked read.
            @Override
            public void onClick(View v) {

                KLog.d("点击资讯-三图");
                ColumnContentListAdapter.startDetailActivity(v.getContext(), bean);

                //设置已读
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
            }
        });

    }

    /**
     * Search variant: fields are filled only when the type is "link", and the title is colored
     * with the search key instead of a read check; the splitting and loading rules match the
     * column bind.
     */
    public void bindSearchLinkThreeImgViewHolder(Context mContext, final LinkThreeImgViewHolder holder, final SearchContentBean bean,
                                                 boolean nightModeOn, String searchKey) {
        String title = "";
        String res = "";
        String updateTime = "";
        String img1 = "";
        String img2 = "";
        String img3 = "";
        boolean isTypeLink = "link".equals(bean.getType());
        if (isTypeLink) {
            SearchLinkDetailBean infoBean = bean.getContentBean(SearchLinkDetailBean.class);
            title = infoBean.getTitle();
            res = infoBean.getChannelName();
            updateTime = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            // The same split rules apply: trailing empty entries are dropped, and covers past the
            // third are ignored.
            List<String> imgUrls = Arrays.asList(infoBean.getLinkCover().split(","));
            int imgCount = imgUrls.size();
            img1 = imgCount > 0 ? imgUrls.get(0) : "";
            img2 = imgCount > 1 ? imgUrls.get(1) : "";
            img3 = imgCount > 2 ? imgUrls.get(2) : "";
        }

        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, res);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);
        //设置文本颜色
        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);

        // 显示图片
        ImageProcessHelper.loadMiddleImg(holder.img1Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img1,
                        CommonUtil.getDeviceSize(holder.img1Iv.getContext()).x / 3), nightModeOn);
        ImageProcessHelper.loadMiddleImg(holder.img2Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img2,
                        CommonUtil.getDeviceSize(holder.img2Iv.getContext()).x / 3), nightModeOn);
        ImageProcessHelper.loadMiddleImg(holder.img3Iv,
                ImageProcessHelper.getResizedWidthImgUrl(img3,
                        CommonUtil.getDeviceSize(holder.img3Iv.getContext()).x / 3), nightModeOn);

        // 跳转
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLog.d("点击资讯-三图");
                // The click parses the content as LinkDetailBean rather than the
                // SearchLinkDetailBean used for display, and does nothing on null; "link" items go
                // to doLinkDataRedirectWithLink, others to doLinkDataRedirect.
                LinkDetailBean linkDetailBean = bean.parseContent(LinkDetailBean.class);
                if (linkDetailBean != null) {
                    if (TextUtils.equals("link", bean.getType())) {
                        GotoActivityHelper.doLinkDataRedirectWithLink(mContext, linkDetailBean);
                    } else {
                        GotoActivityHelper.doLinkDataRedirect(mContext, linkDetailBean);
                    }
                }
            }
        });
    }
}
