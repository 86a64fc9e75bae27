package com.galnefen.android.http;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.log.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 响应消息实体基类
 */
public class BaseRespBean {
    /**
     * state, extendState and code default to -1, so a reply missing them fails both isSuccess and
     * isPhpSuccess.
     */
    @JSONField(name = "currTime")
    private String currTime;// 服务器当前时间
    @JSONField(name = "state")
    private int state = -1;// 后台请求结果状态
    @JSONField(name = "extendState")
    private int extendState = -1;//不同业务下的辅助状态，结合各业务接口自行解析消息体
    @JSONField(name = "extendMsg")
    protected String extendMsg = "";//辅助状态的消息说明
    @JSONField(name = "message")
    protected String message;// 后台请求结果提示语
    @JSONField(name = "code")
    protected int code = -1;// php后台请求结果状态
    /**
     * Kept as a raw string and parsed on demand by parseData or parseDataList.
     */
    @JSONField(name = "data")
    private String data;// 业务数据，有的没有，建议此返回值直接返回String
    @JSONField(name = "list")
    private ArrayList<ShortVideoBean> list;// 视频列表，视频广场的接口用到


    /**
     * Gets curr time.
     *
     * @return the curr time
     */
    public String getCurrTime() {
        return currTime;
    }

    /**
     * Sets curr time.
     *
     * @param currTime the curr time
     */
    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    /**
     * Gets state.
     *
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * Sets state.
     *
     * @param state the state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Gets message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets message.
     *
     * @param message the message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(String data) {
        this.data = data;
    }


    /**
     * 获取不同业务下的辅助状态，如果结合各业务接口自行解析消息体
     */
    public int getExtendState() {
        return extendState;
    }

    /**
     * 设置不同业务下的辅助状态，如果结合各业务接口自行解析消息体
     */
    public void setExtendState(int extendState) {
        this.extendState = extendState;
    }

    /**
     * 获取辅助状态的消息说明
     */
    public String getExtendMsg() {
        return extendMsg;
    }

    public void setExtendMsg(String extendMsg) {
        this.extendMsg = extendMsg;
    }

    /**
     * 是否发送业务接口执行成功
     * @return true为成功
     */
    public boolean isSuccess() {
        // This check has a side effect on every call. State 4008 sends a broadcast with
        // HttpBaseConfig's action and the message under its key. It is sent only when message,
        // context, action and key are all set.
        if(getState() == 4008) {
            KLog.d("发送接口数据不兼容广播：tipStr " + message);
            if(!TextUtils.isEmpty(message) && HttpBaseConfig.getContext() != null && !TextUtils.isEmpty(HttpBaseConfig.getApiIncompatibleAction())
                    && !TextUtils.isEmpty(HttpBaseConfig.getKeyContent())) {
                Intent intent = new Intent(HttpBaseConfig.getApiIncompatibleAction());
                intent.putExtra(HttpBaseConfig.getKeyContent(), message);
                HttpBaseConfig.getContext().sendBroadcast(intent);
            }
        }
        // Only state 1000 counts as success, so 4008 always returns false.
        return getState() == 1000;
    }

    /**
     * php后台，接口是否执行成功
     * @return true为成功
     */
    public boolean isPhpSuccess() {
        // Only code 0 counts as success. A missing code stays -1 and fails.
        return getCode() == 0;
    }

    /**
     * Parse data e.
     *
     * @param clazz the clazz
     * @return the e
     */
// 解析json数据，有data这个字段
    public <E> E parseData(Class<E> clazz) {
        // Falls back to a fresh default instance when parsing throws or yields null. So null comes
        // back only when clazz cannot be built through newInstance().
        E bean = null;
        try {
            bean = JSON.parseObject(getData(), clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        if (null == bean) {
            try {
                bean = clazz.newInstance();
            } catch (Exception e1) {
            }
        }
        return bean;
    }

    /**
     * Parse data list list.
     *
     * @param clazz the clazz
     * @return the list
     */
    public <E> List<E> parseDataList(Class<E> clazz) {
        // The empty list survives only when parsing throws. Otherwise parseArray's result replaces
        // it, even when that result is null.
        List<E> dataList = new ArrayList<E>();
        try {
            dataList = JSON.parseArray(getData(), clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        return dataList;
    }

    /**
     * Parse data e.
     * <p>
     * 专用于没有data字段的情况，直接解析json字符串
     *
     * @param <E>   the type parameter
     * @param clazz the clazz
     * @param json  the json
     * @return the e
     */
    public static <E> E parseData(Class<E> clazz, String json) {
        // Same fallback as the instance parseData, but it parses the given json instead of data.
        E bean = null;
        try {
            bean = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        if (null == bean) {
            try {
                bean = clazz.newInstance();
            } catch (Exception e1) {
            }
        }
        return bean;
    }

    /**
     * Parse data list list.
     * <p>
     * 专用于没有data字段的情况，直接解析json字符串
     *
     * @param <E>   the type parameter
     * @param clazz the clazz
     * @param json  the json
     * @return the list
     */
    public static <E> List<E> parseDataList(Class<E> clazz, String json) {
        // Same rule as the instance version: the empty list is kept only when parseArray throws.
        List<E> dataList = new ArrayList<E>();
        try {
            dataList = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }
        return dataList;
    }

    /**
     * Gets list.
     *
     * @return the list
     */
    public ArrayList<ShortVideoBean> getList() {
        return list;
    }

    /**
     * Sets list.
     *
     * @param list the list
     */
    public void setList(ArrayList<ShortVideoBean> list) {
        this.list = list;
    }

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
}
