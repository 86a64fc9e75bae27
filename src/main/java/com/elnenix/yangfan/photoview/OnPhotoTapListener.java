/*
 * Callback for taps on the photo, with the view and coordinates.
 */
package com.elnenix.yangfan.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener
{

    void onPhotoTap(ImageView view, float x, float y);

}
