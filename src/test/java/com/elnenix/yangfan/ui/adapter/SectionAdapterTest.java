/*
 * Builds a ViewPager with SectionAdapter by hand inside a bare FragmentActivity. It fills the
 * adapter with two columns, then replaces them with an empty list. layout measures and lays out
 * the pager at a fixed size and idles the main looper, so page changes take effect between steps.
 * The test checks that the emptied adapter counts zero and the pager stays at item 0.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.activity.ContentJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A column set's pages (SectionAdapter in a ViewPager). */
@RunWith(RobolectricTestRunner.class)
public class SectionAdapterTest {

    /**
     * Started through ContentJobs in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void layout(View view) {
        // An exact 1080x1920 spec gives the detached pager a real size so it lays out its pages.
        // The 200 ms idle then runs whatever work was posted to the main looper.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void columnsThatGoEmptyLeaveThePagerEmpty() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(screen);
        // The pager gets a generated id because fragments are added to their container by its id.
        pager.setId(View.generateViewId());
        screen.setContentView(pager);
        SectionAdapter adapter = new SectionAdapter(screen.getSupportFragmentManager());
        List<ColumnBean> columns = new ArrayList<>();
        // Two columns, each with the same string as id and name.
        for (String id : new String[]{"col1", "col2"}) {
            ColumnBean column = new ColumnBean();
            column.setId(id);
            column.setName(id);
            columns.add(column);
        }
        adapter.setData(columns);
        pager.setAdapter(adapter);
        layout(pager);
        // the column set now has no columns
        adapter.setData(new ArrayList<ColumnBean>());
        layout(pager);
        assertEquals(0, adapter.getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
