/*
 * Callback reporting the amount written so far against the total.
 */
package com.elnenix.yangfan.upload.http;

public interface ProgressHandler {

    void onProgress(int written, int total);

}
