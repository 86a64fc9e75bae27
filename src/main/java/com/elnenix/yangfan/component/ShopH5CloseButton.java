/*
 * A draggable close control for a shop web page: it inflates its own layout, and touches on that
 * layout are handled by onTouch rather than by ordinary click dispatch. A press cancels the
 * pending text-collapse timer and records the start point and time. Moves of at least DIFF_MOVE
 * pixels on either axis reposition the button by rewriting the margins held by the parent passed
 * to setParams, and a short, nearly still press finishes the Activity passed to setShowedActivity.
 * After a drag the button snaps to the left edge, its text slides back into view and the
 * three-second collapse timer from setAutoDismissTxt restarts. Screen size and status bar height
 * live in static fields shared by all instances.
 */
package com.elnenix.yangfan.component;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

import java.lang.reflect.Field;

/**
 * desc： 商城webview关闭按钮(可拖动) .
 */
public class ShopH5CloseButton extends RelativeLayout implements View.OnTouchListener {

    private ImageView closeIV = null;
    private TextView closeTV = null;
    /**
     * Finished by a tap; while it is null, a tap only cancels the collapse timer.
     */
    private Activity mActivity = null;

    public ShopH5CloseButton(Context context) {
        super(context);
        createView();
    }

    public ShopH5CloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ShopH5CloseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    //可拖动相关变量
    private RelativeLayout rootView;
    /**
     * Margins of these parent params are rewritten on drag; both they and rootView must be set
     * through setParams, or dragging and snapping are skipped.
     */
    private LayoutParams mParams;
    /**
     * Press time, compared with the release time to tell a tap (at most DIFF_TIME ms) from a hold.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Latest touch point in screen pixels, with the status bar height subtracted from y so it can
     * be used directly as the top margin.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Touch point at ACTION_DOWN, the reference for the movement threshold.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Set from the touched view's width and height, not from an offset inside it; used as the
     * button size when clamping.
     */
    private float xInView;
    private float yInView;
    /**
     * Pixels of travel on one axis needed before a touch counts as a drag.
     */
    private float DIFF_MOVE = 10;
    private long DIFF_TIME = 200;

    /**
     * True when the coordinates differ by DIFF_MOVE or more: 100 and 109 give false, while 100 and
     * 110 give true.
     */
    private boolean isValidMove(float pre, float after) {
        if (Math.abs(after - pre) < DIFF_MOVE) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KLog.d("ACTION_DOWN");
                // Stop a pending collapse so the text does not slide away while the button is
                // being touched.
                cleanRunnable();
                startTime = System.currentTimeMillis();
                xInView = v.getWidth();
                yInView = v.getHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                KLog.d("xInScreen:" + xInScreen + " yInScreen:" + yInScreen);
                break;
            case MotionEvent.ACTION_MOVE:
                KLog.d("ACTION_MOVE");
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                KLog.d("xInScreen:" + xInScreen + " yInScreen:" + yInScreen);
                // Repositioning is skipped until the finger leaves a 10-pixel box around the press
                // point on at least one axis.
                if (!isValidMove(xDownInScreen, xInScreen) && !isValidMove(yDownInScreen, yInScreen)) {
                    KLog.d("doNothing");
                    break;
                }
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                KLog.d("ACTION_UP");
                endTime = System.currentTimeMillis();
                // A tap needs both axes within the threshold and a press of no more than 200 ms; a
                // still but longer press falls through to the snap.
                if (!isValidMove(xDownInScreen, xInScreen) && !isValidMove(yDownInScreen, yInScreen) && (endTime - startTime) <= DIFF_TIME) {
                    KLog.d("onClicked");
                    onClicked();
                    break;
                }
                lastViewPosition();
                break;
        }
        // Consuming every event keeps the whole gesture here, so taps reach onClicked from this
        // method.
        return true;
    }

    /**
     * 自动收起文字
     */
    private void autoDismissTxt() {
        float translationX = getTranslationX();
        // A negative offset means the text is already collapsed, so no second animation starts.
        if(translationX<0){
            return;
        }
        // Slides the whole button left by the text dimension over 500 ms, pushing the text part
        // past the left edge.
        ObjectAnimator anim = ObjectAnimator.ofFloat(ShopH5CloseButton.this, "translationX",
                translationX, - getResources().getDimension(R.dimen.shop_close_btn_txt_len));
        anim.setDuration(500);// 动画持续时间 ms
        anim.start();
    }

    private BaseHandler mHandler = null;

    /**
     * 设置自动收起文字
     */
    public void setAutoDismissTxt(BaseHandler handler) {
        // A null handler disables collapsing; cleanRunnable and resetRunnable then do nothing.
        mHandler = handler;
        if (mHandler != null) {
            mHandler.postDelayed(dismissTxtRunnable, 3 * 1000);
        }
    }

    private Runnable dismissTxtRunnable = new Runnable() {

        @Override
        public void run() {
            autoDismissTxt();
        }
    };

    private void cleanRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(dismissTxtRunnable);
        }
    }

    private void resetRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(dismissTxtRunnable);
            // Removing first leaves only one collapse pending, three seconds after the latest
            // drag.
            mHandler.postDelayed(dismissTxtRunnable, 3 * 1000);
        }
    }

    /**
     *  传入自身在其中显示的RelativeLayout和LayoutParams
     *  拖动时使用
     * @param rootView
     * @param params
     */
    public void setParams(final RelativeLayout rootView, final LayoutParams params) {
        this.rootView = rootView;
        this.mParams = params;
    }

    private void updateViewPosition() {
        KLog.d("xInView:" + xInView + " yInView:" + yInView);
        KLog.d("xInScreen:" + xInScreen + " yInScreen:" + yInScreen);
        if (rootView != null && mParams != null) {
            // Both coordinates are clamped before the parent lays the button out again, so it
            // stays on screen.
            mParams.leftMargin = getValidX((int)xInScreen);
            mParams.topMargin = getValidY((int) yInScreen);
            rootView.updateViewLayout(ShopH5CloseButton.this, mParams);
        }
    }

    //靠边处理
    private int getValidX(int xPos) {
        // Clamps against the button width w: with screenWidth 1080 and w 150, x 1000 gives 927, x
        // 100 gives 0 and x 500 stays 500.
        if (xPos > screenWidth - (int) xInView) {
            return screenWidth - (int) xInView - 3;
        }
        if (xPos < xInView) {
            return 0;
        }
        return xPos;
    }

    //上方边界处理
    private int getValidY(int yPos) {
        // Keeps 200 pixels clear at the top and bottom: with screenHeight 1920, height 150 and
        // status bar 60, y 100 gives 200 and y 1600 gives 1510.
        if (yPos < 200) {
            return 200;
        }
        if ((yPos + getStatusBarHeight()) > screenHeight - 200 - (int) yInView) {
            return screenHeight - 200 - (int) yInView - getStatusBarHeight();
        }
        return yPos;
    }

    private void lastViewPosition() {
        KLog.d("xInView:" + xInView + " yInView:" + yInView);
        KLog.d("xInScreen:" + xInScreen + " yInScreen:" + yInScreen);
        resetRunnable();
        if (rootView != null && mParams != null) {
            // Clearing the translation undoes any collapse, so the text shows again until the
            // restarted timer fires.
            setTranslationX(0);
            // After a drag the button always docks against the left edge and keeps only the
            // clamped vertical position.
            mParams.leftMargin = 0;
            mParams.topMargin = getValidY((int) yInScreen);
            rootView.updateViewLayout(ShopH5CloseButton.this, mParams);
        }
    }

    /**
     * Static, so one measurement serves every instance; the values stay 0 until a size or height
     * is obtained.
     */
    private static int screenWidth, screenHeight, statusBarHeight;

    /**
     * 获取屏幕宽高.
     */
    private void getScreenWH() {
        Point screenSize = CommonUtil.getDeviceSize(getContext());
        // Without a size the previous static values are kept, and these are 0 on first use.
        if (screenSize == null) {
            return;
        }
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
    }

    @SuppressWarnings("rawtypes")
    private int getStatusBarHeight() {
        // Zero means not yet resolved, so a failed lookup is retried on each call and 0 is
        // returned in the meantime.
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height resource id by reflection, then
                // converts it to pixels.
                Class<?> perceptClass = Class.forName("com.android.internal.R$dimen");
                Object obj = perceptClass.newInstance();
                Field field = perceptClass.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private void createView() {
        KLog.d();
        // Screen size must be known before any drag clamps coordinates.
        getScreenWH();
        View mContentView = inflate(getContext(), R.layout.shop_close_button, this);
        closeIV = (ImageView) mContentView.findViewById(R.id.closeIV);
        closeTV = (TextView) mContentView.findViewById(R.id.closeTV);
        mContentView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        // Touches on the inflated content drive both dragging and tapping.
        mContentView.setOnTouchListener(this);
    }

    private void onClicked() {
        // Cancel the collapse before the screen is finished.
        cleanRunnable();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * 设置显示自身的Activity引用
     * @param activity
     */
    public void setShowedActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 隐藏关闭TextView.
     */
    public void hideCloseTextView() {
        if (closeTV != null) {
            closeTV.setVisibility(GONE);
        }
    }

    /**
     * 显示关闭TextView.
     */
    public void showCloseTextView() {
        if (closeTV != null) {
            closeTV.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        KLog.d("ShopH5CloseButton visibility " + visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d("ShopH5CloseButton Attached");
    }
}
