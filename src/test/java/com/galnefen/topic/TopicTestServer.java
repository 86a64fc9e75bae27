/*
 * A local HTTP server on a free port that records each request and answers it with the status and
 * body set for its path, or 404 when none is set. Tests call answer before they trigger a call,
 * then read what was sent with requests or last. registerCallbacks points the topic library at
 * url(), and await pumps the main looper until the HTTP callbacks have arrived. sign recomputes
 * the MD5 signature from the same KEY and SECRET that the init parameters hand over.
 */
package com.galnefen.topic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.galnefen.topic.callback.HttpConfigCallback;
import com.galnefen.topic.callback.TopicCommonCallback;
import com.galnefen.topic.http.bean.MsgBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The topic service for the tests, on a free local port: it answers each path as the test sets
 * it and keeps every request. registerCallbacks hands topic the settings the app registers.
 */
public class TopicTestServer implements HttpHandler {

    /**
     * KEY and SECRET go both into the init parameters and into sign, so tests can recompute the
     * signature the client sent.
     */
    public static final String KEY = "topic-key";
    public static final String SECRET = "topic-secret";
    public static final int IM_APP_ID = 1400000001;

    /**
     * Filled in by handle. query stays raw (still URL-encoded), so tests can compare it exactly,
     * and params decodes it.
     */
    public static class Request {
        public String method;
        public String path;
        public String query;
        public String body;

        public Map<String, String> params() throws IOException {
            Map<String, String> map = new LinkedHashMap<>();
            // A null query gives an empty map. The LinkedHashMap keeps the query order, and a
            // repeated name keeps the last value.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return map;
        }
    }

    private final HttpServer server;
    /**
     * answers maps a path to its status and body. requests holds every request in arrival order.
     * Both are read and written under this object's lock, because handle runs on server threads
     * while tests call the accessors.
     */
    private final Map<String, String[]> answers = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();

    public TopicTestServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context receives every path, so one handler serves them all.
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        // Uses the port actually bound, which is known only after create.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops without waiting for open exchanges.
        server.stop(0);
    }

    public synchronized void answer(String path, int status, String body) {
        // A later call for the same path replaces the earlier answer. The status is stored as text
        // and parsed back in handle.
        answers.put(path, new String[]{String.valueOf(status), body});
    }

    public synchronized List<Request> requests(String path) {
        // Returns a new list of the matching requests in arrival order, so callers do not hold the
        // shared list.
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    public synchronized Request last(String path) {
        List<Request> list = requests(path);
        // Gives null when no request reached the path.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the body.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        request.body = out.toString("UTF-8");
        String[] answer;
        // The body is read outside the lock. Only recording the request and looking up its answer
        // hold it.
        synchronized (this) {
            requests.add(request);
            answer = answers.get(request.path);
        }
        if (answer == null) {
            // A path with no answer gets 404 and an empty body.
            answer = new String[]{"404", ""};
        }
        byte[] bytes = answer[1].getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        // A length of -1 tells HttpServer that no body follows. Any other value sends the exact
        // byte count.
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
        // Closing the response stream completes the exchange.
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * What GalnefenTopicHelper registers for the app: this server as the PAAS host, the init
     * parameters, and a logged-in user with a bound phone.
     */
    public void registerCallbacks(Application app, final String userId) {
        // Initialises the library with the application before any callback is registered.
        TopicApp.getInstance().init(app);
        TopicApp.getInstance().registerCallback(TopicApp.HTTPCONFIGCALLBACK, new HttpConfigCallback() {
            @Override
            public String getPAASUrl() {
                // Returns url() when called, so the port is the one this server bound.
                return url();
            }

            @Override
            public String getIMIdentifier() {
                return userId;
            }

            @Override
            public String getTopicInitParam() {
                // Builds the init JSON by concatenation. imAppId is a bare number, while key and
                // secret are quoted strings.
                return "{\"key\":\"" + KEY + "\",\"secret\":\"" + SECRET + "\",\"imAppId\":" + IM_APP_ID + "}";
            }
        });
        // A logged-in user with a bound phone, uploads allowed off Wi-Fi and a comment interval of
        // 0. The remaining actions do nothing.
        TopicApp.getInstance().registerCallback(TopicApp.COMMONCALLBACK, new TopicCommonCallback() {
            public String getUserId() { return userId; }
            public String getUserNickname() { return "用户" + userId; }
            public String getUserAvatar() { return ""; }
            public String getOauthToken() { return "token-" + userId; }
            public boolean isLogin() { return true; }
            public boolean isBindPhone(Context context) { return true; }
            public void openLogin(Context context) { }
            public boolean isAllowedNoWifiUpload(Context context) { return true; }
            public void onSendComment(String content, boolean isAnonymous) { }
            public void onCommentUserIconClick(Context context, String id, boolean isAnonymous) { }
            public void onPraiseComment() { }
            public String getDeviceUniqueId() { return "device-1"; }
            public String getTerminalType() { return "android"; }
            public String getNube() { return ""; }
            public String getTopicAppKey() { return KEY; }
            public int getCommentIntervalTime() { return 0; }
            public void goToFeedBackActivity(Context context) { }
            public void webUrlClick(Context context, String url) { }
            public void onImgClick(Context context, ArrayList<String> imgs, int position) { }
            public void onFileUpload(Context context, String filePath, String type) { }
            public void onCommentShareClick(Context context, MsgBean msgBean, Object data) { }
        });
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. Each pass idles the main looper, where
        // the HTTP responses are delivered, then checks the condition.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the network and server threads time to finish between passes.
            Thread.sleep(10);
        }
        // Throws an AssertionError when the deadline passes first.
        fail("timed out");
    }

    /** The signature the service checks: MD5 of key, secret, timestamp, path and content. */
    public static String sign(String timestamp, String path, String content) throws Exception {
        // Concatenates key, secret, timestamp, path and content in that order and digests the
        // UTF-8 bytes.
        byte[] digest = MessageDigest.getInstance("MD5").digest((KEY + SECRET + timestamp + path + content).getBytes("UTF-8"));
        // The BigInteger with sign 1 reads the digest as positive, and %032x pads it to 32 hex
        // digits with leading zeros.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
