/*
 * Lists the share targets; NONE comes first, so its ordinal is zero.
 */
package com.elnenix.yangfan.anchor.constant;

public enum ShareTypeEnum {
	NONE, QQ, QZONE, WECHAT, SINAWEIBO,WECHATMOMENTS
}
