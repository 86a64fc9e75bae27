/*
 * Fetches optional callbacks from the PlayerManager singleton by string key and forwards calls to
 * them, falling back to a default when nothing is registered under that key.
 */
package com.galnefen.player.callback;

import android.content.Context;

import com.galnefen.player.manager.PlayerManager;

public class CallbackUtil {

    /**
     * 未注册回调时默认允许播放
     */
    public static boolean isAllowedNoWifiPlay(Context context)
    {
        // The cast throws ClassCastException if the object under this key is not a PlayerCallback.
        PlayerCallback callback= (PlayerCallback) PlayerManager.getInstance().getCallback("callback_player");
        if (callback==null){
            return  true;
        }
        return callback.allowNoWifiPlay();
    }

    /**
     *  关闭悬浮播放
     */
    public static void pauseFloatView(){
        FloatCallback float_callback= (FloatCallback) PlayerManager.getInstance().getCallback("callback_float");
        if (float_callback!=null){
            float_callback.pauseFloatPlay();
        }
    }
}
