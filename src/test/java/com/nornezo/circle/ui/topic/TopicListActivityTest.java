/*
 * Runs TopicListActivity for topic "7" against a CircleServer signed in with token "tok", which
 * answers topic info and feed requests with canned JSON. open builds the screen, waits until both
 * feed rows and the header's count have arrived, then lays out the RecyclerView at a fixed size.
 * This is needed because its row views exist only after layout, and rowText and the taps read
 * those laid-out children. The tests check the rendered header and rows, the server's refusal
 * toast, following and unfollowing, and praising.
 */
package com.nornezo.circle.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.elnenix.yangfan.Finger;
import com.nornezo.circle.CircleServer;
import com.nornezo.circle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A topic's page: its header and feed from the circle server, following it, and praising an
 * article in its feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicListActivityTest {

    /**
     * has_focus 0 makes the follow icon start unselected, and the nested "quanzi" title is what
     * topic_text_title shows.
     */
    private static final String TOPIC = "{\"errno\":1,\"err\":\"\",\"rsm\":{\"topic_id\":\"7\",\"topic_title\":\"摄影\","
            + "\"focus_count\":\"12\",\"discuss_count\":\"3\",\"has_focus\":0,\"quanzi\":{\"topic_id\":\"2\",\"topic_title\":\"生活\"}}}";
    /**
     * One article row with 4 votes and one question row with 0 thanks, in that feed order.
     */
    private static final String FEED = "{\"errno\":1,\"err\":\"\",\"rsm\":{\"total_rows\":2,\"rows\":["
            + "{\"post_type\":\"article\",\"id\":\"31\",\"title\":\"春天的花\",\"message\":\"拍了几张\",\"votes\":\"4\","
            + "\"comments\":\"2\",\"add_time\":1700000000,\"user_info\":{\"uid\":\"5\",\"nickname\":\"小李\"},\"vote_info\":{\"rating\":\"0\"}},"
            + "{\"post_type\":\"question\",\"question_id\":\"41\",\"question_content\":\"用什么镜头？\",\"question_detail\":\"\","
            + "\"thanks_count\":\"0\",\"answer_count\":\"1\",\"update_time\":1700000000,\"user_info\":{\"uid\":\"6\",\"nickname\":\"小王\"}}]}}";
    /**
     * The "type" of a focus_topic answer tells add from remove; the follow test serves add first,
     * then remove.
     */
    private static final String OK_ADD = "{\"errno\":1,\"err\":\"\",\"rsm\":{\"type\":\"add\"}}";
    private static final String OK_REMOVE = "{\"errno\":1,\"err\":\"\",\"rsm\":{\"type\":\"remove\"}}";
    private static final String OK = "{\"errno\":1,\"err\":\"\",\"rsm\":null}";

    private CircleServer server;
    private TopicListActivity activity;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        server = new CircleServer();
        CircleServer.signIn("tok");
        server.answer("get_single_topic_info", TOPIC).answer("get_circle_article_question", FEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class);
        intent.putExtra("id", "7");
        intent.putExtra("fromCircle", false);
        activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        feed = activity.findViewById(R.id.swipe_target);
        CircleServer.await(() -> feed.getAdapter().getItemCount() == 2 && text(R.id.topic_count).length() > 0);
        layout();
    }

    private void layout() {
        // Exact specs make the measure independent of any window size, and a height of 4000 px
        // leaves room for both rows to be bound as children.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
    }

    /** A finger on the first row's view, the feed laid out in its window again. */
    private void tapFirstRow(int id) throws InterruptedException {
        // Requesting layout and idling the main looper lets the pending layout run, so the child
        // taken next is bound to the current data.
        feed.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Finger.tap(feed.getChildAt(0).findViewById(id));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String rowText(int row, int id) {
        return ((TextView) feed.getChildAt(row).findViewById(id)).getText().toString();
    }

    private int followIcon() {
        // The shadow reports which resource the drawable was created from, so the icon can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageButton) activity.findViewById(R.id.topic_btn_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerAndFeedShowTheServersAnswer() throws Exception {
        open();
        assertEquals("#摄影#", text(R.id.topic_topicname));
        // The count line is built from focus_count and discuss_count in the topic answer.
        assertEquals("12人关注 · 3条讨论", text(R.id.topic_count));
        assertEquals("生活", text(R.id.topic_text_title));
        assertEquals("7", server.requests("get_circle_article_question").get(0).params.get("topic_id"));
        assertEquals("tok", server.requests("get_circle_article_question").get(0).params.get("access_token"));
        assertEquals("春天的花", rowText(0, R.id.circle_list_title));
        assertEquals("4", rowText(0, R.id.circle_btn_zan));
        assertEquals("小李", rowText(0, R.id.circle_list_username));
        assertEquals("用什么镜头？", rowText(1, R.id.circle_list_title));
        // A question row shows a thanks label in the praise button's place, not its count.
        assertEquals("感谢", rowText(1, R.id.circle_btn_zan));
    }

    @Test
    public void aRefusedFeedShowsTheServersReason() throws Exception {
        // An errno of -1 must make the screen toast the server's err text and leave the feed
        // empty.
        server.answer("get_circle_article_question", "{\"errno\":-1,\"err\":\"话题已关闭\",\"rsm\":null}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class);
        intent.putExtra("id", "7");
        activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        CircleServer.await(() -> "话题已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // open is not used here because it waits for two feed rows that never come.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    @Test
    public void followingFollowsTheServersAnswer() throws Exception {
        server.answer("focus_topic", OK_ADD, OK_REMOVE);
        open();
        assertEquals(R.mipmap.attention_normal, followIcon());

        Finger.tap(activity.findViewById(R.id.topic_btn_state));
        // Polling on the count's leading number confirms the server's answer was applied, with 12
        // followers becoming 13.
        CircleServer.await(() -> text(R.id.topic_count).startsWith("13"));
        assertEquals(R.mipmap.attention_selected, followIcon());
        assertEquals("7", server.requests("focus_topic").get(0).params.get("topic_id"));
        assertEquals("tok", server.requests("focus_topic").get(0).params.get("access_token"));

        Finger.tap(activity.findViewById(R.id.topic_btn_state));
        // The second answer, "remove", takes the count back to 12 and the icon back to normal.
        CircleServer.await(() -> text(R.id.topic_count).startsWith("12"));
        assertEquals(R.mipmap.attention_normal, followIcon());
    }

    @Test
    public void praiseAndUnpraiseChangeTheCountOnlyWhenTheServerAgrees() throws Exception {
        server.answer("praise", OK).answer("cancel_praise", OK);
        open();

        tapFirstRow(R.id.circle_btn_zan);
        // Each poll lays the feed out again so that rowText reads the rebound row; the 4 votes
        // become 5 after the server's OK.
        CircleServer.await(() -> { layout(); return "5".equals(rowText(0, R.id.circle_btn_zan)); });
        CircleServer.Request praise = server.requests("praise").get(0);
        // The request names the row's post_type and id as the praised item.
        assertEquals("article", praise.params.get("type"));
        assertEquals("31", praise.params.get("item_id"));

        // now rated: the next tap (a second later: quicker taps count as one) takes it back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapFirstRow(R.id.circle_btn_zan);
        CircleServer.await(() -> { layout(); return "4".equals(rowText(0, R.id.circle_btn_zan)); });
        // The rated row sends cancel_praise instead of praise.
        assertEquals(1, server.requests("cancel_praise").size());

        // This praise is refused with errno -1 and an err text that must appear as a toast.
        server.answer("praise", "{\"errno\":-1,\"err\":\"操作太频繁\",\"rsm\":null}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapFirstRow(R.id.circle_btn_zan);
        CircleServer.await(() -> "操作太频繁".equals(ShadowToast.getTextOfLatestToast()));
        layout();
        // The count stays at 4 even though a second praise request went out, because the server
        // refused it.
        assertEquals("4", rowText(0, R.id.circle_btn_zan));
        assertEquals(2, server.requests("praise").size());
    }
}
