package com.nornezo.circle.entity.utils;

import android.content.Context;

import com.nornezo.circle.entity.ConstantEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The circle module's requests, on okhttputils: GET with query parameters, POST with a form, and a
 * multipart POST carrying files. Answers and errors reach the callback on the main thread.
 */
public class HttpUtils {

    private static final long TIMEOUT = 15000;

    /** One file part of a multipart upload: the form field, the file name sent, the file. */
    public static class FileObject {
        private final String name;
        private final String filename;
        private final File file;

        public FileObject(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }

        public String getName() {
            return name;
        }

        public String getFilename() {
            return filename;
        }

        public File getFile() {
            return file;
        }
    }

    public static void get(String url, Map<String, String> params, StringCallback callback) {
        OkHttpUtils.get().url(resolve(url)).params(params).build()
                .connTimeOut(TIMEOUT).readTimeOut(TIMEOUT).execute(callback);
    }

    public static void post(String url, Map<String, String> params, StringCallback callback) {
        OkHttpUtils.post().url(resolve(url)).params(params).build()
                .connTimeOut(TIMEOUT).readTimeOut(TIMEOUT).execute(callback);
    }

    public static void postFile(Context context, String url, Map<String, String> params,
                                List<FileObject> files, StringCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(resolve(url)).params(params);
        if (files != null) {
            for (FileObject f : files) {
                builder.addFile(f.getName(), f.getFilename(), f.getFile());
            }
        }
        // uploads get longer to finish than plain requests
        builder.build().connTimeOut(TIMEOUT).readTimeOut(TIMEOUT * 4).writeTimeOut(TIMEOUT * 4).execute(callback);
    }

    /**
     * The circle addresses are fixed when ConstantEntity loads; a server setting changed since
     * (a test's server, a new run) is applied here.
     */
    private static String resolve(String url) {
        String host = System.getProperty("yangfan.server", "http://localhost:8080");
        if (url != null && !host.equals(ConstantEntity.HOST) && url.startsWith(ConstantEntity.HOST + "/")) {
            return host + url.substring(ConstantEntity.HOST.length());
        }
        return url;
    }
}
