/*
 * Keeps the device's external storage root path and Android ID in a single shared instance, and
 * saves both through SPUtil. init reads the live values into the fields and into preferences. The
 * getters reload a field from preferences only when it is empty, so they still answer in a later
 * process where init has not yet run, as long as it ran once before.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;

/** 
* 设备helper类
*/

public class DeviceRootHelper {
    private static DeviceRootHelper mInstance;

    private String root_dir = "";
    private String android_id = "";

    private static final String TAG = "DeviceRootHelper";

    public static final String DEVICE_ROOT_DIR = "device_root_dir";
    public static final String DEVICE_ANDROID_ID = "device_android_id";

    /**
     * Creates the instance on first use; the null check is repeated inside the lock on TAG so that
     * two threads passing the first check together build only one object.
     */
    public static DeviceRootHelper getInstance() {
        if (mInstance == null) {
            synchronized (TAG) {
                if (mInstance == null) {
                    KLog.d("DeviceRootHelper is null");
                    mInstance = new DeviceRootHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * Each call overwrites both the fields and the stored preferences with the current values.
     */
    public void init(Context context) {
        root_dir = Environment.getExternalStorageDirectory().toString();
        android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        SPUtil.put(context, DEVICE_ROOT_DIR, root_dir);
        SPUtil.put(context, DEVICE_ANDROID_ID, android_id);

        KLog.d("ROOT_DIR : "+root_dir+" "+"ANDROID_ID : "+android_id);
    }

    /**
     * Returns "" when neither init nor a stored value has filled it; once the field is non-empty
     * it is never re-read from preferences.
     */
    public String getRoot_dir(Context context) {
        if (TextUtils.isEmpty(root_dir)) {
            root_dir = (String) SPUtil.get(context, DEVICE_ROOT_DIR, "");
        }

        return root_dir;
    }

    public String getAndroid_id(Context context) {
        if (TextUtils.isEmpty(android_id)) {
            android_id = (String) SPUtil.get(context, DEVICE_ANDROID_ID, "");
        }
        
        return android_id;
    }
}
