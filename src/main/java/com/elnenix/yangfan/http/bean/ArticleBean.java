/*
 * Holds one article as fastjson fills it from JSON, with each field bound to the key in its
 * JSONField annotation. It carries the text and description, channel and category IDs, location
 * strings, counters and flags, share texts, and nested ad and goods data. In most fields the Java
 * name matches the JSON key, but spacePics is filled from "spacepic" and channelDescPage from
 * "channelDescPageUrl". Accessors read or assign fields directly, with no checks or copies. The
 * only derived value is isCreateBySelf, which reduces originalFlag to a boolean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ArticleBean {
    /**
     * When a key is absent from the JSON, String fields here stay null and numeric fields stay 0,
     * so callers must handle both defaults.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "description")
    private String description;

    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelId")
    private String channelId;

    /**
     * publishDate and displayTime are separate strings; unlike AlbumContentBean, no getter here
     * falls back from one to the other.
     */
    @JSONField(name = "publishDate")
    private String publishDate;
    @JSONField(name = "displayTime")
    private String displayTime;

    @JSONField(name = "modelurl")
    private String modelurl;
    @JSONField(name = "thumb")
    private String thumb;

    /**
     * Coordinates are kept as the strings received; nothing in this class parses or checks them.
     */
    @JSONField(name = "lat")
    private String lat;
    @JSONField(name = "lng")
    private String lng;

    @JSONField(name = "addrname")
    private String addrname;
    /**
     * The only long counter; comments, supports and the praise and hiss counts are int.
     */
    @JSONField(name = "pv")
    private long pv;
    @JSONField(name = "comments")
    private int comments;
    @JSONField(name = "supports")
    private int supports;
    @JSONField(name = "topicid")
    private String topicid;

    @JSONField(name = "coverType")
    private int coverType;
    @JSONField(name = "bigimage")
    private String bigimage;
    /**
     * The field name differs from its key: the JSON array "spacepic" fills spacePics, each element
     * built as a NewsImageBean from the generic type. If the key is absent, the list stays null
     * rather than empty.
     */
    @JSONField(name = "spacepic")
    private List<NewsImageBean> spacePics;

    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    @JSONField(name = "shareUrl")
    private String shareUrl;

    /**
     * These four IDs are stored as strings exactly as received, with no parsing or checks.
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "tagId")
    private String tagId;
    @JSONField(name = "parentTagId")
    private String parentTagId;

    @JSONField(name = "source")
    private String source;

    @JSONField(name = "author")
    private String author;
    @JSONField(name = "editor")
    private String editor;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "commentFlag")
    private int commentFlag;
    @JSONField(name = "collection")
    private int collection;
    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    @JSONField(name = "praiseCount")
    private int praiseCount;
    @JSONField(name = "hissFlag")
    private int hissFlag;
    @JSONField(name = "hissCount")
    private int hissCount;

    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    /**
     * The JSON key "channelDescPageUrl" fills this field, while its getter and setter use the
     * shorter name channelDescPage.
     */
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPage;
    @JSONField(name = "originalFlag")//是否是用户自己创建  1是自己
    private int originalFlag;


    @JSONField(name = "isShowAgainst")//是否有不喜欢
    private int isShowAgainst;

    @JSONField(name = "isRelate")//收藏状态
    private int isRelate;
    @JSONField(name = "assortmentId")//合辑的ID
    private String assortmentId;
    /**
     * A nested object that fastjson builds as an AdBeanNew; it is null when the key is absent.
     */
    @JSONField(name = "adList")//广告中间参数

    private AdBeanNew adList;
    /**
     * Each element is built as a RelativeBean from the list's generic type; the list is null when
     * the key is absent.
     */
    @JSONField(name = "goodList")//推荐商品

    private List<RelativeBean> goodList;

    /**
     * Stored as plain ints; nothing in this class links them to whether adList or goodList holds
     * data.
     */
    @JSONField(name = "isShowAd")//是否要展示广告
    private int isShowAd;

    @JSONField(name = "isShowGood")//是否要展示商品
    private int isShowGood;

    /**
     * Uses the same JSON key and int type as shareImgFlag in AlbumContentBean.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;//分享类型


    /**
     * Getters here return fields as stored and setters assign without checks, so null and empty
     * values pass straight through.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getModelurl() {
        return modelurl;
    }

    public void setModelurl(String modelurl) {
        this.modelurl = modelurl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddrname() {
        return addrname;
    }

    public void setAddrname(String addrname) {
        this.addrname = addrname;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getBigimage() {
        return bigimage;
    }

    public void setBigimage(String bigimage) {
        this.bigimage = bigimage;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's data.
     */
    public List<NewsImageBean> getSpacePics() {
        return spacePics;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up here.
     */
    public void setSpacePics(List<NewsImageBean> spacePics) {
        this.spacePics = spacePics;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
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

    public int getHissFlag() {
        return hissFlag;
    }

    public void setHissFlag(int hissFlag) {
        this.hissFlag = hissFlag;
    }

    public int getHissCount() {
        return hissCount;
    }

    public void setHissCount(int hissCount) {
        this.hissCount = hissCount;
    }

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getChannelDescPage() {
        return channelDescPage;
    }

    public void setChannelDescPage(String channelDescPage) {
        this.channelDescPage = channelDescPage;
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

    /**
     * The raw value; isCreateBySelf turns it into a boolean.
     */
    public int getOriginalFlag() {
        return originalFlag;
    }

    public void setOriginalFlag(int originalFlag) {
        this.originalFlag = originalFlag;
    }

    /**
     * True only when originalFlag is exactly 1. For example, 0 (also the default when the key is
     * missing) or 2 both give false.
     */
    public boolean isCreateBySelf() {
        return originalFlag == 1;
    }

    /**
     * A raw int from JSON; no method here reads its values.
     */
    public int getIsShowAgainst() {
        return isShowAgainst;
    }

    public void setIsShowAgainst(int isShowAgainst) {
        this.isShowAgainst = isShowAgainst;
    }

    /**
     * A raw int from JSON; nothing here turns it into a boolean.
     */
    public int getIsRelate() {
        return isRelate;
    }

    public void setIsRelate(int isRelate) {
        this.isRelate = isRelate;
    }

    public String getAssortmentId() {
        return assortmentId;
    }

    public void setAssortmentId(String assortmentId) {
        this.assortmentId = assortmentId;
    }

    /**
     * May return null when the JSON had no adList key.
     */
    public AdBeanNew getAdList() {
        return adList;
    }

    public void setAdList(AdBeanNew adList) {
        this.adList = adList;
    }

    /**
     * Returns the stored list reference itself, which is null if the JSON had no goodList key.
     */
    public List<RelativeBean> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<RelativeBean> goodList) {
        this.goodList = goodList;
    }

    public int getIsShowAd() {
        return isShowAd;
    }

    public void setIsShowAd(int isShowAd) {
        this.isShowAd = isShowAd;
    }

    public int getIsShowGood() {
        return isShowGood;
    }

    public void setIsShowGood(int isShowGood) {
        this.isShowGood = isShowGood;
    }

    /**
     * A raw int passed through unchanged; no method here branches on it.
     */
    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }
}
