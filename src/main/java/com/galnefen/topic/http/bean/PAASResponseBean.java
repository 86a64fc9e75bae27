/*
 * Response wrapper whose result holds a list of transcoded sub-files. getSubFileList reaches
 * through result to that list in one null-safe call.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PAASResponseBean extends BaseRespBean implements Serializable {

    @JSONField(name = "result")
    public TransResultBean result;

    public TransResultBean getResult() {
        return result;
    }

    public void setResult(TransResultBean result) {
        this.result = result;
    }

    public static class TransResultBean implements Serializable {
        @JSONField(name = "subfiles")
        public List<TranscodeFileBean.SubFile> subfiles;

        public List<TranscodeFileBean.SubFile> getSubfiles() {
            return subfiles;
        }

        public void setSubfiles(List<TranscodeFileBean.SubFile> subfiles) {
            this.subfiles = subfiles;
        }
    }

    public List<TranscodeFileBean.SubFile> getSubFileList() {

        // Stays null both when result is absent and when result has no subfiles, so callers must
        // check for null, not just for an empty list.
        List<TranscodeFileBean.SubFile> fileList = null;
        if (result != null) {
            fileList = result.getSubfiles();
        }
        return fileList;
    }
}
