/*
 * Stand-in for the LiteAV SDK's camera device manager (com.tencent.liteav.device.TXDeviceManager),
 * reached through V2TXLivePusher.getDeviceManager(). There is no camera here: it keeps the facing,
 * torch, focus and zoom the caller chose, and refuses the torch on the front camera as the device
 * does.
 */
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean mFrontCamera = true;
    private boolean mTorchOn;
    private boolean mAutoFocus = true;
    private float mZoomRatio = 1f;

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
        if (frontCamera) {
            mTorchOn = false;
        }
        return 0;
    }

    public boolean enableCameraTorch(boolean enable) {
        if (enable && mFrontCamera) {
            return false;
        }
        mTorchOn = enable;
        return true;
    }

    public int enableCameraAutoFocus(boolean enable) {
        mAutoFocus = enable;
        return 0;
    }

    public int setCameraZoomRatio(float ratio) {
        if (ratio < 1f) {
            return -2;
        }
        mZoomRatio = ratio;
        return 0;
    }
}
