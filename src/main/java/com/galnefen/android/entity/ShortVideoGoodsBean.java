/*
 * Holds the record that ShortVideoBean carries under its "infos" key. Every field is a String
 * bound to a snake_case JSON key, so number-like values such as price and the time fields stay as
 * text. The Parcel constructor and writeToParcel move all nineteen strings in declaration order,
 * and CREATOR rebuilds instances from that stream. getFormatPrice is the only member that derives
 * a value instead of storing one.
 */
package com.galnefen.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShortVideoGoodsBean implements Serializable, Parcelable {

    /**
     * The field names keep the snake_case of their JSON keys, which is why the accessors read as
     * getEnd_time, getAll_id and so on.
     */
    @JSONField(name = "end_time")
    private String end_time;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "start_time")
    private String start_time;
    @JSONField(name = "update_time")
    private String update_time;
    @JSONField(name = "all_id")
    private String all_id;
    /**
     * price is held as text and never parsed here, so "9.9" and "9.90" stay distinct strings.
     */
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "all_type")
    private String all_type;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "ac_id")
    private String ac_id;
    @JSONField(name = "add_time")
    private String add_time;
    @JSONField(name = "timelimit_coupon")
    private String timelimit_coupon;
    /**
     * status is a String in this class, whereas the status field in ShortVideoBean is an int.
     */
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "need_mini")
    private String need_mini;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "url_mini")
    private String url_mini;
    @JSONField(name = "appid")
    private String appid;

    /**
     * Reads the nineteen strings in declaration order, matching writeToParcel one for one. Each
     * readString pairs with exactly one writeString, and a null string written on one side comes
     * back as null on the other.
     */
    protected ShortVideoGoodsBean(Parcel in) {
        end_time = in.readString();
        description = in.readString();
        pic = in.readString();
        title = in.readString();
        type = in.readString();
        start_time = in.readString();
        update_time = in.readString();
        all_id = in.readString();
        price = in.readString();
        all_type = in.readString();
        id = in.readString();
        ac_id = in.readString();
        add_time = in.readString();
        timelimit_coupon = in.readString();
        status = in.readString();
        need_mini = in.readString();
        url = in.readString();
        url_mini = in.readString();
        appid = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild a bean. newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<ShortVideoGoodsBean> CREATOR = new Creator<ShortVideoGoodsBean>() {
        @Override
        public ShortVideoGoodsBean createFromParcel(Parcel in) {
            return new ShortVideoGoodsBean(in);
        }

        @Override
        public ShortVideoGoodsBean[] newArray(int size) {
            return new ShortVideoGoodsBean[size];
        }
    };

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAll_id() {
        return all_id;
    }

    public void setAll_id(String all_id) {
        this.all_id = all_id;
    }

    public String getPrice() {
        return price;
    }


    /**
     * Prepends the yen sign by plain string concatenation, with no rounding or number formatting.
     * "12.5" becomes "¥12.5", and a null price becomes "¥null".
     */
    public String getFormatPrice(){
        return "¥"+price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAll_type() {
        return all_type;
    }

    public void setAll_type(String all_type) {
        this.all_type = all_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAc_id() {
        return ac_id;
    }

    public void setAc_id(String ac_id) {
        this.ac_id = ac_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTimelimit_coupon() {
        return timelimit_coupon;
    }

    public void setTimelimit_coupon(String timelimit_coupon) {
        this.timelimit_coupon = timelimit_coupon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNeed_mini() {
        return need_mini;
    }

    public void setNeed_mini(String need_mini) {
        this.need_mini = need_mini;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_mini() {
        return url_mini;
    }


    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setUrl_mini(String url_mini) {
        this.url_mini = url_mini;
    }


    /**
     * Returns 0 because every parcelled value is a string and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same nineteen fields in declaration order, and the Parcel constructor depends on
     * that order. The flags argument i goes unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(end_time);
        parcel.writeString(description);
        parcel.writeString(pic);
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeString(start_time);
        parcel.writeString(update_time);
        parcel.writeString(all_id);
        parcel.writeString(price);
        parcel.writeString(all_type);
        parcel.writeString(id);
        parcel.writeString(ac_id);
        parcel.writeString(add_time);
        parcel.writeString(timelimit_coupon);
        parcel.writeString(status);
        parcel.writeString(need_mini);
        parcel.writeString(url);
        parcel.writeString(url_mini);
        parcel.writeString(appid);
    }
}
