// Stand-in for the Aliyun short-video SDK's VideoCodecs (com.aliyun.svideosdk, not served by any
// registry): a recorder setting (编码方式), with the value the callers pass.
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_SOFT_OPENH264
}
