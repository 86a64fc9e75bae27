/*
 * Response envelope with errno, errcode and err, whose rsm is a FoucsResult carrying a single int
 * result; no other payload is modeled.
 */
package com.nornezo.circle.ui.bean;

public class FoucsRoot {
    private int errno;
    private int errcode;
    private String err;
    private FoucsResult rsm;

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

    public FoucsResult getRsm() {
        return rsm;
    }

    public void setRsm(FoucsResult rsm) {
        this.rsm = rsm;
    }

    /**
     * Non-static inner class, so it can only be created with an enclosing FoucsRoot instance.
     */
    public class FoucsResult{
        /**
         * Defaults to 0 when unset; this class gives no meaning to particular values.
         */
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
