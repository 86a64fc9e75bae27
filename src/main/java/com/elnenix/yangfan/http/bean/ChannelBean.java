/*
 * Holds one live channel as exchanged with the server through fastjson. Each annotated field is
 * bound to the JSON key of the same name, and every field is reached through a plain getter and
 * setter with no checks or conversion. A few fields start at values other than the Java default,
 * so a channel parsed from JSON that lacks those keys still reads as a known state, for example -1
 * for counts that were not sent. The channel's current programme is carried as a nested
 * ProgramBean. ChannelDetailBean extends this class and overrides some of its accessors with
 * fields of its own.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 直播频道 课程
 */
public class ChannelBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "summary")
    private String summary;
    /**
     * 图标标志
     */
    @JSONField(name = "vFlag")
    private int vFlag;
    /**
     * 总观看数
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;
    /**
     * Starts at -1, as viewCount does. When the JSON has no subscriptionCount key the value stays
     * -1, so it can be told apart from a real count of 0. Code that adds up or shows the count has
     * to handle -1.
     */
    @JSONField(name = "subscriptionCount")
    private int subscriptionCount = -1;
    /**
     * 首页大图标标志
     */
    @JSONField(name = "isBigPic")
    private int isBigPic;
    /**
     * 模板样式，对应图标
     */
    @JSONField(name = "templateType")
    private int templateType;
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl;
    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl;
    @JSONField(name = "channelTopicid")
    private String channelTopicid;
    /**
     * 分享的标题
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    /**
     * 分享的主题内容
     */
    @JSONField(name = "shareContent")
    private String shareContent;
    /**
     * 分享的小图片
     */
    @JSONField(name = "shareImg")
    private String shareImg;
    /**
     * 分享的大图片
     */
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    /**
     * 分享的URL
     */
    @JSONField(name = "shareUrl")
    private String shareUrl;
    /**
     * 父栏目ID
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    /**
     * 栏目ID
     */
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "tagId")
    private String tagId;
    @JSONField(name = "parentTagId")
    private String parentTagId;
    /**
     * 当前正在直播的课程图标地址
     */
    @JSONField(name = "programCover")
    private String programCover;
    /**
     * 是否订阅
     */
    @JSONField(name = "isBooked")
    private boolean isBooked;
    /**
     * 频道类型
     */
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "address")
    private String address;
    /**
     * 地理位置
     */
    @JSONField(name = "coordinate")
    private String coordinate;
    /**
     * 当前节目名称
     */
    @JSONField(name = "programName")
    private String programName;
    /**
     * 是否第一个订阅频道，1：是，其它不是
     */
    @JSONField(name = "topFlag")
    private int topFlag = 1;
    /**
     * 上次订阅时间
     */
    @JSONField(name = "subscriberTime")
    private String subscriberTime;
    /**
     * 分享的图片是二维码还是频道图标
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;
    /**
     * 默认订阅标记，0-不是默认订阅，1-是默认订阅
     */
    @JSONField(name = "defaultSubscribeFlag")
    private int defaultSubscribeFlag;
    /**
     * 头像
     */
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    /**
     * 直播通知标志
     */
    @JSONField(name = "liveNoticeFlag")
    private int liveNoticeFlag;

    @JSONField(name = "hissFlag")
    private int hissFlag;
    /**
     * 频道状态，1就是已推荐
     */
    @JSONField(name = "topSet")
    private int topSet;
    private int frequency;
    /**
     * Starts at -1, so a channel whose position was never set differs from position 0. In an
     * ascending numeric sort, unset channels (-1) come before position 0.
     */
    private int sort = -1;
    /**
     * 当前课程
     */
    @JSONField(name = "currentProgram")
    private ProgramBean currentProgram;
    private String intotime;

    //分组频道扩展数据
    private Object extData = null;
    /**
     * An int, unlike the URL-valued logo. Nothing in this class assigns it, so it stays 0 until a
     * caller sets it.
     */
    private int localIcon;


    public String getChannelTopicid() {
        return channelTopicid;
    }

    public void setChannelTopicid(String channelTopicid) {
        this.channelTopicid = channelTopicid;
    }

    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }

    /**
     * Returns 1 for a new object because topFlag starts at 1. A channel whose JSON omits topFlag
     * therefore reads as the first subscribed channel, and any other value means it is not.
     */
    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getIntotime() {
        return intotime;
    }

    public void setIntotime(String intotime) {
        this.intotime = intotime;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }


    /**
     * Returns null until setExtData is called. The type is Object, so callers must cast to
     * whatever they stored, and a wrong cast fails with ClassCastException at the caller.
     */
    public Object getExtData() {
        return extData;
    }

    public void setExtData(Object extData) {
        this.extData = extData;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setDefaultSubscribeFlag(int defaultSubscribeFlag) {
        this.defaultSubscribeFlag = defaultSubscribeFlag;
    }

    public int getDefaultSubscribeFlag() {
        return defaultSubscribeFlag;
    }

    public int getTopSet() {
        return topSet;
    }

    public void setTopSet(int topSet) {
        this.topSet = topSet;
    }

    /**
     * Under JavaBeans naming, the isBooked/setBooked pair names the property booked, while the
     * field's annotation names the JSON key isBooked.
     */
    public boolean isBooked() {
        return isBooked;
    }

    public void setBooked(boolean booked) {
        isBooked = booked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgramCover() {
        return programCover;
    }

    public void setProgramCover(String programCover) {
        this.programCover = programCover;
    }

    /**
     * On a ChannelDetailBean this call goes to its override, which returns that class's own logo
     * field instead of the one declared here.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * Spelled getvFlag with a lower-case v to match the field vFlag. Renaming it to getVFlag would
     * change the JavaBeans property name derived from it.
     */
    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }

    /**
     * Returns -1 until a value is set or parsed, because the field starts at -1. Callers that show
     * the count should check for -1 first.
     */
    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * The last subscribe time is kept as the raw string from JSON. Nothing here parses it into a
     * time value.
     */
    public String getSubscriberTime() {
        return subscriberTime;
    }

    public void setSubscriberTime(String subscriberTime) {
        this.subscriberTime = subscriberTime;
    }

    public int getIsBigPic() {
        return isBigPic;
    }

    public void setIsBigPic(int isBigPic) {
        this.isBigPic = isBigPic;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getChannelDescPageUrl() {
        return channelDescPageUrl;
    }

    public void setChannelDescPageUrl(String channelDescPageUrl) {
        this.channelDescPageUrl = channelDescPageUrl;
    }

    public String getSinglePageChannelUrl() {
        return singlePageChannelUrl;
    }

    public void setSinglePageChannelUrl(String singlePageChannelUrl) {
        this.singlePageChannelUrl = singlePageChannelUrl;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public int getLiveNoticeFlag() {
        return liveNoticeFlag;
    }

    public void setLiveNoticeFlag(int liveNoticeFlag) {
        this.liveNoticeFlag = liveNoticeFlag;
    }

    public int getHissFlag() {
        return hissFlag;
    }

    public void setHissFlag(int hissFlag) {
        this.hissFlag = hissFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    //############### 当前节目  ###############
    public ProgramBean getCurrentProgram() {
        // Returns null when the JSON had no currentProgram object. The stored reference itself is
        // returned, so changes made through it change this channel's programme.
        return currentProgram;
    }

    public void setCurrentProgram(ProgramBean currentProgram) {
        this.currentProgram = currentProgram;
    }

    //################### 分享 ####################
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Overridden in ChannelDetailBean, as are getCategoryId, getTagId, getParentTagId and their
     * setters. On such an object, these accessors never read or write the field declared here.
     */
    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }
}
