/*
 * Stand-in for the LiteAV SDK's live player interface (com.tencent.live2.V2TXLivePlayer);
 * impl.V2TXLivePlayerImpl is the stand-in implementation.
 */
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {

    void setObserver(V2TXLivePlayerObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    int startLivePlay(String url);

    int stopPlay();

    /**
     * 1 while a stream plays, 0 otherwise.
     */
    int isPlaying();

    int pauseAudio();

    int resumeAudio();

    int pauseVideo();

    int resumeVideo();

    int setPlayoutVolume(int volume);
}
