/*
 * Extends the file record to cover several images. It holds an ordered list of local paths and a
 * map from each local path to the remote address returned for it. It also keeps the index of the
 * path currently uploading and a caller-defined business ID. All of these are serialized by
 * fastjson under fixed keys. The helper methods compute a file count, a total byte size, the first
 * image and the uploaded URLs from pathlist and remotemap. They look up remotemap with the same
 * path strings stored in pathlist.
 */
package com.elnenix.yangfan.upload.storage.persistent;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MultiImageRecordBean extends FileRecordBean {

    /**
     * 多张图片列表
     */
    @JSONField(name = "pathlist")
    private ArrayList<String> pathlist;

    /**
     * 已上传文件的远端对象地址
     */
    @JSONField(name = "remotemap")
    private Map<String, String> remotemap;

    /**
     * 当前正在上传的路径索引
     */
    @JSONField(name = "index")
    private int index = 0;

    /**
     * 业务ID，自定义
     */
    @JSONField(name = "id")
    private String id;

    /**
     * Returns 0 when no list has been set.
     */
    public int getUploadFileNum() {
        if (pathlist != null) {
            return pathlist.size();
        }

        return 0;
    }

    /**
     * The first path in the list serves as the local still image; returns null when the list is
     * null or empty.
     */
    public String getLocalStill() {
        if (pathlist != null && pathlist.size() > 0) {
            return pathlist.get(0);
        }

        return null;
    }

    /**
     * Adds up File.length of every path; a path with no file contributes 0. Example: files of 100
     * and 250 bytes give 350.
     */
    public long getUploadFileLength() {
        long totalLenth = 0;
        File file;
        if (pathlist != null && pathlist.size() > 0) {
            for (String uploadfilepath : pathlist) {
                file = new File(uploadfilepath);
                totalLenth += file.length();
            }
        }
        return totalLenth;
    }

    public ArrayList<String> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<String> pathlist) {
        this.pathlist = pathlist;
    }

    public Map<String, String> getRemotemap() {
        return remotemap;
    }

    public void setRemotemap(Map<String, String> remotemap) {
        this.remotemap = remotemap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Follows pathlist order and skips any path with a null or empty remote address, so the list
     * may hold fewer URLs than there are paths. It is empty when either collection is null.
     */
    public ArrayList<String> getPicUrlsArray() {

        ArrayList<String> value =  new ArrayList<>();

        if (pathlist != null && remotemap != null) {
            for (String uploadfilepath : pathlist) {
                if (!TextUtils.isEmpty(remotemap.get(uploadfilepath))) {
                    value.add(remotemap.get(uploadfilepath));
                }
            }
        }

        return value;
    }

    /**
     * All-or-nothing. If paths a and b map to u1 and u2, the result is "u1,u2"; if b has no remote
     * address yet, the result is null. It is also null when pathlist or remotemap is null, or when
     * pathlist is empty.
     */
    public String getPicUrls() {
        StringBuffer values = null;

        if (pathlist != null && remotemap != null) {
            for (String uploadfilepath : pathlist) {
                if (!TextUtils.isEmpty(remotemap.get(uploadfilepath))) {
                    if (values == null) {
                        values = new StringBuffer();
                        values.append(remotemap.get(uploadfilepath));
                    } else {
                        values.append(",");
                        values.append(remotemap.get(uploadfilepath));
                    }
                } else {
                    //有文件没上传，整体放弃
                    return null;
                }
            }
        }

        if (values == null) {
            return null;
        }

        return values.toString();
    }
}
