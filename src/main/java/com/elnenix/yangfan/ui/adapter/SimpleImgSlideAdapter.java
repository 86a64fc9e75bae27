/*
 * Shows MenuBean entries as fixed-width icon-and-title cells in a horizontally sliding
 * RecyclerView. Each cell is one fifth of the width reported by CommonUtil.getDpiWidth. Binding
 * follows the same path as a plain icon menu: Glide icon, title line limit, and a click that
 * redirects, calls the optional listener and records tracking by moduleEntity or moduleId. When
 * isAutoHideTitleView is on, an item with an empty title drops its label and gets a wider icon.
 * Each holder keeps its icon's inflated size so a reused cell can go back to it. Setter changes
 * take effect only on the next bind or click, because none of them refreshes the list.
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
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.MenuBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleImgSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean gridShow = false;
    private boolean supportTwoLineTxt = false;//是否支持两行文字
    private ItemClickListener clickListener = null;
    /**
     * The constructors and setDataList store the caller's list reference in place of this one; a
     * null list gives a count of zero.
     */
    private List<MenuBean> dataList = new CopyOnWriteArrayList<>();
    private String moduleId = "";//应用模块id
    private ModuleEntity moduleEntity = null;

    /**
     * Set only by the three-argument constructor; the other constructor leaves it at -1.
     */
    private int displayType = -1;
    /**
     * Read at bind time; turning it on hides the label only for items whose title is empty.
     */
    private boolean isAutoHideTitleView = false;//是否自动隐藏标题

    public SimpleImgSlideAdapter(boolean gridShow, List<MenuBean> dataList) {
        this.gridShow = gridShow;
        this.dataList = dataList;
    }

    public SimpleImgSlideAdapter(boolean gridShow, List<MenuBean> dataList, int displayType) {
        this.gridShow = gridShow;
        this.dataList = dataList;
        this.displayType = displayType;
    }

    public boolean isAutoHideTitleView() {
        return isAutoHideTitleView;
    }

    /**
     * Does not refresh the list; cells already on screen change when they are bound again.
     */
    public void setAutoHideTitleView(boolean autoHideTitleView) {
        isAutoHideTitleView = autoHideTitleView;
    }

    /**
     * Refreshes every item, so visible cells are bound again, including resizing their icons.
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
            // gridShow picks the item layout once per holder; both layouts go through the same
            // width override below.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comn_landscape_menu_item_1, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comn_landscape_menu_item, parent, false);
        }
        // Inflating with the parent and attachToRoot false gives the view its layout params, so
        // params is set here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer division sets the cell width; for example, a width of 1080 gives 216 per cell,
        // so five cells fill it. With a width of 1082, 1082/5 gives 216 and 2 units stay unused.
        params.width = CommonUtil.getDpiWidth(parent.getContext()) / 5;
        view.setLayoutParams(params);
        return new SimpleImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            // A null entry returns early and leaves the reused holder showing its previous content
            // and size.
            final MenuBean menuBean = dataList.get(position);
            if (menuBean == null) {
                return;
            }
            //不需要显示的item
            if (menuBean.getActionType() == -1) {
                ((SimpleImgViewHolder) holder).channelNameTv.setVisibility(View.GONE);
                // An actionType of -1 hides the title and clears the icon and click listener. The
                // icon size is left as the holder last had it.
                Glide.clear(((SimpleImgViewHolder) holder).chnLogoIv);
                ((SimpleImgViewHolder) holder).chnLogoIv.setImageDrawable(null);
                ((SimpleImgViewHolder) holder).itemLL.setOnClickListener(null);
                return;
            }

            // The cast holds because onCreateViewHolder creates only SimpleImgViewHolder
            // instances.
            SimpleImgViewHolder imgHolder = (SimpleImgViewHolder) holder;
            // The label is shown again first, because a reused holder may have hidden it for a -1
            // item or an empty title.
            imgHolder.channelNameTv.setVisibility(View.VISIBLE);
            //标题为空时隐藏标题，1:1的图标改为55x44dp
            if (isAutoHideTitleView() && TextUtils.isEmpty(menuBean.getTitle())) {
                // Only a square icon is resized, to 55x44 dp. After that width differs from
                // height, so a second bind does not resize it again. The original size is restored
                // when the holder is later bound to an item with a title.
                imgHolder.channelNameTv.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = imgHolder.chnLogoIv.getLayoutParams();
                if (params != null && params.width == params.height) {
                    params.width = CommonUtil.Dp2Px(imgHolder.itemView.getContext(), 55);
                    params.height = CommonUtil.Dp2Px(imgHolder.itemView.getContext(), 44);
                    imgHolder.chnLogoIv.setLayoutParams(params);
                }
            } else {
                // The icon is reset only when its size differs from the size saved in the holder,
                // which avoids calling setLayoutParams on every bind.
                ViewGroup.LayoutParams params = imgHolder.chnLogoIv.getLayoutParams();
                if (params != null && (params.width != imgHolder.logoWidth || params.height != imgHolder.logoHeight)) {
                    params.width = imgHolder.logoWidth;
                    params.height = imgHolder.logoHeight;
                    imgHolder.chnLogoIv.setLayoutParams(params);
                }
            }


            // The gray placeholder shows until the image arrives; RESULT caches the transformed
            // image on disk.
            if (!TextUtils.isEmpty(menuBean.getIcon())) {
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(menuBean.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .placeholder(R.color.gray_f0f0f0)
                        .into(imgHolder.chnLogoIv);

            } else {
                // An empty icon clears any pending request and leaves the icon blank, with no
                // default image.
                Glide.clear(imgHolder.chnLogoIv);
                imgHolder.chnLogoIv.setImageDrawable(null);
            }
            // The line limit is applied even when the label is hidden, so it is ready if the
            // holder later shows a title.
            if (supportTwoLineTxt) {
                imgHolder.channelNameTv.setMaxLines(2);
            } else {
                imgHolder.channelNameTv.setMaxLines(1);
            }

            // Reads the same entry as menuBean; an empty title is set as-is while the label stays
            // hidden.
            imgHolder.channelNameTv.setText(dataList.get(position).getTitle());

            imgHolder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at click time, so a bean whose actionType is -1 triggers no
                    // redirect, callback or tracking.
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
                    if (clickListener != null) {
                        // The listener receives the position from bind time, not the holder's
                        // current adapter position.
                        clickListener.onClick(view, position);
                    }
                    // Tracking uses moduleEntity when it is set; otherwise the click is recorded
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

    public static class SimpleImgViewHolder extends RecyclerView.ViewHolder {
        public View itemLL;
        public ImageView chnLogoIv;
        public TextView channelNameTv;
        /**
         * Icon size from the inflated layout, saved once per holder and used to undo the 55x44 dp
         * resize; stays 0 if the icon had no layout params.
         */
        private int logoWidth;
        private int logoHeight;

        SimpleImgViewHolder(View view) {
            super(view);
            itemLL = view.findViewById(R.id.item_ll);
            chnLogoIv = (ImageView) view.findViewById(R.id.channel_logo_iv);
            channelNameTv = (TextView) view.findViewById(R.id.channel_name_tv);
            ViewGroup.LayoutParams logoParams = chnLogoIv.getLayoutParams();
            if (logoParams != null) {
                logoWidth = logoParams.width;
                logoHeight = logoParams.height;
            }
        }

    }

    /**
     * Extra click callback that runs after the redirect and before tracking.
     */
    public interface ItemClickListener {
        void onClick(View view, int position);
    }
}
