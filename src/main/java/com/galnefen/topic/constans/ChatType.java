/*
 * Distinguishes a live-room chat screen from an ordinary chat screen.
 */
package com.galnefen.topic.constans;

public enum ChatType {

    /**
     * 直播间聊天界面
     */
    LIVE, NORMAL
}
