/*
 * Warns the user that data could not be handled. The text depends on
 * CheckNewVersionManager.hasNewVersion(): with a newer version it suggests upgrading, and
 * otherwise it says the problem was reported. hintUncompatibale uses a CommonDialog only when the
 * context converts to an Activity that is not finishing, and a toast otherwise. extendMsgHit
 * always shows a dialog with text and an upgrade flag supplied by the caller, and its upgrade
 * button opens the settings screen.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.version.CheckNewVersionManager;

public class UncompatibleDataHit {

    public static void ToastUncompatibale(Context mContext) {
        // Always a toast whatever the context, using the same two messages as the dialog path.
        ToastUtil.showToast(CheckNewVersionManager.hasNewVersion() ? "数据异常，建议进入'设置'页面，升级新版本，体验新功能" : "数据异常，已经反馈给系统运营人员");
    }

    // 从 context 中提取出来 Activity对象，无法转换时捕获异常
    private static Activity castAct(Context mContext) {
        Activity mActivity = null;

        try {
            // An Application or Service context fails this cast; returning null sends callers to
            // the toast branch instead of a dialog.
            mActivity = (Activity) mContext;
        }
        catch (ClassCastException e) {
            KLog.i("非 activity 类型的context，使用toast 提醒");
            return null;
        }

        return mActivity;
    }

    /**
     * 旧版本兼容提示，建议新版本， 在UI上使用
     *
     * @param mContext
     */
    public static void hintUncompatibale(Context mContext) {
        // On this path neither dialog button closes the page.
        hintUncompatibale(mContext, false);
    }

    /**
     * 旧版本兼容提示，建议新版本， 在UI上使用
     *
     * @param mContext
     * @param finishAct 是否结束当前页面， false（默认）或 true，
     *                  false 不主动结束页面，按照既有流程走；
     *                  true 仅对当前页面进行销毁。
     */
    public static void hintUncompatibale(Context mContext, boolean finishAct) {
        // 尝试将context 转化为 activity
        Activity mActivity = castAct(mContext);

        // 判断是否有新版本
        boolean hasNewVer = CheckNewVersionManager.hasNewVersion();

        // 当前提示的内容
        String dispTxt = hasNewVer ? "数据异常，建议进入'设置'页面，升级新版本，体验新功能" : "数据异常，已经反馈给系统运营人员";

        // 无法转换为 activity，或者 没有新版本 ==> toast 提示
        if (mActivity == null || !hasNewVer) {
            // So the dialog, whose action is upgrading, only appears when an upgrade exists and an
            // Activity can host it.
            ToastUtil.showToast(dispTxt);
            return;
        }

        // 页面正在结束 ==> toast 提示
        if (mActivity.isFinishing()) {
            // A dialog needs a live Activity window, so a finishing page falls back to a toast.
            KLog.i("activity is finishing，使用toast 提醒");
            ToastUtil.showToast(dispTxt);
            return;
        }

        // 可以转换为 activity，并且 没被结束 ==> 对话框提示
        final Activity activity = mActivity; // for anonymous innerclass
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setMessage(dispTxt);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (finishAct)
                    activity.finish();
            }
        }, "取消");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // Navigation starts before the optional finish, so the settings screen opens even
                // when the current page closes.
                GotoActivityHelper.gotoSettingActivity(mContext);
                if (finishAct)
                    activity.finish();
            }
        }, "升级新版本");
        dialog.showDialog();
    }


    /**
     * 扩展显示提示内容的 提示框
     */
    public static void extendMsgHit(final Context mContext, String hintContent, boolean hasUpdate) {
        // Here the upgrade flag comes from the caller, not from CheckNewVersionManager.
        if (hasUpdate) // 有新版本，询问是否立即更新
        {
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setMessage(hintContent);
            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                }
            }, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    GotoActivityHelper.gotoSettingActivity(mContext);
                    Activity mActivity = castAct(mContext);
                    // A non-Activity context gives null and nothing closes; the main screen stays
                    // open, while any other Activity is finished after leaving for settings.
                    if (mActivity != null && !(mActivity instanceof MainFragmentActivity))
                        mActivity.finish();
                }
            }, "升级新版本");
            dialog.showDialog();
        }
        else
        {
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setMessage(hintContent);
            dialog.setSingleButtonChat(null, "取消", false);
            dialog.showDialog();
        }
    }


}
