/*
 * Carries one related item from a JSON response, with each field bound to the key of the same name
 * by @JSONField; the getters and setters pass values through unchanged. Implementing Serializable
 * lets an instance be written with Java object serialization, and every field is a String or a
 * List of String.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RelativeBean implements Serializable {
    @JSONField(name = "contentId")
    private String contentId;

    @JSONField(name = "detailUrl")
    private String detailUrl;

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "image")
    private String image;

    /**
     * Null, not empty, when the key is absent; the setter stores the caller's list itself, so
     * later changes to that list show through getImagesList.
     */
    @JSONField(name = "imagesList")
    private List<String> imagesList;

    @JSONField(name = "name")
    private String name;

    /**
     * Price and sale count are kept as text, so any arithmetic or sorting needs the caller to
     * parse them, and blank or non-numeric values are not rejected here.
     */
    @JSONField(name = "preferPrice")
    private String preferPrice;

    @JSONField(name = "saleCount")
    private String saleCount;

    @JSONField(name = "yangFanId")
    private String yangFanId;

    @JSONField(name = "yangFanName")
    private String yangFanName;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreferPrice() {
        return preferPrice;
    }

    public void setPreferPrice(String preferPrice) {
        this.preferPrice = preferPrice;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getYangFanId() {
        return yangFanId;
    }

    public void setYangFanId(String yangFanId) {
        this.yangFanId = yangFanId;
    }

    public String getYangFanName() {
        return yangFanName;
    }

    public void setYangFanName(String yangFanName) {
        this.yangFanName = yangFanName;
    }

    public List<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }
}
