/*
 * Callback contract for passing a channel's new subscription state back to its caller.
 */
package com.elnenix.yangfan.ui.biz;

public interface OnSubscribeSuccListener {

    /**
     * 点击订阅按钮后状态刷新的回调函数
     */
   public void onSubscribeSucc(String classId,int channelPosition, int subscriptionState);
}
