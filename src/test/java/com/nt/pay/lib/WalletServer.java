/*
 * Runs an HTTP server on a loopback port chosen by the system and publishes its address in the
 * yangfan.server property. Each request's path, Authorization header and URL-encoded form body are
 * recorded. The request is then answered with the status and body set through answer for that
 * path, or with 404. Tests read records back with last, and the static helpers give the test side
 * of the secret encryption, MD5 and waiting on the main looper.
 */
package com.nt.pay.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * A wallet server for the tests, on a free local port named by the yangfan.server setting: it
 * answers each path as the test sets it and keeps every request it got.
 */
public class WalletServer implements HttpHandler {

    /**
     * One received request. form holds the decoded body fields, and a repeated name keeps its last
     * value.
     */
    public static class Request {
        public String path;
        public String authorization;
        public Map<String, String> form = new HashMap<>();
    }

    private final HttpServer server;
    private final Map<String, String[]> answers = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();

    public WalletServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("yangfan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("yangfan.server");
    }

    public synchronized void answer(String path, int status, String body) {
        // A later answer for the same path replaces the earlier one.
        answers.put(path, new String[]{String.valueOf(status), body});
    }

    /**
     * Searches from the newest request, so it returns the latest one to that path. It returns null
     * when none came, which tests use to show a call was never made.
     */
    public synchronized Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        // Only the path is kept, so answers and lookups ignore any query string.
        request.path = exchange.getRequestURI().getPath();
        request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String body = read(exchange.getRequestBody());
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or with an empty name is skipped, such as the single empty string
            // that splitting an empty body yields.
            if (eq > 0) {
                request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String[] answer;
        // handle runs on the server's threads while tests call answer and last, so the list and
        // map are touched only under this lock.
        synchronized (this) {
            requests.add(request);
            answer = answers.get(request.path);
        }
        byte[] out = (answer == null ? "{\"code\":404}" : answer[1]).getBytes("UTF-8");
        // The length counts UTF-8 bytes, so non-ASCII bodies are sent whole.
        exchange.sendResponseHeaders(answer == null ? 404 : Integer.parseInt(answer[0]), out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** The server side of the secret hand-out: DES (ECB, PKCS5) and Base64. */
    public static String encryptSecret(String secret, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first eight bytes of the key.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(secret.getBytes("UTF-8")));
    }

    public static String md5(String text) throws Exception {
        // The positive BigInteger and %032x keep leading zeros, giving 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Work posted to the main looper runs only when the looper is idled, so each round
            // idles it before checking. It then sleeps 20 ms to let background threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
