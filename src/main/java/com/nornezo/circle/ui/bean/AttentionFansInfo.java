/*
 * Holds a paged user list response: the errno, err and errcode envelope around rsm, whose
 * AttentionListInfo carries total_rows and a List of UserInfo rows.
 */
package com.nornezo.circle.ui.bean;

import java.util.List;

public class AttentionFansInfo {
	
	private int errno;
	private String err;
	private int errcode;
	private AttentionListInfo rsm;

	public void setRsm(AttentionListInfo rsm) {
		this.rsm = rsm;
	}

	public AttentionListInfo getRsm() {
		return rsm;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public int getErrno() {
		return errno;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public String getErr() {
		return err;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public int getErrcode() {
		return errcode;
	}
	
	/**
	 * Non-static inner class, so building one directly needs an enclosing AttentionFansInfo
	 * instance.
	 */
	public class AttentionListInfo{
		
		private int total_rows;
		/**
		 * Declared as a List interface rather than ArrayList, so any List implementation can be
		 * set here.
		 */
		private List<UserInfo> rows;

		public void setTotal_rows(int total_rows) {
			this.total_rows = total_rows;
		}

		public int getTotal_rows() {
			return total_rows;
		}

		public void setRows(List<UserInfo> rows) {
			this.rows = rows;
		}

		public List<UserInfo> getRows() {
			return rows;
		}
		
	}


}
