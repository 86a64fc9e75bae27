package com.elnenix.yangfan.event.bean;

/**
 * description: 刷新杨帆已订阅Fragment栏目列表
 */
public class RefreshYsSubscriptFragmentEvent extends BusEvent {
}
