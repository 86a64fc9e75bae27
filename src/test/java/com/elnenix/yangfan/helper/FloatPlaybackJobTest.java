/*
 * Drives the floating player through FloatViewManager in two ways: reading an article aloud, which
 * ends without a speech engine, and playing an audio row with a media notification. setUp clears
 * the singletons of SpeakHelper, FloatPlayerManager and FloatViewManager so each test builds them
 * afresh. It then signs in through SignedInApp and stores KEY_ALLOWED_NO_WIFI_PLAY before any
 * player is opened. tearDown stops the server through SignedInApp. Both tests poll with
 * awaitTicking, so the main looper keeps advancing while they wait.
 */
package com.elnenix.yangfan.helper;

import static com.elnenix.yangfan.ServicesJobSupport.forget;
import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.library.floatViewNew.FloatPlayerManager;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.activity.InforDetailFragment;
import com.elnenix.yangfan.ui.activity.InformationNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.server.StandInServer;

/** The floating player (FloatViewManager): reading aloud (SpeakHelper, no speech engine here), background audio and its notification. */
@RunWith(RobolectricTestRunner.class)
public class FloatPlaybackJobTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // a new process: the players and the speech helper are made on first use
        forget(SpeakHelper.class, "instanceHelper");
        forget(FloatPlayerManager.class, "mInstance");
        forget(FloatViewManager.class, "mInstance");
        // Each test starts its own server with a signed-in user, and tearDown stops that same
        // instance.
        server = SignedInApp.start("13800000002", "654321");
        // The value "1" is stored before either test starts playback.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "1");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    @Test
    public void readingAloudOpensTheFloatingPlayerWhichClosesWithoutASpeechEngine() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationNativeActivity.class);
        intent.putExtra("contentId", "a1");
        intent.putExtra("contentType", 22);
        InformationNativeActivity article = Robolectric.buildActivity(InformationNativeActivity.class, intent).setup().get();
        // Waits until the article page has built both the read button and a visible container, so
        // the click below reaches a loaded article.
        awaitTicking(() -> article.findViewById(R.id.readNews) != null && article.findViewById(R.id.container) != null
                && article.findViewById(R.id.container).getVisibility() == View.VISIBLE);

        View read = article.findViewById(R.id.readNews);
        read.performClick();
        // The click itself hands the article to FloatViewManager, checked here through the
        // config's article bean id.
        assertEquals("a1", FloatViewManager.getInstance().getFloatConfig().getArticleBean().getId());
        // The button's tag is the state the test reads: "start" while reading, then "" once the
        // float player has closed.
        assertEquals("start", read.getTag());
        // the engine reports it is missing: the float player ends the article and closes
        awaitTicking(() -> FloatViewManager.getInstance().getFloatConfig() == null);
        assertEquals("", read.getTag());
    }

    @Test
    public void audioPlaysOnInTheFloatWithAMediaNotificationThatPausesIt() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // an audio row of a list page, as the server's lists carry it
        String audio = JSON.toJSONString(server.store().find("audios", "au1")).replace("{base}", System.getProperty("yangfan.server"));
        JSONObject row = JSON.parseObject(audio);
        // Adds the channel's name to the row by looking up its channelId; the notification text
        // asserted below shows this name.
        row.put("channelName", server.store().find("channels", row.getString("channelId")).getString("name"));
        FloatViewConfig config = new FloatViewConfig();
        config.setPageId("listen");
        config.setContext(page);
        // formatAudio2Column turns the single JSON string into the player's column data.
        config.setData(FloatViewManager.formatAudio2Column(Collections.singletonList(row.toJSONString())));
        FloatViewManager floats = FloatViewManager.getInstance();
        floats.setConfig(config);
        // The float view is attached to the page before playback is asked for item 0.
        floats.injectViewToWindow(page, 0);
        floats.columnListPlay(0);

        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until playback is running and exactly one notification is posted.
        awaitTicking(() -> floats.isMediaPlaying() && shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("早安扬帆 6月3日", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("扬帆交通广播", shown.extras.getString(Notification.EXTRA_TEXT));

        // Fires the notification's second action directly; the test expects it to pause playback.
        shown.actions[1].actionIntent.send();
        awaitTicking(() -> !floats.isMediaPlaying());
        // After pausing, the notification is still shown and still the only one.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
