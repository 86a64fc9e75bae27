/*
 * Covers the subscription screens against a DiscoverJobs server, which is started before each test
 * along with a caller activity that every screen is launched from. Most tests launch a screen
 * through GotoActivityHelper and open it with DiscoverJobs.open, then wait on its RecyclerViews
 * until the server's data is shown. They tap rows, then check the local SubscripteDao or
 * SectionDao and the server's subscriptions table. Two tests share one routine that holds the
 * server store's lock while switching categories, so the channel answer comes after the user has
 * gone back to an earlier category. One test follows a guest through the subscription guide and
 * into a login that sends the picks to the account.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.module.ChannelSetFragment;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribe to channels, function blocks and channel sets. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest {

    private StandInServer server;
    /**
     * Created with the server in setUp; each screen in these tests is started from it.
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

    /** Number of rows of the subscription feed of the screen's YfSubscriptFragment. */
    private static int feedRows(Activity screen) {
        // Counts through the inner adapter that the LRecyclerViewAdapter wraps, so rows the
        // wrapper adds itself are not included.
        RecyclerView feed = screen.findViewById(R.id.swipe_target);
        return ((LRecyclerViewAdapter) feed.getAdapter()).getInnerAdapter().getItemCount();
    }

    /**
     * Waits until the row at position has a view holder, i.e. has been laid out, then taps the
     * child view with viewId inside it. A row that never appears fails the assertion rather than
     * throwing a NullPointerException.
     */
    private static void tap(RecyclerView list, int position, int viewId) throws Exception {
        assertTrue(DiscoverJobs.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        Finger.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    @Test
    public void allChannelsListsChannelsByCategoryAndSubscribesOne() throws Exception {
        // Signed in before opening, so the subscription below is stored for user 10001.
        DiscoverJobs.login(caller);
        GotoActivityHelper.gotoAllChannelActivity(caller);
        SubBlockActivity all = DiscoverJobs.open(caller, SubBlockActivity.class);
        final RecyclerView categories = all.findViewById(R.id.category_list);
        final RecyclerView channels = all.findViewById(R.id.channel_list);
        // Three categories; the first one is selected at start, so its single channel is listed.
        assertTrue(DiscoverJobs.waitFor(() -> categories.getAdapter().getItemCount() == 3));
        assertTrue(DiscoverJobs.waitFor(() -> channels.getAdapter().getItemCount() == 1));   // 电视: the TV channel
        tap(categories, 2, R.id.content);                  // 自媒体: its channels come from the category's own data URL
        assertTrue(DiscoverJobs.waitFor(() -> channels.findViewHolderForAdapterPosition(0) != null
                && "芳芳美食".equals(((TextView) channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_name)).getText().toString())));
        tap(channels, 0, R.id.subscribe_btn);
        // The subscription must show up both in the local DAO and in the server's table for user
        // 10001.
        assertTrue(DiscoverJobs.waitFor(() -> SubscripteDao.getDao().getChannelList().size() == 1));
        assertEquals("c_self", server.store().where("subscriptions", "uid", "10001").get(0).getString("channelId"));
        // Once subscribed, the row's subscribe button must stop being visible.
        assertTrue(DiscoverJobs.waitFor(() -> channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscribe_btn).getVisibility() != android.view.View.VISIBLE));
    }

    @Test
    public void aChannelAnswerThatComesLateStaysWithItsCategory() throws Exception {
        GotoActivityHelper.gotoAllChannelActivity(caller);
        // No login here: the late-answer check runs as a guest.
        lateChannelAnswerStaysWithItsCategory(DiscoverJobs.open(caller, SubBlockActivity.class));
    }

    @Test
    public void aLateChannelAnswerStaysWithItsCategoryOnTheMoreChannelsScreen() throws Exception {
        caller.startActivity(new Intent(caller, YfSubscribeMoreActvity.class));
        lateChannelAnswerStaysWithItsCategory(DiscoverJobs.open(caller, YfSubscribeMoreActvity.class));
    }

    private void lateChannelAnswerStaysWithItsCategory(Activity screen) throws Exception {
        final RecyclerView categories = screen.findViewById(R.id.category_list);
        final RecyclerView channels = screen.findViewById(R.id.channel_list);
        assertTrue(DiscoverJobs.waitFor(() -> categories.getAdapter().getItemCount() == 3));
        assertTrue(DiscoverJobs.waitFor(() -> channels.getAdapter().getItemCount() == 1));   // 电视, now cached
        // 自媒体 is asked for, and the user goes back to 电视 before its answer comes
        synchronized (server.store()) {
            // Both taps happen while the store's lock is held: category 2's channels are asked
            // for, then category 0 is selected again before any server work that locks the store
            // can run.
            tap(categories, 2, R.id.content);
            tap(categories, 0, R.id.content);
        }
        // Waits the full 2 s (the condition is always false) so the late answer for category 2 has
        // time to arrive and, if applied, replace the list.
        DiscoverJobs.waitFor(() -> false, 2000);
        assertTrue(DiscoverJobs.waitFor(() -> channels.findViewHolderForAdapterPosition(0) != null));
        // The first row must still hold category 0's channel rather than category 2's.
        assertEquals("扬帆新闻综合", ((TextView) channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_name)).getText().toString());
    }

    @Test
    public void guestPicksChannelsInTheGuideAndGetsTheirFeed() throws Exception {
        GotoActivityHelper.gotoNewSubscriptActivity(caller);
        final SubcriptEditActivity mine = DiscoverJobs.open(caller, SubcriptEditActivity.class);
        DiscoverJobs.settle();
        // the pager shows the page again (as when the user swipes back to it): a guest sees the guide once
        mine.getSupportFragmentManager().getFragments().get(0).setUserVisibleHint(true);
        // The guide is started by the edit screen; its intent is taken from the shadow and built
        // into an activity here.
        Intent guideIntent = shadowOf(mine).getNextStartedActivity();
        SubscriptionGuidActivity guide = org.robolectric.Robolectric.buildActivity(SubscriptionGuidActivity.class, guideIntent).setup().get();
        final RecyclerView picks = guide.findViewById(R.id.subscription_guid_recyclerview);
        assertTrue(DiscoverJobs.waitFor(() -> picks.getAdapter().getItemCount() == 2));   // the picked channels
        assertTrue(DiscoverJobs.waitFor(() -> picks.findViewHolderForAdapterPosition(1) != null));
        // Position 1 is picked; after login the account's only subscription must be c_radio.
        Finger.tap(picks.findViewHolderForAdapterPosition(1).itemView);                      // 扬帆交通广播
        Finger.tap(guide.findViewById(R.id.taste_btn));
        // Result code 200 is handed back to the edit screen through receiveResult below.
        assertEquals(200, shadowOf(guide).getResultCode());

        // The feed is expected to fill only after this result has been delivered.
        shadowOf(mine).receiveResult(guideIntent, 200, new Intent());
        assertTrue(DiscoverJobs.waitFor(() -> feedRows(mine) > 0));

        // signing in keeps the picks: they are stored and sent to the account
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("123456");
        Finger.tap(login.findViewById(R.id.checkbox));
        Finger.tap(login.findViewById(R.id.btn_login));
        // Exactly one subscription for user 10001, the one picked as a guest.
        assertTrue(DiscoverJobs.waitFor(() -> server.store().where("subscriptions", "uid", "10001").size() == 1));
        assertEquals("c_radio", server.store().where("subscriptions", "uid", "10001").get(0).getString("channelId"));
    }

    @Test
    public void channelFunctionBlockLoadsItsSectionAndShowsItsColumns() throws Exception {
        GotoActivityHelper.gotoChnModuleSubBlockActivity(caller, "b_tv", "板块", "c_tv");
        final SubBlockActivity block = DiscoverJobs.open(caller, SubBlockActivity.class);
        // the block's section is fetched, stored and shown as a column set whose only column is the short videos
        assertTrue(DiscoverJobs.waitFor(() -> ShortVideoJobsTest.find(block.getSupportFragmentManager(), ShortVideoListFragment.class) != null));
        // After the fetch, the section stored for b_tv must have type 6.
        assertEquals(6, SectionDao.getDao().getEntitiesBySectionID("b_tv").getType());
    }

    @Test
    public void channelSetShowsItsNameAndListModule() throws Exception {
        GotoActivityHelper.gotoChannelSetActivity(caller, "cs1", "频道集");
        final SubBlockActivity set = DiscoverJobs.open(caller, SubBlockActivity.class);
        final TextView title = set.findViewById(R.id.title_txt);
        assertTrue(DiscoverJobs.waitFor(() -> "扬帆频道集".equals(title.getText().toString())));
        // The fragment is located once the title has loaded; the wait then requires at least three
        // rows in its adapter.
        final ChannelSetFragment list = ShortVideoJobsTest.find(set.getSupportFragmentManager(), ChannelSetFragment.class);
        assertTrue(DiscoverJobs.waitFor(() -> list.getAdapterDataCnt() >= 3));
    }

    @Test
    public void containerScreenShowsTheNamedFragmentUnderItsTitle() throws Exception {
        GotoActivityHelper.gotoHotNewsActivity(caller);
        SimpleContainerActivity container = DiscoverJobs.open(caller, SimpleContainerActivity.class);
        assertEquals("最新播报", ((TextView) container.findViewById(R.id.title_txt)).getText().toString());
        // The hosted fragment is found by the fixed tag SimpleContainerFragment and cast, so the
        // screen must create a HotNewsFragment under that tag or the cast fails.
        final HotNewsFragment news = (HotNewsFragment) container.getSupportFragmentManager().findFragmentByTag("SimpleContainerFragment");
        // mListAdapter is read straight from the fragment; the wait ends once it holds at least
        // one item.
        assertTrue(DiscoverJobs.waitFor(() -> news.mListAdapter.getItemCount() > 0));
    }
}
