/*
 * Maps one channel menu entry: an id and name, an int type, an icon, a client URL, a parameter
 * string, the linked content channel and a set of share fields. fastjson fills every field and the
 * class has no logic. menuParams is kept as a single raw string and is never parsed here. The menu
 * type and shareImgFlag stay as ints whose meaning is decided by callers.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 频道菜单
 */
public class ChannelMenuBean implements Serializable {
    @JSONField(name = "menuId")
    private String menuId;
    @JSONField(name = "menuName")
    private String menuName;
    /**
     * A missing key leaves 0; this class maps no type value to behaviour.
     */
    @JSONField(name = "menuType")
    private int menuType;
    @JSONField(name = "icon")
    private String icon;
    /**
     * clientUrl and menuParams are stored as given; any splitting of the parameter string happens
     * in the code that reads it.
     */
    @JSONField(name = "clientUrl")
    private String clientUrl;
    @JSONField(name = "menuParams")
    private String menuParams;
    /**
     * Names the content channel the menu points to, which can differ from the channel that owns
     * the menu.
     */
    @JSONField(name = "contentChannelId")
    private String contentChannelId;
    /**
     * The share title, content, link and two image fields are each null when absent.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    /**
     * Kept as a raw int with no meaning assigned in this class; it defaults to 0.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public String getMenuParams() {
        return menuParams;
    }

    public void setMenuParams(String menuParams) {
        this.menuParams = menuParams;
    }

    public String getContentChannelId() {
        return contentChannelId;
    }

    public void setContentChannelId(String contentChannelId) {
        this.contentChannelId = contentChannelId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }

    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }

}
