/*
 * Names three configuration options: format, VGA bit rate and 720P bit rate.
 */
package com.elnenix.yangfan.anchor.constant;

/** 
 * 参数选项
 */
public enum ConfigParamEnum {
    FORMAT, BIT_RATE_VGA, BIT_RATE_720P
}
