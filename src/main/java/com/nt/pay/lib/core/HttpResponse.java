/*
 * Reads a whole answer into a string at construction. For a status of 400 or above it reads the
 * error stream instead of the normal stream, decodes the bytes as UTF-8, disconnects, and logs the
 * status and body under the mapper's action.
 */
package com.nt.pay.lib.core;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The status and body of an answered request; an error status keeps the error body.
 */
public class HttpResponse {

    private final String body;

    public HttpResponse(HttpURLConnection conn, HttpMapper mapper) throws IOException {
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // When there is no stream to read, the body is left as an empty string.
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4096-byte chunks until read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        body = bytes.toString("UTF-8");
        conn.disconnect();
        Log.w(HttpResponse.class.getSimpleName(), "[" + mapper.action + "] " + code + " " + body);
    }

    public String getBody() {
        return body;
    }
}
