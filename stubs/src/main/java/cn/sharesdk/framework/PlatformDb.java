/*
 * Stand-in for ShareSDK (cn.sharesdk), the share and third-party sign-in SDK.
 * Sharing and sign-in are not authorised here (no app keys, no platform clients): every share
 * and every user-info request is answered through PlatformActionListener.onError.
 */
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The account a platform holds after an authorisation: empty, since none is ever granted. */
public class PlatformDb {

    private final Map<String, String> data = new LinkedHashMap<String, String>();

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }

    void removeAccount() {
        data.clear();
    }

    private String get(String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
