/*
 * Binds PayModelBean entries to rows of a payment-method chooser. The icon, label and text colour
 * are chosen from the pay-model string "balance", "alipay" or "wx". A tap is reported to the
 * listener set through setChooseModelListener. Balance rows marked gray show a low-balance label
 * with the amount, in gray, and ignore taps.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.bean.PayModelBean;

import java.util.List;

public class PayChooseModelAdapter extends RecyclerView.Adapter<PayChooseModelViewHolder> {

    /**
     * The list is held by reference and may be null, in which case getItemCount reports 0.
     */
    private List<PayModelBean> mPayModelList;
    private Context mContext;
    private PayChooseListener mChooseListener;

    public PayChooseModelAdapter(Context context, List<PayModelBean> list) {
        this.mContext = context;
        this.mPayModelList = list;
    }

    @Override
    public PayChooseModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PayChooseModelViewHolder holder = new PayChooseModelViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_choose_pay_model_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(PayChooseModelViewHolder holder, int position) {

        final PayModelBean model = mPayModelList.get(position);
        if ("balance".equals(model.getPayModel())) {

            // Both balance labels are format strings filled with getPayMoney. Only the gray one
            // uses the gray colour.
            if (model.isGray()) {
                holder.payChooseModelName.setText(String.format(mContext.getString(R.string.string_yue_low_pay), model.getPayMoney()));
                holder.payChooseModelName.setTextColor(mContext.getResources().getColor(R.color.funds_pay_dialog_fee_gray));
            } else {
                holder.payChooseModelName.setText(String.format(mContext.getString(R.string.string_yue_pay), model.getPayMoney()));
                holder.payChooseModelName.setTextColor(mContext.getResources().getColor(R.color.dialog_send_redpacket_nor_text));
            }
            holder.payChooseModelIcon.setImageResource(R.drawable.my_fund);
        } else if ("alipay".equals(model.getPayModel())) {
            holder.payChooseModelIcon.setImageResource(R.drawable.pay_alipay);
            holder.payChooseModelName.setText(R.string.string_ali_pay);
            holder.payChooseModelName.setTextColor(mContext.getResources().getColor(R.color.dialog_send_redpacket_nor_text));
        } else if ("wx".equals(model.getPayModel())) {
            holder.payChooseModelIcon.setImageResource(R.drawable.pay_wechat);
            holder.payChooseModelName.setText(R.string.string_wechat_pay);
            holder.payChooseModelName.setTextColor(mContext.getResources().getColor(R.color.dialog_send_redpacket_nor_text));
        } else {
            // For an unknown model nothing is set, so a recycled holder keeps whatever it last
            // showed.
            KLog.e("unkonwn model :" + model.getPayModel());
        }

        // A new listener is attached on every bind, capturing this row's model. The gray check is
        // repeated at tap time.
        holder.payChooseModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("balance".equals(model.getPayModel()) && model.isGray()) {
                    return;
                }

                // With no listener set, taps do nothing. The listener receives the raw pay-model
                // string.
                if (mChooseListener != null) {
                    mChooseListener.OnChoosedModel(model.getPayModel());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPayModelList != null ? mPayModelList.size() : 0;
    }

    /**
     * The listener is read at tap time, so it can be set after the adapter is attached.
     */
    public void setChooseModelListener(PayChooseListener listener) {
        this.mChooseListener = listener;
    }

    public interface PayChooseListener {
        void OnChoosedModel(String model);
    }
}
