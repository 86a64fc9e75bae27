package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 绑定开关: shows whether a third-party account is bound. A tap does not flip it: the click
 * listener starts the bind or unbind, and the screen sets the state once that has succeeded.
 */
public class BindSwitchButton extends AppCompatImageView {

    private boolean checked = false;
    private int onBackgroundResource = 0;
    private int offBackgroundResource = 0;

    public BindSwitchButton(Context context) {
        super(context);
    }

    public BindSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackgroundResource(int resId) {
        this.onBackgroundResource = resId;
        refreshBackground();
    }

    public void setOffBackgroundResource(int resId) {
        this.offBackgroundResource = resId;
        refreshBackground();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshBackground();
    }

    private void refreshBackground() {
        int res = checked ? onBackgroundResource : offBackgroundResource;
        if (res != 0) {
            setBackgroundResource(res);
        }
    }
}
