/*
 * Response to topic-service GET requests: it keeps result as raw JSON text and turns it into an
 * object of the requested class only when parseData is called.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 话题服务GET请求(getlist、getsubmsgs、getMsgById)的响应；result保留为原始JSON文本
 */
public class BaseGetRespBean extends BaseRespBean {

    /**
     * Kept as a String so each caller picks the target class. There is no getter, so parseData is
     * the only way to read it.
     */
    @JSONField(name = "result")
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 把result解析为对象；为空或格式错误时返回clazz的默认实例
     */
    public <E> E parseData(Class<E> clazz) {
        return parseJson(result, clazz);
    }
}
