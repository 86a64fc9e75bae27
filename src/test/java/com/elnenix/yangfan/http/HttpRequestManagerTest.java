/*
 * Runs the request layer through the app's own callers: a list from BizSubscribeMore, a detail
 * from BizPort, an avatar upload from UserInfoActivity, and a detail request to a port nothing
 * listens on. AccountTestSupport owns the server; setUp starts it and tearDown stops it. Results
 * are collected on callback objects and the tests poll with await until an answer arrives, then
 * check both the raw state and the parsed bean.
 */
package com.elnenix.yangfan.http;

import static com.elnenix.yangfan.ui.activity.AccountTestSupport.await;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.setting;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.http.bean.SubscribeCategoryListBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.ui.activity.AccountTestSupport;
import com.elnenix.yangfan.ui.activity.UserBaseActivity;
import com.elnenix.yangfan.ui.activity.UserInfoActivity;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizPort;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;
import com.galnefen.android.http.BaseRespBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The request layer through the app's own callers against the stand-in server, which refuses a
 * request whose galnefenSign does not sign its fields (state 10003): a list, a detail, a post with
 * a file, and a server that cannot be reached. (Login, server error states and the token-invalid
 * broadcast are run by the account job tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    /**
     * Shared by every test; its server field gives access to the stored records.
     */
    private final AccountTestSupport support = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** Records what BizPort hands its caller. */
    private static class PortResult implements BizPort.PortCallBack {
        /**
         * Holds the callback names in the order they were called, so one string comparison checks
         * both which callbacks ran and their order.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the bean of the last onSuccess; it stays null if only onFail was called.
         */
        BaseRespBean bean;

        @Override public void onStart(int what) { events.add("start"); }
        @Override public void onFinish(int what) { events.add("finish"); }
        @Override public void onSuccess(BaseRespBean baseRespBean) { events.add("success"); bean = baseRespBean; }
        /**
         * Records the code and message in one entry, e.g. "fail -1 <message>", so the
         * unreachable-server test can compare them in full.
         */
        @Override public void onFail(int code, String message) { events.add("fail " + code + " " + message); }
    }

    @Test
    public void signedListRequestIsAnsweredAndParsed() throws Exception {
        final List<BaseRespBean> answers = new ArrayList<>();
        // The list is requested with a null argument to the BizSubscribeMore constructor; the
        // answer is captured only in onSucceed.
        new BizSubscribeMore(null).getCategoryList(new OnResponseListener<BaseRespBean>() {
            @Override public void onStart(int what) { }
            @Override public void onSucceed(int what, Response<BaseRespBean> response) { answers.add(response.get()); }
            @Override public void onFailed(int what, Response<BaseRespBean> response) { }
            @Override public void onFinish(int what) { }
        });
        await(() -> !answers.isEmpty());

        // The answer's message is the assertion text, so a refused request shows the server's
        // reason beside the state that is not 1000.
        assertEquals(answers.get(0).getMessage(), 1000, answers.get(0).getState());
        assertEquals("电视", answers.get(0).parseData(SubscribeCategoryListBean.class).getRows().get(0).getName());
    }

    @Test
    public void detailAnswerReachesTheCallerParsed() throws Exception {
        PortResult result = new PortResult();
        BizPort.doRequestVideoInfo("v1", result);
        await(() -> result.events.contains("finish"));

        // Expects start, success and finish in that order, with no fail in between.
        assertEquals("[start, success, finish]", result.events.toString());
        assertEquals("扬帆大桥今日通车", result.bean.parseData(VideoDetailBean.class).getName());
    }

    @Test
    public void avatarIsPostedAsAFilePartAndTheSessionKept() throws Exception {
        // The upload is run as a signed-in user; the last assertion checks the session is still
        // there afterwards.
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The bytes begin with the PNG signature 0x89 'P' 'N' 'G' followed by three arbitrary
        // bytes, so the server's copy can be compared byte for byte.
        final byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File cropped = new File(activity.getCacheDir(), "cropped_head_icon.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(png);
        }
        // The private croppedIconFile field of UserBaseActivity is set by reflection to the file
        // written above before uploadHeadIconFile is called.
        Field field = UserBaseActivity.class.getDeclaredField("croppedIconFile");
        field.setAccessible(true);
        field.set(activity, cropped);

        support.beforeTheAnswer(activity::uploadHeadIconFile);
        // Waits until the stored avatar setting holds a URL with "/files/" in it.
        await(() -> setting(ConfigType.KEY_AVATAR_AUTO).contains("/files/"));

        String url = support.server.store().user("10001").getString("avatarAuto");
        // The file key is whatever follows "/files/" (7 characters), e.g. ".../files/abc" gives
        // "abc"; the bytes stored under that key must equal the ones written.
        assertArrayEquals(png, support.server.store().files.get(url.substring(url.indexOf("/files/") + 7)));
        assertTrue(BizLogin.isLogin());
    }

    @Test
    public void unreachableServerGivesTheCallerTheNetworkTip() throws Exception {
        // Binding port 0 lets the system choose a free port; closing the socket at the end of the
        // try block leaves nothing listening there.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Every later request in this test goes to the closed port.
        System.setProperty("yangfan.server", "http://127.0.0.1:" + closedPort);
        PortResult result = new PortResult();
        BizPort.doRequestVideoInfo("v1", result);
        await(() -> result.events.contains("finish"));

        // The caller still gets start and finish around a fail with code -1 and the library's
        // network-error text.
        assertEquals("[start, fail -1 " + AppApplication.getApp().getString(com.galnefen.android.R.string.http_network_error)
                + ", finish]", result.events.toString());
    }
}
