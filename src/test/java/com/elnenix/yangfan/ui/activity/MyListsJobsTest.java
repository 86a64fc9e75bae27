/*
 * Robolectric tests of the favourites, watch history and listen list screens. Each test runs
 * against a server from DiscoverJobs.start and a caller activity that launches every screen
 * through GotoActivityHelper followed by DiscoverJobs.open. Data is seeded either with a server
 * request through BizPort or through the local HistoryDao and ListensDao. A test then finds the
 * screen's fragment with page or tab and polls DiscoverJobs.waitFor until the adapter count
 * matches. Edits go through the title bar's right button, a row's lt_main_view and
 * DiscoverJobs.confirmDialog, and both the adapter and the backing store are checked afterwards.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.ui.biz.BizPort;
import com.galnefen.android.http.BaseRespBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourites, watch history, listen list: the lists of the "me" page. */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {

    private StandInServer server;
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

    /**
     * Returns the first fragment in the screen's manager that is an instance of type. If no such
     * fragment is attached, it fails the test with an AssertionError naming the type.
     */
    private static <T extends Fragment> T page(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void favouriteIsListedAndRemovedInEditMode() throws Exception {
        DiscoverJobs.login(caller);
        // Every callback method is empty, so the test waits on the server's collections table
        // instead of on onSuccess.
        BizPort.doRequestCollection(caller, "v1", 3, 1, new BizPort.PortCallBack() {
            public void onStart(int what) { }
            public void onFinish(int what) { }
            public void onSuccess(BaseRespBean bean) { }
            public void onFail(int code, String message) { }
        });
        // The favourite must reach the server before the screen opens, because the list is
        // expected to show exactly that one row.
        assertTrue(DiscoverJobs.waitFor(() -> !server.store().table("collections").isEmpty()));
        GotoActivityHelper.goToMyCollectionActivity(caller);
        MyCollectionActivity screen = DiscoverJobs.open(caller, MyCollectionActivity.class);
        final MyCollectionFragment list = page(screen, MyCollectionFragment.class);
        assertTrue(DiscoverJobs.waitFor(() -> list.getAdapterDataCnt() == 1));

        Finger.tap(screen.getTitleBar().getRightBtn());          // edit
        // Waits until the view holder of row 0 is laid out, then taps its lt_main_view to pick the
        // row for deletion.
        assertTrue(DiscoverJobs.waitFor(() -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null));
        Finger.tap(list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lt_main_view));
        Finger.tap(screen.getTitleBar().getRightBtn());          // delete (1)
        DiscoverJobs.confirmDialog();
        assertTrue(DiscoverJobs.waitFor(() -> list.getAdapterDataCnt() == 0));
        // The delete must reach the server as well, not just the adapter.
        assertTrue(server.store().table("collections").isEmpty());
    }

    @Test
    public void historyWatchedAsGuestIsUploadedAtLoginAndListedFromTheServer() throws Exception {
        // what the video page saves for a guest (BaseVideoFragment.saveVideoViewedRecord)
        VideoDetailBean video = JSON.parseObject(JSON.toJSONString(server.store().find("videos", "v1")), VideoDetailBean.class);
        // Inserted while no user is signed in, so the row exists only in the local database at
        // this point.
        HistoryDao.getDao().insertOrUpdate(new HistoryEntity(video, 1));
        GotoActivityHelper.gotoMyHistoryActivity(caller);
        final HistoryFragment local = page(DiscoverJobs.open(caller, MyHistoryActivity.class), HistoryFragment.class);
        assertTrue(DiscoverJobs.waitFor(() -> local.getAdapterDataCnt() == 1));

        // Signing in is expected to upload the local row, which then shows up on the server under
        // uid 10001.
        DiscoverJobs.login(caller);
        assertTrue(DiscoverJobs.waitFor(() -> !server.store().where("history", "uid", "10001").isEmpty()));
        GotoActivityHelper.gotoMyHistoryActivity(caller);
        // A newly opened screen after sign-in lists the server's history, and its single row must
        // show the video's name.
        final HistoryFragment remote = page(DiscoverJobs.open(caller, MyHistoryActivity.class), HistoryFragment.class);
        assertTrue(DiscoverJobs.waitFor(() -> remote.getAdapterDataCnt() == 1));
        android.widget.TextView name = remote.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals(video.getName(), name.getText().toString());
    }

    @Test
    public void guestHistoryKeepsOneRowPerVideoNewestFirstAndDeletesPickedRows() throws Exception {
        for (String id : new String[]{"v1", "v2", "v1"}) {             // v1 is watched again last
            VideoDetailBean video = JSON.parseObject(JSON.toJSONString(server.store().find("videos", id)), VideoDetailBean.class);
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(video, 1));
            Thread.sleep(1100);                                            // the record time has seconds
        }
        // Three inserts of two ids leave two rows. v1 comes first because its last record time is
        // the newest.
        assertEquals(2, HistoryDao.getDao().getHistoryList().size());
        assertEquals("v1", HistoryDao.getDao().getHistoryList().get(0).getProgramId());

        GotoActivityHelper.gotoMyHistoryActivity(caller);
        MyHistoryActivity screen = DiscoverJobs.open(caller, MyHistoryActivity.class);
        final HistoryFragment list = page(screen, HistoryFragment.class);
        assertTrue(DiscoverJobs.waitFor(() -> list.getAdapterDataCnt() == 2));
        Finger.tap(screen.getTitleBar().getRightBtn());              // edit
        // Position 1 is v2, the older row, so picking and deleting it must leave only v1 both in
        // the list and in the database.
        assertTrue(DiscoverJobs.waitFor(() -> list.mRecyclerView.findViewHolderForAdapterPosition(1) != null));
        Finger.tap(list.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lt_main_view));
        Finger.tap(list.getView().findViewById(R.id.btn_delete));
        DiscoverJobs.confirmDialog();
        // Checked right after confirmDialog without polling, so the local delete is expected to
        // finish synchronously.
        assertEquals(1, list.getAdapterDataCnt());
        assertEquals("v1", HistoryDao.getDao().getHistoryList().get(0).getProgramId());
        assertEquals(1, HistoryDao.getDao().getHistoryList().size());
    }

    /** The tab of the listen list screen that shows the played (true) or the waiting (false) list. */
    private static PlayListFragment tab(MyPlayListActivity screen, boolean played) {
        // Matches each fragment by its IS_PLAYED_LIST argument, so the result does not depend on
        // the order of the pager's fragments.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getBoolean(PlayListFragment.IS_PLAYED_LIST) == played) {
                return (PlayListFragment) f;
            }
        }
        throw new AssertionError("no tab");
    }

    @Test
    public void listenListShowsWaitingAndPlayedAudiosAndClearsTheShownTab() throws Exception {
        DiscoverJobs.login(caller);
        // the audio page's "add to listen list" stores the audio; the player marks the other one played
        ListensDao.getDao().addListenData("au1", 24, JSON.toJSONString(server.store().find("audios", "au1")));
        ListensDao.getDao().addListenData("au2", 24, JSON.toJSONString(server.store().find("audios", "au2")));
        // Marking au2 played leaves au1 alone in the waiting list and moves au2 to the played
        // list.
        ListensDao.getDao().setListenCopleted("au2", 24);
        GotoActivityHelper.gotoMyPlayListActivity(caller);
        final MyPlayListActivity screen = DiscoverJobs.open(caller, MyPlayListActivity.class);
        final PlayListFragment waiting = tab(screen, false);
        assertTrue(DiscoverJobs.waitFor(() -> waiting.mListAdapter.getItemCount() == 1));
        assertEquals("au1", waiting.mListAdapter.getItemData(0).getId());
        // The played tab is looked up after the switch to page 1. Page 0 is then shown again, so
        // the title bar button acts on the waiting tab.
        screen.viewPager.setCurrentItem(1);
        final PlayListFragment played = tab(screen, true);
        assertTrue(DiscoverJobs.waitFor(() -> played.mListAdapter.getItemCount() == 1));
        screen.viewPager.setCurrentItem(0);

        Finger.tap(screen.getTitleBar().getRightBtn());
        DiscoverJobs.confirmDialog();
        // Only the shown tab is cleared: the waiting list is empty on screen and in the DAO, while
        // the played list still holds au2.
        assertEquals(0, waiting.mListAdapter.getItemCount());
        assertEquals(0, ListensDao.getDao().getUnlistenList().size());
        assertEquals(1, ListensDao.getDao().getlistenedList().size());
    }
}
