/*
 * Extends the channel bean with the data of one channel's detail response: host user, anchors,
 * menus, stream URLs, access settings, praise counts and a module list. Five parent properties
 * (logo, categoryId, parentCategoryId, tagId and parentTagId) are declared again here with
 * overriding accessors. On a detail object, every call through those getters and setters uses the
 * subclass fields, and the same-named ChannelBean fields keep their defaults. newModuleFlag is
 * read as a yes/no switch through isNewModule. getStreamState is the only accessor in this class
 * that turns null into a value.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 频道详细信息
 */
public class ChannelDetailBean extends ChannelBean implements Serializable {

    @JSONField(name = "hostUser")
    private HostUserBean hostUser;

    /**
     * Null when the JSON has no anchors key, not an empty list, so callers must check for null
     * before iterating. The same holds for menus, accessConfig and modules.
     */
    @JSONField(name = "anchors")
    private List<AnchorBean> anchors;

    @JSONField(name = "menus")
    private List<ChannelMenuBean> menus;
    //播放流地址
    @JSONField(name = "playUrl")
    private String playUrl;
    //推流地址
    @JSONField(name = "pushUrl")
    private String pushUrl;
    @JSONField(name = "channelNumber")
    private String channelNumber;
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;
    //内容分享
    @JSONField(name = "sharePageUrl")
    private String sharePageUrl;
    //统计
    @JSONField(name = "accessMethod")
    private int accessMethod;
    @JSONField(name = "accessConfig")
    private List<AccessConfigBean> accessConfig;
    @JSONField(name = "innerUrl")
    private String innerUrl;

    //点赞
    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    @JSONField(name = "praiseCount")
    private int praiseCount;
    @JSONField(name = "shareLogo")
    private String shareLogo;
    @JSONField(name = "hissCount")
    private int hissCount;
    @JSONField(name = "userHissStatus")
    private int userHissStatus;

    @JSONField(name = "channelVerticalUrl")
    private String channelVerticalUrl;

    /**
     * Redeclares ChannelBean's categoryId. The overridden accessors below read and write this
     * field, so on a detail object the parent's field of the same name is not written through
     * them.
     */
    @JSONField(name = "categoryId")
    private String categoryId;

    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;

    @JSONField(name = "tagId")
    private String tagId;

    @JSONField(name = "parentTagId")
    private String parentTagId;

    /**
     * 1-代表 channelSetting需要请求modules
     * 0-代表 channelSetting不需要请求modules
     */
    @JSONField(name = "newModuleFlag")
    private int newModuleFlag = 0;

    /**
     * 新频道设置接口： channelSetting 返回数据
     */
    @JSONField(name = "modules")
    private List<ModuleDataBean> modules;


    private String streamState;

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    private String logo;


    //推荐模式
    @JSONField(name = "recommendStyle")
    private int recommendStyle;


    public String getStreamState() {
        // Maps null to an empty string, so callers can compare or call methods on the result
        // without a null check. A stored null still stays null in the field.
        return streamState == null ? "" : streamState;
    }

    public void setStreamState(String streamState) {
        this.streamState = streamState;
    }


    public void setRecommendStyle(int recommendStyle) {
        this.recommendStyle = recommendStyle;
    }

    public int getRecommendStyle() {
        return recommendStyle;
    }

    public List<AnchorBean> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorBean> anchors) {
        this.anchors = anchors;
    }

    public HostUserBean getHostUser() {
        return hostUser;
    }

    public void setHostUser(HostUserBean hostUser) {
        this.hostUser = hostUser;
    }

    public List<ChannelMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ChannelMenuBean> menus) {
        this.menus = menus;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }


    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public int getAccessMethod() {
        return accessMethod;
    }

    public void setAccessMethod(int accessMethod) {
        this.accessMethod = accessMethod;
    }

    public List<AccessConfigBean> getAccessConfig() {
        return accessConfig;
    }

    public void setAccessConfig(List<AccessConfigBean> accessConfig) {
        this.accessConfig = accessConfig;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }


    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public void setHissCount(int hissCount) {
        this.hissCount = hissCount;
    }

    public int getHissCount() {
        return hissCount;
    }

    public void setUserHissStatus(int userHissStatus) {
        this.userHissStatus = userHissStatus;
    }

    public int getUserHissStatus() {
        return userHissStatus;
    }

    public String getChannelVerticalUrl() {
        return channelVerticalUrl;
    }

    public void setChannelVerticalUrl(String channelVerticalUrl) {
        this.channelVerticalUrl = channelVerticalUrl;
    }

    @Override
    public String getParentCategoryId() {
        return parentCategoryId;
    }

    @Override
    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public String getParentTagId() {
        return parentTagId;
    }

    @Override
    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    /**
     * True for any value of 1 or more, so a flag of 2 also counts. 0 (the default when the key is
     * absent) and negative values give false. Example: 1 gives true, 0 gives false, -1 gives
     * false.
     */
    public boolean isNewModule() {
        return newModuleFlag >= 1;
    }

    public int getNewModuleFlag() {
        return newModuleFlag;
    }

    public void setNewModuleFlag(int newModuleFlag) {
        this.newModuleFlag = newModuleFlag;
    }

    /**
     * Null unless the modules key was present. isNewModule does not look at this list, so a true
     * flag with a null list is possible.
     */
    public List<ModuleDataBean> getModules() {
        return modules;
    }

    public void setModules(List<ModuleDataBean> modules) {
        this.modules = modules;
    }
}
