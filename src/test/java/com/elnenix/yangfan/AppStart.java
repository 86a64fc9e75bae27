package com.elnenix.yangfan;

import com.elnenix.yangfan.ui.activity.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.PrintStream;
import java.util.concurrent.Callable;

/**
 * The start (README "Start"): boots the app on the stand-in server as Android does (see
 * {@link AppHost}), agrees to the privacy policy as a person would, follows the app to its main
 * screen and prints what each screen shows. Not a test of its own: run it by name,
 * {@code mvn -B -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSplashActivity.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PrintStream out = System.out;
        AppHost host = AppHost.boot();
        out.println("server " + System.getProperty("yangfan.server"));
        try {
            final MainFragmentActivity main = host.runToMain(out);
            if (main == null) {
                out.println("no main screen");
                return;
            }
            host.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !AppHost.feed(main, 1).isEmpty();
                }
            }, 20000);
            out.println("   tabs: " + String.join(" | ", AppHost.tabs(main)));
            out.println("   feed:");
            for (String item : AppHost.feed(main, 6)) {
                out.println("     - " + item);
            }
        } finally {
            host.stop();
        }
    }
}
