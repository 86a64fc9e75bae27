/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the logged-in user's status listener.
 */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
