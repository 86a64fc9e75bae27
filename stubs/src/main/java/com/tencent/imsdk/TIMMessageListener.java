/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): receives new messages. Returning true
 * stops the message from reaching the listeners added after this one.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
