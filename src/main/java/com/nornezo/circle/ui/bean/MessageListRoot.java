/*
 * Holds a paged conversation list: the errno, errcode and err envelope wraps rsm, a MessageItem
 * with total_rows and an ArrayList of MessageList rows. Each MessageList row carries a
 * conversation id, the peer's uid, user_name, nickname and avatar_file, an unread value, the
 * last_message text and an update_time.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListRoot {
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
     * Non-static inner class, so building one directly needs an enclosing MessageListRoot
     * instance.
     */
    public class MessageItem{
        private int total_rows;
        private ArrayList<MessageList> rows;

        public int getTotal_rows() {
            return total_rows;
        }

        public void setTotal_rows(int total_rows) {
            this.total_rows = total_rows;
        }

        public ArrayList<MessageList> getRows() {
            return rows;
        }

        public void setRows(ArrayList<MessageList> rows) {
            this.rows = rows;
        }
    }

    /**
     * Also a non-static inner class, so every instance holds a reference to its enclosing
     * MessageListRoot.
     */
    public class MessageList implements Serializable{
        private String user_name;
        /**
         * uid is a String here, while several other beans hold uid as an int, so comparisons
         * across them need a conversion.
         */
        private String uid;
        /**
         * unread is kept as a String, so any count or comparison must parse it first, for example
         * Integer.parseInt("3") gives 3.
         */
        private String unread;
        private String last_message;
        /**
         * A long, which defaults to 0 when it is not set.
         */
        private long update_time;
        /**
         * id is this row's own identifier, distinct from uid.
         */
        private String id;
        private String avatar_file;
        private String nickname;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUnread() {
            return unread;
        }

        public void setUnread(String unread) {
            this.unread = unread;
        }

        public String getLast_message() {
            return last_message;
        }

        public void setLast_message(String last_message) {
            this.last_message = last_message;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar_file() {
            return avatar_file;
        }

        public void setAvatar_file(String avatar_file) {
            this.avatar_file = avatar_file;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
