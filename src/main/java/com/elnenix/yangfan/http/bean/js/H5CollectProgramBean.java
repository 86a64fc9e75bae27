/*
 * Carries an operate code, a program id and a type code, read from the JSON keys operate,
 * programId and type. Both codes are plain ints, 0 when absent, with no checks.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5CollectProgramBean {

    @JSONField(name = "operate")
    private int operate;
    @JSONField(name = "programId")
    private String programId;
    @JSONField(name = "type")
    private int type;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
