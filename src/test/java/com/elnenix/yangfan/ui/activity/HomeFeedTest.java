package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ModuleDataBean;
import com.elnenix.yangfan.module.ChannelSetFragment;
import com.elnenix.yangfan.module.ListModuleFragment;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

/** The home feed, its columns and their module lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Set in setUp and handed back to StartedApp.stop in tearDown; tests also reach into its store
     * to change seeded data before a screen loads it.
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

    /** What a column page's list holds: module rows by module id, content rows by their text. */
    private static List<String> contents(BaseChannelListFragment page) {
        // Stays empty while the adapter or its bean list is not set yet, so polling conditions
        // such as size() > 3 can run before the first load without a NullPointerException.
        List<String> out = new ArrayList<>();
        if (page.listAdapter != null && page.listAdapter.getContentBeanList() != null) {
            for (ColumnContentBean bean : page.listAdapter.getContentBeanList()) {
                // A type 309 row with id m_news_focus becomes "309:m_news_focus"; a row of any
                // other type T with content X becomes "T:X".
                out.add(bean.getType() + ":" + (bean.getType() == 309 ? bean.getId() : bean.getContent()));
            }
        }
        return out;
    }

    @Test
    public void homeShowsItsColumnsAndTheFirstColumnsFeed() throws Exception {
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        // The titles come from the adapter, so the order checked is the adapter's page order.
        SectionAdapter columns = home.getChannelAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < columns.getCount(); i++) {
            titles.add(String.valueOf(columns.getPageTitle(i)));
        }
        assertEquals("[头条, 视频, 订阅, 全部频道, 兴趣圈子, 本地, 推荐, 城市]", titles.toString());

        ListModuleFragment headlines = (ListModuleFragment) columns.getCurrentPrimaryItem();
        // Waits for more than three rows so that at least one list row follows the three leading
        // module rows checked below.
        SignedInApp.awaitTicking(() -> contents(headlines).size() > 3);
        List<String> feed = contents(headlines);
        // the column's focus pictures and menu first, a divider, then the rows of its list module
        assertEquals("[309:m_news_focus, 309:m_news_menu, 309:module.list.fgline.id]", feed.subList(0, 3).toString());
        assertTrue(feed.get(3), feed.get(3).contains("全市春季招聘会本周六举行"));
        // Three module rows plus the ten rows of the seeded list module.
        assertEquals(3 + 10, feed.size());
        // its date is the one the server holds (20240603083000)
        SignedInApp.awaitTicking(() -> AppHost.texts(headlines.getView()).contains("2024-06-03"));

        // a finger on the row opens its article, once the pop-up ad over the home page is closed
        View ad = home.getActivity().findViewById(R.id.adRootView);
        // The ad must be showing before its close button is tapped, so the close does not happen
        // before the ad is there.
        SignedInApp.awaitTicking(ad::isShown);
        Finger.tap(home.getActivity().findViewById(R.id.colseIV));
        // Picks the TextView holding the title, then climbs its parents to the info_bg_ll
        // container and taps that; if no text matches, row stays null and the climb throws.
        View row = null;
        for (TextView text : AppHost.all(headlines.getView(), TextView.class)) {
            if ("全市春季招聘会本周六举行".contentEquals(text.getText())) row = text;
        }
        while (row.getId() != R.id.info_bg_ll) {
            row = (View) row.getParent();
        }
        // Empties the application's queue of started intents so the next read returns the intent
        // this tap starts, not one left over from opening the home screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Finger.tap(row);
        assertEquals(InformationNativeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the column's menu entries open what they name
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Finds the menu entry by its label, goes to its parent and taps that parent's item_ll;
        // the intent it starts must carry channelId c_tv.
        Finger.tap(((View) ContentJobs.text(headlines.getView(), "电视直播").getParent()).findViewById(R.id.item_ll));
        assertEquals("c_tv", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("channelId"));
    }

    @Test
    public void moduleListsLoadTheirNextPageUntilTheEnd() throws Exception {
        // 21 distinct contents in the headline list: a first page of 16 and a second of 5
        JSONArray refs = new JSONArray();
        // Three kinds times four numbers give 12 refs; the nine single refs below make the 21.
        for (String kind : new String[]{"article:a", "video:v", "program:p"}) {
            for (int i = 1; i <= 4; i++) refs.add(kind + i);
        }
        for (String ref : new String[]{"audio:au1", "audio:au2", "album:al1", "album:al2", "special:s1", "link:l1", "atlas:at1", "goods:g1", "goods:g2"}) {
            refs.add(ref);
        }
        // Replaces the contents of the module m_news_list in every section before the home screen
        // opens, so the first load already sees all 21.
        for (JSONObject section : server.store().table("sections")) {
            for (Object module : Store.list(section, "modules")) {
                if ("m_news_list".equals(((JSONObject) module).getString("id"))) {
                    ((JSONObject) module).put("_contents", refs);
                }
            }
        }
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        ListModuleFragment headlines = (ListModuleFragment) home.getChannelAdapter().getCurrentPrimaryItem();
        // The first page holds 16 of the 21, and the size stays there until the next page is asked
        // for.
        SignedInApp.awaitTicking(() -> headlines.getDataSize() == 16);
        // Calls onLoadMore directly instead of scrolling; the second page brings the remaining 5,
        // for 21.
        headlines.onLoadMore();
        SignedInApp.awaitTicking(() -> headlines.getDataSize() == 21);
    }

    private static ModuleDataBean module(String id, int type, int columnType, int dataType, String parentId) {
        ModuleDataBean bean = new ModuleDataBean();
        bean.setId(id);
        bean.setName(id);
        bean.setType(type);
        bean.setColumnType(columnType);
        bean.setDataType(dataType);
        bean.setParentId(parentId);
        bean.setUrl(type == 10 ? "http://h5.example/" + id : "");
        bean.setOrderNo(Integer.parseInt(id.substring(1)));
        return bean;
    }

    @Test
    public void columnTypesPickTheirColumnPages() throws Exception {
        List<ModuleDataBean> set = new ArrayList<>();
        set.add(module("c1", 9, 3, 0, "set"));      // plain list
        set.add(module("c2", 9, 2, 0, "set"));      // list whose list module is a business one
        set.add(module("c21", 4, 0, 19, "c2"));
        set.add(module("c3", 9, 3, 0, "set"));      // list with a link module: an H5 page
        set.add(module("c31", 10, 0, 0, "c3"));
        set.add(module("c4", 9, 3, 0, "set"));      // list with a type 99 module: short videos
        set.add(module("c41", 99, 0, 7, "c4"));
        set.add(module("c5", 9, 5, 0, "set"));      // all channels
        set.add(module("c6", 9, 6, 0, "set"));      // single page: the city union
        set.add(module("c7", 9, 7, 0, "set"));      // channel set
        set.add(module("c8", 9, 1, 0, "set"));      // subscriptions
        set.add(module("c9", 9, 42, 0, "set"));     // a type this app does not know
        set.add(module("c10", 2, 3, 0, "set"));     // not a column: left out
        // Stored under "set", the same id that is passed below as COLUMN_SET_ID.
        ModuleDao.getDao().batchInsertBeans("set", set);

        Bundle args = new Bundle();
        args.putString(CommonSectionFragment.COLUMN_SET_ID, "set");
        CommonSectionFragment section = new CommonSectionFragment();
        section.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its lifecycle has run before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
        SignedInApp.awaitTicking(() -> section.getChannelAdapter() != null);

        SectionAdapter columns = section.getChannelAdapter();
        List<String> pages = new ArrayList<>();
        // pages.size() is the running index, so each column is paired with the adapter item at its
        // own position; nine columns result, since c10 (type 2) is left out and c21, c31 and c41
        // are children.
        for (ColumnBean column : section.columnList) {
            pages.add(column.getStyle() + "=" + columns.getItem(pages.size(), null).getClass().getSimpleName());
        }
        assertEquals("[-100=ListModuleFragment, 22=ALiRecommendColumnFragment, 15=ColumnH5Fragment,"
                + " 99=ShortVideoListFragment, -102=YfAllChannelFragment, -103=CityUnionFragment,"
                + " -107=ChannelSetFragment, 17=YfSubscriptFragment, -101=UncompatibleDataFragmt]", pages.toString());
        // Index 2 is c3, which takes the URL of its link child c31.
        assertEquals("http://h5.example/c31", section.columnList.get(2).getContentUrl());
        // Index 1 is c2, which carries 19, the dataType given to its child c21.
        assertEquals(19, section.columnList.get(1).getColumnType());
        // Index 3 is c4, which carries 7, the dataType of its type 99 child c41.
        assertEquals(7, section.columnList.get(3).getDataType());
        // Index 4 is c5; the all-channels column is the same object the section keeps in
        // mAllChannelBean.
        assertSame(section.columnList.get(4), section.mAllChannelBean);
        assertTrue(columns.isH5Column(2));
        assertFalse(columns.isH5Column(0));

        // a style the adapter has no page for gets the empty page
        section.columnList.get(8).setStyle(12345);
        // getItem reads the style when it is called, so changing c9's bean after the adapter was
        // built is enough.
        assertEquals(ColumnEmptyFragment.class, columns.getItem(8, null).getClass());
    }
}
