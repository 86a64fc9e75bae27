/*
 * Holds a question record with fewer fields than QuestionDetailInfo. It carries an id, title,
 * body, link, time, thanks and collect flags, share link, attachments, five String counts, a
 * circle, a topic and the author. All members are plain getters and setters with no checks, so
 * unset Strings and objects read as null, and add_time and has_attach read as 0. It implements
 * Serializable, and Java serialization then needs each nested object it holds to be serializable
 * as well.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionInfo  implements Serializable {

    private String question_id; // 编号
    private String question_content; // 问题标题
    private String question_detail; // 问题内容
    private String url; //链接
    /**
     * add_time is a long; nothing here converts or formats it, and an unset value is 0.
     */
    private long add_time;
    private String thanks_status; //是否感谢
    private String collect_status; //是否收藏
    private String share_url; //分享链接
    private int has_attach; //是否有附件
    private ArrayList<AttachInfo> attachs; //附件信息

    /**
     * The five counts are Strings, so parse them before arithmetic. An unset count is null, and
     * Integer.parseInt(null) throws NumberFormatException.
     */
    private String comment_count;
    private String thanks_count; //感谢数
    private String answer_count;// 回答数
    private String agree_count;// 赞同数
    private String against_count;// 反对数

    /**
     * quanzi and topic share the TopicInfo type, so one class describes both the circle and the
     * topic.
     */
    private TopicInfo quanzi; // 问题所属圈子
    private TopicInfo topic; //问题所属话题
    /**
     * user_info holds the author's UserInfo, and getUser_info returns null until it is set.
     */
    private UserInfo user_info;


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

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getQuestion_detail() {
        return question_detail;
    }

    public void setQuestion_detail(String question_detail) {
        this.question_detail = question_detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getThanks_count() {
        return thanks_count;
    }

    public void setThanks_count(String thanks_count) {
        this.thanks_count = thanks_count;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public String getAgainst_count() {
        return against_count;
    }

    public void setAgainst_count(String against_count) {
        this.against_count = against_count;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getThanks_status() {
        return thanks_status;
    }

    public void setThanks_status(String thanks_status) {
        this.thanks_status = thanks_status;
    }

    public String getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getHas_attach() {
        return has_attach;
    }

    public void setHas_attach(int has_attach) {
        this.has_attach = has_attach;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object too;
     * has_attach is not updated to match.
     */
    public ArrayList<AttachInfo> getAttachs() {
        return attachs;
    }

    public void setAttachs(ArrayList<AttachInfo> attachs) {
        this.attachs = attachs;
    }
}
