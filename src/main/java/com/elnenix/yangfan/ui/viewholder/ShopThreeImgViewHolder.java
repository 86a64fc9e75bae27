/*
 * Binds a three-image shop product item in a column list: title, shop name, tag icon, price and up
 * to three pictures, with a tap opening the item's detail page. The bind method unpacks a
 * ShopProductBean from the ColumnContentBean and copies the first three picture URLs into fixed
 * slots. It then fills the texts and price and hands each slot to the image loader. Read state is
 * checked through ClickHistoryHelper while binding and recorded on click, both keyed by the column
 * bean.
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
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ShopProductBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.List;

public class ShopThreeImgViewHolder extends RecyclerView.ViewHolder {
    public View infoBg;
    public TextView infoTitleTv;
    public View imgsLL;
    public ImageView img1Iv;
    public ImageView img2Iv;
    public ImageView img3Iv;
    public ImageView tagIv;
    public TextView resTv;// 资料来源
    public TextView curPriceTv;
    public TextView prePriceTv;

    public ShopThreeImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = itemView.findViewById(R.id.img1_iv);
        img2Iv = itemView.findViewById(R.id.img2_iv);
        img3Iv = itemView.findViewById(R.id.img3_iv);
        tagIv = itemView.findViewById(R.id.tag_icon);
        resTv = itemView.findViewById(R.id.resource_tv);
        curPriceTv = itemView.findViewById(R.id.curprice);
        prePriceTv = itemView.findViewById(R.id.preprice);
    }

    /**
     * 绑定多图模式的数据item
     * @param mContext
     * @param holder
     * @param bean
     * @param isSlide
     */
    public void bindShopThreeImgViewHolder(final Context mContext, final ShopThreeImgViewHolder holder, final ColumnContentBean bean, boolean isSlide) {
        // The wrapper parses its content into a ShopProductBean; displayed fields come from it,
        // while read status and navigation use the wrapper.
        final ShopProductBean productBean = bean.getContentBean(ShopProductBean.class);
        String titleStr = productBean.getName();
        String fromStr = productBean.getThirdShopName();


        // ****************** 价格 开始 ****************** //
        if (!TextUtils.isEmpty(productBean.getPreferPrice())) {
            // A non-empty preferred price shows the ¥ sign plus amount; otherwise the sign is
            // hidden and 预约 takes the amount's place.
            holder.curPriceTv.setVisibility(View.VISIBLE);
            holder.curPriceTv.setText("￥");
            holder.prePriceTv.setText(productBean.getPreferPrice());
        } else {
            holder.curPriceTv.setVisibility(View.GONE);
            holder.prePriceTv.setText("预约");
        }
        // ****************** 价格 结束 ****************** //

        // ****************** 图片 开始 ****************** //
        String img1Url = "";
        // Slots start empty, so a missing picture still yields a defined URL for its image view.
        String img2Url = "";
        String img3Url = "";
        List<String> imgsList = productBean.getPictureList();

        if (imgsList != null) {
            // Copies at most three URLs in order, and the break stops early on a short list. For a
            // list of two, img1Url and img2Url are set and img3Url stays empty; a null list leaves
            // all three empty.
            for (int i = 0; i < 3; i++) {
                if (i >= imgsList.size()) {
                    break;
                }
                if (i == 0) {
                    img1Url = imgsList.get(i);
                }
                if (i == 1) {
                    img2Url = imgsList.get(i);
                }
                if (i == 2) {
                    img3Url = imgsList.get(i);
                }
            }
        }
        // ****************** 图片 结束 ****************** //

        // ********** 填充标题 开始 ********** //
        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, titleStr);
        // ********** 填充标题 结束 ********** //

        // ********** 填充列表来源 开始 ********** //
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, fromStr);
        // ********** 填充列表来源 结束 ********** //

        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.infoTitleTv);

        // ********** 显示标识icon 开始 ********** //
        holder.tagIv.setVisibility(View.VISIBLE);
        // ********** 显示标识icon 结束 ********** //

        // ********** 处理图片 开始 ********** //
        int imgWidth = (int) mContext.getResources().getDimension(R.dimen.col_content_shop_img_width);
        // All three views are handed a URL on every bind, empty slots included, each with the same
        // isSlide flag.
        ImageProcessHelper.loadMiddleImg(holder.img1Iv, ImageProcessHelper.getResizedWidthImgUrl(img1Url, imgWidth), isSlide);
        ImageProcessHelper.loadMiddleImg(holder.img2Iv, ImageProcessHelper.getResizedWidthImgUrl(img2Url, imgWidth), isSlide);
        ImageProcessHelper.loadMiddleImg(holder.img3Iv, ImageProcessHelper.getResizedWidthImgUrl(img3Url, imgWidth), isSlide);
        // ********** 处理图片 结束 ********** //

        // ********** 设置item点击事件 开始 ********** //
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击商品-三图");
                // 跳转详情页面
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.infoTitleTv);
            }
        });
        // ********** 设置item点击事件 结束 ********** //

    }
}
