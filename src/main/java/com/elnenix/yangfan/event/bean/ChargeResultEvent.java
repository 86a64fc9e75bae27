/*
 * Carries the id of a purchased item to listeners; the id is fixed at construction.
 */
package com.elnenix.yangfan.event.bean;

/**
 * 付费内容购买成功事件：id 为购买的专辑id
 */
public class ChargeResultEvent {
    private String id;

    public String getId() {
        return id;
    }

    public ChargeResultEvent(String id) {
        this.id = id;
    }
}
