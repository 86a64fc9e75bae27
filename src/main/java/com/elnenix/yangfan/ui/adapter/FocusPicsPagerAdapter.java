/*
 * Holds its own copy of the ads and feeds BaseLoopPagerAdapter through getPagerCount and getItem.
 * setList rebuilds the dots, refreshes the pages and marks the first picture, and from then on
 * onPageItemSelected keeps the dots and the title in step. Each page is a new ImageView whose load
 * size comes from the screen width and the style's aspect, loaded with rounded corners through
 * Glide or through ImageProcessHelper. The module, content, channel and tag ids set beforehand
 * only feed the click statistics.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseLoopPagerAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.module.FocusPicsView;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Focus pictures (banner ads) in a looping pager: one picture a page, a dot per picture in the
 * indicator group and the selected picture's title below. A tap is counted as a module click
 * (and as an ad click when the banner sits in a content page) and opens the ad's target.
 */
public class FocusPicsPagerAdapter extends BaseLoopPagerAdapter {

    private static final int ROUND_RADIUS_DP = 6;
    private static final int DOT_SIZE_DP = 6;

    private List<AdBeanNewItem> focusPicBeanList = new ArrayList<>();
    private final ViewGroup mIndicators;
    private final TextView mTitleTv;
    private final int picWidth;

    private boolean showRoundImg = false;
    private int strStyle = FocusPicsView.SIZE_STYLE_52;
    private String moduleId;
    private ModuleEntity moduleEntity;
    private String contentId;
    private int contentType;
    private String channelId;
    private String tagId;

    public FocusPicsPagerAdapter(ViewPager pager, ViewGroup indicators, TextView titleTv) {
        super(pager);
        this.mIndicators = indicators;
        this.mTitleTv = titleTv;
        // The screen width in pixels is the width of every picture; getPicHeight derives the
        // height from it.
        this.picWidth = CommonUtil.getDeviceSize(AppApplication.getApp().getApplicationContext()).x;
    }

    /** The list is copied; the pager goes to the first picture. */
    public void setList(List<AdBeanNewItem> list) {
        focusPicBeanList = new ArrayList<>();
        if (list != null) {
            focusPicBeanList.addAll(list);
        }
        initIndicators();
        notifyDataSetChanged();
        // With several pictures the pager starts at page 1, with one or none at page 0;
        // doSelectPage(0) marks the first dot and title at once instead of waiting for a page
        // change.
        mViewPager.setCurrentItem(focusPicBeanList.size() > 1 ? 1 : 0, false);
        doSelectPage(0);
    }

    public void setShowRoundImg(boolean showRoundImg) {
        this.showRoundImg = showRoundImg;
    }

    /** One of FocusPicsView's SIZE_STYLE values: the pictures are loaded in that aspect. */
    public void setStrStyle(int strStyle) {
        this.strStyle = strStyle;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleEntity(ModuleEntity moduleEntity) {
        this.moduleEntity = moduleEntity;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public int getPagerCount() {
        return focusPicBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return focusPicBeanList.get(position);
    }

    private int getPicHeight() {
        // Height from width, with integer division: for 1080 px, the 16:9 style gives 607, the 3:1
        // style 360, and SIZE_STYLE_52 or any other value gives 1080 * 2 / 5 = 432.
        switch (strStyle) {
            case FocusPicsView.SIZE_STYLE_169:
                return picWidth * 9 / 16;
            case FocusPicsView.SIZE_STYLE_31:
                return picWidth / 3;
            default:
                return picWidth * 2 / 5;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A position past the list gets an empty picture with no click handler.
        if (position >= focusPicBeanList.size()) {
            return imageView;
        }
        final AdBeanNewItem bean = focusPicBeanList.get(position);
        String url = bean.getPicUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                if (showRoundImg) {
                    Glide.with(context).load(url).override(picWidth, getPicHeight())
                            .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context,
                                    CommonUtil.Dp2Px(context, ROUND_RADIUS_DP), 0, RoundedCornersTransformation.CornerType.ALL))
                            .into(imageView);
                } else {
                    ImageProcessHelper.loadLargeCover(imageView, url, picWidth, getPicHeight());
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        imageView.setContentDescription(bean.getTitle());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are dropped, so one tap opens the target only once.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                onPicClicked(v.getContext(), bean);
            }
        });
        return imageView;
    }

    private void onPicClicked(Context context, AdBeanNewItem bean) {
        // At most one module click is recorded: the module entity is preferred, then the module
        // id, and with neither nothing is recorded.
        if (moduleEntity != null) {
            CollectBehaviorManager.getInstance().collectClickModuleAction(moduleEntity, bean.getId(), bean.getTitle(), bean.getLinkContentType());
        } else if (!TextUtils.isEmpty(moduleId)) {
            CollectBehaviorManager.getInstance().collectClickModuleAction(moduleId, bean.getId(), bean.getTitle(), bean.getLinkContentType());
        }
        // The ad is counted as an ad click only when a content id was set.
        if (!TextUtils.isEmpty(contentId)) {
            CollectBehaviorManager.getInstance().collectAdViewAction("adview", contentId, contentType, channelId, tagId,
                    bean.getId(), bean.getTitle(), bean.getAdType() + "", bean.getPosition());
        }
        // With an action url the link redirect gets the bean's fields and share data; without one
        // the whole bean goes to the new ad system's redirect.
        if (!TextUtils.isEmpty(bean.getActionUrl())) {
            GotoActivityHelper.doLinkMsgRedirect(context, bean.getActionType(), bean.getActionUrl(),
                    bean.getContentId(), bean.getChannelId(), bean.getChannelName(), "",
                    new ShareDataBean(bean.getShareTitle(), bean.getShareContent(), bean.getShareUrl(),
                            bean.getShareImg(), bean.getShareBigImg(), bean.getChannelId(), bean.getContentId()));
        } else {
            GotoActivityHelper.doLinkMsgRedirectForNewAdSys(context, bean);
        }
    }

    private void initIndicators() {
        if (mIndicators == null) {
            return;
        }
        // Old dots are removed first, so calling setList again does not add dots to the previous
        // ones.
        mIndicators.removeAllViews();
        int count = focusPicBeanList.size();
        // A single picture needs no dots.
        if (count <= 1) {
            return;
        }
        Context context = mIndicators.getContext();
        int size = CommonUtil.Dp2Px(context, DOT_SIZE_DP);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half a dot of margin on each side leaves a gap of one dot between neighbours: 6 dp
            // dots with 6 dp gaps.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dot.setLayoutParams(lp);
            // Every dot starts unselected; doSelectPage marks one.
            dot.setBackground(createDot(false));
            mIndicators.addView(dot);
        }
    }

    private static GradientDrawable createDot(boolean selected) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // The unselected colour is white at alpha 0x80 (128 of 255), about half transparent.
        dot.setColor(selected ? Color.WHITE : 0x80FFFFFF);
        return dot;
    }

    @Override
    public void onPageItemSelected(int position) {
        doSelectPage(position);
    }

    private void doSelectPage(int position) {
        if (mIndicators != null) {
            // Dots are counted from the indicator group, so with one picture or none, when no dots
            // exist, only the title changes.
            for (int i = 0; i < mIndicators.getChildCount(); i++) {
                mIndicators.getChildAt(i).setBackground(createDot(i == position));
            }
        }
        if (mTitleTv != null) {
            // A position past the list clears the title.
            mTitleTv.setText(position < focusPicBeanList.size() ? focusPicBeanList.get(position).getTitle() : "");
        }
    }
}
