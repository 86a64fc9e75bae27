/*
 * Callback for scale changes, with the factor and focus point.
 */
package com.elnenix.yangfan.photoview;

public interface OnScaleChangedListener
{

    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
