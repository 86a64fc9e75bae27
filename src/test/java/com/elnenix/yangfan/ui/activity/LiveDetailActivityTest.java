package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.LiveDetailAllListAdapter;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.topic.adapter.ChatAdapter;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.ui.ChatFragment;
import com.galnefen.topic.ui.LiveHallFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live program's room: its tabs, hearts, chat and key frames. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LiveDetailActivity openProgram(String id) throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.gotoProgramDetailAcitivity(caller, id);
        final LiveDetailActivity page = ContentJobs.open(caller, LiveDetailActivity.class);
        // Either outcome ends the wait: an unknown id finishes the activity, and a known one
        // attaches fragments.
        ContentJobs.waitFor(() -> page.isFinishing() || page.getSupportFragmentManager().getFragments().size() > 0);
        // Lets another second of queued work run before any test looks at the fragments.
        ContentJobs.pass(1000);
        return page;
    }

    /** A finger on the chat tab; the pager comes to rest on the chat page. */
    private static void openChat(LiveDetailActivity page) throws Exception {
        assertTrue(ContentJobs.clickText(page.getWindow().getDecorView(), "聊天"));
        ViewPager pager = ContentJobs.first(page.getWindow().getDecorView(), ViewPager.class);
        // Loops until the scroll offset is one page width, which is page 1, or until 100 rounds of
        // 20 ms have passed; the assert below still fails if the chat page was not reached.
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getWidth(); i++) {
            pager.computeScroll();   // the frames Robolectric does not draw
            ContentJobs.pass(20);
        }
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void liveRoomShowsItsTabsAndTakesHearts() throws Exception {
        ContentJobs.login(server, "10002");
        LiveDetailActivity page = openProgram("p1");
        View root = page.getWindow().getDecorView();
        for (String tab : new String[]{"直播", "聊天", "直播大厅", "相关直播", "答题"}) {
            // The tab label is the failure message, so a failing run names the missing tab.
            assertTrue(tab, ContentJobs.shows(root, tab));
        }
        List<String> shown = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            shown.add(f.getClass().getSimpleName());
        }
        // The list of class names is the failure message, so a failure shows which fragments did
        // attach.
        assertTrue(shown.toString(), shown.contains(ChatFragment.class.getSimpleName()));

        openChat(page);
        // The heart is the menu item tagged with the heart drawable.
        Finger.tap(ContentJobs.tagged(root, R.id.menue_item, R.drawable.bottom_heart));
        // The guest test below expects 120 hearts when none is counted, so one counted tap on p1
        // makes 121.
        assertTrue(ContentJobs.waitFor(() -> server.store().find("programs", "p1").getLongValue("heartCount") == 121));

        // once the chat has its history, another user's line comes to the room through its IM group
        ContentJobs.first(root, ViewPager.class).setCurrentItem(1);
        // Takes the chat fragment's list adapter so that lines are checked as data rather than as
        // drawn views.
        ChatAdapter lines = (ChatAdapter) ((RecyclerView) fragment(page, ChatFragment.class).getView().findViewById(R.id.swipe_target)).getAdapter();
        // This history line must arrive first; it shows the chat has loaded before the other user
        // speaks.
        assertTrue(ContentJobs.waitFor(() -> says(lines, "大桥通车太好了")));
        // Switches the session to a second user, so the line comes from someone other than the
        // first viewer.
        ContentJobs.login(server, "10003");
        String line = "大桥的夜景真漂亮";
        boolean arrived = false;
        for (int i = 0; i < 3 && !arrived; i++) {     // sent again while the room is still joining its group
            // Sends as the now signed-in user straight through the topic class, with a handler
            // that ignores replies; the waitFor result decides whether to send again, up to three
            // sends.
            new BizGalnefenTopic(new BaseHandler(page, msg -> { }), "topic-p1").sendMainMsg("topic-p1", line, null, "text2", "", "");
            arrived = ContentJobs.waitFor(() -> says(lines, line));
        }
        assertTrue(arrived);

        // the live hall lists the room's clip
        ContentJobs.first(root, ViewPager.class).setCurrentItem(2);
        final RecyclerView clips = fragment(page, LiveHallFragment.class).getView().findViewById(R.id.swipe_target);
        // The hall must hold exactly one item, and that item must be of view type 402.
        assertTrue(ContentJobs.waitFor(() -> clips.getAdapter().getItemCount() == 1 && clips.getAdapter().getItemViewType(0) == 402));
    }

    /** The room's (last) page of this class. */
    private static Fragment fragment(LiveDetailActivity page, Class<? extends Fragment> type) {
        // If several attached fragments match the type, the last one wins; the result is null when
        // none matches.
        Fragment found = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = f;
        }
        return found;
    }

    private static boolean says(ChatAdapter chat, String line) {
        // Rows without a message bean are skipped, and a match needs the exact content string.
        for (ReformDataBean row : chat.getDataSource()) {
            if (row.getMsgBean() != null && line.equals(row.getMsgBean().getContent())) return true;
        }
        return false;
    }

    @Test
    public void liveTabMarksTheStreamsKeyFrames() throws Exception {
        LiveDetailActivity page = openProgram("p1");
        // No login here: the key frames are read as a guest.
        LiveDetailAllFragment live = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveDetailAllFragment) {
                live = (LiveDetailAllFragment) f;
            }
        }
        final RecyclerView list = live.getView().findViewById(R.id.swipe_target);
        // Waits until two key-frame dots reach the adapter before it checks the name of the second
        // one.
        assertTrue(ContentJobs.waitFor(() -> ((LiveDetailAllListAdapter) list.getAdapter()).getDotBeanList().size() == 2));
        assertEquals("本地新闻", ((LiveDetailAllListAdapter) list.getAdapter()).getDotBeanList().get(1).getName());
    }

    @Test
    public void guestIsSentToLoginInsteadOfGivingHearts() throws Exception {
        LiveDetailActivity page = openProgram("p1");
        openChat(page);
        Finger.tap(ContentJobs.tagged(page.getWindow().getDecorView(), R.id.menue_item, R.drawable.bottom_heart));
        // getNextStartedActivity takes the login intent off Robolectric's queue of started
        // activities.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Gives any request the tap might have sent half a second, so an unchanged 120 means no
        // heart was counted.
        ContentJobs.pass(500);
        assertEquals(120, server.store().find("programs", "p1").getLongValue("heartCount"));
    }

    @Test
    public void goneProgramClosesTheRoom() throws Exception {
        LiveDetailActivity page = openProgram("p404");
        // For this id the openProgram wait ends on isFinishing, because the server has no such
        // program.
        assertTrue(page.isFinishing());
        assertEquals("节目不存在", ShadowToast.getTextOfLatestToast());
    }
}
