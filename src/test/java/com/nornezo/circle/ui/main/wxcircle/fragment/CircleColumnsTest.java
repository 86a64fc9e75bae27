package com.nornezo.circle.ui.main.wxcircle.fragment;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nornezo.circle.CircleServer;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.ui.main.TopicListFragment;
import com.nornezo.circle.ui.main.wxcircle.activity.MyNewAQActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import standin.server.StandInServer;

/**
 * The circle columns of the app's home pager (SectionAdapter picks the page by the column's
 * style) filled from the circle server: the circle home with its square and topics, a given
 * circle and a given topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleColumnsTest {

    private StandInServer server;
    /** A circle server with answers the stand-in does not give, for the cases that start one. */
    private CircleServer circle;
    /** The screen of the last home(...), to leave it. */
    private ActivityController<FragmentActivity> homeScreen;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
        if (circle != null) {
            circle.stop();
        }
    }

    private static ColumnBean column(int style, String name, String contentUrl) {
        ColumnBean column = new ColumnBean();
        column.setId("col" + style);
        column.setName(name);
        column.setStyle(style);
        column.setContentUrl(contentUrl);
        return column;
    }

    /** The home pager showing the columns, once their pages are up. */
    private FragmentActivity home(ColumnBean... columns) throws Exception {
        homeScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity home = homeScreen.get();
        ViewPager pager = new ViewPager(home);
        pager.setId(View.generateViewId());
        home.setContentView(pager);
        SectionAdapter adapter = new SectionAdapter(home.getSupportFragmentManager());
        adapter.setData(new ArrayList<>(Arrays.asList(columns)));
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        awaitTicking(() -> home.getSupportFragmentManager().getFragments().size() == columns.length);
        return home;
    }

    /** A page of the list (errno 1) with total_rows and the rows given, e.g. null. */
    private static String page(int totalRows, String rows) {
        return "{\"errno\":1,\"err\":\"\",\"rsm\":{\"total_rows\":" + totalRows + ",\"rows\":" + rows + "}}";
    }

    /** Ten rows, each the row given with its number for #. */
    private static String tenRows(String row) {
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append(row.replace("#", String.valueOf(i)));
        }
        return rows.append("]").toString();
    }

    /**
     * A finger that flicks the list to its end once it is at rest, then pulls it up past the
     * footer and lets go, as for the next page.
     */
    public static void pullUp(RecyclerView list) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        awaitTicking(() -> !list.canScrollVertically(1));
        Rect seen = new Rect();
        list.getGlobalVisibleRect(seen);
        float x = seen.exactCenterX(), y = seen.exactCenterY(), step = 20 * list.getResources().getDisplayMetrics().density;
        View root = list.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 8 * step, 0));
    }

    /** The hot topics list on a screen of its own, as the circle home shows it. */
    private static View hotTopics() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TopicListFragment.newInstance("hot")).commitNow();
        return home.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static int rows(View list) {
        if (list instanceof ListView) {
            ListView view = (ListView) list;
            return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void circleColumnsShowTheirCirclesTopicsAndPosts() throws Exception {
        FragmentActivity home = home(column(10010, "兴趣圈", null), column(10013, "本地圈", "1"), column(10014, "路况", "4"));
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        View interest = ((MyInterestCircleFgm) pages.get(0)).getView();
        assertEquals("兴趣圈", ((TextView) interest.findViewById(R.id.circle_interest_title)).getText().toString());
        // the square: the posts of the circles and topics the user follows
        awaitTicking(() -> rows(interest.findViewById(R.id.swipe_target)) == 4);

        View circle = ((AppointQuanziFgm) pages.get(1)).getView();
        awaitTicking(() -> "本地生活".equals(((TextView) circle.findViewById(R.id.circle_header_circlename)).getText().toString()));

        View topic = ((AppointHuatiFgm) pages.get(2)).getView();
        awaitTicking(() -> rows(topic.findViewById(R.id.swipe_target)) == 2);
    }

    @Test
    public void aTopicWhoseDetailsDidNotLoadOpensNoNewPostScreen() throws Exception {
        // a column still naming a topic the server no longer has
        FragmentActivity home = home(column(10014, "路况", "99"));
        View topic = home.getSupportFragmentManager().getFragments().get(0).getView();
        awaitTicking(() -> ShadowToast.showedToast("该话题不存在"));
        FloatingActionMenu menu = topic.findViewById(R.id.fab_btn_new);
        // the menu's own button (made by the menu, without an id) opens it
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID) {
                Finger.tap(menu.getChildAt(i));
                break;
            }
        }
        awaitTicking(() -> topic.findViewById(R.id.fab_btn_question).isShown());
        Finger.tap(topic.findViewById(R.id.fab_btn_question));
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(MyNewAQActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aNextPageWithoutRowsKeepsTheTopicsPosts() throws Exception {
        circle = new CircleServer();
        circle.answer("get_single_topic_info", "{\"errno\":1,\"err\":\"\",\"rsm\":{\"topic_id\":\"7\",\"topic_title\":\"摄影\","
                + "\"focus_count\":\"12\",\"discuss_count\":\"12\",\"has_focus\":0}}");
        circle.answer("get_circle_article_question", page(12, tenRows("{\"post_type\":\"article\",\"id\":\"#\",\"title\":\"帖子#\","
                + "\"votes\":\"0\",\"comments\":\"0\",\"add_time\":1700000000,\"user_info\":{\"uid\":\"5\",\"nickname\":\"小李\"}}")), page(12, "null"));
        View topic = home(column(10014, "路况", "7")).getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = topic.findViewById(R.id.swipe_target);
        awaitTicking(() -> rows(list) == 10);

        pullUp(list);
        CustomRefreshFooterView footer = topic.findViewById(R.id.swipe_load_more_footer);
        awaitTicking(footer::getLoadAll);
        assertEquals("2", circle.requests("get_circle_article_question").get(1).params.get("page"));
        assertEquals(10, rows(list));
    }

    @Test
    public void aNextPageWithoutRowsKeepsTheTopicList() throws Exception {
        circle = new CircleServer();
        circle.answer("get_topic_list", page(12, tenRows("{\"topic_id\":\"#\",\"topic_title\":\"话题#\",\"focus_count\":\"0\",\"discuss_count\":\"0\"}")));
        View topics = hotTopics();
        RecyclerView list = topics.findViewById(R.id.swipe_target);
        // the first load asks for page 1 twice (once more when the refresh header opens)
        awaitTicking(() -> rows(list) == 10 && circle.requests("get_topic_list").size() == 2);

        circle.answer("get_topic_list", page(12, "null"));
        pullUp(list);
        CustomRefreshFooterView footer = topics.findViewById(R.id.swipe_load_more_footer);
        awaitTicking(footer::getLoadAll);
        assertEquals("2", circle.requests("get_topic_list").get(2).params.get("page"));
        assertEquals(10, rows(list));
    }

    @Test
    public void aTopicLeftBeforeItsDetailsCameDoesNotCrash() throws Exception {
        circle = new CircleServer();
        circle.answer("get_single_topic_info", "{\"errno\":1,\"err\":\"\",\"rsm\":{\"topic_id\":\"7\",\"topic_title\":\"摄影\","
                + "\"focus_count\":\"12\",\"discuss_count\":\"12\",\"has_focus\":0}}");
        circle.answer("get_circle_article_question", page(0, "null"));
        // the server answers no one while the test holds it: the user goes back first
        synchronized (circle) {
            home(column(10014, "路况", "7"));
            homeScreen.pause().stop().destroy();
        }
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        awaitTicking(() -> circle.requests("get_single_topic_info").size() == 1 && client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();   // the answer, handed to the main thread
    }

    @Test
    public void aTopicListOpensItsRefreshHeaderWhileItsFirstPageLoads() throws Exception {
        circle = new CircleServer();
        circle.answer("get_topic_list", page(12, tenRows("{\"topic_id\":\"#\",\"topic_title\":\"话题#\",\"focus_count\":\"0\",\"discuss_count\":\"0\"}")));
        // the server answers no one while the test holds it: the first page is on its way
        synchronized (circle) {
            View topics = hotTopics();
            SwipeToLoadLayout swipe = topics.findViewById(R.id.swipeToLoad);
            awaitTicking(swipe::isRefreshing);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the refresh header is on screen", topics.findViewById(R.id.swipe_refresh_header).getBottom() > 0);
        }
    }
}
