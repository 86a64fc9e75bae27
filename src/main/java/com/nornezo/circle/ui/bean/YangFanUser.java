/*
 * Holds a user profile entirely as String fields: identity and naming, an avatar and background
 * string, and several tallies. Nothing here converts or checks the values. Unlike TopicInfo, the
 * class does not implement Serializable, so it cannot be written with Java serialization.
 */
package com.nornezo.circle.ui.bean;

public class YangFanUser {

    /**
     * uid is a String, as in YanfanIdBean.Rsm, so comparing ids between the two needs equals
     * rather than ==.
     */
    private String uid ;
    /**
     * user_name and nickname are separate fields, and nothing here falls back from one to the
     * other when either is null or empty.
     */
    private String user_name;
    private String nickname;
    private String avatar_file;
    /**
     * reputation and every count field below are Strings, so sums, sorting or comparisons need
     * parsing first. A sort on the raw text would put "10" before "9".
     */
    private String reputation;
    private String agree_count;
    private String thanks_count;
    private String circle_focus_count;
    private String topic_focus_count;
    private String friend_count;
    private String fans_count;
    private String bg_url;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    public String getReputation() {
        return reputation;
    }

    public void setReputation(String reputation) {
        this.reputation = reputation;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public String getThanks_count() {
        return thanks_count;
    }

    public void setThanks_count(String thanks_count) {
        this.thanks_count = thanks_count;
    }

    public String getCircle_focus_count() {
        return circle_focus_count;
    }

    public void setCircle_focus_count(String circle_focus_count) {
        this.circle_focus_count = circle_focus_count;
    }

    public String getTopic_focus_count() {
        return topic_focus_count;
    }

    public void setTopic_focus_count(String topic_focus_count) {
        this.topic_focus_count = topic_focus_count;
    }

    public String getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(String friend_count) {
        this.friend_count = friend_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }
}
