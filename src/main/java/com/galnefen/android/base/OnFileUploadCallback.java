/*
 * Receives the event code and URL carried by an upload-complete broadcast.
 */
package com.galnefen.android.base;

public interface OnFileUploadCallback {
    void onUploadComplete(int eventCode, String uploadurl);
}
