/*
 * Fills one live-program list row from a ColumnContentBean whose content is read as a ProgramBean.
 * The constructor inflates col_content_live_item and caches its child views. bindProgramData then
 * sets the cover size, start time, status icon, view count, names and channel logo, and wires two
 * click targets. The cover height comes from the screen width: 16:9 by default and 5:4 when the
 * program is flagged vertical. Holders are reused, so each bind first hides the status icon and
 * length text to stop an earlier row's state from carrying over.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

/**
 * Holder for one live item; every view field is looked up once in the constructor and reused on
 * each bind.
 */
public class LiveViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout coverRl;
    private TextView programNameTv;     //直播节目名称
    private GlideImageView coverIv; //直播封面图片
    private ImageView programStatusIconIv;  //节目状态展示icon，直播中，直播回看、预告
    private ImageView channelLogoIv;    //频道logo
    private TextView channelNameTv;     //频道名称
    private TextView viewCntTv;//观看量
    private TextView lengthTv;         //时长
    private View clickView; //点击播放视图
    private View channelRl;             //展示频道信息的容器，实现点击频道跳转到频道主页的功能
    private TextView programStartTime;
    public LiveViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false so that RecyclerView itself attaches the row to parent.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_live_item,parent,false));
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        programStatusIconIv = (ImageView) itemView.findViewById(R.id.program_status_icon);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        lengthTv = (TextView) itemView.findViewById(R.id.length_tv);
        clickView = itemView.findViewById(R.id.click_view);
        channelRl = itemView.findViewById(R.id.channel_rl);
        programStartTime= itemView.findViewById(R.id.program_time);
    }
    /**
     * 设置节目信息数据
     * @param context
     * @param columnBean
     * @param needRadius 是否展示圆矩形样式的图片
     */
    public void bindProgramData(Context context, final ColumnContentBean columnBean, boolean needRadius) {
        // The cover always spans the full device width, so width and height are pixels taken from
        // the screen size.
        Point deviceSize = CommonUtil.getDeviceSize(context);
        int width = deviceSize.x;
        // Example: a 1080-pixel-wide screen gives (int)(1080 × 0.5625) = 607 pixels.
        int height = (int) (width * 0.5625f);//默认16:9的比例

        // These are reset before the null checks, so even an empty bean leaves both views hidden;
        // nothing later in this method shows lengthTv again.
        programStatusIconIv.setVisibility(View.GONE);
        lengthTv.setVisibility(View.GONE);
        if (columnBean == null) {
            return;
        }
        ProgramBean programBean = columnBean.getContentBean(ProgramBean.class);
        if (programBean == null) return;

        // hsvsFlag 2 switches to a taller cover: a 1080-pixel width gives 1080 × 0.8 = 864 pixels.
        if (programBean.getHsvsFlag() == 2){ // 竖版
            height = (int) (width * 0.8f);
        }

        String channelName = programBean.getChannelName();
        String programName = programBean.getProgramName();
        final String hostUserIcon = programBean.getHostUserIcon(); //频道logo
        String beginTime = "";
        // With no start time a placeholder string is shown. Its color is set only when the app is
        // not in gray style, so in gray style the view keeps whatever color it already has.
        if (TextUtils.isEmpty(programBean.getStartTime())) {
            beginTime = context.getString(R.string.live_no_starttime);
            if (!AppApplication.getApp().isGrayStyle()) {
                programStartTime.setTextColor(context.getResources().getColor(R.color.live_unstarted_textcolor));
            }
        } else {
            //格式化时间和重设字体颜色
            beginTime = DateUtil.getComDateTimeStr(programBean.getStartTime());
            // A present start time always gets the normal time color, whatever the gray style.
            programStartTime.setTextColor(context.getResources().getColor(R.color.live_time_textcolor));
        }
        programStartTime.setText(beginTime);

        // status 预告-1（节目未开始） 直播-2（节目直播中） 回看-3（节目已结束能回看）
        if( programBean.getStatus() == 1){
            // Status 1 shows the preview icon and no view count.
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.preview_icon);

            viewCntTv.setVisibility(View.GONE);
        }else if( programBean.getStatus() == 2){
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.livebtn);
            // A count of zero or more is shown as the formatted count plus the suffix, and a
            // negative count hides the view. Status 3 repeats this with the replay icon. Any other
            // status leaves the icon hidden from the reset above and does not touch viewCntTv.
            if(0 <= programBean.getViewCount()){
                String viewCntTvText = StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过";
                viewCntTv.setVisibility(View.VISIBLE);
                viewCntTv.setText(viewCntTvText);
            }else{
                viewCntTv.setVisibility(View.GONE);
            }
        }else if( programBean.getStatus() == 3){
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.reviewbtn);
            if(0 <= programBean.getViewCount()){
                String viewCntTvText = StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过";
                viewCntTv.setVisibility(View.VISIBLE);
                viewCntTv.setText(viewCntTvText);
            }else{
                viewCntTv.setVisibility(View.GONE);
            }
        }
        // Stills are the cover image; when they are empty or null, the channel logo URL is used
        // instead.
        String stills = programBean.getStills();
        if (TextUtils.isEmpty(stills)) {
            stills = programBean.getChannelLogo();
        }

        channelNameTv.setText(channelName);
        // The name row collapses entirely when the program name is empty or null.
        if(TextUtils.isEmpty(programName)){
            programNameTv.setVisibility(View.GONE);
        }else {
            programNameTv.setVisibility(View.VISIBLE);
            programNameTv.setText(programName);
        }
        // The height is applied to the cover container before loading, so the image is requested
        // at the same width and height the container gets.
        ViewGroup.LayoutParams layoutParams = coverRl.getLayoutParams();
        layoutParams.height = height;
        coverRl.setLayoutParams(layoutParams);
        // The URL is resized for the screen width, and needRadius selects the rounded-corner
        // style.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(stills, width),width,height,needRadius);
        try {//用Glide加载频道logo，捕获异常防止崩溃
            // Logo size in pixels from the channel_logo_size dimension. It is used both to request
            // a resized URL and to override the decoded size, and the result is center-cropped
            // into a square.
            int channelLogoSize = context.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // Glide is bound to the application context rather than the row's context. The default
            // logo shows while loading and on error.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(hostUserIcon, channelLogoSize))
                    .override(channelLogoSize,channelLogoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(channelLogoIv);
        }catch (Exception e){
            // Any exception from the logo load is logged, and the bind continues on to the click
            // listeners.
            KLog.e(e);
        }
        //点击直播封面图，跳转到详情页
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                // Opens the detail page with the program id, orientation flag and channel type of
                // the bean captured at this bind; each bind replaces the listener.
                GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(v.getContext(),programBean.getId(),programBean.getHsvsFlag(),programBean.getChannelType());
            }
        });
        //点击频道，跳转到频道主页
        channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击频道，跳转到频道主页");
                // The channel area opens the channel home page by channel id.
                GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(),programBean.getChannelId());
            }
        });
    }
}
