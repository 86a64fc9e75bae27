/*
 * Runs SearchActivity against a CircleServer that answers "get_search_circle" with canned JSON and
 * records each request, signed in with a null token. search and searchMore type a term, fire the
 * editor's search action, and wait until exactly one more request has been made and the screen
 * shows its result. history reads the history tags back from the TagFlowLayout. New SearchActivity
 * instances built in the same test show what earlier ones saved, and the more screen's paging is
 * driven by pulling its list up.
 */
package com.nornezo.circle.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.nornezo.circle.CircleServer;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.main.wxcircle.fragment.CircleColumnsTest;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Circle search: what was searched is kept as history, newest first and without repeats, shown
 * again on the next visit until deleted; results come from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    /**
     * One circle row under "quanzi" with total_rows 1; setUp serves this to every search unless a
     * test sets another answer.
     */
    private static final String FOUND = "{\"errno\":1,\"err\":\"\",\"rsm\":{\"quanzi\":{\"total_rows\":1,\"rows\":["
            + "{\"topic_id\":\"2\",\"topic_title\":\"手机摄影\",\"focus_count\":\"8\",\"discuss_count\":\"1\"}]}}}";
    /**
     * An rsm with neither category, used as the answer for a search that finds nothing.
     */
    private static final String NOTHING = "{\"errno\":1,\"err\":\"\",\"rsm\":{}}";

    /** Rows first to last of total rows of the category ("quanzi" or "topics"), e.g. 1 to 10 of 15. */
    private static String page(String category, int total, int first, int last) {
        // page("quanzi", 15, 1, 10) yields ten rows with topic ids "1" to "10", titles "第1" to
        // "第10", and total_rows 15. A comma goes before each row except the first.
        StringBuilder rows = new StringBuilder();
        for (int i = first; i <= last; i++) {
            rows.append(i > first ? "," : "").append("{\"topic_id\":\"").append(i).append("\",\"topic_title\":\"第").append(i)
                    .append("\",\"focus_count\":\"8\",\"discuss_count\":\"1\"}");
        }
        return "{\"errno\":1,\"err\":\"\",\"rsm\":{\"" + category + "\":{\"total_rows\":" + total + ",\"rows\":[" + rows + "]}}}";
    }

    private CircleServer server;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new CircleServer();
        CircleServer.signIn(null);
        server.answer("get_search_circle", FOUND);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void search(final String text) throws Exception {
        // The count is taken before typing so that the wait matches this search's own request, not
        // an earlier one.
        final int before = server.requests("get_search_circle").size();
        EditText box = activity.findViewById(R.id.search_content);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Also waiting for search_prepare to be GONE makes sure the screen has left its prepare
        // state before the caller asserts.
        CircleServer.await(() -> server.requests("get_search_circle").size() == before + 1
                && activity.findViewById(R.id.search_prepare).getVisibility() == View.GONE);
    }

    /** The more screen that the search screen's "more" link (R.id.circle_more or topic_more) opens. */
    private SearchMoreActivity more(int link) throws Exception {
        Finger.tap(activity.findViewById(link));
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SearchMoreActivity.class, started).setup().get();
    }

    /** Searches the text by the search key of the more screen, until its first page is shown. */
    private void searchMore(SearchMoreActivity more, String text) throws Exception {
        final int before = server.requests("get_search_circle").size();
        EditText box = more.findViewById(R.id.search_content);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = more.findViewById(R.id.swipe_target);
        // Ten items is the size of a first page as page builds it for rows 1 to 10.
        CircleServer.await(() -> server.requests("get_search_circle").size() == before + 1 && list.getAdapter().getItemCount() == 10);
    }

    private List<String> history(SearchActivity screen) {
        TagFlowLayout tags = screen.findViewById(R.id.flow_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each tag is a ViewGroup whose first child is the TextView holding the term.
            out.add(((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return out;
    }

    @Test
    public void searchesAreKeptNewestFirstWithoutRepeats() throws Exception {
        search("手 机");
        // The term reaches the server as typed, with its inner space included.
        assertEquals("手 机", server.requests("get_search_circle").get(0).params.get("q"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_return_match).getVisibility());
        search("电视");
        search("手机");
        // Three searches leave two entries: "手 机" and "手机" count as one term, which is kept in its
        // latest form at the front.
        assertEquals("[手机, 电视]", history(activity).toString());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A fresh instance shows the same list, so the history outlives the activity that saved
        // it.
        assertEquals("[手机, 电视]", history(again).toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_history).getVisibility());

        Finger.tap(again.findViewById(R.id.search_delete));
        // search_delete empties the history at once, and the next instance shows it stays empty,
        // with the history block hidden.
        assertEquals("[]", history(again).toString());
        SearchActivity later = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.rl_history).getVisibility());
    }

    @Test
    public void aTermWithACommaStaysOneHistoryEntry() throws Exception {
        search("4K,HDR");
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The comma stays inside the one entry rather than splitting the term into two tags.
        assertEquals("[4K,HDR]", history(again).toString());
    }

    @Test
    public void aSearchWithNoResultSaysSo() throws Exception {
        server.answer("get_search_circle", NOTHING);
        search("无此圈子");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_return_null).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_return_match).getVisibility());
    }

    @Test
    public void moreCirclesLoadTheirNextPageAndANewSearchPagesFromItsStart() throws Exception {
        // The first answer serves the search and the second serves the pull-up, which adds rows 11
        // to 15 to the first ten.
        server.answer("get_search_circle", page("quanzi", 15, 1, 10), page("quanzi", 15, 11, 15));
        search("第");
        SearchMoreActivity more = more(R.id.circle_more);
        RecyclerView list = more.findViewById(R.id.swipe_target);
        CircleColumnsTest.pullUp(list);
        CircleServer.await(() -> list.getAdapter().getItemCount() == 15);
        // Request 1 is the pull-up: it asks for page "2" with the circles' type "quanzis".
        assertEquals("2", server.requests("get_search_circle").get(1).params.get("page"));
        assertEquals("quanzis", server.requests("get_search_circle").get(1).params.get("type"));

        server.answer("get_search_circle", page("quanzi", 15, 1, 10), page("quanzi", 15, 11, 15));
        // A new search on the more screen is request 2. Its pull-up, request 3, must again ask for
        // page "2" with the new term, so paging restarts from the first page.
        searchMore(more, "第1");
        CircleColumnsTest.pullUp(list);
        CircleServer.await(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("2", server.requests("get_search_circle").get(3).params.get("page"));
        assertEquals("第1", server.requests("get_search_circle").get(3).params.get("q"));
    }

    @Test
    public void moreTopicsLoadTheNextPageOfANewSearch() throws Exception {
        // The three answers serve the first search, the more screen's new search and its pull-up,
        // in that order. The first answer has only 3 topics, so all 15 rows come from the new
        // search.
        server.answer("get_search_circle", page("topics", 3, 1, 3), page("topics", 15, 1, 10), page("topics", 15, 11, 15));
        search("第");
        SearchMoreActivity more = more(R.id.topic_more);
        RecyclerView list = more.findViewById(R.id.swipe_target);
        searchMore(more, "第1");
        CircleColumnsTest.pullUp(list);
        CircleServer.await(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("2", server.requests("get_search_circle").get(2).params.get("page"));
        assertEquals("topics", server.requests("get_search_circle").get(2).params.get("type"));
    }
}
