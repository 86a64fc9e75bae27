/*
 * Robolectric tests of the on-demand video page, run against a server from ContentJobs.start.
 * openVideo sends a link redirect for a video id, builds the started PlayVedioActivity, and waits
 * until the page either finishes or shows video_title. It then lets a second pass. The tests then
 * read view texts, the play url of the first BaseVideoView in the window, and the Intents the page
 * starts. The paid video v4 is checked twice: signed in, the buy button opens the album, and as a
 * guest it opens login.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.galnefen.player.view.BaseVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching an on-demand video: play, related videos and goods, the charge check. */
@RunWith(RobolectricTestRunner.class)
public class PlayVedioActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PlayVedioActivity openVideo(String id) throws Exception {
        Activity caller = ContentJobs.caller();
        // The redirect, given 6 and the id, is expected to start PlayVedioActivity, which
        // ContentJobs.open then builds from the caller.
        GotoActivityHelper.doLinkMsgRedirect(caller, 6, id, "", "", "", "", null);
        final PlayVedioActivity page = ContentJobs.open(caller, PlayVedioActivity.class);
        // isFinishing is part of the condition, so a page that closes itself for a missing video
        // ends the wait as well.
        ContentJobs.waitFor(() -> page.isFinishing() || page.findViewById(R.id.video_title) != null);
        ContentJobs.pass(1000);
        return page;
    }

    /** Skips the before-video ad, as its "skip" allows. */
    private static void skipAd(Activity page) {
        // Clicks rl_ad_time directly, then lets half a second pass so the player can move past the
        // ad.
        page.findViewById(com.galnefen.player.R.id.rl_ad_time).performClick();
        ContentJobs.pass(500);
    }

    private static String playing(Activity page) {
        // Reads the url of the first BaseVideoView in the window, which is the ad picture while
        // the ad shows and the video file afterwards.
        return ContentJobs.first(page.getWindow().getDecorView(), BaseVideoView.class).getPlayUrl();
    }

    @Test
    public void videoPlaysWithItsRelatedVideos() throws Exception {
        PlayVedioActivity page = openVideo("v1");
        View root = page.getWindow().getDecorView();
        assertTrue(ContentJobs.shows(root, "扬帆大桥今日通车"));
        // the seeded before-video ad (a picture) shows first, its seconds counting down, then the video
        assertEquals(System.getProperty("yangfan.server") + "/static/img/popup_ad.png", playing(page));
        assertTrue(page.findViewById(com.galnefen.player.R.id.iv_ad_image).isShown());
        String video = System.getProperty("yangfan.server") + "/static/media/v1.mp4";
        // The wait is tried twice, so the ad's countdown can outlast a single waitFor.
        assertTrue(ContentJobs.waitFor(() -> video.equals(playing(page))) || ContentJobs.waitFor(() -> video.equals(playing(page))));
        // the related list, first the other video of the channel
        View row = ContentJobs.text(root, "《城市味道》第1集：早茶");
        // Climbs from the title text up to its recommend_parent ancestor, which is the row that
        // takes the tap.
        while (row.getId() != R.id.recommend_parent) {
            row = (View) row.getParent();
        }
        Finger.tap(row);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("v2", next.getStringExtra("videoId"));
    }

    @Test
    public void paidVideoIsNotPlayedAndOffersTheAlbumForSale() throws Exception {
        ContentJobs.login(server, "10002");
        PlayVedioActivity page = openVideo("v4");
        skipAd(page);
        View root = page.getWindow().getDecorView();
        assertTrue(ContentJobs.shows(root, "本视频为付费内容"));
        assertTrue(ContentJobs.shows(root, "¥9.90"));
        // Either no url or an empty url counts as not played.
        assertTrue(playing(page) == null || playing(page).isEmpty());

        Finger.tap(page.findViewById(R.id.charge_buy_btn));
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumContentListActivity.class.getName(), buy.getComponent().getClassName());
        // Buying opens album al1 with KEY_SHOW_PURCHASE_FRAGMENT set to true.
        assertEquals("al1", buy.getStringExtra(AlbumContentListActivity.KEY_ALBUM_ID));
        assertTrue(buy.getBooleanExtra(AlbumContentListActivity.KEY_SHOW_PURCHASE_FRAGMENT, false));
    }

    @Test
    public void guestIsSentToLoginInsteadOfBuying() throws Exception {
        PlayVedioActivity page = openVideo("v4");
        skipAd(page);
        Finger.tap(page.findViewById(R.id.charge_buy_btn));
        // Without a sign-in, the same buy button starts LoginActivity instead of the album.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoWithGoodsShowsThemBeside() throws Exception {
        PlayVedioActivity page = openVideo("v1");
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.shows(page.getWindow().getDecorView(), "扬帆大桥纪念明信片")));
    }

    @Test
    public void goneVideoClosesThePage() throws Exception {
        PlayVedioActivity page = openVideo("v404");
        // v404 is not in the store. openVideo returns as soon as the page finishes, and the latest
        // toast is then checked for the not-found text.
        assertTrue(page.isFinishing());
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }
}
