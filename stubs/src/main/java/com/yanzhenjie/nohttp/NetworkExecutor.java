// Stand-in for NoHttp (com.yanzhenjie.nohttp): opens the connection a request goes out on.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface NetworkExecutor {
    HttpURLConnection open(String url, RequestMethod method, int connectTimeout, int readTimeout) throws IOException;
}
