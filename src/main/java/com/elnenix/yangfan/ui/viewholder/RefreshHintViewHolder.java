/*
 * Binds a hint row whose meaning depends on the bean id. For the count id, the content holds a
 * number of new items, shown through a formatted string or a fixed "no new content" text. For any
 * other id, the content is a "yyyyMMddHHmmss" timestamp, shown as how long ago the refresh
 * happened. Taps are forwarded to the supplied listener only when the id is the refresh id.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

/**
 * @Description:提示viewholder
 */

public class RefreshHintViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView refreshHintTv;
    public ImageView refreshIv;

    public RefreshHintViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.refreshHintTv = (TextView) rootView.findViewById(R.id.refresh_hint_tv);
        this.refreshIv = (ImageView) rootView.findViewById(R.id.refresh_iv);
    }

    /**
     * A null holder makes this a no-op; bean and its id must be non-null.
     */
    public void bindRefreshHintViewHolder(final Context context, final RefreshHintViewHolder holder, final ColumnContentBean bean, boolean isRefresh, final View.OnClickListener itemViewClicker) {
        KLog.d();
        if (holder != null) {
            if (bean.getId().equals("ali.content.data.count.special.id")) {
                String countHint = context.getString(R.string.ali_content_count_hint);
                // Starting at -1 sends unparsable content to the fixed text. For example, "5"
                // gives the count hint, while "abc" or "0" give "暂无新的内容推荐".
                int count = -1;
                try {
                    count = Integer.parseInt(bean.getContent());
                } catch (NumberFormatException e) {
                    //NO-OP
                }
                if (count > 0) {
                    // The original content string is formatted, not the parsed int.
                    holder.refreshHintTv.setText(String.format(countHint, bean.getContent()));
                } else {
                    holder.refreshHintTv.setText("暂无新的内容推荐");
                }
                // INVISIBLE hides the icon but keeps its space in the layout.
                holder.refreshIv.setVisibility(View.INVISIBLE);
                rootView.setBackgroundColor(Color.parseColor("#d9ebff"));
            } else {
                long diffTimeSec = DateUtil.getDiffSecTime(bean.getContent(), "yyyyMMddHHmmss");
                String timeHint = "";
                // Under three minutes reads "刚刚". 179 s gives "刚刚", 180 s gives 180/60+1 = "4分钟前",
                // and 300 s gives "6分钟前".
                if (diffTimeSec < 180) {
                    //小于3分钟
                    timeHint = "刚刚";
                } else {
                    long diffMinute = diffTimeSec / 60;
                    timeHint = "" + (diffMinute + 1) + "分钟前";
                }
                String refreshTimeHOint = context.getString(R.string.ali_content_refresh_hint);
                holder.refreshHintTv.setText(String.format(refreshTimeHOint, timeHint));
                holder.refreshIv.setVisibility(View.VISIBLE);
                rootView.setBackgroundColor(Color.parseColor("#ededed"));
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count row and every id other than the refresh id ignore taps.
                    if (bean.getId().equals("ali.content.refresh.special.id")) {
                        if (itemViewClicker != null) {
                            itemViewClicker.onClick(v);
                        }
                    }
                }
            });
        }

    }
}
