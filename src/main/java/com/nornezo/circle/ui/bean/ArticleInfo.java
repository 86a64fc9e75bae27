/*
 * Plain data holder with one private field per value and a getter and setter for each, no checks
 * or logic; it is Serializable, so serializing an article also writes the UserInfo, VoteInfo and
 * AttachInfo objects it references, which must therefore be Serializable too, while unset string
 * and object fields read back as null and unset numbers as 0.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One circle article as its detail page shows it. Counts are strings; add_time is in seconds.
 */
public class ArticleInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape; adding,
     * removing or renaming any field here changes it, and copies serialized before the change can
     * no longer be read back.
     */
    private String id; // 编号
    private String title; // 标题
    private String message; // 内容
    /**
     * A primitive long, so an article whose time was never set reads 0, not null.
     */
    private long add_time; // 添加时间
    private String votes; // 赞同数
    private String against_count; // 反对数
    private String comments; // 评论数
    private String collect_status; // 是否收藏，"1"已收藏
    /**
     * Set separately from attachs, so this flag and the list are not kept in step here: attachs
     * may be null when this is 1, or filled when it is 0.
     */
    private int has_attach; // 是否有附件
    private ArrayList<AttachInfo> attachs; // 附件信息
    private String ipaddress; // IP属地
    private String is_circle_operator; // 是否是圈主
    private String share_url; // 分享链接
    private String url; // 详情页地址
    private UserInfo user_info; // 用户信息
    private VoteInfo vote_info; // 投票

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

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getAgainst_count() {
        return against_count;
    }

    public void setAgainst_count(String against_count) {
        this.against_count = against_count;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
    }

    public int getHas_attach() {
        return has_attach;
    }

    public void setHas_attach(int has_attach) {
        this.has_attach = has_attach;
    }

    public ArrayList<AttachInfo> getAttachs() {
        // Returns the stored list itself, so a caller that changes it changes this article too.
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public VoteInfo getVote_info() {
        return vote_info;
    }

    public void setVote_info(VoteInfo vote_info) {
        this.vote_info = vote_info;
    }
}
