/*
 * Exercises casting from TestAct under Robolectric: the package check, the wifi and permission
 * preconditions, finding a receiver, starting PlayingActivity and driving its controls. Network
 * state and permissions are set through Robolectric shadows, and a receiver shows up only when the
 * lelink.device property names one. The LelinkHelper from getInstance keeps state between tests,
 * so forgetDevices undoes it afterwards. Most steps tap a view with Finger, then idle the main
 * looper so posted work, list updates and activity starts happen before the asserts.
 */
package com.solnenia.remotescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.solnenia.remotescreen.common.LelinkHelper;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.solnenia.remotescreen.util.LeUtil;
import com.solnenia.remotescreen.view.PlayingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Cast a video to a TV from the demo screen's buttons, through SelectRemoteScreenPop,
 * LelinkHelper and the Lelink stand-in, to PlayingActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastToTvTest {

    /**
     * Read as name@address; the part before @ is the name the device list shows.
     */
    private static final String DEVICE_PROPERTY = "lelink.device";

    @After
    public void forgetDevices() {
        System.clearProperty(DEVICE_PROPERTY);
        Context context = RuntimeEnvironment.getApplication();
        // Connected receivers are disconnected and found ones dropped; otherwise the next test's
        // list could start with them.
        for (LelinkServiceInfo info : LelinkHelper.getInstance(context).getConnectInfos()) {
            LelinkHelper.getInstance(context).disConnect(info);
        }
        LelinkHelper.getInstance(context).clearInfos();
        idle();
    }

    @Test
    public void onlyTheAppsOwnPackagesMayCast() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(LeUtil.doCheckPackage(app));
        // The same application reporting another package name, so only the name differs for the
        // check.
        Context other = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        assertFalse(LeUtil.doCheckPackageStr(other));
        assertEquals("未授权调用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void castingNeedsWifiAndLocationPermission() throws Exception {
        TestAct activity = Robolectric.buildActivity(TestAct.class).setup().get();

        // With no wifi connected yet, the tap ends in the wifi toast.
        Finger.tap(activity.findViewById(R.id.tp1));
        assertEquals("请先连接Wifi网络", ShadowToast.getTextOfLatestToast());

        connectWifi();
        // With wifi but no location permission granted, the cast entry returns null and asks for
        // permissions.
        assertNull(SelectRemoteScreenPop.doShowNetVideo(activity, "http://localhost/v.mp4", "v"));
        assertEquals("请先设置相关权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noDeviceFoundThenANamedTvPlaysTheVideo() throws Exception {
        connectWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestAct activity = Robolectric.buildActivity(TestAct.class).setup().get();

        Finger.tap(activity.findViewById(R.id.tp1));
        SelectRemoteScreenPop pop = (SelectRemoteScreenPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        View content = pop.getContentView();
        // With no receiver found, row 0 holds only a message.
        assertEquals("没有搜索到更多设备", rowName(content, 0));

        // a receiver named by the setting shows up on refresh
        System.setProperty(DEVICE_PROPERTY, "客厅电视@127.0.0.1");
        // iv_item refreshes the search, and the idle lets the found receiver reach the list.
        Finger.tap(content.findViewById(R.id.iv_item));
        idle();
        assertEquals("客厅电视", rowName(content, 0));

        Finger.tap(row(content, 0));
        idle();
        // getNextStartedActivity takes the intent off the queue, so each started activity is read
        // once.
        Intent playing = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), playing.getComponent().getClassName());
        assertEquals("https://v.mifile.cn/b2c-mimall-media/ed921294fb62caf889d40502f5b38147.mp4", playing.getStringExtra("targetUrl"));
        // The default passed is true, so false shows the extra was set.
        assertFalse(playing.getBooleanExtra("isLive", true));
        assertFalse(pop.isShowing());

        ActivityController<PlayingActivity> controller = Robolectric.buildActivity(PlayingActivity.class, playing).setup();
        PlayingActivity player = controller.get();
        assertEquals("客厅电视", ((TextView) player.mToolbar.findViewById(R.id.tv_title)).getText().toString());
        ImageView playPause = player.findViewById(R.id.iv_center);
        // The player opens playing, so the centre button shows pause; a tap switches it to play.
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        Finger.tap(playPause);
        idle();
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        Finger.tap(player.findViewById(R.id.ll_exit));
        idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aNewCastToTheOpenPlayerShowsTheNewVideo() throws Exception {
        connectWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(DEVICE_PROPERTY, "客厅电视@127.0.0.1");
        TestAct activity = Robolectric.buildActivity(TestAct.class).setup().get();
        ActivityController<PlayingActivity> controller = Robolectric.buildActivity(PlayingActivity.class, cast(activity, R.id.tp3)).setup();
        View playPause = controller.get().findViewById(R.id.iv_center);
        // For the tp3 cast, the centre button starts disabled.
        assertFalse(playPause.isEnabled());

        // the player is single-top: a cast while it is open reaches it as a new intent
        controller.newIntent(cast(activity, R.id.tp1));
        assertEquals("小米8探索版", ((TextView) controller.get().findViewById(R.id.tv_item)).getText().toString());
        assertTrue(playPause.isEnabled());
    }

    /**
     * lelink.device must be set before the refresh, or row 0 would be the message row rather than
     * a receiver.
     */
    private static Intent cast(TestAct activity, int button) throws Exception {
        Finger.tap(activity.findViewById(button));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Finger.tap(content.findViewById(R.id.iv_item));
        idle();
        Finger.tap(row(content, 0));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void connectWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the wifi entry and the active network are set, so a lookup by either route sees
        // connected wifi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static View row(View content, int position) {
        // Idles first so pending adapter updates and layout finish. getChildAt counts laid-out
        // rows, which match positions while the list is unscrolled.
        idle();
        return ((RecyclerView) content.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static String rowName(View content, int position) {
        return ((TextView) row(content, position).findViewById(R.id.screen_name)).getText().toString();
    }

    /**
     * Runs only the tasks already queued on the main looper, without polling for background work
     * as await does.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
