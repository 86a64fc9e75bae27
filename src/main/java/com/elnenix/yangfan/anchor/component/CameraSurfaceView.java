/*
 * Preview surface for a camera that the caller opens and hands over. dealCamera and switchCamera
 * both store the camera in mCamera, configure it through setParams, attach this view's holder and
 * start the preview. releaseCamera stops and frees the camera, and surfaceDestroyed calls it so
 * the camera is let go when the surface goes away.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;

import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements android.view.SurfaceHolder.Callback {
    /**
     * Holder obtained once in initHolder and given to every camera through setPreviewDisplay.
     */
    private SurfaceHolder mHolder;
    /**
     * Current camera, held by this view from dealCamera or switchCamera until releaseCamera sets
     * it back to null.
     */
    private Camera mCamera;
    private Context mContext;

    public CameraSurfaceView(Context context) {
        super(context);
        mContext = context;
        initHolder();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initHolder();
    }

    private void initHolder() {
        mHolder = getHolder();
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        // On API 10 and below a camera preview surface needs the push-buffers type; later versions
        // set the type automatically.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        KLog.i("surfaceCreated");
    }

    public void releaseCamera() {
        // Stops the preview before release; setting the field to null makes a second call do
        // nothing but log.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                KLog.e(e.getMessage());
            }
        }
        KLog.i("releaseCamera");
    }

    public void dealCamera(Camera camera) {
        KLog.i("dealCamera");
        mCamera = camera;
        setParams(mCamera);
        try {
            // Preview failures are logged and not thrown, so callers get no signal that the
            // preview did not start.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            KLog.i(e.getMessage());
        }
    }

    private void setParams(Camera camera) {
        KLog.i("设置相机参数");
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (null != parameters) {
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                // Prefers continuous video focus, then auto; if neither is supported, the focus
                // mode is left as it was.
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    camera.setParameters(parameters);
                } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                }
                // The preview size is matched to the aspect ratio of the device screen by
                // getBestCameraResolution.
                Point size = getBestCameraResolution(parameters, CommonUtil.getDeviceSize(mContext));
                parameters.setPreviewSize(size.x, size.y);
                camera.setParameters(parameters);
            }
            // A fixed 90-degree rotation for portrait display; if any earlier step throws, this is
            // skipped and the error is logged.
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
    }

    /**
     * 获取最适合的相机像素
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // 给定一个误差参数ASPECT_TOLERANCE（可以理解为相近的阈值）
        final double ASPECT_TOLERANCE = 0.05;
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // 查找与目标分辨率最相近的图片分辨率
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // 如果没有符合条件，则取差值最小的
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Picks the supported size whose height/width ratio is closest to the screen's x/y, and keeps
     * the first one on ties. Example: a 1080x1920 screen gives 0.5625, so 1920x1080 scores 0 and
     * beats 640x480, which scores 0.1875.
     */
    private Point getBestCameraResolution(Camera.Parameters parameters, Point screenResolution) {
        float tmp = 0f;
        // Starting at 100 means the first size is accepted for any realistic ratio difference.
        float mindiff = 100f;
        float x_d_y = (float) screenResolution.x / (float) screenResolution.y;
        Camera.Size best = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : supportedPreviewSizes) {
            tmp = Math.abs(((float) s.height / (float) s.width) - x_d_y);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }
        }
        Point point = new Point();
        // An empty size list leaves best null, and the resulting exception is caught in setParams.
        point.set(best.width, best.height);
        return point;
    }

    /**
     * 切换摄像头
     */
    public boolean switchCamera(Camera camera) {
        mCamera = camera;
        setParams(mCamera);
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            return true;
        } catch (IOException e) {
            mCamera.release();
            mCamera = null;
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        KLog.i("surfaceChanged");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera as soon as its surface is gone.
        releaseCamera();
        KLog.i("surfaceDestroyed");
    }
}
