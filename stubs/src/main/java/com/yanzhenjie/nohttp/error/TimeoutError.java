// Stand-in for NoHttp (com.yanzhenjie.nohttp.error): connecting or reading took longer than the timeout.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
