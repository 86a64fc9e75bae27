/*
 * Runnable that hands one file URL and a completion handler to Client.directUpload on whatever
 * thread runs it. With the two-argument constructor the handler stays null and is passed to the
 * client as null.
 */
package com.elnenix.yangfan.upload.storage;

import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;

public class DirectUploader implements Runnable {

    private Client client;
    private String fileurl;
    protected CompletionHandler completionHandler;

    public DirectUploader(Client client, String fileurl) {

        this.client = client;
        this.fileurl = fileurl;
    }

    public DirectUploader(Client client, String fileurl, CompletionHandler completionHandler) {
        this(client, fileurl);
        this.completionHandler = completionHandler;
    }

    private void directFile() {
        client.directUpload(fileurl, completionHandler);
    }

    @Override
    public void run() {
        directFile();
    }
}
