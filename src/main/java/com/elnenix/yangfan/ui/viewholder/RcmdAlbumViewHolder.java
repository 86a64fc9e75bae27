/*
 * Binds a recommended album item (content type 4) from a ColumnContentBean into a RecyclerView
 * row, and provides static helpers that build the text of the channel line. The bind method
 * collects the title, cover, channel name, counts and time into locals that start empty and fills
 * them only for type 4. It then applies them to the views in one pass, so other types end up with
 * blank text and an empty cover URL. Taps on the title and the cover open the detail page and
 * record read status. The channel area opens the channel page from the id kept in its tag.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class RcmdAlbumViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverIv;
    public View clickView;
    public TextView albumNameTv;
    public TextView channelTimeTv;
    public RelativeLayout coverRl;
    public View channelRl;
    public ImageView channelLogoIv;
    public TextView channelNameTv;
    public TextView albumDateTv;
    public TextView viewCntTv;
    public ImageView audioIv;
    public ImageView tagIv;

    /**
     * All views come from the holder argument. Visibilities are set on every path because rows are
     * recycled and would otherwise keep the state of an earlier item.
     */
    public void bindRcmdAlbumViewHolder( final Context mContext,final RcmdAlbumViewHolder holder, final ColumnContentBean bean, boolean isReset  ) {
        String title = "";
        String coverUrl ="";
        String channelName="";
        String albumDateStr = "";
        String albumTime = "";
        boolean audioAlbum = false;
        boolean isCharge = false;
        // 4: single album content
        if( bean.getType() == 4 ){
            AlbumBean albumsBean = bean.getContentBean(AlbumBean.class);
            coverUrl = albumsBean.getAlbumCover();
            channelName = albumsBean.getChannelName();
            title = albumsBean.getAlbumName();
            albumsBean.getHostUserIcon();
            // Content-count text shown in albumDateTv, built from the album_content_count_format
            // resource.
            String albumCnt = String.format(mContext.getString(R.string.album_content_count_format),albumsBean.getContentCnt());

            albumTime = DateUtil.getComDateTimeStr(albumsBean.getDisplayTime());
            audioAlbum = albumsBean.isAudioAlbum();
            isCharge = albumsBean.isCharge();
            if( TextUtils.isEmpty(albumsBean.getChannelId())){
                // INVISIBLE rather than GONE, so the channel line keeps its space when the album
                // has no channel id.
                holder.channelNameTv.setVisibility(View.INVISIBLE);
            }else{
                holder.channelNameTv.setVisibility(View.VISIBLE);
            }
            long viewCount = albumsBean.getTotalViewCount();
            albumDateStr = "";
            // albumDateStr here holds the view-count text: any count of zero or more is formatted
            // by StringHelper and suffixed with 看过, and an empty string hides viewCntTv below.
            if( 0 <= viewCount ){
                albumDateStr = StringHelper.getUIFormatCount(albumsBean.getTotalViewCount())+"看过";
            }
            holder.albumDateTv.setVisibility(View.VISIBLE);
            holder.albumDateTv.setText(albumCnt);
            // The channel id may be null or empty; the channel click handler checks for both
            // before it navigates.
            holder.channelRl.setTag(albumsBean.getChannelId());

        }else {
            holder.channelRl.setTag("");
        }
        ColumnContentListAdapter. setTextViewTxt(holder.albumNameTv,title);
        // Runs after the title text is set and passes the same title view that the click handlers
        // later hand to ClickHistoryHelper.setReadStatus.
        ClickHistoryHelper.checkReadStatus( mContext,bean,holder.albumNameTv);
        if(TextUtils.isEmpty(albumDateStr)){
            holder.viewCntTv.setVisibility(View.GONE);
        }else{
            holder.viewCntTv.setVisibility(View.VISIBLE);
            holder.viewCntTv.setText(albumDateStr);
        }

        // 设置image  top
        ViewGroup.LayoutParams imgParams = holder.coverRl.getLayoutParams();
        // The cover keeps a 16:9 box across the screen width minus both paddings; for example, a
        // 1020 px width gives a height of 573.75, truncated to 573.
        int imageWidth = CommonUtil.getDeviceSize(mContext).x - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr);
        imgParams.width = imageWidth;
        imgParams.height = (int) (imageWidth * 0.5625f);
        holder.coverRl.setLayoutParams(imgParams);
        ImageProcessHelper.loadLargeCover(holder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(coverUrl, imageWidth),imageWidth,imgParams.height, isReset );

        showChannelNameFormatString( mContext, holder.channelNameTv,isCharge ,channelName);
        // Both branches show the icon and the time. They differ only in whether tagIv is visible
        // and in whether the audio or the video album icon is used.
        if( audioAlbum ){
            holder.tagIv.setVisibility(View.VISIBLE);
            holder.audioIv.setVisibility(View.VISIBLE);
            holder.channelTimeTv.setVisibility(View.VISIBLE);
            holder.channelTimeTv.setText( albumTime );
            holder.albumDateTv.setVisibility(View.VISIBLE);
            holder.audioIv.setImageResource(R.drawable.list_audioalbum_icon);

        }else{
            holder.tagIv.setVisibility(View.GONE);
            holder.audioIv.setVisibility(View.VISIBLE);
            holder.channelTimeTv.setVisibility(View.VISIBLE);
            holder.channelTimeTv.setText( albumTime );
            holder.albumDateTv.setVisibility(View.VISIBLE);
            holder.audioIv.setImageResource(R.drawable.list_videoalbum_icon);
        }
        holder.albumNameTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑名称");
                ColumnContentListAdapter. startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus( mContext,bean,holder.albumNameTv);
            }
        });

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                ColumnContentListAdapter. startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus( mContext,bean,holder.albumNameTv);
            }
        });

        holder.channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道，跳转到频道主页");
                Object clickTag = view.getTag();
                // Does nothing when the tag is null or empty, so a tap on a row without a channel
                // id is ignored.
                if( null != clickTag ){
                    String channelId = (String)clickTag;
                    if( ! TextUtils.isEmpty(channelId)){
                        GotoActivityHelper.gotoChannelDetailAcitivity(view.getContext(),channelId);
                    }
                }
            }
        });

    }

    public RcmdAlbumViewHolder(View itemView) {
        super(itemView);
        channelRl = itemView.findViewById(R.id.channel_rl);
        coverRl = itemView.findViewById(R.id.cover_rl);
        clickView = itemView.findViewById(R.id.click_view);
        albumNameTv = (TextView) itemView.findViewById(R.id.album_name_tv);
        channelTimeTv = itemView.findViewById(R.id.channel_time_tv);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        albumDateTv = (TextView) itemView.findViewById(R.id.album_date_tv);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        viewCntTv = itemView.findViewById(R.id.view_cnt_tv);
        audioIv= itemView.findViewById(R.id.audio_iv);
        tagIv = itemView.findViewById(R.id.tag_icon);
    }


    /**
     * 显示频道信息描述文本。
     */
    public static void showChannelNameFormatString(Context context, TextView tv , boolean isCharge ,String channelName ){
        // Builds the charge prefix as an HTML font tag, or as plain text in gray style, and fills
        // the two placeholders of album_chn_format with it and the channel name, turning a null
        // name into empty text. For example, a charged album in normal style inserts <font
        // color='#FF753F'>付费 </font>, which Html.fromHtml renders in color. Nothing is set when
        // context or tv is null.
        String chargeStr = "";
        if( isCharge ){
            chargeStr = "付费 ";
        }
        String chargeFormatStrTxt ="<font color='#FF753F'>"+chargeStr+"</font>";
        if( AppApplication.getApp().isGrayStyle() ){
            chargeFormatStrTxt =  chargeStr;
        }
        if( null != context && null != tv){
            tv.setText(Html.fromHtml(String.format(context.getString(R.string.album_chn_format),chargeFormatStrTxt,TextUtils.isEmpty(channelName)?"":channelName)));
        }
    }

    /**
     * 显示频道信息描述文本。
     */
    public static void showFormatChannelNameForInfor(Context context, TextView tv , boolean isOriginal ,String channelName ){
        // Same layout as showChannelNameFormatString, but the prefix marks original content in its
        // own color. An empty prefix still yields an empty font tag, which renders as nothing.
        String chargeFormatStrTxt ="";
        String chargeStr = "";
        if( isOriginal ){
            chargeStr = "原创 ";
        }
        chargeFormatStrTxt ="<font color='#459af5'>"+chargeStr+"</font>";
        if( AppApplication.getApp().isGrayStyle() ){
            chargeFormatStrTxt =  chargeStr;
        }
        if( null != context && null != tv){
            tv.setText(Html.fromHtml(String.format(context.getString(R.string.album_chn_format),chargeFormatStrTxt,TextUtils.isEmpty(channelName)?"":channelName)));
        }
    }

    /**
     * 获取收费的格式化字符串。
     */
    public static String getChargeFormatString(Context context, boolean isCharge ,String channelName ){
        // Returns the formatted markup string itself instead of setting a view, so the caller must
        // parse it. Here the charge word is padded with spaces on both sides, and the font tag
        // also carries a size attribute.
        String chargeStr = "";
        if( isCharge ){
            chargeStr = " 付费 ";
        }
        String chargeFormatStrTxt ="<font color='#FF753F' size='2'>"+chargeStr+"</font>";
        if( AppApplication.getApp().isGrayStyle() ){
            chargeFormatStrTxt =  chargeStr;
        }
        return String.format(context.getString(R.string.album_chn_format),chargeFormatStrTxt,channelName);
    }
}
