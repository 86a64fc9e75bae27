/*
 * Lists the pay channels for a red packet and hands the choice back to a fresh CheckPayDialog. The
 * list always holds alipay, wx and balance. Balance is flagged when the account cannot cover the
 * amount, and it moves to the top when the account can cover it and a payment password is set.
 * Choosing balance without a password opens the password setup dialog instead of the confirmation.
 * Any other choice writes the channel into the packet bean and opens the confirm dialog, and this
 * dialog closes in every case.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.redpacket.adapter.PayChooseModelAdapter;
import com.elnenix.yangfan.redpacket.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.PayModelBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 选择支付方式弹窗
 * </pre>
 */
public class ChoosePayModelDialog extends DialogFragment implements PayChooseModelAdapter.PayChooseListener {

    private ImageView payChooseBack;
    private RecyclerView payChooseParent;

    private SendRedPacketBean mRedBean;//发红包数据model
    private MyAccountBean mAccountBean;//账户余额model
    private PayChooseModelAdapter mModeAdapter;
    private boolean mYueIsLow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRedBean = getArguments().getParcelable("key_red_packet_model");
        // No default is applied here, so the account bean must be in the arguments. CheckPayDialog
        // always supplies one because it falls back to the default bean.
        mAccountBean = getArguments().getParcelable(CheckPayDialog.KEY_MY_ACCOUNT_MODEL);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.CustomDialog);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_pay_layout, null);
        payChooseBack = rootView.findViewById(R.id.pay_choose_back);
        payChooseParent = rootView.findViewById(R.id.pay_choose_parent);
        payChooseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reopens the confirm dialog with the channel the bean already had, so
                // leaving the list changes nothing.
                showDialog(mRedBean.getPaychannel());
                dismiss();
            }
        });
        mModeAdapter = new PayChooseModelAdapter(getActivity(), createChooseList());
        mModeAdapter.setChooseModelListener(this);
        payChooseParent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration receives a false flag, 1dp and 18dp converted to pixels, and the divider
        // color.
        payChooseParent.addItemDecoration(new ChoosePayModelDialogDecoration(false,
                getResources().getDimensionPixelOffset(R.dimen.length_1dp),
                getResources().getDimensionPixelOffset(R.dimen.length_18dp),
                getResources().getColor(R.color.dialog_check_pay_divider)));
        payChooseParent.setAdapter(mModeAdapter);
        mDialog.setContentView(rootView);
        return mDialog;
    }

    private List<PayModelBean> createChooseList() {
        List<PayModelBean> chooseList = new ArrayList<>();
        chooseList.add(new PayModelBean("alipay"));
        chooseList.add(new PayModelBean("wx"));
        //balance为余额，wx为微信支付
        int amount = Integer.parseInt(mRedBean.getAmount());
        int yue = mAccountBean.getRemaining();
        KLog.d("amount is " + amount + " yue is " + yue);
        // The label divides by 100 for display, so 300 becomes 3.0f before formatting.
        String mYue = CommonUtil.formatFloat(yue * 1.0f / 100);
        if (yue < amount) {//账户余额不够支付
            chooseList.add(new PayModelBean("balance", mYue, true));
        } else {//余额足够时，已设置支付密码则排在首位，否则排在末尾
            if (mAccountBean.hasSetPassWord()) {
                chooseList.add(0, new PayModelBean("balance", mYue, false));
            } else {
                chooseList.add(new PayModelBean("balance", mYue, false));
            }
        }
        return chooseList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 显示支付确认弹窗
     */
    private void showDialog(String payChannel) {
        // The channel is written into the packet bean before it is bundled, so the new confirm
        // dialog shows that channel and orders with it.
        mRedBean.setPaychannel(payChannel);
        CheckPayDialog mDialog = new CheckPayDialog();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("key_red_packet_model", mRedBean);
        mBundle.putParcelable(CheckPayDialog.KEY_MY_ACCOUNT_MODEL, mAccountBean);
        mDialog.setArguments(mBundle);
        mDialog.show(getFragmentManager(), "CheckPayDialog");
    }

    /**
     * adapter选择支付
     */
    @Override
    public void OnChoosedModel(String model) {
        if ("balance".equals(model)) {
            // Balance payment needs a payment password. Without one, the setup dialog opens with
            // the mobile-binding state and the confirm dialog is skipped.
            if (!mAccountBean.hasSetPassWord()) {
                boolean isBind = mAccountBean.isBindMobile();
                PayDialogView.setPayPsdDialog(getActivity(), isBind);
            } else {
                showDialog(model);
            }
        } else {
            showDialog(model);
        }
        // Runs for every choice, including the password-setup branch.
        dismiss();
    }
}
