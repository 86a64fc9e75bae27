/*
 * Drives the live hall fragment against a local HTTP server and checks how its adapter changes
 * when a page loads, when a later page is added and when IM messages arrive. setUp clears the IM
 * manager singleton, signs in as u1 and answers the authorize call before any fragment exists.
 * Each test queues its message list answer before open(), because attaching the fragment starts
 * its first load. NotifiedRows counts rows from adapter notifications, so a test can tell a
 * correct notification from a bare change in the data.
 */
package com.galnefen.topic.ui;

import static com.galnefen.topic.TopicTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.elnenix.yangfan.Finger;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.topic.R;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.TopicTestServer;
import com.galnefen.topic.callback.LiveHallCallback;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.tencentIM.manager.TopicImManager;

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
import java.util.ArrayList;

/**
 * The live hall (LiveHallFragment, LiveHallAdapter): its pages of messages and the messages its
 * IM group gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class LiveHallFragmentTest {

    private TopicTestServer server;
    private ActivityController<FragmentActivity> activity;

    @Before
    public void setUp() throws Exception {
        // TopicImManager keeps a static instance; setting it back to null through reflection means
        // an IM manager left by an earlier test is not reused.
        Field instance = TopicImManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new TopicTestServer();
        server.registerCallbacks(RuntimeEnvironment.getApplication(), "u1");
        // Gives u1 a usersig from the authorize endpoint for the fragment's startup calls.
        server.answer("/webapi/account/authorize", 200, "{\"state\":{\"rc\":0},\"result\":{\"usersig\":\"sig-u1\"}}");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The activity is taken down first, so the fragment is gone before its callback is
        // unregistered and the server stops.
        activity.pause().stop().destroy();
        // Only the picture test registers this callback; removing it here keeps it from reaching
        // later tests.
        TopicApp.getInstance().unRegisterCallback(TopicApp.LIVEHALLCALLBACK);
        server.stop();
    }

    private LiveHallFragment open() {
        LiveHallFragment hall = new LiveHallFragment();
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, "hall-1");
        hall.setArguments(args);
        // commitNow attaches the fragment synchronously, so its first request to getlist goes out
        // inside open().
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commitNow();
        return hall;
    }

    @Test
    public void anEmptyHallShowsTheFirstMessageInPlaceOfTheNoDataRow() throws Exception {
        server.answer("/webapi/message/getlist", 200, CommentFragmentTest.page("hall-1", 0, 0));
        final LiveHallFragment hall = open();
        // An empty page gives one row of type NODATA rather than no rows at all.
        await(() -> hall.getAdapterDataSource().size() == 1
                && TopicContentType.NODATA.equals(hall.getAdapterDataSource().get(0).getContentType()));
        NotifiedRows notified = new NotifiedRows(hall.mRecyclerView.getAdapter());

        // push sits inside the condition, so each poll calls it until it returns 0 and row 0 holds
        // a message.
        await(() -> ChatFragmentTest.push("hall-1", "h1", "开始了") == 0 && hall.getAdapterDataSource().get(0).getMsgBean() != null);
        assertEquals(1, hall.getAdapterDataCnt());
        // The row count and the notified count both stay at 1. The message replaces the NODATA
        // row; an insert with no removal would make notified 2.
        assertEquals(1, notified.rows);
    }

    @Test
    public void aNextPageIsAddedAsNewRows() throws Exception {
        server.answer("/webapi/message/getlist", 200, CommentFragmentTest.page("hall-1", 1000, 20));
        final LiveHallFragment hall = open();
        // Waits for the 20 rows of the first page and for a message in row 0 before counting
        // notifications.
        await(() -> hall.getAdapterDataCnt() == 20 && hall.getAdapterDataSource().get(0).getMsgBean() != null);
        NotifiedRows notified = new NotifiedRows(hall.mRecyclerView.getAdapter());
        server.answer("/webapi/message/getlist", 200, CommentFragmentTest.page("hall-1", 980, 5));
        hall.onLoadMore();
        await(() -> hall.getAdapterDataCnt() == 25);
        // 20 rows plus 5 gives 25 in either case: an insert notice for 5 rows or a full change. A
        // notice whose size did not match the rows added would give a different number.
        assertEquals(25, notified.rows);
    }

    @Test
    public void aPictureTappedAfterNewMessagesCameOnTopOpensWithTheRightNeighbours() throws Exception {
        server.answer("/webapi/message/getlist", 200, "{\"state\":{\"rc\":0},\"result\":{\"rows\":["
                + "{\"msgid\":\"p2\",\"msgtype\":\"picture2\",\"content\":\"\",\"timestamp\":200,\"sender\":{\"uid\":\"u2\",\"nickname\":\"乙\"},"
                + "\"accessories\":[{\"type\":\"picture2\",\"url\":\"http://img/a.jpg\"}]},"
                + "{\"msgid\":\"p1\",\"msgtype\":\"picture2\",\"content\":\"\",\"timestamp\":100,\"sender\":{\"uid\":\"u2\",\"nickname\":\"乙\"},"
                + "\"accessories\":[{\"type\":\"picture2\",\"url\":\"http://img/b.jpg\"}]}]}}");
        final ArrayList<Object> opened = new ArrayList<>();
        TopicApp.getInstance().registerCallback(TopicApp.LIVEHALLCALLBACK, new LiveHallCallback() {
            public void onZBTImgClick(Context context, ArrayList<String> imgs, int currentItem) {
                opened.add(imgs);
                opened.add(currentItem);
            }
            public void onZBTVideoClick(Context context, String videoUrl, String msgId) { }
            public void onZBTAudioPlayBtnClick(Context context, String audioUrl, boolean isPlaying) { }
            public void onZBTContributeClick(Context context) { }
        });
        final LiveHallFragment hall = open();
        await(() -> hall.getAdapterDataCnt() == 2 && hall.getAdapterDataSource().get(1).getMsgBean() != null);
        // Lets delayed main-looper work run for a second before the IM push, and again after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once t1 is pushed, the list holds three rows with t1 first.
        await(() -> ChatFragmentTest.push("hall-1", "t1", "新消息") == 0 && hall.getAdapterDataCnt() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The expected result has b.jpg at index 1 of [a.jpg, b.jpg]. Position 2 is therefore p1
        // after t1 takes the top row, and the gallery index must come from the current rows, not
        // from the positions before the push.
        ViewGroup pictures = hall.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.attachRootView);
        Finger.tap(((ViewGroup) pictures.getChildAt(0)).getChildAt(0));
        assertEquals("[[http://img/a.jpg, http://img/b.jpg], 1]", opened.toString());
    }
}
