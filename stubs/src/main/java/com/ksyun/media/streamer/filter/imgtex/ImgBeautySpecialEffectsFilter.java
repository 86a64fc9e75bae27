/*
 * Stand-in for the KSYun streamer SDK's special-effects beauty filter. Its one caller only declares
 * a field of this type (beauty now goes through the LiteAV pusher), so it is a type and nothing else.
 */
package com.ksyun.media.streamer.filter.imgtex;

public class ImgBeautySpecialEffectsFilter {
}
