package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A deep link yfapp://redirectPage?page=...&params=<json> opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop(server);
    }

    private static Uri link(String page, String params) {
        // Uri.encode escapes the braces, quotes and colons, so {"programid":"p1"} travels as the
        // single value %7B%22programid%22%3A%22p1%22%7D.
        return Uri.parse("yfapp://redirectPage?page=" + page + "&params=" + Uri.encode(params));
    }

    private static Intent open(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        // Empties the application's started-intent queue so a call never returns an intent left
        // over from an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity jump = Robolectric.buildActivity(JumpActivity.class, view).setup().get();
        // JumpActivity finishes in every case shown here, including refused and unreadable links.
        assertTrue(jump.isFinishing());
        return shadowOf(jump).getNextStartedActivity();
    }

    @Test
    public void deepLinkOpensTheLiveProgram() {
        Intent next = open(link("liveDetail", "{\"programid\":\"p1\"}"));
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("programid"));
    }

    @Test
    public void pagesDispatchToTheirScreensWithTheirIds() {
        Intent channel = open(link("channelMain", "{\"channelid\":\"c_tv\"}"));
        assertEquals(ChannelMainActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("c_tv", channel.getStringExtra("channelId"));

        // the album id is what follows "albumList/" in the album's url
        Intent album = open(link("albumDetail", "{\"albumDetailUrl\":\"http://h5/albumList/al1\"}"));
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("al1", album.getStringExtra("key_album_id"));

        // an audio news item opens its album when it has one, else the audio player
        Intent inAlbum = open(link("newsDetail", "{\"type\":\"audio\",\"albumId\":\"al2\",\"id\":\"au1\"}"));
        assertEquals(AlbumDetailActivity.class.getName(), inAlbum.getComponent().getClassName());
        assertEquals("al2", inAlbum.getStringExtra("key_album_id"));
        Intent audio = open(link("newsDetail", "{\"type\":\"audio\",\"id\":\"au1\"}"));
        assertEquals(PlayAudioActivity.class.getName(), audio.getComponent().getClassName());

        // an article news item opens the native article page with content type 22
        Intent article = open(link("newsDetail", "{\"type\":\"article\",\"id\":\"a1\"}"));
        assertEquals(InformationNativeActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(22, article.getIntExtra("contentType", 0));

        // government affairs without an id opens the default block
        Intent gov = open(link("govAffairs", "{}"));
        assertEquals(SubBlockActivity.class.getName(), gov.getComponent().getClassName());
        assertEquals("8ad1ad44602fef3401603089a06500d0", gov.getStringExtra(SubBlockActivity.BLOCK_ID));
    }

    @Test
    public void unknownPageIsRefusedWithAHint() {
        // A null intent means nothing was started.
        assertEquals(null, open(link("nosuchpage", "{\"id\":\"1\"}")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据异常"));
    }

    @Test
    public void linksThatCannotBeReadGoToTheStartScreen() {
        // params that are not JSON
        assertEquals(WelcomeActivity.class.getName(),
                open(link("liveDetail", "not json")).getComponent().getClassName());
        // no params at all
        assertEquals(WelcomeActivity.class.getName(),
                open(Uri.parse("yfapp://redirectPage?page=liveDetail")).getComponent().getClassName());
        // before the app has its system parameters (first start not done)
        SettingDao.getDao().setKeyValue(ConfigType.KEY_PASS_TOKEN, "");
        assertEquals(WelcomeActivity.class.getName(),
                open(link("liveDetail", "{\"programid\":\"p1\"}")).getComponent().getClassName());
    }
}
