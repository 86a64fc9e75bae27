/*
 * Holds one live channel record as ten text fields, each with a plain getter and setter and no
 * other logic. Every field starts null and keeps whatever string is set, with no trimming, parsing
 * or checks. It has no JSON annotations, so unlike the annotated beans its property names come
 * only from the accessor names.
 */
package com.elnenix.yangfan.http.bean.anchor;

public class CommonLiveChannelListRespBean {

    private String channelName;
    private String channelId;
    /**
     * Kept as a string, so no date format is enforced and any comparison of these values is
     * textual.
     */
    private String createDate;
    private String gatewayStreamNo;
    /**
     * Separate from gatewayStreamNo; setting one never changes the other.
     */
    private String gatewayStreamNo2;
    private String id;
    private String interactiveCallNo;
    private String liveId;
    private String playUrl;
    /**
     * Stored apart from playUrl; neither URL is derived from the other here.
     */
    private String streamUrl;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInteractiveCallNo() {
        return interactiveCallNo;
    }

    public void setInteractiveCallNo(String interactiveCallNo) {
        this.interactiveCallNo = interactiveCallNo;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
