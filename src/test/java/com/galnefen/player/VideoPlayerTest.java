/*
 * Robolectric tests that open the player activity with an intent, move simulated time on the main
 * looper and check the video view's numeric play state, its position and the controller's widgets.
 * open stores the built activity in the shared activity field, and forget destroys it after each
 * test. The network type and the static mobile-data flag are set before each test. The manager
 * singleton's callback and caches are cleared after each test, because static and singleton state
 * outlives a single test. Taps go through showControls first, so that the play button is on screen
 * when it is tapped.
 */
package com.galnefen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnenix.yangfan.Finger;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.player.activity.SimpleVideoPlayActivity;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.manager.PlayerManager;
import com.galnefen.player.util.PlayerConstants;
import com.galnefen.player.util.ProgressUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.GalnefenVideoViewForSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The video player (GalnefenVideoView + GalnefenVideoController, started from
 * SimpleVideoPlayActivity) on the on-demand engine KSYPlayer, over the TXVodPlayer stand-in
 * (60 s per source).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class VideoPlayerTest {

    /**
     * SD is the address most tests play. HD is used only as the second definition in the switching
     * test.
     */
    private static final String SD = "http://localhost:8080/video/42_sd.mp4";
    private static final String HD = "http://localhost:8080/video/42_hd.mp4";

    /**
     * Holds the latest activity that open built, or null if the test never called open. The
     * mobile-network test destroys its first activity itself before open replaces this field.
     */
    private ActivityController<SimpleVideoPlayActivity> activity;

    @Before
    public void onWifi() {
        // Wi-Fi is the active network by default, so only the test that switches to mobile data
        // takes the mobile-network path.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = false;
    }

    @After
    public void forget() {
        // Runs pause, then stop, then destroy, the normal lifecycle order for leaving a resumed
        // activity.
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        // PlayerManager is a singleton that lives across tests, so a callback one test registers
        // must not reach the next.
        PlayerManager.getInstance().registerCallback("callback_player", null);
        PlayerManager.getInstance().cleanCaches();
        // The mobile-network test leaves this static flag true, so it is reset here as well as
        // before each test.
        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = false;
    }

    /**
     * The expected state numbers are 3 while playing, 4 when paused, 5 at the end and 0 after
     * leaving the activity. The replay list reads 1, 6, 2, 7, 3 for preparing, buffering,
     * prepared, buffered and playing.
     */
    @Test
    public void simplePlayerPreparesPlaysPausesAndCompletes() throws Exception {
        // setup() runs the activity up to resumed, and the test expects playback to be under way
        // right after that.
        GalnefenVideoView view = open(SD);
        GalnefenVideoController controller = (GalnefenVideoController) view.getVideoController();
        assertEquals(3, view.getCurrentPlayState());
        // 60000 ms is shown as "01:00" in the total-time label.
        assertEquals(60000, view.getDuration());
        ImageView play = controller.findViewById(R.id.iv_play);
        assertTrue(play.isSelected());
        assertEquals("01:00", text(controller, R.id.total_time));

        // Ten simulated seconds go by, so the position should be 10000 ms, within 100 ms.
        advance(10);
        assertEquals(10000, view.getCurrentPosition(), 100);

        // The control bar may have hidden itself, so it is brought up again before each tap.
        showControls(controller);
        Finger.tap(play);
        assertEquals(4, view.getCurrentPlayState());
        assertFalse(play.isSelected());
        assertTrue(view.isActivePause());
        long pausedAt = view.getCurrentPosition();
        // While paused, five seconds go by and the position must not move.
        advance(5);
        assertEquals(pausedAt, view.getCurrentPosition());

        showControls(controller);
        Finger.tap(play);
        assertEquals(3, view.getCurrentPlayState());
        assertTrue(play.isSelected());
        advance(45);
        assertEquals(pausedAt + 45000, view.getCurrentPosition(), 100);
        // The play time counts seconds of playing only: 10 before the pause plus 45 after it gives
        // 55, and the 5 paused seconds are left out.
        assertEquals(10 + 45, view.getPlayTime());

        // About 55 s are already played, so 6 more seconds go past the 60 s end. The test expects
        // completion, an unselected button and the current time reset to 00:00.
        advance(6);
        assertEquals(5, view.getCurrentPlayState());
        assertFalse(play.isSelected());
        assertEquals("00:00", text(controller, R.id.curr_time));

        // play again after the end: prepared anew from the start
        List<Integer> states = record(view);
        // The state listener is set just before the tap, so the list holds only the states of the
        // replay.
        showControls(controller);
        Finger.tap(play);
        // Drains the queued work so that the whole preparation sequence runs before the list is
        // checked.
        idle();
        // preparing, buffering, prepared, buffered, playing
        assertEquals(Arrays.asList(1, 6, 2, 7, 3), states);
        assertEquals(0, view.getCurrentPosition(), 100);

        // Back press is expected to finish the activity and to return the view to state 0.
        activity.get().onBackPressed();
        assertTrue(activity.get().isFinishing());
        assertEquals(0, view.getCurrentPlayState());
    }

    @Test
    public void badAddressShowsTheErrorViewAndRetryPreparesAgain() throws Exception {
        // An address with no scheme or host is expected to fail, giving state -1 and the error
        // text in the message view.
        GalnefenVideoView view = open("video/42_sd.mp4");
        GalnefenVideoController controller = (GalnefenVideoController) view.getVideoController();
        idle();
        assertEquals(-1, view.getCurrentPlayState());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dkplayer_error_message),
                text(controller, R.id.message));

        // The address is replaced before the retry, so the retry prepares a playable source.
        view.setUrl(SD);
        TextView retry = controller.findViewById(R.id.status_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        Finger.tap(retry);
        // After the tap the retry button is expected to be gone from the controller.
        assertEquals(null, controller.findViewById(R.id.status_btn));
        idle();
        assertEquals(3, view.getCurrentPlayState());
    }

    @Test
    public void chargeOverlayBlocksSeekingAndFullScreenUntilRemoved() {
        // No URL extra is given, so the test attaches its own controller and address to the
        // activity's view.
        GalnefenVideoView view = open(null);
        GalnefenVideoController controller = new GalnefenVideoController(activity.get());
        view.setVideoController(controller);
        view.setUrl(SD);
        view.start();
        idle();
        advance(10);

        // While the charge view is on, a drag to 500 of 1000 and a full-screen click are expected
        // to change nothing. The position stays near 10000 and the view stays out of full screen.
        controller.addChargeView(new View(activity.get()));
        SeekBar bar = controller.findViewById(R.id.seekBar);
        drag(controller, bar, 500);
        controller.findViewById(R.id.fullscreen).performClick();
        assertEquals(10000, view.getCurrentPosition(), 100);
        assertFalse(view.isFullScreen());

        controller.removeChargeView();
        drag(controller, bar, 500);
        // Once the charge view is removed, 500 of 1000 on a 60000 ms source gives 30000 ms.
        assertEquals(30000, view.getCurrentPosition(), 100);
        assertEquals(3, view.getCurrentPlayState());
    }

    @Test
    public void switchingDefinitionPlaysTheOtherSourceFromTheSamePosition() throws Exception {
        GalnefenVideoView view = open(null);
        GalnefenVideoController controller = new GalnefenVideoController(activity.get());
        // The multi-rate mode is set before the controller is attached. The LinkedHashMap keeps
        // insertion order, so the first key's source, SD, is expected to play first.
        controller.setMultiRateMode(true);
        view.setVideoController(controller);
        LinkedHashMap<String, String> definitions = new LinkedHashMap<>();
        definitions.put("标清", SD);
        definitions.put("高清", HD);
        view.setDefinitionVideos(definitions);
        view.start();
        idle();
        advance(20);
        assertEquals(SD, view.getPlayUrl());
        TextView rate = controller.findViewById(R.id.tv_multi_rate);
        assertEquals("标清", rate.getText().toString());

        // the definition button shows in full screen
        showControls(controller);
        // The definition button is checked only in full screen, where it is expected to be
        // visible.
        Finger.tap(controller.findViewById(R.id.fullscreen));
        assertTrue(view.isFullScreen());
        assertEquals(View.VISIBLE, rate.getVisibility());
        Finger.tap(rate);
        // The menu is the latest popup window the application shadow saw. Its first item is
        // expected to be the definition that is not playing.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout items = (LinearLayout) menu.getContentView();
        assertEquals("高清", ((TextView) items.getChildAt(0)).getText().toString());
        long playedTo = view.getCurrentPosition();
        Finger.tap(items.getChildAt(0));
        assertEquals(HD, view.getPlayUrl());
        // The saved start for HD must lie within one second after the last SD position read.
        long switchedAt = ProgressUtil.getSavedProgress(HD);
        assertTrue(switchedAt >= playedTo && switchedAt < playedTo + 1000);

        idle();
        assertEquals(3, view.getCurrentPlayState());
        assertEquals("高清", rate.getText().toString());
        advance(5);
        // After the switch, five seconds of play move the HD position to switchedAt + 5000, within
        // 100 ms.
        assertEquals(switchedAt + 5000, view.getCurrentPosition(), 100);
    }

    @Test
    public void mobileNetworkPlaybackIsAskedOfTheRegisteredPlayerCallback() {
        // With mobile data active, a callback that answers true is expected to let playback start.
        // The flag stays false and no toast is shown.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        PlayerManager.getInstance().registerCallback("callback_player", (PlayerCallback) () -> true);
        GalnefenVideoView view = open(SD);
        idle();
        assertEquals(3, view.getCurrentPlayState());
        assertFalse(PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK);
        assertEquals(0, ShadowToast.shownToastCount());
        // The first activity is torn down here because the next open overwrites the field that
        // forget uses.
        activity.pause().stop().destroy();

        // Not allowed: the controller is told about the mobile network (-3), lets the user know
        // and plays on with mobile data allowed from then on.
        PlayerManager.getInstance().registerCallback("callback_player", (PlayerCallback) () -> false);
        // With the callback answering false, the test expects the flag to turn true, a toast to
        // appear and playback to go on.
        view = open(SD);
        idle();
        assertTrue(PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK);
        assertEquals("正在使用流量播放！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, view.getCurrentPlayState());
    }

    @Test
    public void aReloadedVrSubjectVideoStaysPausedWhenPaused() throws Exception {
        // open is used only to get an activity. setContentView then replaces its layout with the
        // subject view.
        open(null);
        GalnefenVideoViewForSubject view = new GalnefenVideoViewForSubject(activity.get());
        activity.get().setContentView(view);
        view.setIsVr(true);
        GalnefenVideoController controller = new GalnefenVideoController(activity.get());
        view.setVideoController(controller);
        view.setUrl(SD);
        view.start();
        idle();
        advance(10);

        // Reloads the same address 10 s into play, then pauses. 10 + 51 = 61 s would pass the 60 s
        // end, so state 4 shows that the paused player is the one that counts.
        view.reload(SD);
        idle();
        showControls(controller);
        Finger.tap(controller.findViewById(R.id.iv_play));
        // the first player, had it been kept, would reach its end meanwhile
        advance(51);
        assertEquals(4, view.getCurrentPlayState());
    }

    private GalnefenVideoView open(String url) {
        // The URL extra is put only when it is given. Tests that pass null wire up the view
        // themselves.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleVideoPlayActivity.class);
        if (url != null) {
            intent.putExtra(SimpleVideoPlayActivity.KEY_VIDEO_URL, url);
        }
        activity = Robolectric.buildActivity(SimpleVideoPlayActivity.class, intent).setup();
        // Looks the view up by its layout id. The subject test ignores this return value.
        return activity.get().findViewById(R.id.galnefen_video_view);
    }

    private static List<Integer> record(GalnefenVideoView view) {
        final List<Integer> states = new ArrayList<>();
        // Each state change is appended through the method reference, so the caller sees the list
        // grow in order.
        view.setPlayStateChangeListener(states::add);
        return states;
    }

    /**
     * A user drag of the progress bar to the given progress (of 1000).
     */
    private static void drag(GalnefenVideoController controller, SeekBar bar, int progress) {
        // Calls the controller's listener methods directly, around setProgress, in the order a
        // real drag produces them. idle then runs whatever the controller posted.
        controller.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        controller.onStopTrackingTouch(bar);
        idle();
    }

    private static String text(View root, int id) {
        // The id must name a TextView inside root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void setNetwork(int type) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type, subtype 0, available, set as the active network
        // of the shadowed ConnectivityManager.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** A person's tap on the picture brings the controls up (the player waits out a double tap first). */
    private static void showControls(GalnefenVideoController controller) {
        // Returns at once when the controls are already shown, so no extra tap is sent.
        if (controller.findViewById(R.id.iv_play).isShown()) {
            return;
        }
        // Computes the centre of the controller in window coordinates, so the touch lands on the
        // picture.
        int[] at = new int[2];
        controller.getLocationInWindow(at);
        float x = at[0] + controller.getWidth() / 2f;
        float y = at[1] + controller.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up are 50 ms apart at one point, which is a single tap dispatched from the root
        // view.
        controller.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        controller.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits out the double-tap timeout plus 50 ms, so the tap is treated as single before the
        // controls are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(controller.findViewById(R.id.iv_play).isShown());
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(int seconds) {
        // Moves the paused main-looper clock forward by the given seconds and runs every task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
