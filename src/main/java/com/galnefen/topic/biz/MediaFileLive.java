package com.galnefen.topic.biz;

/**
 * MediaFile under the name the short-video title uses for the live icon; its getSpanString is
 * MediaFile's.
 */
public class MediaFileLive extends MediaFile {
}
