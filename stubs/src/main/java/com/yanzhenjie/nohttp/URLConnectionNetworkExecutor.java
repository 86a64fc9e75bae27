// Stand-in for NoHttp (com.yanzhenjie.nohttp): requests go out over java.net.HttpURLConnection.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionNetworkExecutor implements NetworkExecutor {
    @Override
    public HttpURLConnection open(String url, RequestMethod method, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestMethod(method.name());
        return connection;
    }
}
