/*
 * Receives an upload's record key and final event code.
 */
package com.elnenix.yangfan.upload.storage;

public interface UpCompletionHandler {
    void complete(String key, int statusCode);
}
