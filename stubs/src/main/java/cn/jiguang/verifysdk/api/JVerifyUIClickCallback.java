/*
 * Stand-in for JVerification (cn.jiguang.verifysdk), the operator one-click sign-in SDK.
 * One-click sign-in is not available here (no operator gateway): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
