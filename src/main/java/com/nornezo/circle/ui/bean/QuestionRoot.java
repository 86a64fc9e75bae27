/*
 * Wraps one question response: errno, errcode and err carry status, and rsm holds a QuestionItem
 * that pairs one QuestionDetailInfo with a list of ReplyInfo answers.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class QuestionRoot {
    private QuestionItem rsm;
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

    public QuestionItem getRsm() {
        return rsm;
    }

    public void setRsm(QuestionItem rsm) {
        this.rsm = rsm;
    }

    /**
     * QuestionItem is a non-static inner class, so each instance needs an enclosing QuestionRoot.
     * question_info and answers are set on their own, so either can be null while the other is
     * filled.
     */
    public class QuestionItem{
        private QuestionDetailInfo question_info; //问题

        private ArrayList<ReplyInfo> answers; //问题下回答列表

        public void setQuestion_info(QuestionDetailInfo question_info){
            this.question_info = question_info;
        }

        public QuestionDetailInfo getQuestion_info(){
            return this.question_info;
        }

        public ArrayList<ReplyInfo> getAnswers() {
            return answers;
        }

        public void setAnswers(ArrayList<ReplyInfo> answers) {
            this.answers = answers;
        }
    }


}
