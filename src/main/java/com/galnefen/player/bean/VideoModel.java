/*
 * Holds one playback's data: the media URL, the controller to attach, and a cache flag, all set
 * once by the constructor.
 */
package com.galnefen.player.bean;

import com.galnefen.player.controller.PlayerController;

/**
 * 播放时数据
 */

public class VideoModel {
    public String url;
    public PlayerController controller;
    public boolean isCache;

    public VideoModel(String url, PlayerController controller, boolean isCache) {
        this.url = url;
        this.controller = controller;
        this.isCache = isCache;
    }
}
