/*
 * Builds one text ad view and one image ad view, reuses them, and puts either one into a
 * caller-supplied LinearLayout after emptying it. Each view is inflated on first use and detached
 * from any former parent. Its iv_addd child hides the container, while a click anywhere else runs
 * the caller's listener. The text ad shows the container at once. The image ad leaves the
 * container's visibility alone until Glide delivers the picture, and each new image request first
 * clears the previous Glide target.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

public class AdViewHelper {

    private View mAdTextView;
    private View mAdImageView;
    /**
     * Target of the latest image load, kept so the next setAndShowImage call can cancel it before
     * starting another.
     */
    private SimpleTarget<GlideDrawable> mImageTarget;

    public AdViewHelper() {

    }

    private View getTextAdView(Context c) {
        // Inflating with a null root drops the layout root's own layout_ attributes, so the view
        // takes the container's default LayoutParams when it is added.
        return LayoutInflater.from(c).inflate(R.layout.ad_live_textview, null);
    }

    private View getImageAdView(Context c) {
        return LayoutInflater.from(c).inflate(R.layout.ad_live_imageview, null);
    }

    public void setAndShowText(Context c, View.OnClickListener adOnclick, final LinearLayout adViewContainer, String text) {
        if (c == null || adViewContainer == null || TextUtils.isEmpty(text)) {
            return;
        }
        adViewContainer.setVisibility(View.VISIBLE);
        if (mAdTextView == null) {
            mAdTextView = getTextAdView(c);
        }
        // The cached view must not still belong to another container, since Android's addView
        // throws if the child already has a parent, so it is detached from any earlier one first.
        if (mAdTextView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdTextView.getParent()).removeView(mAdTextView);
        }
        // Clears whatever the container held, such as the image ad from setAndShowImage, so only
        // this ad remains.
        adViewContainer.removeAllViews();
        adViewContainer.addView(mAdTextView);
        ((TextView) mAdTextView.findViewById(R.id.tv_addd)).setText(text);
        ((ImageView) mAdTextView.findViewById(R.id.iv_addd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adViewContainer != null) {
                    adViewContainer.setVisibility(View.GONE);
                }
            }
        });
        // With a null listener, any listener that an earlier call set on the cached view stays
        // attached.
        if(adOnclick != null){
            mAdTextView.setOnClickListener(adOnclick);
        }
    }

    /**
     * @param c            上下文
     * @param adOnclick    广告的点击事件
     * @param adViewParent 广告显示的父控件
     * @param imageUrl     广告图片地址
     * @param width        原始图片的宽
     * @param height       原始图片的高
     */
    public void setAndShowImage(Context c, View.OnClickListener adOnclick, final LinearLayout adViewParent, final String imageUrl, int width, int height) {
        if (c == null || adViewParent == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (mAdImageView == null) {
            mAdImageView = getImageAdView(c);
        }
        if (mAdImageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdImageView.getParent()).removeView(mAdImageView);
        }
        adViewParent.removeAllViews();
        adViewParent.addView(mAdImageView);

        final ImageView imageView = (ImageView) mAdImageView.findViewById(R.id.image_addd);

        //设置高度
        if (!(height == 0 || width == 0)) {
            int needHeight = CommonUtil.getDpiWidth(c) * height / width;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Without existing params, new ones are made with MATCH_PARENT width; otherwise only
            // the height is replaced and the width is kept.
            if (lp == null)
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, needHeight);
            else
                lp.height = needHeight;
            imageView.setLayoutParams(lp);
        }

        //加载图片
        if (mImageTarget != null) {
            // Cancels the earlier load so it cannot later set its drawable or show the container
            // after this newer ad.
            Glide.clear(mImageTarget);
        }
        mImageTarget = Glide.with(c)
                .load(imageUrl)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .fitCenter()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(glideDrawable);
                        // The container becomes visible only here, so a failed or still pending
                        // load leaves it with whatever visibility it had.
                        adViewParent.setVisibility(View.VISIBLE);
                    }
                });

        ((ImageView) mAdImageView.findViewById(R.id.iv_addd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adViewParent != null) {
                    adViewParent.setVisibility(View.GONE);
                }
            }
        });
        if (adOnclick != null) {
            mAdImageView.setOnClickListener(adOnclick);
        }
    }
}
