/*
 * Base of the topic service's response beans. fastjson fills state from the "state" object, and
 * isSuccess is true only when state exists and its rc is 0. parseJson and parseJsonList turn text
 * into beans. On a parse error they log it, and on a null result they fall back to a new instance
 * or an empty list.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题服务(PAAS)响应基类：{"state":{"rc":0,"msg":"..."},"result":...}，rc为0表示成功。
 * result的内容随接口而不同，由子类声明。
 */
public class BaseRespBean implements Serializable {

    @JSONField(name = "state")
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * 接口是否执行成功：有state且rc为0
     */
    public boolean isSuccess() {
        return state != null && state.getRc() == 0;
    }

    /**
     * 把JSON文本解析为对象；为空或格式错误时返回clazz的默认实例
     */
    protected static <E> E parseJson(String json, Class<E> clazz) {
        E bean = null;
        try {
            bean = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        if (bean == null) {
            try {
                // newInstance needs an accessible no-argument constructor. If it throws, the error
                // is logged and null is returned.
                bean = clazz.newInstance();
            } catch (Exception e1) {
                KLog.e(e1);
            }
        }
        return bean;
    }

    /**
     * 把JSON文本解析为列表；为空或格式错误时返回空列表
     */
    protected static <E> List<E> parseJsonList(String json, Class<E> clazz) {
        List<E> list = null;
        try {
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        // A parse error and a null result from parseArray both end as a new empty list the caller
        // may add to.
        return list == null ? new ArrayList<E>() : list;
    }

    /**
     * 请求结果状态
     */
    public static class StateBean implements Serializable {
        @JSONField(name = "rc")
        private int rc = -1;//结果码，0为成功
        @JSONField(name = "msg")
        private String msg;//结果说明

        public int getRc() {
            return rc;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
