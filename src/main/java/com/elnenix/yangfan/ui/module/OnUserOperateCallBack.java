/*
 * Declares the actions a detail page handles on request: subscribe, praise, hiss, charge, reward,
 * open channel, share.
 */
package com.elnenix.yangfan.ui.module;

public interface OnUserOperateCallBack {
    void doSubscribe(boolean cancelSub);
    void doPraise(boolean isRequest);
    void doHiss(boolean isRequest);
    void doCharge();
    void doReward();
    void doOpenChannel();

    void shareToWC();
    void shareToPYQ();
    void shareToWB();
}
