/*
 * Wraps one reply's comment response: errno, errcode and err carry status, and rsm holds a
 * ReplyCommentItem. That item gathers the question, a UserInfo, two int counts, a list of
 * CommentInfo rows and the ReplyDetailInfo. Each of these is set and read on its own, with no
 * checks.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class ReplyCommentRoot {
    private ReplyCommentItem rsm;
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

    public ReplyCommentItem getRsm() {
        return rsm;
    }

    public void setRsm(ReplyCommentItem rsm) {
        this.rsm = rsm;
    }

    /**
     * ReplyCommentItem is a non-static inner class, so Java needs an enclosing ReplyCommentRoot to
     * build it. Any of its object fields may be null when not set.
     */
    public class ReplyCommentItem{
        private QuestionDetailInfo question_info;

        private UserInfo user_info;
        /**
         * total_rows and comment_count are two separate ints. Nothing here ties either one to
         * rows.size(), and both read 0 when unset.
         */
        private int total_rows;
        private int comment_count;
        private ArrayList<CommentInfo> rows;
        /**
         * reply_info holds the reply's own detail, kept apart from question_info, which describes
         * the question.
         */
        private ReplyDetailInfo reply_info;

        public QuestionDetailInfo getQuestion_info() {
            return question_info;
        }

        public void setQuestion_info(QuestionDetailInfo question_info) {
            this.question_info = question_info;
        }

        public int getTotal_rows() {
            return total_rows;
        }

        public void setTotal_rows(int total_rows) {
            this.total_rows = total_rows;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public ArrayList<CommentInfo> getRows() {
            return rows;
        }

        public void setRows(ArrayList<CommentInfo> rows) {
            this.rows = rows;
        }

        public ReplyDetailInfo getReply_info() {
            return reply_info;
        }

        public void setReply_info(ReplyDetailInfo reply_info) {
            this.reply_info = reply_info;
        }

        public UserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfo user_info) {
            this.user_info = user_info;
        }
    }


}
