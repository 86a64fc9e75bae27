/*
 * Response envelope with errno, err and errcode, whose rsm payload is a plain String rather than a
 * nested object.
 */
package com.nornezo.circle.ui.bean;

public class InviteInfo {
	
	private int errno;
	private String err;
	private int errcode;
	/**
	 * Because rsm is a String, any structured content inside it has to be parsed by the caller.
	 */
	private String rsm;

	public void setRsm(String rsm) {
		this.rsm = rsm;
	}

	public String getRsm() {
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
