// Stand-in for NoHttp (com.yanzhenjie.nohttp): a file sent as a multipart file part.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinary extends BasicBinary {
    private final File mFile;

    public FileBinary(File file) {
        this(file, file.getName());
    }

    public FileBinary(File file, String fileName) {
        super(fileName, null);
        mFile = file;
    }

    @Override
    public long getLength() {
        return mFile.length();
    }

    @Override
    protected InputStream openStream() throws IOException {
        return new FileInputStream(mFile);
    }
}
