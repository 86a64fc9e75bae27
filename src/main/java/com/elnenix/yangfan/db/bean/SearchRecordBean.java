/*
 * Holds one search keyword with its user id, date string and isLocal flag; values are stored as
 * set, and isLocal is not checked against the 1/0 meaning in the class comment, so any int passes
 * through.
 */
package com.elnenix.yangfan.db.bean;

/**
 * 搜索记录：isLocal 1 为本地搜索历史，0 为热门搜索
 */
public class SearchRecordBean {
    private String keyword;
    private String userId;
    private String date;
    private int isLocal;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

}
