package com.nornezo.circle.ui.main.wxcircle.fragment;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;
import com.nornezo.circle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The circle columns of the app's home pager (SectionAdapter picks the page by the column's
 * style) filled from the circle server: the circle home with its square and topics, a given
 * circle and a given topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleColumnsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    private static ColumnBean column(int style, String name, String contentUrl) {
        ColumnBean column = new ColumnBean();
        column.setId("col" + style);
        column.setName(name);
        column.setStyle(style);
        column.setContentUrl(contentUrl);
        return column;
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
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(home);
        pager.setId(View.generateViewId());
        home.setContentView(pager);
        List<ColumnBean> columns = new ArrayList<>();
        columns.add(column(10010, "兴趣圈", null));
        columns.add(column(10013, "本地圈", "1"));
        columns.add(column(10014, "路况", "4"));
        SectionAdapter adapter = new SectionAdapter(home.getSupportFragmentManager());
        adapter.setData(columns);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        awaitTicking(() -> home.getSupportFragmentManager().getFragments().size() == 3);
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
}
