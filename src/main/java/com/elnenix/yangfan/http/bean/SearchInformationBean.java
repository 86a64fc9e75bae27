/*
 * Extends SearchBaseBean with news-style fields bound by fastjson to the keys named in each
 * @JSONField. Most keys are lower-case on the wire (sorttime, modelurl, modelid, bigimage,
 * spacepic, spaceid) while the Java fields are camel-case, so a field can be renamed but the
 * annotation name must stay as the server sends it. publishTime is the one key already in camel
 * case.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SearchInformationBean extends SearchBaseBean {

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "source")
    private String source;

    /**
     * A long that reads 0 when sorttime is absent.
     */
    @JSONField(name = "sorttime")
    private long sortTime;

    @JSONField(name = "modelurl")
    private String modelUrl;

    //! 图片URL
    @JSONField(name = "thumb")
    private String thumb;

    @JSONField(name = "modelid")
    private int modelId;

    //! 大图
    @JSONField(name = "bigimage")
    private String bigImage;

    //! 组图图片信息
    @JSONField(name = "images")
    private List<NewsImageBean> images;

    //! 组图对应空间信息
    @JSONField(name = "spacepic")
    private List<NewsImageBean> spacePics;

    //! Banner图片信息
    @JSONField(name = "banner")
    private List<NewsBannerBean> banners;

    /**
     * Kept as a string here, while modelId is an int.
     */
    @JSONField(name = "spaceid")
    private String spaceid;

    @JSONField(name = "publishTime")
    private long publishTime;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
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

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    /**
     * Returns the list fastjson built for images, or null when the key was absent, so check before
     * iterating. The same list object is returned, so a caller's changes show in this bean. Both
     * image lists share the NewsImageBean element type.
     */
    public List<NewsImageBean> getImages() {
        return images;
    }

    public void setImages(List<NewsImageBean> images) {
        this.images = images;
    }

    public List<NewsImageBean> getSpacePics() {
        return spacePics;
    }

    public void setSpacePics(List<NewsImageBean> spacePics) {
        this.spacePics = spacePics;
    }

    public List<NewsBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<NewsBannerBean> banners) {
        this.banners = banners;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
