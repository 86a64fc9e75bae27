/*
 * Lays out a channel's menu entries in one of four inflated containers, chosen by how many menus
 * there are. Each entry is an icon loaded with Glide and a name. setChannelId and
 * setChannelDetailBean only store values. setData stores the list and renders at once. One to four
 * menus fill fixed slots whose click listeners pass the tapped menu, channel id and detail bean to
 * GotoActivityHelper.skipToServicePage. Five or more go to a ViewPager driven by a new
 * MenuDataAdapter, which receives the channel id, this view and the list. Channel id and bean
 * should therefore be set before setData.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.ui.adapter.MenuDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道里面的菜单视图
 */
public class ServiceView extends LinearLayout {

    /**
     * Sibling containers from service_layout. Every render path hides the others, so at most one
     * is visible.
     */
    private View service_2_view;
    private View service_3_view;
    private View service_4_view;
    private View service_multi_view;
    private Context mContext;
    /**
     * Starts empty. setData may replace it with null or any list, and showServiceView treats null
     * like empty.
     */
    private List<ChannelMenuBean> menus = new ArrayList<ChannelMenuBean>();
    private ViewPager view_pager;
    private MenuDataAdapter menuDataAdapter;
    private String channelId;
    private ChannelDetailBean detailBean;

    public ServiceView(Context context) {
        super(context);
        createView(context);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public ServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context);
    }

    private void createView(Context context) {
        mContext = context;
        // Passing this as root attaches the layout to this LinearLayout, so the lookups below
        // search the attached hierarchy.
        View view = inflate(context, R.layout.service_layout, this);
        service_2_view = view.findViewById(R.id.service_2_view);
        service_3_view = view.findViewById(R.id.service_3_view);
        service_4_view = view.findViewById(R.id.service_4_view);
        service_multi_view = view.findViewById(R.id.service_multi_view);
    }

    /**
     * The fixed-slot listeners read this field when tapped, while the pager path copies it into
     * the adapter only when it is built.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Only stored and logged. The fixed-slot listeners pass it along when tapped, and
     * getDetailBean exposes it.
     */
    public void setChannelDetailBean(ChannelDetailBean detailBean) {
        this.detailBean = detailBean;
        if(detailBean == null) {
            KLog.d("detailBean:null");
        } else {
            KLog.d("detailBean:" + this.detailBean.getId());
        }
    }

    public ChannelDetailBean getDetailBean() {
        return detailBean;
    }

    /**
     * Keeps the caller's list reference and re-renders at once, so any earlier layout and its
     * listeners are replaced.
     */
    public void setData(List<ChannelMenuBean> menus) {
        this.menus = menus;
        showServiceView();
    }

    /**
     * Sizes map to layouts: 0 or null hides everything, 1 and 2 use the two-slot container, 3 and
     * 4 use their own containers, and 5 or more use the paged menu.
     */
    public void showServiceView() {
        if (menus == null || menus.size() == 0) {
            initEmptyView();
        } else if (menus.size() == 1 || menus.size() == 2) {
            initService_2();
        } else if (menus.size() == 3) {
            initService_3();
        } else if (menus.size() == 4) {
            initService_4();
        } else {
            initServiceMulti();
        }
    }

    /**
     * All four containers are hidden.
     */
    private void initEmptyView() {
        service_2_view.setVisibility(View.GONE);
        service_3_view.setVisibility(View.GONE);
        service_4_view.setVisibility(View.GONE);
        service_multi_view.setVisibility(View.GONE);
    }

    /**
     * Rebuilt on every call: each render creates a new adapter and attaches it to the pager,
     * replacing the previous one.
     */
    private void initServiceMulti() {
        service_2_view.setVisibility(View.GONE);
        service_3_view.setVisibility(View.GONE);
        service_4_view.setVisibility(View.GONE);
        service_multi_view.setVisibility(VISIBLE);

        // The pager and its indicator row are looked up inside the multi container.
        view_pager = (ViewPager) service_multi_view.findViewById(R.id.view_pager_4);
        LinearLayout indicatorLayout = (LinearLayout) service_multi_view.findViewById(R.id.indicator);
        menuDataAdapter = new MenuDataAdapter(view_pager, indicatorLayout, mContext);
        view_pager.setAdapter(menuDataAdapter);
        // The adapter gets the channel id current at this moment, so a later setChannelId does not
        // reach it through this call.
        menuDataAdapter.setChannelId(channelId);
        menuDataAdapter.setServiceView(this);
        if(detailBean == null) {
            KLog.d("detailBean:null");
        } else {
            KLog.d("detailBean:" + detailBean.getId());
        }
        // The adapter receives the list first and then renders its pages from it.
        menuDataAdapter.setData(this.menus);
        menuDataAdapter.showMenuView();
    }

    /**
     * The same ids (service_1, icon_1, txt_1 and so on) appear in several containers. Each lookup
     * is scoped to service_4_view so it finds this container's slots.
     */
    private void initService_4() {
        service_2_view.setVisibility(View.GONE);
        service_3_view.setVisibility(View.GONE);
        service_4_view.setVisibility(VISIBLE);
        service_multi_view.setVisibility(View.GONE);
        View service_1 = service_4_view.findViewById(R.id.service_1);
        View service_2 = service_4_view.findViewById(R.id.service_2);
        View service_3 = service_4_view.findViewById(R.id.service_3);
        View service_4 = service_4_view.findViewById(R.id.service_4);
        ImageView icon_1 = (ImageView) service_4_view.findViewById(R.id.icon_1);
        ImageView icon_2 = (ImageView) service_4_view.findViewById(R.id.icon_2);
        ImageView icon_3 = (ImageView) service_4_view.findViewById(R.id.icon_3);
        ImageView icon_4 = (ImageView) service_4_view.findViewById(R.id.icon_4);
        TextView txt_1 = (TextView) service_4_view.findViewById(R.id.txt_1);
        TextView txt_2 = (TextView) service_4_view.findViewById(R.id.txt_2);
        TextView txt_3 = (TextView) service_4_view.findViewById(R.id.txt_3);
        TextView txt_4 = (TextView) service_4_view.findViewById(R.id.txt_4);

        // Each listener takes a fixed index and reads menus, channelId and detailBean at tap time.
        // Slot n opens menus.get(n-1).
        service_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(0), detailBean);
            }
        });

        service_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(1), detailBean);
            }
        });

        service_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(2), detailBean);
            }
        });

        service_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(3), detailBean);
            }
        });

        // Loading through the application context ties the request to the app rather than the host
        // screen. A failed load shows home_service_default, and the image is center-cropped with a
        // cross-fade.
        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(0).getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(icon_1);

        txt_1.setText(this.menus.get(0).getMenuName());

        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(1).getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(icon_2);

        txt_2.setText(this.menus.get(1).getMenuName());

        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(2).getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(icon_3);

        txt_3.setText(this.menus.get(2).getMenuName());

        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(3).getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(icon_4);

        txt_4.setText(this.menus.get(3).getMenuName());
    }

    /**
     * Mirrors the four-slot path with three fixed slots inside service_3_view.
     */
    private void initService_3() {
        service_2_view.setVisibility(View.GONE);
        service_3_view.setVisibility(VISIBLE);
        service_4_view.setVisibility(View.GONE);
        service_multi_view.setVisibility(View.GONE);
        View service_1 = service_3_view.findViewById(R.id.service_1);
        View service_2 = service_3_view.findViewById(R.id.service_2);
        View service_3 = service_3_view.findViewById(R.id.service_3);
        ImageView icon_1 = (ImageView) service_3_view.findViewById(R.id.icon_1);
        ImageView icon_2 = (ImageView) service_3_view.findViewById(R.id.icon_2);
        ImageView icon_3 = (ImageView) service_3_view.findViewById(R.id.icon_3);
        TextView txt_1 = (TextView) service_3_view.findViewById(R.id.txt_1);
        TextView txt_2 = (TextView) service_3_view.findViewById(R.id.txt_2);
        TextView txt_3 = (TextView) service_3_view.findViewById(R.id.txt_3);

        service_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(0), detailBean);
            }
        });

        service_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(1), detailBean);
            }
        });

        service_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(2), detailBean);
            }
        });

        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(0).getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(icon_1);

        txt_1.setText(this.menus.get(0).getMenuName());

        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(1).getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(icon_2);

        txt_2.setText(this.menus.get(1).getMenuName());

        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(2).getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .centerCrop()
                .into(icon_3);

        txt_3.setText(this.menus.get(2).getMenuName());
    }

    /**
     * Handles one or two menus. The first slot is always filled; the second is wired only when a
     * second menu exists.
     */
    private void initService_2() {
        service_2_view.setVisibility(View.VISIBLE);
        service_3_view.setVisibility(View.GONE);
        service_4_view.setVisibility(View.GONE);
        service_multi_view.setVisibility(View.GONE);

        View service_1 = service_2_view.findViewById(R.id.service_1);
        View service_2 = service_2_view.findViewById(R.id.service_2);
        ImageView icon_1 = (ImageView) service_2_view.findViewById(R.id.icon_1);
        TextView txt_1 = (TextView) service_2_view.findViewById(R.id.txt_1);

        service_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(0), detailBean);
            }
        });

        // Unlike the three- and four-slot paths, these icons are requested at 60x60 and shown
        // without animation.
        Glide.with(mContext.getApplicationContext())
                .load(this.menus.get(0).getIcon())
                .override(60,60)
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .dontAnimate()
                .into(icon_1);

        txt_1.setText(this.menus.get(0).getMenuName());
        KLog.d("service 1 -- icon:" + this.menus.get(0).getIcon() + ",name:" + this.menus.get(0).getMenuName());
        // With one menu, the second slot is INVISIBLE instead of GONE, so it keeps its space and
        // the first slot keeps its position. That slot gets no icon, text or listener in this
        // case.
        if (menus.size() == 1) {
            service_1.setVisibility(View.VISIBLE);
            service_2.setVisibility(View.INVISIBLE);
        } else {
            service_1.setVisibility(View.VISIBLE);
            service_2.setVisibility(View.VISIBLE);

            // The second slot's views are looked up and wired only in this branch, where menus has
            // at least 2 entries.
            ImageView icon_2 = (ImageView) service_2_view.findViewById(R.id.icon_2);
            TextView txt_2 = (TextView) service_2_view.findViewById(R.id.txt_2);
            service_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(1), detailBean);
                }
            });

            Glide.with(mContext.getApplicationContext())
                    .load(this.menus.get(1).getIcon())
                    .override(60,60)
                    .error(R.drawable.home_service_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .centerCrop()
                    .dontAnimate()
                    .into(icon_2);

            txt_2.setText(this.menus.get(1).getMenuName());
            KLog.d("service 2 -- icon:" + this.menus.get(1).getIcon() + ",name:" + this.menus.get(1).getMenuName());
        }
    }

}
