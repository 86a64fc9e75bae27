/*
 * Upload settings built through Builder; every field is final and is copied from the builder once,
 * in the private constructor.
 */
package com.elnenix.yangfan.upload.storage;

/**
 * 上传配置：断点记录器、记录key生成器、分片大小、直传阈值。由 Builder 生成，生成后不再改变。
 */
public final class Configuration {

    /**
     * 断点续传的进度记录器，为null时不记录进度
     */
    public final Recorder recorder;

    /**
     * 生成进度记录key
     */
    public final KeyGenerator keyGen;

    /**
     * 分片上传时每片的字节数
     */
    public final int chunkSize;

    /**
     * 文件不超过此字节数时可整个上传，超过时分片上传
     */
    public final int putThreshold;

    private Configuration(Builder builder) {
        recorder = builder.recorder;
        keyGen = builder.keyGen;
        chunkSize = builder.chunkSize;
        putThreshold = builder.putThreshold;
    }

    public static class Builder {
        /**
         * If recorder(...) is never called, keyGen stays null as well as the recorder.
         */
        private Recorder recorder = null;
        private KeyGenerator keyGen = null;
        /**
         * The defaults are 1 MiB chunks (1,048,576 bytes) and a 2 MiB threshold (2,097,152 bytes).
         * The builder has no setters for these two values, so every Configuration uses these
         * sizes.
         */
        private int chunkSize = 1024 * 1024;
        private int putThreshold = 2 * 1024 * 1024;

        /**
         * 设置进度记录器和记录key生成器
         */
        public Builder recorder(Recorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
