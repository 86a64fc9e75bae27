/*
 * Shows a VideoBean as a recommended row with title, channel, date and an optional cover, and
 * opens the matching player when clicked. The resource type given at construction controls both
 * the audio tags and whether a click opens the audio or the video player; a value of 2 means
 * audio.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.VideoBean;

public class RecommendItemViewHolder extends RecyclerView.ViewHolder {

    private TextView recommendTitle;
    private TextView recommendChannelName;
    private TextView recommendDate;
    private BImageView audioTag;
    private RelativeLayout iconRl;
    private RoundCornerImageView recommendIcon;
    private ImageView audioIconTag;
    private LinearLayout recommendParent;
    private int mResourceType;
    /**
     * Kept between binds so the click listener can read them. A null bean leaves the previous ids
     * and views in place, so a click then opens the previously bound item.
     */
    private String contentId = "";
    private String albumId = "";

    /**
     * mResourceType is fixed for the holder's lifetime, so one holder never switches between audio
     * and video rows.
     */
    public RecommendItemViewHolder(ViewGroup parent, int mResourceType) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item_view, parent, false));
        recommendTitle = (TextView) itemView.findViewById(R.id.recommend_title);
        recommendChannelName = (TextView) itemView.findViewById(R.id.recommend_channel_name);
        recommendDate = (TextView) itemView.findViewById(R.id.recommend_date);
        audioTag = (BImageView) itemView.findViewById(R.id.audio_tag);
        iconRl = (RelativeLayout) itemView.findViewById(R.id.icon_rl);
        recommendIcon = (RoundCornerImageView) itemView.findViewById(R.id.recommend_icon);
        audioIconTag = (ImageView) itemView.findViewById(R.id.audio_icon_tag);
        recommendParent = (LinearLayout) itemView.findViewById(R.id.recommend_parent);
        this.mResourceType = mResourceType;
    }

    public void bindData(VideoBean bean) {
        if (bean != null) {
            contentId = bean.getId();
            albumId = bean.getAlbumId();
            recommendTitle.setText(bean.getName());
            if (mResourceType == 2) {//音频类型的
                audioTag.setVisibility(View.VISIBLE);
                audioIconTag.setVisibility(View.VISIBLE);
            } else {
                audioTag.setVisibility(View.GONE);
                audioIconTag.setVisibility(View.GONE);
            }
            recommendChannelName.setText(bean.getChannelName());
            recommendDate.setText(DateUtil.getComDateTimeStr(bean.getBuildTime()));
            String stills = bean.getStills();
            // An empty stills URL hides the whole icon container; otherwise the URL is resized to
            // the icon width before loading.
            if (TextUtils.isEmpty(stills)) {
                iconRl.setVisibility(View.GONE);
            } else {
                iconRl.setVisibility(View.VISIBLE);
                int dimension = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.recommend_icon_width);
                String iconUrl = ImageProcessHelper.getResizedWidthImgUrl(stills, dimension);
                ImageProcessHelper.loadMiddleImg(recommendIcon, iconUrl);
            }
        }
        // Set even when bean is null, because the listener relies only on the stored ids.
        recommendParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty content id makes the click do nothing; an empty album id is still
                // passed along.
                if (!TextUtils.isEmpty(contentId)) {
                    if (mResourceType == 2) {//音频类型的
                        GotoActivityHelper.gotoPlayAudioActivity(itemView.getContext(), contentId, albumId);
                    } else {
                        GotoActivityHelper.gotoPlayVideoActivity(itemView.getContext(), contentId, albumId);
                    }
                }
            }
        });
    }
}
