/*
 * Runs red packets in a live room: opening packet 801 as a viewer, the two cases where the grab
 * button is skipped or hidden, and sending a packet. Each test calls enterRoom with its own user,
 * which stores the server that tearDown stops. Dialogs are found by tag through the platform
 * fragment manager. Packet records are changed in the store before tapping, to set up each case.
 */
package com.elnenix.yangfan.redpacket;

import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static com.elnenix.yangfan.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.db.dao.RedPacketDao;
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;
import com.galnefen.topic.callback.CallbackUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Red packets in a live room: grabbing one (BizGetRedPacket, its dialogs, RedPacketDao), sending one (BizSendRedPacket). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {

    private StandInServer server;
    private LiveDetailActivity room;

    /**
     * enterRoom sets server, so tearDown stops the server of whichever user the test signed in.
     */
    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /** Signs the user in and opens the live room of program p1, where packet 801 was sent. */
    private void enterRoom(String mobile, String password) throws Exception {
        server = SignedInApp.start(mobile, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra("programid", "p1");
        room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        // Lets the room finish its start-up requests before the test acts.
        settle();
    }

    private DialogFragment dialog(String tag) {
        // The dialogs are platform DialogFragments, so the activity's framework fragment manager
        // is used, not a support one.
        return (DialogFragment) room.getFragmentManager().findFragmentByTag(tag);
    }

    /** A tap on the packet's chat message, as the chat list reports it. */
    private void tapPacket() throws Exception {
        // Calls the chat callback directly with the packet id, as a tap on its message would.
        new CallbackUtil().onRedPacketShow("801");
        // Which dialog appears depends on the packet's state, so the wait accepts either one.
        await(() -> dialog("RedPacketDialog") != null || dialog("RedPacketHistoryDialog") != null);
    }

    private JSONObject packet() {
        // Returns the stored record itself; tests change it with put before tapping, and the
        // server then answers from the changed record.
        return server.store().find("redPackets", "801");
    }

    @Test
    public void aViewerOpensThePacketAndSeesWhoGotWhat() throws Exception {
        enterRoom("13800000003", "abc12345");
        tapPacket();
        View grab = dialog("RedPacketDialog").getView();
        assertEquals(View.VISIBLE, grab.findViewById(R.id.redpacket_open_on).getVisibility());

        Finger.tap(grab.findViewById(R.id.redpacket_open_on));
        await(() -> dialog("RedPacketHistoryDialog") != null);
        // After the grab, the packet's _taken list starts with user 10003 and an amount of 88.
        assertEquals("10003", packet().getJSONArray("_taken").getJSONObject(0).getString("userid"));
        assertEquals(88, packet().getJSONArray("_taken").getJSONObject(0).getIntValue("total"));
        // RedPacketDao records state 8002 for the user who took the packet and STATE_NONE for
        // another user.
        assertEquals(8002, RedPacketDao.getDao().getState("801", "10003"));
        assertEquals(RedPacketDao.STATE_NONE, RedPacketDao.getDao().getState("801", "10002"));
    }

    @Test
    public void aPacketAlreadyTakenOpensStraightToItsHistory() throws Exception {
        enterRoom("13800000003", "abc12345");
        // Marks user 10003 as having taken the packet already, before the tap.
        packet().put("_taken", JSONArray.parseArray("[{\"userid\":\"10003\",\"user_nickname\":\"王芳\",\"total\":88}]"));
        tapPacket();
        // With the packet already taken, the grab dialog is never shown.
        assertNull(dialog("RedPacketDialog"));
        assertEquals(8002, RedPacketDao.getDao().getState("801", "10003"));
    }

    @Test
    public void aPacketWithNoSharesLeftOffersOnlyTheList() throws Exception {
        enterRoom("13800000003", "abc12345");
        // An empty _shares list leaves nothing to take.
        packet().put("_shares", new JSONArray());
        tapPacket();
        View grab = dialog("RedPacketDialog").getView();
        assertEquals(View.GONE, grab.findViewById(R.id.redpacket_open_on).getVisibility());
        assertEquals(View.VISIBLE, grab.findViewById(R.id.redpacket_look).getVisibility());
        // In this case the local state is 8001, not 8002.
        assertEquals(8001, RedPacketDao.getDao().getState("801", "10003"));
    }

    private View menuItem(int id) {
        // Searches the whole window, because the menu entries are tagged views rather than views
        // with ids.
        return find(room.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search for the first view whose R.id.menue_item tag equals the given id; returns
     * null if none matches. Integer.valueOf(...).equals also handles a view with no such tag.
     */
    private static View find(View view, int itemId) {
        if (Integer.valueOf(itemId).equals(view.getTag(R.id.menue_item))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anAmountWithAPointCanBeCleared() throws Exception {
        enterRoom("13800000002", "654321");
        // The menu entry is added after the room loads, so its appearance is awaited before the
        // click.
        await(() -> menuItem(R.drawable.topic_local_redpacket_selector) != null);
        menuItem(R.drawable.topic_local_redpacket_selector).performClick();
        await(() -> dialog("SendRedPacketDialog") != null && dialog("SendRedPacketDialog").getView() != null);
        View send = dialog("SendRedPacketDialog").getView();
        EditText amount = send.findViewById(R.id.dialog_money_et);
        TextView shown = send.findViewById(R.id.dialog_packet_money);
        amount.setText("12.5");
        // Typing "12.5" shows the amount with two decimals.
        assertEquals("￥12.50", shown.getText().toString());
        amount.setText("");
        // Clearing the field shows zero rather than failing or keeping the old amount.
        assertEquals("￥0.00", shown.getText().toString());
    }

    @Test
    public void aSentPacketIsOrderedButTheChannelNeverPaysSoNoPacketAppears() throws Exception {
        enterRoom("13800000002", "654321");
        await(() -> menuItem(R.drawable.topic_local_redpacket_selector) != null);
        menuItem(R.drawable.topic_local_redpacket_selector).performClick();
        await(() -> dialog("SendRedPacketDialog") != null && dialog("SendRedPacketDialog").getView() != null);
        View send = dialog("SendRedPacketDialog").getView();
        ((EditText) send.findViewById(R.id.dialog_money_et)).setText("10");
        ((EditText) send.findViewById(R.id.dialog_packet_num_et)).setText("5");
        // Sends an amount of 10 split into 5 shares, then confirms in CheckPayDialog.
        Finger.tap(send.findViewById(R.id.dialog_packet_send_money));
        await(() -> dialog("CheckPayDialog") != null && dialog("CheckPayDialog").getView() != null);
        Finger.tap(dialog("CheckPayDialog").getView().findViewById(R.id.check_pay_submit));

        await(() -> !server.store().where("payOrders", "_uid", "10002").isEmpty());
        JSONObject order = server.store().where("payOrders", "_uid", "10002").get(0);
        // An amount of 10 gives an order total of 1000.
        assertEquals(1000, order.getIntValue("total"));
        assertEquals("ALIPAY", order.getString("mode"));
        // Even after pending work settles, the order stays UNPAID and the store still holds only
        // packet 801.
        settle();
        assertEquals("UNPAID", order.getString("status"));
        assertEquals(1, server.store().table("redPackets").size());
    }
}
