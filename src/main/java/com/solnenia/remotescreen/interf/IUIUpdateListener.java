package com.solnenia.remotescreen.interf;

/**
 * Receives what LelinkHelper reports, on the main thread. State codes: 1 browse result, 2 browse
 * error, 3 device list changed, 10 connected, 11 disconnected, 12 connect failed, 20 playing,
 * 21 paused, 22 completed, 23 stopped, 24 seek done, 25 position (long[]{duration, position}),
 * 26 play error. The extra of 11, 12 and 26 is a String message.
 */
public interface IUIUpdateListener {
    void onUpdateState(int stateCode, Object extra);

    void onUpdateText(String statInfo);
}
