/*
 * Receives events forwarded by CustomSeekBar; onProgressChange also carries the current max and
 * whether the user caused the change.
 */
package com.galnefen.android.components.CustomSeekBar;

/**
 * CustomSeekBar 的拖动回调
 */
public interface CustomSeekBarListener {
    void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser);

    void onStartTrackingTouch(CustomSeekBar seekBar);

    void onStopTrackingTouch(CustomSeekBar seekBar);
}
