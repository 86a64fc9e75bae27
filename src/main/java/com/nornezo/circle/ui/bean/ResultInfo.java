/*
 * Holds only a status, with no payload: errcode, errno and err are plain fields that read 0, 0 and
 * null until set.
 */
package com.nornezo.circle.ui.bean;

public class ResultInfo {
    private int errcode;
    private int errno;
    private String err;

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

}
