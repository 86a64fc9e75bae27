// Stand-in for the Aliyun short-video SDK's FlashType (com.aliyun.svideosdk, not served by any
// registry): a recorder setting (闪光灯状态), with the value the callers pass.
package com.aliyun.svideosdk.common.struct.recorder;

public enum FlashType {
    ON
}
