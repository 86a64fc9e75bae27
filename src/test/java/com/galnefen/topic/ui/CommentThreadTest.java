/*
 * Opens a topic's comment list in a host activity, follows a tap into one comment's detail screen,
 * and checks what the server stored and what the screen returns. Every step waits with
 * awaitTicking until the UI shows the server's answer and only then asserts. The steps depend on
 * their order: the reply and the praise need the thread loaded first, and the result intent is
 * read last so that it carries both changes.
 */
package com.galnefen.topic.ui;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.StandInServer;

/**
 * From an article's comment list to one comment's thread: its replies from the server, a
 * reply sent under it, praise of the comment, and what the thread hands back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Signs the app in before any screen is built; the assertions later expect this account's
        // uid as 10002.
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test even when an assertion fails, so the server started in
        // setUp is always stopped.
        SignedInApp.stop(server);
    }

    private static String text(ReformDataBean row) {
        // Gives null for a row that has no MsgBean, so wait conditions can poll rows that have not
        // been filled yet without throwing.
        return row.getMsgBean() == null ? null : row.getMsgBean().getContent();
    }

    @Test
    public void aCommentsThreadShowsRepliesTakesANewOneAndPraise() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentFragment comments = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, "topic-a1");
        comments.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        // The count alone is not enough to go on: the first row must also carry a message, because
        // text() gives null until it does.
        awaitTicking(() -> comments.getAdapterDataCnt() == 2 && text(comments.getAdapterDataSource().get(0)) != null);
        assertEquals("希望有更多餐饮岗位。", text(comments.getAdapterDataSource().get(0)));

        Finger.tap(comments.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_tv));
        // Robolectric does not launch the detail screen; it only records the intent, which is
        // taken here and built by hand below.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), open.getComponent().getClassName());

        // Building the activity from the recorded intent passes the list's extras to the detail
        // screen.
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        CommentDetailFragment thread = (CommentDetailFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(CommentDetailFragment.class.getSimpleName());
        // Waits for both the count and the text, for the same reason as the list wait above.
        awaitTicking(() -> thread.getAdapterDataCnt() == 2 && text(thread.getChildComments().get(0)) != null);
        assertEquals("餐饮企业有30多家，欢迎到场。", text(thread.getChildComments().get(0)));

        Finger.tap(detail.findViewById(R.id.comment_hint_tv));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_input_comment)).setText(" 周六几点开始？ ");
        Finger.tap(box.findViewById(R.id.tv_release));
        awaitTicking(() -> "周六几点开始？".equals(text(thread.getChildComments().get(0))));
        // The stored reply must point at m2, the comment that was opened, and name the signed-in
        // uid as sender.
        JSONObject reply = server.store().findBy("messages", "content", "周六几点开始？");
        assertEquals("m2", reply.getString("parentid"));
        assertEquals("10002", reply.getJSONObject("sender").getString("uid"));

        RecyclerView list = thread.mRecyclerView;
        // The assertions expect this tap to praise the head comment m2, both in getHeadData() and
        // in m2's _praise list on the server.
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_upvote));
        awaitTicking(() -> thread.getHeadData().isPraised());
        assertTrue(server.store().findBy("messages", "msgid", "m2").getJSONArray("_praise").contains("10002"));

        Finger.tap(detail.findViewById(R.id.back_btn));
        // Robolectric keeps whatever the activity passed to setResult, so the intent that leaving
        // the thread hands back to the list can be read here.
        Intent result = shadowOf(detail).getResultIntent();
        List<?> children = (List<?>) result.getSerializableExtra(CommentDetailActivity.KEY_CHILD_COMMENT);
        assertEquals(2, children.size());
        assertEquals("m2", result.getStringExtra(CommentDetailActivity.KEY_CHILD_PARENTID));
        assertTrue(result.getBooleanExtra(CommentDetailActivity.KEY_PRAISE_CHANGED, false));
        assertTrue(((MsgBean) result.getSerializableExtra(CommentDetailActivity.KEY_HEAD_DATA)).isPraised());
    }
}
