/*
 * Downloads an APK update over HTTP on a background thread, resuming from a partly written temp
 * file, then checks its SHA-1 and opens the system installer. A lazily created singleton holds the
 * download URL, the version used in file names and a static Context. downloadApk starts a
 * downloadApkThread, which posts result codes to mHandler; the handler updates the optional
 * progress dialog and, when sendErr2UI is set, broadcasts an intent, toasts and installs.
 * setDownLoadUrl and setFilename must be called before downloadApk, because the thread builds the
 * URL and both file names from them. progress, cancelUpdate, conn and isDownLoading are shared
 * between the download thread and callers of cancelDownloadApk.
 */
package com.elnenix.yangfan.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 *
 * 类说明：GET方式下载方式类
 */
public class ApkUpdateManager {
    private static String TAG = "ApkUpdateManager";

    /**
     * Message codes for mHandler: positive codes report progress or success, and negative codes
     * report a failure cause.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;

    private static final int DOWNLOAD_FAIL_IO = -1;
    /**
     * 软件更新，网络连接异常
     */
    private static final int DOWNLOAD_FAIL_NET = -2;
    /**
     * 软件更新，存储空间不足
     */
    private static final int ULTRA_STORAGE_SPACE = -3;
    /**
     * 软件更新，主动调用取消下载
     */
    private static final int CANCEL_DOWNLOADING_BY_CALL = -4;


    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static ApkUpdateManager manager;

    /**
     * Replaced on every getInstance call, so toasts, broadcasts and the installer use the most
     * recent caller's context.
     */
    private static Context mContext;

    /**
     * Percent of the full file written so far, 0 to 100. The download thread writes it, the
     * handler reads it, and it is reset to 0 when the dialog is dismissed.
     */
    private static int progress;

    /**
     * Set only by showDownloadDialog; both stay null for a download without a dialog, which is why
     * the handler checks them.
     */
    private ProgressBar mProgress;
    private CommonDialog dialog;

    private String downLoadAddress;
    private String versionNo;

    /**
     * Resolved once, when the singleton is constructed.
     */
    private String mSavePath = AppDirectoryHelper.getDir("downloadApk");

    /**
     * Set by cancelDownloadApk and checked by the read loop after each chunk is written; each run
     * of the thread clears it at start and end.
     */
    private boolean cancelUpdate = false;// 全局变量，记录是否取消了更新

    /** 是否显示界面反馈错误用户提示 */
    private boolean sendErr2UI = false;

    /**
     * Held in a field so cancelDownloadApk can disconnect it from another thread; set to null
     * whenever it is closed.
     */
    private HttpURLConnection conn = null;

    /**
     * True from the start of a request until the thread finishes or the download is cancelled.
     */
    private static boolean isDownLoading;

    private ApkUpdateManager(Context context) {
        super();
        mContext = context;
    }

    public static final ApkUpdateManager getInstance(Context context) {
        if (manager == null) {
            manager = new ApkUpdateManager(context);
        }else{
            ApkUpdateManager.mContext=context;
        }
        return manager;
    }

    public boolean isSendErr2UI() {
        return sendErr2UI;
    }

    public void setSendErr2UI(boolean sendErr2UI) {
        this.sendErr2UI = sendErr2UI;
    }

    public static boolean isDownLoading(){
        return isDownLoading;
    }

    public static void setDownLoadingFlag(boolean isDownloading){
        isDownLoading=isDownloading;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        downLoadAddress = downLoadUrl;
    }

    /**
     * The version becomes part of both the temp and final file names, so a different version
     * starts a new temp file instead of resuming.
     */
    public void setFilename(String version) {
        versionNo = version;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, so
     * the first getInstance call must run on a thread with a looper, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:

                    // Progress messages are dropped when no dialog is showing.
                    if (dialog != null && dialog.isShowing() && mProgress != null) {
                        mProgress.setProgress(progress);
                        dialog.setTitle("正在更新（" + progress + "%）");
                    }
                    break;
                case DOWNLOAD_FINISH:
                    /* 调用手机安装窗口来安装apk */
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }

                    // The installer opens only when results are reported to the UI; otherwise the
                    // verified file stays on disk under its final name.
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.elnenix.yangfan.action.download.succ"));
                        Toast.makeText(mContext, "应用下载成功", Toast.LENGTH_SHORT).show();
                        installApk();

                    }
                    break;

                // Each failure case dismisses the dialog and logs, but broadcasts and toasts only
                // when sendErr2UI is set.
                case DOWNLOAD_FAIL_NET:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("下载失败:NET原因");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.elnenix.yangfan.action.download.fail.netexception"));
                        ToastUtil.showToast(mContext.getString(R.string.update_version_internet_exception));
                    }

                    break;

                case DOWNLOAD_FAIL_IO:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("下载失败:IO原因");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.elnenix.yangfan.action.download.fail.ioexception"));
                        ToastUtil.showToast(mContext.getString(R.string.apk_download_fail_io));
                    }

                    break;

                case ULTRA_STORAGE_SPACE:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("空间不足，中断下载");

                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.elnenix.yangfan.action.ultraspace"));
                        ToastUtil.showToast(mContext.getString(R.string.update_version_no_space));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Hides the dialog's operation buttons and makes it non-cancelable, so only a result message
     * or cancelDownloadApk closes it. It also turns on UI reporting for this download.
     */
    public void showDownloadDialog(Context context) {
        /* 创建进度条对话框 */
        dialog = new CommonDialog(context);
        KLog.d("显示下载进度对话框");

        dialog.setTitle(context.getString(R.string.version_update_for_download_title));
        dialog.showDialogTitle();
        dialog.setCancelable(false);

        View updateView = dialog.getContentView().findViewById(R.id.operation_layout);
        updateView.setVisibility(View.INVISIBLE);

        View addView = LayoutInflater.from(context).inflate(R.layout.soft_update_progress, null);//添加新布局
        dialog.addView(addView);
        mProgress = (ProgressBar) addView.findViewById(R.id.apk_update_progress);
        TextView text=(TextView)addView.findViewById(R.id.desc);

        // The version shown comes from the stored server version setting, and is empty if none is
        // stored.
        String version= SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION,"");
        String descText=AppApplication.getApp().getResources().getString(R.string.downloading_apk,version);
        text.setText(descText);

        dialog.showDialog();
        this.sendErr2UI = true;

    }

    /**
     * Returns false without starting the thread when there is no network. When called on the
     * handler's own thread, the posted failure is handled only after this method returns, so the
     * flag set below is already true and the failure is broadcast.
     */
    public boolean downloadApk(boolean isShowDialog) {

        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            CommonUtil.showToast(mContext.getString(R.string.no_network_connect));
            KLog.d("Toast:" + mContext.getResources().getString(R.string.no_network_connect));

            // 通知网络连接异常
            mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
            sendErr2UI = true;
            return false;
        }

        KLog.d("begin:");

        // The dialog is created before the thread starts, so mProgress exists by the time progress
        // messages arrive.
        if (isShowDialog)
        	showDownloadDialog(mContext);
        // 启动下载任务
        new downloadApkThread().start();

        KLog.d("end:");
        return true;
    }

    /**
     * 下载线程
     *
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            cancelUpdate = false;

            InputStream is = null;
            RandomAccessFile raf = null;
            // Bytes already in the temp file, used as the resume offset.
            long existFileLength = getApkFileLength();
            KLog.d("downloadApkThread existFileLength=" + existFileLength);

            try {
                isDownLoading = true;
                KLog.d("downLoadAddress=" + downLoadAddress);
                String urlString=downLoadAddress;
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                // Asks only for the missing bytes; with 4096 bytes on disk the header is
                // "bytes=4096-".
                conn.setRequestProperty("range", "bytes=" + existFileLength + "-");

                conn.connect();
                KLog.d("HttpURLConnection  return code:" + conn.getResponseCode());
                // Any status other than 206 means the server is sending the whole file, so writing
                // restarts at offset 0.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    existFileLength = 0;
                }
                // The length of this response only, which is -1 when the server does not send it.
                // Adding the offset gives the full size: 4096 on disk plus 6000 returned gives
                // 10096.
                int apkLength = conn.getContentLength();
                KLog.d("apk conn.getContentLength:" + apkLength);

                apkLength += existFileLength;

                KLog.d("apk length:" + apkLength);
                // Requires 30 MiB of headroom above the full APK size. The value from
                // CommonUtil.getAvailaleSize() is multiplied by 1024 * 1024 to compare it in
                // bytes.
                long availaleSize = 30 * 1024 * 1024 + apkLength;
                // 升级包＋30M，大于剩余空间
                if (availaleSize > CommonUtil.getAvailaleSize() * 1024L * 1024L) {
                    KLog.d("外部存储卡可用空间 < apk + 30M");

                    conn.disconnect();
                    conn = null;

                    mHandler.sendEmptyMessage(ULTRA_STORAGE_SPACE);
                    return;
                }

                is = conn.getInputStream();

                // 路径不存在，新建路径
                File saveDir = new File(mSavePath);
                if (!saveDir.exists()) {
                    boolean succ = saveDir.mkdirs();
                    KLog.d("创建存储目录 succ=" + succ);
                }

                // Bytes go to the temp name and are renamed to the final name only after the
                // stream ends.
                File apkTempFile = new File(mSavePath, Constants.getDownloadApkTempName(versionNo));
                raf = new RandomAccessFile(apkTempFile, "rw");
                // Resumed data is written right after the bytes already on disk.
                raf.seek(existFileLength);

                // Counting starts at the offset so that progress reflects the full file, not just
                // this response.
                int count = (int) existFileLength;
                byte buf[] = new byte[1024];

                do {
                    int numread = is.read(buf);
                    count += numread;

                    // For example, 5048 of 10096 bytes gives 50.
                    progress = (int) (((float) count / apkLength) * 100);
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // This check comes before the write, so the -1 end-of-stream result is never
                    // written. Only the count above absorbs it.
                    if (numread <= 0) {
                        KLog.d("下载流已经读完，关闭APK文件");
                        raf.close();
                        // 下载完成通知安装
                        // 临时文件校正为文件名

                        File apkFile = new File(mSavePath, Constants.getDownloadApkName(versionNo));
                        // If the rename fails, the temp file keeps its name and is validated in
                        // place.
                        boolean reSucc = apkTempFile.renameTo(apkFile);

                        if (reSucc) {
                            apkTempFile = apkFile;
                        }

                        KLog.d("校正文件名 reSucc=" + reSucc);

                        KLog.d("校验APK文件SHA1");
                        // The expected SHA-1 is read from settings, where it must have been stored
                        // before the download.
                        String sha1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1,"");

                        boolean validationResult = SHA1Validate.validationSHA1(apkTempFile.getAbsolutePath(), sha1);
                        if (validationResult) {
                            KLog.d("校验APK文件SHA1一致");
                            KLog.d("下载完成，apk路径：apkFile.path=" + apkTempFile.getAbsolutePath());
                            //下载完成

                            isDownLoading = false;
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);

                        } else {
                            KLog.d("校验APK文件SHA1不一致");
                            // Only the file under the final name is removed; a temp file left by a
                            // failed rename stays.
                            boolean deleteSucc=deleteApkFile();
                            KLog.d("校验APK文件SHA1不一致,删除文件succ = "+deleteSucc);

                            isDownLoading = false;
                            mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
                        }
                        return;
                    }
                    raf.write(buf, 0, numread);
                } while (!cancelUpdate);

                // 已取消下载
                isDownLoading = false;
                // Reached only after cancelDownloadApk. That method has already cleared
                // sendErr2UI, so this failure is logged without a broadcast or toast.
                cancelUpdate = false;
                HttpURLConnection cancelledConn = conn;
                if (cancelledConn != null) {
                    cancelledConn.disconnect();
                    conn = null;
                }
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
            } catch (SocketTimeoutException e) {
                // Raised when the 30-second connect or read limits set above are exceeded.
                KLog.e("软件下载 网络连接超时 异常：", e);
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
            } catch (SocketException e) {
                KLog.e("软件下载 网络连接 异常：", e);
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
            } catch (IOException e) {
                KLog.e("软件下载 IO异常：", e);
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
            } catch (Exception e) {
                KLog.e("软件下载 未知异常：", e);
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
            } catch (Error e) {
                // Errors are reported as an IO failure and then rethrown.
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
                throw e;
            } finally {
                // Runs on every path, including the storage and validation returns, so the flags
                // are reset and the connection and streams are closed.
                isDownLoading = false;
                cancelUpdate = false;
                HttpURLConnection openConn = conn;
                if (openConn != null) {
                    openConn.disconnect();
                    conn = null;
                }
                if (raf != null) {
                    try {
                        raf.close();
                        raf = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        KLog.e("软件下载异常：finally 中关闭IO流异常", e);
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                        is = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        KLog.e("软件下载异常：finally 中关闭IO流异常", e);
                    }
                }
            }
        }
    }

    /**
     * 返回已下载的APK文件大小
     */
    private long getApkFileLength() {
        // Reads only the temp name and returns 0 when that file does not exist.
        File file = new File(mSavePath, Constants.getDownloadApkTempName(versionNo));
        long length = 0;

        if (file.exists() && file.isFile()) {
            length = file.length();
        }

        KLog.d("getApkFileLength length = " + length);
        return length;
    }

    /**
     * 删除已下载的apk文件
     */
    private boolean deleteApkFile() {
        // Targets only the final name, not the temp file.
        File file = new File(mSavePath, Constants.getDownloadApkName(versionNo));
        boolean succ = false;

        if (file.exists() && file.isFile()) {
            succ = file.delete();
        }

        KLog.d("deleteApkFile succ = " + succ);
        return succ;
    }

    /**
     * 中断下载Apk
     */
    public void cancelDownloadApk() {
        //未在下载时不做任何处理
        HttpURLConnection openConn = conn;
        // Does nothing unless a download is running with an open connection.
        if (!isDownLoading || openConn == null) {
            return;
        }

        if (sendErr2UI) {
            CommonUtil.showToast("已中断下载，请稍后重试");
        }

        //取消下载对话框显示
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            progress = 0;
        }
        // Disconnecting stops the thread's blocked read. cancelUpdate stops the loop if another
        // read still completes.
        openConn.disconnect();
        conn = null;
        cancelUpdate = true;
        isDownLoading = false;
        // Silences the handler's reports for the cancelled download.
        sendErr2UI = false;
    }

    private void installApk() {
        // Aborts when the final-named file is missing, which happens when the earlier rename did
        // not succeed.
        final File apkFile = new File(mSavePath, Constants.getDownloadApkName(versionNo));
        if (!apkFile.exists()) {
            KLog.d("安装文件不存在，安装中止 apkfile：" + apkFile.getAbsolutePath());
            return;
        }
        // Without the install-packages permission, PermissionHelper prompts the user, and
        // installation proceeds only if the callback reports true.
        if(!XXPermissions.isGranted(mContext, "android.permission.REQUEST_INSTALL_PACKAGES")){
            PermissionHelper.installPop(mContext, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean b) {
                    if(b){
                        goToInstall(apkFile);
                    }
                }
            });
        }else{
            goToInstall(apkFile);
        }

    }

    private void goToInstall(File apkFile) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(mContext, "com.elnenix.yangfan.fileprovider", apkFile);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//对目标文件临时授权读取
            i.setDataAndType(imageUri, "application/vnd.android.package-archive");
        } else if (apkFile.exists()) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        } else {
            ToastUtil.showToast("安装失败");
        }

        // FLAG_ACTIVITY_NEW_TASK allows the installer to start from a context that is not an
        // Activity.
        mContext.startActivity(i);
    }
}
