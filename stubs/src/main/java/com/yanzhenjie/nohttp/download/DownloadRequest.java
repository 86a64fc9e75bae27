// Stand-in for NoHttp (com.yanzhenjie.nohttp.download): a file download into a folder, optionally
// resuming a partial file (kept as "<name>.nohttp" until complete) or replacing an old one.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class DownloadRequest extends BasicRequest {
    public static final int STATUS_RESTART = 0;
    public static final int STATUS_RESUME = 1;
    public static final int STATUS_FINISH = 2;

    private final String mFileDir;
    private final String mFileName;
    private final boolean mRange;
    private final boolean mDeleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        super(url, method);
        mFileDir = fileFolder;
        mFileName = fileName != null && fileName.length() > 0 ? fileName : nameFromUrl(url);
        mRange = isRange;
        mDeleteOld = isDeleteOld;
    }

    private static String nameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : Integer.toHexString(url.hashCode());
    }

    public File getFile() {
        return new File(mFileDir, mFileName);
    }

    File getTempFile() {
        return new File(mFileDir, mFileName + ".nohttp");
    }

    public boolean isRange() {
        return mRange;
    }

    public boolean isDeleteOld() {
        return mDeleteOld;
    }

    /** 2 when the file is already complete (and may be kept), 1 when a partial file can be resumed, else 0. */
    public int checkBeforeStatus() {
        if (mRange) {
            if (getFile().exists() && !mDeleteOld) return STATUS_FINISH;
            if (getTempFile().exists()) return STATUS_RESUME;
        }
        return STATUS_RESTART;
    }

    @Override
    protected Map<String, String> extraHeaders() {
        File temp = getTempFile();
        if (mRange && temp.exists() && temp.length() > 0) {
            return Collections.singletonMap("Range", "bytes=" + temp.length() + "-");
        }
        return Collections.emptyMap();
    }
}
