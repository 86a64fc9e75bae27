/*
 * Holds a points rule set: an int enabled switch and one String per action, such as register,
 * new_question or best_answer. There is no logic; every getter returns its field, so any unset
 * String reads as null and enabled reads as 0.
 */
package com.nornezo.circle.ui.bean;

public class PointsRuleInfo {
    /**
     * enabled is an int rather than a boolean, and nothing here maps it to true or false, so this
     * class accepts any int value.
     */
    private int enabled; //规则是否开启
    /**
     * The rule values are Strings, not numbers, so arithmetic needs a parse first. A null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String register; //注册
    private String profile; //完善资料
    private String invite; //邀请任意用户注册
    private String new_question; //发布公开问题
    private String new_answer; //参与回答
    private String be_new_answer; //公开问题被用户回答
    private String thanks; //感谢他人
    private String be_thanks; //回答被感谢
    private String invite_answer; //邀请回答问题
    private String be_invite_answer; //邀请回答被点击

    /**
     * best_answer and answer_fold follow the same plain String get and set pattern as the fields
     * above.
     */
    private String best_answer; //最佳回答
    private String answer_fold; //回答被折叠

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getRegister() {
        return register;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getInvite() {
        return invite;
    }

    public void setNew_question(String new_question) {
        this.new_question = new_question;
    }

    public String getNew_question() {
        return new_question;
    }

    public void setNew_answer(String new_answer) {
        this.new_answer = new_answer;
    }

    public String getNew_answer() {
        return new_answer;
    }

    public void setBe_new_answer(String be_new_answer) {
        this.be_new_answer = be_new_answer;
    }

    public String getBe_new_answer() {
        return be_new_answer;
    }

    public void setThanks(String thanks) {
        this.thanks = thanks;
    }

    public String getThanks() {
        return thanks;
    }

    public void setBe_thanks(String be_thanks) {
        this.be_thanks = be_thanks;
    }

    public String getBe_thanks() {
        return be_thanks;
    }

    public void setInvite_answer(String invite_answer) {
        this.invite_answer = invite_answer;
    }

    public String getInvite_answer() {
        return invite_answer;
    }

    public void setBe_invite_answer(String be_invite_answer) {
        this.be_invite_answer = be_invite_answer;
    }

    public String getBe_invite_answer() {
        return be_invite_answer;
    }

    public String getAnswer_fold() {
        return answer_fold;
    }

    public void setAnswer_fold(String answer_fold) {
        this.answer_fold = answer_fold;
    }

    public String getBest_answer() {
        return best_answer;
    }

    public void setBest_answer(String best_answer) {
        this.best_answer = best_answer;
    }
}
