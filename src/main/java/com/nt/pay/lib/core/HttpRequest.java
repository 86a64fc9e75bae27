/*
 * Makes one HTTP call over HttpURLConnection for an HttpMapper. addParams and addHeaders must be
 * called before execute. execute opens the connection, applies the headers, sets timeouts, turns
 * off redirect-following, writes the encoded parameters as the body for POST and PUT, and wraps
 * the connection in HttpResponse. For GET and DELETE the parameters are appended to the mapper's
 * domain as a query. Any failure is printed and execute returns null.
 */
package com.nt.pay.lib.core;

import android.util.Log;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpRequest {

    private final String TAG = HttpRequest.class.getSimpleName();

    private HttpMapper mapper;

    private Map<String, Object> headers;

    private String params;

    private HttpURLConnection conn;

    public HttpRequest(HttpMapper mapper) throws Exception {

        this.mapper = mapper;
    }

    /**
     * Joins entries as key=value pairs, each key and value URL-encoded in UTF-8, so {a=1, b=x y}
     * gives "a=1&b=x+y" in HashMap order. An empty map leaves params null, which means no query
     * and no body.
     */
    public void addParams(Map<String, Object> params) throws UnsupportedEncodingException {

        int size = params.size();
        if (size == 0) return;
        StringBuffer buffer = new StringBuffer();
        Set<String> keys = params.keySet();

        for (String key : keys) {

            buffer.append(URLEncoder.encode(key, "UTF-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8")).append("&");

        }
        // Drops the trailing & left by the loop.
        this.params = buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    public void addHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    private void openConn() throws Exception {

        if (params != null && (mapper.method == HttpMethod.GET || mapper.method == HttpMethod.DELETE)) {
            // The mapper's domain itself is changed, so each mapper should serve only one request,
            // or the query is appended again.
            mapper.domain += "?" + params;
        }

        StringBuffer builder = new StringBuffer();
        builder.append("[").append(mapper.method).append("]").append(" ").append(mapper.domain);
        Log.w(TAG, builder.toString());
        conn = (HttpURLConnection) new URL(mapper.domain).openConnection();
        conn.setRequestMethod(mapper.method.name());
    }

    private void setHeaders() {

        // headers must have been set through addHeaders; a null map throws here, and execute turns
        // that into null.
        Set<String> keys = headers.keySet();
        for (String key : keys) {

            conn.setRequestProperty(key, String.valueOf(headers.get(key)));

        }

    }

    public HttpResponse execute() {

        try {

            openConn();

            setHeaders();

            // Both limits are 30000 ms, that is 30 seconds.
            conn.setConnectTimeout(30000);

            conn.setReadTimeout(30000);

            // Redirects are not followed, so a 3xx response is returned as it is.
            conn.setInstanceFollowRedirects(false);

            if (mapper.method != HttpMethod.GET && mapper.method != HttpMethod.DELETE) {

                if (params != null) {

                    byte[] data = params.getBytes("UTF-8");

                    // setDoOutput must come before getOutputStream, or the connection refuses to
                    // give a stream for the body.
                    conn.setDoOutput(true);
                    try {
                        OutputStream os = conn.getOutputStream();
                        try {

                            os.write(data, 0, data.length);

                            os.flush();

                        } finally {
                            os.close();
                        }
                    } catch (Exception e) {
                        // If the write fails, the connection is dropped and the error is rethrown
                        // to the outer catch, which returns null.
                        conn.disconnect();
                        throw e;
                    }

                }

            }

            // When the body was written, the connection is already open and this call has no
            // further effect.
            conn.connect();

            return new HttpResponse(conn, mapper);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
