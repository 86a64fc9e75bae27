package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dialog drawn as a view over the whole screen of its activity (so it also shows over a full
 * screen player). show(layout) inflates the layout, lays it over the activity's content and hands
 * it to initView; dimiss() takes it away and calls dimissView, where subclasses drop their view
 * references. Touches do not pass through to the screen below.
 */
public abstract class BaseDialogView extends FrameLayout implements View.OnClickListener {

    protected Context mContext;
    private View mContentView;

    public BaseDialogView(Context context) {
        super(context);
        mContext = context;
        setClickable(true);
    }

    /** Binds the views of the shown layout. */
    protected abstract void initView(View contentView);

    /** The layout is gone: drop the references to its views. */
    protected abstract void dimissView();

    protected void show(int layoutId) {
        Activity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        removeAllViews();
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, this, false);
        addView(mContentView);
        if (getParent() == null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bringToFront();
        initView(mContentView);
    }

    public boolean isShowing() {
        return getParent() != null && mContentView != null;
    }

    public void dimiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        mContentView = null;
        dimissView();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
