/*
 * Stand-in for JVerification (cn.jiguang.verifysdk), the operator one-click sign-in SDK.
 * One-click sign-in is not available here (no operator gateway): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
