/*
 * Keeps byte arrays as files in one directory, one file per key, to serve as a Recorder. The
 * constructor makes sure the directory exists. set writes the whole value to directory/key and
 * replaces any earlier file. get reads it back, but deletes and skips files last modified more
 * than two days ago. I/O errors in set, get and del are only logged, so a caller sees a missing
 * value rather than an exception.
 */
package com.elnenix.yangfan.upload.storage.persistent;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.upload.storage.Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileRecorder implements Recorder {

    public String directory;

    /**
     * Creates missing parent directories too, and throws IOException if creation fails or if the
     * path exists but is a regular file.
     */
    public FileRecorder(String directory) throws IOException {
        this.directory = directory;
        File dir = new File(directory);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException("mkdir failed");
            }
        } else if (!dir.isDirectory()) {
            throw new IOException("does not mkdir");
        }
    }

    @Override
    public void set(String key, byte[] value) {
        // The key is used directly as the file name inside the directory.
        File file = new File(directory, key);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(value);
        } catch (IOException e) {
            e.printStackTrace();
            KLog.d(e.getMessage());
        }
        // Closing happens after the try block, so the stream is closed whether the write succeeded
        // or threw.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                KLog.d(e.getMessage());
            }
        }
    }

    @Override
    public byte[] get(String key) {
        int num = 0;
        byte[] result = null;
        File file = new File(directory, key);
        FileInputStream fileInputStream = null;
        try {
            // A file that does not exist reports lastModified 0, so it counts as out of date: the
            // delete does nothing and null is returned.
            if (outOfDate(file)) {
                file.delete();
                return null;
            }
            // The buffer is sized to the whole file, so the record is read in a single read call.
            result = new byte[(int) file.length()];
            fileInputStream = new FileInputStream(file);
            num = fileInputStream.read(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // num stays 0 when opening or reading threw, and also when the file is empty, because
        // reading into a zero-length array returns 0; all of these cases yield null.
        if (num == 0) {
            return null;
        }
        return result;
    }

    // 保留两天
    private boolean outOfDate(File f) {
        long lastModify = f.lastModified();
        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. A file is stale once its modification time is
        // more than that far in the past.
        if (lastModify + 2 * 24 * 60 * 60 * 1000L < System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void del(String key) {
        KLog.d(key);
        // delete returns false for a missing file; the result is only logged.
        boolean result = new File(directory, key).delete();
        KLog.d(result);
    }
}
