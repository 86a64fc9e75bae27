/*
 * Abstract popup base sized to the full screen. The constructor sets the width to the screen width
 * and the height to the screen height plus the navigation bar height. It also makes the popup
 * focusable and dismissable by an outside touch, and gives it the popupFromBottom animation style
 * and a translucent black background. Subclasses build their content in init.
 */
package com.solnenia.remotescreen.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solnenia.remotescreen.R;
import com.solnenia.remotescreen.util.BarUtils;

public abstract class BizPopWindow extends PopupWindow {

    protected Context mCtx;    // 上下文
    private int mWidth; //　pop 长宽
    private int mHeight;


    public BizPopWindow(Context context){
        super(context);
        this.mCtx = context;

        // 获取尺寸
        calWidthAndHeight(context);
        setWidth(mWidth);
        setHeight(mHeight);

        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popupFromBottom);  // 默认
        // 0x80000000 is ARGB black with alpha 0x80, which is 128 of 255, or about half opacity.
        setBackgroundDrawable(new ColorDrawable(0x80000000));

    }


    // 初始化控件
    public abstract void init();

    // 关闭自己
    private void doDelayDismiss(){

        // Returns early when the popup is not showing, so dismiss runs only on a visible popup.
        if(!isShowing())
            return;

        dismiss();
    }



    // 宽高：屏幕尺寸，高度加上导航栏
    private void calWidthAndHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // If the WindowManager is null, the metrics keep their zero defaults, so the width is 0
        // and the height is only the nav bar height.
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(outMetrics);

        mWidth = outMetrics.widthPixels;
        // With a 1920-pixel screen and a 126-pixel nav bar, for example, the height becomes 2046.
        mHeight = outMetrics.heightPixels + BarUtils.getNavBarHeight();
    }

}
