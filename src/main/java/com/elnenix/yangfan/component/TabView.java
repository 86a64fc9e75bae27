/*
 * Tab icon that switches between an "on" image, shown while pressed or enabled (enabled serves as
 * checked), and an "off" image otherwise. Each image comes from a local file path when that file
 * exists, otherwise from a resource id taken from XML attributes or setters. On top of the image,
 * onDraw paints a badge: a count of 1–99 in a circle, "99+" above that, or a small dot when there
 * is no count and a red point was requested. Either badge can be hidden. The badge colour turns
 * grey when the app runs in its grey style.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

import java.io.File;

/**
 * 顶部，底部 图标
 * 可通过onUrl，offUrl 指定的本地文件进行图标替换
 */
public class TabView extends BImageView {
    private Context mContext;
    private int defaultId = 0;
    /**
     * Opaque identifier stored for callers; nothing in this class reads it.
     */
    private String sectionID = "";

    private int onResource = 0;
    private String onUrl = "";
    private String customOnUrl = "";

    private int offResource = 0;
    private String offUrl = "";
    private String customOffUrl = "";

    private Paint mCirclePanit;
    private Paint mTextPanit;
    private int mMessageNumber;//消息数
    private float mMarkRadius;//标记半径
    private int mTextSize;
    private boolean mShowRedPoint = false;
    private boolean mIsHideMessageMark = false;
    private int mPaddingPx = 6;

    public TabView(Context context) {
        super(context);
        initView(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TabView);
        // 样式属性下标：2 为选中图标，1 为未选中图标
        onResource = typedArray.getResourceId(2, defaultId);
        offResource = typedArray.getResourceId(1, defaultId);
        typedArray.recycle();
        mContext = context;
        mCirclePanit = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePanit.setColor(getIndicatorColor());
        mTextPanit = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPanit.setColor(Color.WHITE);
        mTextPanit.setTextAlign(Paint.Align.CENTER);
        // Both sizes are converted from dp once here, so density is fixed at construction.
        mMarkRadius = CommonUtil.dp2px(mContext, 8);
        mTextSize = CommonUtil.dp2px(mContext, 10);
        mTextPanit.setTextSize(mTextSize);
        // Runs with empty paths at construction, so only the XML resource ids can supply images at
        // this point.
        loadStateImage();
    }

    private int getIndicatorColor() {
        boolean isGray = AppApplication.getApp().isGrayStyle();
        if (isGray) {
            return Color.parseColor("#787878");
        } else {
            return Color.parseColor("#FD5055");
        }
    }

    public void setBigIcon() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // -1 is MATCH_PARENT; getLayoutParams is null until the view has a parent, so call this
        // only after it has been added.
        layoutParams.width = -1;
        layoutParams.height = -1;
        setLayoutParams(layoutParams);
    }

    public void setIconChecked(boolean checked) {
        // Checked state is stored as the enabled flag, which is what selects the "on" entry in the
        // state list.
        setEnabled(checked);
    }

    public boolean isChecked() {
        return isEnabled();
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setIconUrl(String onUrl, String offUrl) {
        this.onUrl = onUrl;
        this.offUrl = offUrl;
        // Stores the paths so the no-argument loadStateImage can reload them later.
        loadStateImage(onUrl, offUrl);
    }

    public void setCustomIconUrl(String onUrl, String offUrl) {
        this.customOnUrl = onUrl;
        this.customOffUrl = offUrl;
        // The no-argument loadStateImage reloads from onUrl/offUrl, not from these custom paths,
        // so a reload replaces this custom image.
        loadStateImage(onUrl, offUrl);
    }

    public void setIconResource(int onResource, int offResource) {
        this.onResource = onResource;
        this.offResource = offResource;
        StateListDrawable image_spec = new StateListDrawable();
        // Unlike loadStateImage, both ids must be valid here, because getResources().getDrawable
        // throws for an unknown id.
        Drawable on_drawable = getResources().getDrawable(this.onResource);
        image_spec.addState(new int[]{android.R.attr.state_pressed}, on_drawable);
        image_spec.addState(new int[]{android.R.attr.state_enabled}, on_drawable);
        // The empty state set matches every state, so it must be added last; StateListDrawable
        // uses the first matching entry.
        image_spec.addState(new int[]{}, getResources().getDrawable(this.offResource));
        setImageDrawable(image_spec);
    }

    public void loadStateImage() {
        loadStateImage(onUrl, offUrl);
    }

    private void loadStateImage(String onUrl, String offUrl) {
        Drawable onDrawable = null;
        Drawable offDrawable = null;
        File onUrlFile = new File(onUrl);
        // An existing regular file takes priority over the resource id, and a path that names no
        // such file falls back to the resource when the id is positive.
        if (onUrlFile.exists() && onUrlFile.isFile()) {
            onDrawable = Drawable.createFromPath(onUrl);
        } else {
            if (onResource > 0) {
                onDrawable = getResources().getDrawable(onResource);
            }
        }
        File offUrlFile = new File(offUrl);
        if (offUrlFile.exists() && offUrlFile.isFile()) {
            offDrawable = Drawable.createFromPath(offUrl);
        } else {
            if (offResource > 0) {
                offDrawable = getResources().getDrawable(offResource);
            }
        }

        // If neither image is available, the list has no entries and the view shows nothing.
        StateListDrawable image_spec = new StateListDrawable();
        if (onDrawable != null) {
            image_spec.addState(new int[]{android.R.attr.state_pressed}, onDrawable);
            image_spec.addState(new int[]{android.R.attr.state_enabled}, onDrawable);
        }
        if (offDrawable != null) {
            image_spec.addState(new int[]{}, offDrawable);
        }

        setImageDrawable(image_spec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsHideMessageMark) {
            if (mMessageNumber > 0 && mMessageNumber < 100) {
                // Example with width 100, radius 24 and text size 30: the circle is centred at
                // (76, 30), and the baseline is 24 + 30/3 + 6 = 40 (integer division), which puts
                // the digits roughly in the middle.
                canvas.drawCircle(getMeasuredWidth() - mMarkRadius, mMarkRadius + mPaddingPx, mMarkRadius, mCirclePanit);
                canvas.drawText(mMessageNumber + "", getMeasuredWidth() - mMarkRadius, mMarkRadius + mTextSize / 3 + mPaddingPx, mTextPanit);
            } else if (mMessageNumber > 99) {
                // With the same numbers the rectangle spans x 52–100 and y 6–54, and its corners
                // are rounded by the radius.
                RectF oval = new RectF(getMeasuredWidth() - mMarkRadius * 2, mPaddingPx, getMeasuredWidth() + mMarkRadius * 0, mMarkRadius * 2 + mPaddingPx);
                canvas.drawRoundRect(oval, mMarkRadius, mMarkRadius, mCirclePanit);
                canvas.drawText("99+", getMeasuredWidth() - mMarkRadius, mMarkRadius + mTextSize / 3 + mPaddingPx, mTextPanit);
            } else {
                // The dot appears only when the count is 0 or negative, and it sits at the very
                // top with no padding offset.
                if (mShowRedPoint) {
                    // The colour is read again on every draw, so a change to the grey style shows
                    // up on the dot without rebuilding the view.
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(getIndicatorColor());
                    float radius = CommonUtil.dp2px(mContext, 4);
                    canvas.drawCircle(getMeasuredWidth() - radius, radius, radius, paint);
                }
            }
        }
    }

    public void setMessageNumber(int number) {
        mMessageNumber = number;
        // A count and the red dot exclude each other: each setter clears the other before
        // invalidating.
        mShowRedPoint = false;
        invalidate();
    }

    public void setRedPoint(boolean show) {
        mMessageNumber = 0;
        mShowRedPoint = show;
        invalidate();
    }

    public void setIsHideMessageMark(boolean isHide) {
        mIsHideMessageMark = isHide;
        invalidate();
    }
}
