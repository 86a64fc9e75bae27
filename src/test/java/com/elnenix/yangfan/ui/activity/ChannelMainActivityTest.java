package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.module.OverScrollListModuleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel's home page, its subscription, menus and share code. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMainActivityTest {

    /**
     * Started fresh for each test and stopped directly with server.stop in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The helper issues the intent from the caller; ContentJobs.open then asserts it targets
     * ChannelMainActivity before building it.
     */
    private ChannelMainActivity openChannel(String id) throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.gotoChannelDetailAcitivity(caller, id);
        final ChannelMainActivity page = ContentJobs.open(caller, ChannelMainActivity.class);
        // The page adds its fragment only after the channel data returns, while an unknown channel
        // finishes it instead, so either case ends the wait.
        ContentJobs.waitFor(() -> page.isFinishing() || page.getSupportFragmentManager().getFragments().size() > 0);
        // A further 500 ms of looper time runs tasks posted or delayed by then, before any test
        // reads the page's views.
        ContentJobs.pass(500);
        return page;
    }

    /** Shows the channel's menus (the list's second row) and clicks the one named. */
    private static void clickMenu(final ChannelMainActivity page, final String name) throws Exception {
        ((RecyclerView) page.findViewById(R.id.swipe_target)).scrollToPosition(1);
        // clickText gives false until the menu text is shown, so waitFor retries for up to 4 s;
        // assertTrue fails if the name never appears.
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.clickText(page.getWindow().getDecorView(), name)));
    }

    @Test
    public void channelOpensIsSubscribedAndShowsItsAlbums() throws Exception {
        // Signs in as 10002 first; without it, the subscribe tap goes to login, as the guest test
        // shows.
        ContentJobs.login(server, "10002");
        ChannelMainActivity page = openChannel("c_radio");
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof ChannelMainFragment);

        Finger.tap(page.findViewById(R.id.iplayer_title_subscribe));
        // Both the server's subscription record and the title bar's switch to the unsubscribe
        // button must be seen.
        assertTrue(ContentJobs.waitFor(() -> !server.store().where("subscriptions", "channelId", "c_radio").isEmpty()
                && page.findViewById(R.id.iplayer_title_unsubscribe).isShown()));
        // One second of looper time before the page is opened again.
        ContentJobs.pass(1000);
        // opened again, the channel shows itself subscribed, and a tap unsubscribes
        ChannelMainActivity again = openChannel("c_radio");
        assertTrue(again.findViewById(R.id.iplayer_title_unsubscribe).isShown());
        Finger.tap(again.findViewById(R.id.iplayer_title_unsubscribe));
        assertTrue(ContentJobs.waitFor(() -> server.store().where("subscriptions", "channelId", "c_radio").isEmpty()));

        // The menus are clicked on the first page, which is still a usable object although a
        // second page was built after it.
        clickMenu(page, "专辑");
        final ChannelAlbumActivity albums = ContentJobs.open(page, ChannelAlbumActivity.class);
        assertTrue(ContentJobs.waitFor(() -> albums.findViewById(R.id.album_grid_title) != null));
        assertEquals("早安扬帆·精选", ((TextView) albums.findViewById(R.id.album_grid_title)).getText().toString());
        Finger.tap(albums.findViewById(R.id.click_view));
        // The album's cell opens AlbumDetailActivity, with the album id al2 under key_album_id.
        assertEquals("al2", ContentJobs.open(albums, AlbumDetailActivity.class).getIntent().getStringExtra("key_album_id"));
    }

    @Test
    public void contentMenuListsTheChannelsContents() throws Exception {
        ChannelMainActivity page = openChannel("c_radio");
        clickMenu(page, "全部内容");
        final ChannelContentActivity contents = ContentJobs.open(page, ChannelContentActivity.class);
        // the channel's newest item first
        assertTrue(ContentJobs.waitFor(() -> contents.findViewById(R.id.info_title_tv) != null));
        // findViewById returns the first info_title_tv in the list, which is the newest item.
        assertEquals("早安扬帆 6月4日", ((TextView) contents.findViewById(R.id.info_title_tv)).getText().toString());
    }

    @Test
    public void newTemplateChannelShowsItsModuleList() throws Exception {
        ChannelMainActivity page = openChannel("c_tv");
        Fragment shown = page.getSupportFragmentManager().getFragments().get(0);
        // Channel c_tv gets the module list fragment instead of ChannelMainFragment.
        assertTrue(shown instanceof OverScrollListModuleFragment);
    }

    @Test
    public void channelWithACallNumberAndNoProgramShowsTheCallButtonOnItsCover() throws Exception {
        // Every c_self program is removed from the store before the page opens.
        server.store().table("programs").removeIf(p -> "c_self".equals(p.getString("channelId")));   // none held yet
        ChannelMainActivity page = openChannel("c_self");        // a self-media channel with call number 1003
        // The button must be both in the layout and shown on screen.
        assertTrue("no call button on the cover", ContentJobs.waitFor(() -> page.findViewById(R.id.channel_cover_call_btn) != null
                && page.findViewById(R.id.channel_cover_call_btn).isShown()));
    }

    @Test
    public void guestIsSentToLoginInsteadOfSubscribing() throws Exception {
        ChannelMainActivity page = openChannel("c_radio");
        Finger.tap(page.findViewById(R.id.iplayer_title_subscribe));
        // Checked at once, with no wait: the tap starts LoginActivity directly.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ContentJobs.pass(500);
        // Even after 500 ms more of looper time, no subscription has reached the server.
        assertTrue(server.store().where("subscriptions", "channelId", "c_radio").isEmpty());
    }

    @Test
    public void shareOffersTheChannelsQrCode() throws Exception {
        ChannelMainActivity page = openChannel("c_radio");
        // toolbar_more opens a dialog whose share_code_icon starts QRCodeActivity.
        page.findViewById(R.id.toolbar_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_code_icon).performClick();
        QRCodeActivity code = ContentJobs.open(page, QRCodeActivity.class);
        assertTrue(ContentJobs.shows(code.getWindow().getDecorView(), "扫描二维码查看详情"));
    }

    @Test
    public void goneChannelClosesThePage() throws Exception {
        // The page is already finishing when openChannel returns, since its wait also ends on
        // finishing.
        ChannelMainActivity page = openChannel("c_404");
        assertTrue(page.isFinishing());
        assertEquals("频道不存在", ShadowToast.getTextOfLatestToast());
    }
}
