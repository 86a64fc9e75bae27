/*
 * Holds one atlas item as fastjson fills it from JSON: metadata much like ArticleBean's, plus a
 * list of NewsImageBean entries under the key "images". Each field is bound to the key in its
 * JSONField annotation, and channelDescPage is filled from "channelDescPageUrl". Compared with
 * ArticleBean, it has no content, coverType, bigimage, spacepic, originalFlag or isShowAgainst
 * fields, and no isCreateBySelf helper. Every accessor reads or assigns its field directly, with
 * no derived values, checks or copies.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AtlasBean {
    /**
     * Keys missing from the JSON leave String fields null and numeric fields 0; no field here has
     * an explicit initial value.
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

    @JSONField(name = "publishDate")
    private String publishDate;
    /**
     * Kept separate from publishDate; no getter here substitutes one for the other.
     */
    @JSONField(name = "displayTime")
    private String displayTime;

    @JSONField(name = "modelurl")
    private String modelurl;
    @JSONField(name = "thumb")
    private String thumb;

    /**
     * Location values stay as received strings; nothing here parses them.
     */
    @JSONField(name = "lat")
    private String lat;
    @JSONField(name = "lng")
    private String lng;

    @JSONField(name = "addrname")
    private String addrname;
    /**
     * The only long counter; the other counts are int.
     */
    @JSONField(name = "pv")
    private long pv;
    @JSONField(name = "comments")
    private int comments;
    @JSONField(name = "supports")
    private int supports;
    @JSONField(name = "topicid")
    private String topicid;

    /**
     * The JSON array "images" fills this list, each element built as a NewsImageBean from the
     * generic type. It is null, not empty, when the key is absent.
     */
    @JSONField(name = "images")
    private List<NewsImageBean> images;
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
     * Category and tag IDs are stored as strings, with no parsing or checks.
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
     * The key is "channelDescPageUrl", but the Java field and its accessors use channelDescPage.
     */
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPage;

    /**
     * A raw int; no method in this class interprets its values.
     */
    @JSONField(name = "isRelate")
    private int isRelate;//合辑收藏状态

    @JSONField(name = "assortmentId")
    private String assortmentId;//合辑ID

    /**
     * A nested object built as an AdBeanNew; it is null when the key is absent.
     */
    @JSONField(name = "adList")
    private AdBeanNew adList;

    /**
     * Each element is built as a RelativeBean from the generic type; the list stays null when the
     * key is absent.
     */
    @JSONField(name = "goodList")
    private List<RelativeBean> goodList;//推荐商品

    /**
     * isShowAd and isShowGood are plain ints; nothing here ties them to adList or goodList being
     * present.
     */
    @JSONField(name = "isShowAd")
    private int isShowAd;

    @JSONField(name = "isShowGood")
    private int isShowGood;

    /**
     * Uses the same JSON key and int type as shareImgFlag in the other beans.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;

    public String getAssortmentId() {
        return assortmentId;
    }

    public void setAssortmentId(String assortmentId) {
        this.assortmentId = assortmentId;
    }

    /**
     * Getters return fields as stored and setters assign without validation, so null or empty
     * values pass through unchanged.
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

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this bean.
     */
    public List<NewsImageBean> getImages() {
        return images;
    }

    /**
     * Keeps the given reference rather than a copy; a null argument clears the images.
     */
    public void setImages(List<NewsImageBean> images) {
        this.images = images;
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

    /**
     * Returns the raw int exactly as parsed or set.
     */
    public int getIsRelate() {
        return isRelate;
    }

    public void setIsRelate(int isRelate) {
        this.isRelate = isRelate;
    }

    /**
     * Null when the JSON had no adList key.
     */
    public AdBeanNew getAdList() {
        return adList;
    }

    public void setAdList(AdBeanNew adList) {
        this.adList = adList;
    }

    /**
     * Returns the stored list reference itself, which may be null.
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
