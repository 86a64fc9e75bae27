/*
 * Static entry points that each ask XXPermissions for one feature's permission set (camera,
 * microphone, media storage, location, app install, phone calls) and reduce the library's two
 * callbacks to one boolean. Each request attaches a new PermissionInterceptor whose code, 1 to 6
 * in that same order, picks the explanation popup and settings-dialog wording shown around the
 * request. The caller's Callback hears true only when every listed permission is held and false on
 * any denial, and a null Callback is ignored.
 */
package com.galnefen.android.util.permissionUtils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限接管
 *
 */
public class PermissionHelper {

    //去申请拍照权限
    public static void cameraPop(Context context, Callback callback) {
        // Code 1 ties this request to the camera texts in PermissionInterceptor; a fresh
        // interceptor per call means its popup and request flag are never shared between requests.
        XXPermissions.with(context).permission(Permission.CAMERA).interceptor(new com.galnefen.android.util.permissionUtils.PermissionInterceptor(1)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant (all false) sends nothing from this branch, so the caller hears
                // true only once the whole set is held and any false comes through onDenied.
                if (all && callback != null) {
                    callback.callback(true);
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Temporary and permanent denials (never) both become false, so the caller cannot
                // tell them apart; the interceptor alone decides whether to offer the settings
                // dialog.
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }

    //去申请录音权限
    public static void audioPop(Context context, Callback callback) {
        // Code 2 selects the microphone title, explanation and settings-dialog wording.
        XXPermissions.with(context).permission(Permission.RECORD_AUDIO).interceptor(new com.galnefen.android.util.permissionUtils.PermissionInterceptor(2)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all && callback != null) {
                    callback.callback(true);
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }

    //去申请存储权限
    public static void storagePop(Context context, Callback callback) {
        // Images, audio and video are requested together under code 3, so a user who allows images
        // but refuses video leaves all false and the caller gets no true.
        XXPermissions.with(context).permission(Permission.READ_MEDIA_IMAGES).permission(Permission.READ_MEDIA_AUDIO).permission(Permission.READ_MEDIA_VIDEO).interceptor(new com.galnefen.android.util.permissionUtils.PermissionInterceptor(3)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all && callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }

    //去申请定位权限
    public static void locationPop(Context context, Callback callback) {
        // Coarse and fine location go out together under code 4; if only approximate location is
        // allowed, all stays false and no true is sent.
        XXPermissions.with(context).permission(Permission.ACCESS_COARSE_LOCATION).permission(Permission.ACCESS_FINE_LOCATION).interceptor(new com.galnefen.android.util.permissionUtils.PermissionInterceptor(4)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all && callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }

    //去申请安装应用权限
    public static void installPop(Context context, Callback callback) {
        // If XXPermissions treats this permission as special and it is not yet granted, its
        // settings page opens instead of the system prompt, and the callback gets the result.
        XXPermissions.with(context).permission(Permission.REQUEST_INSTALL_PACKAGES).interceptor(new PermissionInterceptor(5)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all && callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }

    //去申请拨打电话权限
    public static void callPhonePop(Context context, Callback callback) {
        // Code 6 selects the phone-call texts.
        XXPermissions.with(context).permission(Permission.CALL_PHONE).interceptor(new com.galnefen.android.util.permissionUtils.PermissionInterceptor(6)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all && callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }

    /**
     * Result sink for every helper above: granted is true only for a complete grant of the
     * requested set.
     */
    public interface Callback {
        void callback(boolean granted);
    }
}
