/*
 * Callback for taps that land outside the photo, given the ImageView.
 */
package com.elnenix.yangfan.photoview;

import android.widget.ImageView;

/**
 * 有时候需要在触摸图片外部时也触发点击事件
 */
public interface OnOutsidePhotoTapListener
{

    void onOutsidePhotoTap(ImageView imageView);

}
