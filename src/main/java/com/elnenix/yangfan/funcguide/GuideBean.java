/*
 * Carries one step of a function guide: the drawable to show, the rect it is drawn into, the rects
 * to highlight and a position code. It is Parcelable so that a list of steps can travel to another
 * activity inside an Intent.
 */
package com.elnenix.yangfan.funcguide;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GuideBean implements Parcelable{

    private int guideViewResId;
    private Rect guideViewRect;
    private List<Rect> circleRects;
    /**
     * Holds GuidePageHelper.KNOWVIEW_POSITON_CENTER (0) or GuidePageHelper.KNOWVIEW_POSTION_BOTTOM
     * (1).
     */
    private int knowViewPositon;

    public int getGuideViewResId() {
        return guideViewResId;
    }

    public void setGuideViewResId(int guideViewResId) {
        this.guideViewResId = guideViewResId;
    }

    public Rect getGuideViewRect() {
        return guideViewRect;
    }

    public void setGuideViewRect(Rect guideViewRect) {
        this.guideViewRect = guideViewRect;
    }

    public List<Rect> getCircleRects() {
        return circleRects;
    }

    public void setCircleRects(List<Rect> circleRects) {
        this.circleRects = circleRects;
    }

    public int getKnowViewPositon() {
        return knowViewPositon;
    }

    public void setKnowViewPositon(int knowViewPositon) {
        this.knowViewPositon = knowViewPositon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor reads them back in that
        // same order. Adding or reordering a field means changing both places together.
        dest.writeInt(this.guideViewResId);
        dest.writeParcelable(this.guideViewRect, flags);
        dest.writeTypedList(this.circleRects);
        dest.writeInt(this.knowViewPositon);
    }

    public GuideBean() {
    }

    protected GuideBean(Parcel in) {
        this.guideViewResId = in.readInt();
        this.guideViewRect = in.readParcelable(Rect.class.getClassLoader());
        // Reads back the list that writeTypedList wrote, building a new ArrayList of Rect.
        this.circleRects = in.createTypedArrayList(Rect.CREATOR);
        this.knowViewPositon = in.readInt();
    }

    public static final Parcelable.Creator<GuideBean> CREATOR = new Parcelable.Creator<GuideBean>() {
        @Override
        public GuideBean createFromParcel(Parcel source) {
            return new GuideBean(source);
        }

        @Override
        public GuideBean[] newArray(int size) {
            return new GuideBean[size];
        }
    };
}
