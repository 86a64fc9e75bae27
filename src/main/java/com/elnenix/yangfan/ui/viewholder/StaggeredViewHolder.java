/*
 * Binds a channel entry into a two-column grid cell: it sizes the cover box from the screen width,
 * loads the channel logo, and shows the channel name and the view and subscription counts. When
 * the current program's status matches, it also shows the program name behind a live icon, and
 * taps go to the detail screen. The constructor looks up the child views once. Each bind call
 * resets the size, image, texts, visibilities and click listener it touches, so a recycled cell
 * does not keep values from its previous item.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.SpannableString;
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
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class StaggeredViewHolder extends RecyclerView.ViewHolder {

    /**
     * Chooses a square cover (true) or a 9:16 wide cover (false); it is set once in the
     * constructor and read from this instance, even though the views are taken from the holder
     * passed to bind.
     */
    private boolean isShow = false;

    private RelativeLayout imgRl;
    private ImageView      coverIv;
    private TextView       programNameTv;
    private View           clickView;
    private View           programNameRl;

    private TextView subCntTv;
    private TextView channelNameTv;

    public StaggeredViewHolder(View itemView, boolean isShow) {
        super(itemView);
        this.isShow = isShow;
        imgRl = itemView.findViewById(R.id.img_rl);
        coverIv = itemView.findViewById(R.id.cover_iv);
        programNameTv = itemView.findViewById(R.id.program_name_tv);
        clickView = itemView.findViewById(R.id.click_view);
        programNameRl = itemView.findViewById(R.id.program_name_rl);

        subCntTv = itemView.findViewById(R.id.sub_cnt_tv);
        channelNameTv = itemView.findViewById(R.id.channel_name_tv);
    }

    public void bindStaggeredViewHolder(final Context mContext, StaggeredViewHolder mHolder,
                                        final ColumnContentBean bean, int offsetX, boolean isLazyLoad) {
        ViewGroup.LayoutParams lp = mHolder.imgRl.getLayoutParams();
        // offsetX is subtracted from the screen width before halving, e.g. a 1080 px screen with
        // offsetX 40 gives (1080 - 40) / 2 = 520 px per column.
        int width = (CommonUtil.getDeviceSize(mContext).x - offsetX) / 2;
        if (isShow) {
            lp.height = width;
        } else {
            // 0.5625 is 9/16, so a 520 px width gives (int) 292.5 = 292 px of height; the cast
            // truncates.
            lp.height = (int) (width * 0.5625f);
        }
        mHolder.imgRl.setLayoutParams(lp);

        String programName = "";
        SpannableString spannableString = null;

        ChannelBean channel = bean.getContentBean(ChannelBean.class);
        String channelName = channel.getName();
        // The live icon span and the program name are filled only when a current program exists
        // and its status is 2; otherwise programName stays empty and the name row is hidden below.
        if (channel.getCurrentProgram() != null && channel.getCurrentProgram().getStatus() == 2) {
            spannableString = MediaFile.getSpanString(mContext, R.drawable.icon_live);
            programName = channel.getProgramName();
        }

        String imageUrl = channel.getLogo();
        String subStr = "";
        long subCount = channel.getViewCount();
        // The counts text is built only for a non-negative view count; a negative count leaves
        // subStr as the empty string.
        if (0 <= subCount) {
            subStr = StringHelper.getUIFormatCount(channel.getViewCount()) + "来过  " +
                    StringHelper.getUIFormatCount(channel.getSubscriptionCount()) + "订阅";
        }
        // The logo URL is resized to the column width, and the loader gets that width plus the
        // height just computed, so the request matches the cover box.
        String imageUrl2 = ImageProcessHelper.getResizedWidthImgUrl(imageUrl, width);
        ImageProcessHelper.loadMiddleCover(mHolder.coverIv, imageUrl2, width, lp.height, isLazyLoad);
        ColumnContentListAdapter.setTextViewTxt(mHolder.channelNameTv, channelName);
        if (TextUtils.isEmpty(programName)) {
            mHolder.programNameRl.setVisibility(View.GONE);
            mHolder.programNameTv.setVisibility(View.GONE);
        } else {
            mHolder.programNameRl.setVisibility(View.VISIBLE);
            mHolder.programNameTv.setVisibility(View.VISIBLE);
            // The icon span goes first, followed by two spaces, and the program name is then
            // appended after them.
            if (spannableString != null) {
                mHolder.programNameTv.setText(spannableString);
                mHolder.programNameTv.append("  ");
            } else {
                mHolder.programNameTv.setText("");
            }
            mHolder.programNameTv.append(programName);
        }
        ColumnContentListAdapter.setTextViewTxt(mHolder.subCntTv, subStr);

        // A new listener is set on each bind and captures this item's bean, so a recycled cell
        // opens the detail for its current item.
        mHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击双列");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
            }
        });
    }
}
