/*
 * Shows a bottom-anchored report dialog with four reason buttons and a cancel button, and forwards
 * the chosen reason to a caller-supplied ReportInterFace. The constructor inflates the layout,
 * wires every button, and sizes and places the window, so the instance is ready for show(). Each
 * reason button runs its callback first and then calls dismiss(). dismiss() drops the Dialog
 * reference, so one instance can be shown through one dismiss() only.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

public class ReportDialog {

    /**
     * Becomes null once dismiss() closes it, and after that show() and isShowing() do nothing. A
     * dialog closed by an outside tap skips dismiss() and keeps this reference, so it can be shown
     * again.
     */
    private Dialog dialog = null;
    private Context mContext = null;
    private View aniView;

    private Button marketingBtn;
    private Button smuttyBtn;
    private Button regionBtn;
    private Button otherBtn;
    private Button cancleBtn;

    private ReportInterFace mInterface = null;

    public ReportDialog(Context context, ReportInterFace dialogInterface) {

        mInterface = dialogInterface;
        mContext = context;

        // Inflated without a parent; the width and height come later from the params passed to
        // addContentView.
        aniView = LayoutInflater.from(context).inflate(R.layout.report_layout, null);

        marketingBtn = (Button) aniView.findViewById(R.id.marketing_btn);
        smuttyBtn = (Button) aniView.findViewById(R.id.smutty_btn);
        regionBtn = (Button) aniView.findViewById(R.id.region_btn);
        otherBtn = (Button) aniView.findViewById(R.id.other_btn);
        cancleBtn = (Button) aniView.findViewById(R.id.report_btn_cancel);

        // A tap on the root area outside the buttons closes the sheet without calling any
        // callback.
        aniView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDialog.this.dismiss();
            }
        });

        // The callback runs before dismiss(). The handlers call mInterface without a null check,
        // so the constructor needs a non-null interface.
        marketingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.marketingEvent();
                ReportDialog.this.dismiss();
            }
        });

        smuttyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.smuttyEvent();
                ReportDialog.this.dismiss();
            }
        });

        regionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.regionEvent();
                ReportDialog.this.dismiss();
            }
        });

        otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.otherEvent();
                ReportDialog.this.dismiss();
            }
        });

        // Cancel only closes the sheet and reports no reason.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDialog.this.dismiss();
            }
        });


        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = dialog.getWindow();

        window.setWindowAnimations(R.style.bottom_menu_windown_animstyle);

        WindowManager.LayoutParams wl = window.getAttributes();

        // 设置显示位置（屏幕底部）
        wl.x = 0;
        // The offset takes the y component of CommonUtil.getDeviceSize, and the width below takes
        // its x component.
        wl.y = CommonUtil.getDeviceSize(mContext).y;

        // 宽度水平满屏
        wl.width = CommonUtil.getDeviceSize(mContext).x;

        // The edited attributes are handed back to the dialog here, after all fields of wl are
        // set.
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
        // The content spans the window width and wraps its height, so the sheet is as tall as its
        // buttons.
        dialog.addContentView(aniView, params);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * The guard means repeated calls, or calls after the dialog has closed, do nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface ReportInterFace {
        void marketingEvent();

        void smuttyEvent();

        void regionEvent();

        void otherEvent();
    }

}
