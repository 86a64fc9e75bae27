/*
 * Binds a shop product row showing name, shop name, price, sales count and first picture, and
 * opens the product's detail URL when the info area is tapped. The constructor caches all views
 * once, and each bind fills them from a ShopProductBean and replaces the click listener. Read
 * state goes through ClickHistoryHelper: it is checked while binding and recorded on click, both
 * keyed by the product id and shown on the name view.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ShopProductBean;

import java.util.List;

public class ShopProductViewHolder extends RecyclerView.ViewHolder {
    private View clickView;
    private TextView nameTv;
    private TextView descriptionTv;
    private TextView curPriceTv;
    private TextView prePriceTv;
    private TextView countTv;
    private ImageView imgIv;

    public ShopProductViewHolder(View itemView) {
        super(itemView);
        clickView = itemView.findViewById(R.id.info_bg_ll);
        nameTv = itemView.findViewById(R.id.title_tv);
        descriptionTv = itemView.findViewById(R.id.description_tv);
        curPriceTv = itemView.findViewById(R.id.curprice);
        prePriceTv = itemView.findViewById(R.id.preprice);
        countTv = itemView.findViewById(R.id.count);
        imgIv = itemView.findViewById(R.id.img_iv);
    }

    public void bindProductViewData(final Context mContext, final ShopProductViewHolder holder, final ShopProductBean data, int pos) {
        // A null bean returns before anything is set, so a recycled row keeps the content and
        // listener from its previous bind.
        if (data == null) {
            return;
        }

        holder.nameTv.setText(data.getName());
        holder.descriptionTv.setText(data.getThirdShopName());
        // With a preferred price, the ¥ sign shows in curPriceTv and the amount in prePriceTv.
        // With none, the sign is hidden and prePriceTv shows 预约 instead of a number.
        if (!TextUtils.isEmpty(data.getPreferPrice())) {
            holder.curPriceTv.setVisibility(View.VISIBLE);
            holder.curPriceTv.setText("￥");
            holder.prePriceTv.setText(data.getPreferPrice());
        } else {
            holder.curPriceTv.setVisibility(View.GONE);
            holder.prePriceTv.setText("预约");
        }
        // String concatenation: a sale count of 12 shows as 12已买.
        holder.countTv.setText(data.getSaleCount() + "已买");


        ClickHistoryHelper.checkGoodsReadStatus(mContext, data.getId(), holder.nameTv);


        // Only the first picture is used, and a null or empty list leaves the URL as an empty
        // string.
        String imgUrl = "";
        List<String> imgsList = data.getPictureList();
        if (imgsList != null && imgsList.size() > 0) {
            imgUrl = imgsList.get(0);
        }
        Glide.with(mContext)
                .load(imgUrl)
                .centerCrop()
                .placeholder(R.drawable.img_loading_l)
                .error(R.drawable.img_load_fail_l)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imgIv);

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoShopProductDetailActivity(mContext, data.getDetailUrl());
                // Navigation happens first, then the product is marked read so the name view
                // reflects it.
                ClickHistoryHelper.setGoodsReadStatus(mContext, data.getId(), holder.nameTv);
            }
        });

    }
}
