// Stand-in for the Aliyun short-video SDK's CameraType (com.aliyun.svideosdk, not served by any
// registry): a recorder setting (镜头位置), with the value the callers pass.
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
    FRONT
}
