package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.yanzhenjie.nohttp.NoHttp;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

/**
 * What the account job tests share: the stand-in server on a free port, whose log is kept so that
 * a test can read an SMS code off it as a user reads the message, and waiting on the main looper.
 */
public class AccountTestSupport {

    /** A seeded user of stubs/server/data/seed.json. */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;
    public StandInServer server;

    public void start() throws Exception {
        out = System.out;
        final OutputStream tee = new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
                synchronized (log) { log.write(b); }
            }
            @Override public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (log) { log.write(b, off, len); }
            }
        };
        System.setOut(new PrintStream(tee, true, "UTF-8"));
        server = StandInServer.startForTests();
    }

    public void stop() {
        server.stop();
        // what the app still has on the way answers no more, as when its process ends
        NoHttp.getRequestQueueInstance().stop();
        System.setOut(out);
    }

    /** The last SMS code the server sent to the mobile, as its log shows it, or null. */
    public String smsCode(String mobile) throws Exception {
        String text;
        synchronized (log) { text = log.toString("UTF-8"); }
        Matcher m = Pattern.compile("SMS code for " + mobile + " \\([a-z_]*\\): (\\d{6})").matcher(text);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Signs in through the app's own password login, as LoginActivity does. */
    public static void signIn(String mobile, String password) throws Exception {
        new BizLogin(null, RuntimeEnvironment.getApplication()).login(mobile, password, 1);
        await(BizLogin::isLogin);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String setting(ConfigType key) {
        return SettingDao.getDao().getKeyValue(key, "");
    }

    /** Idles the main looper until done holds (NoHttp answers on workers, posts to the main looper). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.call());
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step (a tap that sends a request) while the server holds its answer (it answers
     * under the store's lock) until the screen has handled the request's start, as on a device
     * where the network takes a moment.
     */
    public void beforeTheAnswer(Step step) throws Exception {
        synchronized (server.store()) {
            step.run();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    /** A tap as a user makes it, with a finger on an enabled view (after the app's 500 ms double-tap guard). */
    public static void tap(View view) throws InterruptedException {
        assertTrue("enabled", view.isEnabled());
        Finger.tap(view);
    }
}
