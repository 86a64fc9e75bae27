/*
 * Wraps a reply that carries a single TopicInfo in rsm, next to the errno, errcode and err status
 * fields. The accessors only store and return, so unset ints read 0 and unset references read
 * null.
 */
package com.nornezo.circle.ui.bean;

public class TopicRootObject {

    private int errno;
    private int errcode;
    private String err;
    private TopicInfo rsm;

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

    public TopicInfo getRsm() {
        return rsm;
    }

    public void setRsm(TopicInfo rsm) {
        this.rsm = rsm;
    }
}
