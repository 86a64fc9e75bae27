/*
 * Stand-in for JVerification (cn.jiguang.verifysdk), the operator one-click sign-in SDK.
 * One-click sign-in is not available here: there is no operator gateway. init reports a failure
 * code, isInitSuccess and checkVerifyEnable answer false, and preLogin/loginAuth report that no
 * token can be had (loginAuth with 6001, on which the app opens its own login screen).
 * Callbacks arrive on the main thread, as the SDK delivers them.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    /** init failed: the service is not available. */
    public static final int CODE_INIT_UNAVAILABLE = 8004;
    /** pre-login failed: no number can be had. */
    public static final int CODE_PRELOGIN_FAILED = 7001;
    /** login failed: no token can be had. */
    public static final int CODE_LOGIN_FAILED = 6001;

    private static final String MSG = "one-click sign-in is not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    public static void init(Context context, int timeout, final RequestCallback<String> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(CODE_INIT_UNAVAILABLE, MSG);
            }
        });
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_PRELOGIN_FAILED, MSG, null);
            }
        });
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_LOGIN_FAILED, MSG, "", null);
            }
        });
    }

    /** No auth page is ever shown, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }
}
