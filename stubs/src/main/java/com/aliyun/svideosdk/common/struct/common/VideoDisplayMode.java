// Stand-in for the Aliyun short-video SDK's VideoDisplayMode (com.aliyun.svideosdk, not served by any
// registry): a recorder setting (裁剪填充方式), with the value the callers pass.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoDisplayMode {
    FILL
}
