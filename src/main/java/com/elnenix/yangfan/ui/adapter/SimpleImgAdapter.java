/*
 * Binds a list of MenuBean entries to icon-and-title cells in a RecyclerView. The gridShow flag
 * passed to the constructor picks one of two item layouts for every cell. Each bind loads the icon
 * with Glide, sets the title's line limit and attaches a click handler. On click, the handler
 * redirects through GotoActivityHelper.doLinkMsgRedirect, then tells the optional
 * ItemClickListener, then records the click with CollectBehaviorManager. The setters for the line
 * limit, listener and module do not refresh the list. The line limit applies from the next bind,
 * while the listener and module fields are read when a click happens.
 */
package com.elnenix.yangfan.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.MenuBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only in onCreateViewHolder, so changing it later would not affect holders that already
     * exist.
     */
    private boolean gridShow = false;
    private boolean supportTwoLineTxt = false;//是否支持两行文字
    private ItemClickListener clickListener = null;
    /**
     * The constructor and setDataList replace this with the caller's list reference; a null list
     * gives a count of zero.
     */
    private List<MenuBean> dataList = new CopyOnWriteArrayList<>();
    private String moduleId = "";//应用模块id
    private ModuleEntity moduleEntity = null;

    public SimpleImgAdapter(boolean gridShow, List<MenuBean> dataList) {
        this.gridShow = gridShow;
        this.dataList = dataList;
    }

    /**
     * Refreshes every item, so all visible cells are bound again from the new list.
     */
    public void setDataList(List<MenuBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public boolean isSupportTwoLineTxt() {
        return supportTwoLineTxt;
    }

    public void setSupportTwoLineTxt(boolean supportTwoLineTxt) {
        this.supportTwoLineTxt = supportTwoLineTxt;
    }

    public ItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        //宫格样式
        if (gridShow) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comn_landscape_menu_item_1, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comn_landscape_menu_item, parent, false);
        }
        return new SimpleImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            // A null entry returns early and leaves the reused holder showing what it last
            // displayed.
            final MenuBean menuBean = dataList.get(position);
            if (menuBean == null) {
                return;
            }
            //不需要显示的item
            if (menuBean.getActionType() == -1) {
                ((SimpleImgViewHolder) holder).channelNameTv.setVisibility(View.GONE);
                // Clearing the Glide request first stops an earlier, still-pending load from
                // filling the icon after it has been emptied.
                Glide.clear(((SimpleImgViewHolder) holder).chnLogoIv);
                ((SimpleImgViewHolder) holder).chnLogoIv.setImageDrawable(null);
                ((SimpleImgViewHolder) holder).itemLL.setOnClickListener(null);
                // An actionType of -1 marks an item that is not shown: its title is hidden,
                // and its icon and click listener are cleared.
                return;
            }

            // The cast assumes onCreateViewHolder made every holder, which always creates a
            // SimpleImgViewHolder.
            SimpleImgViewHolder imgHolder = (SimpleImgViewHolder) holder;
            // Visibility is set again because a reused holder may last have shown a hidden (-1)
            // item.
            imgHolder.channelNameTv.setVisibility(View.VISIBLE);

            // An empty icon skips loading and shows home_service_default. A failed
            // load shows home_service_default.
            if (!TextUtils.isEmpty(menuBean.getIcon())) {
                // Loading through the application context keeps the request independent of any
                // activity; RESULT caches the transformed image on disk.
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(menuBean.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .error(R.drawable.home_service_default)
                        .into(imgHolder.chnLogoIv);

            } else {
                // The request is cleared before the default is set, so a late load from a previous
                // item cannot replace the default image.
                Glide.clear(imgHolder.chnLogoIv);
                imgHolder.chnLogoIv.setImageResource(R.drawable.home_service_default);
            }
            // Read at bind time, so after setSupportTwoLineTxt, cells already on screen keep their
            // old limit until they are bound again.
            if (supportTwoLineTxt) {
                imgHolder.channelNameTv.setMaxLines(2);
            } else {
                imgHolder.channelNameTv.setMaxLines(1);
            }

            imgHolder.channelNameTv.setText(dataList.get(position).getTitle());

            // The handler captures this bind's menuBean and position; a new one replaces it on
            // each bind.
            imgHolder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The actionType is checked again at click time, so a bean whose actionType is
                    // -1 does nothing even if this listener is still attached.
                    if (menuBean.getActionType() == -1) {
                        return;
                    }
                    //菜单点击跳转逻辑统一处理
                    GotoActivityHelper.doLinkMsgRedirect(view.getContext(),
                            menuBean.getActionType(),
                            menuBean.getActionUrl(),
                            menuBean.getContentId(),
                            menuBean.getChannelId(), menuBean.getChannelName(),
                            "",
                            new ShareDataBean(menuBean.getShareTitle(), menuBean.getShareContent(),
                                    menuBean.getShareUrl(), menuBean.getShareImg(),
                                    menuBean.getShareBigImg(),
                                    menuBean.getChannelId(), menuBean.getContentId()),
                            menuBean.getTitle());
                    // The listener receives the position from bind time, not the holder's current
                    // adapter position.
                    if (clickListener != null) {
                        clickListener.onClick(view, position);
                    }
                    // moduleEntity takes priority for tracking; without it, the click is recorded
                    // under moduleId, which defaults to "".
                    if (moduleEntity != null) {
                        //埋点
                        CollectBehaviorManager.getInstance().collectClickModuleAction(moduleEntity, menuBean.getId(), menuBean.getTitle(), menuBean.getActionType());
                    } else {
                        //埋点，按模块id
                        CollectBehaviorManager.getInstance().collectClickModuleAction(moduleId, menuBean.getId(), menuBean.getTitle(), menuBean.getActionType());
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * References are looked up once per holder; itemLL takes the click, chnLogoIv shows the icon,
     * channelNameTv shows the title.
     */
    public static class SimpleImgViewHolder extends RecyclerView.ViewHolder {
        public View itemLL;
        public ImageView chnLogoIv;
        public TextView channelNameTv;

        SimpleImgViewHolder(View view) {
            super(view);
            itemLL = view.findViewById(R.id.item_ll);
            chnLogoIv = (ImageView) view.findViewById(R.id.channel_logo_iv);
            channelNameTv = (TextView) view.findViewById(R.id.channel_name_tv);
        }

    }

    /**
     * Extra click callback that runs after the redirect and before tracking.
     */
    public interface ItemClickListener {
        void onClick(View view, int position);
    }
}
