/*
 * Intercepts each XXPermissions request started by PermissionHelper to show a feature-specific
 * explanation popup while the system prompt is up and a settings dialog after a permanent denial.
 * launchPermissionRequest sets mRequestFlag, starts the request through PermissionFragment and, in
 * portrait with no ungranted special permission, posts a 300 ms task that shows the top popup only
 * if the request is still open; finishPermissionRequest clears the flag and hides the popup.
 * Results go straight to the caller's callback, after which a denial shows a toast, or a
 * CommonDialog leading to the settings page when never is set. The constructor's flag code picks
 * all texts.
 */
package com.galnefen.android.util.permissionUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnefen.android.R;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.util.ToastUtil;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 权限申请拦截器
 */
public final class PermissionInterceptor implements IPermissionInterceptor {

    /**
     * Set when a request is launched and cleared in finishPermissionRequest; the delayed popup
     * task reads it to skip showing when the result has already arrived.
     */
    private boolean mRequestFlag;
    /**
     * Created lazily by the first showPopupWindow call and reused afterwards; while it is null,
     * dismissPopupWindow does nothing.
     */
    private PopupWindow mPermissionPopup;
    /**
     * Bound to the main looper so the delayed popup task runs on the UI thread; being static, one
     * handler serves every interceptor instance.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Feature code from PermissionHelper; a value outside 1 to 6 makes both text lookups return
     * empty strings and leaves the settings dialog without a title or message set.
     */
    private int flag = 0;

    public PermissionInterceptor(int flag) {
        this.flag = flag;
    }

    @Override
    public void launchPermissionRequest(Activity activity, @NonNull List<String> permissions, OnPermissionCallback callback) {
        // Marked before launching so the posted popup task sees the request as still pending.
        mRequestFlag = true;

        List<String> deniedPermissions = XXPermissions.getDenied(activity, permissions);

        // Resolved once here and captured by the delayed Runnable, which shows them as body and
        // title.
        String contentFlag = judgeContentFlag(flag);
        String titleFlag = judgeTitleFlag(flag);
        activity.getString(R.string.common_permission_message, PermissionNameConvert.getPermissionString(activity, deniedPermissions));
        // The decor view serves both as the parent for inflating the popup layout and as the
        // anchor it is shown on.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // 如果权限描述弹窗要在竖屏的时候才能显示
        boolean returnFromAppDetails = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // 如果要申请的权限中包含未授予的特殊权限，就不直接申请
        for (String permission : permissions) {
            if (!XXPermissions.isSpecial(permission)) {
                // 如果不是特殊权限就直接跳过
                continue;
            }

            // 如果不是已授权的状态
            if (!XXPermissions.isGranted(activity, permission)) {

                // 如果当前版本低于 Android 11 并且权限是所有文件访问权限就跳过
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && TextUtils.equals(Permission.MANAGE_EXTERNAL_STORAGE, permission)) {
                    continue;
                }

                // The first special permission that is not granted switches to the request without
                // the explanation popup and ends the loop.
                returnFromAppDetails = false;
                break;
            }
        }

        // 申请动态权限
        PermissionFragment.launch(activity, new ArrayList<>(permissions), this, callback);
        // No explanation popup in landscape, where returnFromAppDetails starts out false, or when a
        // special permission is not yet granted.
        if (returnFromAppDetails) {
            // The 300 ms delay gives the system prompt time to appear; if the user answers within
            // it, finishPermissionRequest has already cleared mRequestFlag and no popup is shown.
            HANDLER.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (!mRequestFlag) {
                        // 权限回调了
                        return;
                    }

                    // Activity.isDestroyed exists only from API 17, so older devices rely on
                    // isFinishing alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            // Activity 已经销毁，不要执行后面的代码
                            return;
                        }
                    } else {
                        if (activity.isFinishing()) {
                            // Activity 已经销毁，不要执行后面的代码
                            return;
                        }
                    }

                    PermissionInterceptor.this.showPopupWindow(activity, decorView, contentFlag, titleFlag);
                }
            }, 300);
        }
    }

    /**
     * Builds the settings dialog from flag: 1 camera, 2 microphone, 3 storage, 4 location, 5 app
     * install, 6 phone calls. The cancel button only closes it; the positive button opens the
     * system permission page for the denied permissions alone, so ones already granted are not
     * asked for again.
     */
    private static void showCameraDialog(final Activity activity, int flag, final List<String> deniedPermissions) {
        final CommonDialog commonDialog = new CommonDialog(activity);
        if (flag == 1) {
            commonDialog.setTitle("开启相机权限");
            commonDialog.setMessage("你还没有开启相机权限，开启后即可拍照或录像。");
        } else if (flag == 2) {
            commonDialog.setTitle("开启麦克风权限");
            commonDialog.setMessage("你还没有开启麦克风权限，开启后即可拍照或录像。");
        } else if (flag == 3) {
            commonDialog.setTitle("开启存储权限");
            commonDialog.setMessage("你还没有开启存储权限，开启后即可添加，上传，发布，分享，下载图片和视频。");
        } else if (flag == 4) {
            commonDialog.setTitle("开启定位权限");
            commonDialog.setMessage("你还没有开启定位权限，开启后即投屏或获取地方栏目内容。");
        } else if (flag == 5) {
            commonDialog.setTitle("开启安装应用权限");
            commonDialog.setMessage("你还没有开启安装应用权限，开启后即在线更新app。");
        } else if (flag == 6) {
            commonDialog.setTitle("开启拨打电话权限");
            commonDialog.setMessage("你还没有开启拨打电话权限，开启后即可与我们取得联系。");
        }
        commonDialog.setCancleButton(new CommonDialog.BtnClickedListener() {

                    @Override
                    public void onBtnClicked() {
                        commonDialog.dismiss();
                    }
                }
                , "以后再说");
        commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

                    @Override
                    public void onBtnClicked() {
                        commonDialog.dismiss();
                        // The dialog closes before the settings page is launched, with the denied
                        // list passed as a String array.
                        XXPermissions.startPermissionActivity(activity, deniedPermissions.toArray(new String[0]));
                    }
                }
                , "继续");
        commonDialog.showDialog();
    }

    /**
     * Forwards the granted subset and the all flag unchanged; the PermissionHelper callbacks count
     * only all=true as success.
     */
    @Override
    public void grantedPermissionRequest(Activity activity, @NonNull List<String> allPermissions, @NonNull List<String> grantedPermissions, boolean all, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, all);
    }

    @Override
    public void deniedPermissionRequest(Activity activity, @NonNull List<String> allPermissions, @NonNull List<String> deniedPermissions, boolean never, OnPermissionCallback callback) {
        // The caller is told first, so its false arrives before any dialog or toast appears.
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
        // When never is true the user has blocked further prompts, so only the settings dialog is
        // offered and the return skips the toast below.
        if (never) {
            // 如果权限被永久拒绝就跳转到应用权限系统设置页面
            PermissionInterceptor.this.showPermissionSettingDialog(activity, allPermissions, deniedPermissions, callback);
            return;
        }

        // 如果是单个权限申请的
        if (deniedPermissions.size() == 1) {
            String permission = deniedPermissions.get(0);
            String permissionName = getBackgroundPermissionOptionLabel(activity);
        }

        // Denied permissions become display names for the hint; when no name results, the generic
        // failure string without names is used instead.
        List<String> deniedPermissionNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        String message;
        if (!deniedPermissionNames.isEmpty()) {
            message = activity.getString(R.string.common_permission_fail_assign_hint, PermissionNameConvert.listToString(activity, deniedPermissionNames));
        } else {
            message = activity.getString(R.string.common_permission_fail_hint);
        }
        // 吐司提示不授予该权限的错误
        ToastUtil.showToast(message);
    }

    /**
     * Runs once the request has ended, skipped or not, so the flag reset and popup dismissal
     * happen on every path.
     */
    @Override
    public void finishPermissionRequest(Activity activity, @NonNull List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback) {
        // 权限回调了
        mRequestFlag = false;

        // 隐藏权限说明弹窗
        dismissPopupWindow();
    }

    /**
     * One PopupWindow per interceptor, configured once with full width, wrap-content height,
     * dialog animation, transparent background and outside touches enabled; later calls only swap
     * the two texts.
     */
    private void showPopupWindow(Activity activity, ViewGroup decorView, String contentFlag, String titleFlag) {
        if (mPermissionPopup == null) {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, decorView, false);
            mPermissionPopup = new PopupWindow(activity);
            mPermissionPopup.setContentView(popupView);
            mPermissionPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mPermissionPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mPermissionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            mPermissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPermissionPopup.setTouchable(true);
            mPermissionPopup.setOutsideTouchable(true);
        }
        // tv_permission_message receives the title and tv_permission_description_message the
        // explanation, in the order the delayed task passes them.
        TextView tvMessage = (TextView) mPermissionPopup.getContentView().findViewById(R.id.tv_permission_message);
        tvMessage.setText(titleFlag);
        TextView permisssionMessage = (TextView) mPermissionPopup.getContentView().findViewById(R.id.tv_permission_description_message);
        permisssionMessage.setText(contentFlag);
        // Pinned to the top edge of the decor view with zero offset.
        mPermissionPopup.showAtLocation(decorView, Gravity.TOP, 0, 0);
    }

    /**
     * 隐藏刚才显示的弹窗
     */
    private void dismissPopupWindow() {
        // Returns quietly when no popup was ever created or it is already hidden, as happens
        // whenever the delayed task never showed it.
        if (mPermissionPopup == null) {
            return;
        }

        if (!mPermissionPopup.isShowing()) {
            return;
        }

        mPermissionPopup.dismiss();
    }


    /**
     * 显示授权对话框
     */
    private void showPermissionSettingDialog(Activity activity, List<String> allPermissions, List<String> deniedPermissions, OnPermissionCallback callback) {
        // The activity may have closed while the system prompt was up; no dialog is shown then.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        String message = null;
        List<String> deniedPermissionNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        if (!deniedPermissionNames.isEmpty()) {
            // Only a single denied background location or background sensors permission gets a
            // message naming the system's background option label; every other case falls to the
            // generic manual hint listing the names.
            if (deniedPermissions.size() == 1) {

                String permission = deniedPermissions.get(0);

                if (Permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                    String permissionName = getBackgroundPermissionOptionLabel(activity);

                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_location_hint, permissionName);
                } else if (Permission.BODY_SENSORS_BACKGROUND.equals(permission)) {
                    String permissionName = getBackgroundPermissionOptionLabel(activity);

                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint, permissionName);
                }
            }

            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.common_permission_manual_assign_fail_hint, PermissionNameConvert.listToString(activity, deniedPermissionNames));
            }
        } else {
            message = activity.getString(R.string.common_permission_manual_fail_hint);
        }
        // The dialog wording comes from flag, and its positive button uses deniedPermissions to
        // open the settings page.
        showCameraDialog(activity, flag, deniedPermissions);
    }

    /**
     * 判断系统是否支持后台定位的功能选项，如果支持就返回这个权限的名称
     */
    private String getBackgroundPermissionOptionLabel(Context context) {
        // Starts empty so that below API 30, or when the system label comes back empty, the app's
        // default label string is returned.
        String backgroundPermissionOptionLabel = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            backgroundPermissionOptionLabel = String.valueOf(context.getPackageManager().getBackgroundPermissionOptionLabel());
        }
        if (TextUtils.isEmpty(backgroundPermissionOptionLabel)) {
            backgroundPermissionOptionLabel = context.getString(R.string.common_permission_background_default_option_label);
        }
        return backgroundPermissionOptionLabel;
    }

    /**
     * Maps the feature code to the popup's explanation text; any other code gives an empty string.
     */
    private String judgeContentFlag(int flag) {
        String content = "";
        switch (flag) {
            case 1:
                content = "用于拍照，录制视频，直播，扫一扫等场景。";
                break;
            case 2:
                content = "用于拍摄，直播，视频，语音识别等录音场景。";
                break;
            case 3:
                content = "用于在添加，制作，上传，发布，分享，下载图片和视频等场景中读取和写入相册和文件内容。";
                break;
            case 4:
                content = "为了提供远程投屏，定位地方栏目，以及投稿爆料等场景，我们需要获得您设备的位置信息。";
                break;
            case 5:
                content = "为了提供app内版本更新功能，我们需要您允许扬帆获取安装应用权限。";
                break;
            case 6:
                content = "为了您能够与我们及时沟通，反馈意见，我们需要您允许扬帆获取拨打电话权限。";
                break;
        }
        return content;
    }

    /**
     * Maps the feature code to the popup's title text; any other code gives an empty string.
     */
    private String judgeTitleFlag(int flag) {
        String title = "";
        switch (flag) {
            case 1:
                title = "开启相机权限";
                break;
            case 2:
                title = "麦克风权限使用说明";
                break;
            case 3:
                title = "存储权限使用说明";
                break;
            case 4:
                title = "定位权限使用说明";
                break;
            case 5:
                title = "安装应用权限使用说明";
                break;
            case 6:
                title = "拨打电话权限使用说明";
                break;
        }
        return title;
    }
}
