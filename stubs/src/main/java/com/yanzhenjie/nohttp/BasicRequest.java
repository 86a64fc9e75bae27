// Stand-in for NoHttp (com.yanzhenjie.nohttp): what every request holds (url, method, parameters,
// headers, body, timeouts, retries, cancel sign) and the HTTP exchange itself, over the
// InitializationConfig's NetworkExecutor (HttpURLConnection).
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public abstract class BasicRequest {
    private static final String CHARSET = "utf-8";
    private static CookieManager sCookieManager;

    private final String mUrl;
    private final RequestMethod mMethod;
    private final MultiValueMap<String, Object> mParams = new MultiValueMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private String mDefineBody;
    private String mDefineContentType;
    private CacheMode mCacheMode = CacheMode.DEFAULT;
    private String mCacheKey;
    private int mConnectTimeout = -1;
    private int mReadTimeout = -1;
    private int mRetryCount = 0;
    private Object mCancelSign;
    private volatile boolean mCanceled;
    private volatile HttpURLConnection mConnection;

    protected BasicRequest(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method == null ? RequestMethod.GET : method;
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    public void add(String key, String value) {
        mParams.add(key, value);
    }

    public void add(String key, int value) {
        mParams.add(key, Integer.toString(value));
    }

    public void add(String key, long value) {
        mParams.add(key, Long.toString(value));
    }

    public void add(String key, boolean value) {
        mParams.add(key, String.valueOf(value));
    }

    public void add(String key, double value) {
        mParams.add(key, Double.toString(value));
    }

    public void add(String key, float value) {
        mParams.add(key, Float.toString(value));
    }

    public void add(String key, File file) {
        mParams.add(key, new FileBinary(file));
    }

    public void add(String key, BasicBinary binary) {
        mParams.add(key, binary);
    }

    /** Each value of the list is sent under the same key. */
    public void add(String key, List<?> values) {
        for (Object value : values) {
            if (value instanceof File) add(key, (File) value);
            else if (value instanceof BasicBinary) add(key, (BasicBinary) value);
            else mParams.add(key, String.valueOf(value));
        }
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return mParams;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /** The body is the JSON text as given; the parameters then travel in the query string. */
    public void setDefineRequestBodyForJson(String json) {
        mDefineBody = json;
        mDefineContentType = "application/json";
    }

    public void setDefineRequestBodyForJson(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public void setCacheKey(String key) {
        mCacheKey = key;
    }

    /** The key set, else the full url. */
    public String getCacheKey() {
        return mCacheKey != null ? mCacheKey : url();
    }

    public void setConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }

    /** Times the request is sent again after a failed attempt. */
    public void setRetryCount(int count) {
        mRetryCount = Math.max(0, count);
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    public Object getCancelSign() {
        return mCancelSign;
    }

    /** Stops the request: a running exchange is broken off and no callback follows. */
    public void cancel() {
        mCanceled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) connection.disconnect();
    }

    /** Cancels this request when its sign equals the given one. */
    public void cancelBySign(Object sign) {
        if (sign != null && sign.equals(mCancelSign)) cancel();
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    private boolean hasDefineBody() {
        return mDefineBody != null;
    }

    private boolean paramsInBody() {
        return mMethod.allowRequestBody() && !hasDefineBody();
    }

    /** The url the request goes to: with the parameters as query string when they are not in the body. */
    public String url() {
        if (paramsInBody() || mParams.isEmpty()) return mUrl;
        String query = buildQuery();
        if (query.isEmpty()) return mUrl;
        return mUrl + (mUrl.contains("?") ? "&" : "?") + query;
    }

    private String buildQuery() {
        StringBuilder sb = new StringBuilder();
        for (String key : mParams.keySet()) {
            for (Object value : mParams.getValues(key)) {
                if (value instanceof BasicBinary) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(encode(key)).append('=').append(encode(value == null ? "" : value.toString()));
            }
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private boolean hasBinary() {
        for (String key : mParams.keySet()) {
            for (Object value : mParams.getValues(key)) {
                if (value instanceof BasicBinary) return true;
            }
        }
        return false;
    }

    /** Extra request headers a subclass sends (e.g. Range); empty by default. */
    protected Map<String, String> extraHeaders() {
        return Collections.emptyMap();
    }

    private static synchronized CookieManager cookieManager(InitializationConfig config) {
        if (sCookieManager == null || sCookieManager.getCookieStore() != config.getCookieStore()) {
            sCookieManager = new CookieManager(config.getCookieStore(), CookiePolicy.ACCEPT_ALL);
        }
        return sCookieManager;
    }

    /**
     * Sends the request (again after a failure, as many times as the retry count says) and returns
     * the answer. Unreachable hosts come back as NetworkError, timeouts as TimeoutError.
     */
    public Connection connect() throws Exception {
        Exception last = null;
        for (int attempt = 0; attempt <= mRetryCount && !mCanceled; attempt++) {
            try {
                return connectOnce();
            } catch (IOException e) {
                last = e;
            }
        }
        if (mCanceled) throw new IOException("Request canceled: " + mUrl);
        throw convert(last);
    }

    private static Exception convert(Exception e) {
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage(), e);
        if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof NoRouteToHostException)
            return new NetworkError(e.getMessage(), e);
        return e;
    }

    private Connection connectOnce() throws IOException {
        InitializationConfig config = NoHttp.getInitializeConfig();
        String url = url();
        int connectTimeout = mConnectTimeout >= 0 ? mConnectTimeout : config.getConnectTimeout();
        int readTimeout = mReadTimeout >= 0 ? mReadTimeout : config.getReadTimeout();
        HttpURLConnection connection = config.getNetworkExecutor().open(url, mMethod, connectTimeout, readTimeout);
        mConnection = connection;
        CookieManager cookies = cookieManager(config);
        URI uri = URI.create(url);
        for (Map.Entry<String, List<String>> entry : cookies.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
            for (String value : entry.getValue()) connection.addRequestProperty(entry.getKey(), value);
        }
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : extraHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (mMethod.allowRequestBody()) {
            connection.setDoOutput(true);
            writeBody(connection);
        }
        int code = connection.getResponseCode();
        Headers headers = new Headers(code, connection.getHeaderFields());
        cookies.put(uri, connection.getHeaderFields());
        InputStream stream = code >= 400 ? connection.getErrorStream() : (mMethod == RequestMethod.HEAD ? null : connection.getInputStream());
        String encoding = headers.getContentEncoding();
        if (stream != null && encoding != null) {
            if (encoding.toLowerCase().contains("gzip")) stream = new GZIPInputStream(stream);
            else if (encoding.toLowerCase().contains("deflate")) stream = new InflaterInputStream(stream);
        }
        return new Connection(connection, headers, stream);
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        if (hasDefineBody()) {
            byte[] body = mDefineBody.getBytes(CHARSET);
            connection.setRequestProperty("Content-Type", mDefineContentType + "; charset=" + CHARSET);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        } else if (hasBinary()) {
            String boundary = "--NoHttp" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setChunkedStreamingMode(8192);
            OutputStream out = connection.getOutputStream();
            for (String key : mParams.keySet()) {
                for (Object value : mParams.getValues(key)) {
                    out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
                    if (value instanceof BasicBinary) {
                        BasicBinary binary = (BasicBinary) value;
                        out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + binary.getFileName() + "\"\r\n"
                                + "Content-Type: " + binary.getMimeType() + "\r\n\r\n").getBytes(CHARSET));
                        binary.writeTo(out);
                    } else {
                        out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n"
                                + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
                        out.write(String.valueOf(value).getBytes(CHARSET));
                    }
                    out.write("\r\n".getBytes(CHARSET));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
            out.close();
        } else {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            buffer.write(buildQuery().getBytes(CHARSET));
            byte[] body = buffer.toByteArray();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
    }
}
