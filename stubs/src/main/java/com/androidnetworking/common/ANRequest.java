// Stand-in for Fast Android Networking's request (com.androidnetworking, not served by any
// registry): a real HTTP POST over HttpURLConnection with the headers and form body set on the
// builder, run off the main thread; the answer is parsed as a JSON object and handed to the
// listener on the main thread, or an ANError when the server cannot be reached, answers with an
// HTTP error or answers something that is not a JSON object.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Like Fast Android Networking, getAsJSONObject hands the listener the parsed answer or an ANError
 * on the main looper, with "connectionError", "responseFromServerError" (status 400 and up) or
 * "parseError". Here the POST runs over HttpURLConnection on a cached pool, with fixed 15-second
 * connect and read time-outs and the builder's headers and URL-encoded form. Unlike the library,
 * setTag and setPriority are only stored, so a request cannot be cancelled by its tag and each
 * request starts at once whatever its priority.
 */
public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> body;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        headers = builder.headers;
        body = builder.body;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                ANError error = null;
                try {
                    answer = post();
                } catch (ANError e) {
                    error = e;
                }
                final JSONObject response = answer;
                final ANError failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    private JSONObject post() throws ANError {
        int code = 0;
        String text = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : body.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            text = in == null ? "" : read(in);
            conn.disconnect();
        } catch (IOException e) {
            throw new ANError(code, text, "connectionError", e);
        }
        if (code >= 400) {
            throw new ANError(code, text, "responseFromServerError", null);
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new ANError(code, text, "parseError", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> body = new LinkedHashMap<>();
        private Object tag;
        private Priority priority;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> params) {
            if (params != null) {
                body.putAll(params);
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
