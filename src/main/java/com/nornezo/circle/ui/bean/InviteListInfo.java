/*
 * One page of a list response: total_rows is stored beside the InviteListItem rows and is not
 * derived from them.
 */
package com.nornezo.circle.ui.bean;

import java.util.List;

public class InviteListInfo {
	
	private int total_rows;
	private List<InviteListItem> rows;

	public void setTotal_rows(int total_rows) {
		this.total_rows = total_rows;
	}

	public int getTotal_rows() {
		return total_rows;
	}

	public void setRows(List<InviteListItem> rows) {
		this.rows = rows;
	}

	public List<InviteListItem> getRows() {
		return rows;
	}

}
