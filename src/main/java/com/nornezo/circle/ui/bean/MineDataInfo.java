/*
 * Response envelope with errno, err and errcode whose rsm holds only a String uid.
 * MineInfoCallback builds it from a response body with Gson, which fills fields whose names match
 * the JSON keys.
 */
package com.nornezo.circle.ui.bean;

public class MineDataInfo {
	private int errno;
	private String err;
	private int errcode;
	private Rsm rsm;

	public void setRsm(Rsm rsm) {
		this.rsm = rsm;
	}

	public Rsm getRsm() {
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
	 * Non-static inner class holding the uid as a String; creating one by hand needs an enclosing
	 * MineDataInfo.
	 */
	public class Rsm {
		private String uid;

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUid() {
			return uid;
		}

	}

}
