/*
 * Callback that receives a RectF whenever the display matrix changes.
 */
package com.elnenix.yangfan.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener
{

    void onMatrixChanged(RectF rect);

}
