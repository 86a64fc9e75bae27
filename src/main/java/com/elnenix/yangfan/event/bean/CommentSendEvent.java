/*
 * Event holding one public, mutable content string.
 */
package com.elnenix.yangfan.event.bean;

public class CommentSendEvent extends BusEvent {
	public String content = "";

	public CommentSendEvent(String content) {
		this.content = content;
	}
}
