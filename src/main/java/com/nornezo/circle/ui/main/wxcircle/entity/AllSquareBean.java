/*
 * Holds one topic record as plain String fields, each exposed through a getter and setter pair
 * with no validation or conversion. The adapters read topic_id, topic_title, focus_count,
 * discuss_count and topic_pic to build each row and its tap target. Counts and flags are kept as
 * text, so callers must parse or compare them as strings. A field the source never filled stays
 * null and is shown as "null" wherever it is concatenated.
 */
package com.nornezo.circle.ui.main.wxcircle.entity;

import java.io.Serializable;

/**
 * Serializable lets instances travel in Intent extras or Bundles; every field is a String, so the
 * whole object serializes.
 */
public class AllSquareBean implements Serializable {

    private String add_time;

    private String topic_description;

    /**
     * Flag-like fields such as this one, is_parent and is_recommend are Strings, not booleans, so
     * checks must compare text.
     */
    private String topic_lock;

    private String user_related;

    private String url_token;

    private String merged_id;

    private String seo_title;

    private String parent_id;

    private String is_parent;

    /**
     * Weekly, monthly and total discussion counts are text; Integer.parseInt throws
     * NumberFormatException on null or non-digit values.
     */
    private String discuss_count_last_week;

    private String discuss_count_last_month;

    private String discuss_count_update;

    private String create_uid;

    private String topic_cover;

    private String yangfan_id;

    private String channel_id;

    private String topic_cover_origin;

    private String is_recommend;

    /**
     * Both adapters send this value as the "id" extra when a row is tapped.
     */
    private String topic_id;

    /**
     * Shown wrapped in '#', so a null title renders as "#null#".
     */
    private String topic_title;

    /**
     * Displayed unparsed before "人关注", so "1.2k" would show exactly as stored.
     */
    private String focus_count;

    /**
     * Displayed after two tab characters, followed by "个帖子".
     */
    private String discuss_count;

    /**
     * Handed to Glide as the image source; when loading fails the launcher icon appears instead.
     */
    private String topic_pic;

    /**
     * Also a String, so a yes/no state here must be read by comparing text.
     */
    private String has_focus;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public String getTopic_lock() {
        return topic_lock;
    }

    public void setTopic_lock(String topic_lock) {
        this.topic_lock = topic_lock;
    }

    public String getUser_related() {
        return user_related;
    }

    public void setUser_related(String user_related) {
        this.user_related = user_related;
    }

    public String getUrl_token() {
        return url_token;
    }

    public void setUrl_token(String url_token) {
        this.url_token = url_token;
    }

    public String getMerged_id() {
        return merged_id;
    }

    public void setMerged_id(String merged_id) {
        this.merged_id = merged_id;
    }

    public String getSeo_title() {
        return seo_title;
    }

    public void setSeo_title(String seo_title) {
        this.seo_title = seo_title;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getIs_parent() {
        return is_parent;
    }

    public void setIs_parent(String is_parent) {
        this.is_parent = is_parent;
    }

    public String getDiscuss_count_last_week() {
        return discuss_count_last_week;
    }

    public void setDiscuss_count_last_week(String discuss_count_last_week) {
        this.discuss_count_last_week = discuss_count_last_week;
    }

    public String getDiscuss_count_last_month() {
        return discuss_count_last_month;
    }

    public void setDiscuss_count_last_month(String discuss_count_last_month) {
        this.discuss_count_last_month = discuss_count_last_month;
    }

    public String getDiscuss_count_update() {
        return discuss_count_update;
    }

    public void setDiscuss_count_update(String discuss_count_update) {
        this.discuss_count_update = discuss_count_update;
    }

    public String getCreate_uid() {
        return create_uid;
    }

    public void setCreate_uid(String create_uid) {
        this.create_uid = create_uid;
    }

    public String getTopic_cover() {
        return topic_cover;
    }

    public void setTopic_cover(String topic_cover) {
        this.topic_cover = topic_cover;
    }

    public String getYangfan_id() {
        return yangfan_id;
    }

    public void setYangfan_id(String yangfan_id) {
        this.yangfan_id = yangfan_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getTopic_cover_origin() {
        return topic_cover_origin;
    }

    public void setTopic_cover_origin(String topic_cover_origin) {
        this.topic_cover_origin = topic_cover_origin;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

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

    public String getDiscuss_count() {
        return discuss_count;
    }

    public void setDiscuss_count(String discuss_count) {
        this.discuss_count = discuss_count;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(String topic_pic) {
        this.topic_pic = topic_pic;
    }

    public String getFocus_count() {
        return focus_count;
    }

    public void setFocus_count(String focus_count) {
        this.focus_count = focus_count;
    }

    public String getHas_focus() {
        return has_focus;
    }

    public void setHas_focus(String has_focus) {
        this.has_focus = has_focus;
    }
}
