/*
 * Describes one live channel with its anchor, stream and playback URLs, two gateway stream
 * numbers, interaction numbers and a delay. Fastjson reads each field through a @JSONField name
 * equal to the Java field name, so a Java field can be renamed without changing its JSON key as
 * long as the annotation stays. Each accessor only reads or writes its own field.
 */
package com.elnenix.yangfan.http.bean.anchor;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM computes one from the class shape, and
 * changing its fields or methods changes that value.
 */
public class LiveChannelBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "anchorName")
    private String anchorName;
    /**
     * An int flag that defaults to 0 when the key is absent; any int is stored without checks.
     */
    @JSONField(name = "defaultAnchorFlag")
    private int defaultAnchorFlag;
    @JSONField(name = "streamUrl")
    private String streamUrl;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "gatewayStreamNo")
    private String gatewayStreamNo;
    @JSONField(name = "gatewayStreamNo2")
    private String gatewayStreamNo2;
    /**
     * Both interaction numbers are strings, so they are never parsed as numbers here and keep
     * their exact text.
     */
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;
    @JSONField(name = "channelInteractiveNumber")
    private String channelInteractiveNumber;
    /**
     * Defaults to 0 when the JSON key is missing; negative values are stored as given.
     */
    @JSONField(name = "delaySeconds")
    private int delaySeconds;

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

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int getDefaultAnchorFlag() {
        return defaultAnchorFlag;
    }

    public void setDefaultAnchorFlag(int defaultAnchorFlag) {
        this.defaultAnchorFlag = defaultAnchorFlag;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getGatewayStreamNo() {
        return gatewayStreamNo;
    }

    public void setGatewayStreamNo(String gatewayStreamNo) {
        this.gatewayStreamNo = gatewayStreamNo;
    }

    public String getGatewayStreamNo2() {
        return gatewayStreamNo2;
    }

    public void setGatewayStreamNo2(String gatewayStreamNo2) {
        this.gatewayStreamNo2 = gatewayStreamNo2;
    }

    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    public String getChannelInteractiveNumber() {
        return channelInteractiveNumber;
    }

    public void setChannelInteractiveNumber(String channelInteractiveNumber) {
        this.channelInteractiveNumber = channelInteractiveNumber;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }
}
