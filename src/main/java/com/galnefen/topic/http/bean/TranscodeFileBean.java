/*
 * Declares no fields of its own; it only groups SubFile, the bean for one result file.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 转码查询(/webapi/vod/gettranscodefiles)的结果文件
 */
public class TranscodeFileBean implements Serializable {

    /**
     * 一个结果文件：type为"transcodefile"(转码后的文件)或"thumb"(截图)
     */
    public static class SubFile implements Serializable {
        /**
         * A plain string kept as received; callers choose how to use fileurl by comparing it.
         */
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "fileurl")
        public String fileurl;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }
    }
}
