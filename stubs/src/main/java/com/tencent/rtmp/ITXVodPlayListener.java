/*
 * Stand-in for the LiteAV SDK's on-demand player listener (com.tencent.rtmp.ITXVodPlayListener).
 * TXVodPlayer (stand-in) reports its events through it.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
