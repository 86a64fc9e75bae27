// Stand-in for NoHttp (com.yanzhenjie.nohttp): an answered connection: its headers and body stream.
package com.yanzhenjie.nohttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class Connection {
    private final HttpURLConnection mConnection;
    private final Headers mHeaders;
    private final InputStream mStream;

    Connection(HttpURLConnection connection, Headers headers, InputStream stream) {
        mConnection = connection;
        mHeaders = headers;
        mStream = stream;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    /** The (already decompressed) body, or null when the answer has none. */
    public InputStream getInputStream() {
        return mStream;
    }

    public byte[] readAll() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (mStream != null) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = mStream.read(buffer)) != -1) out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public void close() {
        try {
            if (mStream != null) mStream.close();
        } catch (IOException ignored) {
        }
        mConnection.disconnect();
    }
}
