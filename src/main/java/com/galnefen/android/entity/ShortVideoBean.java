/*
 * Describes one short-video feed item. fastjson fills the annotated fields, including a nested
 * ProgramBean under "content" and a ShortVideoGoodsBean under "infos". writeToParcel and the
 * Parcel constructor move the same values in one fixed order, and they hand both nested beans to
 * those beans' own Parcelable code through writeParcelable and readParcelable. parseContent
 * converts the content bean into a class the caller chooses by round-tripping it through a JSON
 * string. When that conversion yields null or throws, it falls back to an instance built with the
 * no-argument constructor.
 */
package com.galnefen.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

public class ShortVideoBean implements Parcelable {

    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "goodId")
    private String goodId;
    @JSONField(name = "couponId")
    private String couponId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "specialId")
    private String specialId;
    /**
     * The JSON key is matched literally as "pulishTime", so a payload key spelled "publishTime"
     * would leave this field null.
     */
    @JSONField(name = "pulishTime")
    private String pulishTime;
    @JSONField(name = "activityId")
    private String activityId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "showImg")
    private String showImg;
    @JSONField(name = "isShop")
    private int isShop;
    @JSONField(name = "isSmallVideo")
    private int isSmallVideo;
    @JSONField(name = "orderNum")
    private int orderNum;
    @JSONField(name = "hsvsFlag")
    private int hsvsFlag;
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "content")
    private ProgramBean content;
    @JSONField(name = "infos")
    private ShortVideoGoodsBean infos;
    /**
     * viewCount is a long, unlike the other int counters, and it is parcelled with writeLong and
     * readLong to match.
     */
    @JSONField(name = "viewCount")
    private long viewCount;
    @JSONField(name = "contentType")
    private int contentType;

    /**
     * isScreen has no JSON annotation and is neither written to nor read from the Parcel. A copy
     * rebuilt from a Parcel therefore always starts at 0, whatever setIsScreen set on the sending
     * side.
     */
    private int isScreen = 0;

    /**
     * This public no-argument constructor sits alongside the protected Parcel one and yields a
     * bean with every field at its default value.
     */
    public ShortVideoBean() {
    }

    /**
     * Reads must mirror writeToParcel one for one. viewCount in particular must be read with
     * readLong, because reading it as an int would misalign contentType, status and both nested
     * beans.
     */
    protected ShortVideoBean(Parcel in) {
        contentId = in.readString();
        goodId = in.readString();
        couponId = in.readString();
        title = in.readString();
        specialId = in.readString();
        pulishTime = in.readString();
        activityId = in.readString();
        channelName = in.readString();
        showImg = in.readString();
        isShop = in.readInt();
        isSmallVideo = in.readInt();
        orderNum = in.readInt();
        hsvsFlag = in.readInt();
        viewCount = in.readLong();
        contentType = in.readInt();
        status = in.readInt();
        // Each nested bean is read with its own class's loader so the Parcel can locate that
        // class's CREATOR. A null content or infos written by writeParcelable comes back as null.
        content = in.readParcelable(ProgramBean.class.getClassLoader());
        infos = in.readParcelable(ShortVideoGoodsBean.class.getClassLoader());
    }

    /**
     * The framework calls createFromParcel to rebuild a bean. newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<ShortVideoBean> CREATOR = new Creator<ShortVideoBean>() {
        @Override
        public ShortVideoBean createFromParcel(Parcel in) {
            return new ShortVideoBean(in);
        }

        @Override
        public ShortVideoBean[] newArray(int size) {
            return new ShortVideoBean[size];
        }
    };

    public int getIsScreen() {
        return isScreen;
    }

    public void setIsScreen(int isScreen) {
        this.isScreen = isScreen;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getPulishTime() {
        return pulishTime;
    }

    public void setPulishTime(String pulishTime) {
        this.pulishTime = pulishTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public int getIsShop() {
        return isShop;
    }

    public void setIsShop(int isShop) {
        this.isShop = isShop;
    }

    public int getIsSmallVideo() {
        return isSmallVideo;
    }

    public void setIsSmallVideo(int isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ProgramBean getContent() {
        return content;
    }

    public void setContent(ProgramBean content) {
        this.content = content;
    }

    public ShortVideoGoodsBean getInfos() {
        return infos;
    }

    public void setInfos(ShortVideoGoodsBean infos) {
        this.infos = infos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(contentId);
        parcel.writeString(goodId);
        parcel.writeString(couponId);
        parcel.writeString(title);
        parcel.writeString(specialId);
        parcel.writeString(pulishTime);
        parcel.writeString(activityId);
        parcel.writeString(channelName);
        parcel.writeString(showImg);
        parcel.writeInt(isShop);
        parcel.writeInt(isSmallVideo);
        parcel.writeInt(orderNum);
        parcel.writeInt(hsvsFlag);
        parcel.writeLong(viewCount);
        parcel.writeInt(contentType);
        parcel.writeInt(status);
        parcel.writeParcelable(content, i);
        parcel.writeParcelable(infos, i);
    }

    /**
     * getContentBean is a second name for parseContent and adds no behaviour of its own.
     */
    public <E> E getContentBean(Class<E> clz) {
        return parseContent( clz);
    }
    /**
     * Converts content into clz by serializing it to JSON and parsing that text back, so only
     * properties whose names match in both types carry over. For example, content that serializes
     * as {"title":"a"} parsed into a class with a title property yields an instance whose title is
     * "a", and its other fields stay at their defaults.
     */
    public <E> E parseContent(Class<E> clz) {
        E bean = null;
        try {
            String json = JSON.toJSONString(getContent());
            bean = JSON.parseObject(json, clz);
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            // Any serialization or parse error is logged with its message, and the method drops
            // through to the fallback steps below.
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
            bean = null;
        }
        // This attempt needs an accessible no-argument constructor on clz, and any exception it
        // raises is swallowed without logging.
        try {
            //返回一个空Bean 防止调用地方空指针
            bean = clz.newInstance();
        } catch (Exception e) {
        }
        // When this second newInstance succeeds, its object is what the method returns. Only if it
        // throws is the error logged and bean returned instead, and bean is null when both
        // instantiation attempts failed.
        try {
            return clz.newInstance();
        } catch (Exception e) {
            KLog.e(e);
        }
        return bean;
    }
}
