package com.elnenix.yangfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;

import com.elnenix.yangfan.helper.NetBroadcastReceiver;
import com.elnenix.yangfan.receiver.TokenInvalidReceiver;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.HttpBaseConfig;
import com.galnefen.android.util.SPUtil;
import com.galnefen.topic.TopicApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

/**
 * The application from the manifest, and what its init() joins (it runs once the privacy policy
 * is agreed to, see StartFlowTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initJoinsTheLibrariesReceiversAndBootAdsOnce() throws Exception {
        // Robolectric creates the application class named in the manifest, so the cast holds and
        // both static getters must return that instance.
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppApplication.getApp());
        assertSame(app, GalnefenApplication.getApp());

        app.init();
        app.init();

        assertSame(app, TopicApp.getInstance().getApp());
        assertNotNull(TopicApp.getInstance().getCallback(TopicApp.COMMONCALLBACK));
        assertNotNull(TopicApp.getInstance().getCallback(TopicApp.HTTPCONFIGCALLBACK));
        assertEquals("com.elnenix.yangfan.action.tip.data.incompatible", HttpBaseConfig.getApiIncompatibleAction());
        // one receiver each, registered at run time, however often init runs
        List<BroadcastReceiver> token = shadowOf(app).getReceiversForIntent(new Intent("com.elnenix.yangfan.broadcast.token.invalid"));
        assertEquals(1, token.size());
        assertTrue(token.get(0) instanceof TokenInvalidReceiver);
        List<BroadcastReceiver> net = shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, net.size());
        assertTrue(net.get(0) instanceof NetBroadcastReceiver);

        // the boot ads for the next start are fetched from the server
        assertTrue(TextUtils.isEmpty((String) SPUtil.get(app, "boot_ads_data", "")));
        // Polls up to 100 times: each round sleeps 20 ms of real time for worker threads and
        // advances the main looper 50 ms so posted results run, at most about 2 s real and 5 s of
        // looper time.
        for (int i = 0; i < 100 && TextUtils.isEmpty((String) SPUtil.get(app, "boot_ads_data", "")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(TextUtils.isEmpty((String) SPUtil.get(app, "boot_ads_data", "")));
    }
}
