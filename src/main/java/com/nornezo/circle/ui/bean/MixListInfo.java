/*
 * Holds one mixed list entry tagged by a post_type string. It carries shared post data, question
 * fields, String counts and flags, a circle and a topic, a vote and a share link. The getters for
 * votes, comments, the three question fields, thanks_count, answer_count, thanks_status and
 * share_url turn null or empty into "". Every other getter can return null. The class is
 * Serializable, so Java serialization also needs every non-transient nested object, such as
 * UserInfo, AttachInfo, TopicInfo and VoteInfo, to be serializable.
 */
package com.nornezo.circle.ui.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MixListInfo  implements Serializable {
    /**
     * Kept exactly as set; no method here reads it except its getter, so any branching on the type
     * happens outside this class.
     */
    private String post_type;
    private String id; //编号
    private String title; //标题
    private String message; //内容
    private String votes; //赞同数
    private String comments; //评论数
    private long update_time; //更新时间
    private long add_time; // 添加时间
    private UserInfo user_info; // 用户信息
    /**
     * has_attach is an int that is never compared with attachs here, so a nonzero flag and a null
     * or empty list can coexist.
     */
    private int has_attach; //是否有附件
    private ArrayList<AttachInfo> attachs; //附件信息

    private String question_id; // 问题ID
    private String question_content; // 问题内容
    private String question_detail; // 问题描述
    private String thanks_count; //感谢数
    private String answer_count;// 回答数

    private TopicInfo quanzi; // 问题所属圈子
    private TopicInfo topic; // 文章所属话题

    private String share_count; //分享数
    private String is_circle_operator; //是否是圈主
    private VoteInfo vote_info; //投票
    private String thanks_status; //是否感谢
    private String ipaddress; //IP属地

    private String share_url; //分享链接

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getIs_circle_operator() {
        return is_circle_operator;
    }

    public void setIs_circle_operator(String is_circle_operator) {
        this.is_circle_operator = is_circle_operator;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string. So votes of null gives "",
     * and votes of "12" gives "12". Callers can treat the result as non-null.
     */
    public String getVotes() {
        if(TextUtils.isEmpty(votes)) return "";
        return votes; //防止空指针
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getComments() {
        if(TextUtils.isEmpty(comments)) return "";
        return comments;  //防止空指针
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Uses the same guard as getVotes: a question_id of null or "" comes back as "", so a missing
     * id cannot be told apart from an empty one.
     */
    public String getQuestion_id() {
        if(TextUtils.isEmpty(question_id)) return "";
        return question_id;  //防止空指针
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_content() {
        if(TextUtils.isEmpty(question_content)) return "";
        return question_content;  //防止空指针
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getQuestion_detail() {
        if(TextUtils.isEmpty(question_detail)) return "";
        return question_detail;  //防止空指针
    }

    public void setQuestion_detail(String question_detail) {
        this.question_detail = question_detail;
    }

    public String getThanks_count() {
        if(TextUtils.isEmpty(thanks_count)) return "";
        return thanks_count;  //防止空指针
    }

    public void setThanks_count(String thanks_count) {
        this.thanks_count = thanks_count;
    }

    public String getAnswer_count() {
        if(TextUtils.isEmpty(answer_count)) return "";
        return answer_count;  //防止空指针
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    /**
     * Unlike the guarded String getters, this getter and the other object getters return null when
     * nothing was set.
     */
    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public int getHas_attach() {
        return has_attach;
    }

    public void setHas_attach(int has_attach) {
        this.has_attach = has_attach;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public ArrayList<AttachInfo> getAttachs() {
        return attachs;
    }

    public void setAttachs(ArrayList<AttachInfo> attachs) {
        this.attachs = attachs;
    }
    public TopicInfo getQuanzi() {
        return quanzi;
    }

    public void setQuanzi(TopicInfo quanzi) {
        this.quanzi = quanzi;
    }
    public TopicInfo getTopic() {
        return topic;
    }
    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }

    public VoteInfo getVote_info() {
        return vote_info;
    }

    public void setVote_info(VoteInfo vote_info) {
        this.vote_info = vote_info;
    }

    /**
     * thanks_status is a String flag, not a boolean; an unset value reads as "" rather than as any
     * particular status.
     */
    public String getThanks_status() {
        if(TextUtils.isEmpty(thanks_status)) return "";
        return thanks_status;  //防止空指针
    }

    public void setThanks_status(String thanks_status) {
        this.thanks_status = thanks_status;
    }

    /**
     * An unset share_url reads as "", so a null test never catches a missing link; test for empty
     * instead.
     */
    public String getShare_url() {
        if(TextUtils.isEmpty(share_url)) return "";
        return share_url;  //防止空指针
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
