/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface), the push service SDK.
 * There is no push service here: the device never registers (empty registration id) and no
 * message arrives from a server. Tags, alias and mobile number the app sets are kept in memory.
 * The action and extra names are those the app's push receiver reads from a push broadcast.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static final Set<String> tags = new HashSet<String>();
    private static String alias = "";
    private static String mobileNumber = "";

    /** No push service: the device has no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void resumePush(Context context) {
        Log.d(TAG, "resumePush: no push service here");
    }

    public static void stopPush(Context context) {
        Log.d(TAG, "stopPush");
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        Log.d(TAG, "notification opened: " + msgId + " sdk " + whichPushSDK);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> toAdd) {
        if (toAdd != null) {
            tags.addAll(toAdd);
        }
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> toSet) {
        tags.clear();
        if (toSet != null) {
            tags.addAll(toSet);
        }
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> toDelete) {
        if (toDelete != null) {
            tags.removeAll(toDelete);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias == null ? "" : newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = "";
    }

    public static synchronized void setMobileNumber(Context context, int sequence, String mobile) {
        mobileNumber = mobile == null ? "" : mobile;
    }
}
