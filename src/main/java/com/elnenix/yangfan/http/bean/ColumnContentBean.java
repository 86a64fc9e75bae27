/*
 * Holds one item of a column list: a type, a content id and the item's payload kept as a raw JSON
 * string. getContentBean turns the payload into a typed object on first use through parseContent
 * and caches it in contentBean. Further fields (video marker, resource-center flag, time number,
 * mark, top flag) travel with the item. The item can pass between Android components as a
 * Parcelable, and getSearchContentBean converts it for search.
 */
package com.elnenix.yangfan.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.constant.Constants;

public class ColumnContentBean  implements Parcelable {

    @JSONField(name="type")
    private int type;
    @JSONField(name="contentId")
    private String id;
    @JSONField(name="content")
    private String content;
    /**
     * Filled by the first getContentBean(Class) call. It is not written to the Parcel, so a copy
     * rebuilt from a Parcel parses again on first use.
     */
    private Object contentBean;//解析后的具体实体类

    private int isVideo = -1;
    private boolean fromResCenter = false;

    private String timeNo = "";
    private long computerMark = 0;



    /**值为2时表示置顶数据*/
    private int topFlag;

    public ColumnContentBean() {
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    /**
     * Example: topFlag 2 gives true, and any other value gives false.
     */
    public boolean isTopData(){
        return topFlag == 2;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public boolean isFromResCenter() {
        return fromResCenter;
    }

    public void setFromResCenter(boolean fromResCenter) {
        this.fromResCenter = fromResCenter;
    }

    public String getTimeNo() {
        return timeNo;
    }

    public void setTimeNo(String timeNo) {
        this.timeNo = timeNo;
    }

    public long getComputerMark() {
        return computerMark;
    }

    public void setComputerMark(long computerMark) {
        this.computerMark = computerMark;
    }

    public SearchContentBean getSearchContentBean() {
        SearchContentBean bean = new SearchContentBean();
        bean.setContent(getContent());
        bean.setContentId(getId());
        // The type is translated by Constants.convertSearchTypeFromData rather than copied as is.
        bean.setType(Constants.convertSearchTypeFromData(getType()));
        return bean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public <E> E getContentBean(Class<E> clazz){
        // Parses only while the cache is empty. Afterwards the cached object is cast without a
        // check, so callers must pass the same class each time or a ClassCastException surfaces at
        // the call site.
        if(contentBean == null){
            KLog.d("parseContent:"+clazz.getSimpleName());
            contentBean = parseContent(clazz);
        }
        return (E)contentBean;
    }

    public Object getContentBean(){
        return contentBean;
    }

    public void setContentBean(Object contentBean){
        this.contentBean = contentBean;
    }

    /**
     * Falls back to a no-argument instance of clazz when parsing throws or yields null. Null is
     * returned only if that instantiation fails too.
     */
    public <E> E parseContent(Class<E> clazz) {
        E tmpBean = null;
        try {
            tmpBean = JSON.parseObject(getContent(), clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        } finally {
            try {
                if(tmpBean == null){
                    tmpBean = clazz.newInstance();
                }
            } catch (Exception e) {
            }
            if(tmpBean == null){
                try {
                    tmpBean = clazz.newInstance();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
        return tmpBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, so a new field has to
        // go in at the same position in both.
        dest.writeInt(this.type);
        dest.writeInt(this.isVideo);
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.topFlag);
        // Stored as a byte, 1 for true and 0 for false.
        dest.writeByte(this.fromResCenter ? (byte) 1 : (byte) 0);
        dest.writeString(this.timeNo);
        dest.writeLong(this.computerMark);
    }

    protected ColumnContentBean(Parcel in) {
        this.type = in.readInt();
        this.isVideo = in.readInt();
        this.id = in.readString();
        this.content = in.readString();
        this.topFlag = in.readInt();
        this.fromResCenter = in.readByte() != 0;
        this.timeNo = in.readString();
        this.computerMark = in.readLong();
    }

    public static final Parcelable.Creator<ColumnContentBean> CREATOR = new Parcelable.Creator<ColumnContentBean>() {
        @Override
        public ColumnContentBean createFromParcel(Parcel source) {
            return new ColumnContentBean(source);
        }

        @Override
        public ColumnContentBean[] newArray(int size) {
            return new ColumnContentBean[size];
        }
    };
}
