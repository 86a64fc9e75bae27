/*
 * Callback for view drags, given the horizontal and vertical distance.
 */
package com.elnenix.yangfan.photoview;

public interface OnViewDragListener
{

    void onDrag(float dx, float dy);

}
