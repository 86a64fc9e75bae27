/*
 * Builds vertical LinearLayouts and adds children to them; the width, height and weight overload
 * wraps its values in LinearLayout.LayoutParams and delegates to the params overload, which calls
 * parent.addView.
 */
package com.solnenia.remotescreen.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutHelper {

    public static LinearLayout createVertical(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public static void addView(LinearLayout parent, View view, int width, int height, float weight) {
        addView(parent, view, new LinearLayout.LayoutParams(width, height, weight));
    }

    public static void addView(LinearLayout parent, View view, LinearLayout.LayoutParams layoutParams) {
        parent.addView(view, layoutParams);
    }
}
