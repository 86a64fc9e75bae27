package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.view.View;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12: the vertical live show room: the program over the player, hearts and the channel's subscription. */
@RunWith(RobolectricTestRunner.class)
public class ShowFullScreenActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShowFullScreenActivity openShow(String id) throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.doLinkMsgRedirect(caller, 10, id, "", "", "", "", null);
        final ShowFullScreenActivity page = ContentJobs.open(caller, ShowFullScreenActivity.class);
        ContentJobs.waitFor(() -> page.isFinishing() || ContentJobs.shows(page.getWindow().getDecorView(), "夜市探店直播"));
        return page;
    }

    @Test
    public void showRoomPlaysTheProgramAndTakesHeartsAndSubscriptions() throws Exception {
        ContentJobs.login(server, "10002");
        ShowFullScreenActivity page = openShow("p4");
        View root = page.getWindow().getDecorView();
        assertTrue(ContentJobs.shows(root, "芳芳美食"));

        page.findViewById(R.id.vertical_looked_love).performClick();
        assertTrue(ContentJobs.waitFor(() -> server.store().find("programs", "p4").getLongValue("heartCount") == 121));
        page.findViewById(R.id.sb_book).performClick();
        assertTrue(ContentJobs.waitFor(() -> !server.store().where("subscriptions", "channelId", "c_self").isEmpty()));
    }

    @Test
    public void goneProgramClosesTheRoom() throws Exception {
        ShowFullScreenActivity page = openShow("p404");
        assertTrue(page.isFinishing());
        assertEquals("节目不存在", ShadowToast.getTextOfLatestToast());
    }
}
