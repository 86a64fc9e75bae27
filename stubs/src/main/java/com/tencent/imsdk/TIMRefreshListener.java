/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): told when the conversation list has been
 * synchronised after login.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
