// Stand-in for NoHttp (com.yanzhenjie.nohttp.error): the server could not be reached (no network, refused, unknown host).
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
