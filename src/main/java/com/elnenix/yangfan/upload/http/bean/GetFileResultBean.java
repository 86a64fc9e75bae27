/*
 * Carries the two URL strings from the result object of the file-config reply, bound by fastjson
 * to the JSON keys fileuploadurl and fileprocessurl.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GetFileResultBean {
    @JSONField(name = "fileuploadurl")
    private String fileuploadurl;

    public String getFileuploadurl() {
        return fileuploadurl;
    }

    public void setFileuploadurl(String fileuploadurl) {
        this.fileuploadurl = fileuploadurl;
    }

    @JSONField(name = "fileprocessurl")
    private String fileprocessurl;

    public String getFileprocessurl() {
        return fileprocessurl;
    }

    public void setFileprocessurl(String fileprocessurl) {
        this.fileprocessurl = fileprocessurl;
    }
}
