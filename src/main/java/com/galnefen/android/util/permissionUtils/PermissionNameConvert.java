/*
 * Turns Android permission strings into localized, user-readable group names and joins them into
 * one display string. permissionsToNames walks the given list in order and maps each recognized
 * permission to a string resource through a switch. It adds each resulting name only once, so the
 * output keeps first-appearance order with no duplicates. Some mappings depend on the running SDK
 * level or on which other permissions are in the same list. listToString joins any list of names,
 * falling back to the common_permission_unknown string when the list is empty, and
 * getPermissionString chains the two.
 */
package com.galnefen.android.util.permissionUtils;

import android.content.Context;
import android.os.Build;

import com.galnefen.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限名字类型转换
 */
public final class PermissionNameConvert {

    /**
     * 获取权限的名字列表
     */
    public static String getPermissionString(Context context, List<String> permissions) {
        // Example: [READ_CALENDAR, WRITE_CALENDAR, CAMERA] maps to two names, calendar then
        // camera, which are joined as "<calendar>、<camera>". A list with no recognized permission
        // yields the common_permission_unknown string.
        return listToString(context, permissionsToNames(context, permissions));
    }

    /**
     * 转换成权限的字符串
     */
    public static String listToString(Context context, List<String> list) {
        // Null and empty lists share the fallback string, so this method never returns an empty
        // result.
        if (list == null || list.isEmpty()) {
            return context.getString(R.string.common_permission_unknown);
        }
        StringBuilder sb = new StringBuilder();
        // Elements go through StringBuilder.append(Object), which appends their string form, so a
        // null element becomes the text "null".
        for (Object text : list) {
            // The separator goes only between items: the first item is appended bare, so a
            // one-item list yields just that item.
            if (sb.length() == 0) {
                sb.append(text);
            } else {
                sb.append("、").append(text);
            }
        }
        return sb.toString();
    }

    /**
     * 将权限组转换成用户看得懂的授权名称
     */
    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        // A new list is built on each call and is returned empty when nothing is recognized.
        List<String> permissionNameList = new ArrayList<>();

        // A null context or a null permissions list returns the empty list instead of throwing,
        // since every name below needs context.getString.
        if (context == null) {
            return permissionNameList;
        }
        if (permissions == null) {
            return permissionNameList;
        }
        // 多个权限可能对应同一个名称，已添加的名称不再重复添加
        for (String permission : permissions) {
            // Permissions with no matching case add nothing. Each element must be non-null,
            // because switching on a null String throws NullPointerException.
            switch (permission) {
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR": {
                    // 日历
                    String permissionName = context.getString(R.string.common_permission_calendar);
                    // This contains check is the deduplication rule repeated in every case:
                    // READ_CALENDAR plus WRITE_CALENDAR still produce one calendar entry.
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.CALL_PHONE":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case "android.permission.USE_SIP":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.READ_PHONE_STATE": {
                    String permissionName = context.getString(R.string.common_permission_phone);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                // Maps to the same phone label as the group above, so when CALL_PHONE is also in
                // the list it adds nothing new.
                case "android.permission.ANSWER_PHONE_CALLS": {
                    String permissionName = context.getString(R.string.common_permission_phone);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS": {
                    // Below Android Q (API 29), call-log permissions show under the phone label
                    // and so merge with any phone entry through the contains check. From Q on they
                    // get their own call-log label.
                    String permissionName = context.getString(Build.VERSION.SDK_INT <
                            Build.VERSION_CODES.Q ? R.string.common_permission_phone : R.string.common_permission_call_logs);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.CAMERA": {
                    String permissionName = context.getString(R.string.common_permission_camera);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.READ_CONTACTS": {
                    String permissionName = context.getString(R.string.common_permission_contacts);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.BODY_SENSORS":
                case "android.permission.BODY_SENSORS_BACKGROUND": {
                    String permissionName;
                    // From API 33, the background-only label is used when the list carries
                    // BODY_SENSORS_BACKGROUND without BODY_SENSORS. If both are present, both
                    // iterations yield the plain label and it is added once. Below 33 the plain
                    // label is always used.
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        if (!permissions.contains("android.permission.BODY_SENSORS")) {
                            permissionName = context.getString(R.string.common_permission_body_sensors_background);
                        } else {
                            permissionName = context.getString(R.string.common_permission_body_sensors);
                        }
                    } else {
                        permissionName = context.getString(R.string.common_permission_body_sensors);
                    }
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS": {
                    String permissionName = context.getString(R.string.common_permission_sms);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.NOTIFICATION_SERVICE": {
                    String permissionName = context.getString(R.string.common_permission_allow_notifications);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.POST_NOTIFICATIONS": {
                    // Below API 33 this permission contributes no name at all. The same SDK gate
                    // is used in the media, Bluetooth and nearby Wi-Fi cases.
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        String permissionName = context.getString(R.string.common_permission_post_notifications);
                        if (!permissionNameList.contains(permissionName)) {
                            permissionNameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED": {
                    // Images, video and user-selected visual media share one label, and only from
                    // API 33.
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        String permissionName = context.getString(R.string.common_permission_image_and_video);
                        if (!permissionNameList.contains(permissionName)) {
                            permissionNameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.READ_MEDIA_AUDIO": {
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        String permissionName = context.getString(R.string.common_permission_music_and_audio);
                        if (!permissionNameList.contains(permissionName)) {
                            permissionNameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.BLUETOOTH_SCAN":
                case "android.permission.BLUETOOTH_CONNECT":
                case "android.permission.BLUETOOTH_ADVERTISE": {
                    // The Bluetooth permissions need API 31 and NEARBY_WIFI_DEVICES needs API 33,
                    // but both map to the nearby-devices label. So on API 33, a list holding
                    // BLUETOOTH_SCAN and NEARBY_WIFI_DEVICES yields one entry.
                    if (android.os.Build.VERSION.SDK_INT >= 31) {
                        String permissionName = context.getString(R.string.common_permission_nearby_devices);
                        if (!permissionNameList.contains(permissionName)) {
                            permissionNameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.NEARBY_WIFI_DEVICES": {
                    // On API 31 or 32 only the Bluetooth cases can add the nearby-devices label;
                    // this case adds nothing there.
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        String permissionName = context.getString(R.string.common_permission_nearby_devices);
                        if (!permissionNameList.contains(permissionName)) {
                            permissionNameList.add(permissionName);
                        }
                    }
                    break;
                }
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION": {
                    String permissionName;
                    // From API 29, ACCESS_BACKGROUND_LOCATION alone gets the background-location
                    // label. If FINE or COARSE is also in the list, every location entry maps to
                    // the plain location label. Example on API 30: [ACCESS_BACKGROUND_LOCATION]
                    // gives the background label, while [ACCESS_FINE_LOCATION,
                    // ACCESS_BACKGROUND_LOCATION] gives a single location entry.
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        if (!permissions.contains("android.permission.ACCESS_FINE_LOCATION") && !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                            permissionName = context.getString(R.string.common_permission_location_background);
                        } else {
                            permissionName = context.getString(R.string.common_permission_location);
                        }
                    } else {
                        permissionName = context.getString(R.string.common_permission_location);
                    }
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.RECORD_AUDIO": {
                    String permissionName = context.getString(R.string.common_permission_microphone);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    // API 30 and above use the api30 resource; anything lower uses the api29
                    // resource.
                    String permissionName = context.getString(
                            android.os.Build.VERSION.SDK_INT >= 30
                                    ? R.string.common_permission_activity_recognition_api30
                                    : R.string.common_permission_activity_recognition_api29);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                // Read and write storage collapse into a single storage label.
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.READ_EXTERNAL_STORAGE": {
                    String permissionName = context.getString(R.string.common_permission_storage);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.BIND_VPN_SERVICE": {
                    String permissionName = context.getString(R.string.common_permission_vpn);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    String permissionName = context.getString(R.string.common_permission_install_unknown_apps);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.PACKAGE_USAGE_STATS": {
                    String permissionName = context.getString(R.string.common_permission_apps_with_usage_access);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.PICTURE_IN_PICTURE": {
                    String permissionName = context.getString(R.string.common_permission_picture_in_picture);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE": {
                    String permissionName = context.getString(R.string.common_permission_allow_notifications_access);
                    if (!permissionNameList.contains(permissionName)) {
                        permissionNameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.ACCESS_MEDIA_LOCATION": {
                    // Before Android Q this permission adds no name.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String permissionName = context.getString(R.string.common_permission_access_media_location);
                        if (!permissionNameList.contains(permissionName)) {
                            permissionNameList.add(permissionName);
                        }
                    }
                    break;
                }
                // Below API 30 (R) nothing is added for this permission.
                case "android.permission.MANAGE_EXTERNAL_STORAGE": {
                    // Android 11.0 定义的权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String permissionName1 = context.getString(R.string.common_permission_all_file_access);
                        if (!permissionNameList.contains(permissionName1)) {
                            permissionNameList.add(permissionName1);
                        }
                    }
                    break;
                }
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS": {
                    // 特殊权限：忽略电池优化
                    String permissionName1 = context.getString(R.string.common_permission_ignore_battery_optimize);
                    if (!permissionNameList.contains(permissionName1)) {
                        permissionNameList.add(permissionName1);
                    }
                    break;
                }
                case "android.permission.SCHEDULE_EXACT_ALARM": {
                    String permissionName1 = context.getString(R.string.common_permission_alarms_reminders);
                    if (!permissionNameList.contains(permissionName1)) {
                        permissionNameList.add(permissionName1);
                    }
                    break;
                }
                case "com.android.permission.GET_INSTALLED_APPS": {
                    String permissionName1 = context.getString(R.string.common_permission_get_installed_apps);
                    if (!permissionNameList.contains(permissionName1)) {
                        permissionNameList.add(permissionName1);
                    }
                    break;
                }
                // This case and its neighbours map one permission to one label with no SDK check,
                // but still pass through the same duplicate guard.
                case "android.permission.SYSTEM_ALERT_WINDOW": {
                    String permissionName1 = context.getString(R.string.common_permission_display_over_other_apps);
                    if (!permissionNameList.contains(permissionName1)) {
                        permissionNameList.add(permissionName1);
                    }
                    break;
                }
                case "android.permission.WRITE_SETTINGS": {
                    String permissionName1 = context.getString(R.string.common_permission_modify_system_settings);
                    if (!permissionNameList.contains(permissionName1)) {
                        permissionNameList.add(permissionName1);
                    }
                    break;
                }
                case "android.permission.ACCESS_NOTIFICATION_POLICY":{
                    // 勿扰权限  特殊权限
                    String permissionName1 = context.getString(R.string.common_permission_do_not_disturb_access);
                    if (!permissionNameList.contains(permissionName1)) {
                        permissionNameList.add(permissionName1);
                    }
                    break;
                }
            }
        }
        // Names follow the order of the first permission that produced each one, not the order of
        // the cases.
        return permissionNameList;
    }
}
