/*
 * Callback for taps on a bottom action bar, with favorite and praise passing a boolean flag.
 */
package com.galnefen.topic.callback;

public interface BottomOperateCallback extends Callback {

    void onShare();

    void onReward();

    void onRedPacket();

    void onFavorite(boolean isFavorite);

    void onLove();

    void onDoPraise(boolean isDoPraise);
}
