/*
 * Runs the recharge screen: the user picks one of five preset amounts or types a custom one, picks
 * Alipay or WeChat Pay, then pays through YfPayUtils. Two int fields, moneySelectNo and
 * moneySelectMode, hold the choices; the click and focus handlers set them, refresh the
 * highlighted views, and recompute whether the recharge button is enabled. On pressing recharge
 * the network is checked, and when the stored certification flag is "1" a bound mobile number is
 * required first. A successful payment reports a credits task with the returned trade number and
 * closes the screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IPayStatusListener;
import com.nt.pay.lib.utils.YfPayUtils;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class FundsRechargeActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Request code used when the bind-mobile screen is launched from checkIsBindPhone.
	 */
	public static final int ACTIVITY_REQUEST_CODE_BIND = 102;
	/** 充值金额选择的TextView **/
	private TextView moneyTV1 = null;
	private TextView moneyTV2 = null;
	private TextView moneyTV3 = null;
	private TextView moneyTV4 = null;
	private TextView moneyTV5 = null;
	/** 自定义输入重点 **/
	private EditText moneyETV1 = null;
	/** 充值方式选择的ImageView **/
	private ImageView zhifubaoSelectIV = null;
	private ImageView weixinSelectIV = null;
	private View zhifubaoView = null;
	private View weixinView = null;

	/** 充值 **/
	private Button rechargeBtn = null;
	/** 充值金额选择 1，2，3，4，5，6：自定义充值；0：未选择 **/
	private int moneySelectNo = 0;
	/** 充值方式选择 0 初始状态 1 支付宝支付 2 微信支付 **/
	private int moneySelectMode = 0;

	/**
	 * Filled in onCreate from FundsCenterActivity and sent to the pay library with every recharge
	 * call.
	 */
	private String YFPAY_APPID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funds_recharge);

		getTitleBar().setTitle(getString(R.string.funds_chongzhi));
		getTitleBar().enableBack();
		getTitleBar().enableRightBtn("", R.drawable.funds_recharge_desc, new OnClickListener() {

			@Override
			public void onClick(View v) {
				GotoActivityHelper
				.gotoRechargeStatementActivity(FundsRechargeActivity.this);
			}
		});
		setImmersionTitle(getTitleBar().getTitle());
		initView();

		// 充值模块-应用ID
		YFPAY_APPID = FundsCenterActivity.getYFPayAppId();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		this.moneyTV1 = (TextView) this.findViewById(R.id.tv_one);
		this.moneyTV2 = (TextView) this.findViewById(R.id.tv_two);
		this.moneyTV3 = (TextView) this.findViewById(R.id.tv_three);
		this.moneyTV4 = (TextView) this.findViewById(R.id.tv_four);
		this.moneyTV5 = (TextView) this.findViewById(R.id.tv_five);
		this.moneyETV1 = (EditText) this.findViewById(R.id.et_six);

		this.zhifubaoView = this.findViewById(R.id.zhifubao_view);
		this.weixinView = this.findViewById(R.id.weixin_view);

		this.zhifubaoSelectIV = (ImageView) this
				.findViewById(R.id.zhifubao_select);
		this.weixinSelectIV = (ImageView) this.findViewById(R.id.weixin_select);

		this.rechargeBtn = (Button) this.findViewById(R.id.recharge_btn);

		this.moneyTV1.setOnClickListener(this);
		this.moneyTV2.setOnClickListener(this);
		this.moneyTV3.setOnClickListener(this);
		this.moneyTV4.setOnClickListener(this);
		this.moneyTV5.setOnClickListener(this);

		this.zhifubaoView.setOnClickListener(this);
		this.weixinView.setOnClickListener(this);

		this.rechargeBtn.setOnClickListener(this);
		
		// Focusing the custom field makes option 6 current, so the preset highlights are cleared
		// and the button state follows the typed amount; losing focus changes nothing.
		moneyETV1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					moneySelectNo = 6;
					selectMoneyCount();
					enableRechargeButton();
				}
			}
		});
		// Adds the input formatter below, whose afterTextChanged also re-evaluates the button on
		// every edit.
		setPricePoint(moneyETV1);
	}
	

	/**
	 * 
	 * 设置价格格式，小数点前面只能为0-9，小数点后两位 edittext为你要输入的editText对象
	 * 
	 * @param editText
	 */

	public void setPricePoint(final EditText editText) {
		// Each setText inside onTextChanged fires this watcher again, but the rewritten text
		// passes every check, so the repetition stops after one extra pass.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/* 删除“.”后面超过2位后的数据 */

				if (s.toString().contains(".")) {

					// Counts the characters after the first dot: for "12.345" that is 6 - 1 - 2 =
					// 3, so the text is cut to "12.34" and the cursor moves to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {

						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						editText.setText(s);
						editText.setSelection(s.length());

					}
				}
				/* 如果只输入了点，前面补0 */

				if (".".equals(s.toString().trim().substring(0))) {
					// A lone "." becomes "0." and the cursor goes to position 2, after the dot.
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

				/* 如果第一个字符是零， 就不允许输入数字。 */

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					// A leading zero may only be followed by a dot: "05" and "00" fall back to
					// "0", while "0.5" is kept.
					if (!".".equals(s.toString().substring(1, 2))) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				enableRechargeButton();
			}

		});

	}

	private void enableRechargeButton() {
		// All three are needed: a pay mode, an amount option, and a positive amount in cents. A
		// custom "0.00" gives 0 cents and keeps the button disabled, while "0.01" gives 1 cent and
		// enables it.
		if (moneySelectMode > 0 && moneySelectNo > 0 && getPayMoney() > 0) {
			this.rechargeBtn.setEnabled(true);
		} else {
			this.rechargeBtn.setEnabled(false);
		}
	}

	/**
	 * Both icons are reset first so at most one shows as selected; mode 0 leaves both unselected.
	 */
	private void selectMoneyMode() {
		this.zhifubaoSelectIV.setImageResource(R.drawable.funds_unselected);
		this.weixinSelectIV.setImageResource(R.drawable.funds_unselected);
		if (moneySelectMode == 1) {
			this.zhifubaoSelectIV.setImageResource(R.drawable.funds_selected);
		}

		if (moneySelectMode == 2) {
			this.weixinSelectIV.setImageResource(R.drawable.funds_selected);
		}
	}

	private void selectMoneyCount() {
		this.moneyTV1.setSelected(false);
		this.moneyTV2.setSelected(false);
		this.moneyTV3.setSelected(false);
		this.moneyTV4.setSelected(false);
		this.moneyTV5.setSelected(false);

		// Clearing focus when a preset is chosen lets a later tap on the custom field gain focus
		// again, which fires the focus listener and switches back to option 6.
		if (moneySelectNo != 6) {
			this.moneyETV1.clearFocus();
		}

		if (moneySelectNo == 1) {
			this.moneyTV1.setSelected(true);
		}

		if (moneySelectNo == 2) {
			this.moneyTV2.setSelected(true);
		}

		if (moneySelectNo == 3) {
			this.moneyTV3.setSelected(true);
		}

		if (moneySelectNo == 4) {
			this.moneyTV4.setSelected(true);
		}

		if (moneySelectNo == 5) {
			this.moneyTV5.setSelected(true);
		}
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyBoard() {
		// Only hides the keyboard when the custom field was the active choice; any view attached
		// to the window supplies a usable token.
		if (moneySelectNo == 6) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.zhifubaoView.getWindowToken(), 0);
		}
	}

	/** 获取支付方式 **/
	private String getPayMode() {
		// The returned strings are the mode values passed to YfPayUtils.recharge; the empty string
		// only occurs while the button is disabled.
		if (moneySelectMode == 1) {
			return "ALIPAY";
		} else if (moneySelectMode == 2) {
			return "WXPAY";
		} else {
			return "";
		}
	}

	/** 充值金额 **/
	private long getPayMoney() {
		// Amounts are in yuan here and are converted to cents at the end; an unselected option (0)
		// yields 0.
		double money = 0;
		if (moneySelectNo == 1) {
			money = Double.parseDouble("100.00");
		} else if (moneySelectNo == 2) {
			money = Double.parseDouble("200.00");
		} else if (moneySelectNo == 3) {
			money = Double.parseDouble("500.00");
		} else if (moneySelectNo == 4) {
			money = Double.parseDouble("1000.00");
		} else if (moneySelectNo == 5) {
			money = Double.parseDouble("3000.00");
		} else if (moneySelectNo == 6) {
			String number = this.moneyETV1.getText().toString();
			if(!TextUtils.isEmpty(number)){
				try {
					// Unparsable text is treated as 0, which keeps the button disabled instead of
					// throwing.
					money = Double.parseDouble(number);
				} catch (NumberFormatException e) {
					money = 0;
					KLog.d("自定义输入框内容非法");
				}
			}else{
				money = 0;
				KLog.d("自定义输入框内容空");
			}
		}

		// 将money 按照单位转换为分
		BigDecimal no;
		try {
			// new BigDecimal(double) keeps the exact binary value and throws NumberFormatException
			// for infinity or NaN, for example when a very long digit string parses to Infinity;
			// that case falls back to 0.
			no = new BigDecimal(money);
		} catch (NumberFormatException e) {
			no = new BigDecimal(0);
		}
		BigDecimal value = no.multiply(new BigDecimal(100));
		// Rounding to whole cents absorbs binary error: 12.34 is stored as 12.33999…, times 100
		// gives 1233.999…, which rounds to 1234. HALF_DOWN only rounds down on an exact .5
		// fraction. 100.00 gives 10000.
		return value.setScale(0, BigDecimal.ROUND_HALF_DOWN).longValue();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin_view:
			moneySelectMode = 2;
			selectMoneyMode();
			enableRechargeButton();
			break;
		case R.id.zhifubao_view:
			moneySelectMode = 1;
			selectMoneyMode();
			enableRechargeButton();
			break;
		case R.id.tv_one:
			hideKeyBoard();
			moneySelectNo = 1;
			selectMoneyCount();
			enableRechargeButton();
			break;
		case R.id.tv_two:
			hideKeyBoard();
			moneySelectNo = 2;
			selectMoneyCount();
			enableRechargeButton();

			break;
		case R.id.tv_three:
			hideKeyBoard();
			moneySelectNo = 3;
			selectMoneyCount();
			enableRechargeButton();
			break;
		case R.id.tv_four:
			hideKeyBoard();
			moneySelectNo = 4;
			selectMoneyCount();
			enableRechargeButton();
			break;
		case R.id.tv_five:
			hideKeyBoard();
			moneySelectNo = 5;
			selectMoneyCount();
			enableRechargeButton();
			break;
		case R.id.recharge_btn:
			// Stops before any payment or dialog when there is no connection.
			if (!NetWorkUtil.isNetworkConnected(this)) {
				ToastUtil.showToast(getString(R.string.http_network_error));
				return;
			}
			// The flag defaults to "0" when absent, which skips the phone check and goes straight
			// to payment.
			String cert = SettingDao.getDao().getKeyValue(
					ConfigType.KEY_IS_CERTIFICATION, "0");
			boolean isRealName = TextUtils.equals(cert, "1") ? true : false;
			if(isRealName){
				// A true result means the bind dialog was shown, so the payment is not started.
				if(checkIsBindPhone()){
					return;
				}
			}
			recharge();
			break;
		}
	}

	/** 检测是否已绑定手机号，没有则跳转绑定手机号界面 **/
	private boolean checkIsBindPhone() {
		// Returns true and shows a dialog when no mobile is stored; otherwise returns false
		// without any UI.
		final String mobile = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_USER_MOBILE, "");
		if (TextUtils.isEmpty(mobile)) {
			final CommonDialog bindPhoneDialog = new CommonDialog(this);
			bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
			bindPhoneDialog.setMessageGravity(Gravity.CENTER);
			bindPhoneDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					bindPhoneDialog.dismiss();
				}
			});
			bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
				@Override
				public void onBtnClicked() {
					
				}
			}, "取消");
			// The positive button opens ModifyUserInfoActivity with these two extras and waits for
			// a result under ACTIVITY_REQUEST_CODE_BIND.
			bindPhoneDialog.setPositiveButton(
					new CommonDialog.BtnClickedListener() {
						public void onBtnClicked() {
							Intent intent = new Intent(
									FundsRechargeActivity.this,
									ModifyUserInfoActivity.class);
							intent.putExtra("user_info_flag", "bind_mobile");
							intent.putExtra("user_phone_force", "4");
							startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
						}
					}, "去绑定");
			bindPhoneDialog.showDialog();
			return true;
		} else {
			return false;
		}
	}

	private void recharge() {
		// The stored OAuth token is sent to the pay library; it is the empty string if none is
		// saved.
		String token = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_OAUTH_TOKEN, "");
		YfPayUtils utils = new YfPayUtils(this);
		// The listener is registered before utils.recharge is called, so the callbacks of this
		// payment reach it.
		utils.registPayStatusListener(new IPayStatusListener() {

			@Override
			public void success(String result) {
				KLog.i("pay", " success --- result == " + result);
				try {
					JSONObject outer = new JSONObject(result);
					// The trade number from the success JSON identifies the recharge for the
					// credits task; the task is skipped when the number is missing, but the toast
					// and finish still run even if the JSON fails to parse.
					String billCode = outer.optString("out_trade_no");
					if(!TextUtils.isEmpty(billCode)){
						CreditsTaskHelper.doTaskByServer(TaskType.funds_recharge, billCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastUtil.showToast("充值成功");
				FundsRechargeActivity.this.finish();
			}

			@Override
			public void error(String error) {
				KLog.i("pay", " error --- error == " + error);
				try {
					JSONObject obj = new JSONObject(error);
					// When the error JSON has a code that YFPayInvalidToken accepts, the failure
					// toast is skipped; non-JSON errors or a missing "code" fall through to the
					// toast with the raw error text.
					if(YFPayInvalidToken(obj.getInt("code"))){
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastUtil.showToast("充值失败：" + error);
			}

			@Override
			public void cancel(String title) {
				// Cancelling only logs, so the screen stays open with its selections.
				KLog.i("payd", " cancel --- title == " + title);
			}
		});
		// The amount in cents is recomputed from the current selection at the moment of the call.
		utils.recharge(token,
				YFPAY_APPID, getPayMoney(), getPayMode());
	}

	@Override
	protected boolean isTitleAchieveBar() {
		return true;
	}

}
