/*
 * Binds a single-cover row in a RecyclerView for either a column feed item or a search result. The
 * constructor looks up the child views once. Each bind method fills the title, channel name and
 * formatted creation time from the item's detail bean. It then either loads one cover at a third
 * of the screen width and gives the content area the image-row minimum height, or hides the cover
 * and lowers that minimum to 10 dp. The column variant checks read status on bind and sets it on
 * click after opening the detail screen; the search variant colors the title with the search key
 * and redirects through the link detail bean.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchLinkDetailBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;

/**
 * 单图
 */
public class LinkSingleImgViewHolder extends RecyclerView.ViewHolder {
    View infoBg;
    TextView infoTitleTv;
    ImageView imgIv;
    TextView resTv;
    TextView updateTimeTv;
    /**
     * Content area whose minimum height is switched on each bind according to whether a cover is
     * shown.
     */
    private RelativeLayout content_ll;

    public LinkSingleImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgIv = itemView.findViewById(R.id.img_iv);
        resTv = itemView.findViewById(R.id.resource_tv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
        content_ll = itemView.findViewById(R.id.content_ll);
    }

    public void bindLinkSingleImgViewHolder(Context mContext, final LinkSingleImgViewHolder holder,
                                            final ColumnContentBean bean, boolean nightModeOn) {
        // Values stay empty unless the type is 15, so other items show no text and take the
        // no-image branch.
        String title = "";
        String coverUrl = "";
        String resName = "";
        String updateTime = "";
        int type = bean.getType();
        if (type == 15) {
            LinkDetailBean infoBean = bean.getContentBean(LinkDetailBean.class);
            title = infoBean.getTitle();
            resName = infoBean.getChannelName();
            updateTime = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            coverUrl = CommonUtil.getFirstValidImgUrl(infoBean.getLinkCover());
            // Cover type 1 clears the URL even when a valid cover exists, so the row is laid out
            // as text only.
            if (infoBean.getCoverType() == 1) {
                // 封面类型为1时不显示图片
                coverUrl = "";
            }
        }

        // The title is set directly, while the resource and time fields go through setTextViewTxt.
        holder.infoTitleTv.setText(title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, resName);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);

        //设置已读
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        // 显示图片
        if (!TextUtils.isEmpty(coverUrl)) {
            // Both visibility and minimum height are set in each branch because the holder is
            // reused; without this a recycled row could keep the previous item's height or hidden
            // image.
            holder.imgIv.setVisibility(View.VISIBLE);
            // The cover URL is resized to one third of the device width, for example 360 px on a
            // 1080 px screen.
            ImageProcessHelper.loadMiddleImg(holder.imgIv,
                    ImageProcessHelper.getResizedWidthImgUrl(coverUrl,
                            CommonUtil.getDeviceSize(holder.imgIv.getContext()).x / 3), nightModeOn);
            holder.content_ll.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_img_height));
        } else {
            holder.imgIv.setVisibility(View.GONE);
            // Without a cover the minimum height drops to 10 dp converted to pixels, so the row is
            // no longer held at the image height.
            holder.content_ll.setMinimumHeight(CommonUtil.dp2px(mContext,10));
        }

        // 跳转
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every bind, so a click always uses the bean captured by
            // the latest bind; the item is marked read after the detail screen is started.
            @Override
            public void onClick(View v) {

                KLog.d("点击资讯-单图");
                ColumnContentListAdapter.startDetailActivity(v.getContext(), bean);

                //设置已读
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
            }
        });

    }

    /**
     * Search variant: fields are filled only for type "link", cover type 1 again hides the image,
     * and the title is colored with the search key instead of a read check.
     */
    public void bindSearchLinkSingleImgViewHolder(Context mContext, final LinkSingleImgViewHolder holder,
                                                  final SearchContentBean bean, boolean nightModeOn, String searchKey) {
        String title = "";
        String coverUrl = "";
        String resName = "";
        String updateTime = "";
        boolean isTypeLink = "link".equals(bean.getType());
        if (isTypeLink) {
            SearchLinkDetailBean infoBean = bean.getContentBean(SearchLinkDetailBean.class);
            title = infoBean.getTitle();
            resName = infoBean.getChannelName();
            updateTime = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            coverUrl = CommonUtil.getFirstValidImgUrl(infoBean.getLinkCover());
            if (infoBean.getCoverType() == 1) {
                // 封面类型为1时不显示图片
                coverUrl = "";
            }
        }

        holder.infoTitleTv.setText(title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, resName);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);

        //设置文本颜色
        SearchResultAdapter.setSearchTextColor(holder.infoTitleTv, searchKey);
        // 显示图片
        if (!TextUtils.isEmpty(coverUrl)) {
            holder.imgIv.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadMiddleImg(holder.imgIv,
                    ImageProcessHelper.getResizedWidthImgUrl(coverUrl,
                            CommonUtil.getDeviceSize(holder.imgIv.getContext()).x / 3), nightModeOn);
            holder.content_ll.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_img_height));
        } else {
            holder.imgIv.setVisibility(View.GONE);
            holder.content_ll.setMinimumHeight(CommonUtil.dp2px(mContext,10));
        }

        // 跳转
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLog.d("点击资讯-单图");
                // The click parses the content as LinkDetailBean and does nothing if that yields
                // null; "link" items use doLinkDataRedirectWithLink, other types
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
