/*
 * Plain Serializable holder of one answer, each private field with a getter and setter and no
 * logic; it nests the answer's comments, attachments and author, so serializing a reply writes all
 * of them along with it.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One answer (reply) to a question.
 */
public class ReplyInfo implements Serializable {
    /**
     * Ids are strings here, as in ArticleInfo, and question_id ties the answer to its question.
     */
    private String answer_id; // 回答ID
    private String question_id; // 问题ID
    private String answer_content; // 回答内容
    /**
     * Primitive, so an unset time reads 0.
     */
    private long add_time; // 添加时间
    /**
     * Holds CommentInfo objects, each of which may chain further through its at_info; the getter
     * hands out this very list, not a copy.
     */
    private ArrayList<CommentInfo> comments; // 评论
    /**
     * Set apart from attachs, so the flag and the list are not kept in step by this class.
     */
    private int has_attach; // 是否有附件
    private ArrayList<AttachInfo> attachs; // 附件信息
    private String ipaddress; // IP属地
    private String is_circle_operator; // 是否是圈主
    /**
     * No serialVersionUID is declared, so changing any field changes the derived one and breaks
     * reading copies serialized earlier.
     */
    private String thanks_status; // 是否感谢
    private UserInfo user_info; // 用户信息

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public ArrayList<CommentInfo> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentInfo> comments) {
        this.comments = comments;
    }

    public int getHas_attach() {
        return has_attach;
    }

    public void setHas_attach(int has_attach) {
        this.has_attach = has_attach;
    }

    public ArrayList<AttachInfo> getAttachs() {
        return attachs;
    }

    public void setAttachs(ArrayList<AttachInfo> attachs) {
        this.attachs = attachs;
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

    public String getThanks_status() {
        return thanks_status;
    }

    public void setThanks_status(String thanks_status) {
        this.thanks_status = thanks_status;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

}
