/*
 * Tests how TopicImManager queues group joins until IM login finishes and orders them against
 * quits that are still running, and how TIMAbilityHelper sends group messages to the listeners
 * registered for that group. Each test logs in as u1 through the local server's authorize answer.
 * It then watches group membership by sending a custom-element message to the group with push,
 * whose result code is 0 or ERR_NOT_GROUP_MEMBER. Results and received messages are collected in
 * plain fields and arrays that the callbacks write and await polls.
 */
package com.galnefen.topic.tencentIM.manager;

import static com.galnefen.topic.TopicTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.topic.TopicTestServer;
import com.galnefen.topic.helper.TIMAbilityHelper;
import com.galnefen.topic.http.bean.MsgBean;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Joining and leaving a live room's IM group through TopicImManager (queued before login,
 * ordered against a quit in flight) and the messages TIMAbilityHelper hands its listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class TopicImManagerTest {

    /**
     * Answers the HTTP calls the manager makes, the authorize call among them, and records each
     * request so tests can count them and read their bodies.
     */
    private TopicTestServer server;

    /**
     * Records which TIMCallBack method ran. error stays null and success false until a callback
     * fires, so a test can show that neither one ran.
     */
    private static class Result implements TIMCallBack {
        Integer error;
        boolean success;

        @Override
        public void onError(int code, String desc) {
            error = code;
        }

        @Override
        public void onSuccess() {
            success = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts before IM login, as the app does after a start.
        Field instance = TopicImManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new TopicTestServer();
        server.registerCallbacks(RuntimeEnvironment.getApplication(), "u1");
        // The usersig in this answer is what the login that the first join starts runs on.
        server.answer("/webapi/account/authorize", 200, "{\"state\":{\"rc\":0},\"result\":{\"usersig\":\"sig-u1\"}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends a chat message to the group as the server pushes it; the code the send ends with. */
    private int push(String groupId, String json) throws Exception {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes("UTF-8"));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // -1 marks that no callback has run yet. onSuccess writes 0 and onError writes the SDK
        // code, so the wait below ends on whichever comes first.
        final int[] code = {-1};
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            public void onError(int c, String desc) { code[0] = c; }
            public void onSuccess(TIMMessage m) { code[0] = 0; }
        });
        await(() -> code[0] != -1);
        return code[0];
    }

    @Test
    public void joinsWaitForLoginAndQuitsWaitForJoins() throws Exception {
        Result g1 = new Result();
        Result g2 = new Result();
        TopicImManager manager = TopicImManager.getInstance();
        // A join with an empty group id is queued with the others. Nothing is asserted on its
        // callback, only that the two real joins and the single authorize call still behave as
        // expected.
        manager.topicJoinGroup("", new Result());
        manager.topicJoinGroup("room-1", g1);
        manager.topicJoinGroup("room-2", g2);
        // Leaving before login only drops the queued join.
        manager.topicQuiteGroup("room-2");
        // g1 succeeding means login finished and the queued joins were replayed.
        await(() -> g1.success);

        // Three queued joins still trigger exactly one authorize request.
        assertEquals(1, server.requests("/webapi/account/authorize").size());
        assertEquals("u1", JSON.parseObject(server.last("/webapi/account/authorize").body).getString("identifier"));
        assertEquals(0, push("room-1", "{\"msgid\":\"x\"}"));
        assertEquals(TIMManager.ERR_NOT_GROUP_MEMBER, push("room-2", "{\"msgid\":\"x\"}"));
        // The dropped join never reports back: neither onSuccess nor onError runs for g2.
        assertTrue(!g2.success && g2.error == null);

        // A join asked while the quit is still in flight runs after it, so the user ends inside.
        Result again = new Result();
        // The join is issued right after the quit, without waiting, so the quit is still in
        // progress when the join arrives.
        manager.topicQuiteGroup("room-1");
        manager.topicJoinGroup("room-1", again);
        await(() -> again.success);
        assertEquals(0, push("room-1", "{\"msgid\":\"y\"}"));

        // Joining a group the user is already in counts as joined.
        Result twice = new Result();
        manager.topicJoinGroup("room-1", twice);
        await(() -> twice.success);
        assertNull(twice.error);

        manager.topicQuiteGroup("room-1");
        // Quitting is asynchronous, so push is retried inside await until the send fails with
        // ERR_NOT_GROUP_MEMBER.
        await(() -> push("room-1", "{}") == TIMManager.ERR_NOT_GROUP_MEMBER);
    }

    @Test
    public void registeredListenersGetOnlyTheirGroupsMessagesUntilReleased() throws Exception {
        final List<MsgBean> first = new ArrayList<>();
        final List<String> interactive = new ArrayList<>();
        // A one-element array lets the anonymous listener set a flag the test's lambda can read.
        final boolean[] joined = new boolean[1];
        TIMAbilityHelper.OnIMMsgReceiveListener listener = new TIMAbilityHelper.OnIMMsgReceiveListener() {
            public void onReceived(MsgBean bean) { first.add(bean); }
            public void onReceivedInteractiveMsg(String content) { interactive.add(content); }
            public void onJoinGroupSucceed() { joined[0] = true; }
            public void onJoinGroupFailed(int code, String msg) { }
        };
        final List<MsgBean> second = new ArrayList<>();
        TIMAbilityHelper.OnIMMsgReceiveListener other = new TIMAbilityHelper.OnIMMsgReceiveListener() {
            public void onReceived(MsgBean bean) { second.add(bean); }
            public void onReceivedInteractiveMsg(String content) { }
            public void onJoinGroupSucceed() { }
            public void onJoinGroupFailed(int code, String msg) { }
        };
        // Two registrants under different keys ("player", "chat") share group live-9. This sets up
        // the release check at the end.
        TIMAbilityHelper.getInstance().registerIM("player", "live-9", listener);
        TIMAbilityHelper.getInstance().registerIM("chat", "live-9", other);
        await(() -> joined[0]);

        // The interactive message's content is itself an escaped JSON string. The listener
        // receives it both as a MsgBean in onReceived and as the raw content string in
        // onReceivedInteractiveMsg.
        push("live-9", "{\"msgid\":\"i1\",\"businesstype\":\"interactive\",\"content\":\"{\\\"vote\\\":1}\",\"msgtype\":\"text2\"}");
        push("live-9", "{\"msgid\":\"c1\",\"businesstype\":\"chat\",\"content\":\"大家好\",\"msgtype\":\"text2\"}");
        Result other10 = new Result();
        // live-10 is joined directly through the manager. Neither listener is registered for it,
        // so o1 must not reach them.
        TopicImManager.getInstance().topicJoinGroup("live-10", other10);
        await(() -> other10.success);
        push("live-10", "{\"msgid\":\"o1\",\"content\":\"别的房间\"}");
        // Two each means i1 and c1 arrived and o1 was filtered out by group id.
        await(() -> first.size() == 2 && second.size() == 2);
        assertEquals("i1", first.get(0).getMsgid());
        assertEquals("大家好", first.get(1).getContent());
        assertEquals(1, interactive.size());
        assertEquals("{\"vote\":1}", interactive.get(0));

        // The group is kept while another registrant still uses it.
        TIMAbilityHelper.getInstance().release("player", "live-9");
        push("live-9", "{\"msgid\":\"c2\",\"content\":\"还在\"}");
        // c2 reaches only the remaining registrant. first stays at 2 because "player" was
        // released.
        await(() -> second.size() == 3);
        assertEquals(2, first.size());
        TIMAbilityHelper.getInstance().release("chat", "live-9");
        // Once the last registrant releases the group, it is left, and sends to it fail as a
        // non-member.
        await(() -> push("live-9", "{}") == TIMManager.ERR_NOT_GROUP_MEMBER);
    }
}
