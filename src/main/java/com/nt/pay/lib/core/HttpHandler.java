/*
 * An Android Handler that receives results on its own thread, through callback or through success
 * and error.
 */
package com.nt.pay.lib.core;

import android.os.Handler;

public abstract class HttpHandler extends Handler {

    public abstract void success(String action, Object response);

    public abstract void error(String action, Object response);

    public abstract void callback(String action, Object response);

}
