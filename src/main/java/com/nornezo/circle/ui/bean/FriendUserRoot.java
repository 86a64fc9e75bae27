/*
 * Response envelope with errno, errcode and err, whose rsm FriendUserItem wraps one YangFanUser
 * under user_info.
 */
package com.nornezo.circle.ui.bean;

public class FriendUserRoot {
    private int errno;
    private int errcode;
    private String err;
    private FriendUserItem rsm;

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

    public FriendUserItem getRsm() {
        return rsm;
    }

    public void setRsm(FriendUserItem rsm) {
        this.rsm = rsm;
    }

    /**
     * Non-static inner class holding just the user_info reference; creating one by hand needs an
     * enclosing FriendUserRoot.
     */
    public class FriendUserItem{
        private YangFanUser user_info;

        public YangFanUser getUser_info() {
            return user_info;
        }

        public void setUser_info(YangFanUser user_info) {
            this.user_info = user_info;
        }
    }

}
