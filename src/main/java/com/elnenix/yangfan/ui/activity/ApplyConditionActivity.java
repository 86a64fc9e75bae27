/*
 * Asks the server, on creation, whether the logged-in account may be closed, then reveals the
 * next-step button and two status rows, marking failed rows and showing an error line.
 * checkCondition sends the validity request; on success it hides the loading view and passes the
 * response to dealResult. A network failure swaps the loading view for a tappable error view that
 * retries. The next-step button sends accounts with a stored mobile on to the verification screen;
 * accounts without one get a confirmation dialog whose positive button calls logout, and a server
 * state of 1000 there leads to realLogout.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class ApplyConditionActivity extends BaseActivity {
  public static final int LOG_OUT_SUCCESS = 19;
  private TextView tvErrorReason;
  private Button btnNext;
  private ImageView ivAccountMoneyState;
  private ImageView ivAccountSafeState;
  private TextView tvAccountMoneyState;
  private TextView tvAccountSafeState;
  private View loadingView;
  private View errorView;
  private TextView errorMessageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apply_condition);
    initTitleBar();
    // checkCondition runs after initTitleBar because its callbacks and dealResult use the views
    // that initTitleBar looks up.
    checkCondition();
  }

  /**
   * Besides setting up the title bar, this method binds every view field and wires both click
   * listeners, so it must run before any network callback touches those fields.
   */
  private void initTitleBar() {
    getTitleBar().setTitle("注销条件");
    getTitleBar().setBackground(android.R.color.transparent);
    getTitleBar().enableBackBtn("", R.drawable.btn_back_selected, new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setImmersionTitle(getTitleBar().getTitle());
    ivAccountMoneyState = (ImageView) findViewById(R.id.iv_account_money_state);
    ivAccountSafeState = (ImageView) findViewById(R.id.iv_account_safe_state);
    tvAccountMoneyState = (TextView) findViewById(R.id.tv_account_money_tate);
    tvAccountSafeState = (TextView) findViewById(R.id.tv_account_safe_state);
    btnNext = (Button) findViewById(R.id.btn_next_step);
    tvErrorReason = (TextView) findViewById(R.id.tv_error_reason);
    loadingView = findViewById(R.id.loadView);
    errorView = findViewById(R.id.errorView);
    errorMessageView = (TextView) findViewById(R.id.error_msg);

    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The mobile is read on each click rather than cached, from the same SettingDao store that
        // supplies the token and user id; a missing key yields the empty string.
        String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");

        // Without a bound mobile no SMS check is possible, so confirm directly
        if (TextUtils.isEmpty(mobile)) {
          showConfirmDialog();
          return;
        }

        GotoActivityHelper.gotoApplyVertifyActivity(ApplyConditionActivity.this);
      }
    });

    // Retrying hides the error view and shows the loading view before re-sending, which matters
    // because onFailed only switches to the error view while the loading view is visible.
    errorView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        checkCondition();
      }
    });
  }

  @Override protected boolean isTitleAchieveBar() {
    return true;
  }

  private void showConfirmDialog() {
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
   * Sends the close-account request with the stored token, user id and a userType of 1. A state of
   * 1000 in the parsed response triggers realLogout, any other state is shown as a toast with the
   * server message, and a null body is ignored.
   */
  private void logout() {
    Request request = HttpRequestManager.getInstance().createLogoff();
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new NameValuePair("oauth_token",
        SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
    params.add(new NameValuePair("uid",
        SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "")));
    params.add(new NameValuePair("userType", 1));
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

          }

          @Override public void onFinish(int what) {

          }
        });
  }

  /**
   * Clears local login state after the server accepted the closure. It removes the one-key login
   * preference and queues a logout request with no listener, so its result is never examined. It
   * then deletes the stored account, posts LoginStatusNotifyEvent(false) and the logout broadcast,
   * clears WebView cookies and returns to the main screen.
   */
  private void realLogout() {
    ToastUtil.showToast("注销成功");
    SPUtil.remove(this, "login_type_one_key");

    // The token and user id for this request are read here, before deleteAccount runs below.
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
    // The main screen is opened on the section at index 3 of the main parts list, so that list
    // must hold at least four entries.
    GotoActivityHelper.goToMainFragmentActivityFromlogoff(ApplyConditionActivity.this,
        ((SectionEntity) SectionDao.getDao().getMainPartsEntities().get(3)).getId());
  }

  /**
   * Posts the validity check with the stored token and user id. Success with a non-null body goes
   * to dealResult, while a null body only hides the loading view.
   */
  private void checkCondition() {
    Request request = HttpRequestManager.getInstance().createLogoffValid();
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new NameValuePair("oauth_token",
        SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
    params.add(new NameValuePair("uid",
        SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "")));
    HttpRequestManager.addUserRequestParams(request, params);

    HttpRequestManager.getInstance().addToRequestQueue(0, request,
        new OnResponseListener<BaseRespBean>() {
          @Override public void onStart(int what) {

          }

          @Override public void onSucceed(int what, Response<BaseRespBean> response) {
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
              loadingView.setVisibility(View.GONE);
            }
            BaseRespBean respBean = response.get();
            if (respBean != null) {
              dealResult(respBean);
            }
          }

          @Override public void onFailed(int what, Response<BaseRespBean> response) {
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
              loadingView.setVisibility(View.GONE);
              // The error view appears only if the loading view was still visible, so a failure
              // after results are already shown does not cover them.
              if (errorView != null && errorView.getVisibility() != View.VISIBLE) {
                errorView.setVisibility(View.VISIBLE);
              }
            }
          }

          @Override public void onFinish(int what) {

          }
        });
  }

  /**
   * Reveals the button and both status rows for any response, then styles them by state. 1000
   * makes the button clickable. Any other state makes it unclickable, prints the server message
   * after an asterisk and may mark rows as failed. For example, -1 marks only the safe row, -2
   * only the money row, -3 both, and any other state leaves both rows as laid out.
   */
  private void dealResult(BaseRespBean respBean) {
    btnNext.setVisibility(View.VISIBLE);
    ivAccountSafeState.setVisibility(View.VISIBLE);
    ivAccountMoneyState.setVisibility(View.VISIBLE);
    tvAccountMoneyState.setVisibility(View.VISIBLE);
    tvAccountSafeState.setVisibility(View.VISIBLE);

    if (1000 == respBean.getState()) {
      btnNext.setBackgroundColor(getResources().getColor(R.color.logout_agree));
      btnNext.setClickable(true);
    } else {
      btnNext.setBackgroundColor(getResources().getColor(R.color.next_step));
      // setOnClickListener in initTitleBar already made the button clickable, so this later call
      // is what blocks taps after a failed check.
      btnNext.setClickable(false);
      tvErrorReason.setVisibility(View.VISIBLE);
      tvErrorReason.setText("* " + respBean.getMessage());
      if (-1 == respBean.getState()) {
        ivAccountSafeState.setBackground(getResources().getDrawable(R.drawable.apply_no_success));
        tvAccountSafeState.setTextColor(getResources().getColor(R.color.user_logout_red_color));
        tvAccountSafeState.setText("未通过");
      }

      if (-2 == respBean.getState()) {
        ivAccountMoneyState.setBackground(getResources().getDrawable(R.drawable.apply_no_success));
        tvAccountMoneyState.setTextColor(getResources().getColor(R.color.user_logout_red_color));
        tvAccountMoneyState.setText("未通过");
      }

      if (-3 == respBean.getState()) {
        ivAccountSafeState.setBackground(getResources().getDrawable(R.drawable.apply_no_success));
        tvAccountSafeState.setTextColor(getResources().getColor(R.color.user_logout_red_color));
        tvAccountSafeState.setText("未通过");

        ivAccountMoneyState.setBackground(getResources().getDrawable(R.drawable.apply_no_success));
        tvAccountMoneyState.setTextColor(getResources().getColor(R.color.user_logout_red_color));
        tvAccountMoneyState.setText("未通过");
      }
    }
  }
}
