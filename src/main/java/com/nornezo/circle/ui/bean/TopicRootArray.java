/*
 * Wraps a list reply: the errno, errcode and err status fields, and an rsm that holds total_rows
 * together with the TopicInfo rows.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class TopicRootArray{

    private int    errno;


    private int    errcode;
    private String err;
    private TopicItem rsm;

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

    public TopicItem getRsm() {
        return rsm;
    }

    public void setRsm(TopicItem rsm) {
        this.rsm = rsm;
    }

    /**
     * TopicItem is a non-static inner class and needs an enclosing TopicRootArray. total_rows is
     * stored apart from rows, and nothing keeps it equal to rows.size(). getRows returns the
     * stored list itself, so changes made through it show in this object.
     */
    public class TopicItem{
        private int total_rows;
        private ArrayList<TopicInfo> rows;

        public int getTotal_rows() {
            return total_rows;
        }

        public void setTotal_rows(int total_rows) {
            this.total_rows = total_rows;
        }

        public ArrayList<TopicInfo> getRows() {
            return rows;
        }

        public void setRows(ArrayList<TopicInfo> rows) {
            this.rows = rows;
        }
    }


}
