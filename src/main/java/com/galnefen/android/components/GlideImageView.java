/*
 * Stacks two ImageViews. The back one shows the placeholder or error look, and Glide loads into
 * the front one. loadImageUrl resets both layers and starts the request; its listener then hides
 * the back layer on success or switches it to the error look on failure. Placeholder, error and
 * corner settings come from XML attributes with defaults and can be changed later through setters.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.R;

/**
 * 网络图片控件：底层显示占位（背景色 + 图标），上层用 Glide 加载图片，加载成功后盖住占位，
 * 失败时底层换成出错的背景色和图标。XML 属性见 R.styleable.GlideImageView。
 */
public class GlideImageView extends FrameLayout {

    /** 圆角图片的默认圆角（dp） */
    private static final int ROUND_RADIUS_DP = 8;

    private final ImageView mBackImage;
    private final ImageView mFrontImage;
    private int mPlaceHolderBgColor;
    private int mPlaceHolderIcon;
    private int mErrorBgColor;
    private int mErrorIcon;
    private boolean mDrawRound;
    private int mRadiusDp;

    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlideImageView);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is read as a pixel dimension and converted back to dp, with 8 dp as the
        // default; e.g. 24 px at density 3 gives 8.
        mRadiusDp = Math.round(a.getDimension(R.styleable.GlideImageView_gi_cornerRadius, ROUND_RADIUS_DP * density) / density);
        mDrawRound = a.getBoolean(R.styleable.GlideImageView_gi_drawRound, false);
        mErrorBgColor = a.getColor(R.styleable.GlideImageView_gi_errorBgColor, 0xFFEEEEEE);
        mErrorIcon = a.getResourceId(R.styleable.GlideImageView_gi_errorIcon, R.drawable.img_load_fail_m);
        mPlaceHolderBgColor = a.getColor(R.styleable.GlideImageView_gi_placeHolderBgColor, 0xFFEEEEEE);
        mPlaceHolderIcon = a.getResourceId(R.styleable.GlideImageView_gi_placeHolderIcon, R.drawable.img_loading_m);
        a.recycle();
        mBackImage = new ImageView(context);
        mBackImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Called before mFrontImage exists; this works because showPlaceHolder touches only
        // mBackImage.
        showPlaceHolder();
        mFrontImage = new ImageView(context);
        mFrontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The back layer is added first, so it lies underneath, and the front layer covers it once
        // an image is drawn.
        addView(mBackImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFrontImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 占位：背景色和图标（图标为 0 时不显示图标）
     */
    public void setPlaceHolder(int bgColor, int iconRes) {
        mPlaceHolderBgColor = bgColor;
        mPlaceHolderIcon = iconRes;
        showPlaceHolder();
    }

    public void setPlaceHolderIcon(int iconRes) {
        mPlaceHolderIcon = iconRes;
        showPlaceHolder();
    }

    private void showPlaceHolder() {
        showBack(mPlaceHolderBgColor, mPlaceHolderIcon);
    }

    private void showBack(int bgColor, int iconRes) {
        // Made visible again because an earlier successful load left the back layer INVISIBLE.
        mBackImage.setVisibility(VISIBLE);
        mBackImage.setBackgroundColor(bgColor);
        // Only positive ids show an icon. 0 clears the image but keeps the background colour.
        if (iconRes > 0) {
            mBackImage.setImageResource(iconRes);
        } else {
            mBackImage.setImageDrawable(null);
        }
    }

    public void setFrontImageScaleType(ImageView.ScaleType scaleType) {
        mFrontImage.setScaleType(scaleType);
    }

    public void setBackImageScaleType(ImageView.ScaleType scaleType) {
        mBackImage.setScaleType(scaleType);
    }

    public void loadImageUrl(String url) {
        loadImageUrl(url, 0, 0, mDrawRound);
    }

    /**
     * @param width  加载宽度，Integer.MIN_VALUE 为原图大小，0 以下由控件大小决定
     * @param height 加载高度
     */
    public void loadImageUrl(String url, int width, int height) {
        loadImageUrl(url, width, height, mDrawRound);
    }

    public void loadImageUrl(String url, int width, int height, boolean needRadius) {
        showPlaceHolder();
        // Clearing the front image drops the previous picture, so a reused view does not show old
        // content while the new one loads.
        mFrontImage.setImageDrawable(null);
        // A null or empty url leaves the placeholder showing and starts no request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // DiskCacheStrategy.SOURCE caches the downloaded original, so loads of the same url at
        // different sizes reuse one download.
        DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Switches the back layer to the error colour and icon. Returning false
                        // leaves Glide's own failure handling on the target in place.
                        showBack(mErrorBgColor, mErrorIcon);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // INVISIBLE rather than GONE keeps the layout unchanged. Returning false
                        // lets Glide put the drawable into mFrontImage.
                        mBackImage.setVisibility(INVISIBLE);
                        return false;
                    }
                });
        // The size override applies only for SIZE_ORIGINAL or when both sides are positive. For
        // example, (200, 0) skips it and Glide sizes to the view, while SIZE_ORIGINAL forces the
        // height to SIZE_ORIGINAL as well, whatever height was passed.
        if (width == Target.SIZE_ORIGINAL || width > 0 && height > 0) {
            request = request.override(width, width == Target.SIZE_ORIGINAL ? Target.SIZE_ORIGINAL : height);
        }
        if (needRadius) {
            // CenterCrop runs first, so the corners are rounded on a bitmap already cropped to the
            // view's shape.
            request = request.transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), mRadiusDp));
        }
        request.into(mFrontImage);
    }
}
