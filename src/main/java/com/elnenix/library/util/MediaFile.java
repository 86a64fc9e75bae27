package com.elnenix.library.util;

/**
 * The app's name for the media type table of the comment library: file types by extension and
 * the icon span strings, as com.galnefen.topic.biz.MediaFile holds them.
 */
public class MediaFile extends com.galnefen.topic.biz.MediaFile {
}
