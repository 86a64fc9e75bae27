/*
 * Stand-in for the LiteAV SDK's live play config (com.tencent.rtmp.TXLivePlayConfig). Its one
 * caller declares a field of this type and never fills it.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
