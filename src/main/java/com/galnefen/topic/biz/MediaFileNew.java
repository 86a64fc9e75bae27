package com.galnefen.topic.biz;

/**
 * MediaFile under the name the short-video title uses for the preview and replay icons; its
 * getSpanString is MediaFile's.
 */
public class MediaFileNew extends MediaFile {
}
