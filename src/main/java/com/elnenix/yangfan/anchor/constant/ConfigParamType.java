/*
 * Names the stream settings that can be configured, one constant for each setting.
 */
package com.elnenix.yangfan.anchor.constant;

/**
 * 配置参数
 */
public enum ConfigParamType {
	FORMAT, FRAM_RATE, DELAY, USEBGP, BIT_RATE,BIT_RATE_VGA, BIT_RATE_720P
}
