package com.nornezo.circle.entity.inter;

import android.content.Context;

/**
 * Registered by the app as "user_callback": the signed-in user, as the app knows it.
 */
public interface UserInfoCallback {

    String getAuthToken();

    String getUserId();

    boolean isLogin();

    /** Opens the app's sign-in screen. */
    void openLogin(Context context);

    boolean isBindMobileNumber();

    /** Asks the user to bind a mobile number. */
    void bindMobileNumberDialog(Context context);

    /** True when no binding is required or the number is bound; otherwise shows the prompt. */
    boolean isBindMobileNumberNew(Context context);
}
