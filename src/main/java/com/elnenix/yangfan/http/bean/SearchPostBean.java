/*
 * Holds one post hit from a search response, bound by fastjson through the @JSONField key names.
 * Its accessors only store and return the values.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 搜索结果中的帖子
 */
public class SearchPostBean implements Serializable {
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "title")
    private String title;
    /**
     * Bound to the JSON key "quanzi" and kept as a String, so it is null when absent.
     */
    @JSONField(name = "quanzi")
    private String quanzi;
    @JSONField(name = "userName")
    private String userName;
    /**
     * Primitive long, so an absent publishTime becomes 0 and cannot be told apart from an explicit
     * zero.
     */
    @JSONField(name = "publishTime")
    private long publishTime;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuanzi() {
        return quanzi;
    }

    public void setQuanzi(String quanzi) {
        this.quanzi = quanzi;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

}
