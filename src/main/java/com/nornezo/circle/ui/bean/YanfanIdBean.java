/*
 * Wraps a reply whose rsm carries only a uid string, next to the errno, err and errcode status
 * fields.
 */
package com.nornezo.circle.ui.bean;

public class YanfanIdBean {

    private int      errno;
    private String   err;
    private Rsm rsm;
    private int errcode;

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
     * Rsm is a non-static inner class, so an instance needs an enclosing YanfanIdBean. uid is a
     * String and stays null until set.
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
