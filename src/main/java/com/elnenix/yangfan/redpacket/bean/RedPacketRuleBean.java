package com.elnenix.yangfan.redpacket.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * 发红包规则（金额单位：分）
 */
public class RedPacketRuleBean implements Serializable {
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "total")
    private int total;// 总金额上限
    @JSONField(name = "count")
    private int count;// 个数上限
    @JSONField(name = "min")
    private int min;// 单个最小金额
    @JSONField(name = "max")
    private int max;// 单个最大金额

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

}
