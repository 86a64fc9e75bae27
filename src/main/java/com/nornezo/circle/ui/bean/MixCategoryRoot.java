/*
 * Wraps an answer's errno and err together with its category list; unlike the items it holds, this
 * class is not Serializable.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

/**
 * Answer of the category list: rsm holds the categories.
 */
public class MixCategoryRoot {
    private int errno;
    private String err;
    /**
     * Null until set, so callers check it before iterating.
     */
    private ArrayList<MixCategoryInfo> rsm;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public ArrayList<MixCategoryInfo> getRsm() {
        return rsm;
    }

    public void setRsm(ArrayList<MixCategoryInfo> rsm) {
        this.rsm = rsm;
    }
}
