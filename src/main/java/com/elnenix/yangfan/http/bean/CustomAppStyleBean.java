/*
 * Describes a customizable app look read from JSON: title bar background, logo and color, bottom
 * tab font color, the plus button icons, the back-to-top button and a list of bottom button
 * styles. Values are kept as the strings sent and are only stored and returned. Applying them is
 * left to callers.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CustomAppStyleBean {
    @JSONField(name="titleBgUrl")
    private String titleBgUrl;
    @JSONField(name="titleColor")
    private String titleColor;
    @JSONField(name="btmTabFontColor")
    private String btmTabFontColor;
    /**
     * The Java name differs from its JSON key: plusIconPress is filled from "plusIconBg".
     */
    @JSONField(name="plusIconBg")//发言按钮按下icon
    private String plusIconPress;
    @JSONField(name="goToTopUrl")//返回值顶部按钮
    private String goToTopUrl;
    @JSONField(name="titleLogoUrl")//标题logo
    private String titleLogoUrl;
    @JSONField(name="titleNewUrl")//新闻标题
    private String titleNewUrl;

    @JSONField(name="plusIcon")
    private String plusIcon;

    /**
     * Holds one BottomBtnStyleBean per element of the JSON array, and stays null when the key is
     * missing.
     */
    @JSONField(name="btmIcon")
    private List<BottomBtnStyleBean> btmIcon;

    public String getTitleBgUrl() {
        return titleBgUrl;
    }

    public void setTitleBgUrl(String titleBgUrl) {
        this.titleBgUrl = titleBgUrl;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBtmTabFontColor() {
        return btmTabFontColor;
    }

    public void setBtmTabFontColor(String btmTabFontColor) {
        this.btmTabFontColor = btmTabFontColor;
    }

    public String getGoToTopUrl() {
        return goToTopUrl;
    }

    public void setGoToTopUrl(String goToTopUrl) {
        this.goToTopUrl = goToTopUrl;
    }

    public String getTitleLogoUrl() {
        return titleLogoUrl;
    }

    public void setTitleLogoUrl(String titleLogoUrl) {
        this.titleLogoUrl = titleLogoUrl;
    }

    public String getTitleNewUrl() {
        return titleNewUrl;
    }

    public void setTitleNewUrl(String titleNewUrl) {
        this.titleNewUrl = titleNewUrl;
    }

    public String getPlusIcon() {
        return plusIcon;
    }

    public void setPlusIcon(String plusIcon) {
        this.plusIcon = plusIcon;
    }

    public String getPlusIconPress() {
        return plusIconPress;
    }

    public void setPlusIconPress(String plusIconPress) {
        this.plusIconPress = plusIconPress;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show in this bean.
     */
    public List<BottomBtnStyleBean> getBtmIcon() {
        return btmIcon;
    }

    public void setBtmIcon(List<BottomBtnStyleBean> btmIcon) {
        this.btmIcon = btmIcon;
    }
}
