/*
 * Stand-in for ShareSDK (cn.sharesdk), the share and third-party sign-in SDK.
 * Sharing and sign-in are not authorised here (no app keys, no platform clients): every share
 * and every user-info request is answered through PlatformActionListener.onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
