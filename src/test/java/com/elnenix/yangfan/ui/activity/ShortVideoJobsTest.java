package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.galnefen.player.view.BaseVideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoCommentDialog;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoSlideWithShopFragment;
import com.elnenix.yangfan.shortvideo.ui.VideoGoodsCommentDialog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.nornezo.circle.ui.circle.CircleListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.dev.hi_library.aliyunvideo.AliyunVideoRecorder;
import com.galnefen.android.satellitemenu.SatelliteMenu;
import com.galnefen.android.satellitemenu.SatelliteMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short videos, shooting and publishing one, the centre menu's question entry. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest {

    /**
     * Fresh for each test: started in setUp, stopped in tearDown.
     */
    private StandInServer server;
    /**
     * The activity the block screen is launched from and the one signed in through
     * DiscoverJobs.login.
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

    /** The first fragment of the type under the manager, searched through the child fragments too. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth first in each manager's own order: a fragment is checked before its children, so
        // an outer match wins over one nested inside it.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments are searched inside, since getChildFragmentManager throws for a
            // fragment not attached to a host.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        // Null when no fragment of the type exists yet, which is why callers wrap find in a wait.
        return null;
    }

    @Test
    public void shortVideoColumnOpensTheSlidePlayerAtTheTappedVideoWithItsComments() throws Exception {
        GotoActivityHelper.gotoChnModuleSubBlockActivity(caller, "b_tv", "板块", "c_tv");   // a channel block with a short-video column
        final SubBlockActivity block = DiscoverJobs.open(caller, SubBlockActivity.class);
        assertTrue(DiscoverJobs.waitFor(() -> find(block.getSupportFragmentManager(), ShortVideoListFragment.class) != null));
        final ShortVideoListFragment shorts = find(block.getSupportFragmentManager(), ShortVideoListFragment.class);
        // The tapped replay is the second of the two rows, so the player must open at position 1.
        assertTrue(DiscoverJobs.waitFor(() -> shorts.adapter.getListSize() == 2));   // a short video and a live replay with goods
        assertTrue(DiscoverJobs.waitFor(() -> item(shorts.recyclerView, "夜市探店直播") != null));
        // item only sees rows that are laid out, hence the wait for the row before the tap.
        Finger.tap(item(shorts.recyclerView, "夜市探店直播"));

        // the slide player opens at the tapped (second) video and plays it
        PlayVedioActivity player = DiscoverJobs.open(block, PlayVedioActivity.class);
        assertTrue(DiscoverJobs.waitFor(() -> find(player.getSupportFragmentManager(), ShortVideoSlideWithShopFragment.class) != null));
        ShortVideoSlideWithShopFragment slide = find(player.getSupportFragmentManager(), ShortVideoSlideWithShopFragment.class);
        final RecyclerView pages = slide.getView().findViewById(R.id.swipe_target);
        assertTrue(DiscoverJobs.waitFor(() -> pages.getChildCount() > 0));
        // The first laid-out page is at adapter position 1, so the player went straight to the
        // tapped video instead of starting at the top.
        assertEquals(1, pages.getChildAdapterPosition(pages.getChildAt(0)));
        // Page 1 plays p4's media from the configured server address.
        assertEquals(System.getProperty("yangfan.server") + "/static/media/p4.mp4",
                ((BaseVideoView) pages.getChildAt(0).findViewById(R.id.iv_player)).getPlayUrl());
        // the replay (content type 2) has the goods comments, the short video its own
        sendComment(pages.getChildAt(0));
        assertTrue(DiscoverJobs.waitFor(() -> find(player.getSupportFragmentManager(), VideoGoodsCommentDialog.class) != null));
        // Scrolling to page 0 brings up the short video's own page, whose send control must open
        // the plain comment sheet rather than the goods one.
        pages.scrollToPosition(0);
        assertTrue(DiscoverJobs.waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null));
        sendComment(pages.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(DiscoverJobs.waitFor(() -> find(player.getSupportFragmentManager(), ShortVideoCommentDialog.class) != null));
    }

    private static void sendComment(View page) throws InterruptedException {
        // Each page has two send controls in two bars and only one is shown; the shown one is
        // tapped.
        View send = page.findViewById(R.id.vertical_looking_send_comment).isShown()
                ? page.findViewById(R.id.vertical_looking_send_comment) : page.findViewById(R.id.vertical_looked_send_comment);
        Finger.tap(send);
    }

    /** The row of the list showing the video's name. */
    private static View item(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View label = child.findViewById(R.id.video_name_tv);
            // contentEquals compares the shown CharSequence with the name whatever its concrete
            // type, so a styled label still matches.
            if (label != null && name.contentEquals(((TextView) label).getText())) return child;
        }
        return null;
    }

    /** The main screen with the entry of this id of its centre menu tapped. */
    private static MainFragmentActivity centreMenu(int id) throws Exception {
        // setup() runs the main screen to resumed, so its menu is laid out before the tap.
        final MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        SatelliteMenu menu = main.findViewById(R.id.menu_interactive);
        // Tapping the main button expands the satellite menu; settling lets its items show before
        // they are matched.
        Finger.tap(menu.findViewById(com.galnefen.android.R.id.sat_main));
        DiscoverJobs.settle();
        for (Map.Entry<View, SatelliteMenuItem> item : menu.getViewToItemMap().entrySet()) {
            // An entry is tapped only when its id matches and its view is shown, so a view that is
            // not on screen is skipped.
            if (item.getValue().getId() == id && item.getKey().isShown()) {
                Finger.tap(item.getKey());
            }
        }
        DiscoverJobs.settle();
        return main;
    }

    /** The main screen's "拍小视频" entry of the centre menu, with the camera permissions granted and the settings fetched. */
    private MainFragmentActivity shootFromMainScreen() throws Exception {
        DiscoverJobs.login(caller);
        // The settings fetch must store the short-video channel, which the editor later receives
        // as key.contribution.chanelno; the wait below holds until it is non-empty.
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_SYSTEMPARAMS);
        assertTrue(DiscoverJobs.waitFor(() -> !SettingDao.getDao().getKeyValue(ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO, "").isEmpty()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        return centreMenu(5);
    }

    @Test
    public void theCentreMenusQuestionEntryOpensItsCircle() throws Exception {
        MainFragmentActivity main = centreMenu(8);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Other starts may be recorded before the circle list; they are skipped until the
        // CircleListActivity intent comes up.
        while (!CircleListActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        // The circle screen is built from the very intent the menu started, so it shows the circle
        // that entry named.
        final TextView name = Robolectric.buildActivity(CircleListActivity.class, open).setup().get()
                .findViewById(com.nornezo.circle.R.id.circle_header_circlename);
        assertTrue(DiscoverJobs.waitFor(() -> "扬帆问答".equals(name.getText().toString())));
    }

    @Test
    public void shootingWithoutACameraEndsInTheCancelledRecording() throws Exception {
        final MainFragmentActivity main = shootFromMainScreen();
        // The recorder is started for a result; the test waits until that start is recorded.
        assertTrue(DiscoverJobs.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult record = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AliyunVideoRecorder.class.getName(), record.intent.getComponent().getClassName());
        // Built without a camera, the recorder finishes during setup, and its result code is
        // handed back to the main screen as if it had returned.
        Activity recorder = Robolectric.buildActivity(AliyunVideoRecorder.class, record.intent).setup().get();
        assertTrue(recorder.isFinishing());
        shadowOf(main).receiveResult(record.intent, shadowOf(recorder).getResultCode(), new Intent());
        assertEquals("用户取消录制", ShadowToast.getTextOfLatestToast());
        // Drains every remaining recorded start: none may be the contribution editor.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals(ContributionEditActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void anEditedClipOpensTheContributionEditorWithItsLengthInWholeSeconds() throws Exception {
        final MainFragmentActivity main = shootFromMainScreen();
        assertTrue(DiscoverJobs.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult record = shadowOf(main).getNextStartedActivityForResult();
        File clip = new File(main.getCacheDir(), "clip.mp4");
        // Writes 1024 bytes so the clip path names a file that exists.
        Files.write(clip.toPath(), new byte[1024]);
        shadowOf(main).receiveResult(record.intent, Activity.RESULT_OK, new Intent()
                .putExtra("result_type", 4001).putExtra("crop_path", clip.getPath()).putExtra("duration", 12400L));
        Intent edit = shadowOf(main).getNextStartedActivity();
        while (!ContributionEditActivity.class.getName().equals(edit.getComponent().getClassName())) {
            edit = shadowOf(main).getNextStartedActivity();
        }
        // 12400 ms is 12.4 s, passed on as 13, so a part second counts as a whole one.
        assertEquals("13", edit.getStringExtra("key.file.duration"));
        assertEquals("c_self", edit.getStringExtra("key.contribution.chanelno"));   // the short-video channel of the settings
        assertEquals(clip.getPath(), edit.getStringExtra("key.contribution.filepath"));
        assertTrue(edit.getBooleanExtra("key.pop.hit.save.video.copy", false));
        // The editor must open from the intent exactly as sent without throwing during setup.
        assertNotNull(Robolectric.buildActivity(ContributionEditActivity.class, edit).setup().get());
    }
}
