// Stand-in for the Aliyun short-video SDK's VideoQuality (com.aliyun.svideosdk, not served by any
// registry): a recorder setting (清晰度), with the value the callers pass.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    HD
}
