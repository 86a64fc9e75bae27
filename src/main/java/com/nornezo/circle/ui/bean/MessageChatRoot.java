/*
 * Holds a paged chat response: the errno, errcode and err envelope wraps rsm, a MessageItem with
 * total_rows and an ArrayList of MessageChat rows. MessageChat is a static, Serializable nested
 * type, so each message can be created and passed on without an enclosing MessageChatRoot.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageChatRoot {
    private int errno;
    private int errcode;
    private String err;
    private MessageItem rsm;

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

    public MessageItem getRsm() {
        return rsm;
    }

    public void setRsm(MessageItem rsm) {
        this.rsm = rsm;
    }

    /**
     * Non-static inner class, unlike MessageChat: creating one by hand needs an enclosing
     * MessageChatRoot instance.
     */
    public class MessageItem{
        private int total_rows;
        private ArrayList<MessageChat> rows;

        public int getTotal_rows() {
            return total_rows;
        }

        public void setTotal_rows(int total_rows) {
            this.total_rows = total_rows;
        }

        public ArrayList<MessageChat> getRows() {
            return rows;
        }

        public void setRows(ArrayList<MessageChat> rows) {
            this.rows = rows;
        }
    }

    /**
     * Static nested, so it carries no hidden reference to a MessageChatRoot. Serializing it
     * succeeds only when the UserInfo objects in user_info and recipient_user are serializable
     * too, or when both fields are null.
     */
    public static class MessageChat implements Serializable{
        private String message;
        private String user_type;
        /**
         * Held as a long, so it can take values beyond the int range that CommentsBean.time is
         * limited to.
         */
        private long add_time;
        private UserInfo user_info;
        /**
         * Two UserInfo references sit side by side, user_info and recipient_user; user_type is a
         * separate String stored next to them.
         */
        private UserInfo recipient_user;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public UserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfo user_info) {
            this.user_info = user_info;
        }

        public UserInfo getRecipient_user() {
            return recipient_user;
        }

        public void setRecipient_user(UserInfo recipient_user) {
            this.recipient_user = recipient_user;
        }
    }
}
