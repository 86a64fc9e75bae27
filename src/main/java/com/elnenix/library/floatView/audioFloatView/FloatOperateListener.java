/*
 * Receives the bar's taps for the list button, the close button and the detail area.
 */
package com.elnenix.library.floatView.audioFloatView;

public interface FloatOperateListener {
    void gotoList();

    void doClose();

    void gotoDetail();
}
