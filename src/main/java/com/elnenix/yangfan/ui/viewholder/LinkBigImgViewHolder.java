/*
 * Binds a large-cover row in a RecyclerView for either a column feed item or a search result. The
 * constructor looks up the child views once. Each bind method sizes the image to the screen width
 * less the side padding, at a height of 0.4 times that width. It then fills the title, channel
 * name and formatted creation time from the item's detail bean, loads or hides the cover, and
 * installs a click listener. The column variant checks read status on bind and sets it on click
 * after opening the detail screen. The search variant colors the title using the search key and
 * redirects through the link detail bean.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchLinkDetailBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;

/**
 * 大图
 */
public class LinkBigImgViewHolder extends RecyclerView.ViewHolder {

    View infoBg;
    TextView infoTitleTv;
    ImageView img;
    TextView resTv;
    TextView updateTimeTv;

    /**
     * Resolves each child view once by id so the bind methods can reuse them while the row is
     * recycled; the bind methods read these fields through their holder argument.
     */
    public LinkBigImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        img = itemView.findViewById(R.id.img_iv);
        resTv = itemView.findViewById(R.id.resource_tv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
    }

    public void bindLinkBigImgViewHolder(Context mContext, final LinkBigImgViewHolder holder,
                                         final ColumnContentBean bean, boolean nightModeOn) {
        // Width is the device width minus the left and right content padding, and height is 40% of
        // that, truncated to an int; for a 1080 px screen with 30 px padding this gives 1020 by
        // 408. The same params are handed to the image loader below.
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        params.width = CommonUtil.getDeviceSize(mContext).x -
                2 * mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr);
        params.height = (int) (params.width * 0.4f);
        holder.img.setLayoutParams(params);

        // All four values start empty, so an item whose type is not 15 shows blank text and hides
        // the image.
        String title = "";
        String coverImgUrl = "";
        String resName = "";
        String updateTime = "";
        int type = bean.getType();
        if (type == 15) {
            LinkDetailBean infoBean = bean.getContentBean(LinkDetailBean.class);
            title = infoBean.getTitle();
            resName = infoBean.getChannelName();
            updateTime = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            // Only the first valid URL from the cover value is kept; an empty result sends the row
            // down the hidden-image branch.
            coverImgUrl = CommonUtil.getFirstValidImgUrl(infoBean.getLinkCover());
        }

        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, resName);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);

        //设置已读
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        // 显示图片
        if (!TextUtils.isEmpty(coverImgUrl)) {
            // Visibility is set in both branches because rows are recycled; a row hidden for an
            // earlier item must be shown again when its new item has a cover.
            holder.img.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeImg(holder.img,
                    ImageProcessHelper.getResizedWidthImgUrl(coverImgUrl, params.width),
                    params.width, params.height, nightModeOn);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // 跳转
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            // A new listener is installed on every bind and replaces the previous one, so a
            // recycled row always acts on the bean from its latest bind; the detail screen is
            // started first, then the item is marked read on the same title view.
            @Override
            public void onClick(View v) {

                KLog.d("点击资讯-大图");
                ColumnContentListAdapter.startDetailActivity(v.getContext(), bean);

                //设置已读
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
            }
        });

    }

    /**
     * Same sizing and image handling as the column bind, but fields are filled only when the type
     * is "link", the title is colored with the search key instead of a read check, and clicking
     * sets no read status.
     */
    public void bindSearchLinkBigImgViewHolder(Context mContext, final LinkBigImgViewHolder holder,
                                               final SearchContentBean bean, boolean nightModeOn, String searchKey) {
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        params.width = CommonUtil.getDeviceSize(mContext).x -
                2 * mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr);
        params.height = (int) (params.width * 0.4f);
        holder.img.setLayoutParams(params);

        String title = "";
        String coverImgUrl = "";
        String resName = "";
        String updateTime = "";
        boolean isTypeLink = "link".equals(bean.getType());
        if (isTypeLink) {
            SearchLinkDetailBean infoBean = bean.getContentBean(SearchLinkDetailBean.class);
            title = infoBean.getTitle();
            resName = infoBean.getChannelName();
            updateTime = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            coverImgUrl = CommonUtil.getFirstValidImgUrl(infoBean.getLinkCover());
        }

        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, resName);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);

        //设置文本颜色
        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);

        // 显示图片
        if (!TextUtils.isEmpty(coverImgUrl)) {
            holder.img.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeImg(holder.img,
                    ImageProcessHelper.getResizedWidthImgUrl(coverImgUrl, params.width),
                    params.width, params.height, nightModeOn);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // 跳转
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLog.d("点击资讯-大图");
                // The click parses the content as LinkDetailBean rather than the
                // SearchLinkDetailBean used for display, and does nothing if that yields null;
                // "link" items go to doLinkDataRedirectWithLink, other types to
                // doLinkDataRedirect.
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
