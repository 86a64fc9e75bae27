/*
 * One page of points entries: a total_integral String, a total_rows count and a List of
 * MinePointsItemInfo rows.
 */
package com.nornezo.circle.ui.bean;

import java.util.List;

public class MinePointsListInfo {
	
	/**
	 * A String rather than a number, so totals must be parsed before any arithmetic, for example
	 * Long.parseLong("250") gives 250.
	 */
	private String total_integral;
	private int total_rows;
	private List<MinePointsItemInfo> rows;

	public void setTotal_integral(String total_integral) {
		this.total_integral = total_integral;
	}

	public String getTotal_integral() {
		return total_integral;
	}

	public void setTotal_rows(int total_rows) {
		this.total_rows = total_rows;
	}

	public int getTotal_rows() {
		return total_rows;
	}

	public void setRows(List<MinePointsItemInfo> rows) {
		this.rows = rows;
	}

	public List<MinePointsItemInfo> getRows() {
		return rows;
	}

}
