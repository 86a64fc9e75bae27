/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): settings given to TIMManager.init.
 */
package com.tencent.imsdk;

/**
 * Only the app id is read by TIMManager.init; the log settings below are kept and never used.
 */
public class TIMSdkConfig {
    private final int sdkAppId;
    private boolean logPrint;
    private int logLevel;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    /**
     * Kept only; unlike the SDK, this stub prints no log.
     */
    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
