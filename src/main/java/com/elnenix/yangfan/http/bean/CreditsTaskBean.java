/*
 * Carries the result of a credits task as mapped by fastjson: the credits and experience just
 * added, the new totals, gold, the user's level with its title and icon, a sign-in flag and a
 * money-to-credits rate. Each property is bound to a JSON key through its JSONField annotation and
 * exposed through a plain getter and setter. The level icon is filled from the key "image", not
 * "levelIcon".
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CreditsTaskBean {
    /** 增加的积分值 */
    @JSONField(name = "addCreditsValue")
    private int addCreditsValue;

    /** 添加的经验值 */
    @JSONField(name = "addExperienceValue")
    private int addExperienceValue;

    @JSONField(name = "goldValue")
    private int goldValue;

    /** 积分值 */
    @JSONField(name = "creditsValue")
    private int creditsValue;

    /** 经验值 */
    @JSONField(name = "experienceValue")
    private int experienceValue;

    /** 等级 */
    @JSONField(name = "level")
    private int level;

    /** 等级头衔 */
    @JSONField(name = "levelTitle")
    private String levelTitle;

    /** 等级头像 */
    @JSONField(name = "image")
    private String levelIcon;

    /**
     * Bound to the key "sign_in", and its accessors keep the underscore, as isSign_in and
     * setSign_in.
     */
    @JSONField(name = "sign_in")
    private boolean sign_in;

    /**
     * Kept as the String received, so any arithmetic with it needs the caller to parse it first.
     */
    @JSONField(name = "moneyCreditRate")
    private String moneyCreditRate;

    public int getAddCreditsValue() {
        return addCreditsValue;
    }

    public void setAddCreditsValue(int addCreditsValue) {
        this.addCreditsValue = addCreditsValue;
    }

    public void setAddExperienceValue(int addExperienceValue){this.addExperienceValue = addExperienceValue;}

    public int getAddExperienceValue() {
        return addExperienceValue;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    public int getCreditsValue() {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue) {
        this.creditsValue = creditsValue;
    }

    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    /**
     * Returns false when the key is absent, since the field starts as false.
     */
    public boolean isSign_in() {
        return sign_in;
    }

    public void setSign_in(boolean sign_in) {
        this.sign_in = sign_in;
    }

    public String getMoneyCreditRate() {
        return moneyCreditRate;
    }

    public void setMoneyCreditRate(String moneyCreditRate) {
        this.moneyCreditRate = moneyCreditRate;
    }
}
