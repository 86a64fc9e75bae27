/*
 * Holds one page of recommendation results that fastjson fills through the JSONField names. After
 * parsing, reCheckData derives the rest: it drops null rows, recounts topDataCount from the rows'
 * top flags, and rebuilds columnContentList from the rows, stamped with this batch's timeNo and
 * computerMark. Until it runs, both derived fields keep whatever the JSON supplied.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.constant.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个性化推荐结果：一页推荐内容，其中置顶内容排在前面
 */
public class ALiRecommendBean implements Serializable {
    @JSONField(name = "rows")
    private List<SearchContentBean> rows;
    @JSONField(name = "topDataCount")
    private int topDataCount;// 置顶内容条数
    @JSONField(name = "timeNo")
    private String timeNo;// 推荐批次时间
    @JSONField(name = "computerMark")
    private long computerMark;// 推荐批次号
    @JSONField(name = "columnContentList")
    private List<ColumnContentBean> columnContentList;
    @JSONField(name = "totalCount")
    private int totalCount;

    public List<SearchContentBean> getRows() {
        return rows;
    }

    public void setRows(List<SearchContentBean> rows) {
        this.rows = rows;
    }

    public int getTopDataCount() {
        return topDataCount;
    }

    public void setTopDataCount(int topDataCount) {
        this.topDataCount = topDataCount;
    }

    public String getTimeNo() {
        return timeNo;
    }

    public void setTimeNo(String timeNo) {
        this.timeNo = timeNo;
    }

    public long getComputerMark() {
        return computerMark;
    }

    public void setComputerMark(long computerMark) {
        this.computerMark = computerMark;
    }

    public List<ColumnContentBean> getColumnContentList() {
        return columnContentList;
    }

    public void setColumnContentList(List<ColumnContentBean> columnContentList) {
        this.columnContentList = columnContentList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 去掉空的行，并按行里的置顶标记重新统计置顶条数；再把各行转成栏目列表的内容
     * （类型按搜索类型换成数据类型，带上本批次的 timeNo 与 computerMark，同 ALiContentCacheDao 读出的缓存）
     */
    public void reCheckData() {
        // With no rows, only the count is reset to 0, and columnContentList keeps its previous
        // value.
        if (rows == null) {
            topDataCount = 0;
            return;
        }
        // Removing from the back keeps the indexes of rows not yet visited valid; for [a, null,
        // null], i=2 and then i=1 each remove an element without skipping one.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i) == null) {
                rows.remove(i);
            }
        }
        int count = 0;
        // A fresh list on each call means a second call rebuilds the same entries instead of
        // appending duplicates.
        columnContentList = new ArrayList<>();
        for (SearchContentBean bean : rows) {
            if (bean.isTopData()) {
                count++;
            }
            ColumnContentBean column = new ColumnContentBean();
            column.setContent(bean.getContent());
            column.setId(bean.getContentId());
            column.setType(Constants.convertDataTypeFromSearch(bean.getType()));
            column.setTimeNo(timeNo);
            column.setComputerMark(computerMark);
            column.setFromResCenter(bean.isFromResCenter());
            column.setTopFlag(bean.getTopFlag());
            columnContentList.add(column);
        }
        // This replaces any parsed topDataCount; for three rows with two flagged as top data, it
        // becomes 2.
        topDataCount = count;
    }
}
