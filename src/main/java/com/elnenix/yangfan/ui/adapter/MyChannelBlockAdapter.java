/*
 * Turns a list of menu entries into pages of up to ten icon tiles and shows them in a looping view
 * pager, one five-column grid per page, with a row of dot indicators. setFunctionBlockData must
 * run first to fill dataList. showFunctionBlock then switches the adapter into function-block
 * style, rebuilds the dots, marks the first one and refreshes the pager. Page changes reported by
 * the base class reach onPageItemSelected, which moves the activated dot. The inner grid adapter
 * reads the outer style field when a tile is tapped, choosing between a menu action redirect and a
 * channel detail screen.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.elnenix.library.base.BaseLoopPagerAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.MenuBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyChannelBlockAdapter extends BaseLoopPagerAdapter {


    private static final int DEF_GRID_COLUMN_CNT = 5;
    private static final int DEF_GRID_LINE_CNT = 3;
    private static final int DEF_GRID_DISP_CNT = DEF_GRID_COLUMN_CNT * DEF_GRID_LINE_CNT;

    /**
     * One inner list per pager page, each holding at most ten ChannelBean tiles; getPagerCount,
     * getItem and getView index into it by page.
     */
    private List<List<ChannelBean>> dataList;
    private ViewGroup mIndicators;
    private Context mContext;
    /**
     * While style holds this value, tile taps are handled as menu actions rather than channel
     * links.
     */
    public static final int STYLE_FUNCTION_BLOCK = 3; //功能块

    /**
     * Stays -1 until showFunctionBlock runs, so tiles tapped before that open the channel detail
     * screen.
     */
    private int style = -1;
    /**
     * Page count set by setFunctionBlockData as the ceiling of the tile count divided by ten.
     */
    private int pager=0;


    public MyChannelBlockAdapter(ViewPager pager, ViewGroup indicators, Context context) {
        super(pager);
        mIndicators = indicators;
        mContext = context;
        dataList = new ArrayList<>();
        setDelayMillis(12000);
    }

    /**
     * Index of the currently activated dot, or -1 when there is none, so doSelectPage knows
     * whether a previous dot must be deactivated.
     */
    private int mLastPosition = -1;

    /**
     * Recreates one dot per page only when the dot count differs from dataList's size, so a second
     * call with the same page count keeps the existing dots and their state.
     */
    private void initIndicators() {
        int viewCnt = dataList.size();
        if (mIndicators.getChildCount() != viewCnt) {
            mIndicators.setVisibility(View.VISIBLE);
            mIndicators.removeAllViews();
            // The old dots are gone, so the remembered selection is cleared; otherwise
            // doSelectPage would try to deactivate a view at a stale index.
            mLastPosition = -1;
            Resources res = mIndicators.getResources();
            int indicatorWidth = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
            int indicatorHeight = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
            int indicatorMargin = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_margin);
            for (int i = 0; i < viewCnt; i++) {
                ImageView indicator = new ImageView(mIndicators.getContext());
                // The int alpha runs from 0 to 255, so 180 leaves each dot about 70 percent
                // opaque.
                indicator.setAlpha(180);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
                // Only a left margin is set, so indicatorMargin spaces the dots apart and also
                // sits before the first one.
                params.setMargins(indicatorMargin, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                indicator.setLayoutParams(params);
                // The drawable is a selector, so the activated flag set in doSelectPage chooses
                // which of its states is drawn.
                indicator.setImageDrawable(res.getDrawable(getIndicatorResID()));
                mIndicators.addView(indicator);
            }
        }
    }


    /**
     * Uses the gray selector while the app-wide gray style flag is on, otherwise the normal one.
     */
    private int getIndicatorResID() {
        if (AppApplication.getApp().isGrayStyle()) {
            return R.drawable.selector_channelblock_indicator_gray;
        }
        return R.drawable.selector_channelblock_indicator;
    }

    private void doSelectPage(int position) {
        // setActivated exists only from API 11 onward, so on older versions only mLastPosition is
        // updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Resources res = mIndicators.getResources();
            if (mLastPosition > -1) {
                // getChildAt returns null for an index outside the children, so a position past
                // the dot count is skipped instead of failing.
                View lastIndicatior = mIndicators.getChildAt(mLastPosition);
                if (lastIndicatior != null) {
                    lastIndicatior.setActivated(false);
                    ViewGroup.LayoutParams params = lastIndicatior.getLayoutParams();
                    // The previous and current dots both get the same indicator size, so only the
                    // activated state tells them apart.
                    params.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                    params.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                    lastIndicatior.setLayoutParams(params);
                }
            }
            View currentIndicator = mIndicators.getChildAt(position);
            if (currentIndicator != null) {
                currentIndicator.setActivated(true);
                ViewGroup.LayoutParams params = currentIndicator.getLayoutParams();
                params.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                params.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                currentIndicator.setLayoutParams(params);
            }
        }
        // Recorded even when no dot exists at that index, so the next call tries to deactivate
        // that index.
        mLastPosition = position;
    }

    /**
     * Flat list of every tile built from the menu, reused across calls by clearing it instead of
     * allocating a new one.
     */
    private List<ChannelBean> comnChnList;

    public void setFunctionBlockData(List<MenuBean> selectPaketMenuBeanList) {
        // Both lists are emptied first, so each call replaces the previous pages instead of
        // appending to them.
        dataList.clear();

        if (comnChnList != null) {
            comnChnList.clear();
        } else {
            comnChnList = new ArrayList<>();
        }

        if (selectPaketMenuBeanList != null) {
            int cnt = selectPaketMenuBeanList.size();
            for (int i = 0; i < cnt; i++) {
                MenuBean token = selectPaketMenuBeanList.get(i);
                ChannelBean menuToken = new ChannelBean();
                menuToken.setHostUserIcon(token.getIcon());
                menuToken.setName(token.getTitle());
                // Ids are positional only ("function_block0", "function_block1", and so on); the
                // menu entry itself travels in extData for the click handler.
                menuToken.setId("function_block"+i);
                menuToken.setExtData(token);
                comnChnList.add(menuToken);
            }
        }
        int total_cnt = comnChnList.size();

        // Ceiling division by ten: 23 tiles gives 23 % 10 = 3, so pager = 2 + 1 = 3; 20 tiles
        // gives exactly 2; an empty or null menu list gives 0 pages.
        if(total_cnt % 10 ==0){
            pager = (total_cnt / 10);
        }else{
            pager = (total_cnt / 10) + 1;
        }
        for (int page = 0; page < pager; page++) {
            List<ChannelBean> list = new ArrayList<>();
            // Page p covers indexes p*10 to p*10+9, clipped at the list end; with 23 tiles, page 2
            // holds indexes 20 to 22.
            int start = page * 10;
            int end = start + 10;
            if (end > comnChnList.size())
                end = comnChnList.size();
            for (int j = start; j < end; j++) {
                list.add(comnChnList.get(j));
            }
            dataList.add(list);
        }
    }


    /**
     * Needs setFunctionBlockData to have filled dataList first, because the dots are built from
     * its size. The steps run in order: set the style, build the dots, activate the first dot,
     * refresh the pager, and move the pager to item 1.
     */
    public void showFunctionBlock() {
        style = STYLE_FUNCTION_BLOCK;
        initIndicators();
        doSelectPage(0);
        notifyDataSetChanged();
        mViewPager.setCurrentItem(1);

    }


    @Override
    public int getPagerCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return dataList.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.col_comn_chn_view, parent, false);
            holder = new ViewHolder();
            holder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.chn_grid);
            ComnChnListAdapter adapter = new ComnChnListAdapter();
            // Runs before setAdapter, so the grid adapter already holds its tiles when the
            // RecyclerView first asks for the item count.
            setComnChnData(holder.mRecyclerView, dataList.get(position), adapter);
            WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 5);
            holder.mRecyclerView.setLayoutManager(layoutManager);
            holder.mRecyclerView.setHasFixedSize(true);
            holder.mRecyclerView.setAdapter(adapter);
            convertView.setTag(holder);
        }
        if (dataList.size() <= position) {
            return convertView;
        }
        return convertView;
    }

    @Override
    public void onPageItemSelected(int position) {
        doSelectPage(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // With a single page, the dot is selected here directly, so a one-page block still shows
        // an activated dot after a refresh.
        if (dataList.size() == 1) {
            doSelectPage(0);
        }
    }

    /**
     * Fixes the grid height at twice the one-row dimension, which matches the two rows that ten
     * tiles make in five columns. It then copies the page's tiles into the given grid adapter.
     */
    public void setComnChnData(RecyclerView recyclerView, List<ChannelBean> channelBeans, ComnChnListAdapter colAdapter) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_1);
        height = height * 2;
        params.height = height;
        recyclerView.setLayoutParams(params);
        colAdapter.setViewChnList(channelBeans);
    }


    public static class ViewHolder {
        private RecyclerView mRecyclerView;
    }

    /**
     * Non-static inner class, so each tile's click handler can read the outer adapter's current
     * style.
     */
    public class ComnChnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Copy-on-write list, so reads during binding see a consistent snapshot while
         * setViewChnList replaces the contents.
         */
        private List<ChannelBean> viewChnList = new CopyOnWriteArrayList<>();


        /**
         * Clears the list and then copies in the given tiles under the adapter's lock; a null list
         * leaves the grid empty. It does not notify the RecyclerView itself.
         */
        void setViewChnList(List<ChannelBean> channelList) {
            synchronized (this) {
                viewChnList.clear();
                if (channelList != null) {
                    viewChnList.addAll(channelList);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 填充视图索引
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comn_chn_item, parent, false);
            return new ChnViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChnViewHolder chnViewHolder = (ChnViewHolder) holder;
            final ChannelBean bean = viewChnList.get(position);
            // A null tile skips binding, so the holder keeps whatever it showed before it was
            // recycled.
            if (bean == null) {
                return;
            }
            chnViewHolder.channelNameTv.setVisibility(View.VISIBLE);
            chnViewHolder.channelNameTv.setText(bean.getName());
            // Loads through the application context, so the request is not tied to an activity's
            // lifecycle. The icon URL is resized to the tile icon width, fetched at low priority,
            // cached on disk as the transformed result, and replaced by the default service image
            // on error.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getHostUserIcon(), mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size)))
                    .priority(Priority.LOW)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.home_service_default)
                    .dontAnimate()
                    .into(chnViewHolder.chnLogoIv);

            chnViewHolder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // style is read at the moment of the tap, not when the tile was bound.
                    if (style == STYLE_FUNCTION_BLOCK) {
                        // Only tiles built by setFunctionBlockData carry a MenuBean in extData.
                        // The redirect gets the menu's action type, URL, ids and names, plus a
                        // share bundle made from its share fields.
                        MenuBean menuBean = (MenuBean) bean.getExtData();
                        GotoActivityHelper.doLinkMsgRedirect(v.getContext(), menuBean.getActionType(), menuBean.getActionUrl(), menuBean.getContentId(), menuBean.getChannelId(), menuBean.getChannelName(),"",
                            new ShareDataBean(menuBean.getShareTitle(),menuBean.getShareContent(),menuBean.getShareUrl(),menuBean.getShareImg(),menuBean.getShareBigImg(),menuBean.getChannelId(),menuBean.getContentId()),menuBean.getTitle());
                    } else {
                        // Outside function-block style, the tile's id is passed on as the channel
                        // id for the detail screen.
                        GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), bean.getId());
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return viewChnList.size();
        }

    }

    /**
     * Finds the tile's click area, logo and name views once, at creation, so binding needs no
     * repeated lookups.
     */
    public static class ChnViewHolder extends RecyclerView.ViewHolder {
        ImageView chnLogoIv;
        TextView channelNameTv;
        View itemLL;

        ChnViewHolder(View root) {
            super(root);
            itemLL = root.findViewById(R.id.item_ll);
            chnLogoIv = (ImageView) root.findViewById(R.id.channel_logo_iv);
            channelNameTv = (TextView) root.findViewById(R.id.channel_name_tv);
        }
    }

}
