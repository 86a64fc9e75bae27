/*
 * Shows the upgrade prompt for the cached server version and routes its two buttons. The upgrade
 * button starts the download through CheckNewVersionManager.startDownloadApk and then notifies the
 * callback. The other button only notifies the callback, and both pass the force flag given to the
 * constructor.
 */
package com.elnenix.yangfan.version;

import android.content.Context;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

public class NewVersionDialog {
    private Context mContext = null;
    private String text;
    private boolean forceupdate = false;
    private NewVersionDialogCallback callback;

    public NewVersionDialog(Context context, boolean forceupdate, String text, NewVersionDialogCallback callback) {
        this.mContext = context;
        this.forceupdate = forceupdate;
        this.text = text;
        this.callback = callback;
    }

    /**
     * 展示新版本确认对话框
     */
    public void showDialog() {
        SettingDao settingDao = SettingDao.getDao();
        // 服务端软件版本号
        String obtainVersion = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");

        //记录该版本已弹出过升级对话框
        SPUtil.put(mContext, "has_shown_version_dialog_" + obtainVersion, "true");

        int cancelBtnTxtId = R.string.update_dialog_exit;
        // The second button reads as exit for a forced upgrade and as pause otherwise; what it
        // actually does is left to the callback.
        if (!forceupdate) {
            cancelBtnTxtId = R.string.update_dialog_pause;
        }

        KLog.d("版本升级对话框");

        final CommonDialog dialog = new CommonDialog(mContext);
        //一直显示该对话框
        dialog.getDialog().setCanceledOnTouchOutside(false);
        dialog.getDialog().setCancelable(false);
        dialog.setTitle(mContext.getResources().getString(R.string.find_new_version) + obtainVersion);
        dialog.showDialogTitle();
        dialog.setMessagePri(text);
        dialog.setMessageTxtSize(16);
        //升级
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // 点击更新按钮
                KLog.d("软件升级点击升级按钮");
                updateApk();
            }
        }, R.string.update_dialog_ok);

        // 取消
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (null != callback) {
                    callback.cancleButtonClickedListener(forceupdate);
                }
            }
        }, cancelBtnTxtId);
        dialog.showDialog();
    }

    /**
     * 更新APK包
     */
    private void updateApk() {
        // The download, or the install if a verified file exists, starts before the callback is
        // told, so the callback runs after that work has begun.
        CheckNewVersionManager.startDownloadApk(mContext);
        if (null != callback) {
            callback.positiveButtonClickedListener(forceupdate);
        }
    }
}
