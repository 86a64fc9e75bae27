/*
 * Callback interface for clicks on the small-window button.
 */
package com.galnefen.player.listener;

/**
 * 小窗按钮点击回调
 */
public interface OnSmallWindowListener {
    void smallWindow();
}
