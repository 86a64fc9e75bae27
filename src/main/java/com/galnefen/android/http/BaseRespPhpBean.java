package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.log.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 响应消息实体基类
 */
public class BaseRespPhpBean {
    /**
     * code stays -1 when the reply omits it. Unlike BaseRespBean, data is parsed straight into
     * ShortVideoBean objects.
     */
    @JSONField(name = "code")
    protected int code = -1;// 后台请求结果状态
    @JSONField(name = "data")
    private ArrayList<ShortVideoBean> data;// 后台返回视频信息
    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(int code) {
        this.code = code;
    }


    public ArrayList<ShortVideoBean> getData() {
        return data;
    }

    public void setData(ArrayList<ShortVideoBean> data) {
        this.data = data;
    }

    /**
     * Parse data list list.
     *
     * @param <E>   the type parameter
     * @param clazz the clazz
     * @param json  the json
     * @return the list
     */
    public static <E> List<E> parseDataList(Class<E> clazz, String json) {
        // Returns the empty list only when parseArray throws; otherwise its result, which may be
        // null.
        List<E> dataList = new ArrayList<E>();
        try {
            dataList = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        return dataList;
    }
}
