package com.elnenix.yangfan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.helper.IMCommentCacheHelper;
import com.yanzhenjie.nohttp.NoHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The app as its user has it for the library jobs: the stand-in server up, the app started through
 * WelcomeActivity with the privacy terms agreed (library callbacks registered, settings fetched),
 * and a user signed in with the login screen's request.
 */
public final class SignedInApp {

    private SignedInApp() {
    }

    /** Starts the server and the app, signs the user in (mobile and password), returns the server. */
    public static StandInServer start(String mobile, String password) throws Exception {
        StandInServer server = StandInServer.startForTests();
        // a new run of the app: no comment sent yet, and no tap within the double-tap guard's half
        // second (the library keeps both in static fields, the guard by the real clock)
        IMCommentCacheHelper.setLastSendSuccTime(0);
        Thread.sleep(500);
        // nor callbacks the app registers: it keeps a library callback already there (in this JVM,
        // left by an earlier test)
        for (String name : new String[]{TopicApp.UPLOADCALLBACK, TopicApp.COMMONCALLBACK, TopicApp.HTTPCONFIGCALLBACK}) {
            TopicApp.getInstance().unRegisterCallback(name);
        }
        SPUtil.put(RuntimeEnvironment.getApplication(), "declare_dialog_showed_agree", "1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> !SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_IMSERVER_URL, "").isEmpty());
        if (mobile != null) {
            new BizLogin(new BaseHandler(server, null), RuntimeEnvironment.getApplication())
                    .login(mobile, password, ValueConstant.USER_TYPE_NORMAL);
            await(BizLogin::isLogin);
        }
        return server;
    }

    /**
     * Ends the run: closes the dialogs left open and lets the last frames run while the app is
     * still up (a frame left over would run in the next test's set-up), then stops the server.
     */
    public static void stop(StandInServer server) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
        // what the app still has on the way answers no more, as when its process ends
        NoHttp.getRequestQueueInstance().stop();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        until(condition, false);
    }

    /**
     * Like await, the main looper's clock moving on 10 ms a turn, so that animations, frames and
     * delayed posts run too.
     */
    public static void awaitTicking(Callable<Boolean> condition) throws Exception {
        until(condition, true);
    }

    private static void until(Callable<Boolean> condition, boolean tick) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (tick) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
    }
}
