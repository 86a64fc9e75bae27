package com.elnenix.yangfan.redpacket;

import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static com.elnenix.yangfan.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

/** J44: grabbing a red packet in a live room (BizGetRedPacket, its dialogs, RedPacketDao). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {

    private StandInServer server;
    private LiveDetailActivity room;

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
        settle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) room.getFragmentManager().findFragmentByTag(tag);
    }

    /** A tap on the packet's chat message, as the chat list reports it. */
    private void tapPacket() throws Exception {
        new CallbackUtil().onRedPacketShow("801");
        await(() -> dialog("RedPacketDialog") != null || dialog("RedPacketHistoryDialog") != null);
    }

    private JSONObject packet() {
        return server.store().find("redPackets", "801");
    }

    @Test
    public void aViewerOpensThePacketAndSeesWhoGotWhat() throws Exception {
        enterRoom("13800000003", "abc12345");
        tapPacket();
        View grab = dialog("RedPacketDialog").getView();
        assertEquals(View.VISIBLE, grab.findViewById(R.id.redpacket_open_on).getVisibility());

        grab.findViewById(R.id.redpacket_open_on).performClick();
        await(() -> dialog("RedPacketHistoryDialog") != null);
        assertEquals("10003", packet().getJSONArray("_taken").getJSONObject(0).getString("userid"));
        assertEquals(88, packet().getJSONArray("_taken").getJSONObject(0).getIntValue("total"));
        assertEquals(8002, RedPacketDao.getDao().getState("801", "10003"));
        assertEquals(RedPacketDao.STATE_NONE, RedPacketDao.getDao().getState("801", "10002"));
    }

    @Test
    public void aPacketAlreadyTakenOpensStraightToItsHistory() throws Exception {
        enterRoom("13800000003", "abc12345");
        packet().put("_taken", JSONArray.parseArray("[{\"userid\":\"10003\",\"user_nickname\":\"王芳\",\"total\":88}]"));
        tapPacket();
        assertNull(dialog("RedPacketDialog"));
        assertEquals(8002, RedPacketDao.getDao().getState("801", "10003"));
    }

    @Test
    public void aPacketWithNoSharesLeftOffersOnlyTheList() throws Exception {
        enterRoom("13800000003", "abc12345");
        packet().put("_shares", new JSONArray());
        tapPacket();
        View grab = dialog("RedPacketDialog").getView();
        assertEquals(View.GONE, grab.findViewById(R.id.redpacket_open_on).getVisibility());
        assertEquals(View.VISIBLE, grab.findViewById(R.id.redpacket_look).getVisibility());
        assertEquals(8001, RedPacketDao.getDao().getState("801", "10003"));
    }
}
