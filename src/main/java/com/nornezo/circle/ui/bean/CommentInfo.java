/*
 * Plain Serializable holder of a comment's values, each private field with a getter and setter and
 * no logic; it refers to a UserInfo and, through at_info, to another CommentInfo, so serializing a
 * comment also writes the whole chain of comments it answers.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * A comment on an article, a question or a reply. at_info is the comment it answers, if any.
 * Article comments carry add_time, the others time (seconds).
 */
public class CommentInfo implements Serializable {
    private String id; // 编号
    private String uid; // 用户ID
    private String message; // 内容
    /**
     * Both add_time and time are primitive longs defaulting to 0, so the one a kind of comment
     * does not carry reads 0 rather than signalling that it is absent.
     */
    private long add_time; // 添加时间
    private long time; // 时间
    private String nickname; // 昵称
    private String avatar_file; // 头像
    private String ipaddress; // IP属地
    private String is_circle_operator; // 是否是圈主
    private UserInfo user_info; // 用户信息
    /**
     * Null when the comment answers no other; its type is this class, so the answered comment may
     * in turn hold the one it answered.
     */
    private CommentInfo at_info; // 回复的评论

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_file() {
        return avatar_file;
    }

    public void setAvatar_file(String avatar_file) {
        this.avatar_file = avatar_file;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getIs_circle_operator() {
        return is_circle_operator;
    }

    public void setIs_circle_operator(String is_circle_operator) {
        this.is_circle_operator = is_circle_operator;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public CommentInfo getAt_info() {
        return at_info;
    }

    public void setAt_info(CommentInfo at_info) {
        this.at_info = at_info;
    }
}
