/*
 * Serializable holder of a category's id and title, each with a getter and setter and no logic.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * A category of the highlights feed.
 */
public class MixCategoryInfo implements Serializable {
    private String id; // 编号
    private String title; // 名称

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
}
