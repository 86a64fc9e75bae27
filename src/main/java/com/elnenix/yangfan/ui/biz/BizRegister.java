/*
 * Builds and sends the account-registration, SMS-code and invitation-lookup HTTP requests for the
 * register screen, and turns their results into toasts and handler messages. register and sendSms
 * share one response listener, which tells the two calls apart by the request id (0 for register,
 * 1 for the SMS code). The invitation lookup uses id 3 and its own listener, and stores the
 * inviter's phone in SettingDao. Server state codes become user-facing text through the static
 * getErrorMsg table, which other screens can call as well.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.activity.RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Results reach the screen only as messages sent through sendMessage to the BaseHandler given to
 * the constructor, so callers tell outcomes apart by the MSG_ codes below.
 */
public class BizRegister extends BaseActivityBiz {
	/**
	 * Sent by the shared listener. MSG_REGISTER_FAILED is also sent when the SMS-code request
	 * fails, because both requests report through the same listener.
	 */
	public static final int MSG_REGISTER_SUCCESS = 0x00;
	public static final int MSG_REGISTER_FAILED  = 0x01;

	private String Tag = BizRegister.class.getSimpleName();
	private Context mContext;
	/**
	 * Set only by checkSms, just before register runs. loginPwd holds the password as typed, while
	 * register sends only its MD5 hash.
	 */
	private String loginPhone;
	private String loginPwd;
	private Map<String, String> smsCodeMap = new HashMap<>();

	/**
	 * 0x101 is 257, so the failure code is 258; neither can clash with the 0 and 1 register codes
	 * sent through the same handler.
	 */
	public static final int MSG_INVITE_SUCCESS = 0x101;
	public static final int MSG_INVITE_FAILED = MSG_INVITE_SUCCESS + 1;


	/**
	 * Handles both request ids queued by register (0) and sendSms (1). A response counts as
	 * success only if it parsed to a bean and that bean's state is exactly 1000.
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			// A null bean means the body gave no usable BaseRespBean. It is reported like any
			// other failure, with a generic unknown-error toast.
			BaseRespBean bean = response.get();
			if (bean == null) {
				sendMessage(MSG_REGISTER_FAILED);
				ToastUtil.showToast(mContext.getResources().getString(R.string.http_unknown_error));
				return;
			}
			// Any state other than 1000 ends here for both request ids. For example, state 21001
			// becomes the SMS-code-incorrect string from getErrorMsg, and an unmapped state shows
			// the server's own message.
			if (bean.getState() != 1000) {
				KLog.d(TAG, "接口返回state：" + bean.getState() + "|message：" + bean.getMessage());
				sendMessage(MSG_REGISTER_FAILED);
				ToastUtil.showToast(BizRegister.getErrorMsg(bean.getState(), bean.getMessage()));
				return;
			}
			// The request id chooses the follow-up; any id other than 0 or 1 passes the state
			// check and then does nothing.
			switch (what) {
				case 0:// 注册
					KLog.d("注册 success");
					ToastUtil.showToast("注册成功");
					// The account is saved before the credits tasks run and before
					// MSG_REGISTER_SUCCESS is sent, so whatever handles the message can already
					// read the stored account.
					UserBean userBean = bean.parseData(UserBean.class);
					SettingDao.getDao().saveAccount(userBean);

					//注册成功后进行积分任务判断
					if (userBean != null && !TextUtils.isEmpty(userBean.getInviterId())) {
						CreditsTaskHelper.doTask(TaskType.inviter, userBean.getInviterId());
						CreditsTaskHelper.doTask(TaskType.invitee_register);
					} else {
						CreditsTaskHelper.doTask(TaskType.reg);
					}

					sendMessage(MSG_REGISTER_SUCCESS);
					break;
				// SMS success only shows a toast and sends no handler message, so the screen hears
				// back from this request only when it fails.
				case 1:// 获取验证码
					KLog.d("获取验证码 success");
					ToastUtil.showToast("验证码已发送到手机，请查收");
					break;
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// Transport-level failures (no HTTP success) are passed to the shared handler with the
			// application context, then reported as MSG_REGISTER_FAILED whichever request failed.
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			sendMessage(MSG_REGISTER_FAILED);
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}
	};


	/**
	 * The context is kept for as long as this object lives and is used for resource strings,
	 * toasts and the token check in the invitation flow.
	 */
	public BizRegister(BaseHandler mHandler, Context context) {
		super(mHandler);
		mContext = context;
	}

	/**
	 * Lifecycle hooks required by BaseActivityBiz; this class does nothing at any of these points.
	 */
	@Override
	public void onActivityCreate() {
	}

	/**
	 * Static, so other screens can open the register screen without creating a BizRegister; the
	 * given context must be one that can start an activity.
	 */
	public static final void startActivity(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityDestory() {

	}

	/**
	 * Builds the POST body from the form values plus device fields and queues it with id 0, so the
	 * shared listener takes its register branch.
	 */
	public void register(String phone, String pwd, String smsCode, String invitePhone) {
		KLog.d("register");
		// 注册
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createRegRequest(RequestMethod.POST);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("login", phone));
		// Only the MD5 hash of the password leaves the device, so the server must compare hashes.
		params.add(new NameValuePair("password", MD5.getMD5String(pwd)));
		params.add(new NameValuePair("smscode", smsCode));
		// The inviter's phone is optional; empty or null leaves the field out of the request
		// entirely rather than sending an empty value.
		if (!TextUtils.isEmpty(invitePhone)) {
			params.add(new NameValuePair("invitermobile", invitePhone));
		}

		// Uses the login flow's helper so that registration and login send the same device fields.
		BizLogin.appendDeviceInfo(params);

		HttpRequestManager.addUserRequestParams(request, params);
		// Tagging the request with the "register" sign lets a NoHttp queue cancel pending
		// registrations by that sign.
		request.setCancelSign("register");

		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
	}

	/**
	 * Queues the SMS-code request with id 1. Its outcome arrives through the shared listener: a
	 * toast on success, MSG_REGISTER_FAILED on failure.
	 */
	public void sendSms(String phone) {
		KLog.d("sendSms");

		Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
		List<NameValuePair> params = new ArrayList<>();
		// The action value tells the server which flow the code is for, so a code sent here is for
		// registration.
		params.add(new NameValuePair("action", ValueConstant.ACTION_REGISTER));
		params.add(new NameValuePair("login", phone));
		params.add(new NameValuePair("deviceId", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext())));
		HttpRequestManager.addUserRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
	}

	/**
	 * Records the phone and raw password, then registers at once. The SMS code is not checked on
	 * its own; it travels to the server inside the register request.
	 */
	public void checkSms(String phone, String sms, String pwd, String invitePhone) {
		KLog.d("checkSms");
		loginPhone = phone;
		loginPwd = pwd;
		register(phone, pwd, sms, invitePhone);
	}

	/**
	 * Looks up who invited the given phone number, stores the inviter's phone in settings and
	 * reports MSG_INVITE_SUCCESS or MSG_INVITE_FAILED.
	 */
	public void createGetMyInvitationRequest(String usermobile){
		Request<BaseRespBean> getMyInvitation = HttpRequestManager.getInstance().createGetMyInvitationRequest();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("usermobile", usermobile));//用户当前手机号码
		params.add(new NameValuePair("terminalType", "android"));

		HttpRequestManager.addRequestParams(getMyInvitation, params);
		// Uses id 3 and a listener of its own, so its results never reach the register branches of
		// the shared listener.
		HttpRequestManager.getInstance().addToRequestQueue(3, getMyInvitation, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				BaseRespBean bean = response.get();
				// Here the toast goes through Toast.makeText on the stored context instead of
				// ToastUtil, so that context must still be usable when the response arrives.
				if(bean == null) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
					sendMessage(MSG_INVITE_FAILED);
					return;
				}

				// The error toast is skipped when BizLogin.isTokenInvalid returns true for the
				// state; MSG_INVITE_FAILED is sent in either case.
				if (!bean.isSuccess()) {
					KLog.d(TAG, "接口返回state：" + bean.getState() + "|message：" + bean.getMessage());
					if(!BizLogin.isTokenInvalid(mContext, bean.getState())) {
						Toast.makeText(mContext, BizRegister.getErrorMsg(bean.getState(), bean.getMessage()), Toast.LENGTH_SHORT).show();
					}
					sendMessage(MSG_INVITE_FAILED);
					return;
				}

				// Only state 1000 stores data and sends a message. A bean that passes isSuccess
				// with any other state ends without sending either invite message.
				if(bean.getState() == 1000) {
					String data = bean.getData();
					KLog.d(TAG, "接口返回data：" + data);
					// Any exception while parsing, including a null data string, is caught and
					// reported as MSG_INVITE_FAILED.
					try {
						JSONObject jsonObject = new JSONObject(data.toString());
						// The default is an empty string. For data "{}" the stored inviter phone
						// becomes "", which overwrites any earlier value.
						String invitermobile = "";
						// The key check is a substring test on the raw text. If the text contains
						// the word but the object has no such key, getString throws and the catch
						// reports failure.
						if (data.contains("invitermobile"))
							invitermobile = jsonObject.getString("invitermobile");
						//保存邀请者电话
						SettingDao.getDao().setKeyValue(ConfigType.KEY_INVITATION_PHONE_NUM, invitermobile);
						//发送message
						sendMessage(MSG_INVITE_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
						sendMessage(MSG_INVITE_FAILED);
					}
				}

			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				// Unlike the shared listener, a transport failure here shows no toast and skips
				// HttpResponseHandler; only the failure message is sent.
				sendMessage(MSG_INVITE_FAILED);
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

    // 将服务端错误码转换为提示文字，未知错误码返回服务端描述
    public static String getErrorMsg(int errCode, String desc) {
        // Starts as the server's description, so any code without a case below is returned
        // unchanged. For example, getErrorMsg(99999, "x") returns "x", and a null desc is returned
        // as null.
        String			errStr			= desc;

        // Case order does not matter to a switch. Some codes share one string: 2009 and 10002,
        // 10005 and 60004, 10008 and 73005, and 40013 and 40014.
        switch (errCode) {
            case 21001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_sms_code_not_correct);
                break;
            case 21002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_password_not_correct);
                break;
            case 1001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_prompt_server_exception);
                break;
            case 1100:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_prompt_system_exception);
                break;
            case 2001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_prompt_param_error);
                break;
            case 2002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_prompt_json_error);
                break;
            case 2003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_prompt_param_not_null);
                break;
            case 2004:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_prompt_service_not_null);
                break;
            case 2005:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_prompt_service_param_not_crrect);
                break;
            case 2006:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_request_fail);
                break;
            case 2007:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_data_read_fail);
                break;
            case 2008:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_junp_path);
                break;
            case 2009:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_token_fail);
                break;
            case 2010:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_anchor);
                break;
            case 2011:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_register_fail);
                break;
            case 2012:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_channel_not_exist);
                break;
            case 2013:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_program_vedio_src_not_exist);
                break;
            case 2014:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_repeat_thumb);
                break;
            case 2015:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_repeat_thumb_cancel);
                break;
            case 2016:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_program_not_exist);
                break;
            case 2021:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_repeat_collect);
                break;
            case 2022:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_repeat_yuyue);
                break;
            case 2023:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_repeat_cancel_yuyue);
                break;
            case 2024:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_channel_has_subcript);
                break;
            case 2025:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_program_not_yuyue);
                break;
            case 2026:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_live_has_end);
                break;
            case 2027:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_yangfan_num_has_exist);
                break;
            case 2028:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_change_program_error);
                break;
            case 2029:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_change_repeat_program_error);
                break;
            case 2030:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_open_machine_graph_not_exist);
                break;
            case 2031:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_living_src);
                break;
            case 2032:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_end_living_time_program);
                break;
            case 2033:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_yangfan_num_not_exist);
                break;
            case 2034:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_time_invalid);
                break;
            case 2035:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_starttine_not_less_cur_time);
                break;
            case 2036:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_program_name_not_out_25_character);
                break;
            case 3901:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_soft_pakage_not_exist);
                break;
            case 3902:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_newst_version);
                break;
            case 3903:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_soft_version_not_exist);
                break;
            case 10001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_less_params);
                break;
            case 10002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_token_fail);
                break;
            case 10003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_signatrue_error);
                break;
            case 10004:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_third_part_type_fail);
                break;
            case 10005:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_user_not_exist);
                break;
            case 10006:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_username_must_be_phonenum);
                break;
            case 10007:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_this_num_has_bind);
                break;
            case 10008:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_password_format);
                break;
            case 10009:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_bind_info_only);
                break;
            case 23001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_exit_fail);
                break;
            case 31001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_register_fail);
                break;
            case 40001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_source_invalid);
                break;
            case 40002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_key_invalid);
                break;
            case 40003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_num_limit_rules);
                break;
            // 4301 sits among the 4000x codes but is a separate four-digit code; it does not
            // collide with 40001 to 40014.
            case 4301:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_not_find_key);
                break;
            case 40004:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_interface_use_frequent);
                break;
            case 40005:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_num_not_valid);
                break;
            case 40006:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_sms_operate_type_uncorrect);
                break;
            case 40007:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_user_id_params_invalid);
                break;
            case 40008:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_user_author_params_invalid);
                break;
            case 40009:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_num_not_register);
                break;
            case 40010:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_authoe_info_uncorrect);
                break;
            case 40011:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_sms_fail);
                break;
            case 40012:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_sms_code_params_invalid);
                break;
            case 40013:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_sms_code_uncorrect);
                break;
            case 40014:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_sms_code_uncorrect);
                break;
            case 51001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_third_part_openid_type_uncorrect);
                break;
            case 51002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_ids_params_invalid);
                break;
            case 60001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_third_part_login_type_uncorrect);
                break;
            case 60002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_openid_params_invalid);
                break;
            case 60003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_mot_find_openid);
                break;
            case 60004:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_user_not_exist);
                break;
            case 60005:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_has_bind);
                break;
            case 60006:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_bind_fail);
                break;
            case 63001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_type_uncorrect);
                break;
            case 63002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_type_unbind);
                break;
            case 71001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_upload_fail);
                break;
            case 72001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_user_not_exist_or_sex_uncorrct);
                break;
            case 72002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_nickname_not_empty);
                break;
            case 72003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_input_z_or_e_nickname);
                break;
            case 72004:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_nickname_has_use);
                break;
            case 72005:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_nickname_system_forbit_use);
                break;
            case 72006:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_ensure_signature_length);
                break;
            case 72007:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_ensure_valid_address);
                break;
            case 73001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_param_uncoreect);
                break;
            case 73002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_new_password_not_same_with_old);
                break;
            case 73003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_old_password_uncorrect);
                break;
            case 73004:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_twice_input_password_not_same);
                break;
            case 73005:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_password_format);
                break;
            case 32001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_format_not_correct);
                break;
            case 32002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_has_bind);
                break;
            case 32003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_need_unbind);
                break;
            case 32004:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_bind_fail);
                break;
            case 33001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_num_format_not_correct);
                break;
            case 33002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_account_not_bind_this_phone);
                break;
            case 33003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_phone_unbind_fail);
                break;
            case 34001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_info_has_register);
                break;
            case 34002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_application_author_register_fail);
                break;
            case 35001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_app_athour_has_bind);
                break;
            case 35002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_accout_has_bind);
                break;
            case 35003:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_author_bind_fail);
                break;
            case 36001:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_account_not_bind_app);
                break;
            case 36002:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_app_unbind_fail);
                break;
            case 2019:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_uid_token_not_match);
                break;
            case 2020:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_msg_type_not_exsit);
                break;
            case 2051:
                errStr = CommonUtil.getResourceString(R.string.http_request_error_channel_disable);
                break;
        }

        // Every mapped case replaces the description with a string looked up through CommonUtil,
        // so the server's own message shows only for unmapped codes.
        return errStr;
    }
}
