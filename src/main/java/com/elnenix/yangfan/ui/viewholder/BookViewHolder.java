/*
 * Binds a row in a list of scheduled live programs: channel and program names, a formatted start
 * time, a cover, and book or cancel controls that reflect the program's booking state. A tap on
 * either control is reported to the adapter's BookCallback with the row position, an action code
 * and the program id. A tap on the row opens the program's detail screen. Nothing here swaps the
 * two controls after a tap; their visibility is set only during binding, from the bean's booking
 * state.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.LiveSectionListAdapter;

/**
 * <p>Title: BookViewHolder</p>
 *
 * <p>Description: 已预约</p>
 */
public class BookViewHolder extends RecyclerView.ViewHolder {
    LinearLayout itemll;
    ImageView coverIv;
    TextView programNameTv;
    TextView channelNameTv;
    TextView startTimeTv;
    TextView bookTv;// 预约
    TextView unBookTv;//取消预约
    public BookViewHolder(View itemView) {
        super(itemView);
        itemll = (LinearLayout) itemView.findViewById(R.id.item_ll);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        startTimeTv = (TextView) itemView.findViewById(R.id.starttime_tv);
        bookTv = (TextView) itemView.findViewById(R.id.tv_isbook_false);
        unBookTv = (TextView) itemView.findViewById(R.id.tv_isbook_true);
    }

    /**
     * A null data item returns before any view is touched, so a recycled row keeps its earlier
     * content.
     */
    public void bindBookViewHolder(final Context mContext, ColumnContentBean data, BookViewHolder holder, final int position, final LiveSectionListAdapter.BookCallback callback, boolean isAnimate) {
        if (data == null){
            return;
        }
        final ProgramBean bean = data.getContentBean(ProgramBean.class);
        holder.channelNameTv.setText(bean.getChannelName());
        holder.programNameTv.setText(bean.getProgramName());
        ClickHistoryHelper.checkReadStatus(mContext,data,holder.programNameTv);
        holder.startTimeTv.setText(DateUtil.getNewFormatDateString(bean.getStartTime(), "yyyyMMddHHmmss", "yyyy MM.dd HH:mm"));
        // Start times arrive as yyyyMMddHHmmss text and are shown as "yyyy MM.dd HH:mm"; an empty
        // or null time shows the no-start-time string instead.
        if (TextUtils.isEmpty(bean.getStartTime())) {
            holder.startTimeTv.setText(mContext.getString(R.string.live_no_starttime));
        } else {
            holder.startTimeTv.setText(DateUtil.getNewFormatDateString(bean.getStartTime(), "yyyyMMddHHmmss", "yyyy MM.dd HH:mm"));
        }
        // 2: already booked
        if (bean.getIsBook() == 2){
            holder.bookTv.setVisibility(View.GONE);
            holder.unBookTv.setVisibility(View.VISIBLE);
        }else {
            // Any booking state other than 2 shows the book control; each branch sets both views,
            // so exactly one of them is visible after a bind.
            holder.bookTv.setVisibility(View.VISIBLE);
            holder.unBookTv.setVisibility(View.GONE);
        }

        // Channel type 3 covers are fitted inside the box without cropping, while all others are
        // cropped to fill it.
        if (bean.getChannelType() == 3){
            holder.coverIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else {
            holder.coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String imgUrl = "";
        // The program still is preferred; the channel logo is used only when the still is empty or
        // null.
        if (TextUtils.isEmpty(bean.getStills())) {
            imgUrl = bean.getChannelLogo();
        }else {
            imgUrl = bean.getStills();
        }
        int avaterWidth = mContext.getResources().getDimensionPixelSize(R.dimen.live_book_cover_width);
        int avaterHeight = mContext.getResources().getDimensionPixelSize(R.dimen.live_book_cover_height);
        // The URL is resized to the fixed cover width from resources, and the loader gets that
        // same width and height.
        String coverUrl = ImageProcessHelper.getResizedWidthImgUrl(imgUrl, avaterWidth);
        ImageProcessHelper.loadMiddleCover(holder.coverIv, coverUrl, avaterWidth, avaterHeight, isAnimate);

        holder.bookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("预约节目：" + bean.getProgramName());
                // With a null callback the tap only logs; position is the value given at bind
                // time.
                if (callback != null){
                    // 1: book
                    callback.onBookProgram(position,1,bean.getId());
                }
            }
        });
        holder.unBookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("取消预约节目：" + bean.getProgramName());
                if (callback != null){
                    // 2: cancel booking
                    callback.onBookProgram(position,2,bean.getId());
                }
            }
        });
        holder.itemll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the program id, the getHsvsFlag value and the channel type to
                // GotoActivityHelper, which opens the detail screen.
                GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(mContext,bean.getId(),bean.getHsvsFlag(),bean.getChannelType());
            }
        });
    }
}
