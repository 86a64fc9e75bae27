package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.PopularSearchRowsBean;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;
import com.elnenix.yangfan.ui.biz.BizPort;
import com.galnefen.android.http.BaseRespBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: the search screen (popular words, history, voice), the result tabs, the favourites search. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so each test works on a fresh server store.
     */
    private StandInServer server;
    /**
     * The activity every test launches from; screens started from it are read back through
     * DiscoverJobs.open.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = DiscoverJobs.start();
        caller = DiscoverJobs.caller();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ChannelQueryResultActivity search(Activity query, String word) throws Exception {
        ((EditText) query.findViewById(R.id.channel_query_et)).setText(word);
        // Settling between setText and the tap lets the screen take in the new text before the
        // search is fired.
        DiscoverJobs.settle();
        Finger.tap(query.findViewById(R.id.channel_query_back));
        // The result screen returned is the one started by the tap on channel_query_back.
        return DiscoverJobs.open(query, ChannelQueryResultActivity.class);
    }

    /** The row types of a result tab, one per row. */
    private static List<Integer> rowTypes(SearchFragment tab) {
        List<Integer> types = new ArrayList<>();
        // Rows are read from the adapter, not from laid-out children, so rows scrolled out of view
        // still count; getAdapterDataCnt bounds the loop.
        for (int i = 0; i < tab.getAdapterDataCnt(); i++) {
            types.add(tab.mRecyclerView.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void searchShowsPopularWordsThenResultsByTabAndRemembersTheWord() throws Exception {
        // Popular words are fetched before the screen opens so its popular list can fill; the wait
        // below expects exactly 5 of them from the server.
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_POPULARSEARCH_DATA);   // main screen start
        GotoActivityHelper.gotoChannelQueryActivity(caller);
        ChannelQueryActivity query = DiscoverJobs.open(caller, ChannelQueryActivity.class);
        final RecyclerView popular = query.findViewById(R.id.rv_hothis);
        assertTrue(DiscoverJobs.waitFor(() -> popular.getAdapter().getItemCount() == 5));

        ChannelQueryResultActivity result = search(query, "扬帆大桥");
        // Fragment 0 of the result screen is the all-results tab, which must hold both a video row
        // and a topic row.
        final SearchFragment all = (SearchFragment) result.getSupportFragmentManager().getFragments().get(0);
        // among them the bridge video and the special topic
        assertTrue(DiscoverJobs.waitFor(() -> rowTypes(all).contains(SearchResultAdapter.SEARCHTYPE_VIDEO)
                && rowTypes(all).contains(SearchResultAdapter.SEARCHTYPE_SUBJECT)));
        // the bridge video's row shows its title and opens the video
        assertTrue(DiscoverJobs.waitFor(() -> ContentJobs.shows(result.getWindow().getDecorView(), "扬帆大桥今日通车")));
        assertTrue(ContentJobs.clickText(result.getWindow().getDecorView(), "扬帆大桥今日通车"));
        assertEquals("v1", shadowOf(result).getNextStartedActivity().getStringExtra("videoId"));
        ((androidx.viewpager.widget.ViewPager) result.findViewById(R.id.querypager)).setCurrentItem(5);   // 资讯
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // reaches the page selected just above.
        final SearchFragment news = (SearchFragment) result.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.querypager + ":5");
        // only the article and the photo set
        assertTrue(DiscoverJobs.waitFor(() -> rowTypes(news).size() == 2));
        for (int type : rowTypes(news)) {
            // Both rows must fall in the adapter's range from single-image article to photo set,
            // so no video or topic row appears in this tab.
            assertTrue(type >= SearchResultAdapter.SEARCH_ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG && type <= SearchResultAdapter.SEARCH_ITEM_VIEW_TYPE_ATLAS);
        }
        // The searched word has become the newest history record.
        assertEquals("扬帆大桥", SearchHistoryDao.getDao().getLatestLocalSearchHis().get(0).getKeyword());
    }

    @Test
    public void blankInputSearchesNothingAndVoiceWithoutEngineOnlyTellsWhy() throws Exception {
        // Audio and media permissions are granted so the voice tap gets past the permission
        // request and reaches the engine check that shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        GotoActivityHelper.gotoChannelQueryActivity(caller);
        ChannelQueryActivity query = DiscoverJobs.open(caller, ChannelQueryActivity.class);
        ((EditText) query.findViewById(R.id.channel_query_et)).setText("   ");
        DiscoverJobs.settle();
        Finger.tap(query.findViewById(R.id.channel_query_back));
        Finger.tap(query.findViewById(R.id.channel_query_audio));
        assertTrue(DiscoverJobs.waitFor(() -> ShadowToast.getLatestToast() != null));
        // Neither the blank search nor the voice tap may start any screen.
        assertNull(shadowOf(query).getNextStartedActivity());
        assertEquals("", ((EditText) query.findViewById(R.id.channel_query_et)).getText().toString());
    }

    @Test
    public void favouritesSearchListsOnlyMatchingFavourites() throws Exception {
        DiscoverJobs.login(caller);
        // Two videos are collected through the real request path; the callback ignores every
        // outcome, so the wait on the server's collections table is what confirms both landed.
        for (String video : new String[]{"v1", "v3"}) {
            BizPort.doRequestCollection(caller, video, 3, 1, new BizPort.PortCallBack() {
                public void onStart(int what) { }
                public void onFinish(int what) { }
                public void onSuccess(BaseRespBean bean) { }
                public void onFail(int code, String message) { }
            });
        }
        assertTrue(DiscoverJobs.waitFor(() -> server.store().table("collections").size() == 2));
        GotoActivityHelper.gotoTopicListActivity(caller);     // the search icon of "my favourites"
        CollectionQueryResultActivity query = DiscoverJobs.open(caller, CollectionQueryResultActivity.class);
        ((EditText) query.findViewById(R.id.channel_query_et)).setText("夜市");
        DiscoverJobs.settle();
        Finger.tap(query.findViewById(R.id.channel_query_back));
        DiscoverJobs.settle();
        final MyCollectionFragment found = (MyCollectionFragment) query.getSupportFragmentManager().getFragments().get(0);
        // Exactly one of the two collected videos matches 夜市, so a count of 1 shows the list is
        // filtered by the word.
        assertTrue(DiscoverJobs.waitFor(() -> found.getAdapterDataCnt() == 1));
    }

    private static SearchRecordBean record(String word, String date) {
        SearchRecordBean bean = new SearchRecordBean();
        bean.setKeyword(word);
        bean.setDate(date);
        bean.setIsLocal(1);
        return bean;
    }

    private static PopularSearchRowsBean popular(String word) {
        PopularSearchRowsBean bean = new PopularSearchRowsBean();
        bean.setKeyword(word);
        return bean;
    }

    @Test
    public void searchRecordsKeepOneRowPerWordTheTenNewestAndPopularWordsApart() {
        SearchHistoryDao dao = SearchHistoryDao.getDao();
        for (int i = 0; i < 12; i++) {
            // Timestamps are digit strings whose last two digits run from 10 to 21 as i goes from
            // 0 to 11, so 词11 is the newest of the twelve.
            dao.saveLocalSearchRecord(record("词" + i, "202401010000" + (10 + i)));
        }
        // This timestamp ends in 0100, later than all twelve, so 词0 moves to the top.
        dao.saveLocalSearchRecord(record("词0", "20240101000100"));   // searched again
        dao.savePopSearchData(Arrays.asList(popular("两会"), popular("天气")));
        // The second save replaces the popular words rather than adding to them, so only 美食
        // remains.
        dao.savePopSearchData(Arrays.asList(popular("美食")));
        // Traced newest first: 词0, 词11, 词10 and so on down to 词3 make ten rows, and 词2, 词1 and the
        // first 词0 fall outside them.
        List<SearchRecordBean> latest = dao.getLatestLocalSearchHis();
        assertEquals(10, latest.size());
        assertEquals("词0", latest.get(0).getKeyword());
        assertEquals("词11", latest.get(1).getKeyword());
        assertEquals("词3", latest.get(9).getKeyword());
        assertEquals(1, dao.getPopSearchData().size());
        assertEquals("美食", dao.getPopSearchData().get(0).getKeyword());
    }
}
