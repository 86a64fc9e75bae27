/*
 * Has the same envelope shape as the other Root classes here: errno, errcode and err for status,
 * and rsm for a YangFanUser payload. rsm stays null until setRsm is called, and every getter
 * returns its field unchanged.
 */
package com.nornezo.circle.ui.bean;

public class MineUserRoot {
    private int errno;
    private int errcode;
    private String err;
    private YangFanUser rsm; //rsm是属性对象

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public YangFanUser getRsm() {
        return rsm;
    }

    public void setRsm(YangFanUser rsm) {
        this.rsm = rsm;
    }
}
