/*
 * ViewHolder for the header row of a red-packet history list. It inflates its layout and caches
 * the views once. onBindData then fills them from a GetRedPacketBean: the sender's message, avatar
 * and nickname, the opened count and used/total money, and an amount that depends on whether the
 * bean has a Mine part. Each amount passes through CommonUtil.int2float and then formatFloat
 * before display.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.component.CollapsibleTextView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

public class RedPacketHistoryHeadView extends RecyclerView.ViewHolder {

    /**
     * Holds the Fatcat desc text through setFullString.
     */
    private CollapsibleTextView getRedpacketBless;//主播发送时的祝词
    private TextView getRedpacketMoneyPrefix;//数量前缀
    private TextView getRedpacketMoneyNum;//获取红包总金额
    private LinearLayout getRedpacketMoney;

    private TextView getRedpacketAccount;
    private RoundCornerImageView getRedpacketIcon;
    private TextView getRedpacketNickname;
    private TextView getRedpacketOpenNum;

    public RedPacketHistoryHeadView(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_redpacket_history_head_view, parent, false));

        getRedpacketBless = itemView.findViewById(R.id.get_redpacket_bless);
        getRedpacketMoneyPrefix = itemView.findViewById(R.id.get_redpacket_money_prefix);
        getRedpacketMoneyNum = itemView.findViewById(R.id.get_redpacket_money_num);
        getRedpacketMoney = itemView.findViewById(R.id.get_redpacket_money);

        getRedpacketAccount = itemView.findViewById(R.id.get_redpacket_account);
        getRedpacketIcon = itemView.findViewById(R.id.get_redpacket_icon);
        getRedpacketNickname = itemView.findViewById(R.id.get_redpacket_nickname);
        getRedpacketOpenNum = itemView.findViewById(R.id.get_redpacket_open_num);
    }

    public void onBindData(GetRedPacketBean bean) {

        GetRedPacketBean.Fatcat fatcat = bean.getFatcat();
        GetRedPacketBean.Mine mine = bean.getMine();
        bean.getAll();

        // Fatcat is dereferenced without a check, so a bean must carry one.
        getRedpacketBless.setFullString(fatcat.getDesc());

        // Without Mine, the prefix and the whole packet total are shown and the account link is
        // hidden. With Mine, the user's own total and the account link are shown.
        if (mine == null) {
            getRedpacketMoneyPrefix.setVisibility(View.VISIBLE);
            getRedpacketAccount.setVisibility(View.GONE);
            getRedpacketMoneyNum.setText(CommonUtil.formatFloat(CommonUtil.int2float(fatcat.getTotal())));
        } else {
            getRedpacketMoneyPrefix.setVisibility(View.GONE);
            getRedpacketAccount.setVisibility(View.VISIBLE);
            getRedpacketMoneyNum.setText(CommonUtil.formatFloat(CommonUtil.int2float(mine.getTotal())));
        }


        // Loading with the application context ties the request to the application rather than to
        // a screen. The placeholder and error image are the same default avatar.
        Glide.with(AppApplication.getApp().getApplicationContext())
                .load(fatcat.getAvatar_auto())
                .centerCrop()
                .placeholder(R.drawable.user_icon_default)
                .error(R.drawable.user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(getRedpacketIcon);

        getRedpacketNickname.setText(String.format(getContext().getString(R.string.string_redpacket_nickname), fatcat.getUser_nickname()));

        // The opened count is count minus remainCount; count 10 with 3 remaining shows 7 of 10.
        // The four format arguments are opened, count, used money and total, in that order.
        getRedpacketOpenNum.setText(String.format(getContext().getString(R.string.string_redpacket_open_state),
                (fatcat.getCount() - fatcat.getRemainCount()), fatcat.getCount(),
                CommonUtil.formatFloat(CommonUtil.int2float(fatcat.getUsedMoney())),
                CommonUtil.formatFloat(CommonUtil.int2float(fatcat.getTotal()))));

        // The link is reachable only when Mine is present, since it is hidden otherwise.
        getRedpacketAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoFundsCenterActivity(getContext());
            }
        });
    }

    private Context getContext() {
        return itemView.getContext();
    }

}
