/*
 * Wraps a list of comments: errno, errcode and err carry status, and rsm holds a
 * QuestionCommentItem with a total count and a list of CommentInfo rows.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class QuestionCommentRoot {
    private QuestionCommentItem rsm;
    private int errno;
    private int errcode;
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

    public QuestionCommentItem getRsm() {
        return rsm;
    }

    public void setRsm(QuestionCommentItem rsm) {
        this.rsm = rsm;
    }

    /**
     * QuestionCommentItem is a non-static inner class, so Java needs an enclosing
     * QuestionCommentRoot instance to create it. total_rows is stored apart from rows and is never
     * checked against rows.size().
     */
    public class QuestionCommentItem{
        private int total_rows; // 总数量
        private ArrayList<CommentInfo> rows;

        public int getTotal_rows() {
            return total_rows;
        }

        public void setTotal_rows(int total_rows) {
            this.total_rows = total_rows;
        }

        public ArrayList<CommentInfo> getRows() {
            return rows;
        }

        public void setRows(ArrayList<CommentInfo> rows) {
            this.rows = rows;
        }
    }


}
