/*
 * Carries one topic or circle record: ids, title and description, counts, picture and cover
 * strings, a UserInfo, an int has_focus, a dialog_id and a nested TopicInfo in quanzi. Every
 * accessor is a plain store or return with no validation or copying.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * Because the class implements Serializable, Java serialization writes the whole object graph,
 * including user_info and the nested quanzi. A non-null UserInfo that is not serializable makes
 * writing fail with NotSerializableException.
 */
public class TopicInfo implements Serializable{

    private String topic_id;
    private String topic_title;
    private String topic_description;
    private long   add_time;
    /**
     * discuss_count and focus_count are held as Strings, so a caller that adds or compares them
     * must parse them first and handle null or non-numeric text.
     */
    private String discuss_count;
    private String focus_count;
    private String topic_pic;
    private UserInfo user_info;
    /**
     * has_focus is an int and reads 0 when never set, so an absent value cannot be told apart from
     * an explicit 0.
     */
    private int has_focus;
    private String topic_cover;
    /**
     * quanzi has the same type as its owner, so records can nest, and nothing here limits the
     * depth of that nesting.
     */
    private TopicInfo quanzi;
    private String dialog_id;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getDiscuss_count() {
        return discuss_count;
    }

    public void setDiscuss_count(String discuss_count) {
        this.discuss_count = discuss_count;
    }

    public String getFocus_count() {
        return focus_count;
    }

    public void setFocus_count(String focus_count) {
        this.focus_count = focus_count;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(String topic_pic) {
        this.topic_pic = topic_pic;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public int getHas_focus() {
        return has_focus;
    }

    public void setHas_focus(int has_focus) {
        this.has_focus = has_focus;
    }

    public String getTopic_cover() {
        return topic_cover;
    }

    public void setTopic_cover(String topic_cover) {
        this.topic_cover = topic_cover;
    }

    public TopicInfo getQuanzi() {
        return quanzi;
    }

    public void setQuanzi(TopicInfo quanzi) {
        this.quanzi = quanzi;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }
}
