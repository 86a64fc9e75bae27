package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.ServicesJobSupport.forget;
import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.biz.BizMainFragmentAct;
import com.elnenix.yangfan.version.ApkDownloadManager;
import com.elnenix.yangfan.version.ApkUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

import standin.server.StandInServer;

/** Settings and clear cache, check for a new version (SettingActivity + BizSetting). */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * Returned by SignedInApp.start and handed back to SignedInApp.stop after each test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start(null, null);
        // Starts recorded earlier would otherwise be picked up by the install test's
        // getNextStartedActivity polling.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // isQuitApp is static, so a value set by the forced-update test would carry into the next
        // test.
        BizMainFragmentAct.isQuitApp = false;
        // Hands ApkUpdateManager's static manager field to forget, so a version check does not
        // reuse a manager built in an earlier test.
        forget(ApkUpdateManager.class, "manager");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    private SettingActivity open() {
        // setup() runs create, start and resume, so the screen's version check has begun by the
        // time this returns.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        return controller.get();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirmLatestDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taps confirm on whichever dialog was shown last, so the caller must have shown its
        // dialog first.
        Finger.tap(dialog.findViewById(R.id.confirm_btn));
    }

    @Test
    public void switchesAreSavedTheCacheIsClearedAndAboutOpens() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes, which the screen reports as 2.0 KB.
            out.write(new byte[2048]);
        }
        // Taken through its whole lifecycle before the wipe; its cache label is checked below to
        // show the wipe does not update it.
        SettingActivity left = Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy().get();
        SettingActivity activity = open();
        assertEquals("v1.0.0", text(activity, R.id.version));

        Finger.tap(activity.findViewById(R.id.all_no_wifi_play_btn));
        // The tap stores the switch at once under KEY_ALLOWED_NO_WIFI_PLAY as 1, read here with 0
        // as the default.
        assertEquals("1", SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0"));

        awaitTicking(() -> text(activity, R.id.show_cache_size).equals("2.0 KB"));
        Finger.tap(activity.findViewById(R.id.clear_cache));
        confirmLatestDialog();
        // Polls until the cached file is deleted.
        awaitTicking(() -> !cached.exists());
        // the page keeps its progress bar up for three seconds after the wipe
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitTicking(() -> text(activity, R.id.show_cache_size).equals("0 K"));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("0 K", text(left, R.id.show_cache_size));         // a screen left before no longer answers

        Finger.tap(activity.findViewById(R.id.about_yf));
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(StaticHtmlActivity.class.getName(), about.getComponent().getClassName());
        // The about URL is built on the configured server address and carries a t= query parameter
        // after about.html.
        assertTrue(about.getStringExtra("yang_fan_url").startsWith(System.getProperty("yangfan.server") + "/static/html/about.html?t="));
    }

    @Test
    public void newerServerVersionIsShownDownloadedCheckedAndInstalled() throws Exception {
        // 1.2.0 is newer than the app's v1.0.0, so the check offers it.
        server.store().config.getJSONObject("upgrade").put("version", "1.2.0");
        // Registers 100000 blocks, all free and available, for both storage roots, so a free-space
        // check before the download passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // Lets the app request package installs, so the flow goes on to start the install intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        SettingActivity activity = open();

        // the check after opening marks the new version; a tap on the version row offers it
        awaitTicking(() -> activity.findViewById(R.id.ic_new).getVisibility() == View.VISIBLE);
        Finger.tap(activity.findViewById(R.id.version_view));
        shadowOf(activity.getMainLooper()).idle();
        confirmLatestDialog();

        // A one-slot array lets the lambda keep the intent it finds, since locals a lambda
        // captures must be effectively final.
        Intent[] install = new Intent[1];
        awaitTicking(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Other starts may come first; only an ACTION_VIEW intent is taken as the install.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file is named after the server version, yangfan1.2.0.apk.
        assertTrue(install[0].getData().toString().endsWith("yangfan1.2.0.apk"));
    }

    @Test
    public void manualCheckOnTheNewestVersionSaysSo() throws Exception {
        SettingActivity activity = open();
        Finger.tap(activity.findViewById(R.id.version_view));
        awaitTicking(() -> activity.getString(R.string.current_version_new).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ic_new).getVisibility());
        // With no newer version on the server, no server version is stored and the empty default
        // comes back.
        assertEquals("", SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, ""));
    }

    @Test
    public void cancellingAForcedUpdateQuitsTheApp() throws Exception {
        // isForce 1 makes the update mandatory, so cancelling its dialog must quit the app and
        // finish the screen.
        server.store().config.getJSONObject("upgrade").put("version", "2.0");
        server.store().config.getJSONObject("upgrade").put("isForce", "1");
        SettingActivity activity = open();
        awaitTicking(() -> activity.findViewById(R.id.ic_new).getVisibility() == View.VISIBLE);
        Finger.tap(activity.findViewById(R.id.version_view));
        shadowOf(activity.getMainLooper()).idle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(BizMainFragmentAct.isQuitApp);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionOrderComparesNumberBySegment() {
        // As these cases pin it, segments compare as numbers (1.10 is newer than 1.9, the reverse
        // of text order), an extra .0 segment counts as newer, equal versions do not, and a
        // non-numeric or empty second argument gives false.
        assertTrue(ApkDownloadManager.isDownLoadPackage("1.9", "1.10"));
        assertFalse(ApkDownloadManager.isDownLoadPackage("1.10", "1.9"));
        assertTrue(ApkDownloadManager.isDownLoadPackage("1.2", "1.2.0"));
        assertFalse(ApkDownloadManager.isDownLoadPackage("1.2.0", "1.2.0"));
        assertFalse(ApkDownloadManager.isDownLoadPackage("1.2", "1.x"));
        assertFalse(ApkDownloadManager.isDownLoadPackage("1.2", ""));
    }
}
