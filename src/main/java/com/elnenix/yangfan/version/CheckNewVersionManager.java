/*
 * Coordinates the in-app upgrade flow. It stores each field of a server upgrade response in
 * SettingDao, compares the stored server version with the installed versionName, and tells an
 * UpdateIfNewVersionCallback which UI steps to take. Every later check reads the same SettingDao
 * keys back (server version, download URL, SHA-1 and force flag), so they reflect nothing new
 * until onResponseSucc has stored a response. Downloads start either at the user's request through
 * startDownloadApk, which delegates to ApkDownloadManager, or silently over Wi-Fi through
 * autoDownloadWhenWifi and ApkUpdateManager. When the upgrade is forced, the download-failure and
 * low-space dialogs can broadcast an app exit.
 */
package com.elnenix.yangfan.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.bean.UpgradeBean;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.biz.BizMainFragmentAct;

import java.io.File;

public class CheckNewVersionManager {
    /**
     * Created lazily by getInstance; every other member of the class is static and does not touch
     * it.
     */
    private static CheckNewVersionManager mInstance;

    public static CheckNewVersionManager getInstance() {
        if (mInstance == null)
            mInstance = new CheckNewVersionManager();
        return mInstance;
    }

    private CheckNewVersionManager() {
    }

    public static final String NEW_VERSION_BOARDCAST = "com.channelsoft.newversion.action";

    /**
     * 程序包名称，产品给定，一般用于显示对应的版本号
     */
    public static final String PACKAGE_NAME = "YangFan_Android";

    //非强制升级
    public static final String UN_FORCE_PROGRADE = "0";
    //强制升级
    public static final String FORCE_PROGRADE = "1";

    /**
     * 启动时key，进入app即校验，当前是否是新版本
     * 直接根据key值拿出服务端版本号与本地对比，不做判断
     *
     * @return
     */
    public static boolean hasNewVersion() {
        // Compares against the cached server version, so the result is false until a response has
        // been stored, because an empty server version makes isDownLoadPackage return false.
        String localVersion = CommonUtil.getPackageInfo().versionName;
        SettingDao settingDao = SettingDao.getDao();
        String serverVersion = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        //升级相关
        KLog.d("localVersion=" + localVersion + "|serverVersion=" + serverVersion);
        if (ApkDownloadManager.isDownLoadPackage(localVersion, serverVersion)) {
            KLog.d("检查到新版本");
            return true;
        }
        KLog.d("未检查到新版本");
        return false;
    }

    public static String getLocalVersion() {
        return CommonUtil.getPackageInfo().versionName;
    }

    /**
     * 处理升级响应
     */
    public static void onResponseSucc(BaseRespBean respBean, UpdateIfNewVersionCallback callback, String ringUrl) {

        // If the payload cannot be parsed into an UpgradeBean, the method returns without storing
        // anything or calling the callback.
        UpgradeBean upgradeBean = respBean.parseData(UpgradeBean.class);

        if (null == upgradeBean) {
            return;
        }

        SettingDao settingDao = SettingDao.getDao();

        String localVersion = getLocalVersion();
        String serverVersion = upgradeBean.getVersion();

        //保存服务端的地址
        settingDao.setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, upgradeBean.getUrl());

        // All fields are stored before the version comparison, so later install, auto-download and
        // dialog checks see the latest server data even when no upgrade is needed.
        settingDao.setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, upgradeBean.getVersion());
        settingDao.setKeyValue(ConfigType.KEY_VERSION_CONTENT, upgradeBean.getContent());
        settingDao.setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, upgradeBean.getSha1());
        // Appending "" stores the force value as a string; elsewhere only the exact value "1"
        // (FORCE_PROGRADE) counts as forced, and the other checks default to "0".
        settingDao.setKeyValue(ConfigType.KEY_FORCE_UPDATE, upgradeBean.getIsForce() + "");

        //开始判断版本关系
        if (!ApkDownloadManager.isDownLoadPackage(localVersion, serverVersion)) {
            //未检查到新版本
            if (null != callback) {
                // With no newer version, the callback gets the second flag as false and the method
                // stops here.
                callback.completeInterface(true, false, ringUrl);
            }
            return;
        }
        if (null != callback) {
            // For a newer version the callback is called in this order: updateUIifNewVersion, then
            // completeInterface with both flags true, then autoShowDialogIfNewVersion with the
            // force flag and the release notes.
            callback.updateUIifNewVersion();
        }

        //判断是否执行强制升级
        boolean isForceUpgrade = false;
        String forceUpgrade = upgradeBean.getIsForce() + "";
        // For example, a force value of 1 becomes "1" and selects a forced upgrade; any other
        // value, such as 0, selects a non-forced one.
        if (FORCE_PROGRADE.equals(forceUpgrade)) {
            KLog.d("强制升级");
            //是强制升级
            isForceUpgrade = true;
        } else {
            KLog.d("非强制升级");
            //是非强制升级
            isForceUpgrade = false;
        }
        if (callback != null) {
            KLog.d("");
            //"升级对话框"退出检查更新后, 进入主界面
            callback.completeInterface(true, true, ringUrl);
            //存在新的版本时的自动弹出升级对话框
            callback.autoShowDialogIfNewVersion(isForceUpgrade, upgradeBean.getContent());
        }
    }

    /**
     * 没有apk安装时，开始自动下载版本更新
     */
    public static void startDownloadApk(Context activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        //如果已经正在下载了，则显示下载对话框
        if (ApkUpdateManager.isDownLoading()) {
            KLog.d("apk正在下载");
            // Shows the existing progress dialog instead of starting a second download.
            ApkUpdateManager.getInstance(activityContext).showDownloadDialog(activityContext);
            return;
        }

        //从缓存中取出版本信息
        SettingDao settingDao = SettingDao.getDao();
        String serverVersion = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        String apkUrl = settingDao.getKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");

        KLog.d("取出缓存中服务端版本号与下载地址:serverVersion=" + serverVersion + "|apkUrl=" + apkUrl);
        ApkDownloadManager apkDownloadManager = new ApkDownloadManager(activityContext);
        apkDownloadManager.setDownLoadUrl(apkUrl);
        apkDownloadManager.setFilename(serverVersion);
        // Uses the URL and version cached by onResponseSucc; ApkDownloadManager then decides
        // whether to install a verified file or download a new one.
        apkDownloadManager.isInstallOrLoadApk(false);
    }

    /**
     * 是否有新版本需要升级
     */
    public static boolean hasUpVersionAPKToInstall() {
        // True only when the server version is newer and then either the upgrade is forced or a
        // verified APK for that version is already on disk.
        boolean isNewVision = hasNewVersion();
        if (isNewVision) {
            isNewVision = enableShowNewVersionDialog();
        }
        return isNewVision;
    }

    /***
     * 版本更新下载失败对话框
     * 
     * @param message
     *            对话框显示的信息
     */
    public static void downAPKFailDialog(String message, String forceUpdate, final Activity activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        // A forced upgrade labels the first button as exit; any other value labels it as cancel.
        String firstBtnStr = FORCE_PROGRADE.equals(forceUpdate) ? activityContext.getResources().getString(R.string.version_update_exit) : activityContext.getResources().getString(R.string.version_update_cancel);
        CommonDialog dialog = new CommonDialog(activityContext);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        // 取消
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // 点击‘取消’按钮的处理
                KLog.d("下载失败对话框 点‘退出’");
                // Only a forced upgrade leads to exit here, and stopServiceAndExitApp also checks
                // the stored flag again before doing anything.
                if (FORCE_PROGRADE.equals(forceUpdate)) {
                    stopServiceAndExitApp(activityContext);
                }
            }
        }, firstBtnStr);
        // 确定
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载失败对话框 点‘重新下载’");
                // Retry goes through startDownloadApk, which shows the progress dialog if a
                // download is already running.
                startDownloadApk(activityContext);
            }
        }, activityContext.getResources().getString(R.string.version_update_download_retry));
        dialog.showDialog();
    }

    /***
     * 版本更新下载空间不足对话框
     * 
     * @param message
     *            对话框显示的信息
     */
    public static void downAPKUltraSpaceDialog(String message, final Activity activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        CommonDialog dialog = new CommonDialog(activityContext);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        // 确定
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载空间不足对话框 点‘确定’");
                // Exits the app only if the stored force flag is "1"; for a non-forced upgrade
                // this call only logs.
                stopServiceAndExitApp(activityContext);
            }
        }, R.string.ok);
        dialog.showDialog();
    }

    /**
     * 强制升级时退出应用
     */
    private static void stopServiceAndExitApp(Activity activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }
        SettingDao settingDao = SettingDao.getDao();
        // The "0" default means a missing flag counts as not forced.
        String forceUpgrade = settingDao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, UN_FORCE_PROGRADE);
        if (FORCE_PROGRADE.equals(forceUpgrade)) {
            KLog.d("强制升级下载失败，退出");
            // The exit is signalled by a broadcast action plus two static flags on
            // BizMainFragmentAct and SettingActivity; nothing is finished directly here.
            activityContext.sendBroadcast(new Intent("com.elnenix.yangfan.action.exit.activity"));
            BizMainFragmentAct.isQuitApp = true;
            SettingActivity.isFinish = true;
        } else {
            KLog.d("非强制升级下载失败，留在当前页面");
        }
    }

    /**
     * 	升级包应该在显示升级对话框前校验
     * <p>
     * 	强制升级时直接显示升级对话框，否则仅在本地已有校验通过的升级包时显示
     *
     * @return
     */
    public static boolean enableShowNewVersionDialog() {
        //如果是强制升级，直接显示升级对话框
        SettingDao settingDao = SettingDao.getDao();
        // A forced upgrade returns true without looking for a downloaded file.
        String isForceUpgrade = settingDao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, UN_FORCE_PROGRADE);
        if (isForceUpgrade.equals(FORCE_PROGRADE)) {
            return true;
        }
        String apkpath = getApkPath();
        String serviceVer = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");

        KLog.d("apkpath=" + apkpath + "|serviceVer=" + serviceVer);
        // A non-forced upgrade shows the dialog only when a file for the server version exists and
        // passes the SHA-1 check.
        return isAPKFileExists(apkpath, serviceVer);
    }

    public static String getApkPath() {
        SettingDao settingDao = SettingDao.getDao();
        String serviceVer = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        // The path is the app's downloadApk directory joined with the file name derived from the
        // cached server version, so it changes whenever a new server version is stored.
        String filePath = AppDirectoryHelper.getDir("downloadApk") + File.separator + Constants.getDownloadApkName(serviceVer);
        KLog.d("apkPath=" + filePath);
        return filePath;
    }

    /**
     * 如果是WIFI连接，去自动下载
     *
     * @return
     */
    public static boolean autoDownloadWhenWifi(Context activityContext) {
        //先判断网络
        if (!NetWorkUtil.isWifiConnected(activityContext)) {
            return false;
        }
        SettingDao settingDao = SettingDao.getDao();
        String apkUrl = settingDao.getKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
        //正在下载过程中，不再下载
        if (ApkUpdateManager.isDownLoading()) {
            KLog.d("正在下载，不能再下载");
            return false;
        }
        //如果是强制升级，不自动去下载
        String isForceUpgradeChannel = settingDao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, UN_FORCE_PROGRADE);
        // Runs only when a download URL is cached and the force flag is exactly "0"; forced
        // upgrades are left to the dialog flow.
        if (TextUtils.isEmpty(apkUrl) || !isForceUpgradeChannel.equals(UN_FORCE_PROGRADE)) {
            return false;
        }
        String apkPath = getApkPath();
        String serviceVer = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        // A verified APK for this version is already present, so there is nothing to download.
        if (isAPKFileExists(apkPath, serviceVer)) {
            return false;
        }
        // Clears a file of the same name under the relative downloadApk path before downloading.
        if (TextUtils.isEmpty(apkPath) && !TextUtils.isEmpty(serviceVer)) {
            File file = new File("downloadApk" + File.separator + Constants.getDownloadApkName(serviceVer));
            if (file.exists()) {
                //删除文件
                boolean isSucc = file.delete();
                KLog.d("apkpath为空，删除apk：" + isSucc);
            }
        }

        //满足下载条件，则开始下载该apk
        ApkUpdateManager apkUpdateManager = ApkUpdateManager.getInstance(activityContext);
        apkUpdateManager.setDownLoadUrl(apkUrl);
        apkUpdateManager.setFilename(serviceVer);
        // Passing false starts the download without UI feedback, unlike the true used by
        // ApkDownloadManager.customDownLoadApk; the return value tells whether it started.
        boolean ret = apkUpdateManager.downloadApk(false);
        //当前发起下载后，需要设置界面不反馈下载信息
        if (ret) {
            // Only after a download has started are its errors kept from being sent to the UI.
            apkUpdateManager.setSendErr2UI(false);
        }
        return ret;
    }

    /**
     * Returns true only when a file with the expected name passes the SHA-1 check. In the first
     * branch a file that fails is deleted; in the second it is left in place and false is
     * returned.
     */
    private static boolean isAPKFileExists(String apkpath, String serviceVer) {
        KLog.d("apkpath:" + apkpath + " | serviceVer:" + serviceVer);
        if (TextUtils.isEmpty(apkpath) || TextUtils.isEmpty(serviceVer)) {
            return false;
        }
        // Compares only the file name; for example, a path ending in the name derived from
        // serviceVer takes the first branch.
        String fileApk = apkpath.substring(apkpath.lastIndexOf("/") + 1);
        if (Constants.getDownloadApkName(serviceVer).equals(fileApk)) {
            if (apkpath.startsWith("file")) {
                // Removes everything up to the first colon so a "file:" prefix does not end up in
                // the File path.
                apkpath = apkpath.substring(apkpath.indexOf(":") + 1);
            }
            File file = new File(apkpath);
            if (file.exists()) {
                SettingDao settingDao = SettingDao.getDao();
                String sharePrefSHA1 = settingDao.getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                if (SHA1Validate.validationSHA1(apkpath, sharePrefSHA1)) {
                    return true;
                }

                //删除已下载的APK
                boolean isSucc = file.delete();
                KLog.d("SHA1值校验不通过，重新下载，删除已下载的APK succ=" + isSucc);

                return false;
            }
        } else {
            // The name did not match, so this checks for a file of the expected name under the
            // relative downloadApk path instead.
            File file = new File("downloadApk" + File.separator + Constants.getDownloadApkName(serviceVer));
            if (file.exists()) {
                String sharePrefSHA1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                if (SHA1Validate.validationSHA1(file.getAbsolutePath(), sharePrefSHA1)) {
                    KLog.d("APK已经存在，SHA1值校验通过");
                    return true;
                }
                //存在apk且没下载完，断点续传
                KLog.d("本地已有apk，需断点续传");
            } else {
                return false;
            }
        }
        return false;
    }
}
