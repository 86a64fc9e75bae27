/*
 * Shows an image from a URL through Glide, with a placeholder or error view behind it while
 * loading or after a failure. Two stacked PhotoViews are used: the back one shows the placeholder
 * or error icon and background, and the front one receives the loaded image. Each load first
 * resets to the placeholder state and cancels earlier requests. On a hardware-accelerated view, a
 * first probe request reads the image's real size, and a second request loads it no larger than
 * the device's GL maximum texture size, capped at 8192.
 */
package com.elnenix.yangfan.photoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLES10;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.log.KLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class LoadingPhotoView extends RelativeLayout
{

    private static final String TAG = "GlideImageView";

    /**
     * backImageView shows the placeholder or error state and frontImageView shows the loaded
     * image; each state method makes exactly one of them visible.
     */
    private PhotoView backImageView, frontImageView;
    /**
     * Setters only store these values, so a change takes effect the next time onLoadStart or
     * onLoadFail applies them to backImageView.
     */
    private int placeHolderIcon = 0;
    private int placeHolderBgColor = 0;
    private int errorIcon = 0;
    private int errorBgColor = 0;
    /**
     * Holds the latest probe target so the next call to loadImageUrl can cancel it before starting
     * a new load.
     */
    private SimpleTarget probeTarget;

    public LoadingPhotoView(Context context)
    {
        super(context);
        init(null);
    }

    public LoadingPhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public LoadingPhotoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        //读取属性
        TypedArray a = this.getContext().getTheme().obtainStyledAttributes(
                attrs,
                com.galnefen.android.R.styleable.GlideImageView,
                0, 0);
        // The indices are positions in the GlideImageView styleable array; colors default to
        // #eeeeee and icons to resource id 0 when the attribute is absent or attrs is null.
        placeHolderBgColor = a.getColor(4, Color.parseColor("#eeeeee"));
        placeHolderIcon = a.getResourceId(5, 0);
        errorBgColor = a.getColor(2, Color.parseColor("#eeeeee"));
        errorIcon = a.getResourceId(3, 0);
        // The TypedArray must be recycled after the reads and must not be used after this call.
        a.recycle();

        backImageView = new PhotoView(getContext());
        backImageView.setBackgroundColor(placeHolderBgColor);
        backImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backImageView.setImageResource(placeHolderIcon);
        backImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Added before frontImageView, so in the RelativeLayout the front view draws on top of it
        // and both fill the parent.
        addView(backImageView);

        frontImageView = new PhotoView(getContext());
        frontImageView.setCustomScaleType(1);
        frontImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        addView(frontImageView);
    }

    public void setPlaceHolder(int bgColor, int icon)
    {
        setPlaceHolderBgColor(bgColor);
        setPlaceHolderIcon(icon);
    }

    public void setPlaceHolderBgColor(int bgColor)
    {
        this.placeHolderBgColor = bgColor;
    }

    public void setPlaceHolderIcon(int icon)
    {
        this.placeHolderIcon = icon;
    }

    public void setErrorBgColor(int bgColor)
    {
        errorBgColor = bgColor;
    }

    public void setErrorIcon(int icon)
    {
        errorIcon = icon;
    }

    /**
     * Puts the view back into the placeholder state; this runs at the start of every loadImageUrl
     * call, even when the call then cancels or has an empty URL.
     */
    private void onLoadStart()
    {
        Log.d(TAG, "onLoadStart");
        backImageView.setImageResource(placeHolderIcon);
        backImageView.setBackgroundColor(placeHolderBgColor);
        backImageView.setVisibility(View.VISIBLE);
        frontImageView.setVisibility(View.GONE);
    }

    private void onLoadFail()
    {
        Log.d(TAG, "onLoadFail");
        backImageView.setImageResource(errorIcon);
        backImageView.setBackgroundColor(errorBgColor);
        backImageView.setVisibility(View.VISIBLE);
        frontImageView.setVisibility(View.GONE);
    }

    private void onLoadSuccess()
    {
        Log.d(TAG, "onLoadSuccess");
        backImageView.setVisibility(View.GONE);
        frontImageView.setVisibility(View.VISIBLE);
    }

    public void loadImageUrl(String imageUrl, int width, int height)
    {
        loadImageUrl(imageUrl, width, height, false);
    }

    /**
     * When cancelLoad is true, or the URL is null or empty, the method only resets to the
     * placeholder and cancels pending requests, and nothing new is loaded.
     */
    public void loadImageUrl(final String imageUrl, final int width, final int height, boolean cancelLoad)
    {
        Log.d(TAG, "imageUrl:" + imageUrl);
        onLoadStart();
        // Clearing both the front view's request and the previous probe stops a slower earlier URL
        // from finishing later and overwriting this one or changing the visible state.
        Glide.clear(frontImageView);
        if(probeTarget != null)
            Glide.clear(probeTarget);

        if(cancelLoad)
            return;

        if(TextUtils.isEmpty(imageUrl))
            return;

        // Without hardware acceleration, no texture-size limit is applied, so the image loads in
        // one request at the size the caller asked for.
        if(!frontImageView.isHardwareAccelerated())
        {
            Glide.with(getContext()).load(imageUrl)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(width, height)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>()
                    {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                        {
                            onLoadFail();
                            // Returning false lets Glide still deliver the error or the resource
                            // to the target, so the listener only changes which view is visible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            onLoadSuccess();
                            return false;
                        }
                    }).into(frontImageView) ;
            return;
        }


        // The probe loads the image at its default size only to read its intrinsic dimensions; its
        // onResourceReady then starts the real load into frontImageView.
        SimpleTarget simpleTarget = new SimpleTarget<GlideDrawable>()
        {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
            {
                KLog.d("simpleTarget onResourceReady");
                int targetWidth = width;
                int targetHeight = height;
                KLog.d("target image size:" + targetWidth + "|" + targetHeight);

                // The GL limit is queried again on every successful probe, and a limit above 8192
                // is lowered to 8192.
                int maxSize = getOpenGLMaxTextureSize();
                if(maxSize > 8192)
                    maxSize = 8192;

                int imageWidth = resource.getIntrinsicWidth();
                int imageHeight = resource.getIntrinsicHeight();
                KLog.d("image size:" + imageWidth + "|" + imageHeight);
                // A SIZE_ORIGINAL target is compared through the image's own size, and any other
                // target is compared directly. For example, with maxSize 4096, SIZE_ORIGINAL and
                // an image 10000 wide, the width becomes 4096; a requested width of 500 stays 500;
                // SIZE_ORIGINAL with an image 3000 wide stays SIZE_ORIGINAL.
                if(targetWidth == Target.SIZE_ORIGINAL ? imageWidth > maxSize : targetWidth > maxSize)
                    targetWidth = maxSize;

                if(targetHeight == Target.SIZE_ORIGINAL ? imageHeight > maxSize : targetHeight > maxSize)
                    targetHeight = maxSize;

                KLog.d("new target image size:" + targetWidth + "|" + targetHeight);

                // This second request uses the clamped size and the same listener behaviour as the
                // non-accelerated branch.
                Glide.with(LoadingPhotoView.this.getContext()).load(imageUrl)
                        .priority(Priority.NORMAL)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(targetWidth, targetHeight)
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>()
                        {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                            {
                                onLoadFail();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                            {
                                onLoadSuccess();
                                return false;
                            }
                        }).into(LoadingPhotoView.this.frontImageView) ;
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable)
            {
                super.onLoadFailed(e, errorDrawable);
                // A failed probe shows the error state directly, and no second request is made.
                onLoadFail();
            }
        };

        probeTarget = simpleTarget;
        Glide.with(this.getContext()).load(imageUrl).into(simpleTarget);

    }// end loadImageUrl


    public void loadImageUrl(String imageUrl)
    {
        // SIZE_ORIGINAL for both sides asks for the image at full size, which the accelerated path
        // then clamps to the texture limit.
        loadImageUrl(imageUrl, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * The listener is set on both views so taps are reported in the placeholder, error and loaded
     * states.
     */
    public void setOnViewTapListener(OnViewTapListener listener)
    {
        backImageView.setOnViewTapListener(listener);
        frontImageView.setOnViewTapListener(listener);
    }

    //获取当前手机支持的最大纹理大小
    private int getOpenGLMaxTextureSize()
    {
        // Below Lollipop, the query runs on whatever GL context the calling thread already has.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            int[] maxTextureSize = new int[1];
            android.opengl.GLES10.glGetIntegerv(android.opengl.GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
            KLog.d("GL_MAX_TEXTURE_SIZE:" + maxTextureSize[0]);
            return maxTextureSize[0];
        }


        // From Lollipop on, a temporary 64x64 pbuffer surface and context are created only so that
        // glGetIntegerv has a current context to read from.
        EGL10 egl = (EGL10) EGLContext.getEGL();

        // 获取默认的显示设备
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // 初始化默认显示设备
        int[] version = new int[2];
        egl.eglInitialize(display, version);

        // 设置显示设备的属性
        int[] attrList = new int[]{12351, 12430, 12329, 0, 12339, 1, 12344};

        // 获取满足属性的FrameBuffer配置信息
        EGLConfig[] eglConfig = new EGLConfig[1];
        int[] num_config = new int[1];
        egl.eglChooseConfig(display, attrList, eglConfig, 1, num_config);

        int configs = num_config[0];

        int[] attr = new int[]{
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };

        // 创建渲染表面surface
        EGLSurface surface = egl.eglCreatePbufferSurface(display, eglConfig[0], attr);

        // 绑定surface到指定的display,并创建绘制渲染对象
        EGLContext context = egl.eglCreateContext(display, eglConfig[0], EGL10.EGL_NO_CONTEXT,
                new int[]{12440, 1, EGL10.EGL_NONE});
        // The query must come after eglMakeCurrent, because glGetIntegerv reads from the context
        // that is current on this thread.
        egl.eglMakeCurrent(display, surface, surface, context);

        // 接着才是获取GL的参数属性了
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Unbinding before destroying releases the temporary surface and context without leaving
        // them current on the calling thread.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        KLog.d("GL_MAX_TEXTURE_SIZE:" + maxTextureSize[0]);
        return maxTextureSize[0];
    }// end getOpenGLMaxTextureSize

}
