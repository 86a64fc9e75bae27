// Stand-in for ImmersionBar (com.gyf.barlibrary): sets the status bar colour, its light/dark icons
// and whether content is laid out under the bar, on the Activity's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    /** One bar per Activity (or Fragment), so later calls change what earlier ones set. */
    private static final Map<String, ImmersionBar> sBars = new HashMap<>();

    private static final Map<View, Boolean> sTitleBars = new WeakHashMap<>();

    private final Activity mActivity;
    private final String mKey;
    private boolean mDarkFont;
    private int mStatusBarColor = Color.TRANSPARENT;
    private boolean mFitsSystemWindows;

    private ImmersionBar(Activity activity, String key) {
        mActivity = activity;
        mKey = key;
    }

    private static synchronized ImmersionBar get(Activity activity, String key) {
        ImmersionBar bar = sBars.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity, key);
            sBars.put(key, bar);
        }
        return bar;
    }

    public static ImmersionBar with(Activity activity) {
        return get(activity, activity.toString());
    }

    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) throw new IllegalArgumentException("Fragment is not attached to an Activity");
        return get(activity, activity.toString() + fragment.toString());
    }

    /** Dark status bar icons (for light bars) when true. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, colorRes);
        return this;
    }

    /** true: content starts below the status bar; false: it is drawn under a see-through bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mDarkFont) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(mFitsSystemWindows ? mStatusBarColor : Color.TRANSPARENT);
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mFitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    /** Forgets the settings kept for this Activity or Fragment. */
    public synchronized void destroy() {
        sBars.remove(mKey);
    }

    /** Gives a title view that lies under the see-through status bar room for the bar (once per view). */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null) return;
        synchronized (sTitleBars) {
            if (sTitleBars.containsKey(view)) return;
            sTitleBars.put(view, Boolean.TRUE);
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
