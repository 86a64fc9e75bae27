/*
 * Confirms a red packet payment. It shows the amount and the chosen pay channel, plus either a
 * password field for balance payments or a submit button for other channels. Orders are placed
 * only through postOrder, which posts a SendRedPacketEvent carrying the password, the packet bean
 * and the account bean (the three values BizSendRedPacket.creatRedPacketOrder reads) and then
 * closes this dialog. The submit button posts an empty password. The balance path first checks the
 * typed password through PayPsdInputDialog and posts only from that dialog's completion callback.
 * Tapping the channel row swaps this dialog for ChoosePayModelDialog, which opens a fresh
 * CheckPayDialog for the picked channel or on back.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayPsdInputDialog;
import com.elnenix.yangfan.component.PayPsdInputView;
import com.elnenix.yangfan.event.bean.SendRedPacketEvent;
import com.elnenix.yangfan.redpacket.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.redpacket.biz.BizSendRedPacket;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

/**
 * <pre>
 *     desc   : 红包金额确认弹窗
 * </pre>
 */
public class CheckPayDialog extends DialogFragment {

    /**
     * Argument key for the account bean, shared with ChoosePayModelDialog so both dialogs pass the
     * same bean back and forth.
     */
    public static final String KEY_MY_ACCOUNT_MODEL = "key_my_account_model";

    private ImageView checkPayClose;
    private TextView checkPayMoney;
    private ImageView checkPayChooseIcon;
    private TextView checkPayChooseName;
    private RelativeLayout checkPayChoose;
    private TextView checkPaySubmit;

    private PayPsdInputView payDialogInput;
    /**
     * Set for each password check and reset to null by that check's callbacks.
     */
    CommonWaitDialog waitDialog = null;
    PayPsdInputDialog payPsdInputDialog = null;

    private SendRedPacketBean mRedBean;//发红包数据model
    private MyAccountBean mAccountBean;//账户余额model
    private BizSendRedPacket mBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        // Arguments must be set before the dialog is shown, and the packet bean must be present,
        // because onCreateView reads its amount and channel without a null check. A missing
        // account bean falls back to the default one, so ChoosePayModelDialog always receives one.
        mRedBean = getArguments().getParcelable("key_red_packet_model");
        mAccountBean = getArguments().getParcelable(KEY_MY_ACCOUNT_MODEL);
        if (mAccountBean == null) {
            mAccountBean = MyAccountBean.getDefaultBean();
        }
        mBiz = new BizSendRedPacket();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_check_pay_layout, null);
        checkPayClose = rootView.findViewById(R.id.check_pay_close);
        checkPayMoney = rootView.findViewById(R.id.check_pay_money);
        checkPayChooseIcon = rootView.findViewById(R.id.check_pay_choose_icon);
        checkPayChooseName = rootView.findViewById(R.id.check_pay_choose_name);
        checkPayChoose = rootView.findViewById(R.id.check_pay_choose);
        checkPaySubmit = rootView.findViewById(R.id.check_pay_submit);
        payDialogInput = rootView.findViewById(R.id.pay_dialog_input);

        // The amount string holds an integer that is divided by 100 for display. For example,
        // "1250" gives 12.5f before formatting, while a non-integer string such as "12.50" makes
        // parseInt throw NumberFormatException.
        float money = Integer.parseInt(mRedBean.getAmount()) * 1.0f / 100;
        checkPayMoney.setText(String.format("￥%s", CommonUtil.formatFloat(money)));

        payDialogInput.setPasswordListener(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onTextChanged(String text, int start, int before, int count, boolean change) {
            }

            @Override
            public void onEqual(String psw) {
            }

            // A fully typed password hides the keyboard and goes to the SDK check. Nothing is
            // posted until that check calls back.
            @Override
            public void onComplete(String psw) {
                hideKeyboard();//键盘隐藏
                checkPsdByYFSDK(psw);
            }
        });

        checkPayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        checkPayChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser gets the same beans under the same keys, and this dialog closes
                // right after opening it.
                ChoosePayModelDialog mDialog = new ChoosePayModelDialog();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("key_red_packet_model", mRedBean);
                mBundle.putParcelable(KEY_MY_ACCOUNT_MODEL, mAccountBean);
                mDialog.setArguments(mBundle);
                mDialog.show(getFragmentManager(), "ChoosePayModelDialog");
                dismiss();
            }
        });

        checkPaySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("check_pay_submit click");
                // Channels without the password field post an empty password, which
                // BizSendRedPacket hands to the payment SDK unchanged.
                postOrder("");
            }
        });

        // Runs after all views are bound, because it sets the icon, the label and both
        // visibilities.
        showPayModel(mRedBean.getPaychannel(), mAccountBean.getRemaining());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) payDialogInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(payDialogInput.getWindowToken(), 0);
    }

    private void showKeyboard() {
        // TimerTask serves here only as a Runnable. The view runs it about 100 ms later on its
        // message queue, and it then asks the input method to show the keyboard for the password
        // field.
        payDialogInput.postDelayed(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) payDialogInput.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(payDialogInput, 0);
            }
        }, 100);
    }

    /**
     * 调用支付SDK校验支付密码
     */
    private void checkPsdByYFSDK(String psd) {
        // The wait dialog stays up until the check-complete callback dismisses it.
        waitDialog = new CommonWaitDialog(getActivity(), "正在校验密码中");
        waitDialog.show();
        payPsdInputDialog = new PayPsdInputDialog(getActivity());
        payPsdInputDialog.setShowDialogWhenRetry(false);
        payPsdInputDialog.setCheckFailDialogBtnClickListener(new PayPsdInputDialog.CheckFailDialogBtnClickListener() {
            @Override
            public void retry() {
                // Retry clears the typed digits and reopens the keyboard so the password can be
                // entered again in this dialog. Cancel and find-password both just close this
                // dialog.
                payDialogInput.setText("");
                showKeyboard();
            }

            @Override
            public void cancel() {
                dismiss();
            }

            @Override
            public void findPassword() {
                dismiss();
            }
        });

        payPsdInputDialog.setPasswordListener(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onTextChanged(String text, int start, int before, int count, boolean change) {
            }

            @Override
            public void onEqual(String psw) {
                KLog.i("payPsdInputDialog onEqual");
                // Closes the password dialog and drops the reference without posting an order.
                payPsdInputDialog.dismissDialog();
                payPsdInputDialog = null;
            }

            @Override
            public void onComplete(String psw) {
                KLog.i("payPsdInputDialog onComplete");
                // Posts the password this callback reports, which also closes this dialog, then
                // drops the reference.
                postOrder(psw);
                payPsdInputDialog = null;
            }
        });

        payPsdInputDialog.setCheckCompleteListener(new PayPsdInputDialog.CheckCompleteListener() {
            @Override
            public void onComplete() {
                // The null check and reset make the dismiss happen at most once per check.
                if (waitDialog != null) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
        });

        // All three listeners are registered before the check starts, so none of its callbacks can
        // arrive unhandled.
        payPsdInputDialog.checkPayPassword(psd);
    }

    /**
     * Channels other than "balance" and "alipay", including "wx" and null, fall through to WeChat.
     * For example, balance with a remaining value of 3050 puts 30.5f, formatted, into the balance
     * label, shows the password field and hides the submit button.
     */
    private void showPayModel(String payModel, int yue) {
        if ("balance".equals(payModel)) {
            checkPayChooseIcon.setImageResource(R.drawable.my_fund);
            float money = yue * 1.0f / 100;
            checkPayChooseName.setText(String.format(getString(R.string.string_yue_pay), CommonUtil.formatFloat(money)));
            setPayAndBtnVisible(View.VISIBLE, View.GONE);
        } else if ("alipay".equals(payModel)) {
            checkPayChooseIcon.setImageResource(R.drawable.pay_alipay);
            checkPayChooseName.setText(R.string.string_ali_pay);
            setPayAndBtnVisible(View.GONE, View.VISIBLE);
        } else {
            checkPayChooseIcon.setImageResource(R.drawable.pay_wechat);
            checkPayChooseName.setText(R.string.string_wechat_pay);
            setPayAndBtnVisible(View.GONE, View.VISIBLE);
        }
    }

    /**
     * The first argument sets the password field and the second sets the submit button. Every call
     * site makes exactly one of them visible.
     */
    private void setPayAndBtnVisible(int pay, int btn) {
        payDialogInput.setVisibility(pay);
        checkPaySubmit.setVisibility(btn);
    }

    /**
     * 下单操作
     */
    private void postOrder(String psd) {
        // Posting is fire-and-forget: this dialog closes at once and never learns whether the
        // order succeeds. If no EventBus subscriber takes the event, no order is placed.
        EventBus.getDefault().post(new SendRedPacketEvent(psd, mRedBean, mAccountBean));
        dismiss();
    }

}
