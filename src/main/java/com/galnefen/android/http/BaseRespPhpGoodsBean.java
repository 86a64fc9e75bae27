/*
 * Holds a response whose code reports the result, staying -1 until the JSON sets it, and whose
 * data carries a list of goods entries. fastjson binds both fields by their JSONField names.
 */
package com.galnefen.android.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.entity.ShortVideoGoodsBean;

import java.util.ArrayList;

public class BaseRespPhpGoodsBean {
    @JSONField(name = "code")
    protected int code = -1;// 后台请求结果状态
    @JSONField(name = "data")
    private ArrayList<ShortVideoGoodsBean> data;// 后台返回商品详情

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * This is null when the JSON has no data field.
     */
    public ArrayList<ShortVideoGoodsBean> getData() {
        return data;
    }

    public void setData(ArrayList<ShortVideoGoodsBean> data) {
        this.data = data;
    }
}
