package com.nornezo.circle.ui.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnenix.yangfan.Finger;
import com.nornezo.circle.CircleServer;
import com.nornezo.circle.R;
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

    private static final String FOUND = "{\"errno\":1,\"err\":\"\",\"rsm\":{\"quanzi\":{\"total_rows\":1,\"rows\":["
            + "{\"topic_id\":\"2\",\"topic_title\":\"手机摄影\",\"focus_count\":\"8\",\"discuss_count\":\"1\"}]}}}";
    private static final String NOTHING = "{\"errno\":1,\"err\":\"\",\"rsm\":{}}";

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
        final int before = server.requests("get_search_circle").size();
        EditText box = activity.findViewById(R.id.search_content);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CircleServer.await(() -> server.requests("get_search_circle").size() == before + 1
                && activity.findViewById(R.id.search_prepare).getVisibility() == View.GONE);
    }

    private List<String> history(SearchActivity screen) {
        TagFlowLayout tags = screen.findViewById(R.id.flow_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return out;
    }

    @Test
    public void searchesAreKeptNewestFirstWithoutRepeats() throws Exception {
        search("手 机");
        assertEquals("手 机", server.requests("get_search_circle").get(0).params.get("q"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_return_match).getVisibility());
        search("电视");
        search("手机");
        assertEquals("[手机, 电视]", history(activity).toString());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("[手机, 电视]", history(again).toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_history).getVisibility());

        Finger.tap(again.findViewById(R.id.search_delete));
        assertEquals("[]", history(again).toString());
        SearchActivity later = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.rl_history).getVisibility());
    }

    @Test
    public void aTermWithACommaStaysOneHistoryEntry() throws Exception {
        search("4K,HDR");
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("[4K,HDR]", history(again).toString());
    }

    @Test
    public void aSearchWithNoResultSaysSo() throws Exception {
        server.answer("get_search_circle", NOTHING);
        search("无此圈子");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_return_null).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_return_match).getVisibility());
    }
}
