/*
 * Wraps a title bar already present in a given root view: the constructor finds the back button,
 * right button, title text, custom right container, title parent and bottom line by id, then
 * colors the parent by app style. Later calls only change those widgets' text, icons, visibility,
 * colors and listeners. Several methods branch on the app style string, treating "0" and "1" as
 * one look and every other value as another look that uses white text and a configurable title
 * color. Most methods use the found widgets without null checks, so the root view must contain the
 * matching ids.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

/**
 *	皮肤共用标题栏,一些基础接口
 */
public class SkinSupportTitleBar {

    /**
     * Finished by the default back handlers and used for color resources, so it must be non-null
     * when those run.
     */
    private Activity mActivity = null;
    private Button backBtn = null;
    private LinearLayout leftView = null;
    private LinearLayout rightView = null;
    private Button rightBtn = null;
    private TextView titleTxt = null;
    private LinearLayout titleLine = null;
    /**
     * The outer title container whose visibility isShowing reads and setTitleVisibility sets.
     */
    private View mTitle;
    private View bottomLine = null;

    /**
     * 获取关联的布局
     * @param activity
     * @param rootView
     */
    public SkinSupportTitleBar(Activity activity, View rootView) {
        mActivity = activity;
        initWidget(rootView);
    }

    /**
     * 设置标题内容
     * @param titleStr
     */
    public void setTitle(String titleStr) {
        titleTxt.setText(titleStr);
    }

    /**
     * 启用默认返回键的点击处理
     */
    public void enableBack() {
        // Shows the back button and finishes the Activity on click, ignoring clicks that
        // CommonUtil reports as a fast double click.
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                mActivity.finish();
            }
        });
    }

    /**
     * 启用自定义返回键的点击处理
     */
    public void enableBack(View.OnClickListener backListener) {
        backBtn.setVisibility(View.VISIBLE);
        // A null listener falls back to the same default finish behavior as enableBack().
        if (backListener != null) {
            backBtn.setOnClickListener(backListener);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }

                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 启用返回键,自定义文本+点击处理
     */
    public void enableBack(String btnTxt, View.OnClickListener backListener) {
        backBtn.setVisibility(View.VISIBLE);
        // Custom text replaces the icon: all compound drawables are cleared, and the color is grey
        // for styles 0 and 1 and white otherwise. Empty or null text leaves the button's text and
        // icon unchanged.
        if (!TextUtils.isEmpty(btnTxt)) {
            backBtn.setText(btnTxt);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            switch (AppApplication.getApp().getAppStyle()) {
                case "0":
                case "1":
                    backBtn.setTextColor(mActivity.getResources().getColor(R.color.subscribe_txt_color_787878));
                    break;
                default:
                    backBtn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    break;
            }
        }
        if (backListener != null) {
            backBtn.setOnClickListener(backListener);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 设置右侧按钮的显示隐藏
     */
    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    /**
     * 设置左侧按钮文字
     */
    public void setLeftBtnTxt(String str) {
        // A zero drawable id removes any icon, so only the text shows.
        setLeftBtn(str, 0);
    }
    public void setLeftBtnRes(int res) {
        // Passes empty text so only the icon shows.
        setLeftBtn("", res);
    }
    /**
     * 设置左侧按钮文字+图标
     */
    public void setLeftBtn(String str, int res) {
        backBtn.setText(str);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    /**
     * 获取左侧按钮文字
     */
    public String getLeftBtnTxt() {
        // Returns null only when back_btn was not found; otherwise it returns the current text,
        // which may be empty.
        String leftStr = null;
        if (backBtn != null) {
            leftStr = backBtn.getText().toString();
        }
        return leftStr;
    }

    /**
     * 设置右侧按钮文字
     */
    public void setRightBtnTxt(String str) {
        rightBtn.setText(str);
        // Clears any icon, such as the one set by enableShareBtn, so only the text shows.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 设置右侧按钮是否可点击
     */
    public void setRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }

    /**
     * 显示右侧按钮+文字
     */
    public void enableRightBtn(String btnTxt, View.OnClickListener clickListener) {
        rightBtn.setVisibility(View.VISIBLE);
        // Text color is applied only together with new text: styles 0 and 1 use a dark color and
        // any other style uses white. A null listener keeps whatever listener was set before.
        if (btnTxt != null) {
            rightBtn.setText(btnTxt);
            switch (AppApplication.getApp().getAppStyle()) {
                case "0":
                case "1":
                    rightBtn.setTextColor(mActivity.getResources().getColor(R.color.black_c10));
                    break;
                default:
                    rightBtn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    break;
            }
        }
        if (clickListener != null) {
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示右侧按钮+文字
     */
    public void enableRightBtn(String btnTxt, ColorStateList textColor, View.OnClickListener clickListener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (btnTxt != null) {
            rightBtn.setText(btnTxt);
            switch (AppApplication.getApp().getAppStyle()) {
                case "0":
                case "1":
                    // Only styles 0 and 1 use the caller's colors; other styles force white.
                    rightBtn.setTextColor(textColor);
                    break;
                default:
                    rightBtn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    break;
            }
        }
        if (clickListener != null) {
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示右侧按钮+文字
     */
    public void enableRightBtn(String btnTxt, int textColor, View.OnClickListener clickListener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (btnTxt != null) {
            rightBtn.setText(btnTxt);
            switch (AppApplication.getApp().getAppStyle()) {
                case "0":
                case "1":
                    // Same rule as the ColorStateList overload; textColor here is a color value,
                    // not a resource id.
                    rightBtn.setTextColor(textColor);
                    break;
                default:
                    rightBtn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    break;
            }
        }
        if (clickListener != null) {
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示右侧按钮+文字+icon
     */
    public void enableRightIconBtn(String btnTxt, int icon, View.OnClickListener clickListener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (btnTxt != null) {
            rightBtn.setText(btnTxt);
        }
        // A value of 0 or less leaves the current drawables in place; otherwise the icon is drawn
        // to the right of the text.
        if (icon > 0) {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
        if (clickListener != null) {
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示右侧标题栏的"分享"样式按钮+事件
     */
    public void enableShareBtn(View.OnClickListener clickListener) {
        rightBtn.setVisibility(View.VISIBLE);
        // Only the icon is set, and any existing text on the button stays.
        switch (AppApplication.getApp().getAppStyle()) {
            case "0":
            case "1":
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.information_show_share, 0);
                break;
            default:
                rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vertical_show_share, 0);
                break;
        }
        if (clickListener != null) {
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * 分享样式按钮统一
     */
    public static void setShareBtnStyle(ImageView shareIv) {
        // Static, so share icons outside this bar can match its style; it also makes the view
        // visible.
        shareIv.setVisibility(View.VISIBLE);
        switch (AppApplication.getApp().getAppStyle()) {
            case "0":
            case "1":
                shareIv.setImageResource(R.drawable.information_show_share);
                break;
            default:
                shareIv.setImageResource(R.drawable.vertical_show_share);
                break;
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return mTitle.getVisibility() == View.VISIBLE;
    }

    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    /**
     * 外层标题栏实例
     */
    public View getTitle() {
        return mTitle;
    }

    /**
     * 设置底部添加线的显示隐藏
     *
     * @param visibility
     */
    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    /**
     * 添加自定义的长按监听
     */
    public void enableLongCenterBtn(View.OnLongClickListener longListener) {
        // The title is made visible even when the listener is null.
        titleTxt.setVisibility(View.VISIBLE);
        if (longListener != null) {
            titleTxt.setOnLongClickListener(longListener);
        }
    }

    /**
     * 添加自定的右边布局
     */
    public void addCustomRightView(View view) {
        // Nothing happens when the root view has no title_right container.
        if (rightView != null) {
            rightView.addView(view);
        }
    }

    private void initWidget(View rootView) {
        backBtn = (Button) rootView.findViewById(R.id.back_btn);
        leftView = (LinearLayout) rootView.findViewById(R.id.title_left);
        rightView = (LinearLayout) rootView.findViewById(R.id.title_right);
        rightBtn = (Button) rootView.findViewById(R.id.right_btn);
        titleTxt = (TextView) rootView.findViewById(R.id.title_txt);
        titleLine = (LinearLayout) rootView.findViewById(R.id.title_center);
        mTitle = rootView.findViewById(R.id.title_parent);
        bottomLine = rootView.findViewById(R.id.bottom_line);

        // Coloring happens once at construction; a later change of style or title color needs
        // another call to setTitleColorByTheme.
        setTitleColorByTheme(mTitle);
    }

    public static void setTitleColorByTheme(View title) {
        // The style is read from GalnefenApplication here, while the title color comes from
        // AppApplication.
        switch (GalnefenApplication.getApp().getAppStyle()) {
            case "0":
            case "1":
                title.setBackgroundColor(title.getResources().getColor(R.color.title_line_bg));
                break;
            default:
                try {
                    // A color string that Color.parseColor rejects is logged and replaced by the
                    // same default background used for styles 0 and 1.
                    title.setBackgroundColor(Color.parseColor(AppApplication.getApp().getTitleColor()));
                } catch (Exception e) {
                    KLog.e(e);
                    title.setBackgroundColor(title.getResources().getColor(R.color.title_line_bg));
                }
                break;
        }
    }
}
