/*
 * Stand-in for the LiteAV SDK's old live player class (com.tencent.rtmp.TXLivePlayer). Callers use
 * only its snapshot listener type, which TXVodPlayer.snapshot (stand-in) answers.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePlayer {

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }
}
