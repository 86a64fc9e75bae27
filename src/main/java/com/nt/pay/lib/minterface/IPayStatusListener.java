package com.nt.pay.lib.minterface;

/**
 * The outcome of one payment, on the main thread.
 */
public interface IPayStatusListener {
    void success(String result);

    void cancel(String title);

    void error(String error);
}
