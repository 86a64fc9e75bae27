package com.elnenix.yangfan.event.bean;

/**
 * description: 用于刷新我的报名/提交列表
 */
public class RefreshCommListEvent  extends BusEvent {
}
