// Stand-in for NoHttp (com.yanzhenjie.nohttp): a stream sent as a multipart file part.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBinary extends BasicBinary {
    private final InputStream mStream;

    public InputStreamBinary(InputStream stream, String fileName) {
        super(fileName, null);
        mStream = stream;
    }

    @Override
    public long getLength() {
        try {
            return mStream.available();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    protected InputStream openStream() {
        return mStream;
    }
}
