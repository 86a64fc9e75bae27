/*
 * Response to topic-service POST requests: it keeps result as raw JSON text and parses it on
 * demand. The caller picks either parseData for one object or parseDataList for a list, and the
 * choice depends on the endpoint.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 话题服务POST请求(send、sendsubmsg、operate、count、authorize、激活群)的响应；result保留为原始JSON文本
 */
public class BasePostRespBean extends BaseRespBean {

    /**
     * Raw text until parsed; getResult returns it unparsed.
     */
    @JSONField(name = "result")
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 把result解析为对象；为空或格式错误时返回clazz的默认实例
     */
    public <E> E parseData(Class<E> clazz) {
        return parseJson(result, clazz);
    }

    /**
     * 把result解析为列表；为空或格式错误时返回空列表
     */
    public <E> List<E> parseDataList(Class<E> clazz) {
        // Use this when the endpoint's result is a JSON array; parseData is for a single object.
        return parseJsonList(result, clazz);
    }
}
