/*
 * Binds a single-image shop product item in a column list: title, shop name, a tag icon, price and
 * at most one picture, with a tap opening the item's detail page. The constructor caches the
 * views. The bind method unpacks a ShopProductBean from the ColumnContentBean and fills the texts.
 * It then switches between an image and a no-image form by showing or hiding the picture and
 * changing the title's bottom margin. Read state goes through ClickHistoryHelper keyed by the
 * whole column bean: checked during bind, recorded on click.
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
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ShopProductBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.List;

public class ShopSingleImgViewHolder extends RecyclerView.ViewHolder {
    public View infoBg;
    public TextView infoTitleTv;
    public ImageView imgIv;
    public ImageView tagIv;
    public TextView resTv;// 资料来源
    public TextView curPriceTv;
    public TextView prePriceTv;

    public ShopSingleImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgIv = itemView.findViewById(R.id.img_iv);
        tagIv = itemView.findViewById(R.id.tag_icon);
        resTv = itemView.findViewById(R.id.resource_tv);
        curPriceTv = itemView.findViewById(R.id.curprice);
        prePriceTv = itemView.findViewById(R.id.preprice);
    }

    /**
     * 绑定单图模式数据item
     * @param mContext
     * @param holder
     * @param bean
     * @param isSlide
     */
    public void bindShopSingleImgViewHolder(final Context mContext, final ShopSingleImgViewHolder holder, final ColumnContentBean bean, boolean isSlide) {
        // The wrapper parses its content into a ShopProductBean; displayed fields come from it,
        // while read status and navigation use the wrapper itself.
        final ShopProductBean productBean = bean.getContentBean(ShopProductBean.class);
        String titleStr = productBean.getName();
        String fromStr = productBean.getThirdShopName();

        String imgUrl = "";
        List<String> imgsList = productBean.getPictureList();
        // Only the first picture is kept; a null or empty list leaves the URL empty, which later
        // selects the no-image form.
        if (imgsList != null && imgsList.size() > 0) {
            imgUrl = imgsList.get(0);
        }

        // ********** 填充标题 开始 ********** //
        holder.infoTitleTv.setText(titleStr);
        // ********** 填充标题 结束 ********** //

        // ********** 填充列表来源 开始 ********** //
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, fromStr);
        // ********** 填充列表来源 结束 ********** //

        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        // ********** 显示标识icon 开始 ********** //
        if (holder.tagIv != null) {
            // The null check lets this holder work with a layout that has no tag_icon view, where
            // findViewById returns null.
            holder.tagIv.setVisibility(View.VISIBLE);
        }
        // ********** 显示标识icon 结束 ********** //

        if (!TextUtils.isEmpty(productBean.getPreferPrice())) {
            // With a preferred price the ¥ sign and the amount show; without one the sign is
            // hidden and 预约 replaces the amount.
            holder.curPriceTv.setVisibility(View.VISIBLE);
            holder.curPriceTv.setText("￥");
            holder.prePriceTv.setText(productBean.getPreferPrice());
        } else {
            holder.curPriceTv.setVisibility(View.GONE);
            holder.prePriceTv.setText("预约");
        }

        // ********** 图片处理 开始 ********** //
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.imgIv.setVisibility(View.VISIBLE);
            // getDimension returns a float that the cast truncates to whole pixels. The value
            // sizes the requested URL, and the loader also receives isSlide.
            int imgWidth = (int) mContext.getResources().getDimension(R.dimen.col_content_shop_img_width);
            ImageProcessHelper.loadMiddleImg(holder.imgIv, ImageProcessHelper.getResizedWidthImgUrl(imgUrl, imgWidth), isSlide);
            // The cast requires the title's parent to be a RelativeLayout. With an image shown,
            // the title's bottom margin drops to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.infoTitleTv.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.infoTitleTv.setLayoutParams(layoutParams);
        } else {
            holder.imgIv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.infoTitleTv.getLayoutParams();
            // Without an image the title gets a 10dp bottom margin, converted to pixels for this
            // context. Each branch sets the margin, so a recycled row does not keep the other
            // form's value.
            layoutParams.bottomMargin = CommonUtil.dp2px(mContext, 10);
            holder.infoTitleTv.setLayoutParams(layoutParams);
        }
        // ********** 图片处理 结束 ********** //

        // ********** 设置item点击事件 开始 ********** //
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击商品-单图");
                // 跳转详情页面
                ColumnContentListAdapter.startDetailActivity(view.getContext(), bean);
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
            }
        });
        // ********** 设置item点击事件 结束 ********** //

    }
}
