/*
 * Lets the user finish their profile after sign-in by choosing a nickname and, optionally,
 * entering an invite code. While the user types, the nickname field is cleaned to letters, digits
 * and CJK ideographs and cut to 20 characters. Submitting sends the nickname and the stored avatar
 * URL through BizPerfectInformation. On MSG_SUCCESS the invite code, if one was entered, is bound
 * through BizInviteMore, and the activity finishes once that result arrives. Skipping, through the
 * pass text, the title back button or the hardware back key, finishes at once when the field has
 * text; when it is empty, a dialog offers a generated nickname.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.biz.BizInviteMore;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PerfectInformationActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate with this activity's handler; its success and failure messages come back
     * through handleActMessage.
     */
    BizPerfectInformation mBiz;
    private EditText edtNickName;
    private EditText edtInviteCode;
    private TextView txtPass;
    private Button btnSubmit;
    private String nickName;
    private String imgUrl;
    public CommonDialog dialog;

    /**
     * Upper bound used by textWatcher; longer input is truncated to this many characters.
     */
    private int MAX_LENGTH = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTitleBar().enableBackBtn("", R.drawable.btn_back_selected, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass();
            }
        });
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_prefect_information));
        setImmersionTitle(getTitleBar().getTitle());
        mBiz = new BizPerfectInformation(mHandler, this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected void initView() {
        edtNickName = (EditText) findViewById(R.id.edt_nick_name);
        edtInviteCode = (EditText) findViewById(R.id.edt_invite_code);
        txtPass = (TextView) findViewById(R.id.txt_pass);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        txtPass.setOnClickListener(this);
        edtNickName.addTextChangedListener(textWatcher);
        edtNickName.addTextChangedListener(new EditChangedListener(btnSubmit,1));

        initData();
    }

    private void initData() {
        // The stored nickname is prefilled only when the first-login flag is "1". With any other
        // value nickName stays null, so the field stays empty. The avatar URL is always read and
        // defaults to "".
        String isFistLogin = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_FIST_LOGIN, "0");
        KLog.d("isFistLogin:_" + isFistLogin);
        if("1".equals(isFistLogin)){
            nickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        }
        imgUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        if(!TextUtils.isEmpty(nickName)){
            edtNickName.setText(nickName);
            edtNickName.setSelection(edtNickName.getText().length());
        }
    }

    /**
     * Calling setText inside onTextChanged fires this watcher again. Each rewrite produces text
     * that already passes both checks, so the second pass changes nothing and the recursion stops.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s, so it always sees the whole current text.
            Editable editable = edtNickName.getText();
            String inputName = editable.toString();
            String patterStr = stringFilter(editable.toString());
            KLog.d("输入昵称：" + inputName + "|格式化后昵称：patterStr=" + patterStr);
            // Example: typing "ab!" filters to "ab". The field is reset to "ab", the cursor moves
            // to position 2, a format-error toast is shown, and the length check is skipped for
            // this pass.
            if (!inputName.equals(patterStr)) {
                edtNickName.setText(patterStr);
                edtNickName.setSelection(patterStr.length());
                ToastUtil.showToast(getResources().getString(R.string.nick_name_format_error));
                return;
            }
            // Example: pasting 25 characters with the cursor at 25 cuts the text to 20. The cursor
            // is clamped to 20 and the toast reads "最多只能输入20个字". If the cursor was at 10 it stays
            // at 10 and no toast appears.
            if (editable.length() > MAX_LENGTH) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String cutName = inputName.substring(0, MAX_LENGTH);
                edtNickName.setText(cutName);
                editable = edtNickName.getText();

                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                    ToastUtil.showToast("最多只能输入" + selEndIndex + "个字");
                }
                Selection.setSelection(editable, selEndIndex);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Runs only after the profile update succeeds. An empty code finishes right away; otherwise
     * finishing waits for a BizInviteMore result message.
     */
    private void handleInviteCode() {
        String inviteCode = edtInviteCode.getText().toString();

        if (!TextUtils.isEmpty(inviteCode)) {
            BizInviteMore biz = new BizInviteMore(mHandler);
            biz.bindSaveClientCode(inviteCode);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // Refreshes the nickName field from the current text, so the value sent is exactly
            // what is typed.
            nickName = edtNickName.getText().toString();
            mBiz.updateUserInfo(nickName, imgUrl);
        } else if (id == R.id.txt_pass) {
            pass();
        }
    }


    private void pass(){
        String nickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        // Only an empty field leads to the generated-name dialog. Typed text is not submitted on
        // this path; the activity just finishes.
        if (TextUtils.isEmpty(edtNickName.getText().toString())) {
            Math.random();
            // The generated name is "手机用户" followed by the current epoch milliseconds.
            nickName = "手机用户" + System.currentTimeMillis();
            KLog.d("nickName:_" + nickName);
            modifiedNicknameDialog(nickName);
        } else {
            finish();
        }
    }

    /**
     * 修改昵称提示框
     */
    private void modifiedNicknameDialog(final String nickName) {
        // "修改" copies the generated name into the field and focuses it for editing. "不修改" submits
        // it at once with imgUrl, and the rest of the flow continues through handleActMessage.
        // Both buttons clear the dialog reference.
        KLog.d( "显示跳过修改昵称对话框");
        dialog = new CommonDialog(this);
        dialog.addView(R.layout.dialog_modify_nick_name);
        TextView txtName = (TextView) dialog.getSelfDifineView().findViewById(R.id.txt_nick_name);
        txtName.setText(nickName);
        //修改
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
                edtNickName.setText(nickName);
                edtNickName.setSelection(edtNickName.getText().length());
                edtNickName.requestFocus();
            }
        }, getResources().getString(R.string.string_update));
        //不修改
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
                mBiz.updateUserInfo(nickName, imgUrl);
            }
        }, getResources().getString(R.string.string_no_update));
        dialog.showDialog();
    }


    @Override
    protected void handleActMessage(Message handlerMessage) {
        super.handleActMessage(handlerMessage);
        // The profile result and the invite-code result arrive on the same handler; invite
        // messages only appear after MSG_SUCCESS has started the binding.
        switch (handlerMessage.what) {
            case BizPerfectInformation.MSG_SUCCESS:
                handleInviteCode();
                break;
            case BizPerfectInformation.MSG_FAILED:
                // On a profile update failure only the waiting dialog is dismissed, so the user
                // can retry from the same screen.
                dismissWaitingDlg();
                break;
            case BizInviteMore.MSG_SAVECLIENTCODE_SUCCESS:
                showToast("提交成功");
                finish();
                break;
            // All three invite failure codes show the same toast and still finish, because the
            // profile was already saved.
            case BizInviteMore.MSG_CREATESECREYKEY_FAIL:
            case BizInviteMore.MSG_SAVECLIENTCODE_FAIL:
            case BizInviteMore.MSG_OUTPUTUSERCODE_FAIL:
                showToast("邀请失败");
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press of back goes through the same skip logic as the pass text; auto-repeated
        // key events fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            pass();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * These view ids for the header cover, tag and avatar are handed to the base activity.
     */
    @Override
    protected int getHeadBgRes() {
        return R.id.lt_cover;
    }

    @Override
    protected int getHeadBgTagRes() {
        return R.id.tv_verify_tag_bg;
    }

    @Override
    protected int getHeadIconTagRes() {
        return R.id.tv_verify_tag_avatar;
    }

    @Override
    protected int getHeadIconRes() {
        return R.id.img_user_icon;
    }

    /**
     * 去掉字母、数字和汉字以外的字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字    
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
