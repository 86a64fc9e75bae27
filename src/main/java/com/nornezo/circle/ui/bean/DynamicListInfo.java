/*
 * One page of a list response: total_rows is kept apart from the rows list of DynamicMixInfo, so
 * the two can differ.
 */
package com.nornezo.circle.ui.bean;

import java.util.List;

public class DynamicListInfo {
	
	private int total_rows;
	private List<DynamicMixInfo> rows;

	public void setTotal_rows(int total_rows) {
		this.total_rows = total_rows;
	}

	public int getTotal_rows() {
		return total_rows;
	}

	public void setRows(List<DynamicMixInfo> rows) {
		this.rows = rows;
	}

	public List<DynamicMixInfo> getRows() {
		return rows;
	}

}
