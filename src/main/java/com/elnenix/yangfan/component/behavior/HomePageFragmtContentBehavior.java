/*
 * Moves the home page content view in step with the header view whose id is
 * id_homepage_header_view. CoordinatorLayout links the two through layoutDependsOn, then calls
 * onDependentViewChanged on each header change. The content's translation is the header's
 * translation scaled from the header offset range onto the header's scroll range, which is the
 * header's measured height minus the tab layout height.
 */
package com.elnenix.yangfan.component.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.behavior.helper.HeaderScrollingViewBehavior;

import java.util.List;

public class HomePageFragmtContentBehavior extends HeaderScrollingViewBehavior {

    public HomePageFragmtContentBehavior() {
        super();
    }

    public HomePageFragmtContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependOn(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        offsetChildAsNeeded(parent, child, dependency);
        return false;
    }

    /**
     * Offset the child as needed by the dependency view
     *
     * @param parent       CoordinatorLayout of parent view.
     * @param child        The dependent view.
     * @param dependency   The header view the child depends on.
     */
    private void offsetChildAsNeeded(CoordinatorLayout parent, View child, View dependency) {
        // Maps header progress onto content travel: with a header offset range of -300 px, a
        // header translation of -150, a header height of 500 and a tab height of 100, the ratio is
        // -0.5 and the range is 400, so the content moves to -200.
        final int scrollPosition = (int) (-dependency.getTranslationY() / (getHeaderOffsetRange() * 1.0f)
                * getScrollRange(dependency));
        KLog.d("transY:" + scrollPosition);
        child.setTranslationY(scrollPosition);
    }

    @Override
    protected View findFirstDependency(List<View> views) {
        final int size = views.size();
        for (int i = 0; i < size; i++) {
            final View view = views.get(i);
            if (isDependOn(view)) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected int getScrollRange(View v) {
        if (isDependOn(v)) {
            // Clamped at zero so a header shorter than the tab layout never yields a negative
            // range.
            return Math.max(0, v.getMeasuredHeight() - getFinalHeight());
        } else {
            return super.getScrollRange(v);
        }
    }

    private int getHeaderOffsetRange() {
        return AppApplication.getApp().getResources().getDimensionPixelOffset(R.dimen.homepage_header_view_offset);
    }

    private int getFinalHeight() {
        return AppApplication.getApp().getResources().getDimensionPixelSize(R.dimen.tablayout_height);
    }

    private boolean isDependOn(View dependency) {
        return dependency != null && dependency.getId() == R.id.id_homepage_header_view;
    }
}
