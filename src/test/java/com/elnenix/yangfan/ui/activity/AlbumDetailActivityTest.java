/*
 * Exercises an album page and its audio episodes through GotoActivityHelper navigation.
 * ContentJobs starts the server, supplies a caller activity, opens the activity the caller
 * started, and finds or clicks views by their text. openEpisodes opens an album, waits for the
 * header's episode count, switches to the list tab and finishes the pager's scroll by hand. The
 * tests then check the list's order and sorting, the floating player's current item, survival of
 * recreation, and a play page rebuilt from a parcelled saved state after the server has stopped.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.player.view.BaseVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An audio album, its episodes in the album's order, and an episode playing within it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for the album's header and its episode list
public class AlbumDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from ContentJobs.start, which tearDown stops.
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AlbumDetailActivity openEpisodes(String albumId) throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.gotoAlbumNativeActivity(caller, albumId);
        final AlbumDetailActivity page = ContentJobs.open(caller, AlbumDetailActivity.class);
        // The header's count text appears only once the album has loaded, so the tab click below
        // finds the page filled.
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.shows(page.getWindow().getDecorView(), "2集")));
        assertTrue(ContentJobs.clickText(page.getWindow().getDecorView(), "目录"));
        ContentJobs.pass(1000);
        // the frames that end the pager's slide to the list (Robolectric draws none)
        View pager = page.findViewById(R.id.view_pager);
        pager.computeScroll();
        pager.computeScroll();
        return page;
    }

    /** The episode titles the album's list shows, top down. */
    private static String firstEpisode(Activity page) {
        MultiRecyclerView list = ContentJobs.first(page.getWindow().getDecorView(), MultiRecyclerView.class);
        return ((TextView) list.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void albumListsItsEpisodesAndOneIsPlayed() throws Exception {
        // Stored before the page opens, so the episode tap below plays under this setting.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "1");
        AlbumDetailActivity page = openEpisodes("al2");
        assertEquals("早安扬帆 6月4日", firstEpisode(page)); // the album lists newest first

        View row = ContentJobs.text(page.getWindow().getDecorView(), "早安扬帆 6月3日");
        // Climbs from the title's TextView up to the row container rl_container, which is the view
        // the tap is sent to.
        while (row.getId() != R.id.rl_container) {
            row = (View) row.getParent();
        }
        Finger.tap(row);
        // the episode plays on the page, through the floating player
        assertTrue(ContentJobs.waitFor(() -> "au1".equals(FloatViewManager.getInstance().getCurrentId())));
        // checkPageId ties the playing item to album al2, the page it was started from.
        assertTrue(FloatViewManager.getInstance().checkPageId("al2"));
    }

    @Test
    public void sortTurnsTheEpisodeOrder() throws Exception {
        final AlbumDetailActivity page = openEpisodes("al2");
        // After the sort control is clicked, the older episode moves to the top and the control's
        // label changes.
        assertTrue(ContentJobs.clickText(page.getWindow().getDecorView(), "倒序"));
        assertTrue(ContentJobs.waitFor(() -> "早安扬帆 6月3日".equals(firstEpisode(page))));
        assertTrue(ContentJobs.shows(page.getWindow().getDecorView(), "正序"));
    }

    @Test
    public void albumStaysOpenWhenTheScreenTurns() throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.gotoAlbumNativeActivity(caller, "al2");
        // The controller is kept so the activity can be recreated, as on rotation.
        ActivityController<AlbumDetailActivity> controller =
                Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.shows(controller.get().getWindow().getDecorView(), "2集")));

        final AlbumDetailActivity turned = controller.recreate().get();
        // The rebuilt page must not finish itself and must load the album again.
        assertFalse(turned.isFinishing());
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.shows(turned.getWindow().getDecorView(), "2集")));
    }

    @Test
    public void episodePlaysWithinItsAlbum() throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.gotoPlayAudioActivity(caller, "au1", "al2");
        final PlayAudioActivity page = ContentJobs.open(caller, PlayAudioActivity.class);
        final View next = page.getWindow().getDecorView();
        // Waits until album_play_next exists and has a click listener, which shows that the
        // album's context is in place for the episode.
        assertTrue(ContentJobs.waitFor(() -> page.findViewById(R.id.album_play_next) != null
                && page.findViewById(R.id.album_play_next).hasOnClickListeners()));
        // The play URL is the yangfan.server property followed by the episode's media path.
        assertEquals(System.getProperty("yangfan.server") + "/static/media/au1.mp3",
                ContentJobs.first(next, BaseVideoView.class).getPlayUrl());

        Finger.tap(page.findViewById(R.id.album_play_next));
        // The next control starts an intent whose audioId extra is au2, the episode after au1.
        assertEquals("au2", shadowOf(page).getNextStartedActivity().getStringExtra("audioId"));
        Finger.tap(page.findViewById(R.id.album_list));
        final AlbumContentListActivity list = ContentJobs.open(page, AlbumContentListActivity.class);
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.shows(list.getWindow().getDecorView(), "早安扬帆 6月4日")));
    }

    @Test
    public void episodeComesBackWhenTheAppReturnsOffline() throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.gotoPlayAudioActivity(caller, "au1", "al2");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<PlayAudioActivity> controller = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup();
        String url = System.getProperty("yangfan.server") + "/static/media/au1.mp3";
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.first(controller.get().getWindow().getDecorView(), BaseVideoView.class) != null));

        // the app's process is gone: the system keeps the page's state as a parcel
        Bundle state = new Bundle();
        // Runs the lifecycle in the order of a process kill: pause, save state, stop, destroy.
        controller.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Round-trips the bundle through a Parcel so the restored page sees only what survives
        // serialisation; setDataPosition(0) rewinds the parcel before it is read.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = parcel.readBundle(getClass().getClassLoader());
        // The server is stopped before restoring, so the play URL must come from the saved state
        // and not from a new request.
        server.stop();
        PlayAudioActivity back = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup(kept).get();
        assertEquals(url, ContentJobs.first(back.getWindow().getDecorView(), BaseVideoView.class).getPlayUrl());
    }
}
