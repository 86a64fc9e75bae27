// Stand-in for NoHttp (com.yanzhenjie.nohttp): a file part of a multipart request body.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public abstract class BasicBinary {
    private final String mFileName;
    private final String mMimeType;

    protected BasicBinary(String fileName, String mimeType) {
        mFileName = fileName;
        String type = mimeType;
        if (type == null && fileName != null) type = URLConnection.guessContentTypeFromName(fileName);
        mMimeType = type == null ? "application/octet-stream" : type;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    /** Bytes this part will write, or -1 when not known in advance. */
    public abstract long getLength();

    protected abstract InputStream openStream() throws IOException;

    /** Copies the content to the request body. */
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = openStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        } finally {
            in.close();
        }
    }
}
