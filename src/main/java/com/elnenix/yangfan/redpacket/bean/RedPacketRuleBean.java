/*
 * Holds the sending limits from the server. fastjson fills it from the keys in the JSONField
 * annotations, and it is passed between components as a Parcelable. Amounts are ints in the unit
 * the class note gives. writeToParcel and the Parcel constructor keep desc, total, count, min and
 * max in one fixed order.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 发红包规则（金额单位：分）：祝福语提示、总金额上限、个数上限、单个红包的最小和最大金额
 */
public class RedPacketRuleBean implements Parcelable {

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

    /**
     * An empty constructor, which fastjson needs to create the bean before filling its fields.
     */
    public RedPacketRuleBean() {
    }

    /**
     * Reads back in the order writeToParcel writes; swapping two int lines would silently swap
     * their values, since all four are ints.
     */
    protected RedPacketRuleBean(Parcel in) {
        desc = in.readString();
        total = in.readInt();
        count = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also carries null, so a missing desc comes back as null rather than as an
        // empty string.
        dest.writeString(desc);
        dest.writeInt(total);
        dest.writeInt(count);
        dest.writeInt(min);
        dest.writeInt(max);
    }

    /**
     * Android's Parcel rebuilds instances through this static CREATOR.
     */
    public static final Creator<RedPacketRuleBean> CREATOR = new Creator<RedPacketRuleBean>() {
        @Override
        public RedPacketRuleBean createFromParcel(Parcel in) {
            return new RedPacketRuleBean(in);
        }

        @Override
        public RedPacketRuleBean[] newArray(int size) {
            return new RedPacketRuleBean[size];
        }
    };
}
