/*
 * Binds one short-video entry from a shared list into a card of a two-column staggered grid, where
 * the cover height changes with the entry's content type and orientation. The constructor inflates
 * the card layout, looks up each child view once and fixes the base height normalWidth. Either
 * bind method then reads the entry at the given position, sizes and loads the cover, sets the
 * live-status badge and the shop tag or product panel, and installs a click handler. Both bind
 * methods store the list and position in fields that the click handler reads later, so a card must
 * be bound before it responds to taps. The two bind methods differ in when the tag text shows, in
 * the icon and colours for info type 4, and in which player navigation a tap uses.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.List;

/**
 * 双列交错不均等布局（短视频）
 */

public class ShortVideoStaggerUnevenHolder extends RecyclerView.ViewHolder {

    /**
     * Child views are looked up once in the constructor and reused on every bind, so each bind has
     * to set every visible state itself, or a recycled card keeps the previous entry's values.
     */
    private FrameLayout imgContainer;
    private ImageView videoCover;
    private TextView tvStatusTag;
    private TextView videoName;
    private LinearLayout llTag;
    private TextView tvTag;
    private TextView tvInfo;
    private LinearLayout llRetail;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private ImageView ivGoods;
    private ImageView ivPlay;
    /**
     * Passed unchanged to the player navigation when the card is tapped.
     */
    private String columnId;

    /**
     * Base edge length for all cover heights, fixed once per holder in the constructor; it is -1
     * only before the constructor computes it.
     */
    private int normalWidth = -1;
    /**
     * List from the latest bind; the click handler reads this field at tap time, so it sees
     * whichever list was bound last.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    /**
     * Index from the latest bind; -1 until the first bind.
     */
    private int position = -1;
    /**
     * Starts as the parent's context and is replaced by the context passed to each bind; resource
     * lookups during a bind use the bind argument.
     */
    private Context context;

    public ShortVideoStaggerUnevenHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_shortvideo_doublerow_uneven_item, parent, false));
        context = parent.getContext();
        imgContainer = itemView.findViewById(R.id.img_container);
        videoCover = itemView.findViewById(R.id.cover_iv);
        tvStatusTag = itemView.findViewById(R.id.tv_status_tag);
        videoName = itemView.findViewById(R.id.video_name_tv);
        llTag = itemView.findViewById(R.id.ll_tag);
        tvTag = itemView.findViewById(R.id.tv_tag);
        tvInfo = itemView.findViewById(R.id.tv_info);
        llRetail = itemView.findViewById(R.id.ll_retail);
        tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
        ivGoods = itemView.findViewById(R.id.iv_goods);
        ivPlay = itemView.findViewById(R.id.play_iv);
        // Half the getDpiWidth value minus 60; for example, 1080 gives 540 - 60 = 480, which the
        // bind methods use as the square cover height and scale down for wider covers.
        normalWidth = CommonUtil.getDpiWidth(context) / 2 - 60;
    }

    /**
     * Fills the card from shortVideoBeanList.get(position); a null list or an out-of-range
     * position throws there, before any view changes. notInScreen is only forwarded to the image
     * loads. The click handler set at the end opens the slide player with the stored list, the
     * tapped position and columnId.
     */
    public void bindShortVideoData(Context context, List<ShortVideoBean> shortVideoBeanList, int position, boolean notInScreen) {
        this.context = context;
        this.columnId = columnId;
        this.shortVideoBeanList = shortVideoBeanList;
        this.position = position;
        ShortVideoBean shortVideoBean = shortVideoBeanList.get(position);
        videoName.setText(shortVideoBean.getTitle());
        // Only content type 5 shows the play icon; every other type hides it so that a reused card
        // does not keep it.
        if (shortVideoBean.getContentType() == 5) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        // Cover height by content type, always at full width: types 2 and 5 use normalWidth when
        // portrait (isSmallVideo 1 or hsvsFlag 2) and a 16:9 height otherwise; types 3, 22 and 11
        // use a 2:3 height; any other type is square.
        if (shortVideoBean.getContentType() == 2 || shortVideoBean.getContentType() == 5) {
            if (shortVideoBean.getIsSmallVideo() == 1 //竖版
                    || shortVideoBean.getHsvsFlag() == 2) {//splitv
                videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth));
            } else { //横版
                // Integer division runs before the multiply, so the height is truncated: 480 / 16
                // * 9 = 30 * 9 = 270, but 470 / 16 * 9 = 29 * 9 = 261 rather than 264.
                videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth / 16 * 9));
            }
        } else if (shortVideoBean.getContentType() == 3 || shortVideoBean.getContentType() == 22 || shortVideoBean.getContentType() == 11) {
            // Same truncation order: 480 / 3 * 2 = 160 * 2 = 320, and 482 / 3 * 2 gives 160 * 2 =
            // 320 as well.
            videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth / 3 * 2));
        } else {
            videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth));
        }

        // The image URL is resized using the channel_query_grid_dimens pixel size, not the cover
        // height computed above.
        ImageProcessHelper.loadMiddleCoverScreen(videoCover, ImageProcessHelper.getResizedWidthImgUrl(shortVideoBean.getShowImg(),
                context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), notInScreen);

        // Hidden first so that entries that are not type 2, which skip the switch, never show a
        // badge left over from an earlier bind.
        tvStatusTag.setVisibility(View.GONE);
        // Status badge only for content type 2: status 1 is the not-yet-started live preview, 2 is
        // live now, 3 is replay; 0 and unknown values keep it hidden.
        if (shortVideoBean.getContentType() == 2) {
            switch (shortVideoBean.getStatus()) {
                case 0:
                    tvStatusTag.setVisibility(View.GONE);
                    break;
                case 1://直播未开始
                    tvStatusTag.setVisibility(View.VISIBLE);
                    tvStatusTag.setBackgroundResource(R.drawable.short_video_status_tag_unlive);
                    tvStatusTag.setText("直播预告");
                    break;
                case 2:
                    tvStatusTag.setVisibility(View.VISIBLE);
                    tvStatusTag.setBackgroundResource(R.drawable.short_video_status_tag_living);
                    tvStatusTag.setText("• 直播中");
                    break;
                case 3://直播回看
                    tvStatusTag.setVisibility(View.VISIBLE);
                    tvStatusTag.setBackgroundResource(R.drawable.short_video_status_tag_review);
                    tvStatusTag.setText("回看");
                    break;
                default:
                    tvStatusTag.setVisibility(View.GONE);
                    break;
            }
        }

        // The info object drives the bottom area: llRetail is the product panel and llTag holds
        // tvTag. A missing info object or type hides both. The type is trimmed first, so " 2 "
        // still matches case "2".
        if (shortVideoBean.getInfos() != null && shortVideoBean.getInfos().getType() != null) {
            switch (shortVideoBean.getInfos().getType().trim()) {
                // Product: the tag row is hidden, and the product panel shows only when isShop is
                // 1, filled with the product title, formatted price and image.
                case "1"://商品
                    llTag.setVisibility(View.GONE);
                    if (shortVideoBean.getIsShop() == 1) {
                        llRetail.setVisibility(View.VISIBLE);
                        tvGoodsName.setText(shortVideoBean.getInfos().getTitle());
                        tvGoodsPrice.setText(shortVideoBean.getInfos().getFormatPrice());
                        ImageProcessHelper.loadMiddleCover(ivGoods, ImageProcessHelper.getResizedWidthImgUrl(shortVideoBean.getInfos().getPic(),
                                context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), notInScreen);
                    } else {
                        llRetail.setVisibility(View.GONE);
                    }

                    break;
                case "2"://优惠券
                    // The tag row shows when the title is non-empty and isShop is 1, while tvTag
                    // inside it shows only when the description is non-empty, so a title with no
                    // description leaves the row visible and its tag hidden.
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.coupon);//长度和高度固定12dp
                    int size = CommonUtil.Dp2Px(context, 12);
                    // Bounds are set by hand because setCompoundDrawables draws the drawable at
                    // its current bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
                    drawable.setBounds(0, 0, size, size);
                    tvTag.setCompoundDrawables(drawable, null, null, null);
                    // The gap between icon and text is a third of the icon size, for example a 36
                    // px icon gives a 12 px gap.
                    tvTag.setCompoundDrawablePadding(size / 3);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_pink);
                    // The description is preferred; an empty description falls back to the title.
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_1));
                    tvTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getDescription()) &&
                            shortVideoBean.getIsShop() == 1 ? View.VISIBLE : View.GONE);
                    break;
                // Same visibility and text rules as type 2, with the lottery icon, red background
                // and second tag colour.
                case "3":
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    Drawable drawableCup = context.getResources().getDrawable(R.drawable.lottery);//长度和高度固定12dp
                    int sizeCup = CommonUtil.Dp2Px(context, 12);
                    drawableCup.setBounds(0, 0, sizeCup, sizeCup);
                    tvTag.setCompoundDrawablePadding(sizeCup / 3);
                    tvTag.setCompoundDrawables(drawableCup, null, null, null);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_red);
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_2));
                    tvTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getDescription()) &&
                            shortVideoBean.getIsShop() == 1 ? View.VISIBLE : View.GONE);
                    break;
                // Type 4 uses the ladder price icon on orange with the third tag colour; type 5
                // below is set up the same way.
                case "4":
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    Drawable drawablePrice = context.getResources().getDrawable(R.drawable.ladder_price);//长度和高度固定12dp
                    int sizePrice = CommonUtil.Dp2Px(context, 12);
                    drawablePrice.setBounds(0, 0, sizePrice, sizePrice);
                    tvTag.setCompoundDrawablePadding(sizePrice / 3);
                    tvTag.setCompoundDrawables(drawablePrice, null, null, null);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_orange);
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_3));
                    tvTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getDescription()) &&
                            shortVideoBean.getIsShop() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "5":
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    Drawable drawablePrice1 = context.getResources().getDrawable(R.drawable.ladder_price);//长度和高度固定12dp
                    int sizePrice1 = CommonUtil.Dp2Px(context, 12);
                    drawablePrice1.setBounds(0, 0, sizePrice1, sizePrice1);
                    tvTag.setCompoundDrawablePadding(sizePrice1 / 3);
                    tvTag.setCompoundDrawables(drawablePrice1, null, null, null);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_orange);
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_3));
                    tvTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getDescription()) &&
                            shortVideoBean.getIsShop() == 1 ? View.VISIBLE : View.GONE);
                    break;
                // Unknown types hide both panels so a reused card shows neither.
                default:
                    llTag.setVisibility(View.GONE);
                    llRetail.setVisibility(View.GONE);
                    break;
            }
        } else {
            // No info object or no type: both panels hidden for the same reuse reason.
            llTag.setVisibility(View.GONE);
            llRetail.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on every bind. position and context here are
        // the captured bind arguments, while the list is re-read from the field, so the size check
        // stops a tap from indexing past the end of a shorter list bound since.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShortVideoStaggerUnevenHolder.this.shortVideoBeanList != null
                        && ShortVideoStaggerUnevenHolder.this.shortVideoBeanList.size() > position) {
                    GotoActivityHelper.gotoShortVideoSlidePlayActivity(context, ShortVideoStaggerUnevenHolder.this.shortVideoBeanList, position, columnId);
                }
            }
        });
    }

    /**
     * Same binding as bindShortVideoData with three differences: in tag types 2 to 5 tvTag shows
     * when isShop is 1 and either the description or the title is non-empty; type 4 uses the goods
     * topic icon on pink with the first tag colour; and a tap forwards isScreen, moduleId and
     * currentPage to the newer player navigation. None of the three extra arguments affects the
     * layout.
     */
    public void bindShortVideoDataNew(Context context, List<ShortVideoBean> shortVideoBeanList, int position, boolean notInScreen, int isScreen, String moduleId, int currentPage) {
        this.context = context;
        this.columnId = columnId;
        this.shortVideoBeanList = shortVideoBeanList;
        this.position = position;
        ShortVideoBean shortVideoBean = shortVideoBeanList.get(position);
        videoName.setText(shortVideoBean.getTitle());
        if (shortVideoBean.getContentType() == 5) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        // Same height rules as the first bind method, e.g. a landscape type 2 entry with
        // normalWidth 480 gets a 270 px cover.
        if (shortVideoBean.getContentType() == 2 || shortVideoBean.getContentType() == 5) {
            if (shortVideoBean.getIsSmallVideo() == 1 //竖版
                    || shortVideoBean.getHsvsFlag() == 2) {//splitv
                videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth));
            } else { //横版
                videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth / 16 * 9));
            }
        } else if (shortVideoBean.getContentType() == 3 || shortVideoBean.getContentType() == 22 || shortVideoBean.getContentType() == 11) {
            videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth / 3 * 2));
        } else {
            videoCover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalWidth));
        }

        ImageProcessHelper.loadMiddleCoverScreen(videoCover, ImageProcessHelper.getResizedWidthImgUrl(shortVideoBean.getShowImg(),
                context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), notInScreen);

        // Reset before the type-2 check for the same reuse reason as in the first bind method.
        tvStatusTag.setVisibility(View.GONE);
        if (shortVideoBean.getContentType() == 2) {
            switch (shortVideoBean.getStatus()) {
                case 0:
                    tvStatusTag.setVisibility(View.GONE);
                    break;
                case 1://直播未开始
                    tvStatusTag.setVisibility(View.VISIBLE);
                    tvStatusTag.setBackgroundResource(R.drawable.short_video_status_tag_unlive);
                    tvStatusTag.setText("直播预告");
                    break;
                case 2:
                    tvStatusTag.setVisibility(View.VISIBLE);
                    tvStatusTag.setBackgroundResource(R.drawable.short_video_status_tag_living);
                    tvStatusTag.setText("• 直播中");
                    break;
                case 3://直播回看
                    tvStatusTag.setVisibility(View.VISIBLE);
                    tvStatusTag.setBackgroundResource(R.drawable.short_video_status_tag_review);
                    tvStatusTag.setText("回看");
                    break;
                default:
                    tvStatusTag.setVisibility(View.GONE);
                    break;
            }
        }

        // Same null handling and trimming of the info type as in the first bind method.
        if (shortVideoBean.getInfos() != null && shortVideoBean.getInfos().getType() != null) {
            switch (shortVideoBean.getInfos().getType().trim()) {
                case "1"://商品
                    llTag.setVisibility(View.GONE);
                    if (shortVideoBean.getIsShop() == 1) {
                        llRetail.setVisibility(View.VISIBLE);
                        tvGoodsName.setText(shortVideoBean.getInfos().getTitle());
                        tvGoodsPrice.setText(shortVideoBean.getInfos().getFormatPrice());
                        ImageProcessHelper.loadMiddleCover(ivGoods, ImageProcessHelper.getResizedWidthImgUrl(shortVideoBean.getInfos().getPic(),
                                context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), notInScreen);
                    } else {
                        llRetail.setVisibility(View.GONE);
                    }

                    break;
                case "2"://优惠券
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.coupon);//长度和高度固定12dp
                    int size = CommonUtil.Dp2Px(context, 12);
                    drawable.setBounds(0, 0, size, size);
                    tvTag.setCompoundDrawables(drawable, null, null, null);
                    tvTag.setCompoundDrawablePadding(size / 3);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_pink);
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_1));
                    // Visible when isShop is 1 and at least one of description or title is
                    // non-empty; because the text falls back to the title, a visible tag always
                    // has text.
                    if ((shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())) ||
                            (shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()))) {
                        tvTag.setVisibility(View.VISIBLE);
                    } else {
                        tvTag.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    Drawable drawableCup = context.getResources().getDrawable(R.drawable.lottery);//长度和高度固定12dp
                    int sizeCup = CommonUtil.Dp2Px(context, 12);
                    drawableCup.setBounds(0, 0, sizeCup, sizeCup);
                    tvTag.setCompoundDrawablePadding(sizeCup / 3);
                    tvTag.setCompoundDrawables(drawableCup, null, null, null);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_red);
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_2));
                    if ((shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())) ||
                            (shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()))) {
                        tvTag.setVisibility(View.VISIBLE);
                    } else {
                        tvTag.setVisibility(View.GONE);
                    }
                    break;
                case "4":
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    // Type 4 here takes the goods topic icon, pink background and first tag colour
                    // instead of the ladder price look used by the first bind method.
                    Drawable drawableTopic = context.getResources().getDrawable(R.drawable.goodstopic_icon);//长度和高度固定12dp
                    int sizeTopic = CommonUtil.Dp2Px(context, 12);
                    drawableTopic.setBounds(0, 0, sizeTopic, sizeTopic);
                    tvTag.setCompoundDrawablePadding(sizeTopic / 3);
                    tvTag.setCompoundDrawables(drawableTopic, null, null, null);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_pink);
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_1));
                    // Set to GONE and then overwritten by the check below, so only that check
                    // decides the final visibility.
                    tvTag.setVisibility(View.GONE);
                    if ((shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())) ||
                            (shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()))) {
                        tvTag.setVisibility(View.VISIBLE);
                    } else {
                        tvTag.setVisibility(View.GONE);
                    }
                    break;
                case "5":
                    llTag.setVisibility(!TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()) && shortVideoBean.getIsShop() == 1 ?
                            View.VISIBLE : View.GONE);
                    llRetail.setVisibility(View.GONE);
                    Drawable drawablePrice1 = context.getResources().getDrawable(R.drawable.ladder_price);//长度和高度固定12dp
                    int sizePrice1 = CommonUtil.Dp2Px(context, 12);
                    drawablePrice1.setBounds(0, 0, sizePrice1, sizePrice1);
                    tvTag.setCompoundDrawablePadding(sizePrice1 / 3);
                    tvTag.setCompoundDrawables(drawablePrice1, null, null, null);
                    tvTag.setBackgroundResource(R.drawable.short_video_tag_orange);
                    tvTag.setText(TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())
                            ? shortVideoBean.getInfos().getTitle() : shortVideoBean.getInfos().getDescription());
                    tvTag.setTextColor(context.getResources().getColor(R.color.short_video_tag_3));
                    // Type 5 keeps the ladder price icon on orange and applies the same isShop and
                    // non-empty text rule as types 2 to 4.
                    if ((shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getDescription())) ||
                            (shortVideoBean.getIsShop() == 1 && !TextUtils.isEmpty(shortVideoBean.getInfos().getTitle()))) {
                        tvTag.setVisibility(View.VISIBLE);
                    } else {
                        tvTag.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // Unknown types hide both panels, as in the first bind method.
                    llTag.setVisibility(View.GONE);
                    llRetail.setVisibility(View.GONE);
                    break;
            }
        } else {
            llTag.setVisibility(View.GONE);
            llRetail.setVisibility(View.GONE);
        }

        // Reads columnId and the list from the fields at tap time; position, context, isScreen,
        // moduleId and currentPage are the captured bind arguments.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShortVideoStaggerUnevenHolder.this.shortVideoBeanList != null
                        && ShortVideoStaggerUnevenHolder.this.shortVideoBeanList.size() > position) {
                    GotoActivityHelper.gotoShortVideoSlidePlayActivityNew(context, ShortVideoStaggerUnevenHolder.this.shortVideoBeanList, position, ShortVideoStaggerUnevenHolder.this.columnId, isScreen, moduleId, currentPage);
                }
            }
        });
    }
}
