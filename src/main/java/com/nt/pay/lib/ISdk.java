package com.nt.pay.lib;

import android.app.Activity;

/**
 * A payment channel. Each pay variant reports its outcome, once, through an SdkRunnable posted to
 * the channel's SdkHandler.
 */
public interface ISdk {

    /** Fetches the order from the wallet server (see IPayable.setRequest), then pays it. */
    void pay(Activity activity);

    /** Pays the order given as JSON: {code:0, data:{...}}. */
    void pay(Activity activity, String params);

    void pay(Activity activity, String token, String params);

    /**
     * Carries a result from the paying thread to the handler's thread.
     */
    class SdkRunnable implements Runnable {
        private final String result;
        private final Task task;
        private final SdkHandler handler;

        public SdkRunnable(String result, Task task, SdkHandler handler) {
            this.result = result;
            this.task = task;
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.handle(task, result);
        }
    }
}
