/*
 * Each getKeyboardStateObserver call builds a new observer that hooks a global layout listener on
 * the activity's content view. On every layout, check measures the visible window height and
 * compares it with the last one. When it changed, the listener set through
 * setKeyboardVisibilityListener learns whether more than a quarter of the root view is covered.
 */
package com.nornezo.circle.ui.main.wxcircle.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity, from the height the window's
 * content keeps visible.
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View content;
    private OnKeyboardVisibilityListener listener;
    /**
     * Starts at 0, so the first layout with a non-zero height always counts as a change.
     */
    private int lastVisibleHeight;

    private KeyboardStateObserver(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void check() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int visible = r.height();
        if (visible == lastVisibleHeight || visible == 0) {
            return;
        }
        int total = content.getRootView().getHeight();
        // Stored before the listener check, so a change seen while no listener is set is not
        // reported later.
        lastVisibleHeight = visible;
        if (listener == null || total == 0) {
            return;
        }
        // more than a quarter of the screen covered: the keyboard is up
        if (total - visible > total / 4) {
            listener.onKeyboardShow();
        } else {
            listener.onKeyboardHide();
        }
    }
}
