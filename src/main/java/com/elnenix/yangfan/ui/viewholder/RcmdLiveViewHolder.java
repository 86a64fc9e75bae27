/*
 * Binds a recommended live-program card in a RecyclerView: the constructor looks up the child
 * views once, and bindRcmdLiveViewHolder fills them from a ColumnContentBean of type 2 or 13 by
 * unpacking its ProgramBean. Binding sizes the cover area from the screen width, sets the
 * start-time text and colour, and shows a status icon and view count for statuses 1 to 3. It then
 * loads the cover and host avatar and attaches click listeners. Name and cover taps open the
 * detail screen through ColumnContentListAdapter and record the read state; the channel area opens
 * the channel page. For any other type, every view except the status icon and length label keeps
 * what the previous bind left.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class RcmdLiveViewHolder extends RecyclerView.ViewHolder{
    public RelativeLayout coverRl;
    public TextView programNameTv;
    public ImageView coverIv;
    public ImageView programStatusIconIv;   //预告／直播／回看的类型
    public ImageView channelLogoIv;
    public TextView channelNameTv;
    public TextView viewCntTv;
    public TextView lengthTv;
    /**
     * Tap target over the cover; each live bind points it at the detail screen.
     */
    public View clickView;
    public View channelRl;    //整个频道区域
    public TextView programStartTime; //开始直播或点播的具体时间

    /**
     * Resolves every child view by id once, so each bind reuses the references. If the layout
     * lacks an id, findViewById returns null and the bind throws when it touches that field.
     */
    public RcmdLiveViewHolder(View itemView) {
        super(itemView);
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        programStatusIconIv = (ImageView) itemView.findViewById(R.id.program_status_icon);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        lengthTv = (TextView) itemView.findViewById(R.id.length_tv);
        clickView= itemView.findViewById(R.id.click_view);
        channelRl = itemView.findViewById(R.id.channel_rl);
        programStartTime = (TextView) itemView.findViewById(R.id.program_time);
    }

    /**
     * Updates the views of the holder passed in, which need not be this instance. loadFlag is only
     * forwarded to ImageProcessHelper.loadLargeCover.
     */
    public void bindRcmdLiveViewHolder(Context mContext, final RcmdLiveViewHolder holder, final ColumnContentBean bean,
                                               boolean loadFlag) {
        // Both views are hidden first so a recycled view does not keep an earlier item's icon.
        // lengthTv is never made visible again in this method, so it stays hidden for every bind.
        holder.programStatusIconIv.setVisibility(View.GONE);
        holder.lengthTv.setVisibility(View.GONE);
        if (bean.getType() == 2 ||
                bean.getType() == 13) {
            // Converts the bean's content into a ProgramBean; the rest of this branch reads it
            // without a null check.
            final ProgramBean programBean = bean.getContentBean(ProgramBean.class);
            // 频道封面图高度和占据屏幕宽度比例
            final float COVER_HEIGTH_SCALE = 0.5625f; //9:16

            // 封面图本地分辨来和使用glide加载时的分辨率这里耦合在一起；要注意
            int coverWidth = CommonUtil.getDeviceSize(mContext).x -
                    mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
            // Cover width is the screen width minus the left and right padding. For example, a
            // 1080 px screen with 24 px padding gives 1032 px, so the height is 580 px at 9:16
            // (1032 × 0.5625 = 580.5, truncated). When the hsvs flag is 2 the height is 825 px
            // (1032 × 0.8 = 825.6).
            int coverHeight;
            if (programBean.getHsvsFlag() != 2) {
                coverHeight = (int) (coverWidth * COVER_HEIGTH_SCALE);
            } else {
                coverHeight = (int) (coverWidth *0.8f);
            }
            // programName holds the channel name and is shown in channelNameTv; shortProgramName
            // holds the program name shown in programNameTv.
            String programName = programBean.getChannelName();
            String shortProgramName = programBean.getProgramName();
            String hostUserIcon = programBean.getHostUserIcon();
            String programStartTime = "";
            // With no start time the placeholder string is shown, in a colour that depends on the
            // app-wide gray style. A known start time always uses the live time colour.
            if(TextUtils.isEmpty(programBean.getStartTime())){
                programStartTime = mContext.getString(R.string.live_no_starttime);
                if(AppApplication.getApp().isGrayStyle()) {
                    holder.programStartTime.setTextColor(mContext.getResources().getColor(R.color.live_time_textcolor));
                }else {
                    holder.programStartTime.setTextColor(mContext.getResources().getColor(R.color.live_unstarted_textcolor));
                }
            }else {
                programStartTime = DateUtil.getComDateTimeStr(programBean.getStartTime());
                holder.programStartTime.setTextColor(mContext.getResources().getColor(R.color.live_time_textcolor));
            }
            holder.programStartTime.setText(programStartTime);

            // <option value="1">预告</option>
            // <option value="2">直播</option>
            // <option value="3">回看</option>
            if (programBean.getStatus()==1) {
                holder.programStatusIconIv.setVisibility(View.VISIBLE);
                holder.programStatusIconIv.setImageResource(R.drawable.preview_icon);
                // Status 1 hides the view count; its old text stays but is not visible.
                holder.viewCntTv.setVisibility(View.GONE);
            } else if (programBean.getStatus() == 2) {
                holder.programStatusIconIv.setVisibility(View.VISIBLE);
                holder.programStatusIconIv.setImageResource(R.drawable.livebtn);
                // Zero still shows the label; only a negative count hides it.
                if (0 <= programBean.getViewCount()) {
                    String playCntDesc = StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过";
                    holder.viewCntTv.setVisibility(View.VISIBLE);
                    holder.viewCntTv.setText(playCntDesc);
                } else {
                    holder.viewCntTv.setVisibility(View.GONE);
                }
            } else if (programBean.getStatus()==3){
                holder.programStatusIconIv.setVisibility(View.VISIBLE);
                holder.programStatusIconIv.setImageResource(R.drawable.reviewbtn);
                if (0 <= programBean.getViewCount()) {
                    String playCntDesc = StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过";
                    holder.viewCntTv.setVisibility(View.VISIBLE);
                    holder.viewCntTv.setText(playCntDesc);
                } else {
                    holder.viewCntTv.setVisibility(View.GONE);
                }
            }
            // Falls back to the channel logo when there are no stills. If both are empty, the
            // empty value still goes to the resize and load helpers.
            String coverUrl = programBean.getStills();
            if(TextUtils.isEmpty(coverUrl)){
                coverUrl = programBean.getChannelLogo();
            }

            holder.channelNameTv.setText(programName);
            // The program-name row collapses when the name is null or empty.
            if(TextUtils.isEmpty(shortProgramName)){
                holder.programNameTv.setVisibility(View.GONE);
            } else {
                holder.programNameTv.setVisibility(View.VISIBLE);
                holder.programNameTv.setText(shortProgramName);
            }

            // 添加已读/未读状态显示
            ClickHistoryHelper.checkReadStatus(mContext, bean, holder.programNameTv);

            // 按比例设置封面区域高度
            ViewGroup.LayoutParams layoutParams = holder.coverRl.getLayoutParams();
            // Only the height is set here; the width comes from the layout. The height matches the
            // coverHeight that is passed to the loader below.
            layoutParams.height = coverHeight;
            holder.coverRl.setLayoutParams(layoutParams);
            // The URL is requested at coverWidth, and the load is sized to coverWidth ×
            // coverHeight, so all three values must change together.
            String displayImageUrl = ImageProcessHelper.getResizedWidthImgUrl(coverUrl, coverWidth);
            ImageProcessHelper.loadLargeCover(holder.coverIv, displayImageUrl, coverWidth, coverHeight, loadFlag);

            // Any exception from the resource lookup or Glide is logged, and binding still reaches
            // the listeners. The application context ties the request to the app's lifecycle, not
            // this screen's.
            try {
                int channelLogoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
                final String displayAvatarImgUrl = ImageProcessHelper.getResizedWidthImgUrl(hostUserIcon, channelLogoSize);
                // Loads a square channelLogoSize avatar, showing the default logo while loading
                // and on error. RESULT caches the transformed image on disk.
                Glide.with(AppApplication.getApp().getApplicationContext()).load(displayAvatarImgUrl)
                        .override(channelLogoSize, channelLogoSize)
                        .centerCrop()
                        .placeholder(R.drawable.channel_logo_default)
                        .error(R.drawable.channel_logo_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade().into(holder.channelLogoIv);
            }catch (Exception e){
                KLog.e(e);
            }

            // Listeners are re-set on every bind so they capture the current bean. Name and cover
            // taps each open the detail screen first and then mark the bean read, which updates
            // programNameTv.
            holder.programNameTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    KLog.d("点击节目名");
                    ColumnContentListAdapter.startDetailActivity(mContext, bean);

                    // 添加点击历史记录
                    ClickHistoryHelper.setReadStatus(mContext,bean, holder.programNameTv);
                }
            });
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    KLog.d("点击大图");
                    ColumnContentListAdapter.startDetailActivity(mContext, bean);

                    // 添加点击历史记录
                    ClickHistoryHelper.setReadStatus(mContext,bean, holder.programNameTv);
                }
            });
            holder.channelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击频道，跳转到频道主页");
                    // Uses the tapped view's context and the program's channel id, not the bean
                    // itself.
                    GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(),programBean.getChannelId());
                }
            });
        }
    }
}
