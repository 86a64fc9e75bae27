/*
 * Fling callback given both MotionEvents and the velocities, returning a boolean.
 */
package com.elnenix.yangfan.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener
{

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
