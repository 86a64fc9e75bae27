/*
 * Wraps an upload reply whose rsm holds one AttachInfo, alongside errno, errcode and err. It
 * repeats the shape of the other root beans but shares no common type with them, so each one is
 * read on its own.
 */
package com.nornezo.circle.ui.bean;

public class UploadAttachRoot {

    private int errno;
    private int errcode;
    private String err;
    private AttachInfo rsm;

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

    public AttachInfo getRsm() {
        return rsm;
    }

    public void setRsm(AttachInfo rsm) {
        this.rsm = rsm;
    }
}
