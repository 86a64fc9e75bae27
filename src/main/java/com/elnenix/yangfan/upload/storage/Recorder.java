/*
 * Byte-array key-value store that the uploader uses to persist upload records.
 */
package com.elnenix.yangfan.upload.storage;

public interface Recorder {
    void set(String key, byte[] data);

    byte[] get(String key);

    void del(String key);
}
