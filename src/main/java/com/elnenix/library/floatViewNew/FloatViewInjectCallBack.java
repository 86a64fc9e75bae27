/*
 * Lets a float view ask for the playback position, the duration and whether media is playing.
 */
package com.elnenix.library.floatViewNew;

public interface FloatViewInjectCallBack {
    int getMediaCurrentPosition();
    int getMediaDuration();
    boolean isMediaPlaying();
}
