/*
 * Compound view that inflates a grid layout into itself and shows a list of ChannelBean entries in
 * a RecyclerView. Callers must call init with column and row counts before setComnChnData, because
 * init creates the adapter and attaches the grid layout manager that setComnChnData uses.
 * setComnChnData sizes the RecyclerView to rows times item height and hands the list to the inner
 * adapter, which copies it. The style field is read at bind and click time: 2 means shop
 * categories, 3 means menu items, and any other value means channels. It picks the item layout,
 * how the image is loaded and where a click leads, so style and the auto-hide flag should be set
 * before data is bound.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.MenuBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.ShopCategoryBean;
import com.elnenix.yangfan.ui.activity.SubscribeListActivity;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ColComnChannelView  extends LinearLayout {

    /**
     * Column count used whenever init receives zero or a negative value.
     */
    private static final int DEF_GRID_COLUMN_CNT = 5;
    private static final int DEF_GRID_LINE_CNT = 3;

    private Context mContext;
    /**
     * -1 selects the default channel behaviour; only 1, 2 and 3 change behaviour in the adapter.
     */
    private int style = -1;
    private View itemView;
    private RecyclerView mRecyclerView;
    private ComnChnListAdapter mListAdapter;

    /**
     * Zero or negative means not specified: columns fall back to the default, and rows are
     * computed from the list size.
     */
    private int column_cnt = 0;
    private int line_cnt = 0;
    private List<ChannelBean> comnChnList = null;
    private int startIdx = 0;
    /**
     * Used only for click tracking in style 3, where moduleEntity is preferred over moduleId when
     * it is non-null.
     */
    private String moduleId = "";
    private ModuleEntity moduleEntity = null;

    /**
     * When true, entries with an empty name hide their title and get a wider, flatter logo.
     */
    private boolean isAutoHideTitleView = false;



    public boolean isAutoHideTitleView() {
        return isAutoHideTitleView;
    }

    public void setAutoHideTitleView(boolean autoHideTitleView) {
        isAutoHideTitleView = autoHideTitleView;
    }

    public ColComnChannelView(Context context) {
        super(context);
        creatView(context);
    }

    public ColComnChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        creatView(context);
    }

    public ColComnChannelView(Context context, AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        creatView(context);
    }


    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public ModuleEntity getModuleEntity() {
        return moduleEntity;
    }

    public void setModuleEntity(ModuleEntity moduleEntity) {
        this.moduleEntity = moduleEntity;
    }

    public void setStyle(int style) {
        this.style = style;
    }


    private void creatView(Context context) {
        mContext = context;
        // With this view passed as the root, inflate attaches the layout and returns this view, so
        // itemView is the view itself.
        itemView = inflate(context, R.layout.col_comn_chn_view, this);
    }

    public View getContentView()
    {
        return itemView;
    }

    /**
     * Calling init again builds a new adapter and layout manager, dropping whatever data the old
     * adapter held.
     */
    public void init(final  int column_cnt,final int line_cnt){
        this.column_cnt = column_cnt;
        this.line_cnt = line_cnt;
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.chn_grid);
        mListAdapter = new ComnChnListAdapter();
        // For example, init(0, 0) gives a 5-column grid with the row count derived from the data.
        WrapContentGridLayoutManager gridlayoutmanager = new WrapContentGridLayoutManager(mContext,
                column_cnt <= 0 ? DEF_GRID_COLUMN_CNT : column_cnt);
        mRecyclerView.setLayoutManager(gridlayoutmanager);
        // The height is set explicitly in setComnChnData, so adapter changes never need to resize
        // the RecyclerView.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mListAdapter);
    }

    public void setComnChnData(List<ChannelBean> list)
    {
        KLog.i();

        comnChnList = list;
        startIdx = 0;

        // Relies on the RecyclerView having layout params from the inflated XML, because the
        // height is written into them.
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();

        // Height of one grid row; shop categories (style 2) use a taller item dimension.
        int item_height = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_1);
        if(style==2) {
            item_height = mContext.getResources().getDimensionPixelSize(R.dimen.comn_shop_category_view_height);
        }

        int column_cnt_tmp = column_cnt <= 0 ? DEF_GRID_COLUMN_CNT : column_cnt;
        // 未指定行数时按数据条数计算所需行数
        if(line_cnt <= 0)
        {
            if(comnChnList == null){
                params.height = 0;
            }else {
                // Rows are the list size divided by columns, rounded up: 12 items in 5 columns
                // gives 12/5 = 2 with remainder 2, so 3 rows and a height of 3 × item height. An
                // empty list gives 0 rows and a height of 0.
                int divide = comnChnList.size() / column_cnt_tmp;
                if(comnChnList.size() % column_cnt_tmp > 0)
                    divide ++;
                params.height = item_height * divide;
            }
        }else{
            // A fixed row count gives a fixed height, whatever the list size.
            params.height = item_height * line_cnt;
        }

        mRecyclerView.setLayoutParams(params);
        // The adapter copies the entries into its own list, so later changes to the caller's list
        // are not shown until setComnChnData is called again.
        mListAdapter.setViewChnList(comnChnList);
    }


    /**
     * Both item layouts, the channel item and the shop category item, must contain these three
     * ids, because the holder is shared by both.
     */
    public static class ChnViewHolder extends RecyclerView.ViewHolder {
        View itemLL;
        ImageView chnLogoIv;
        TextView channelNameTv;

        ChnViewHolder(View itemView) {
            super(itemView);
            itemLL = itemView.findViewById(R.id.item_ll);
            chnLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
            channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        }

    }


    private class ComnChnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Adapter-owned copy of the data; every position and the item count are read from it,
         * never from comnChnList.
         */
        private List<ChannelBean> viewChnList = new CopyOnWriteArrayList<ChannelBean>();

        void setViewChnList(List<ChannelBean> chnList) {
            // Clear, refill and notify run as one step under the adapter's lock; a null list
            // leaves the grid empty.
            synchronized (this) {
                viewChnList.clear();
                if (chnList != null) {
                    viewChnList.addAll(chnList);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            View view;
            // The item layout is chosen from style when the holder is created, and there is only
            // one view type.
            if(style == 2) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comn_shop_category_item, parent, false);
            }else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comn_chn_item, parent, false);
            }
            vh = new ChnViewHolder(view);

            return vh;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChnViewHolder viewHolder = (ChnViewHolder) holder;
            final ChannelBean bean = viewChnList.get(position);
            if (bean == null)
                return;

            // Titles are shown only for styles 2 and 3; other styles show the logo alone unless
            // changed below.
            if(style == 3||style == 2) {
                viewHolder.channelNameTv.setVisibility(View.VISIBLE);
            }else{
                viewHolder.channelNameTv.setVisibility(View.GONE);
            }
            viewHolder.channelNameTv.setText(bean.getName());

            if(isAutoHideTitleView()){
                if(TextUtils.isEmpty(bean.getName())) {
                    viewHolder.channelNameTv.setVisibility(GONE);
                    ViewGroup.LayoutParams chnLogoIvLp = viewHolder.chnLogoIv.getLayoutParams();
                    // Only a square logo is reshaped, to 54 × 33 dp. Because the result is no
                    // longer square, a recycled holder is not reshaped a second time.
                    if(chnLogoIvLp!=null && chnLogoIvLp.width == chnLogoIvLp.height){
                        chnLogoIvLp.width = CommonUtil.Dp2Px(getContext(), 54);
                        chnLogoIvLp.height = CommonUtil.Dp2Px(getContext(), 33);
                        viewHolder.chnLogoIv.setLayoutParams(chnLogoIvLp);
                    }
                }

            }

            // bean.getName() must be non-null here, since equals is called on it. The add-more
            // entry and the "更多" entry get a local drawable instead of a network image.
            if(bean.getName().equals(getResources().getString(R.string.add_more_channle)) || "更多".equals(bean.getName())) {
                viewHolder.chnLogoIv.setImageResource(R.drawable.channel_add_nor);
            }else {

                // A failure while starting an image load is logged and the item keeps whatever
                // image it had.
                try {
                    if (style == 3) {
                        // Style 3 loads the icon URL unchanged; the other styles request an image
                        // resized to the channel logo width, and only the default style shows a
                        // placeholder while loading.
                        Glide.with(AppApplication.getApp().getApplicationContext()).load(bean.getHostUserIcon())
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .crossFade()
                                .error(R.drawable.home_service_default)
                                .into(viewHolder.chnLogoIv);

                    } else if (style == 2) {
                        Glide.with(AppApplication.getApp().getApplicationContext())
                                .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getHostUserIcon(), mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size)))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .crossFade()
                                .error(R.drawable.home_service_default)
                                .into(viewHolder.chnLogoIv);
                    } else {
                        Glide.with(AppApplication.getApp().getApplicationContext())
                                .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getHostUserIcon(), mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size)))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .crossFade()
                                .placeholder(R.drawable.channel_logo_default)
                                .error(R.drawable.channel_logo_default)
                                .into(viewHolder.chnLogoIv);
                    }

                }catch (Exception e){
                    KLog.e(e);
                }

            }

            // Each bind installs a new click listener that captures this position's bean, so a
            // recycled holder acts on its current entry.
            viewHolder.itemLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (style == 3) {

                        // Style 3 entries must carry a MenuBean as extra data; the cast throws
                        // otherwise.
                        MenuBean menuBean = (MenuBean) bean.getExtData();
                        GotoActivityHelper.doLinkMsgRedirect(v.getContext(), menuBean.getActionType(), menuBean.getActionUrl(),
                                menuBean.getContentId(), menuBean.getChannelId(), menuBean.getChannelName(), "",
                                new ShareDataBean(menuBean.getShareTitle(), menuBean.getShareContent(), menuBean.getShareUrl(),
                                        menuBean.getShareImg(), menuBean.getShareBigImg(), menuBean.getChannelId(),
                                        menuBean.getContentId()), menuBean.getTitle());

                        // Click tracking prefers the module entity and falls back to the module id
                        // string when no entity was set.
                        if(getModuleEntity()!=null){
                            CollectBehaviorManager.getInstance().collectClickModuleAction(getModuleEntity(),menuBean.getId(), menuBean.getTitle(), menuBean.getActionType());
                        }else {
                            CollectBehaviorManager.getInstance().collectClickModuleAction(getModuleId(), menuBean.getId(), menuBean.getTitle(), menuBean.getActionType());

                        }
                    } else if (style == 2) {
                        // For shop categories, the "更多" entry opens the full category list; every
                        // other entry must carry a ShopCategoryBean.
                        if("更多".equals(bean.getName())){
                            GotoActivityHelper.gotoMoreShopCategoryActivity(v.getContext());
                        }else {
                            ShopCategoryBean shopCategoryBean = (ShopCategoryBean) bean.getExtData();
                            // The share image is passed for both the small and the large share
                            // image slots.
                            GotoActivityHelper.doLinkMsgRedirect(v.getContext(), shopCategoryBean.getActionType(), shopCategoryBean.getActionUrl(),
                                    shopCategoryBean.getContentId(), shopCategoryBean.getChannelId(), shopCategoryBean.getChannelName(), "",
                                    new ShareDataBean(shopCategoryBean.getShareTitle(), shopCategoryBean.getShareContent(), shopCategoryBean.getShareUrl(),
                                            shopCategoryBean.getShareImg(), shopCategoryBean.getShareImg(),
                                            shopCategoryBean.getChannelId(),
                                            shopCategoryBean.getContentId()));
                        }

                    } else {
                        // Matched against the same string resource used when binding the image;
                        // every other channel opens its detail page by id.
                        if (bean.getName().equals(getResources().getString(R.string.add_more_channle))) {
                            BizSubscribeMore.startActivity(mContext);
                        } else {

                            GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), bean.getId());
                        }

                    }

                }
            });

            viewHolder.itemLL.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only style 1 reacts, and never for the "添加频道" entry. Returning false leaves
                    // the long press unconsumed when nothing opened, so releasing can still fire the click listener.
                    if (style == 1) {
                        if (!"添加频道".equals(bean.getName())) {
                            Intent intent = new Intent(mContext, SubscribeListActivity.class);
                            mContext.startActivity(intent);
                            return true;
                        }
                    }
                    return false;
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own copy, so it is 0 until setComnChnData has been called with
            // a non-empty list.
            return viewChnList.size();
        }

    }

}
