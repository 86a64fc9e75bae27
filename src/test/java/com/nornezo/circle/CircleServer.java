/*
 * Runs an in-process HTTP server on a free local port and publishes its base URL in the
 * yangfan.server system property while it is up. Requests under /circle/api/ are handled on the
 * server's own threads. Each one is recorded and answered from a queue per name, so answer and
 * requests share state under the instance's lock. Tests set up answers, run the app, poll the main
 * looper with await, and then read what was recorded with requests or names. signIn stands apart
 * from the server and sets the user that the app reads.
 */
package com.nornezo.circle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nornezo.circle.entity.inter.UserInfoCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The circle server for the tests, on a free local port named by the yangfan.server setting: it
 * answers each /circle/api/ name with the bodies the test queued for it (the last one repeats) and
 * keeps every request (query, form fields, uploaded file parts). It also signs a user in through
 * the registry the app fills.
 */
public class CircleServer {

    /**
     * One recorded request. Query and form fields share params, and a later field with the same
     * name overwrites an earlier one.
     */
    public static class Request {
        /**
         * The path after /circle/api/; for example, /circle/api/praise gives "praise".
         */
        public String name;
        public String method;
        public final Map<String, String> params = new HashMap<>();
        /** Multipart file parts: form field name to file name. */
        public final Map<String, String> files = new HashMap<>();
    }

    private final HttpServer server;
    private final Map<String, LinkedList<String>> answers = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();

    public CircleServer() throws IOException {
        // Port 0 lets the OS pick a free port; the real port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/circle/api/", this::handle);
        server.start();
        // Set only after start, so the app never reads a URL that nothing is listening on.
        System.setProperty("yangfan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        // A delay of 0 stops the server at once; clearing the property afterwards keeps the URL
        // from leaking into tests that follow.
        server.stop(0);
        System.clearProperty("yangfan.server");
    }

    /** Sets the answers for the name (e.g. "praise"), given in turn; the last one repeats. */
    public synchronized CircleServer answer(String name, String... jsons) {
        // Replaces any queue set before for this name. Called with no bodies, it leaves an empty
        // queue, and that name is answered with 404.
        answers.put(name, new LinkedList<>(java.util.Arrays.asList(jsons)));
        return this;
    }

    /**
     * Locked, because the handler adds requests on server threads while the test thread reads
     * them.
     */
    public synchronized List<Request> requests(String name) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (r.name.equals(name)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized List<String> names() {
        List<String> out = new ArrayList<>();
        for (Request r : requests) {
            out.add(r.name);
        }
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        // Everything after the fixed prefix, including any deeper path segments, becomes the
        // request name.
        request.name = exchange.getRequestURI().getPath().substring("/circle/api/".length());
        request.method = exchange.getRequestMethod();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            // The body is read as ISO-8859-1, so each byte maps to one char and file bytes pass
            // through the split unchanged. The boundary is the text after "boundary=", which is 9
            // characters long.
            multipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parse(new String(body, StandardCharsets.UTF_8), request.params);
        }
        String answer;
        synchronized (this) {
            requests.add(request);
            LinkedList<String> queue = answers.get(request.name);
            // With answers [a, b]: the first call removes a, and every later call gets b without
            // removing it. With no queue, or an empty one, the answer is null.
            answer = queue == null || queue.isEmpty() ? null : queue.size() > 1 ? queue.removeFirst() : queue.getFirst();
        }
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        // A null answer gives 404 with no body; in sendResponseHeaders a length of -1 means no
        // body follows.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=', or with '=' at the very start, are skipped; a value may be empty.
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(String body, String boundary, Request request) {
        // Splitting on "--" plus the boundary also yields the preamble and the closing "--" part.
        // Neither contains a blank line, so both are skipped below.
        for (String part : body.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String name = between(headers, "name=\"");
            String filename = between(headers, "filename=\"");
            String value = part.substring(headerEnd + 4);
            // Removes the CRLF that comes before the next boundary.
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (filename != null) {
                request.files.put(name, filename);
            } else if (name != null) {
                // A field's text is turned back into its original bytes and then decoded as UTF-8,
                // so non-Latin field values come through intact.
                request.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        // Gives the text from just after start up to the next double quote.
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at end of stream, and that ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Idles the main looper until the condition holds (answers arrive there), or fails. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds, idling the looper and then sleeping 20 ms on each pass.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Registers a signed-in user (or, with a null token, a signed-out one) as the app does. */
    public static void signIn(final String token) {
        // Registered under "user_callback", replacing the user set by any earlier call.
        YFCircleAplication.getInstance().registerCallback("user_callback", new UserInfoCallback() {
            @Override
            public String getAuthToken() {
                return token;
            }

            @Override
            public String getUserId() {
                // A signed-in user always has the id "1"; a signed-out one has an empty id.
                return token == null ? "" : "1";
            }

            @Override
            public boolean isLogin() {
                return token != null;
            }

            @Override
            public void openLogin(Context context) {
            }

            @Override
            public boolean isBindMobileNumber() {
                // Mobile binding is always reported as done, so no flow stops to ask for it.
                return true;
            }

            @Override
            public void bindMobileNumberDialog(Context context) {
            }

            @Override
            public boolean isBindMobileNumberNew(Context context) {
                return true;
            }
        });
    }
}
