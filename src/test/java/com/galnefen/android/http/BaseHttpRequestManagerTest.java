package com.galnefen.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnefen.android.R;
import com.galnefen.android.base.GalnefenApplication;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request queued through BaseHttpRequestManager, answered by a small server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class BaseHttpRequestManagerTest {

    /**
     * Subclassed only to reach the protected addToNoHttpRequestQueue; getTag supplies the tag this
     * manager reports.
     */
    private static class TestRequestManager extends BaseHttpRequestManager {
        @Override
        protected String getTag() {
            return "TestHttp";
        }

        <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
            addToNoHttpRequestQueue(what, request, listener);
        }
    }

    /**
     * Records each callback as "<name> <what>" so the order start, succeed or failed, finish can
     * be asserted as one string. It also keeps the last response it received.
     */
    private static class Recorder implements OnResponseListener<BaseRespBean> {
        final List<String> events = new ArrayList<>();
        Response<BaseRespBean> response;

        @Override
        public void onStart(int what) {
            events.add("start " + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            events.add("succeed " + what);
            this.response = response;
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            events.add("failed " + what);
            this.response = response;
        }

        @Override
        public void onFinish(int what) {
            events.add("finish " + what);
        }

        /**
         * Waits up to 10 s for "finish 7", since every test here queues with what = 7. Each pass
         * idles the main looper so posted callbacks run, then sleeps 20 ms to give the network
         * thread time. On timeout it returns without error and leaves the failure to the
         * assertions.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!events.contains("finish 7") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    private HttpServer server;
    private String body;
    private final TestRequestManager manager = new TestRequestManager();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which baseUrl reads back. Backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            // The whole body is read before answering and decoded as UTF-8 text, so a form-encoded
            // body keeps its percent escapes.
            body = buf.toString("UTF-8");
            // getRawQuery is null when there is no query, so a POST echoes "POST null". State 1000
            // is the value that isSuccess accepts here.
            byte[] answer = ("{\"state\":1000,\"message\":\"ok\",\"data\":\"" + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact length is sent before the bytes are written, and closing the output stream
            // completes the exchange.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        // The manager is initialised with the Robolectric application before any request is
        // queued.
        manager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops with no delay so the port is released between tests.
        server.stop(0);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void postRequestIsAnsweredOnTheMainThread() throws Exception {
        // The constructor with a method argument sends POST; the one without it, used in the other
        // tests, sends GET.
        BeanJsonRequest<BaseRespBean> request = new BeanJsonRequest<>(baseUrl() + "/api/echo", RequestMethod.POST, BaseRespBean.class);
        request.add("title", "扬帆 新闻");
        request.add("page", 2);
        Recorder recorder = new Recorder();
        manager.add(7, request, recorder);
        recorder.await();

        assertEquals("[start 7, succeed 7, finish 7]", recorder.events.toString());
        BaseRespBean bean = recorder.response.get();
        assertTrue(bean.isSuccess());
        assertEquals("POST null", bean.getData());
        // POST parameters go in the body, form-encoded in UTF-8 and in the order added: the space
        // becomes "+" and each Chinese character becomes three %XX escapes.
        assertEquals("title=%E6%89%AC%E5%B8%86+%E6%96%B0%E9%97%BB&page=2", body);
        assertEquals(200, recorder.response.responseCode());
    }

    @Test
    public void getRequestSendsItsParametersInTheQuery() throws Exception {
        BeanJsonRequest<BaseRespBean> request = new BeanJsonRequest<>(baseUrl() + "/api/echo", BaseRespBean.class);
        request.add("columnId", "12");
        Recorder recorder = new Recorder();
        manager.add(7, request, recorder);
        recorder.await();

        // For GET, the parameters go in the query instead, which the server echoes back as
        // columnId=12.
        assertEquals("GET columnId=12", recorder.response.get().getData());
    }

    @Test
    public void unreachableServerFailsWithTheNetworkTip() throws Exception {
        // Opening and closing a ServerSocket on port 0 yields a port that nothing is listening on
        // when the request is sent.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        BeanJsonRequest<BaseRespBean> request = new BeanJsonRequest<>("http://127.0.0.1:" + closedPort + "/api/echo", BaseRespBean.class);
        Recorder recorder = new Recorder();
        manager.add(7, request, recorder);
        recorder.await();

        // A connection failure still calls onStart and onFinish around onFailed.
        assertEquals("[start 7, failed 7, finish 7]", recorder.events.toString());
        assertNotNull(recorder.response.getException());
        // dealOnFailWithoutToast maps this failed response to the network error tip without
        // showing a toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_network_error),
                BaseHttpResponseHandler.dealOnFailWithoutToast(RuntimeEnvironment.getApplication(), 7, recorder.response));
    }
}
