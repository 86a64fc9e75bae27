/*
 * Three Serializable classes nest here, the root holding errno, err and an Rsm, the Rsm holding a
 * Numbers and the inbox count, and Numbers holding one count per notification kind; all are plain
 * fields with getters and setters, and every level must stay Serializable for the whole tree to
 * pass as one extra.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * Answer of the unread counts: the notifications per kind (answers, comments, thanks, agrees,
 * invites) and the unread private messages. Passed on to DynamicActivity as an extra.
 */
public class UnreadRoot implements Serializable {
    private int errno;
    private String err;
    private Rsm rsm;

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

    public Rsm getRsm() {
        return rsm;
    }

    public void setRsm(Rsm rsm) {
        this.rsm = rsm;
    }

    /**
     * Static nested, so an instance carries no hidden reference to an UnreadRoot; a non-static
     * inner class would also try to serialize its enclosing object.
     */
    public static class Rsm implements Serializable {
        private Numbers notifications_num;
        /**
         * A string count like those in Numbers; turning it into a number with Integer.parseInt
         * throws on null or non-digit text.
         */
        private String inbox_num; // 未读私信数

        public Numbers getNotifications_num() {
            return notifications_num;
        }

        public void setNotifications_num(Numbers notifications_num) {
            this.notifications_num = notifications_num;
        }

        public String getInbox_num() {
            return inbox_num;
        }

        public void setInbox_num(String inbox_num) {
            this.inbox_num = inbox_num;
        }
    }

    /** Counts as strings, "0" when none. */
    public static class Numbers implements Serializable {
        /**
         * Each count stays null until set; nothing here fills in "0".
         */
        private String answers;
        private String comments;
        private String thanks;
        private String agrees;
        private String invites;

        public String getAnswers() {
            return answers;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getThanks() {
            return thanks;
        }

        public void setThanks(String thanks) {
            this.thanks = thanks;
        }

        public String getAgrees() {
            return agrees;
        }

        public void setAgrees(String agrees) {
            this.agrees = agrees;
        }

        public String getInvites() {
            return invites;
        }

        public void setInvites(String invites) {
            this.invites = invites;
        }
    }
}
