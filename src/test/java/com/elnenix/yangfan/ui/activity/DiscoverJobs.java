package com.elnenix.yangfan.ui.activity;

import com.elnenix.yangfan.Finger;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.galnefen.android.base.BaseHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the search, subscription, web and "me" list job tests. */
final class DiscoverJobs {

    private DiscoverJobs() {
    }

    /** The stand-in server on a free port, and the app initialised as after the privacy consent. */
    static StandInServer start() throws Exception {
        StandInServer server = StandInServer.startForTests();
        AppApplication.getApp().init();
        return server;
    }

    /** Signs the seeded editor (13800000001) in through the login screen's BizLogin. */
    static void login(Activity screen) throws Exception {
        new BizLogin(new BaseHandler(screen, msg -> { }), screen).login("13800000001", "123456", 1);
        assertTrue("not signed in", waitFor(BizLogin::isLogin));
    }

    /** A plain activity the app code starts screens from. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the caller started last, checked to be of the class, built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on it), at most 10 s;
     * its clock moves on with the real one, so frames (layout) and short delays come due.
     */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(condition, 10000);
    }

    static boolean waitFor(Callable<Boolean> condition, int millis) throws Exception {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets half a second pass on the main looper (queued messages, animations, layout). */
    static void settle() throws Exception {
        waitFor(() -> false, 500);
    }

    /** Presses the confirm button of the app's last CommonDialog. */
    static void confirmDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        Finger.tap(dialog.findViewById(com.galnefen.android.R.id.confirm_btn));
        shadowOf(getMainLooper()).idle();
    }
}
