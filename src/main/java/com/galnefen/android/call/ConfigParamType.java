package com.galnefen.android.call;

/**
 *  配置参数
 */
public enum ConfigParamType {
    /**
     * LiveHelper.getConfigsByType switches on these, and each constant selects one option list.
     */
    FORMAT,//格式
    FRAM_RATE,//帧率
    BIT_RATE,//码率
    DELAY,//缓冲时间
    USEBGP;//网络策略
}
