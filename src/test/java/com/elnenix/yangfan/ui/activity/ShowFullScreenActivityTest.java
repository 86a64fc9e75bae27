/*
 * Exercises ShowFullScreenActivity against a StandInServer that ContentJobs starts for each test.
 * The room is opened through the link-redirect helper with link type 10 and a program id. Where a
 * test needs it, it edits the seeded program record in the server's store before opening the room,
 * then acts on the page. It checks what the server recorded (heart count, subscriptions, chat
 * messages, payment orders) or the intent the page started. A program id the server does not know
 * ends with the page finishing and showing a toast.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The vertical live show room: the program over the player, hearts, the channel's
 * subscription, chat lines, red packets and the call to the program's interactive number.
 */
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

    /**
     * Returns once the page either finishes or shows the program's title text, so callers get a
     * settled page for both known and unknown ids. The wait's result is not asserted here, so a
     * timeout only surfaces in the callers' own checks.
     */
    private ShowFullScreenActivity openShow(String id) throws Exception {
        Activity caller = ContentJobs.caller();
        // Link type 10 and the program id are all the redirect is given; the remaining arguments
        // are empty strings or null.
        GotoActivityHelper.doLinkMsgRedirect(caller, 10, id, "", "", "", "", null);
        final ShowFullScreenActivity page = ContentJobs.open(caller, ShowFullScreenActivity.class);
        ContentJobs.waitFor(() -> page.isFinishing() || ContentJobs.shows(page.getWindow().getDecorView(), "夜市探店直播"));
        return page;
    }

    /**
     * Looks the dialog up by tag in the platform FragmentManager; this returns null until the
     * dialog has been added.
     */
    private static DialogFragment dialog(Activity page, String tag) {
        return (DialogFragment) page.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showRoomPlaysTheProgramAndTakesHeartsAndSubscriptions() throws Exception {
        // Signed in before opening, so the hearts and the subscription below are made as user
        // 10002.
        ContentJobs.login(server, "10002");
        ShowFullScreenActivity page = openShow("p4");
        View root = page.getWindow().getDecorView();
        assertTrue(ContentJobs.shows(root, "芳芳美食"));
        assertTrue(ContentJobs.shows(root, "0订阅"));

        Finger.tap(page.findViewById(R.id.vertical_looked_love));
        // The tap is counted on the server: the wait ends once the p4 record reaches a heartCount
        // of 121.
        assertTrue(ContentJobs.waitFor(() -> server.store().find("programs", "p4").getLongValue("heartCount") == 121));
        Finger.tap(page.findViewById(R.id.sb_book));
        assertTrue(ContentJobs.waitFor(() -> !server.store().where("subscriptions", "channelId", "c_self").isEmpty()));
        // the room shows the channel's new count (57 seeded subscribers and this one)
        TextView count = page.findViewById(R.id.tv_channel_subscriptioncount);
        // The message argument shows the actual text if the count never becomes the expected one.
        assertTrue(count.getText().toString(), ContentJobs.waitFor(() -> "58订阅".contentEquals(count.getText())));
    }

    @Test
    public void aChatLineIsSentAndShownAndARedPacketIsOrderedButNeverPaid() throws Exception {
        // Set on the stored record before openShow, so the page reads it when it loads the
        // program.
        server.store().find("programs", "p4").put("redpacketFlag", 1);
        ContentJobs.login(server, "10002");
        ShowFullScreenActivity page = openShow("p4");
        View chat = page.findViewById(R.id.chat_container);

        Finger.tap(page.findViewById(R.id.vertical_looked_send_comment));
        ((EditText) page.findViewById(R.id.et_input_comment)).setText("夜市好热闹");
        page.findViewById(R.id.tv_release).performClick();
        assertTrue(ContentJobs.waitFor(() -> String.join("|", AppHost.texts(chat)).contains("夜市好热闹")));
        // The sent line is found on the server by its content and must be stored with businesstype
        // chat.
        assertEquals("chat", server.store().findBy("messages", "content", "夜市好热闹").getString("businesstype"));

        Finger.tap(page.findViewById(R.id.vertical_looked_send_redpacket));
        // Both checks are needed: a fragment can be found by its tag as soon as it is added, but
        // its view exists only after it has been created.
        assertTrue(ContentJobs.waitFor(() -> dialog(page, "SendRedPacketDialog") != null && dialog(page, "SendRedPacketDialog").getView() != null));
        View send = dialog(page, "SendRedPacketDialog").getView();
        ((EditText) send.findViewById(R.id.dialog_money_et)).setText("10");
        ((EditText) send.findViewById(R.id.dialog_packet_num_et)).setText("5");
        // An amount of 10 in 5 packets; the order's total is asserted as 1000 below, so the amount
        // is stored in hundredths of the unit entered (10 × 100).
        send.findViewById(R.id.dialog_packet_send_money).performClick();
        assertTrue(ContentJobs.waitFor(() -> dialog(page, "CheckPayDialog") != null && dialog(page, "CheckPayDialog").getView() != null));
        dialog(page, "CheckPayDialog").getView().findViewById(R.id.check_pay_submit).performClick();
        assertTrue(ContentJobs.waitFor(() -> !server.store().where("payOrders", "_uid", "10002").isEmpty()));
        JSONObject order = server.store().where("payOrders", "_uid", "10002").get(0);
        assertEquals(1000, order.getIntValue("total"));
        // Nothing here completes a payment, so the order must remain UNPAID; only the order's
        // creation is checked.
        assertEquals("UNPAID", order.getString("status"));
    }

    @Test
    public void theCallButtonOfALiveProgramCallsItsInteractiveNumber() throws Exception {
        JSONObject program = server.store().find("programs", "p4");
        // These fields are set on the stored record before the page opens; the call is expected to
        // go to the interactiveNumber of the first videoList entry, 96123.
        program.put("status", 2);
        program.put("endTime", "20991231230000");
        program.put("interactive", 2);
        program.put("videoList", JSONArray.parseArray("[{\"interactiveNumber\":\"96123\",\"playUrl\":\"rtmp://127.0.0.1/live/c_self\"}]"));
        // ACTION_CALL needs CALL_PHONE; granting it up front lets the page's permission check pass
        // without a prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShowFullScreenActivity page = openShow("p4");

        Finger.tap(page.findViewById(R.id.vertical_looking_makecall));
        // The intent is read from the shadow's next started activity; the action must be
        // ACTION_CALL, a direct call rather than a dial.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:96123", call.getDataString());
    }

    @Test
    public void goneProgramClosesTheRoom() throws Exception {
        // p404 is not in the store; openShow returns as soon as the page is finishing.
        ShowFullScreenActivity page = openShow("p404");
        assertTrue(page.isFinishing());
        assertEquals("节目不存在", ShadowToast.getTextOfLatestToast());
    }
}
