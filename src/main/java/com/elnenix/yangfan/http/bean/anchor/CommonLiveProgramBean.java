/*
 * Carries one live program's settings: ids for the program, its category, its parent category and
 * its channel, display and share text, and several int codes. Values pass straight through the
 * accessors with no validation or derived state. The int fields default to 0, so an unset code
 * cannot be told apart from an explicit 0 here.
 */
package com.elnenix.yangfan.http.bean.anchor;

public class CommonLiveProgramBean {

    /**
     * Identifiers are strings, so ids keep their exact text, including any leading zeros or
     * non-numeric characters.
     */
    private String id;
    private String categoryId;
    private String channelId;
    private String gatewayStreamNo;

    private String channelName;
    private String programName;
    /**
     * Stored as an int rather than a boolean, so any value, not only 0 or 1, is accepted as is.
     */
    private int interactive;
    private int liveType;
    private int channelType;
    private int hsvsFlag;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String channelVerticalUrl;
    /**
     * The accessors are getIsVr and setIsVr, so bean-style tools see this property as isVr, not
     * vr.
     */
    private int isVr;
    /**
     * Stored independently of categoryId; nothing here checks that the two form a valid parent and
     * child pair.
     */
    private String parentCategoryId;

    /**
     * The accessors are not in field order, so find them by name rather than by position when
     * editing.
     */
    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getChannelVerticalUrl() {
        return channelVerticalUrl;
    }

    public void setChannelVerticalUrl(String channelVerticalUrl) {
        this.channelVerticalUrl = channelVerticalUrl;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getIsVr() {
        return isVr;
    }

    public void setIsVr(int isVr) {
        this.isVr = isVr;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getGatewayStreamNo() {
        return gatewayStreamNo;
    }

    public void setGatewayStreamNo(String gatewayStreamNo) {
        this.gatewayStreamNo = gatewayStreamNo;
    }
}
