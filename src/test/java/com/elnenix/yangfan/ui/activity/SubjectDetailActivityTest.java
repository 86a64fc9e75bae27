/*
 * Opens SubjectDetailActivity through the link-redirect helper with link type 14 and a topic id,
 * against a ContentJobs server started for each test. A signed-in user sees the topic's columns,
 * and a chat line sent from the comment box is stored on the server under the topic. A guest who
 * taps the comment hint is sent to LoginActivity. An unknown id finishes the page with a toast.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A special topic page, its columns and its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for the topic's columns below its cover
public class SubjectDetailActivityTest {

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
     * Returns once the page either finishes or shows the topic's title; the wait is not asserted,
     * so callers check which of the two happened.
     */
    private SubjectDetailActivity openSubject(String id) throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.doLinkMsgRedirect(caller, 14, id, "", "", "", "", null);
        final SubjectDetailActivity page = ContentJobs.open(caller, SubjectDetailActivity.class);
        ContentJobs.waitFor(() -> page.isFinishing() || ContentJobs.shows(page.getWindow().getDecorView(), "聚焦扬帆大桥"));
        return page;
    }

    @Test
    public void subjectShowsItsColumnsAndTakesChat() throws Exception {
        ContentJobs.login(server, "10002");
        final SubjectDetailActivity page = openSubject("s1");
        // A separate wait is made for a column heading after the title.
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.shows(page.getWindow().getDecorView(), "最新报道")));

        Finger.tap(page.findViewById(R.id.comment_hint_tv));
        // The comment box is the most recently shown dialog, so it is read right after the tap.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_input_comment)).setText("大桥真壮观");
        box.findViewById(R.id.tv_release).performClick();
        // Exactly one stored message for topic-s1; a duplicate send would make the count 2 and
        // keep the wait from ever passing.
        assertTrue(ContentJobs.waitFor(() -> server.store().where("messages", "topicid", "topic-s1").size() == 1));
    }

    @Test
    public void guestIsSentToLoginInsteadOfChatting() throws Exception {
        // No login is done first, so the user is a guest.
        SubjectDetailActivity page = openSubject("s1");
        Finger.tap(page.findViewById(R.id.comment_hint_tv));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goneSubjectClosesThePage() throws Exception {
        SubjectDetailActivity page = openSubject("s404");
        // s404 is not in the store; openSubject returns as soon as the page is finishing.
        assertTrue(page.isFinishing());
        assertEquals("专题已不存在", ShadowToast.getTextOfLatestToast());
    }
}
