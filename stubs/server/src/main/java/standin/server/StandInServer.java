package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backends, which cannot be had: one small HTTP server on the JDK's
 * com.sun.net.httpserver that answers, from in-memory state seeded from stubs/server/data/seed.json,
 * <ul>
 * <li>the app API of com.elnenix.yangfan.http.HttpRequestManager ({@code /yf/api/*}, {@link AppApi},
 * {@link UserApi}) and the short-video service ({@code /wxapp.php});</li>
 * <li>the comment and IM API of com.galnefen.topic.http.TopicHttpRequestManager ({@code /webapi/...},
 * {@link TopicApi});</li>
 * <li>the circle API of com.nornezo.circle.entity.ConstantEntity ({@code /circle/api/*}, {@link CircleApi});</li>
 * <li>the wallet and pay API of com.nt.pay.lib ({@code /v1/*}, {@code /v2/*}, {@link WalletApi}):
 * a billing stand-in, balance 0, nothing is ever paid;</li>
 * <li>the upload API of com.elnenix.yangfan.upload.http ({@link UploadApi}), the files it stores
 * ({@code /files/*}), the AppMap.conf file and the static files of data/static ({@code /static/*}).</li>
 * <li>the lottery service of the shout / password red envelopes and the shake lottery ({@code /app/yf/*}, {@link LotteryApi});</li>
 * <li>the feedback pages and what is sent from them ({@link FeedbackApi}).</li>
 * </ul>
 * Start: {@code main(port)} (default 8080), or {@link #start(int)} from a test (port 0: a free one),
 * which returns the base URL to set as the app's {@code yangfan.server} setting.
 */
public class StandInServer {

    private final Store store;
    private final AppApi appApi;
    private final UserApi userApi;
    private final TopicApi topicApi;
    private final CircleApi circleApi;
    private final WalletApi walletApi;
    private final UploadApi uploadApi;
    private final LotteryApi lotteryApi;
    private final FeedbackApi feedbackApi;
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer() throws IOException {
        this(defaultDataDir());
    }

    public StandInServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        appApi = new AppApi(store);
        userApi = new UserApi(store);
        topicApi = new TopicApi(store);
        circleApi = new CircleApi(store);
        walletApi = new WalletApi(store);
        uploadApi = new UploadApi(store);
        lotteryApi = new LotteryApi(store);
        feedbackApi = new FeedbackApi(store);
    }

    /** stubs/server/data under the working directory (the project root), or the standin.data setting. */
    public static File defaultDataDir() {
        String dir = System.getProperty("standin.data");
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        File here = new File("stubs/server/data");
        return here.isDirectory() ? here : new File("data");
    }

    public Store store() {
        return store;
    }

    /**
     * Starts listening on the port (0: a free one) of the loopback address and returns the base
     * URL, e.g. "http://127.0.0.1:41234".
     */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Store.log("listening on " + base + " (data: " + store.dataDir.getAbsolutePath() + ")");
        return base;
    }

    /**
     * Starts on a free port in the app's process (its chat lines go to the IM stand-in too), sets
     * the yangfan.server setting to it and returns the server.
     */
    public static StandInServer startForTests() throws IOException {
        StandInServer server = new StandInServer();
        server.topicApi.publishToIm = true;
        System.setProperty("yangfan.server", server.start(0));
        return server;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            dispatch(call);
            if (!call.answered()) {
                call.notFound();
            }
        } catch (Throwable e) {
            Store.log("error on " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            byte[] out = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
            try {
                exchange.sendResponseHeaders(500, out.length);
                exchange.getResponseBody().write(out);
            } catch (IOException ignored) {
                // the answer was already under way
            }
        } finally {
            exchange.close();
        }
    }

    private void dispatch(Call call) throws IOException {
        String path = call.path;
        if (path.startsWith("/files/")) {
            byte[] bytes;
            synchronized (store) {
                bytes = store.files.get(path.substring("/files/".length()));
            }
            if (bytes != null) {
                call.reply(200, contentType(path), bytes);
            }
            return;
        }
        synchronized (store) {
            if (feedbackApi.handle(call)) {
                return;
            }
        }
        if (path.startsWith("/static/")) {
            serveStatic(call, path.substring("/static/".length()));
            return;
        }
        synchronized (store) {
            if (path.startsWith(AppApi.ROOT)) {
                String name = path.substring(AppApi.ROOT.length());
                if (!appApi.handle(call, name)) {
                    userApi.handle(call, name);
                }
            } else if (path.endsWith("/AppMap.conf") || path.endsWith("/wxapp.php")) {
                appApi.handleOther(call);
            } else if (path.startsWith(CircleApi.ROOT)) {
                circleApi.handle(call, path.substring(CircleApi.ROOT.length()));
            } else if (path.startsWith(LotteryApi.ROOT)) {
                lotteryApi.handle(call, path.substring(LotteryApi.ROOT.length()));
            } else if (path.startsWith("/v1/") || path.startsWith("/v2/")) {
                walletApi.handle(call);
            } else if (!topicApi.handle(call)) {
                uploadApi.handle(call);
            }
        }
    }

    private void serveStatic(Call call, String relative) throws IOException {
        File root = new File(store.dataDir, "static").getCanonicalFile();
        File file = new File(root, relative).getCanonicalFile();
        if (file.isFile() && file.getPath().startsWith(root.getPath())) {
            call.reply(200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        }
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        if (lower.endsWith(".json") || lower.endsWith(".conf")) return "application/json; charset=utf-8";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    /** Runs the server until the process ends: args[0] is the port (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new StandInServer().start(port);
    }
}
