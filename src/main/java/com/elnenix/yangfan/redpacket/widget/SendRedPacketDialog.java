/*
 * Collects a red packet's total amount, packet count and blessing, checks them against the limits
 * in a RedPacketRuleBean, and opens CheckPayDialog once they pass. Each edit to either field runs
 * checkPacketRule, which turns the input into integers, colours the offending fields, shows the
 * rule message and enables or disables the send button. On resume, two UserFundUtils queries store
 * the balance and the pay password and mobile flags in accountBean. When send is tapped,
 * uploadRedPacketBean copies the last checked amount and count into mRedBean and chooses the pay
 * channel from accountBean.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.redpacket.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.redpacket.filter.MoneyInputFilter;
import com.elnenix.yangfan.ui.activity.FundsCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedPacketDialog extends DialogFragment {

    private ImageView dialogBack;
    private TextView dialogRuleToast;
    private TextView dialogTotalMoney;
    private EditText dialogMoneyEt;
    private TextView dialogTotalMoneySuffix;
    private TextView dialogPacketNum;
    private EditText dialogPacketNumEt;
    private TextView dialogPacketNumSuffix;
    private EditText dialogPacketBless;
    private TextView dialogPacketMoney;
    private TextView dialogPacketSendMoney;
    // 规则实体
    private RedPacketRuleBean mRuleBean;

    /**
     * Last amount and count that checkPacketRule parsed; uploadRedPacketBean sends these values,
     * not a fresh read of the fields.
     */
    private int mTotalMoneyI;
    private int mTotalNumI;

    private int mPointIndex = -1;// 用于摁下删除键时的位置

    /**
     * Starts from getDefaultBean and is updated in place by the fund and validateUserInfo
     * callbacks; uploadRedPacketBean reads whatever they have stored by the time send is tapped.
     */
    private MyAccountBean accountBean = null;
    // 支付的参数
    private SendRedPacketBean mRedBean;
    /**
     * Argument keys; callers must supply both parcelables, because onCreate reads them
     * unconditionally and initData and initListener dereference mRuleBean. KEY_RED_PACKET_MODEL is
     * reused as the key for CheckPayDialog's arguments.
     */
    public static final String KEY_PACKET_RULE_MODEL = "key_packet_rule_model";
    public static final String KEY_RED_PACKET_MODEL = "key_red_packet_model";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws the fragment without a frame, using the Holo light theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        accountBean = MyAccountBean.getDefaultBean();
        mRuleBean = getArguments().getParcelable(KEY_PACKET_RULE_MODEL);
        mRedBean = getArguments().getParcelable(KEY_RED_PACKET_MODEL);
        FundsCenterActivity.getYFPayAppId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_send_redpacket_layout, container, false);
        dialogBack = (ImageView) v.findViewById(R.id.dialog_back);
        dialogRuleToast = (TextView) v.findViewById(R.id.dialog_rule_toast);
        dialogTotalMoney = (TextView) v.findViewById(R.id.dialog_total_money);
        dialogMoneyEt = (EditText) v.findViewById(R.id.dialog_money_et);
        dialogTotalMoneySuffix = (TextView) v.findViewById(R.id.dialog_total_money_suffix);
        dialogPacketNum = (TextView) v.findViewById(R.id.dialog_packet_num);
        dialogPacketNumEt = (EditText) v.findViewById(R.id.dialog_packet_num_et);
        dialogPacketNumSuffix = (TextView) v.findViewById(R.id.dialog_packet_num_suffix);
        dialogPacketBless = (EditText) v.findViewById(R.id.dialog_packet_bless);
        dialogPacketMoney = (TextView) v.findViewById(R.id.dialog_packet_money);
        dialogPacketSendMoney = (TextView) v.findViewById(R.id.dialog_packet_send_money);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the hint and the disabled button state are set before the watchers are
        // attached, so no check runs against an unprepared view.
        initData();
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both queries run on every resume, so accountBean is refreshed each time the dialog comes
        // back to the foreground.
        fund();
        validateUserInfo();
    }

    private void initData() {
        if (!TextUtils.isEmpty(mRuleBean.getDesc())) {
            dialogPacketBless.setHint(mRuleBean.getDesc());
        }
    }

    private void initView() {
        // 刚开始按钮初始化为不可点击状态
        dialogPacketSendMoney.setClickable(false);
        dialogPacketSendMoney.setAlpha(0.5f);
    }

    private void initListener() {
        // 金钱的输入监听
        dialogMoneyEt.setFilters(new InputFilter[]{new MoneyInputFilter(String.valueOf(mRuleBean.getTotal()).length())});
        dialogMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 用于摁下删除键时的位置
                String originText = s.toString().trim();
                // Recorded before every edit, including the dialog's own setText calls, so
                // afterTextChanged can tell that a delete removed the decimal point.
                if (!TextUtils.isEmpty(originText) && originText.contains(".")) {
                    mPointIndex = originText.indexOf(".");
                } else {
                    mPointIndex = -1;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String endText = s.toString().trim();
                KLog.d("afterTextChanged begin text is " + endText);
                // 判断是否有效
                if (endText.startsWith(".")) {
                    endText = "0" + endText;
                    dialogMoneyEt.setText(endText);//当重新设定输入框中的内容时， afterTextChanged又会被执行
                    // Puts the cursor after the inserted "0." so typing continues in the decimals.
                    dialogMoneyEt.setSelection(2);
                }
                if (endText.startsWith("0") && endText.length() > 1) {
                    if (!endText.substring(1, 2).equals(".")) {
                        dialogMoneyEt.setText("0");
                        dialogMoneyEt.setSelection(1);
                        endText = "0";
                    }
                }
                // 小数点后最多保留两位
                if (endText.contains(".")) {
                    // Counts the characters after the point; for "1.234" that is 5 - 1 - 1 = 3, so
                    // the text is cut at index 1 + 3, giving "1.23".
                    if (endText.length() - 1 - endText.indexOf(".") > 2) {
                        endText = endText.substring(0,
                                endText.indexOf(".") + 3);
                        dialogMoneyEt.setText(endText);
                        dialogMoneyEt.setSelection(endText.length());
                    }
                } else {  // 摁下删除键，将小数点也删除了
                    // Point deleted: "12.5" had mPointIndex 2, and deleting the point leaves
                    // "125", which is cut back to "12" rather than being read as 125. Math.min
                    // guards against text shorter than the old index.
                    if (mPointIndex != -1) {
                        endText = endText.substring(0, Math.min(mPointIndex, endText.length()));
                        dialogMoneyEt.setText(endText);
                        dialogMoneyEt.setSelection(endText.length());
                        mPointIndex = -1;// 将小数点位置重置
                    }
                }

                KLog.d("afterTextChanged end text is " + endText);
                // An empty field is shown as zero; the displayed amount comes from the normalised
                // text, not from the integer that checkPacketRule computes.
                float packetMoneyF = Float.parseFloat(TextUtils.isEmpty(endText) ? "0" : endText);
                dialogPacketMoney.setText(String.format(getString(R.string.string_redpacket_prefix_money), CommonUtil.formatFloat(packetMoneyF)));

                checkPacketRule();
            }
        });
        // 数量的输入监听
        dialogPacketNumEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(mRuleBean.getCount()).length())});
        dialogPacketNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPacketRule();
            }
        });
        dialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialogPacketSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("dialog_packet_send_money click");
                // The button is only clickable after checkPacketRule has passed every check with a
                // nonzero amount and count.
                showCheckPayDialog(accountBean);
            }
        });
    }

    /**
     * 查询账户余额
     */
    private void fund() {
        // An empty token is passed if none is stored.
        String oauth = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils utils = new UserFundUtils();
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("Fund", " json == " + json.toString());
                if (json != null) {
                    try {
                        if (json.getInt("code") == 0 && json.has("data")) {
                            try {
                                JSONObject dataJson = json.getJSONObject("data");
                                String total = dataJson.getString("total");
                                String amount = dataJson.getString("amount");
                                String freezeAmount = dataJson.getString("freezeAmount");
                                int money = 0;
                                if (!TextUtils.isEmpty(amount)) {
                                    // Only the available amount is stored, converted by
                                    // CommonUtil.float2int to the integer form compared with
                                    // mTotalMoneyI in uploadRedPacketBean.
                                    money = CommonUtil.float2int(amount);
                                    accountBean.setRemaining(money);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                KLog.e("Fund", " error == " + msg);
            }
        });
        utils.getFund(oauth);
    }

    /**
     * 查询状态
     */
    private void validateUserInfo() {
        String oauth = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils utils = new UserFundUtils();
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("validateUserInfo", " json == " + json.toString());
                if (json != null) {
                    try {
                        if (json.getInt("code") == 0 && json.has("data")) {
                            try {
                                JSONObject dataJson = json.getJSONObject("data");
                                boolean isbindpaypwd = dataJson.getBoolean("isbindpaypwd");
                                boolean isbindmobile = dataJson.getBoolean("isbindmobile");
                                // The status is only ever set to "1" here; a false flag leaves the
                                // previous value in place.
                                if (isbindpaypwd) {
                                    accountBean.setPayPwdStatus("1");
                                }
                                accountBean.setBindMobile(isbindmobile);
                                // Returning skips the failure log below, which is reached by every
                                // path that did not store the flags.
                                return;
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                KLog.i("validateUserInfo", "查询失败");
            }

            @Override
            public void onError(String msg) {
                KLog.i("validateUserInfo", "查询失败：" + msg);
            }
        });
        // The app id from FundsCenterActivity goes with the token.
        utils.validateUserInfo(oauth, FundsCenterActivity.getYFPayAppId());

    }

    /**
     * 检查支付密码，进行预支付
     */
    private void showCheckPayDialog(MyAccountBean account) {
        // The new dialog gets the packet bean filled from the current inputs and the same
        // accountBean instance.
        CheckPayDialog dialog = new CheckPayDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_RED_PACKET_MODEL, uploadRedPacketBean(account));
        arguments.putParcelable("key_my_account_model", account);
        dialog.setArguments(arguments);
        dialog.show(getFragmentManager(), "CheckPayDialog");
    }

    /**
     * 检查红包设置的规则 <br>
     * 总金额，单个金额和红包个数
     */
    private void checkPacketRule() {
        String totalMoney = dialogMoneyEt.getText().toString().trim();
        String totalNum = dialogPacketNumEt.getText().toString().trim();
        // Both fields are reduced to integers; the money string goes through CommonUtil.float2int,
        // so the rule limits are compared in that same unit.
        mTotalMoneyI = TextUtils.isEmpty(totalMoney) ? 0 : CommonUtil.float2int(totalMoney);
        mTotalNumI = TextUtils.isEmpty(totalNum) ? 0 : Integer.parseInt(totalNum);
        KLog.d("mTotalMoneyI is " + mTotalMoneyI + " mTotalNumI is " + mTotalNumI);
        // 超过总金额
        boolean errTotalMoney = checkTotalMoney(mTotalMoneyI);
        // 超过红包个数
        boolean errMaxNum = checkMaxNum(mTotalNumI);

        // 只有当所有条件正常，按钮才能是可点击的状态；前两项正常时才检查单个金额
        if (errTotalMoney || errMaxNum || checkSingleMoney(mTotalMoneyI, mTotalNumI)) {
            dialogRuleToast.setVisibility(View.VISIBLE);
            dialogPacketSendMoney.setClickable(false);
            dialogPacketSendMoney.setAlpha(0.5f);
        } else {
            dialogRuleToast.setVisibility(View.INVISIBLE);
            dialogPacketSendMoney.setClickable(true);
            dialogPacketSendMoney.setAlpha(1f);
        }

        // 总金额或者红包个数其中一项为0时，按钮不可点击
        if (mTotalMoneyI == 0 || mTotalNumI == 0) {
            dialogPacketSendMoney.setClickable(false);
            dialogPacketSendMoney.setAlpha(0.5f);
        }

    }

    /**
     * 检查总金额
     *
     * @return true表示金额超出
     */
    private boolean checkTotalMoney(float totalMoneyI) {
        // 超过总金额
        if (totalMoneyI > mRuleBean.getTotal()) {
            setMoneyColor(R.color.dialog_send_redpacket_err_text);
            // The limit is shown converted with CommonUtil.fen2yuan and formatted.
            dialogRuleToast.setText(String.format(getString(R.string.string_total_money_toast), CommonUtil.formatFloat(CommonUtil.fen2yuan(mRuleBean.getTotal()))));
            return true;
        } else {
            setMoneyColor(R.color.dialog_send_redpacket_nor_text);
            return false;
        }
    }

    /**
     * 检查红包个数
     *
     * @return true表示超出红包个数
     */
    private boolean checkMaxNum(int totalNumI) {
        // Only exceeding the rule's count is an error; zero is handled in checkPacketRule.
        if (totalNumI > mRuleBean.getCount()) {
            setNumColor(R.color.dialog_send_redpacket_err_text);
            dialogRuleToast.setText(String.format(getString(R.string.string_packet_max_packet_num_toast), mRuleBean.getCount()));
            return true;
        } else {
            setNumColor(R.color.dialog_send_redpacket_nor_text);
            return false;
        }
    }

    /**
     * 检查单个金额
     *
     * @return true表示超出单个金额
     */
    private boolean checkSingleMoney(int totalMoneyI, int totalNumI) {
        // With zero amount or count there is no average to check, so it returns false and leaves
        // the colours set by the earlier checks.
        if (totalMoneyI > 0 && totalNumI > 0) {
            // Integer division rounds the average down: 100 over 3 packets gives 33, and 33 is
            // compared with the rule's min and max.
            int singleMoneyI = totalMoneyI / totalNumI;
            KLog.d("singleMoneyI is " + singleMoneyI);
            // 小于规定金额
            if (singleMoneyI < mRuleBean.getMin()) {
                // Both fields turn red, because either the amount or the count can be changed to
                // fix the average.
                dialogRuleToast.setText(String.format(getString(R.string.string_packet_min_money_toast), CommonUtil.formatFloat(CommonUtil.int2float(mRuleBean.getMin()))));
                setMoneyColor(R.color.dialog_send_redpacket_err_text);
                setNumColor(R.color.dialog_send_redpacket_err_text);
                return true;
            } else if (singleMoneyI > mRuleBean.getMax()) {  //大于规定金额
                dialogRuleToast.setText(String.format(getString(R.string.string_packet_max_money_toast), CommonUtil.formatFloat(CommonUtil.fen2yuan(mRuleBean.getMax()))));
                setMoneyColor(R.color.dialog_send_redpacket_err_text);
                setNumColor(R.color.dialog_send_redpacket_err_text);
                return true;
            } else {
                setMoneyColor(R.color.dialog_send_redpacket_nor_text);
                setNumColor(R.color.dialog_send_redpacket_nor_text);
                return false;
            }
        }
        return false;
    }

    /**
     * 设置Money框的正常或者异常颜色
     */
    private void setMoneyColor(int colorId) {
        // The label, the input and the suffix are recoloured together so the whole row reads as a
        // single state.
        dialogTotalMoney.setTextColor(getResources().getColor(colorId));
        dialogMoneyEt.setTextColor(getResources().getColor(colorId));
        dialogTotalMoneySuffix.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 设置Num框的正常或者异常颜色
     */
    private void setNumColor(int colorId) {
        // Same three-part recolouring as setMoneyColor, for the count row.
        dialogPacketNum.setTextColor(getResources().getColor(colorId));
        dialogPacketNumEt.setTextColor(getResources().getColor(colorId));
        dialogPacketNumSuffix.setTextColor(getResources().getColor(colorId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private SendRedPacketBean uploadRedPacketBean(MyAccountBean account) {
        // Writes into the bean taken from the arguments; the amount is stored as the string of the
        // integer form, e.g. 1234.
        mRedBean.setAmount(String.valueOf(mTotalMoneyI));
        mRedBean.setCount(mTotalNumI);
        String bless = dialogPacketBless.getText().toString().trim();
        if (TextUtils.isEmpty(bless)) {
            // An empty blessing falls back to the default blessing string resource rather than the
            // rule's description hint.
            bless = getString(R.string.string_bless_hint);
        }
        mRedBean.setDescription(bless);
        // Alipay is the default. The balance is used only when the stored remaining amount covers
        // the total and the account reports a set password; a null account keeps Alipay.
        mRedBean.setPaychannel("alipay");
        if (account != null) {
            if (account.getRemaining() >= mTotalMoneyI && account.hasSetPassWord()) {
                mRedBean.setPaychannel("balance");
            }
        }
        return mRedBean;
    }
}
