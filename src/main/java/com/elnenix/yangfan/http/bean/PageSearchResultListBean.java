/*
 * Decodes one page of search hits: totalCount, the analyzeWord string and SearchContentBean rows,
 * each set from its own JSON key.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页搜索结果
 */
public class PageSearchResultListBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    /**
     * analyzeWord is kept as one raw string; nothing here splits it into separate terms, so
     * callers must do any splitting themselves.
     */
    @JSONField(name = "analyzeWord")
    private String analyzeWord;// 分词结果
    @JSONField(name = "rows")
    private List<SearchContentBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getAnalyzeWord() {
        return analyzeWord;
    }

    public void setAnalyzeWord(String analyzeWord) {
        this.analyzeWord = analyzeWord;
    }

    public List<SearchContentBean> getRows() {
        return rows;
    }

    public void setRows(List<SearchContentBean> rows) {
        this.rows = rows;
    }

}
