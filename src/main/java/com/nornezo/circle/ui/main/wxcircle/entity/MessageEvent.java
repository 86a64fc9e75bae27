package com.nornezo.circle.ui.main.wxcircle.entity;

/**
 * An EventBus message between circle screens ("refresh": a post was published, reload the feed).
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
