/*
 * Binds an album card in a two-column grid. The cover area is sized to a 16:9 box worked out from
 * the screen width, and the card is filled with the cover, name, view count and content count from
 * the item's album payload. A tap opens the detail screen and records the item as read. The
 * constructor only looks up child views; bindAlbumViewHolder does the work on the holder it is
 * passed. Values start empty or zero and are only filled for content type 4, so other types show
 * blank text, no VIP tag and a view line with only the suffix.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout imgRl;
    ImageView coverIv;
    ImageView tagIv;
    TextView albumNameTv;
    TextView totalViewTv;
    TextView updateTimeTv;
    View clickView;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        tagIv = (ImageView) itemView.findViewById(R.id.tag_iv);
        totalViewTv = (TextView) itemView.findViewById(R.id.total_view_tv);
        updateTimeTv = (TextView) itemView.findViewById(R.id.update_time_tv);
        clickView = itemView.findViewById(R.id.click_view);
        albumNameTv = (TextView) itemView.findViewById(R.id.album_name_tv);
    }

    /**
     * distance is the horizontal space not used by the two cards; each card gets half of what
     * remains.
     */
    public void bindAlbumViewHolder(final Context mContext, final AlbumViewHolder holder, final ColumnContentBean bean, int distance, boolean isGif) {
        ViewGroup.LayoutParams layoutParams = holder.imgRl.getLayoutParams();
        Point size = CommonUtil.getDeviceSize(mContext);
        // Example: a 1080 px wide screen with distance 60 gives itemWidth 510 and a cover height
        // of (int)(510 * 0.5625) = 286, a 16:9 box.
        int itemWidth = (size.x - distance) / 2;
        layoutParams.height = (int) (itemWidth * 0.5625f);
        holder.imgRl.setLayoutParams(layoutParams);

        String cover = "";
        String name = "";
        String totalViewText = "";
        String countText = "";
        long totalView = 0;
        boolean isVip = false;
        int type = bean.getType();
        // 4: album content
        if (type == 4){
            // The cover, name, counts and VIP flag below all come from the item's content read as
            // an AlbumBean.
            AlbumBean albumBean = bean.getContentBean(AlbumBean.class);
            cover = albumBean.getAlbumCover();
            name = albumBean.getAlbumName();
            MediaFile.getSpanString(mContext,R.drawable.user_white);
            totalViewText = StringHelper.getUIFormatCount(albumBean.getTotalViewCount());
            totalView = albumBean.getTotalViewCount();
            countText = String.format(mContext.getString(R.string.album_content_count_format),albumBean.getContentCnt());
            isVip = albumBean.isCharge();
        }

        holder.tagIv.setVisibility(isVip?View.VISIBLE:View.INVISIBLE);
        // The cover URL is requested at the card width, and the loader gets that width and the
        // computed height so the image matches the resized box.
        String coverUrl = ImageProcessHelper.getResizedWidthImgUrl(cover, itemWidth);
        ImageProcessHelper.loadMiddleCover(holder.coverIv, coverUrl, itemWidth, layoutParams.height, isGif);
        ColumnContentListAdapter.setTextViewTxt(holder.albumNameTv,name);
        // checkReadStatus here and setReadStatus in the click listener both act on the name view
        // for this item.
        ClickHistoryHelper.checkReadStatus(mContext,bean,holder.albumNameTv);
        // Only a negative count hides the line; zero still shows it, so a type other than 4 shows
        // the bare suffix.
        if (totalView>=0){
            holder.totalViewTv.setVisibility(View.VISIBLE);
            holder.totalViewTv.setText(totalViewText+"看过");
        }else {
            holder.totalViewTv.setVisibility(View.GONE);
        }
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv,countText);
        // The listener captures bean and holder, so every rebind replaces it with one for the new
        // item.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑");
                ColumnContentListAdapter.startDetailActivity(mContext,bean);
                ClickHistoryHelper.setReadStatus(mContext,bean,holder.albumNameTv);
            }
        });
    }
}
