/*
 * Stand-in for the LiteAV SDK's on-demand play config (com.tencent.rtmp.TXVodPlayConfig): the
 * connect timeout and retry settings. The stand-in player connects to nothing, so they are only kept.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private int mTimeout = 10;
    private int mConnectRetryInterval = 3;
    private int mConnectRetryCount = 3;

    public void setTimeout(int seconds) {
        mTimeout = seconds;
    }

    public void setConnectRetryInterval(int seconds) {
        mConnectRetryInterval = seconds;
    }

    public void setConnectRetryCount(int count) {
        mConnectRetryCount = count;
    }

}
