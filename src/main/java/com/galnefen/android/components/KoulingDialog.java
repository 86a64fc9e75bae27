/*
 * Builds a white rounded dialog in code with a title, a one-line input and a confirm button. Any
 * prefilled content has its curly quotes removed and the cursor placed at its end. On confirm, the
 * trimmed text is checked for emptiness and then passed to onSureclick; the dialog does not
 * dismiss itself here.
 */
package com.galnefen.android.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.R;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;

/**
 * 口令输入框：输入（或修改带入的）红包口令，确定时把口令交给回调
 */
public class KoulingDialog extends Dialog {

    public interface onSureclick {
        void sure(String content);
    }

    private onSureclick mOnSure;

    public KoulingDialog(Context context, String content) {
        super(context, R.style.CustomDialog);
        int padding = CommonUtil.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(CommonUtil.dp2px(context, 8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("输入口令");
        title.setTextSize(16);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        // Declared final so the click listener can read the current input when the button is
        // pressed.
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("请输入口令");
        if (!TextUtils.isEmpty(content)) {
            // Removes the curly quote characters “ and ” from the prefilled text, so “abc” becomes
            // abc.
            String text = content.replace("“", "").replace("”", "");
            input.setText(text);
            // Puts the cursor after the prefilled text, so typing continues at the end.
            input.setSelection(text.length());
        }
        root.addView(input, new LinearLayout.LayoutParams(CommonUtil.dp2px(context, 260), LayoutParams.WRAP_CONTENT));

        Button sure = new Button(context);
        sure.setText("确定");
        root.addView(sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trimming, input made only of spaces counts as empty and shows the
                // toast.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("口令不能为空");
                    return;
                }
                // With no listener set, a valid press does nothing visible.
                if (mOnSure != null) {
                    mOnSure.sure(text);
                }
            }
        });
        setContentView(root);
    }

    /**
     * Read at click time, so setting the listener after show still works.
     */
    public void setOnsure(onSureclick onSure) {
        mOnSure = onSure;
    }
}
