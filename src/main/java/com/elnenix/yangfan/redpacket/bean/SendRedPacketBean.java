/*
 * Collects the order parameters for sending a red packet: sixteen fields, each set through its own
 * setter, with the object passed between components as a Parcelable. amount is a string, while
 * count and packetType are ints. writeToParcel and the Parcel constructor handle every field in
 * one fixed order, using writeString for strings and writeInt for the two ints. toString lists
 * every field except token.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发红包的下单参数：频道、话题、用户、金额（分，字符串）、个数、祝福语、支付渠道（alipay、wx、balance）
 */
public class SendRedPacketBean implements Parcelable {

    private String channelid;
    /**
     * One of the only two int fields; it is 0 until set.
     */
    private int packetType;
    private String topicID;
    /**
     * Included in the parcel but left out of toString.
     */
    private String token;
    private String terminalType;
    private String gameid;
    private String gametypeid;
    private String currency;
    private String subject;
    private String user_id;
    private String body;
    private String sourcetype;
    /**
     * Channel name, one of the values in the class note; nothing here checks it.
     */
    private String paychannel;
    /**
     * Amount as text in the unit from the class note; this class neither parses nor checks it.
     */
    private String amount;
    /**
     * The number of packets, as an int, which is unlike amount.
     */
    private int count;
    private String description;

    /**
     * Leaves every string null and both ints 0; callers fill the fields through the setters.
     */
    public SendRedPacketBean() {
    }

    /**
     * Mirrors writeToParcel line for line; reading one field out of order would shift every field
     * after it.
     */
    protected SendRedPacketBean(Parcel in) {
        channelid = in.readString();
        packetType = in.readInt();
        topicID = in.readString();
        token = in.readString();
        terminalType = in.readString();
        gameid = in.readString();
        gametypeid = in.readString();
        currency = in.readString();
        subject = in.readString();
        user_id = in.readString();
        body = in.readString();
        sourcetype = in.readString();
        paychannel = in.readString();
        amount = in.readString();
        count = in.readInt();
        description = in.readString();
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGametypeid() {
        return gametypeid;
    }

    public void setGametypeid(String gametypeid) {
        this.gametypeid = gametypeid;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getPaychannel() {
        return paychannel;
    }

    public void setPaychannel(String paychannel) {
        this.paychannel = paychannel;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation; token is not included
        // in the text.
        return "SendRedPacketBean{channelid=" + channelid + ", packetType=" + packetType + ", topicID=" + topicID
                + ", terminalType=" + terminalType + ", gameid=" + gameid + ", gametypeid=" + gametypeid
                + ", currency=" + currency + ", subject=" + subject + ", user_id=" + user_id + ", body=" + body
                + ", sourcetype=" + sourcetype + ", paychannel=" + paychannel + ", amount=" + amount
                + ", count=" + count + ", description=" + description + "}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout, which the Parcel constructor reads back step
        // by step.
        dest.writeString(channelid);
        dest.writeInt(packetType);
        dest.writeString(topicID);
        dest.writeString(token);
        dest.writeString(terminalType);
        dest.writeString(gameid);
        dest.writeString(gametypeid);
        dest.writeString(currency);
        dest.writeString(subject);
        dest.writeString(user_id);
        dest.writeString(body);
        dest.writeString(sourcetype);
        dest.writeString(paychannel);
        dest.writeString(amount);
        // count is the second int, written between amount and description.
        dest.writeInt(count);
        dest.writeString(description);
    }

    /**
     * Android's Parcel rebuilds instances through this static CREATOR.
     */
    public static final Creator<SendRedPacketBean> CREATOR = new Creator<SendRedPacketBean>() {
        @Override
        public SendRedPacketBean createFromParcel(Parcel in) {
            return new SendRedPacketBean(in);
        }

        @Override
        public SendRedPacketBean[] newArray(int size) {
            return new SendRedPacketBean[size];
        }
    };
}
