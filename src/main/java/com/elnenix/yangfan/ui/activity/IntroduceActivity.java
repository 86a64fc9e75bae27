/*
 * Edits the user's introduction text: the field starts with the stored KEY_USER_SIGNATURE value,
 * typing is capped at MAX_LENGTH characters, and the complete button sends non-empty text through
 * BizUserInfo.modifyIntroduce. When message 3 reaches the handler, the activity finishes with
 * RESULT_OK and hands the current text back under "introduce_txt". The back button hides the
 * keyboard and finishes without setting a result.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.biz.BizUserInfo;

public class IntroduceActivity extends BaseActivity {
    private EditText msgEdit;
    private BizUserInfo mBiz;// 业务处理类
    /**
     * The cap is counted in String.length units, so 127 is the number of UTF-16 chars kept.
     */
    private int MAX_LENGTH = 127;

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce_layout);

        msgEdit = (EditText) findViewById(R.id.introduce);
        msgEdit.addTextChangedListener(textWatcher);
        String introduce = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_SIGNATURE, "");
        if (!TextUtils.isEmpty(introduce)) {
            msgEdit.setText(introduce);
            // Puts the cursor after the prefilled text, so typing continues at the end.
            msgEdit.setSelection(introduce.length());
        }
        TitleBar titleBar = getTitleBar();
        titleBar.getBackBtn().setVisibility(View.VISIBLE);
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.hideSoftInputFromWindow(IntroduceActivity.this);
                // The keyboard is hidden even when a fast second tap is ignored.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        titleBar.setTitle(getString(R.string.introduce_title));
        titleBar.setTopRightBtn(true, getString(R.string.introduce_complete), R.drawable.introduce_complete_txt_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.hideSoftInputFromWindow(IntroduceActivity.this);
                String introduce = msgEdit.getText().toString();
                // Empty text is never sent, so in that case the button only hides the keyboard.
                if (!TextUtils.isEmpty(introduce)) {
                    KLog.d("点击完成，返回用户资料");
                    mBiz.modifyIntroduce(introduce);
                }
            }
        });
        //设置沉浸式状态栏高度
        setImmersionTitle(getTitleBar().getTitle());
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // The activity handler is passed in, so the outcome of modifyIntroduce comes back as a
        // message to handleActMessage.
        mBiz = new BizUserInfo(mHandler);
    }

    /**
     * 处理handler消息
     *
     * @param msg
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case 3:
                KLog.d("更新介绍UI 修改页面");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                if (msgEdit != null) {
                    String introduce = msgEdit.getText().toString();
                    // An empty field still finishes with RESULT_OK, just without the
                    // "introduce_txt" extra.
                    if (!TextUtils.isEmpty(introduce)) {
                        intent.putExtra("introduce_txt", introduce);
                    }
                }
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = msgEdit.getText();
            int len = editable.length();
            // Example: pasting 10 chars into a 120-char field gives 130, so the text is cut to its
            // first 127; setText calls this watcher again with length 127, which fails this check
            // and ends the recursion.
            if (len > MAX_LENGTH) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, MAX_LENGTH);
                msgEdit.setText(newStr);
                // setText replaced the content, so the Editable is fetched again before the
                // selection is placed on it.
                editable = msgEdit.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    KLog.d("截取前 length=" + str.length() + "|str=" + str);
                    KLog.d("截取后 length=" + newStr.length() + "|newStr=" + newStr);
                    selEndIndex = editable.length();
                    ToastUtil.showToast(getResources().getString(R.string.introduce_txt_length_limit));
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
