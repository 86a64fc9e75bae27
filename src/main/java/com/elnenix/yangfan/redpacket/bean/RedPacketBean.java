/*
 * Holds a red packet's id, a user id and a grab state, and is passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the same three fields in the same
 * order, and the two must stay in step.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间中的一个红包及当前用户对它的领取状态（状态码同抢红包接口，0 为未知）
 */
public class RedPacketBean implements Parcelable {

    private String redPacketId;
    private String userId;
    /**
     * Stays 0, the unknown state in the class note, until it is set.
     */
    private int redPacketState;

    public RedPacketBean() {
    }

    /**
     * Reads back in write order; a new field must go at the same place in both methods, or every
     * later field would read the wrong data.
     */
    protected RedPacketBean(Parcel in) {
        redPacketId = in.readString();
        userId = in.readString();
        redPacketState = in.readInt();
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRedPacketState() {
        return redPacketState;
    }

    public void setRedPacketState(int redPacketState) {
        this.redPacketState = redPacketState;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redPacketId);
        dest.writeString(userId);
        dest.writeInt(redPacketState);
    }

    /**
     * Android's Parcel rebuilds instances through this static CREATOR; newArray serves typed
     * arrays.
     */
    public static final Creator<RedPacketBean> CREATOR = new Creator<RedPacketBean>() {
        @Override
        public RedPacketBean createFromParcel(Parcel in) {
            return new RedPacketBean(in);
        }

        @Override
        public RedPacketBean[] newArray(int size) {
            return new RedPacketBean[size];
        }
    };
}
