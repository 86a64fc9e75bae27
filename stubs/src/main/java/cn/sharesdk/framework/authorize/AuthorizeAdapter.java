/*
 * Stand-in for ShareSDK (cn.sharesdk), the share and third-party sign-in SDK.
 * Sharing and sign-in are not authorised here (no app keys, no platform clients): every share
 * and every user-info request is answered through PlatformActionListener.onError.
 */
package cn.sharesdk.framework.authorize;

/** Hook into the authorisation page; no such page is ever shown here. */
public class AuthorizeAdapter {

    private boolean logoHidden;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
        logoHidden = true;
    }
}
