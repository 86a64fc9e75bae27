/*
 * Shows a modal spinner and a tip line in a layout built in code. A back-key cancel is forwarded
 * to IWaitDialogCallBack so the caller can abort its request. setDissmissForbidden shuts that path
 * off by disabling cancelation and also consuming the back key.
 */
package com.galnefen.android.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.R;
import com.galnefen.android.util.CommonUtil;

/**
 * 等待框：转圈和提示文字。按返回键取消时回调 cancelRequest，可设置为不可取消。
 */
public class CommonWaitDialog extends Dialog {

    /**
     * 用户取消等待（返回键）时取消对应的请求
     */
    public interface IWaitDialogCallBack {
        void cancelRequest();
    }

    /**
     * Optional; when it is null, cancelling only closes the dialog.
     */
    private IWaitDialogCallBack mCallBack;
    private boolean mDismissForbidden = false;

    public CommonWaitDialog(Context context, String tips) {
        super(context, R.style.CustomDialog);
        int padding = CommonUtil.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(CommonUtil.dp2px(context, 120));
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque, behind the spinner and text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(CommonUtil.dp2px(context, 8));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setPadding(0, CommonUtil.dp2px(context, 10), 0, 0);
        tipsView.setText(tips);
        layout.addView(tipsView);
        setContentView(layout);
        // Touching outside never cancels, which leaves the back key (while cancelable) or an
        // explicit cancel() as the routes into onCancel.
        setCanceledOnTouchOutside(false);
        // Runs on cancel only, not on dismiss, so closing the dialog after the request finishes
        // does not call cancelRequest.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallBack != null) {
                    mCallBack.cancelRequest();
                }
            }
        });
    }

    public void setCallBack(IWaitDialogCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * true：返回键不能关闭等待框
     */
    public void setDissmissForbidden(boolean forbidden) {
        mDismissForbidden = forbidden;
        // setCancelable(false) alone already stops back-key cancelation; the flag additionally
        // makes onKeyDown consume the key.
        setCancelable(!forbidden);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mDismissForbidden) {
            // Returning true consumes the back press, so it neither cancels the dialog nor reaches
            // the default key handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
