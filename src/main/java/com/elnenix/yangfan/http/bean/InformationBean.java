/*
 * Maps one news item: its text fields, sort time and layout model, plus three nested lists.
 * banners holds NewsBannerBean elements, while spacePics and images both hold NewsImageBean. All
 * members are plain accessors with no logic.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯
 */
public class InformationBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "source")
    private String source;
    /**
     * comments is an int count that stays 0 when the key is absent.
     */
    @JSONField(name = "comments")
    private int comments;
    /**
     * sortTime is a long with no unit given here; ordering a list by it is left to callers.
     */
    @JSONField(name = "sortTime")
    private long sortTime;
    /**
     * modelId is an int code and modelUrl a string; this class does not relate them to each other.
     */
    @JSONField(name = "modelId")
    private int modelId;
    @JSONField(name = "modelUrl")
    private String modelUrl;
    @JSONField(name = "thumb")
    private String thumb;
    @JSONField(name = "bigImage")
    private String bigImage;
    /**
     * The key is the lowercase "spaceid", matching the spelling of the field rather than the camel
     * case of its neighbours such as modelId.
     */
    @JSONField(name = "spaceid")
    private String spaceid;
    @JSONField(name = "banners")
    private List<NewsBannerBean> banners;
    /**
     * spacePics and images share NewsImageBean as their element type but come from different keys.
     * Each getter returns the stored list itself, which is null if its key was absent.
     */
    @JSONField(name = "spacePics")
    private List<NewsImageBean> spacePics;
    @JSONField(name = "images")
    private List<NewsImageBean> images;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public List<NewsBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<NewsBannerBean> banners) {
        this.banners = banners;
    }

    public List<NewsImageBean> getSpacePics() {
        return spacePics;
    }

    public void setSpacePics(List<NewsImageBean> spacePics) {
        this.spacePics = spacePics;
    }

    public List<NewsImageBean> getImages() {
        return images;
    }

    public void setImages(List<NewsImageBean> images) {
        this.images = images;
    }

}
