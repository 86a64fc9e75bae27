/*
 * Holds a paged list response: errno, errcode and err sit beside rsm, whose ArticleQuestionItem
 * carries a total row count and a list of MixListInfo rows.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class ArticleQuestionRoot {
    private int errno;
    private int errcode;
    private String err;
    private ArticleQuestionItem rsm;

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

    public ArticleQuestionItem getRsm() {
        return rsm;
    }

    public void setRsm(ArticleQuestionItem rsm) {
        this.rsm = rsm;
    }

    /**
     * Non-static inner class, so code that builds one by hand needs an enclosing
     * ArticleQuestionRoot instance (outer.new ArticleQuestionItem()).
     */
    public class ArticleQuestionItem{
        /**
         * Stored separately and not computed from rows, so it can differ from rows.size().
         */
        private int total_rows;
        private ArrayList<MixListInfo> rows;

        public int getTotal_rows() {
            return total_rows;
        }

        public void setTotal_rows(int total_rows) {
            this.total_rows = total_rows;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * item.
         */
        public ArrayList<MixListInfo> getRows() {
            return rows;
        }

        public void setRows(ArrayList<MixListInfo> rows) {
            this.rows = rows;
        }
    }
}
