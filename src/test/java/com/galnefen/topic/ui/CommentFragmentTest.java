/*
 * Tests paging, the end-of-list flag, placeholder rows and praise in CommentFragment against the
 * local server. setUp shows topic t1 with a count of 25 and a first page of 20 comments, m1000
 * down to m981, built by page. Tests then swap the list answer to control the next page, or swap
 * in their own fragment for the header and empty cases. Assertions read the data source and
 * request parameters, and count adapter notifications with NotifiedRows.
 */
package com.galnefen.topic.ui;

import static com.galnefen.topic.TopicTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.topic.R;
import com.galnefen.topic.TopicTestServer;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.http.bean.MsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The comment list of an article or video (CommentFragment on BaseTopicFragment,
 * CommentAdapter, BizGalnefenTopic): pages going back in time, the end of the list, praise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class CommentFragmentTest {

    private TopicTestServer server;
    private ActivityController<FragmentActivity> activity;
    private CommentFragment fragment;

    /** A page of text comments on a topic, newest first, with timestamps from `from` down. */
    static String page(String topicId, int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Ids, content and timestamps all come from the same number: page("t1", 1000, 20)
            // yields m1000 down to m981, and page("t1", 980, 5) yields m980 down to m976.
            long time = from - i;
            if (i > 0) {
                rows.append(',');
            }
            rows.append("{\"msgid\":\"m").append(time).append("\",\"topicid\":\"").append(topicId).append("\",\"msgtype\":\"text2\",")
                    .append("\"content\":\"评论").append(time).append("\",\"timestamp\":").append(time)
                    .append(",\"sender\":{\"uid\":\"u").append(time).append("\",\"nickname\":\"网友").append(time).append("\"}}");
        }
        // When count is 0 the rows array is empty, which is how the empty-topic case is served.
        return "{\"state\":{\"rc\":0},\"result\":{\"rows\":[" + rows + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        server = new TopicTestServer();
        server.registerCallbacks(RuntimeEnvironment.getApplication(), "u1");
        // The count answer reports 25 comments on t1, more than the first page of 20.
        server.answer("/webapi/message/count", 200, "{\"state\":{\"rc\":0},\"result\":[{\"topicid\":\"t1\",\"msgcount\":25}]}");
        server.answer("/webapi/message/getlist", 200, page("t1", 1000, 20));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, "t1");
        fragment.setArguments(args);
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        activity.pause().stop().destroy();
        server.stop();
    }

    private int rows() {
        return fragment.getAdapterDataCnt();
    }

    @Test
    public void pagesGoBackFromTheOldestShownCommentUntilAShortPage() throws Exception {
        // Also waits for the first row to carry a non-empty message id, not just for the row count
        // to reach 20.
        await(() -> rows() == 20 && !fragment.getAdapterDataSource().get(0).getMsgBean().getMsgid().isEmpty());
        assertEquals("m1000", fragment.getAdapterDataSource().get(0).getMsgBean().getMsgid());
        // The first page is requested without a time parameter.
        assertNull(server.last("/webapi/message/getlist").params().get("time"));
        assertFalse(fragment.hasLoadAllData);

        server.answer("/webapi/message/getlist", 200, page("t1", 980, 5));
        fragment.onLoadMore();
        await(() -> rows() == 25);
        // time is 981, the timestamp of the oldest shown comment (m981). The five rows returned
        // make m976 the last of 25, at index 24.
        assertEquals("981", server.last("/webapi/message/getlist").params().get("time"));
        assertEquals("m976", fragment.getAdapterDataSource().get(24).getMsgBean().getMsgid());
        // A page shorter than 20 ends the list: no more queries.
        assertTrue(fragment.hasLoadAllData);
        // Once hasLoadAllData is set, loading more sends no request. The sleep and idle give any
        // request time to arrive before the count is checked.
        fragment.onLoadMore();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.requests("/webapi/message/getlist").size());
    }

    @Test
    public void aNextPageIsAddedAsNewRows() throws Exception {
        await(() -> rows() == 20);
        // Attached after the first page, so it counts only what the second page causes. The test
        // expects 25.
        NotifiedRows notified = new NotifiedRows(fragment.mRecyclerView.getAdapter());
        server.answer("/webapi/message/getlist", 200, page("t1", 980, 5));
        fragment.onLoadMore();
        await(() -> rows() == 25);
        assertEquals(25, notified.rows);
    }

    @Test
    public void aPageUnderAHeadTakesTheLoadingRowsPlaceRowForRow() throws Exception {
        final CommentFragment headed = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, "t1");
        headed.setArguments(args);
        // The head view is set before the fragment is attached, so the list is built with a head
        // row above the loading row.
        headed.setHeadView(new TextView(activity.get()));
        activity.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, headed).commitNow();
        NotifiedRows notified = new NotifiedRows(headed.mRecyclerView.getAdapter());
        await(() -> headed.getAdapterDataSource().size() == 20);
        // the head and the page, where the head and the loading row were
        assertEquals(21, notified.rows);
    }

    @Test
    public void aSentCommentTakesThePlaceOfTheNoCommentsRow() throws Exception {
        // t2 reports zero comments and an empty page, which leaves a single NODATA row.
        server.answer("/webapi/message/count", 200, "{\"state\":{\"rc\":0},\"result\":[{\"topicid\":\"t2\",\"msgcount\":0}]}");
        server.answer("/webapi/message/getlist", 200, page("t2", 0, 0));
        final CommentFragment empty = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, "t2");
        empty.setArguments(args);
        activity.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, empty).commitNow();
        await(() -> empty.getAdapterDataSource().size() == 1
                && TopicContentType.NODATA.equals(empty.getAdapterDataSource().get(0).getContentType()));
        NotifiedRows notified = new NotifiedRows(empty.mRecyclerView.getAdapter());

        MsgBean sent = JSON.parseObject("{\"msgid\":\"s1\",\"topicid\":\"t2\",\"msgtype\":\"text2\",\"content\":\"第一条评论\","
                + "\"timestamp\":2000,\"sender\":{\"uid\":\"u1\",\"nickname\":\"我\"}}", MsgBean.class);
        // Returns the sent comment the way this test feeds it to onActivityResult: request code
        // 10001, RESULT_OK, and the MsgBean under result_data_msg.
        empty.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("result_data_msg", sent));
        // One row, not two: the comment replaces the NODATA row.
        assertEquals(1, empty.getAdapterDataCnt());
        assertEquals(1, notified.rows);
    }

    @Test
    public void aFailedLoadMoreKeepsTheCommentsShown() throws Exception {
        await(() -> rows() == 20);
        // With the server stopped, the next page request fails.
        server.stop();
        fragment.onLoadMore();
        // Gives the failed request time to finish, then runs its main-thread callbacks before
        // checking that the 20 rows and their order are unchanged.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, rows());
        assertEquals("m1000", fragment.getAdapterDataSource().get(0).getMsgBean().getMsgid());
    }

    @Test
    public void praiseTogglesTheRowAndADoubleTapSendsOnce() throws Exception {
        await(() -> rows() == 20);
        server.answer("/webapi/message/operate", 200, "{\"state\":{\"rc\":0}}");
        RecyclerView list = fragment.mRecyclerView;
        // Lets the list lay out, so view holders exist at the positions read below.
        shadowOf(Looper.getMainLooper()).idle();

        // a second tap at once counts as a double tap
        View upvote = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_upvote);
        // The tap followed at once by performClick is the double tap. Only one operate request may
        // result.
        Finger.tap(upvote);
        upvote.performClick();
        await(() -> fragment.getAdapterDataSource().get(2).getMsgBean().isPraised());
        assertEquals(1, server.requests("/webapi/message/operate").size());
        JSONObject praise = JSON.parseObject(server.last("/webapi/message/operate").body);
        // Position 2 is m998 (m1000, m999, m998). opttype true means praise, and false on the
        // second toggle means withdraw.
        assertEquals("m998", praise.getJSONArray("msgids").getString(0));
        assertTrue(praise.getBooleanValue("opttype"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_upvoteNum);
        // The visible praise count on the row becomes 1 after the praise.
        assertEquals("1", count.getText().toString());

        Finger.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_upvote));
        await(() -> !fragment.getAdapterDataSource().get(2).getMsgBean().isPraised());
        assertFalse(JSON.parseObject(server.last("/webapi/message/operate").body).getBooleanValue("opttype"));
        // The neighbouring row at index 3 stays unpraised.
        MsgBean other = fragment.getAdapterDataSource().get(3).getMsgBean();
        assertFalse(other.isPraised());
    }
}
