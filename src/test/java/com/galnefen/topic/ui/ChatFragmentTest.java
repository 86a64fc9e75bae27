/*
 * Tests that the chat fragments load a topic's message history from the local server and then add
 * messages pushed to the joined IM group. Each message id must appear only once, including the
 * user's own message, which arrives once as the send reply and again as the group copy. Before
 * each test, setUp resets the TopicImManager singleton, sets up the login, count and history
 * answers, and adds a ChatFragment for room-7. Other tests swap in their own fragment with show.
 * RecyclerView notifications are counted with NotifiedRows. Assertions read the adapter's data
 * source, where only message rows carry a MsgBean.
 */
package com.galnefen.topic.ui;

import static com.galnefen.topic.TopicTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.topic.R;
import com.galnefen.topic.TopicTestServer;
import com.galnefen.topic.adapter.viewHolder.ChatNormalTextViewHolder;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The programme chat (ChatFragment on BaseTopicFragment) shows its history, then the
 * messages the IM group gets, each once, including the ones the user sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class ChatFragmentTest {

    private TopicTestServer server;
    private ActivityController<FragmentActivity> activity;
    private ChatFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Resets the singleton so the fragment's join goes through a fresh login.
        Field instance = TopicImManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new TopicTestServer();
        server.registerCallbacks(RuntimeEnvironment.getApplication(), "u1");
        server.answer("/webapi/account/authorize", 200, "{\"state\":{\"rc\":0},\"result\":{\"usersig\":\"sig-u1\"}}");
        // room-7 reports 2 messages, and the history list returns h1 and h2 with timestamps 100
        // and 200, oldest first in the data source.
        server.answer("/webapi/message/count", 200, "{\"state\":{\"rc\":0},\"result\":[{\"topicid\":\"room-7\",\"msgcount\":2}]}");
        server.answer("/webapi/message/getlist", 200, "{\"state\":{\"rc\":0},\"result\":{\"rows\":["
                + "{\"msgid\":\"h1\",\"msgtype\":\"text2\",\"content\":\"早\",\"timestamp\":100,\"sender\":{\"uid\":\"u2\",\"nickname\":\"乙\"}},"
                + "{\"msgid\":\"h2\",\"msgtype\":\"text2\",\"content\":\"早上好\",\"timestamp\":200,\"sender\":{\"uid\":\"u3\",\"nickname\":\"丙\"}}]}}");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, "room-7");
        args.putString(ChatFragment.KEY_PROGRAM_NAME, "早间新闻");
        fragment.setArguments(args);
        // commitNow runs the fragment up to a created view before the test body starts, so getView
        // is non-null in every test.
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        // Destroying the screen leaves the chat group and stops its listener, as on the device.
        activity.pause().stop().destroy();
        server.stop();
    }

    /** Sends a text message to the group through the IM stand-in; the answer code (0 for sent). */
    static int push(String groupId, String msgId, String content) throws Exception {
        TIMCustomElem elem = new TIMCustomElem();
        // msgId and content are inserted into the JSON unescaped, so callers pass text without
        // quotes or backslashes. The fixed timestamp 300 is later than both history rows.
        elem.setData(("{\"msgid\":\"" + msgId + "\",\"msgtype\":\"text2\",\"content\":\"" + content
                + "\",\"timestamp\":300,\"sender\":{\"uid\":\"u4\",\"nickname\":\"丁\"}}").getBytes("UTF-8"));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // -1 means no callback yet. It becomes 0 or the SDK error code, which ends the wait.
        final int[] code = {-1};
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            public void onError(int c, String desc) { code[0] = c; }
            public void onSuccess(TIMMessage m) { code[0] = 0; }
        });
        await(() -> code[0] != -1);
        return code[0];
    }

    /**
     * Rows without a MsgBean, such as the header, empty or loading rows, are skipped. Duplicates
     * are counted, so asserting 1 shows a message appears only once.
     */
    private int count(String msgId) {
        int n = 0;
        for (ReformDataBean row : fragment.getAdapterDataSource()) {
            if (row.getMsgBean() != null && msgId.equals(row.getMsgBean().getMsgid())) {
                n++;
            }
        }
        return n;
    }

    /** The chat screen shows this fragment instead, with these arguments. */
    private void show(Fragment chat, String topicId, String programName) {
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, topicId);
        args.putString(ChatFragment.KEY_PROGRAM_NAME, programName);
        chat.setArguments(args);
        activity.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, chat).commitNow();
    }

    /** Frames and item animations run their course. */
    private static void frames() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aChatWithoutAProgrammeNameShowsItsHistory() throws Exception {
        final ChatFragment unnamed = new ChatFragment();
        show(unnamed, "room-7", null);
        // Waits both for two rows and for the second to hold a message, not a placeholder.
        await(() -> unnamed.getAdapterDataSource().size() == 2 && unnamed.getAdapterDataSource().get(1).getMsgBean() != null);
        frames();
        RecyclerView list = unnamed.getView().findViewById(R.id.swipe_target);
        // the blank first row and both messages are laid out
        assertEquals(3, list.getChildCount());
        // Position 2 is the second message, h2, because adapter position 0 is the blank row.
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof ChatNormalTextViewHolder);
    }

    @Test
    public void aLiveChatWithNoHistoryShowsTheFirstMessageInPlaceOfTheEmptyRow() throws Exception {
        // Overrides the history answer before the fragment is created, so room-9 loads an empty
        // page.
        server.answer("/webapi/message/getlist", 200, "{\"state\":{\"rc\":0},\"result\":{\"rows\":[]}}");
        final LiveChatFragment live = new LiveChatFragment();
        show(live, "room-9", null);
        await(() -> live.getAdapterDataSource().size() == 1
                && TopicContentType.NODATA.equals(live.getAdapterDataSource().get(0).getContentType()));
        RecyclerView list = live.getView().findViewById(R.id.swipe_target);
        // Created only once the single NODATA row is in place, so it sees only the changes the
        // pushed message causes.
        NotifiedRows notified = new NotifiedRows(list.getAdapter());

        // push is retried until the fragment listens. The data source stays at one row because l1
        // replaces the NODATA row instead of being added after it.
        await(() -> push("room-9", "l1", "开播了") == 0 && live.getAdapterDataSource().size() == 1
                && live.getAdapterDataSource().get(0).getMsgBean() != null);
        assertEquals(1, notified.rows);
    }

    @Test
    public void theHistoryTakingTheLoadingRowsPlaceIsNotifiedRowForRow() throws Exception {
        RecyclerView list = fragment.getView().findViewById(R.id.swipe_target);
        NotifiedRows notified = new NotifiedRows(list.getAdapter());
        await(() -> count("h2") == 1);
        // the header and both messages, where the header and the loading row were
        assertEquals(3, notified.rows);
    }

    @Test
    public void theWelcomeRowIsRedrawnNotAddedWhenTheChatViewIsMadeAgain() throws Exception {
        await(() -> count("h2") == 1);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) fragment.getView().findViewById(R.id.swipe_target)).getAdapter();
        NotifiedRows notified = new NotifiedRows(adapter);
        // Detaching and re-attaching destroys and recreates the fragment's view while keeping the
        // same adapter. The count must equal the item count, meaning every row is notified once
        // and none is inserted.
        activity.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(adapter.getItemCount(), notified.rows);
    }

    @Test
    public void historyThenEachGroupMessageOnce() throws Exception {
        await(() -> count("h2") == 1);
        assertEquals("早", fragment.getAdapterDataSource().get(0).getMsgBean().getContent());
        // History is requested eight messages at a time.
        assertEquals("8", server.last("/webapi/message/getlist").params().get("pagesize"));

        // Pushed until the chat has joined the group and listens.
        await(() -> push("room-7", "p1", "大家好") == 0 && count("p1") == 1);
        // The same id pushed a second time must not add a row.
        push("room-7", "p1", "大家好");
        assertEquals(1, count("p1"));
        // p1 follows h1 and h2 at index 2 of the data source.
        assertEquals("p1", fragment.getAdapterDataSource().get(2).getMsgBean().getMsgid());

        final boolean[] joined = new boolean[1];
        // room-8 is joined outside the fragment, so its message o1 must not show in room-7's chat.
        TopicImManager.getInstance().topicJoinGroup("room-8", new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { joined[0] = true; }
        });
        await(() -> joined[0]);
        push("room-8", "o1", "别的节目");
        assertEquals(0, count("o1"));

        // The user's own message shows once, whether the reply or the group's copy comes first.
        server.answer("/webapi/message/send", 200, "{\"state\":{\"rc\":0},\"result\":{\"msgid\":\"s1\"}}");
        fragment.sendChatMessage("我来了");
        // The send reply returns msgid s1, which is awaited first, so here the reply comes before
        // the group copy.
        await(() -> count("s1") == 1);
        push("room-7", "s1", "我来了");
        assertEquals(1, count("s1"));
        // Four rows: h1, h2, p1 and s1, with no o1 and no second s1.
        assertEquals(4, fragment.getAdapterDataSource().size());
    }
}
