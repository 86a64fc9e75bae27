/*
 * Uploads one local file to an FTP server in a single blocking call: it connects, logs in, creates
 * and enters the target directory, switches to passive binary mode and stores the file under its
 * own name. Every exit path passes through the finally block, which closes the streams, logs out
 * and then disconnects.
 */
package com.elnenix.yangfan.upload.utils;

import com.galnefen.android.log.KLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * ftp上传工具类
 * Ftp文件上传工具类
 */
public class FtpUploadUtil {
    public static boolean ftpUpload(String host, String port, String username,
                                    String password, String path, File file) {
        FTPClient ftp = new FTPClient();
        boolean flag;
        FileInputStream fis = null;
        BufferedInputStream bufferedInputStream  = null;
        try {
            // A non-numeric port throws NumberFormatException, which is caught below and turned
            // into false.
            ftp.connect(host, Integer.parseInt(port));
            boolean isLogin = ftp.login(username, password);
            int replyCode = ftp.getReplyCode();
            // Login must both return true and leave a positive completion reply code, otherwise
            // the method returns false.
            if (!isLogin || !FTPReply.isPositiveCompletion(replyCode)) {
                KLog.d("ftp登录失败");
                return false;
            }
            // The directory is created before the client changes into it, so a new path exists on
            // first use.
            ftp.makeDirectory(path);
            ftp.changeWorkingDirectory(path);
            ftp.setBufferSize(1024);
            ftp.setControlEncoding("UTF-8");
            ftp.enterLocalPassiveMode();
            // Binary type keeps the file's bytes unchanged in transfer.
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            fis = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fis);
            // The result of storeFile is the method's result, and the remote name is the local
            // file name without its directory.
            flag = ftp.storeFile(file.getName(), bufferedInputStream);
        } catch (Exception e) {
            KLog.e(e);
            return false;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (fis != null) {
                    fis.close();
                }
                // The nested finally makes disconnect run even if logout throws, and an exception
                // from either is only logged.
                try {
                    ftp.logout();
                } finally {
                    ftp.disconnect();
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return flag;
    }
}
