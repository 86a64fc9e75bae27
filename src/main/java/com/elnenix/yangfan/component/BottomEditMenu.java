/*
 * Shows a bottom sheet with an edit field and Cancel/OK buttons, built on BottomMenuWindow with
 * keyboard hiding on dismiss turned on. As the user types, a text watcher strips every character
 * that is not an ASCII letter, digit or CJK ideograph, writes the cleaned text back and shows a
 * format-error toast. OK dismisses the sheet and then calls the listener, which can read the field
 * through getNickEdit.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BottomEditMenu  extends BottomMenuWindow {

    // 弹出界面中间部分中间按钮的绑定事件的接口对象
    public OKListener okListener;
    // 使修改窗口的铺满长度的布局
    public LinearLayout dialogLayout;

    public LinearLayout cancelOkLayout;
    public EditText nickEdit;
    public Activity activity;

    public BottomEditMenu(Activity activity) {
        // Passing true makes the base class attach its keyboard-hiding dismiss listener, which
        // must be set before setContentView because that is where the listener is installed.
        super(activity, true);

        this.activity = activity;
        setContentView(R.layout.bottom_menu_gender_modify);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // The listener must be set with setOkListener before OK is tapped; it runs after
                // dismissal, and the field's text can still be read from it.
                okListener.ok();
            }
        });
        nickEdit = (EditText)getContentView().findViewById(R.id.editTxt);
        nickEdit.addTextChangedListener(textWatcher);
        dialogLayout = (LinearLayout)getContentView().findViewById(R.id.bottom_menu_layout);
        cancelOkLayout = (LinearLayout)getContentView().findViewById(R.id.cancel_ok_layout);
        cancelOkLayout.setVisibility(View.VISIBLE);
    }

    public EditText getNickEdit() {
        return nickEdit;
    }

    public void setSelected(int id) {
        View view = getContentView().findViewById(id);
        // The id must belong to the inflated layout, since findViewById yields null otherwise.
        view.setPressed(true);
    }

    public void setOkListener(OKListener okListener) {
        this.okListener = okListener;
    }

    // 底部按钮“OK”的点击事件的接口
    public interface OKListener {
        public void ok();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable ed = nickEdit.getText();
            String inputStr = ed.toString();
            // 过滤特殊符号
            String patterStr = stringFilter(ed.toString());
            KLog.d("输入昵称：" + inputStr
                    + "|格式化后昵称：patterStr=" + patterStr);

            // Writing the filtered text back fires this callback again, but by then the text
            // already matches its filtered form, so it stops there. Example: typing "张三_01!"
            // yields "张三01", the cursor moves to the end and the toast appears once.
            if (!inputStr.equals(patterStr)) {
                nickEdit.setText(patterStr);
                nickEdit.setSelection(patterStr.length());

                ToastUtil.showToast(activity.getResources().getString(R.string.nick_name_format_error));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 去除字母、数字和中文以外的所有字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和中文
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
