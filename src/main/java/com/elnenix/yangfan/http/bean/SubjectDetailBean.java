/*
 * Holds a topic detail reply in which specialDetail, labels and rows arrive as raw JSON strings.
 * The parsing accessors decode them with fastjson into nested SubjectDataBean types on every call,
 * without caching. Each returns null both for an empty string and for a parse failure, and logs
 * the failure through KLog. The same rows string can be read in two shapes, RowBean or
 * RowContentBean, and the caller picks which one.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.util.List;

/**
 * 专题详情 bean
 */
public class SubjectDetailBean {
    @JSONField(name = "specialDetail")
    private String specialDetail;
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "labels")
    private String labels;
    /**
     * Kept as an unparsed string so that getRowList and getColumnRowList can each decode it into
     * their own element type.
     */
    @JSONField(name = "rows")
    private String rows;

    public String getSpecialDetail() {
        return specialDetail;
    }

    public void setSpecialDetail(String specialDetail) {
        this.specialDetail = specialDetail;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    /**
     * Parses afresh on every call, so each call yields a new object. Callers must handle null,
     * which means the string was empty or did not parse.
     */
    public SubjectDataBean.DetailBean getDetailBean() {
        if (!TextUtils.isEmpty(getSpecialDetail())) {
            try {
                SubjectDataBean.DetailBean exposureSubjectBean = JSON.parseObject(getSpecialDetail(), SubjectDataBean.DetailBean.class);
                return exposureSubjectBean;
            } catch (Exception e) {
                KLog.e("解析专题信息错误:" + e.getMessage());
            }
        }
        return null;
    }


    /**
     * An empty labels string returns null without any parsing; malformed JSON also ends in null
     * after the error is logged.
     */
    public List<SubjectDataBean.LabelBean> getLabelList() {
        if (!TextUtils.isEmpty(getLabels())) {
            try {
                List<SubjectDataBean.LabelBean> labelBeanList = JSON.parseArray(getLabels(), SubjectDataBean.LabelBean.class);
                return labelBeanList;
            } catch (Exception e) {
                KLog.e("解析专题标签错误:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Decodes rows as RowBean elements; like the other accessors, it returns null on empty input
     * or a parse error.
     */
    public List<SubjectDataBean.RowBean> getRowList() {
        if (!TextUtils.isEmpty(getRows())) {
            try {
                List<SubjectDataBean.RowBean> rowBeanList = JSON.parseArray(getRows(), SubjectDataBean.RowBean.class);
                return rowBeanList;
            } catch (Exception e) {
                KLog.e("解析专题栏目错误:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads the same rows string as getRowList, but as RowContentBean elements.
     */
    public List<SubjectDataBean.RowContentBean> getColumnRowList() {
        if (!TextUtils.isEmpty(getRows())) {
            try {
                List<SubjectDataBean.RowContentBean> rowBeanList = JSON.parseArray(getRows(), SubjectDataBean.RowContentBean.class);
                return rowBeanList;
            } catch (Exception e) {
                KLog.e("解析专题栏目错误:" + e.getMessage());
            }
        }
        return null;
    }

}
