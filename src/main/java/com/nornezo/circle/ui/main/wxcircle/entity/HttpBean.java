/*
 * Generic response envelope: rsm carries the payload, for example an AllSquareDate, beside three
 * String error fields errno, errcode and err.
 */
package com.nornezo.circle.ui.main.wxcircle.entity;

import java.io.Serializable;

/**
 * Serializing an instance succeeds only if the rsm value is itself Serializable; T carries no such
 * bound.
 */
public class HttpBean<T>  implements Serializable {
    private T rsm;
    private String errno;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    private String errcode;
    private String  err;


    public T getRsm() {
        return rsm;
    }

    public void setRsm(T rsm) {
        this.rsm = rsm;
    }
}
