/*
 * Shows a channel's menu entries as a four-column grid of icon-and-label cells and opens a service
 * page when one is tapped. Every constructor calls createView, which inflates the layout into this
 * view and connects a RecyclerView to the inner adapter; setMenuData then supplies the items. The
 * tap handler reads channelId, the list last passed to setMenuData and, when a ServiceView was
 * set, its current detail bean, so those setters should run before the user can tap.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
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
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuView extends LinearLayout {
    private String channelName;
    private String channelId;
    /**
     * Optional; when it is null, taps still navigate but pass a null detail bean.
     */
    private ServiceView mServiceView;

    public void setServiceView(ServiceView serviceView){
        this.mServiceView = serviceView;
    }

    public MenuView(Context context) {
        super(context);
        createView(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private View contentView;
    private RecyclerView mRecycer = null;
    private MenuListAdapter adapter  = null;
    private Context mContext;
    private static final int GRID_DISP_CNT = 8;
    private static final int GRID_COLUMN_CNT = 4;
    /**
     * Rows per page: 8 / 4 = 2.
     */
    private static final int GRID_LINE_CNT = GRID_DISP_CNT / GRID_COLUMN_CNT;
    public void createView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout as a child, so contentView is this
        // MenuView and the lookup below searches the inflated tree.
        contentView = inflate(context, R.layout.menu_pager_item, this);
        mRecycer = (RecyclerView) contentView.findViewById(R.id.menu_grid);
        adapter = new MenuListAdapter();
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mContext,GRID_COLUMN_CNT);
        mRecycer.setLayoutManager(manager);
        // Declares that the RecyclerView's own size does not depend on its contents, so item
        // changes do not force a full relayout.
        mRecycer.setHasFixedSize(true);
        mRecycer.setAdapter(adapter);

    }

    private List<ChannelMenuBean> menus = new ArrayList<>();
    public void setMenuData(List<ChannelMenuBean> menu) {
        // Keeps the caller's list reference itself, because the click handler reads entries from
        // it by position; the adapter gets its own copy.
        this.menus = menu;
        adapter.setMenuList(menu);

    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter's own copy: setMenuList replaces its contents, so later edits to the
         * caller's list do not show until the next call.
         */
        private List<ChannelMenuBean> menuBeans = new CopyOnWriteArrayList<>();

        void setMenuList(List<ChannelMenuBean> menuBeans) {
            synchronized (this) {
                this.menuBeans.clear();
                // A null list leaves the grid empty instead of failing.
                if (menuBeans != null) {
                    this.menuBeans.addAll(menuBeans);
                }
                // Rebinds every cell, since the whole list may have changed.
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentLayout = LayoutInflater.from(mContext).inflate(R.layout.service_item, parent, false);
            return new MenuHolder(contentLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MenuHolder menuHolder = (MenuHolder)holder;
            ChannelMenuBean menuBean = menuBeans.get(position);
            // Glide loads the icon asynchronously and shows the default service drawable if
            // loading fails; RESULT caches the transformed image on disk rather than the source.
            Glide.with(mContext).load(menuBean.getIcon())
                .error(R.drawable.home_service_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade().
                    centerCrop()
                    .into(menuHolder.icon);

            menuHolder.txt.setText(menuBean.getMenuName());

            // The listener is replaced on each bind, so a recycled holder acts for the position it
            // currently shows.
            menuHolder.service.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelDetailBean detailBean = null;
                    if(mServiceView!=null){
                         detailBean = mServiceView.getDetailBean();

                        if(detailBean!=null){
                            KLog.d("detailBean id:"+detailBean.getId());
                        }else {
                            KLog.d("detailBean id : null");
                        }
                    }else {
                        KLog.d("mServiceView:null");
                    }
                    // The position is fixed when the cell is bound, and the entry comes from the
                    // list given to setMenuData; channelId stays null until setChannelId is
                    // called.
                    GotoActivityHelper.skipToServicePage(mContext,channelId,menus.get(position),detailBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuBeans.size();
        }
        private class MenuHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private View service;
            private TextView txt;
            MenuHolder(View view) {
                super(view);
                service= view.findViewById(R.id.service);
                icon = (ImageView) view.findViewById(R.id.icon);
                txt = (TextView) view.findViewById(R.id.txt);
            }
        }
    }

}
