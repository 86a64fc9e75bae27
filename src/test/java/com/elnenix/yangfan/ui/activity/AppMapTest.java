package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.StartedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The app map lists the app's sections and their columns and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class AppMapTest {

    /**
     * Started by StartedApp for each test and stopped after it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop(server);
    }

    @Test
    public void mapListsTheSectionsAndOpensATappedColumnOnTheMainScreen() throws Exception {
        // The home page is opened first, so its pager and channel adapter exist when the jump
        // arrives.
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        ActivityController<MainFragmentActivity> main = StartedApp.main();

        // opened from the "mine" tab
        StartedApp.selectTab(main.get(), "我的");
        // The tab's content is built over later looper ticks, so the map entry is polled for.
        SignedInApp.awaitTicking(() -> main.get().findViewById(R.id.product_map_view) != null);
        Intent open = StartedApp.tap(main.get().findViewById(R.id.product_map_view));
        NavigationMapActivity map = Robolectric.buildActivity(NavigationMapActivity.class, open).setup().get();
        RecyclerView sections = map.findViewById(R.id.rv_content);
        SignedInApp.awaitTicking(() -> sections.getAdapter() != null && sections.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        // RecyclerView lays out only the rows in view, so each position is scrolled to and settled
        // before findViewByPosition, which gives null for a row that is not laid out.
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            sections.scrollToPosition(i);
            StartedApp.settle(1);
            View section = sections.getLayoutManager().findViewByPosition(i);
            names.add(((TextView) section.findViewById(R.id.tv_section_name)).getText().toString());
        }
        // Back to the top, so that getChildAt(0) below is the first section, 首页.
        sections.scrollToPosition(0);
        StartedApp.settle(1);
        // the server's content sections, the app's own interaction section third and "mine" last
        assertEquals("[首页, 直播, 互动, 圈子, 我的]", names.toString());

        Intent jump = null;
        for (TextView label : AppHost.all(sections.getChildAt(0), TextView.class)) {
            if ("视频".contentEquals(label.getText())) {
                View item = label;
                while (!item.hasOnClickListeners()) item = (View) item.getParent();
                jump = StartedApp.tap(item);
            }
        }
        assertEquals(MainFragmentActivity.class.getName(), jump.getComponent().getClassName());

        // the main screen, already open, takes the jump (it is its task's root), turned to that column
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(jump, 0).activityInfo.launchMode);
        // Robolectric records started intents rather than delivering them, so the test hands the
        // jump to the existing instance with newIntent, as a singleTask root would receive it.
        main.newIntent(jump);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // getLocColIndex turns the column id m_video into its pager position; the wait ends when
        // the pager shows it.
        SignedInApp.awaitTicking(() -> pager.getCurrentItem() == home.getChannelAdapter().getLocColIndex("m_video"));
    }
}
