/*
 * Shows a bottom sheet of four font-size buttons and a cancel button in a full-width dialog
 * anchored to the bottom, and reports the chosen size through ChangesizeInterFace. Each size
 * button first dismisses and then calls its callback, while the cancel button and taps on the root
 * view only dismiss. setLightMenu marks the current size using the FONT_ constants, which run from
 * 1 to 4. The dialog reference is dropped on close, so each instance can be shown only until it is
 * first dismissed.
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

/**
 * 修改字体大小dialog
 *
 */
public class ChangeWebSizeDialog {

    /**
     * These values are read only by setLightMenu, and they run from 1 to 4 rather than matching
     * the 0-based indices ChangeFontSizeDialog uses.
     */
    public static final int FONT_SMALL = 1;// 小号字体
    public static final int FONT_MIDDLE = 2;// 中号字体
    public static final int FONT_BIG = 3;// 大号字体
    public static final int FONT_VERY_BIG = 4; // 特大号字体

    private View aniView;
    private Dialog dialog = null;
    private ChangesizeInterFace mInterface;

    private Button smallBtn;
    private Button middleBtn;
    private Button bigBtn;
    private Button biggerBtn;
    private Button cancleBtn;

    private Context mContext;

    public ChangeWebSizeDialog(Context context,
                               ChangesizeInterFace changesizeInterface) {
        this.mInterface = changesizeInterface;
        mContext = context;

        aniView = LayoutInflater.from(context).inflate(
                R.layout.chang_web_sizelayout, null);
        smallBtn = (Button) aniView.findViewById(R.id.btn_small);
        middleBtn = (Button) aniView.findViewById(R.id.middle_btn);
        bigBtn = (Button) aniView.findViewById(R.id.big_btn);
        biggerBtn = (Button) aniView.findViewById(R.id.bigger_btn);
        cancleBtn = (Button) aniView.findViewById(R.id.cancel_btn);

        // A click on the root view itself closes the dialog, while clicks on the buttons go to
        // their own listeners.
        aniView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        smallBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // mInterface is called with no null check, so the constructor must receive a
                // non-null callback. Because dismiss ran first, the dialog reference is already
                // null when the callback runs, and calling show from inside it does nothing.
                mInterface.smallEvent();
            }
        });

        middleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                mInterface.middleEvent();
            }
        });

        bigBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                mInterface.bigEvent();
            }
        });

        biggerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                mInterface.biggerotherEvent();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 创建一个Dialog
        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = dialog.getWindow();
        // 使显示在界面底部并设置动画
        window.setWindowAnimations(R.style.bottom_menu_windown_animstyle);
        // 使修改窗口的铺满长度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Setting y to the device height anchors the window to the bottom edge, and setting the
        // width to the device width makes it span the screen.
        lp.y = CommonUtil.getDeviceSize(mContext).y;
        lp.width = CommonUtil.getDeviceSize(mContext).x;

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);

        // addContentView uses the explicit params, which give the view full width and wrapped
        // height inside the dialog.
        dialog.addContentView(aniView, params);

    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (null != dialog) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (null != dialog) {
            // Only a showing dialog is closed and released; a hidden one keeps its reference and
            // can still be shown.
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public void setLightMenu(int fontSize) {
        // Restyles only the button for the given constant with the highlight background and text
        // color; other buttons are not reset, and values outside 1 to 4 change nothing. Example:
        // setLightMenu(FONT_BIG) highlights bigBtn.
        switch (fontSize) {
            case FONT_SMALL:
                smallBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
                smallBtn.setTextColor(mContext.getResources().getColor(R.color.changedialog_btn_color));
                break;
            case FONT_MIDDLE:
                middleBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
                middleBtn.setTextColor(mContext.getResources().getColor(R.color.changedialog_btn_color));
                break;
            case FONT_BIG:
                bigBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
                bigBtn.setTextColor(mContext.getResources().getColor(R.color.changedialog_btn_color));
                break;
            case FONT_VERY_BIG:
                biggerBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
                biggerBtn.setTextColor(mContext.getResources().getColor(R.color.changedialog_btn_color));
                break;
            default:
                break;
        }
    }

    public interface ChangesizeInterFace {
        public void smallEvent();

        public void middleEvent();

        public void bigEvent();

        public void biggerotherEvent();
    }

}
