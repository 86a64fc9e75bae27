/*
 * Data holder for one points entry: integral and note are Strings, and time is a boxed Long.
 */
package com.nornezo.circle.ui.bean;

public class MinePointsItemInfo {
	
	private String integral;
	private String note;
	/**
	 * Boxed Long, so getTime() can return null, and unboxing that null into a long throws
	 * NullPointerException.
	 */
	private Long time;

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntegral() {
		return integral;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Long getTime() {
		return time;
	}

}
