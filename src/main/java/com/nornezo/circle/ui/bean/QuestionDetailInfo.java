/*
 * Holds the full data for one question: its id, title and body, time and links, attachments, the
 * circle and topic it belongs to, thanks and collect flags, five String counts and the author's
 * UserInfo. Every getter returns its field unchanged, so unset Strings and objects read as null,
 * unlike the guarded getters of MixListInfo. It is Serializable, which holds at runtime only if
 * the nested AttachInfo, TopicInfo and UserInfo values are serializable too.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionDetailInfo  implements Serializable {

    private String ipaddress; //问题IP属地
    /**
     * A String flag, not a boolean; an unset value reads as null.
     */
    private String is_circle_operator; //是否圈主
    private String question_id;         // 编号
    private String question_content;    // 问题标题
    private String question_detail; // 问题内容
    /**
     * add_time is kept as a long, so it holds values beyond the int range; an unset value reads as
     * 0.
     */
    private long add_time; // 添加时间
    private String url; //问题地址
    private String share_url; // 分享地址
    /**
     * has_attach and attachs are separate fields with no link in code, so one does not follow from
     * the other.
     */
    private int has_attach; //是否有附件
    private ArrayList<AttachInfo> attachs; //附件(图片)信息
    /**
     * These names carry a question_ prefix, unlike quanzi and topic in QuestionInfo, so code that
     * copies between the two classes must map each getter to the matching setter.
     */
    private TopicInfo question_quanzi;  // 问题所属圈子
    private TopicInfo question_topic; //问题所属话题
    private String thanks_status; //是否感谢
    private String collect_status; //是否收藏

    /**
     * comment_count is a String like the other counts; an unset value is null, not "0", so parse
     * with care.
     */
    private String comment_count;
    private String thanks_count; // 感谢数
    private String answer_count; // 回答数
    private String agree_count; // 赞同数
    private String against_count; // 反对数
    private UserInfo user_info; //用户信息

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
     * Returns the live list, not a copy, so edits made through it change this object.
     */
    public ArrayList<AttachInfo> getAttachs() {
        return attachs;
    }

    public void setAttachs(ArrayList<AttachInfo> attachs) {
        this.attachs = attachs;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public TopicInfo getQuestion_quanzi() {
        return question_quanzi;
    }

    public void setQuestion_quanzi(TopicInfo question_quanzi) {
        this.question_quanzi = question_quanzi;
    }
    public TopicInfo getQuestion_topic() {
        return question_topic;
    }

    public void setQuestion_topic(TopicInfo question_topic) {
        this.question_topic = question_topic;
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
}
