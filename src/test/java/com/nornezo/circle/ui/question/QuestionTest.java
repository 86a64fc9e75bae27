/*
 * Signs in before the test and stops the server after it. The test opens question "201" through
 * GotoActivityHelper and builds each next screen from the intent the previous one recorded. It
 * polls the lists and the server's store until the answer, the thanks, the question's comments and
 * the answer's praise show up. row and rows index and count the ListView's own rows, skipping the
 * header and footer views the adapter also reports.
 */
package com.nornezo.circle.ui.question;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.nornezo.circle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * A question opened from the app: its answers, thanks, the question's comments, and an
 * answer's page with its comments and praise.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000003", "abc12345");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /** The row views of the list (headers and footers left out), as its adapter makes them. */
    private static View row(ListView list, int index) {
        // Adapter positions count headers first, so with one header, row 0 is position 1. A null
        // convertView makes the adapter build a fresh view instead of reading the one on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter counts as 0 rows, so the polled condition can run before the list has an
        // adapter. For example, 3 adapter items with one header and one footer give 1 row.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void answersCommentsThanksAndAnAnswersPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoQuestionActivity("201", from);
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView answers = question.findViewById(R.id.swipe_target);
        awaitTicking(() -> rows(answers) == 1);
        assertEquals("推荐科技馆，周末有亲子活动。",
                ((TextView) row(answers, 0).findViewById(R.id.question_detailitem_reply_content)).getText().toString());

        Finger.tap(question.findViewById(R.id.question_btn_thanks));
        // The record is looked up once here, and the wait below re-reads its "_thanks" array on
        // each poll.
        JSONObject asked = server.store().findBy("circleQuestions", "question_id", "201");
        awaitTicking(() -> asked.getJSONArray("_thanks").contains("10003"));

        Finger.tap(question.findViewById(R.id.question_header_content_comments));
        QuestionCommentActivity comments = Robolectric.buildActivity(QuestionCommentActivity.class,
                shadowOf(question).getNextStartedActivity()).setup().get();
        ListView commentList = comments.findViewById(R.id.swipe_target);
        awaitTicking(() -> rows(commentList) == 1);

        // the answer's row as the list shows it
        answers.setSelection(answers.getHeaderViewsCount());
        // setSelection only asks for the scroll; the wait lets the list lay out the row so that
        // findViewById on the list can reach it.
        awaitTicking(() -> answers.findViewById(R.id.question_detailitem_root) != null);
        Finger.tap(answers.findViewById(R.id.question_detailitem_root));
        Intent open = shadowOf(question).getNextStartedActivity();
        // The tapped row must open the answer's page, which is checked by class name before the
        // screen is built from the intent.
        assertEquals(ReplyDetailActivity.class.getName(), open.getComponent().getClassName());
        ReplyDetailActivity reply = Robolectric.buildActivity(ReplyDetailActivity.class, open).setup().get();
        ListView replyComments = reply.findViewById(R.id.swipe_target);
        awaitTicking(() -> rows(replyComments) == 1);
        // the page the screen shows (the list's header) is the answer's own
        assertTrue(AppHost.page(replyComments.getAdapter().getView(0, null, replyComments)).contains("推荐科技馆，周末有亲子活动。"));
        // Praising must take the shown count to "2", and the store's answer "301" must then hold
        // "10003" in its "_votes".
        Finger.tap(reply.findViewById(R.id.reply_detail_agree_number));
        TextView agrees = reply.findViewById(R.id.tv_agree_number);
        awaitTicking(() -> "2".equals(agrees.getText().toString()));
        assertTrue(server.store().findBy("circleAnswers", "answer_id", "301").getJSONArray("_votes").contains("10003"));
    }
}
