/*
 * Robolectric tests of the message centre for a user signed in by SignedInApp.start with a fixed
 * mobile and password. The server that call returns is kept so that tests can seed rows into its
 * store, and tearDown stops it through StartedApp.stop. Two tests reach the centre as a user
 * would, through openFromMine. One test opens the pushed list from the home page's left button,
 * and one opens the notices screen directly through GotoActivityHelper. Every wait polls a
 * condition with SignedInApp.awaitTicking, usually on the texts of the window's decor view, before
 * the next step runs.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message centre of a signed-in user: messages and notices; the pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        StartedApp.stop(server);
    }

    /**
     * Opens home, switches to the tab labelled 我的 and waits until msg_view is inflated. It then
     * taps msg_view and builds NotifyMainActivity from the Intent the tap returns. The wait comes
     * first so that findViewById finds the view after the tab switch.
     */
    private static NotifyMainActivity openFromMine() throws Exception {
        MainFragmentActivity main = (MainFragmentActivity) StartedApp.openHome().getActivity();
        StartedApp.selectTab(main, "我的");
        SignedInApp.awaitTicking(() -> main.findViewById(R.id.msg_view) != null);
        Intent open = StartedApp.tap(main.findViewById(R.id.msg_view));
        return Robolectric.buildActivity(NotifyMainActivity.class, open).setup().get();
    }

    @Test
    public void messageCentreShowsTheUsersMessagesAndTheNotices() throws Exception {
        NotifyMainActivity centre = openFromMine();
        ViewPager pages = centre.findViewById(R.id.view_pager);
        // Page 0 holds the user's own messages and page 1 holds the notices, as the text awaited
        // after each setCurrentItem shows.
        pages.setCurrentItem(0);
        SignedInApp.awaitTicking(() -> AppHost.texts(centre.getWindow().getDecorView())
                .contains("您关注的频道“扬帆新闻综合”正在直播。"));
        pages.setCurrentItem(1);
        SignedInApp.awaitTicking(() -> AppHost.texts(centre.getWindow().getDecorView())
                .contains("欢迎使用扬帆客户端！"));
    }

    @Test
    public void pushedMessagesShowTheirTitlesAndOpenTheirArticle() throws Exception {
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        Intent open = StartedApp.tap(home.getView().findViewById(R.id.left));          // 热门推送
        SubBlockActivity pushed = Robolectric.buildActivity(SubBlockActivity.class, open).setup().get();
        SignedInApp.awaitTicking(() -> AppHost.texts(pushed.getWindow().getDecorView()).contains("周末有雷阵雨"));
        // Clears the activities started so far, so that the next started activity read after the
        // tap is the one the row opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View row = ContentJobs.text(pushed.getWindow().getDecorView(), "周末有雷阵雨");
        // Climbs from the matched text view up to its ancestor with id content, which is the row
        // view that takes the tap.
        while (row.getId() != R.id.content) {
            row = (View) row.getParent();
        }
        Finger.tap(row);
        // The row is expected to start an activity carrying a4 as its contentId extra.
        assertEquals("a4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("contentId"));
    }

    @Test
    public void aMessageSentAfterTheLastFetchArrivesOnTheNextRefresh() throws Exception {
        NotifyMainActivity centre = openFromMine();
        ViewPager pages = centre.findViewById(R.id.view_pager);
        pages.setCurrentItem(0);
        SignedInApp.awaitTicking(() -> AppHost.texts(centre.getWindow().getDecorView())
                .contains("您关注的频道“扬帆新闻综合”正在直播。"));

        // Lets over a second pass so that the new row's start time, taken from Store.now(), is
        // later than the earlier fetch even at one-second granularity.
        Thread.sleep(1100);
        server.store().add("userNotices", Store.obj("id", 3, "messageId", "un3", "messageType", 2,
                "content", "{\"title\":\"您预约的节目即将开播。\",\"actionType\":0}", "userId", "10002", "startTime", Store.now(),
                "endTime", "2099-12-31 23:59:59", "hasRead", 0, "isNewArrival", 1));
        // Fragment 0 of the centre's manager is taken to be the message list, and its onRefresh is
        // called directly instead of a pull gesture.
        MessageListFragment messages = (MessageListFragment) centre.getSupportFragmentManager().getFragments().get(0);
        messages.onRefresh();
        SignedInApp.awaitTicking(() -> AppHost.texts(centre.getWindow().getDecorView())
                .contains("您预约的节目即将开播。"));
    }

    @Test
    public void myNoticesLoadOlderNoticesAtTheBottom() throws Exception {
        // Each start time appends i to a fixed prefix, so with i running from 10 to 29 (always two
        // digits) the times sort in insertion order.
        for (int i = 10; i < 30; i++) {                                // 20 notices for all, the newest last
            server.store().add("userNotices", Store.obj("id", i, "messageId", "n" + i, "messageType", 1,
                    "content", "{\"title\":\"通知" + i + "\",\"actionType\":0}", "userId", "",
                    "startTime", "202407010000" + i, "endTime", "20991231235959", "hasRead", 0, "isNewArrival", 1));
        }
        // A bare Activity serves as the caller, so that the Intent gotoMyMessageActicity starts
        // can be read back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoMyMessageActicity(caller);
        MyNoticeActivity notices = Robolectric.buildActivity(MyNoticeActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = notices.findViewById(R.id.swipe_target);
        notices.onRefresh();
        // The first page must hold at least 16 of the 21 rows: the 20 added here plus one that is
        // already in the store.
        SignedInApp.awaitTicking(() -> list.getAdapter().getItemCount() >= 16);
        // scrolled to the bottom, the page asks for the older notices: 4 more and the seeded one
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Exactly 21 means the older page was appended once, with no row repeated.
        SignedInApp.awaitTicking(() -> list.getAdapter().getItemCount() == 21);
    }
}
