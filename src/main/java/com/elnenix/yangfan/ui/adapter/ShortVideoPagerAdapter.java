/*
 * Shows short-video goods as pages in a looping ViewPager, one page per ShortVideoGoodsBean, each
 * with an image, a title and a price line. setList swaps in the data, refreshes the pager and
 * moves it to item 1. getView inflates or reuses a page view, and loadData fills it. loadData also
 * picks which text goes on the price line from the bean's type, and sets a click action that opens
 * either a mini program (after a confirm dialog) or a web page. Page selection from the base class
 * and the single-item refresh both go through doSelectPage.
 */
package com.elnenix.yangfan.ui.adapter;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.entity.ShortVideoGoodsBean;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseLoopPagerAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPagerAdapter extends BaseLoopPagerAdapter {
    /**
     * Never null after setList, because null is replaced with an empty list; a non-null list is
     * kept as the same reference.
     */
    private List<ShortVideoGoodsBean> mList = new ArrayList<>();
    /**
     * Device width (the x of CommonUtil.getDeviceSize), read once in the constructor from the
     * application context.
     */
    private int picWidth = 0;

    public ShortVideoPagerAdapter(ViewPager viewPager) {
        super(viewPager);
        Point point = CommonUtil.getDeviceSize(AppApplication.getApp().getApplicationContext());
        picWidth = point.x;
    }

    /**
     * Refresh comes before setCurrentItem so the pager already knows the new item count when the
     * current item is set.
     */
    public void setList(List<ShortVideoGoodsBean> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // With exactly one item, doSelectPage(0) runs on every refresh; with any other count it
        // runs only through onPageItemSelected.
        if (mList.size() == 1) {
            doSelectPage(0);
        }
    }

    @Override
    public int getPagerCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside mList, as List.get does; callers must pass a valid data
        // index.
        return mList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        KLog.d("miaolk " + "position ：" + position);
        // A position past the end of the data returns the given view unchanged, which may be null,
        // and binds nothing.
        if (mList.size() <= position) {
            return view;
        }
        ViewHolder viewHolder;
        // A new page view is inflated only when none is offered for reuse; its ViewHolder is
        // stored as the view's tag so a reused view skips the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_showfild_controller_short_goods, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemRl = view.findViewById(R.id.rl_short_video_goods);
            viewHolder.img = (ImageView) view.findViewById(R.id.iv_good_icon);
            viewHolder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_title);
            viewHolder.tvGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Binding runs on both new and reused views, so every field loadData sets overwrites the
        // previous page's content.
        loadData(viewHolder, mList.get(position));
        return view;
    }

    private void loadData(ViewHolder holder, ShortVideoGoodsBean goodsBean) {
        String pic = goodsBean.getPic();
        String title = goodsBean.getTitle();
        String formatPrice = goodsBean.getFormatPrice();
        ImageProcessHelper.loadLargeImg(holder.img, pic);

        // The price line gets the formatted price first; the type switch below may replace it.
        holder.tvGoodsName.setText(title);
        holder.tvGoodsPrice.setText(formatPrice);

        // The listener is replaced on every bind, so a reused view always acts on the bean it
        // currently shows.
        holder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // need_mini equal to "1" asks for confirmation first and opens the mini program
                // only on "确认"; cancel does nothing because its listener is null. Any other value,
                // including null, opens the bean's url in the web activity.
                if (TextUtils.equals("1", goodsBean.getNeed_mini())) {
                    CommonUtil.showConfirmDialog(v.getContext(), "提示", "即将跳转微信打开小程序，确认？", "确认", "取消", new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            GotoActivityHelper.launchMiniPageNoLogin(v.getContext(), goodsBean.getAppid(), goodsBean.getUrl_mini());
                        }
                    }, null);
                } else {
                    GotoActivityHelper.gotoActionWebAcitivity(v.getContext(), goodsBean.getUrl(), null, false);
                }
            }
        });

        // Surrounding whitespace is trimmed first. For example, type " 3 " with an empty
        // description shows the title on both text lines.
        String type = goodsBean.getType().trim();
        switch (type) {
            case "1":
                holder.tvGoodsName.setVisibility(View.VISIBLE);
                holder.tvGoodsPrice.setVisibility(View.VISIBLE);
                break;
            case "2":
            case "3":
            case "5":
                holder.tvGoodsName.setVisibility(View.VISIBLE);
                holder.tvGoodsPrice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(goodsBean.getDescription())) {
                    holder.tvGoodsPrice.setText(goodsBean.getDescription());
                } else {
                    holder.tvGoodsPrice.setText(goodsBean.getTitle());
                }
                break;
            case "4":
                holder.tvGoodsName.setVisibility(View.VISIBLE);
                holder.tvGoodsPrice.setVisibility(View.VISIBLE);
                holder.tvGoodsPrice.setText(goodsBean.getTitle());
                break;
            // Unknown types keep the formatted price and leave visibility as the reused view last
            // had it.
            default:
                break;
        }
    }

    @Override
    public void onPageItemSelected(int position) {
        doSelectPage(position);
    }

    private void doSelectPage(int position) {
    }

    /**
     * Cached view references for one page, kept in the page view's tag.
     */
    public static class ViewHolder {
        View itemRl;
        ImageView img;
        TextView tvGoodsName;
        TextView tvGoodsPrice;
    }

}
