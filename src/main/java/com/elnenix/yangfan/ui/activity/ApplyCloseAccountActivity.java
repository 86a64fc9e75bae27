/*
 * Shows the first screen of the account-closing flow. The user must tick a checkbox before the
 * next-step button works, and that button opens the user-apply screen through GotoActivityHelper.
 * A separate text link opens a static web page titled with the set_unbind string, and the title
 * bar's back button closes the screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

public class ApplyCloseAccountActivity extends BaseActivity {
  private CheckBox checkBox;
  private Button button;
  private TextView tvUnbind;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apply_close_account);
    initTitleBar();
    initView();
  }

  private void initView() {
    checkBox = (CheckBox) findViewById(R.id.check_box);
    button = (Button) findViewById(R.id.btn_next_step);
    tvUnbind = (TextView) findViewById(R.id.tv_unbind);
    // The button starts disabled so the next step cannot be reached until the checkbox is ticked;
    // the checkbox listener below is the only code here that enables it.
    button.setEnabled(false);

    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Colour and enabled state change together on each click, so unticking the box greys the
        // button out again and blocks the next step.
        if (checkBox.isChecked()){
          button.setBackgroundColor(getResources().getColor(R.color.logout_agree));
          button.setEnabled(true);
        }else {
          button.setBackgroundColor(getResources().getColor(R.color.next_step));
          button.setEnabled(false);
        }
      }
    });

    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        GotoActivityHelper.gotoUserApplyActivity(ApplyCloseAccountActivity.this);
      }
    });

    tvUnbind.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        GotoActivityHelper.gotoStaticWebAcitivity(ApplyCloseAccountActivity.this,
            "https://share.example/yf/destroyagress.html", getString(R.string.set_unbind));
      }
    });
  }

  private void initTitleBar() {
    getTitleBar().setTitle("申请注销账号");
    getTitleBar().setBackground(android.R.color.transparent);
    getTitleBar().enableBackBtn("", R.drawable.btn_back_selected, new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setImmersionTitle(getTitleBar().getTitle());
  }

  @Override protected boolean isTitleAchieveBar() {
    return true;
  }
}
