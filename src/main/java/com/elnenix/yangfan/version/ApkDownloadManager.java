/*
 * Decides, for a version reported by the server, whether to install an APK that is already
 * downloaded or to start a new download, and launches the system installer. Callers set the
 * download URL and the version with the two setters before calling isInstallOrLoadApk. That method
 * compares the file name expected for the version with the cached path from
 * CheckNewVersionManager.getApkPath, then checks that the file exists and matches the SHA-1 saved
 * in SettingDao. It then either installs through gotoInstall, asking for the install permission
 * first if needed, or hands the job to ApkUpdateManager through customDownLoadApk. A static helper
 * compares dotted version strings segment by segment as numbers.
 */
package com.elnenix.yangfan.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.io.File;

/**
 * 软件更新、下载以及安装管理类
 */
public class ApkDownloadManager {
    /**
     * Held for the object's whole life and used for the permission check, the FileProvider URI and
     * starting the installer activity.
     */
    private Context mContext = null;

    //服务端文件下载路径
    private String downLoadAddress;
    //服务端版本号，用于生成下载文件的名称
    private String versionNo;

    public ApkDownloadManager(Context context) {
        this.mContext = context;
    }

    public void setDownLoadUrl(String url) {
        this.downLoadAddress = url;
    }

    public void setFilename(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Returns false only when the cached path is empty or the matching file is missing, in which
     * case a download has already been started; every other branch returns true, including when a
     * download is already running or a new one was just started.
     */
    public boolean isInstallOrLoadApk(boolean isForceDownLoad) {
        // Returns early so that a second download is not started while ApkUpdateManager reports
        // one in progress.
        if (ApkUpdateManager.isDownLoading()) {
            String message = "软件正在下载升级中...";
            ToastUtil.showToast(message);
            KLog.d("Toast:" + message);
            return true;
        }
        String filePath = CheckNewVersionManager.getApkPath();
        KLog.d("文件路径：" + filePath);
        String fileApk = "";
        if (!TextUtils.isEmpty(filePath)) {
            // Keeps only the last path segment, so "/x/downloadApk/a.apk" becomes "a.apk", which
            // is then compared with the name expected for versionNo.
            fileApk = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        KLog.d("fileApk=" + fileApk);

        KLog.d("本地保存的版本号:" + Constants.getDownloadApkName(versionNo));
        // This branch runs only when the cached file carries exactly the name expected for
        // versionNo; any other name falls to the else branch below.
        if (Constants.getDownloadApkName(versionNo).equals(fileApk)) {
            KLog.d("服务端版本号和本地保存的版本号相同");
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            // Drops everything up to and including the first colon, so a "file:" prefix is removed
            // and File gets a plain path.
            if (filePath.startsWith("file")) {
                filePath = filePath.substring(filePath.indexOf(":") + 1);
            }
            File file = new File(filePath);
            if (!file.exists()) {
                //如果文件不存在，则开始自定义下载
                KLog.d("文件不存在, 开始自定义下载");
                customDownLoadApk(downLoadAddress, versionNo);
                return false;
            }
            // Checks the file against the SHA-1 saved from the last upgrade response; a file that
            // fails is deleted and downloaded again.
            if (!SHA1Validate.validationSHA1(filePath, SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, ""))) {
                //SHA1值校验不通过，删除已下载的APK
                KLog.d("SHA1值校验不通过，删除已下载的APK succ=" + file.delete());
                //开始自定义下载
                KLog.d("开始自定义下载");
                customDownLoadApk(downLoadAddress, versionNo);
                return true;
            }
            KLog.d("APK已经存在，SHA1值校验通过，开始安装");
            // REQUEST_INSTALL_PACKAGES must be granted before the installer starts; otherwise
            // PermissionHelper shows a prompt and installs only if its callback reports true.
            if (XXPermissions.isGranted(mContext, "android.permission.REQUEST_INSTALL_PACKAGES")) {
                gotoInstall(filePath);
            } else {
                // A final copy is needed because the anonymous callback captures it and filePath
                // is reassigned above.
                final String installPath = filePath;
                PermissionHelper.installPop(mContext, new PermissionHelper.Callback() {
                    @Override
                    public void callback(boolean flag) {
                        if (flag)
                            gotoInstall(installPath);
                    }
                });
            }
            return true;
        } else {
            KLog.d("服务端版本号和本地保存的版本号不同");
            // The name did not match, so this looks for a file with the expected name under
            // downloadApk instead.
            File file = new File("downloadApk" + File.separator + Constants.getDownloadApkName(versionNo));
            if (file.exists()) {
                String sharePrefSHA1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                // A file that passes the SHA-1 check is installed the same way as in the matching
                // branch above.
                if (SHA1Validate.validationSHA1(file.getAbsolutePath(), sharePrefSHA1)) {
                    KLog.d("APK已经存在，SHA1值校验通过，开始安装2");
                    if (XXPermissions.isGranted(mContext, "android.permission.REQUEST_INSTALL_PACKAGES")) {
                        gotoInstall(file.getAbsolutePath());
                    } else {
                        final String installPath = file.getAbsolutePath();
                        PermissionHelper.installPop(mContext, new PermissionHelper.Callback() {
                            @Override
                            public void callback(boolean flag) {
                                if (flag)
                                    gotoInstall(installPath);
                            }
                        });
                    }
                    return true;
                } else {
                    //存在apk且没下载完，断点续传
                    KLog.d("本地已有apk，需断点续传");
                    // A file that fails the check is deleted first, so the download that follows
                    // starts from nothing.
                    KLog.d("删除  一个错误的、完整的APK文件succ:" + file.delete());
                    customDownLoadApk(downLoadAddress, versionNo);
                    return true;
                }
            } else {
                //删除之前保存的旧版本文件
                if (CommonUtil.isHasSDCard()) {
                    KLog.d("删除已有的apk文件,目录为：downloadApk");
                    File parentFile = new File("downloadApk");
                    if (parentFile.exists()) {
                        // downloadApk may be a plain file, which is deleted outright, or a
                        // directory, whose direct children are deleted one by one; each result is
                        // only logged.
                        if (parentFile.isFile()) {
                            boolean succ = parentFile.delete();
                            KLog.d("删除 netphone_APK 文件succ:" + succ);
                        } else if (parentFile.isDirectory()) {
                            //如果是文件夹,遍历该文件夹,删除下级文件
                            File[] files = parentFile.listFiles();
                            // listFiles returns null when the path cannot be listed, so null and
                            // empty arrays both skip the loop.
                            if (files != null && files.length > 0) {
                                //循环删除文件夹下的所有文件
                                File tempFile;
                                for (int j = 0; j < files.length; j++) {
                                    tempFile = files[j].getAbsoluteFile();
                                    boolean succ = tempFile.delete();
                                    KLog.d("删除 netphone APK下 文件 ：" + tempFile.getName() + " succ:" + succ);
                                }
                            }
                        }

                    }
                }
                KLog.d("开始自定义下载");
                customDownLoadApk(downLoadAddress, versionNo);
                return true;
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type. On API 24 and above it passes a
     * FileProvider content URI with read access granted. Below that it passes a file URI, but only
     * if the file exists; otherwise it shows a failure toast and launches nothing. NEW_TASK lets
     * the intent start from a context that is not an Activity.
     */
    private void gotoInstall(String filePath) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            File apkFile = new File(filePath);
            // The authority string has to match the FileProvider declared in the app manifest, or
            // getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.elnenix.yangfan.fileprovider", apkFile);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else if (new File(filePath).exists()) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        } else {
            ToastUtil.showToast("安装失败");
            return;
        }
        mContext.startActivity(it);
    }

    /**
     * 自定义apk下载，有UI反馈
     */
    public void customDownLoadApk(String downLoadUrl, String version) {
        // Uses the shared ApkUpdateManager instance, so the URL and version set here replace any
        // values a previous caller set on it.
        ApkUpdateManager apkUpdateManager = ApkUpdateManager.getInstance(mContext);
        apkUpdateManager.setDownLoadUrl(downLoadUrl);
        apkUpdateManager.setFilename(version);
        String forceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "1");

        boolean isForce;
        if ("1".equals(forceUpdate)) {
            isForce = true;
        } else {
            isForce = false;
        }
        KLog.d("forceUpdate =" + forceUpdate);
        apkUpdateManager.downloadApk(true);
    }


    /**
     * 通过服务器返回的版本号和程序本地的版本号对比，判断是否需要下载安装
     * @param localVersion
     * @param serverVersion
     * @return 是否需要下载安装
     */
    public static boolean isDownLoadPackage(String localVersion, String serverVersion) {
        KLog.d("localVersion:" + localVersion + "|serverVersion:" + serverVersion);
        // An empty version on either side means nothing is downloaded.
        if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(localVersion)) {
            return false;
        }

        String localArr[] = localVersion.split("\\.");
        String serverArr[] = serverVersion.split("\\.");
        // Only the segments both strings have are compared in the loop; extra trailing segments
        // are handled after it.
        int round = localArr.length <= serverArr.length ? localArr.length : serverArr.length;
        int currSerVer;
        int currLocVer;
        try {
            // The first differing segment decides: local "1.2.3" against server "1.3" returns true
            // at the second segment because 3 > 2, and "2.0" against "1.9" returns false at the
            // first.
            for (int i = 0; i < round; i++) {
                currLocVer = Integer.parseInt(localArr[i]);
                currSerVer = Integer.parseInt(serverArr[i]);
                if (currSerVer > currLocVer) {
                    return true;
                } else if (currSerVer < currLocVer) {
                    return false;
                }
            }
            // When all shared segments are equal the longer server string wins, so "1.2" against
            // "1.2.1" returns true, while "1.2.0" against "1.2" returns false.
            if (localArr.length < serverArr.length) {
                return true;
            }
        } catch (NumberFormatException e) {
            // A segment that is not a number, such as "2a", ends the comparison with false, unless
            // an earlier segment has already decided the result.
            KLog.e( "版本号含非数字字符，发生异常", e);
        }
        return false;
    }

}
