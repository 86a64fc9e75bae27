/*
 * Holds the detail for one reply: its time, three status flags for collect, thanks and agree, a
 * detail link, a share link, agree, against and thanks counts, and attachments. Flags and counts
 * are Strings, and every getter returns its field unchanged, so unset values read as null, or 0
 * for the numbers. Unlike QuestionDetailInfo and QuestionInfo, it does not implement Serializable.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class ReplyDetailInfo {
    /**
     * add_time is a long and reads 0 when unset.
     */
    private long add_time;
    /**
     * The three status flags are Strings, not booleans, so a check must compare text; an unset
     * flag is null.
     */
    private String collect_status; // 是否有收藏
    private String thanks_status; //是否有感谢
    private String agree_status;  //是否有赞同
    private String reply_url; // 回答详情的链接
    private String share_url; //回答的分享链接
    private String agree_count; //赞同数
    private String against_count; //反对数
    private String thanks_count; //  感谢数
    /**
     * has_attach is an int kept apart from attachs; neither is set from the other.
     */
    private int has_attach; //是否有附件
    private ArrayList<AttachInfo> attachs; //附件信息

    public String getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
    }

    public String getAgree_status() {
        return agree_status;
    }

    public void setAgree_status(String agree_status) {
        this.agree_status = agree_status;
    }

    public String getThanks_status() {
        return thanks_status;
    }

    public void setThanks_status(String thanks_status) {
        this.thanks_status = thanks_status;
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

    public String getThanks_count() {
        return thanks_count;
    }

    public void setThanks_count(String thanks_count) {
        this.thanks_count = thanks_count;
    }

    public int getHas_attach() {
        return has_attach;
    }

    public void setHas_attach(int has_attach) {
        this.has_attach = has_attach;
    }

    /**
     * Returns the stored list itself, so a caller's edits to it change this object.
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

    public String getReply_url() {
        return reply_url;
    }

    public void setReply_url(String reply_url) {
        this.reply_url = reply_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
