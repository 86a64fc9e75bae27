package com.elnenix.yangfan.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A tip bar floating over the top of an activity's screen (e.g. "contribution sent",
 * "subscribed"): show(height) lays the content view over the screen in a bar of that height and
 * takes it away again after a few seconds, or at close().
 */
public class FloatingViewContainer extends RelativeLayout {

    private static final long SHOW_MILLIS = 3000;
    private static final Map<Activity, WeakReference<FloatingViewContainer>> INSTANCES = new WeakHashMap<>();

    private final Activity mActivity;
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public FloatingViewContainer(Activity activity) {
        super(activity);
        mActivity = activity;
        setClickable(true);
    }

    /** The one container of this activity. */
    public static FloatingViewContainer getInstance(Activity activity) {
        WeakReference<FloatingViewContainer> ref = INSTANCES.get(activity);
        FloatingViewContainer container = ref != null ? ref.get() : null;
        if (container == null) {
            container = new FloatingViewContainer(activity);
            INSTANCES.put(activity, new WeakReference<>(container));
        }
        return container;
    }

    public void setContentView(View view, RelativeLayout.LayoutParams params) {
        removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, params);
    }

    /** Shows the bar, height in pixels, at the top of the screen. */
    public void show(int height) {
        if (mActivity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bringToFront();
        setTranslationY(-height);
        animate().translationY(0).setDuration(200).start();
        removeCallbacks(closeRunnable);
        postDelayed(closeRunnable, SHOW_MILLIS);
    }

    public void close() {
        removeCallbacks(closeRunnable);
        animate().cancel();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
