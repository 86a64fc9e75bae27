/*
 * Callback for taps on the view, with the view and coordinates.
 */
package com.elnenix.yangfan.photoview;

import android.view.View;

public interface OnViewTapListener
{

    void onViewTap(View view, float x, float y);

}
