/*
 * Builds a confirmation popup in code. Builder collects the title, button texts and listener, and
 * create() assembles a white rounded panel with a title and two equal-width buttons. Both buttons
 * dismiss the popup, and confirm also calls the listener. The popup is focusable with a
 * transparent background, and the caller is responsible for showing it.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnefen.android.util.CommonUtil;

/**
 * 退出确认弹框：标题、取消按钮、确认按钮，确认时回调
 */
public class StandardExitPopWindow extends PopupWindow {

    public interface onExitConfirmListener {
        void onConfirm();
    }

    /**
     * Plain constructor; Builder.create sets the content and the size.
     */
    public StandardExitPopWindow(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Default title is empty, so a popup created without setTitle shows a blank title row.
         */
        private String mTitle = "";
        private String mCancelTxt = "取消";
        private String mConfirmTxt = "确定";
        private onExitConfirmListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int resId) {
            // Resolved immediately through mContext's resources, so the text is fixed when
            // setTitle is called.
            mTitle = mContext.getString(resId);
            return this;
        }

        /**
         * @param cancelTxt  取消按钮的文字
         * @param confirmTxt 确认按钮的文字
         */
        public Builder setBtnTxt(String cancelTxt, String confirmTxt) {
            mCancelTxt = cancelTxt;
            mConfirmTxt = confirmTxt;
            return this;
        }

        public Builder setChooseListener(onExitConfirmListener listener) {
            mListener = listener;
            return this;
        }

        public StandardExitPopWindow create() {
            // Each call builds a new popup with new views from the Builder's current texts.
            final StandardExitPopWindow popWindow = new StandardExitPopWindow(mContext);
            int padding = CommonUtil.dp2px(mContext, 20);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            // The bottom padding is half the others, e.g. 20 dp on three sides and 10 dp below the
            // buttons.
            root.setPadding(padding, padding, padding, padding / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(CommonUtil.dp2px(mContext, 8));
            root.setBackground(bg);

            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextColor(0xFF333333);
            title.setTextSize(16);
            title.setGravity(Gravity.CENTER);
            // The fixed 240 dp title width sets the panel width, because the window wraps its
            // content.
            root.addView(title, new LinearLayout.LayoutParams(CommonUtil.dp2px(mContext, 240), LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(0, padding, 0, 0);
            Button cancel = new Button(mContext);
            cancel.setText(mCancelTxt);
            cancel.setTextColor(0xFF666666);
            Button confirm = new Button(mContext);
            confirm.setText(mConfirmTxt);
            confirm.setTextColor(0xFFE53935);
            // Width 0 with weight 1 on both buttons splits the row equally.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the listener runs with the popup already closed.
                    popWindow.dismiss();
                    // The Builder's mListener is read at click time, so calling setChooseListener
                    // after create still changes what confirm does.
                    if (mListener != null) {
                        mListener.onConfirm();
                    }
                }
            });

            popWindow.setContentView(root);
            popWindow.setWidth(LayoutParams.WRAP_CONTENT);
            popWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // Transparent, so only the rounded panel is visible around its corners.
            popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Touches outside do not dismiss the popup; the two buttons close it.
            popWindow.setOutsideTouchable(false);
            // Focusable so the popup receives key input while it is shown.
            popWindow.setFocusable(true);
            popWindow.setTouchable(true);
            return popWindow;
        }
    }
}
