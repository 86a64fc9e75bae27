/*
 * Describes one column or section. The annotated fields come from the server's JSON, while the
 * others (channel set id, a Bundle, topic id, comment switch, comment header view, listener, share
 * data, fragment id and read flag) carry no @JSONField and are set through their setters. Every
 * accessor is a plain get or set, so the only behaviour lies in the field defaults.
 */
package com.elnenix.yangfan.http.bean;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.topic.ui.CommentFragment;

import java.io.Serializable;

/**
 * 栏目
 * （可获取列表信息  也可打开页面信息）
 */
public class ColumnBean implements Serializable {
    /**
     * 栏目ID
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 栏目名称
     */
    @JSONField(name = "name")
    private String name;
    /**
     * 栏目图标地址
     */
    @JSONField(name = "icon")
    private String icon;
    /**
     * 栏目按下图标地址
     */
    @JSONField(name = "iconPress")
    private String iconPress;
    /**
     * 栏目是否显示1：显示，0：不显示
     */
    @JSONField(name = "display")
    private int display;
    @JSONField(name = "style")
    private int style;
    /**
     * Position value as sent. This class does not sort columns itself.
     */
    @JSONField(name = "orderNo")
    private int orderNo;
    /**
     * 栏目类型
     */
    @JSONField(name = "columnType")
    private int columnType;
    @JSONField(name = "sectionSubType")
    private int sectionSubType;
    @JSONField(name = "contentUrl")
    private String contentUrl;
    /**
     * channelSetId and topicId start as empty strings rather than null, so their getters return an
     * empty string until set and callers can use string methods on them directly.
     */
    private String channelSetId = "";
    /**
     * bundleData, msgCountListener and shareDataBean start null and stay null unless set, so
     * readers must check them before use.
     */
    private Bundle bundleData = null;
    private String topicId = "";
    /**
     * Comments are on by default, and a column has to call setEnableComment(false) to turn them
     * off.
     */
    private boolean enableComment = true;
    private int dataType;
    private CommentFragment.OnMsgCountListener msgCountListener = null;

    @JSONField(name = "parentId")
    private String parentId;

    /**
     * 选填
     * 评论加载内容头部
     */
    private View commentHeadView;

    /**
     * 分享的数据
     */
    private ShareDataBean shareDataBean = null;

    /**
     * Fragment Id
     */
    private String fragmentId;
    /**
     * 做是否更新（已读）标记
     */
    private int isnew = 0;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * isnew starts at 0 and is stored exactly as given, with no check that it is 0 or 1.
     */
    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getIsnew() {
        return isnew;
    }

    /**
     * Public no-arg constructor that fastjson uses to create instances before calling the setters.
     * It has to stay if another constructor is ever added.
     */
    public ColumnBean() {

    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(String fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getChannelSetId() {
        return channelSetId;
    }

    public void setChannelSetId(String channelSetId) {
        this.channelSetId = channelSetId;
    }

    public Bundle getBundleData() {
        return bundleData;
    }

    public void setBundleData(Bundle bundleData) {
        this.bundleData = bundleData;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public View getCommentHeadView() {
        return commentHeadView;
    }

    public void setCommentHeadView(View commentHeadView) {
        this.commentHeadView = commentHeadView;
    }

    public CommentFragment.OnMsgCountListener getMsgCountListener() {
        return msgCountListener;
    }

    public void setMsgCountListener(CommentFragment.OnMsgCountListener msgCountListener) {
        this.msgCountListener = msgCountListener;
    }

    public ShareDataBean getShareDataBean() {
        return shareDataBean;
    }

    public void setShareDataBean(ShareDataBean shareDataBean) {
        this.shareDataBean = shareDataBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPress() {
        return iconPress;
    }

    public void setIconPress(String iconPress) {
        this.iconPress = iconPress;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public int getSectionSubType() {
        return sectionSubType;
    }

    public void setSectionSubType(int sectionSubType) {
        this.sectionSubType = sectionSubType;
    }
}
