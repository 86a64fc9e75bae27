package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.galnefen.topic.helper.IMCommentCacheHelper;
import com.yanzhenjie.nohttp.NoHttp;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the content job tests: the server, the app's init, a signed-in user, opening screens. */
public final class ContentJobs {

    private ContentJobs() {
    }

    /**
     * The stand-in server on a free port, and the app as its start leaves it: initialised after the
     * privacy consent, with the system parameters (comment and IM hosts among them) loaded.
     */
    public static StandInServer start() throws Exception {
        // a new run of the app: no comment sent yet, no tap made (both kept in static fields), so a
        // comment or tap of the test is not taken for a repeat of the test before
        IMCommentCacheHelper.setLastSendSuccTime(0);
        // nor does an answer to the test before reach it (its tear-down stops only the server)
        NoHttp.getRequestQueueInstance().stop();
        Thread.sleep(600);
        StandInServer server = StandInServer.startForTests();
        AppApplication.getApp().init();
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_SYSTEMPARAMS);
        waitFor(() -> !SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_IMSERVER_URL, "").isEmpty());
        return server;
    }

    /** Signs the seeded user in as the login screen leaves it: user id and token in the settings. */
    public static void login(StandInServer server, String uid) {
        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ID, uid);
        SettingDao.getDao().setKeyValue(ConfigType.KEY_OAUTH_TOKEN, server.store().issueToken(uid));
    }

    /** A plain activity the app code starts screens from. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the caller started last, checked to be of the class, built and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The first view under root whose tag under key equals the value (e.g. a bottom menu item). */
    public static View tagged(View root, int key, Object value) {
        if (value.equals(root.getTag(key))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((ViewGroup) root).getChildAt(i), key, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text shown under root as a user would: a finger on its nearest clickable view (false when not shown). */
    public static boolean clickText(View root, String text) throws InterruptedException {
        for (View shown : shown(root, text, new ArrayList<View>())) {
            for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    Finger.tap(v);
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the text is shown under root. */
    public static boolean shows(View root, String text) {
        return text(root, text) != null;
    }

    /** The first view under root showing the text, or null. */
    public static View text(View root, String text) {
        List<View> found = shown(root, text, new ArrayList<View>());
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<View> shown(View root, String text, List<View> found) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                shown(((ViewGroup) root).getChildAt(i), text, found);
            }
        }
        return found;
    }

    /** The first view under root of the type (e.g. the screen's player). */
    public static <T> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper's clock run on for the milliseconds (a delayed task, an animation). */
    public static void pass(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock in step, until the condition holds (network answers arrive on it), at most 4 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
