/*
 * Response envelope with errno, err and errcode, whose rsm payload is a DynamicListInfo holding
 * the row count and the rows.
 */
package com.nornezo.circle.ui.bean;

public class DynamicRoot {
	
	private int errno;
	private String err;
	private int errcode;
	private DynamicListInfo rsm;

	public void setRsm(DynamicListInfo rsm) {
		this.rsm = rsm;
	}

	public DynamicListInfo getRsm() {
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

}
