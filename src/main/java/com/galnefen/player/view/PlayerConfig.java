/*
 * Immutable set of playback switches for the video player, built through the nested Builder. Each
 * Builder method sets one flag and returns the same Builder, so calls can be chained before
 * build(). Every flag left unset stays false.
 */
package com.galnefen.player.view;

/**
 * 播放器配置，通过Builder创建
 */
public class PlayerConfig {

    /**
     * 是否缓存视频
     */
    public final boolean isCache;
    /**
     * 是否循环播放
     */
    public final boolean isLooping;
    /**
     * 是否保存播放进度，下次同一地址从保存的位置继续播放
     */
    public final boolean savingProgress;
    /**
     * 是否交给VideoViewManager管理（返回键、列表中释放）
     */
    public final boolean addToPlayerManager;
    /**
     * 是否根据重力感应自动进入/退出全屏
     */
    public final boolean mAutoRotate;

    /**
     * Private, so a config can only come from Builder.build(). The fields are final, so a built
     * config never changes even if its Builder is used again.
     */
    private PlayerConfig(Builder builder) {
        isCache = builder.isCache;
        isLooping = builder.isLooping;
        savingProgress = builder.savingProgress;
        addToPlayerManager = builder.addToPlayerManager;
        mAutoRotate = builder.autoRotate;
    }

    /**
     * Four setters can only turn a flag on; savingProgress alone takes a value and can switch it
     * back off. Each build() call returns a new, separate snapshot of the current flags.
     */
    public static class Builder {
        private boolean isCache;
        private boolean isLooping;
        private boolean savingProgress;
        private boolean addToPlayerManager;
        private boolean autoRotate;

        public Builder enableCache() {
            isCache = true;
            return this;
        }

        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        public Builder savingProgress(boolean saving) {
            savingProgress = saving;
            return this;
        }

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
