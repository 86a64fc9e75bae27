package com.elnenix.yangfan.event.bean;

/**
 * 请求推送图文
 */
public class NewMsgNotifyEvent extends BusEvent{
}
