package com.nornezo.circle.ui.main.wxcircle.entity;

/**
 * A circle in the left column of the all-topics screen: its title, its id, and whether it is the
 * selected one (marked on its left).
 */
public class TopicTitleBean {

    private String context;
    private String topic_id;
    private boolean showLeft;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
