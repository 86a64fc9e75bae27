/*
 * ViewHolder for one recipient row in the red-packet history. It inflates its layout and caches
 * the views once. onBindData shows the avatar, nickname, a shortened receive time, the amount with
 * a yuan suffix string, and a marker for the entry flagged isMost.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

public class RedPacketHistoryItem extends RecyclerView.ViewHolder {

    private RoundCornerImageView itemUserIcon;
    private TextView itemUserNickname;
    private TextView itemUserTime;
    private TextView itemUserMoney;
    private TextView itemUserGetMost;


    public RedPacketHistoryItem(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_redpacket_user, parent, false));

        itemUserIcon = itemView.findViewById(R.id.item_user_icon);
        itemUserNickname = itemView.findViewById(R.id.item_user_nickname);
        itemUserTime = itemView.findViewById(R.id.item_user_time);
        itemUserMoney = itemView.findViewById(R.id.item_user_money);
        itemUserGetMost = itemView.findViewById(R.id.item_user_get_most);
    }

    public void onBindData(GetRedPacketBean.All all) {
        // The application context ties the image load to the application. The default avatar
        // covers both loading and error.
        Glide.with(AppApplication.getApp().getApplicationContext())
                .load(all.getAvatar_auto())
                .centerCrop()
                .placeholder(R.drawable.user_icon_default)
                .error(R.drawable.user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(itemUserIcon);

        itemUserNickname.setText(all.getUser_nickname());
        // Parses the time as "yyyy-MM-dd HH:mm:ss" and shows it as "MM-dd HH:mm", dropping the
        // year and seconds.
        itemUserTime.setText(DateUtil.getNewFormatDateString(all.getTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        // The integer total passes through int2float and formatFloat before filling the suffix
        // string.
        itemUserMoney.setText(String.format(getContext().getString(R.string.item_red_packet_suffix_yuan),
                CommonUtil.formatFloat(CommonUtil.int2float(all.getTotal()))));
        // Visibility is set both ways because holders are recycled, and GONE frees the marker's
        // space when it is hidden.
        itemUserGetMost.setVisibility(all.isMost() ? View.VISIBLE : View.GONE);
    }

    private Context getContext() {
        return itemView.getContext();
    }


}
