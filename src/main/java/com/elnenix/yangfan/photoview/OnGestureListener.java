/*
 * Callbacks for drag, fling and scale gestures, with distances, velocities and focus points.
 */
package com.elnenix.yangfan.photoview;

interface OnGestureListener
{

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
