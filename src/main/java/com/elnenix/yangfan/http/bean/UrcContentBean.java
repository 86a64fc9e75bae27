/*
 * Links one content id to its category and tag: a parent and child category id, plus a parent and
 * child tag name, each read from the JSON key of the same name.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 内容的分类和标签
 */
public class UrcContentBean implements Serializable {
    /**
     * The key is the all-lowercase "contentid", unlike the camelCase "contentId" in XQInforBean
     * and H5ExterLinkBean, so the annotation name must match this response exactly.
     */
    @JSONField(name = "contentid")
    private String contentid;
    /**
     * Categories are carried as ids while tags are carried as names.
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "parentTagName")
    private String parentTagName;
    @JSONField(name = "tagName")
    private String tagName;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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

    public String getParentTagName() {
        return parentTagName;
    }

    public void setParentTagName(String parentTagName) {
        this.parentTagName = parentTagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
