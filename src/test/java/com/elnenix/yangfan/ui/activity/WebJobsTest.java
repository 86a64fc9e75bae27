/*
 * Exercises the app's web screens under Robolectric. These are pages in InformationYfHtmlActivity,
 * StaticHtmlActivity and FeedbackMainActivity, H5 columns inside SubBlockActivity, and the
 * YFJSInterface registered on the web view as "yangfan". DiscoverJobs starts the server and
 * supplies the launching activity, and tests that need a user sign in through it as uid 10001.
 * Robolectric's web view runs no scripts, so tests call bridge methods directly, read the last
 * loaded URL from ShadowWebView, and post the feedback form themselves over HttpURLConnection. The
 * step-counter bridge, link previews and certificate-error handling are checked the same way.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.library.util.WebviewJSUtil;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.galnefen.android.base.BaseHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages and the JS bridge ("yangfan"), WeChat mini programs, the step counter; feedback. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private StandInServer server;
    /**
     * Passed to GotoActivityHelper and DiscoverJobs.open as the screen every tested page is
     * launched from.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = DiscoverJobs.start();
        caller = DiscoverJobs.caller();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The system web view inside the screen's X5 web view. */
    private static WebView webView(View root) {
        // Depth-first with children in index order, so when several web views exist the earliest
        // in the tree is returned; null when there is none.
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void webPageTalksToTheAppThroughTheBridge() throws Exception {
        // The base address comes from the yangfan.server system property; the app is expected to
        // load it with "?YFResponse=11111111" appended.
        String page = System.getProperty("yangfan.server") + "/static/html/service.html";
        GotoActivityHelper.gotoComWebPage(caller, page, true);
        InformationYfHtmlActivity web = DiscoverJobs.open(caller, InformationYfHtmlActivity.class);
        final ShadowWebView shadow = shadowOf(webView(web.getWindow().getDecorView()));
        // Polls until that address has loaded, and only then fetches the bridge from the shadow.
        assertTrue(DiscoverJobs.waitFor(() -> (page + "?YFResponse=11111111").equals(shadow.getLastLoadedUrl())));
        YFJSInterface bridge = (YFJSInterface) shadow.getJavascriptInterface("yangfan");

        bridge.userLogin();                                 // a guest is sent to the login screen
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        DiscoverJobs.login(caller);
        bridge.userLogin();                                 // a signed-in user is handed to the page
        // For a signed-in user, userLogin answers by loading a javascript: URL; finding 10001 in
        // it shows the user's uid reached the page.
        assertTrue(DiscoverJobs.waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:")
                && shadow.getLastLoadedUrl().contains("10001")));
        // addPlayList takes the item as a JSON string; its contentid au1 must then head
        // ListensDao's unlistened list.
        bridge.addPlayList("{\"contentTypeStr\":\"10\",\"contentid\":\"au1\",\"title\":\"早安扬帆 6月3日\",\"playUrl\":\"x.mp3\"}");
        assertEquals("au1", ListensDao.getDao().getUnlistenList().get(0).getId());
        bridge.h5close();
        assertTrue(web.isFinishing());
    }

    /** Sends the form of the feedback page as the web view does: its token field and the text, to its action. */
    private static String send(String form, String token, String content) throws Exception {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(form, action.find() && form.contains("name=\"content\""));
        HttpURLConnection send = (HttpURLConnection) new URL(System.getProperty("yangfan.server") + action.group(1)).openConnection();
        send.setDoOutput(true);
        send.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        send.getOutputStream().write(("token=" + token + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, send.getResponseCode());
        return new String(send.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Signs in and fetches the settings that name the feedback pages. */
    private void signInWithTheFeedbackPages() throws Exception {
        // After sign-in, COMMAND_INIT_SYSTEMPARAMS fetches the settings. Waiting until
        // getFeedbackPageUrl starts with the server address makes sure the feedback pages point at
        // this server before any screen opens.
        DiscoverJobs.login(caller);
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_SYSTEMPARAMS);
        assertTrue(DiscoverJobs.waitFor(() -> HtmlPageHelper.getFeedbackPageUrl().startsWith(System.getProperty("yangfan.server"))));
    }

    @Test
    public void feedbackIsSentFromItsPageAndListed() throws Exception {
        signInWithTheFeedbackPages();
        GotoActivityHelper.gotoStaticWebAcitivityNew(caller);          // 意见反馈 of the "me" page
        FeedbackMainActivity feedback = DiscoverJobs.open(caller, FeedbackMainActivity.class);
        // AppHost.page returns the HTML of the screen's web view; the hidden token field is read
        // from it and sent back with the text, as the form would.
        String form = AppHost.page(feedback.getWindow().getDecorView());
        Matcher token = Pattern.compile("name=\"token\" value=\"([^\"]+)\"").matcher(form);
        assertTrue(form, token.find());
        send(form, token.group(1), "希望增加夜间模式");
        // The stored feedback must carry uid 10001, the user the token belongs to.
        assertEquals("10001", server.store().where("feedbacks", "content", "希望增加夜间模式").get(0).getString("uid"));

        // The "我的反馈" link must open a StaticHtmlActivity whose page lists the text just sent.
        assertTrue(ContentJobs.clickText(feedback.getWindow().getDecorView(), "我的反馈"));
        StaticHtmlActivity mine = DiscoverJobs.open(feedback, StaticHtmlActivity.class);
        assertTrue(AppHost.page(mine.getWindow().getDecorView()).contains("希望增加夜间模式"));
    }

    @Test
    public void feedbackFromSettingsTakesTheUserFromTheAppsBridge() throws Exception {
        signInWithTheFeedbackPages();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Finger.tap(settings.findViewById(R.id.user_feedback));
        StaticHtmlActivity page = DiscoverJobs.open(settings, StaticHtmlActivity.class);
        WebView web = webView(page.getWindow().getDecorView());
        String form = AppHost.page(web);
        // no user in the address: the page's script asks the bridge for the token
        assertTrue(form, form.contains("yangfan.getcontentdetails('token')"));
        // With an empty token the server must answer "请先登录"; the later isEmpty check confirms that
        // text was never stored.
        assertTrue(send(form, "", "没有登录的反馈").contains("请先登录"));
        // The token is taken from the bridge's getcontentdetails("token"), the same call the
        // page's script makes.
        String token = ((YFJSInterface) shadowOf(web).getJavascriptInterface("yangfan")).getcontentdetails("token");
        send(form, token, "希望增加夜间模式");
        assertEquals("10001", server.store().where("feedbacks", "content", "希望增加夜间模式").get(0).getString("uid"));
        assertTrue(server.store().where("feedbacks", "content", "没有登录的反馈").isEmpty());

        // its 我的反馈 link, as the script sets it, lists the line
        assertTrue(form, form.contains("id=\"mine\" href=\"feedbackList.html?token="));
        // Scripts do not run here, so the test loads the list address with the encoded token
        // itself, as the link the script builds would.
        web.loadUrl(System.getProperty("yangfan.server") + "/static/html/feedbackList.html?token=" + URLEncoder.encode(token, "UTF-8"));
        assertTrue(AppHost.page(web).contains("希望增加夜间模式"));
    }

    private static <T> T find(View root, Class<T> type) {
        // Same depth-first walk as webView, but for any type: returns the first view at or under
        // root that is an instance of type, or null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void h5ColumnLoadsItsPageWithTheAppMarkAndTheUsersToken() throws Exception {
        DiscoverJobs.login(caller);
        GotoActivityHelper.gotoChnModuleSubBlockActivity(caller, "b_tv", "板块", "c_tv");   // columns: short videos, 服务 (H5)
        final SubBlockActivity block = DiscoverJobs.open(caller, SubBlockActivity.class);
        // The pager gets its adapter only after the block's columns arrive, so both the pager and
        // its adapter are awaited before switching to page 1, the H5 column.
        assertTrue(DiscoverJobs.waitFor(() -> find(block.getWindow().getDecorView(), ViewPager.class) != null
                && find(block.getWindow().getDecorView(), ViewPager.class).getAdapter() != null));
        find(block.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
        // A signed-in user's H5 column must load the service page with YFResponse and then
        // yanfantoken set to the OAuth token stored in SettingDao.
        final String expected = System.getProperty("yangfan.server") + "/static/html/service.html?YFResponse=11111111&yanfantoken="
                + SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        assertTrue(h5ColumnLoads(block, expected));
    }

    @Test
    public void h5ColumnOnAnOutsideSiteLoadsWithoutTheUsersToken() throws Exception {
        String outside = "http://retail.example/shop.html";
        // Before the block loads, the store's section data is rewritten so module b_tv_h5_page
        // points at an outside address; sections without modules are skipped by the null check.
        for (JSONObject section : server.store().table("sections")) {
            JSONArray modules = section.getJSONArray("modules");
            for (int i = 0; modules != null && i < modules.size(); i++) {
                if ("b_tv_h5_page".equals(modules.getJSONObject(i).getString("id"))) modules.getJSONObject(i).put("url", outside);
            }
        }
        DiscoverJobs.login(caller);
        GotoActivityHelper.gotoChnModuleSubBlockActivity(caller, "b_tv", "板块", "c_tv");
        final SubBlockActivity block = DiscoverJobs.open(caller, SubBlockActivity.class);
        assertTrue(DiscoverJobs.waitFor(() -> find(block.getWindow().getDecorView(), ViewPager.class) != null
                && find(block.getWindow().getDecorView(), ViewPager.class).getAdapter() != null));
        find(block.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
        // For an outside address only YFResponse is appended, with no yanfantoken.
        assertTrue(h5ColumnLoads(block, outside + "?YFResponse=11111111"));
    }

    @Test
    public void linkPreviewSendsTheUsersTokenOnlyToTheAppsServer() throws Exception {
        DiscoverJobs.login(caller);
        // A CopyOnWriteArrayList, because the HttpServer handler adds to it on its own thread
        // while the test reads it.
        final List<String> authorization = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back later through getAddress.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);     // another site
        site.createContext("/", exchange -> {
            // String.valueOf turns a missing header into "null", so the final assert demands
            // exactly one request and no Authorization header on it.
            authorization.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            byte[] page = "<html><head><title>外站</title></head></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        try {
            // The handler ignores every message; the site is stopped in finally even when the
            // fetch throws.
            WebviewJSUtil.fetchWebpage("http://localhost:" + site.getAddress().getPort() + "/news.html", new BaseHandler(caller, msg -> { }));
        } finally {
            site.stop(0);
        }
        assertEquals(List.of("null"), authorization);
    }

    @Test
    public void aCertificateErrorLeavesMixedContentBlockedOnLaterPages() throws Exception {
        GotoActivityHelper.gotoComWebPage(caller, System.getProperty("yangfan.server") + "/static/html/service.html", true);
        InformationYfHtmlActivity web = DiscoverJobs.open(caller, InformationYfHtmlActivity.class);
        WebView view = webView(web.getWindow().getDecorView());
        // An untrusted-certificate error for another host is passed straight to the screen's
        // WebViewClient. The handler is built by reflection because SslErrorHandler's constructor
        // is not public. Afterwards the mixed-content mode must not be MIXED_CONTENT_ALWAYS_ALLOW.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), "https://example.org/");
        shadowOf(view).getWebViewClient().onReceivedSslError(view, ReflectionHelpers.callConstructor(SslErrorHandler.class), error);
        assertNotEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, view.getSettings().getMixedContentMode());
    }

    /** Whether the block's H5 column comes to load this address. */
    private static boolean h5ColumnLoads(SubBlockActivity block, String url) throws Exception {
        // Polls the child fragments of the block's first fragment for a ColumnH5Fragment whose web
        // view last loaded exactly url. Fragments without a view are skipped, as their web view
        // does not exist yet. The result is true once such a fragment is found, otherwise whatever
        // waitFor reports on timeout.
        return DiscoverJobs.waitFor(() -> {
            for (Fragment f : block.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                if (f instanceof ColumnH5Fragment && f.getView() != null
                        && url.equals(shadowOf(webView(f.getView())).getLastLoadedUrl())) return true;
            }
            return false;
        });
    }

    @Test
    public void h5ColumnOpenedAsAGuestPassesTheTokenOnceTheUserSignsIn() throws Exception {
        GotoActivityHelper.gotoChnModuleSubBlockActivity(caller, "b_tv", "板块", "c_tv");
        final SubBlockActivity block = DiscoverJobs.open(caller, SubBlockActivity.class);
        assertTrue(DiscoverJobs.waitFor(() -> find(block.getWindow().getDecorView(), ViewPager.class) != null
                && find(block.getWindow().getDecorView(), ViewPager.class).getAdapter() != null));
        ViewPager columns = find(block.getWindow().getDecorView(), ViewPager.class);
        columns.setCurrentItem(1);
        String page = System.getProperty("yangfan.server") + "/static/html/service.html?YFResponse=11111111";
        // Opened as a guest, the column loads the service page with YFResponse only.
        assertTrue(h5ColumnLoads(block, page));

        DiscoverJobs.login(caller);
        columns.setCurrentItem(0);                          // away to the short videos and back
        columns.setCurrentItem(1);
        // After sign-in and the switch away and back, the column must load the same page again
        // with yanfantoken and the stored token appended.
        assertTrue("no token after sign-in", h5ColumnLoads(block,
                page + "&yanfantoken=" + SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
    }

    @Test
    public void stepCounterReportsTheStepsSinceTheLastUploadToThePage() throws Exception {
        DiscoverJobs.login(caller);
        // A step-counter sensor is added to the shadow SensorManager so the app finds one to
        // listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        GotoActivityHelper.gotoComWebPage(caller, System.getProperty("yangfan.server") + "/static/html/credits.html", false);
        InformationYfHtmlActivity web = DiscoverJobs.open(caller, InformationYfHtmlActivity.class);
        final ShadowWebView page = shadowOf(webView(web.getWindow().getDecorView()));
        YFJSInterface bridge = (YFJSInterface) page.getJavascriptInterface("yangfan");

        bridge.getSportTotoalSteps("{\"startTime\":\"\",\"endTime\":\"\"}");      // first time: the counter reading is only recorded
        // The reading is sent after the bridge call. The first reading of 1500 is only recorded,
        // so the page gets totalSteps 0 and the server one steps row.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1500}).build());
        assertTrue(DiscoverJobs.waitFor(() -> page.getLastLoadedUrl().contains("\"totalSteps\":0")));
        assertTrue(DiscoverJobs.waitFor(() -> server.store().table("steps").size() == 1));

        bridge.getSportTotoalSteps("{\"startTime\":\"\",\"endTime\":\"\"}");      // 300 steps later
        // The second reading of 1800 minus the recorded 1500 gives 300. That value is loaded into
        // the page and stored as the second row's steps.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1800}).build());
        assertTrue(DiscoverJobs.waitFor(() -> page.getLastLoadedUrl().contains("\"totalSteps\":300")));
        assertTrue(DiscoverJobs.waitFor(() -> server.store().table("steps").size() == 2));
        assertEquals(300, server.store().table("steps").get(1).getIntValue("steps"));
    }
}
