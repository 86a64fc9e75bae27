/*
 * Stand-in for JVerification (cn.jiguang.verifysdk), the operator one-click sign-in SDK.
 * One-click sign-in is not available here (no operator gateway): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

/** Options of one loginAuth call. */
public class LoginSettings {
    private boolean autoFinish = true;
    private int timeout = 10000;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
