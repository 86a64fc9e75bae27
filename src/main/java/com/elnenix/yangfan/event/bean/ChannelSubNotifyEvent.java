/*
 * Holds the data for one channel subscription notice.
 */
package com.elnenix.yangfan.event.bean;

public class ChannelSubNotifyEvent extends BusEvent {
	/**
	 * 栏目Id
	 */
	public String channelId;
	/**
	 * 栏目下图文个数（图文条数）
	 */
	public int count;
	/**   订阅1 退订 0 */
	 public int optType;

	/**
	 * The argument order is count, channelId, optType, which differs from the field order.
	 */
	public ChannelSubNotifyEvent(int count, String channelId,int optType) {
		this.count = count;
		this.channelId = channelId;
		this.optType = optType;
	}
}
