package com.elnenix.yangfan;

import android.app.Activity;
import android.os.Build;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * The system's splash screen, which Robolectric leaves out (its splash screen drops the exit
 * listener): the listener an activity sets is kept, and {@link #handOver} calls it as the system
 * does once the activity's first frame is drawn. Used through @Config(shadows = ...).
 */
@Implements(Activity.class)
public class ShadowSplashActivity extends ShadowActivity {

    private SystemSplashScreen splashScreen;

    @Implementation(minSdk = Build.VERSION_CODES.S)
    @Override
    protected synchronized Object getSplashScreen() {
        if (splashScreen == null) {
            splashScreen = new SystemSplashScreen();
        }
        return splashScreen;
    }

    /** Ends the activity's splash screen; false when it waits for none. */
    public static boolean handOver(Activity activity) {
        ShadowSplashActivity shadow = Shadow.extract(activity);
        if (shadow.splashScreen == null || shadow.splashScreen.listener == null) {
            return false;
        }
        SplashScreen.OnExitAnimationListener listener = shadow.splashScreen.listener;
        shadow.splashScreen.listener = null;
        listener.onSplashScreenExit(new SplashScreenView(activity));
        return true;
    }

    private static class SystemSplashScreen implements SplashScreen {
        SplashScreen.OnExitAnimationListener listener;

        @Override
        public void setOnExitAnimationListener(SplashScreen.OnExitAnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public void clearOnExitAnimationListener() {
            listener = null;
        }

        @Override
        public void setSplashScreenTheme(int themeId) {
        }
    }
}
