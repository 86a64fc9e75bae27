/*
 * Wraps a Dialog in a full-width style that slides in at the bottom of the screen and holds a
 * layout inflated from a resource id. setContentView does all the window setup, so the
 * keyboard-hiding flag must be given before it runs; the (activity, layoutId) constructor calls it
 * at once with the flag off. dismiss asks the activity to drop the soft keyboard before closing,
 * and the optional dismiss listener checks the keyboard again after the dialog closes.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

public class BottomMenuWindow {

    /**
     * 底部选择弹出框的回调接口
     */
    public interface MenuClickedListener {
        // 点击后的回调
        public void onMenuClicked(int index, String text);
    }

    protected Activity mActivity = null;

    /** 使用自定义样式的Dialog实现两边铺满效果的底部弹框 */
    private Dialog mDialog = null;
    private View contentView = null;

    /** 是否需要关闭窗口后需收回软键盘 */
    private boolean needHideSoftWhenDismiss = false;

    public BottomMenuWindow(Activity activity) {
        mActivity = activity;
        // 创建弹出样式为屏幕两边铺满的弹出框
        mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
    }

    public BottomMenuWindow(Activity activity, boolean needHideSoftWhenDismiss) {
        this(activity);
        this.needHideSoftWhenDismiss = needHideSoftWhenDismiss;
    }

    public BottomMenuWindow(Activity activity, int layoutId) {
        this(activity);
        // 开始初始化
        setContentView(layoutId);
    }

    public void setContentView(int layoutId) {
        if (mDialog == null) {
            return ;
        } else {
            // Inflating with a null parent means the layout params come from the next call, which
            // asks for full width and wrapped height.
            contentView = mActivity.getLayoutInflater().inflate(layoutId, null);
            mDialog.setContentView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 使显示在界面底部并设置动画
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.bottom_menu_windown_animstyle);
            // 使修改窗口的铺满长度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // Setting y to the device height pushes the window to the bottom edge, and setting the
            // width to the device width makes it span the screen.
            lp.y = CommonUtil.getDeviceSize(mActivity).y;
            lp.width = CommonUtil.getDeviceSize(mActivity).x;

            mDialog.onWindowAttributesChanged(lp);
            mDialog.setCanceledOnTouchOutside(true);

            if(needHideSoftWhenDismiss) {
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        View decorView = mActivity.getWindow().getDecorView();
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // Example: a visible frame of 1200 px in a 2000 px decor view gives 0.6,
                        // which is below 0.8, so the keyboard counts as open.
                        int displayHight = r.bottom - r.top;
                        int hight = decorView.getHeight();
                        // 可见区域不足八成时认为软键盘处于显示状态
                        boolean visible = ((double) displayHight / hight < 0.8);

                        KLog.d("DecorView display hight = " + displayHight);
                        KLog.d("DecorView hight = " + hight);
                        KLog.d("softkeyboard visible = " + visible);

                        // Hide only when the keyboard is currently visible; hiding never
                        // reopens a keyboard that was already closed.
                        if (visible) {
                            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                        }
                    }
                });
            }

            // Resize lets the content shrink above the keyboard, and the hidden state keeps the
            // keyboard from opening by itself when the dialog gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            // Touching outside cancels the dialog without passing through this method, so on that
            // path only the optional dismiss listener hides the keyboard.
            CommonUtil.hideSoftInputFromWindow(mActivity);
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }
}
