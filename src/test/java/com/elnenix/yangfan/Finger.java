package com.elnenix.yangfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;

/**
 * A person's finger: a tap lands on the middle of what the screen shows of a view and goes to
 * whatever takes touches there, as on a device. It fails where a person could not tap the view:
 * not shown, under 24dp, showing nothing, or covered by another view that takes the touch.
 */
public final class Finger {

    private static final int MIN_DP = 24;

    private Finger() {
    }

    /** Scrolls the view into sight, as a person does, then taps its middle through its window. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510); // after the app's 500 ms double-tap guards
        idle();
        assertTrue(name(view) + " is shown", view.isShown());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        drawFrames(view);
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        float dp = view.getResources().getDisplayMetrics().density;
        assertTrue(name(view) + " is " + Math.round(seen.width() / dp) + "x" + Math.round(seen.height() / dp)
                + "dp on the screen: under " + MIN_DP + "dp", seen.width() >= MIN_DP * dp && seen.height() >= MIN_DP * dp);
        assertTrue(name(view) + " shows nothing", showsSomething(view));
        View root = view.getRootView();
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        View hit = hitAt(root, x, y);
        assertEquals("the finger on " + name(view) + " lands on " + name(hit), view, hit);
        press(root, x, y);
    }

    /** A touch at the point of the window, down and up, to whatever takes it there. */
    public static void press(View root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Runs the frames Robolectric does not draw, so that a scrolling parent comes to rest as it
     * does on a screen before a finger lands (a parent still scrolling takes the touch for itself).
     * A scroll view's own clock may run ahead of the test's here: two scrolls by nothing in a row
     * end its scroll where it is.
     */
    private static void drawFrames(View view) {
        for (int frame = 0; frame < 20; frame++) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                v.computeScroll();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof HorizontalScrollView) {
                ((HorizontalScrollView) v).smoothScrollBy(0, 0);
                ((HorizontalScrollView) v).smoothScrollBy(0, 0);
            } else if (v instanceof ScrollView) {
                ((ScrollView) v).smoothScrollBy(0, 0);
                ((ScrollView) v).smoothScrollBy(0, 0);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topmost shown view under the point that takes touches, or null. */
    private static View hitAt(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hitAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() || v.hasOnClickListeners() ? v : null;
    }

    private static boolean showsSomething(View v) {
        if (shows(v.getBackground()) || shows(v.getForeground())) {
            return true;
        }
        if (v instanceof TextView) {
            TextView text = (TextView) v;
            if (text.getText().toString().trim().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
                return true;
            }
            for (Drawable d : text.getCompoundDrawables()) {
                if (shows(d)) {
                    return true;
                }
            }
        }
        if (v instanceof ImageView && shows(((ImageView) v).getDrawable())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && showsSomething(child)) {
                    return true;
                }
            }
        }
        return drawsItself(v);
    }

    /** A view of the app's (or a library's) own class that draws itself, such as a switch. */
    private static boolean drawsItself(View v) {
        for (Class<?> k = v.getClass(); !k.getName().startsWith("android"); k = k.getSuperclass()) {
            try {
                k.getDeclaredMethod("onDraw", Canvas.class);
                return true;
            } catch (NoSuchMethodException notHere) {
                // its parent class may
            }
        }
        return false;
    }

    private static boolean shows(Drawable d) {
        return d != null && !(d instanceof ColorDrawable && ((ColorDrawable) d).getAlpha() == 0);
    }

    private static String name(View v) {
        if (v == null) {
            return "nothing that takes a touch";
        }
        String id = "";
        try {
            id = v.getResources().getResourceEntryName(v.getId()) + " ";
        } catch (RuntimeException noName) {
            // a view with no id, or one made in code
        }
        return id + v.getClass().getSimpleName();
    }
}
