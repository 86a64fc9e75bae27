/*
 * Verifies the user by SMS code before closing the account. On creation it masks and shows the
 * stored mobile, starts a 60-second countdown on the get-code text, and requests an SMS under
 * request id 1 through the shared responseListener. Typing any code enables the submit button,
 * which opens a confirmation dialog. Confirming sends the close-account request with the trimmed
 * code, and a state of 1000 leads to realLogout, which clears local login state and returns to the
 * main screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.util.ArrayList;
import java.util.List;

public class ApplyVertifyActivity extends BaseActivity {
  /**
   * TIME is the countdown tick in milliseconds and COUNT the number of ticks, giving a 60 * 1000 =
   * 60000 ms timer.
   */
  private static final int TIME = 1000;
  private static final int COUNT = 60;

  private String phone;
  private Button btnSubmit;
  private EditText edtCode;
  private TextView txtGetCode;
  private TextView tvPhone;

  /**
   * Used by the SMS request. A null body or any state other than 1000 calls sendMessage(1) and
   * shows a toast; for a non-1000 state the toast text comes from BizRegister.getErrorMsg, given
   * the state and server message.
   */
  private OnResponseListener<BaseRespBean> responseListener =
      new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
          KLog.d(TAG, "start http request:" + what);
        }

        @Override public void onSucceed(int what, Response<BaseRespBean> response) {
          KLog.d(TAG, "http request succeed:" + what);

          BaseRespBean respBean = response.get();
          if (respBean == null) {
            sendMessage(1);
            ToastUtil.showToast(getResources().getString(R.string.http_unknown_error));
            return;
          }

          if (respBean.getState() != 1000) {
            KLog.d(TAG, "接口返回state："
                + respBean.getState()
                + "|message："
                + respBean.getMessage());
            sendMessage(1);
            ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
            return;
          }

          // Only request id 1, the id sendMes queues with, logs the success; nothing else changes
          // on a good response.
          if (what == 1) {
            KLog.d("获取验证码 success");
          }
        }

        // Network failures go to HttpResponseHandler with the application context, then take the
        // same sendMessage(1) step as server errors.
        @Override public void onFailed(int what, Response<BaseRespBean> response) {
          HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what,
              response);
          sendMessage(1);
        }

        @Override public void onFinish(int what) {
          KLog.d(TAG, "finish http request:" + what);
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apply_vertify);
    initTitleBar();
  }

  private void initTitleBar() {
    getTitleBar().setTitle("验证身份");
    getTitleBar().setBackground(android.R.color.transparent);
    getTitleBar().enableBackBtn("", R.drawable.btn_back_selected, new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setImmersionTitle(getTitleBar().getTitle());
    tvPhone = (TextView) findViewById(R.id.tv_phone);
    txtGetCode = (TextView) findViewById(R.id.txt_get_code);
    edtCode = (EditText) findViewById(R.id.edt_code);
    btnSubmit = (Button) findViewById(R.id.btn_submit);

    // Submit starts disabled and is enabled only by the text watcher once the code field holds at
    // least one character.
    btnSubmit.setEnabled(false);

    phone = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
    if (!TextUtils.isEmpty(phone)) {
      // Mask the middle digits of the bound mobile number
      String tempStart = phone.substring(0, 3);
      // For example, a stored 12345678901 shows as 123****8901; an empty value skips masking and
      // leaves the phone view as laid out.
      String tempEnd = phone.substring(phone.length() - 4);
      tvPhone.setText(tempStart + "****" + tempEnd);
    }
    edtCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check uses the raw length, while logout sends the trimmed text.
        if (s.length() > 0) {
          btnSubmit.setEnabled(true);
          btnSubmit.setBackground(getResources().getDrawable(R.drawable.apply_enter_press));
        } else {
          btnSubmit.setEnabled(false);
          btnSubmit.setBackground(getResources().getDrawable(R.drawable.apply_enter_normal));
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popDialog();
      }
    });

    // sendMes runs last, after txtGetCode is bound, because it starts the countdown whose ticks
    // write to that view.
    sendMes();
  }

  private void popDialog() {
    CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("是否确定注销该账户");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialog) {
            dialog.dismiss();
          }
        });
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
          @Override public void onBtnClicked() {

          }
        }, "取消");

        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
          @Override public void onBtnClicked() {
            logout();
          }
        }, "确定");
        dialog.showDialog();
  }

  /**
   * Sends the same close-account request as the condition screen, plus the trimmed code as
   * validCode. State 1000 calls realLogout, other states toast the server message, and network
   * failures go to HttpResponseHandler.
   */
  private void logout() {
    Request request = HttpRequestManager.getInstance().createLogoff();
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new NameValuePair("oauth_token",
        SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
    params.add(new NameValuePair("uid",
        SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "")));
    params.add(new NameValuePair("userType", 1));
    params.add(new NameValuePair("validCode", edtCode.getText().toString().trim()));
    HttpRequestManager.addUserRequestParams(request, params);

    HttpRequestManager.getInstance().addToRequestQueue(0, request,
        new OnResponseListener<BaseRespBean>() {
          @Override public void onStart(int what) {

          }

          @Override public void onSucceed(int what, Response<BaseRespBean> response) {
            BaseRespBean respBean = response.get();
            if (respBean != null) {
              if (1000 == respBean.getState()) {
                realLogout();
              } else {
                ToastUtil.showToast(respBean.getMessage());
              }
            }
          }

          @Override public void onFailed(int what, Response<BaseRespBean> response) {
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what,
                response);
          }

          @Override public void onFinish(int what) {

          }
        });
  }

  /**
   * Clears local login state once the server accepted the closure. It removes the one-key login
   * preference, queues a logout request without a listener, deletes the stored account, posts
   * LoginStatusNotifyEvent(false) and the logout broadcast, clears WebView cookies, and opens the
   * main screen on the section at index 3, which must exist.
   */
  private void realLogout() {
    ToastUtil.showToast("注销成功");
    SPUtil.remove(this, "login_type_one_key");

    Request request = HttpRequestManager.getInstance().createLogoutRequest();
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(
        new NameValuePair("oauth_token", BizLogin.getOauthToken()));
    params.add(new NameValuePair("uid", BizLogin.getUserId()));
    HttpRequestManager.addUserRequestParams(request, params);
    HttpRequestManager.getInstance().addToRequestQueue(0, request, null);

    SettingDao.getDao().deleteAccount();
    EventBusHelper.postEvent(new LoginStatusNotifyEvent(false));
    sendBroadcast(new Intent("com.elnenix.yangfan.broadcast.loginout.succ.result"));
    WebViewUtil.clearWebCookies();
    GotoActivityHelper.goToMainFragmentActivityFromlogoff(ApplyVertifyActivity.this,
        ((SectionEntity) SectionDao.getDao().getMainPartsEntities().get(3)).getId());
  }

  private void sendMes() {
    // The countdown starts before the request is queued, so the get-code text is already disabled
    // while the SMS request is in flight.
    countDownTimer.start();
    Request request = HttpRequestManager.getInstance().createSendSmsRequest();
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new NameValuePair("action", ValueConstant.LOGOFF));
    params.add(new NameValuePair("login", phone));
    params.add(new NameValuePair("deviceId",
        ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext())));
    HttpRequestManager.addUserRequestParams(request, params);

    // Queued with id 1 so responseListener can tell this request apart.
    HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
  }

  @Override protected boolean isTitleAchieveBar() {
    return true;
  }

  /**
   * Cancelling before super.onDestroy stops further ticks from writing to the views of a destroyed
   * screen.
   */
  @Override protected void onDestroy() {
    countDownTimer.cancel();
    super.onDestroy();
  }

  /**
   * Ticks every second for 60 seconds. onTick shows whole seconds left through integer division,
   * so 59500 ms remaining shows 59. onFinish restores the get-code label, re-enables the text and
   * sets the main colour.
   */
  CountDownTimer countDownTimer = new CountDownTimer(COUNT * TIME, TIME) {
    @Override public void onTick(long millisUntilFinished) {
      txtGetCode.setEnabled(false);
      txtGetCode.setText("重新发送（" + millisUntilFinished / 1000 + "s）");
    }

    @Override public void onFinish() {
      txtGetCode.setText("获取验证码");
      txtGetCode.setEnabled(true);
      txtGetCode.setTextColor(getResources().getColor(R.color.main_color));
    }
  };
}
