package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

/**
 * 标题栏: the title row of a screen, found in the screen's layout by its ids (back_btn,
 * title_txt, title_center, title_right, right_btn, title_parent, bottom_line). A layout without
 * one of these views just lacks that part. The back button finishes the screen unless a listener
 * is given.
 */
public class TitleBar {

    private final Activity mActivity;
    private Button backBtn;
    private Button rightBtn;
    private Button rightBtn0;
    private TextView titleTxt;
    private LinearLayout titleCenter;
    private LinearLayout rightView;
    private View mTitle;
    private View bottomLine;

    public TitleBar(Activity activity, View rootView) {
        mActivity = activity;
        if (rootView != null) {
            backBtn = (Button) rootView.findViewById(R.id.back_btn);
            rightBtn = (Button) rootView.findViewById(R.id.right_btn);
            titleTxt = (TextView) rootView.findViewById(R.id.title_txt);
            titleCenter = (LinearLayout) rootView.findViewById(R.id.title_center);
            rightView = (LinearLayout) rootView.findViewById(R.id.title_right);
            mTitle = rootView.findViewById(R.id.title_parent);
            bottomLine = rootView.findViewById(R.id.bottom_line);
        }
        if (mTitle != null) {
            SkinSupportTitleBar.setTitleColorByTheme(mTitle);
        }
    }

    private final View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps in quick succession are dropped, so finish is not called twice.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            mActivity.finish();
        }
    };

    public void setTitle(String titleStr) {
        if (titleTxt != null) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(titleStr);
        }
    }

    /** The whole title row (title_parent), e.g. for the immersive status bar. */
    public View getTitle() {
        return mTitle;
    }

    public Button getBackBtn() {
        return backBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    /** Shows the back button; it finishes the screen. */
    public void enableBack() {
        setBack(null, null);
    }

    /**
     * Shows the back button with this text (null keeps the current text) and listener (null:
     * finish the screen).
     */
    public void setBack(String btnTxt, View.OnClickListener backListener) {
        if (backBtn == null) {
            return;
        }
        backBtn.setVisibility(View.VISIBLE);
        if (btnTxt != null) {
            backBtn.setText(btnTxt);
        }
        backBtn.setOnClickListener(backListener != null ? backListener : finishListener);
    }

    /** Like setBack, with an icon left of the text (0: no icon). */
    public void enableBackBtn(String btnTxt, int icon, View.OnClickListener backListener) {
        setBack(btnTxt, backListener);
        if (backBtn != null) {
            backBtn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    /** The title row's background colour, from a colour resource. */
    public void setBackground(int colorRes) {
        if (mTitle != null) {
            mTitle.setBackgroundColor(mActivity.getResources().getColor(colorRes));
        }
    }

    /** Shows the right button with this text and an icon right of it (0: no icon). */
    public void enableRightBtn(String btnTxt, int icon, View.OnClickListener clickListener) {
        if (rightBtn == null) {
            return;
        }
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setEnabled(true);
        rightBtn.setText(btnTxt == null ? "" : btnTxt);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        if (clickListener != null) {
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /** As above, with a text colour; -1 keeps the current colour. */
    public void enableRightBtn(String btnTxt, int icon, int textColor, View.OnClickListener clickListener) {
        enableRightBtn(btnTxt, icon, clickListener);
        if (rightBtn != null && textColor != -1) {
            rightBtn.setTextColor(textColor);
        }
    }

    /** As above, with a text colour list for the button's states. */
    public void enableRightBtn(String btnTxt, int icon, ColorStateList textColors, View.OnClickListener clickListener) {
        enableRightBtn(btnTxt, icon, clickListener);
        if (rightBtn != null && textColors != null) {
            rightBtn.setTextColor(textColors);
        }
    }

    /**
     * A second icon button left of the right button, made on first use in the right part of the
     * title row.
     */
    public void enableRightBtn0(int icon, View.OnClickListener clickListener) {
        if (rightBtn0 == null) {
            if (rightView == null) {
                return;
            }
            rightBtn0 = new Button(mActivity, null, 0);
            rightBtn0.setBackgroundColor(0);
            rightBtn0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rightView.addView(rightBtn0, 0);
        }
        rightBtn0.setVisibility(View.VISIBLE);
        rightBtn0.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        rightBtn0.setOnClickListener(clickListener);
    }

    public void setRightBtn0Visibility(int visibility) {
        if (rightBtn0 != null) {
            rightBtn0.setVisibility(visibility);
        }
    }

    public void setRightBtnVisibility(int visibility) {
        if (rightBtn != null) {
            rightBtn.setVisibility(visibility);
        }
    }

    /**
     * A text button on the right that is enabled or not, with a text colour selector for its
     * states.
     */
    public void setTopRightBtn(boolean enable, String btnTxt, int textColorSelector, View.OnClickListener clickListener) {
        if (rightBtn == null) {
            return;
        }
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(btnTxt);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (textColorSelector != 0) {
            rightBtn.setTextColor(mActivity.getResources().getColorStateList(textColorSelector));
        }
        rightBtn.setEnabled(enable);
        rightBtn.setOnClickListener(clickListener);
    }

    public void setTitleVisibility(int visibility) {
        if (mTitle != null) {
            mTitle.setVisibility(visibility);
        }
    }

    public void setBottomLineVisibility(int visibility) {
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }

    /** Shows or hides what the title row holds, keeping the row itself. */
    public void setTitleContentVisibility(boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        if (titleCenter != null) {
            titleCenter.setVisibility(visibility);
        } else if (titleTxt != null) {
            titleTxt.setVisibility(visibility);
        }
        if (rightView != null) {
            rightView.setVisibility(visibility);
        } else if (rightBtn != null) {
            rightBtn.setVisibility(visibility);
        }
    }

    /** Puts a view of the caller's in the middle of the title row, in place of the title text. */
    public void addCustomTitleView(View view) {
        if (titleCenter == null || view == null) {
            return;
        }
        if (titleTxt != null) {
            titleTxt.setVisibility(View.GONE);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        titleCenter.addView(view);
    }

    /** A tap on the title. */
    public void enableCenterBtn(View.OnClickListener clickListener) {
        View center = titleCenter != null ? titleCenter : titleTxt;
        if (center != null) {
            center.setOnClickListener(clickListener);
        }
    }

    /** A long press on the title. */
    public void enableLongCenterBtn(View.OnLongClickListener longListener) {
        if (titleTxt != null) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setOnLongClickListener(longListener);
        }
    }
}
