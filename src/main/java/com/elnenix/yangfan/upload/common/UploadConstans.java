/*
 * Shared upload settings: the app id sent when authorizing, integer codes for record types and
 * upload states, the recording folder name, and process-wide static copies of the token and server
 * URLs. Client writes the token and upload URL here once its authorization chain succeeds, so
 * other code can read them without holding a Client.
 */
package com.elnenix.yangfan.upload.common;

public class UploadConstans {
    public static final String APPID = "YOUR_APP_ID";
    public static final int RECORDTYPE_FILERECORD = 1;
    public static final int RECORDTYPE_MULTILIMAGE = 2;
    public static final int RECORDTYPE_NORMALLFILERECORD = 3;//录制，但是不使用断点

    public static final int UPLOAD_STATE_PAUSE = 0;
    public static final int UPLOAD_STATE_UPLOADING = 1;
    public static final int UPLOAD_STATE_FINISH = 2;
    public static final int UPLOAD_STATE_ERROR = 3;
    public static final String UTF_8 = "utf-8";

    public static final String RECORD_PATH = "/MediaAppAndroid";

    /**
     * Static, so every caller shares one token; Client.init writes it after a successful authorize
     * response, and getToken returns null until something sets it.
     */
    private static String token;
    private static String fileuploadurl;
    private static String fileprocessurl;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        UploadConstans.token = token;
    }

    public static String getFileuploadurl() {
        return fileuploadurl;
    }

    public static void setFileuploadurl(String fileuploadurl) {
        UploadConstans.fileuploadurl = fileuploadurl;
    }

    public static String getFileprocessurl() {
        return fileprocessurl;
    }

    public static void setFileprocessurl(String fileprocessurl) {
        UploadConstans.fileprocessurl = fileprocessurl;
    }
}
