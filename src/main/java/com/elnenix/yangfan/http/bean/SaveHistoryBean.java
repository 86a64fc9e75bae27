/*
 * Gathers the values of one play-history record; the only constructor sets all of them except
 * terminalType and normalizes the content type on the way in.
 */
package com.elnenix.yangfan.http.bean;

public class SaveHistoryBean {
    // 内容ID
    private String contentId;
    // 内容类型
    private int contentType;
    // 播放时间
    private int playDuration;
    // 频道ID
    private String channelId;

    /**
     * The constructor does not set this field, so it stays null unless setTerminalType is called.
     */
    private String terminalType;
    // 视频总长度
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * This is the only constructor, so the class has no no-arg constructor. A contentType of 2 is
     * stored as 4 and any other value is kept: passing 2 gives getContentType() == 4, while
     * passing 3 gives 3. setContentType stores its argument as it is, so only values that go
     * through here are remapped.
     */
    public SaveHistoryBean(String contentId, int contentType, int playDuration, String channelId, int duration) {
        this.contentId = contentId;
        if (2 == contentType) {
            this.contentType = 4;
        } else {
            this.contentType = contentType;
        }
        this.playDuration = playDuration;
        this.channelId = channelId;
        this.duration = duration;
    }
}
