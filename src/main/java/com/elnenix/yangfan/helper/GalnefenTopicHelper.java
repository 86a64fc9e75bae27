/*
 * Connects the topic and comment library to this app by registering three callback objects with
 * the TopicApp singleton. One handles file upload and image compression, one supplies user
 * identity, navigation and comment events, and one gives server addresses. registerCallBack calls
 * TopicApp init with the application, then registers each callback under its name only when that
 * name is not yet registered, so repeated calls keep the existing registrations. Most callbacks
 * read SettingDao or BizLogin at the moment they are invoked, so later setting and login changes
 * apply without registering again.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.HttpConfigCallback;
import com.galnefen.topic.callback.TopicCommonCallback;
import com.galnefen.topic.callback.TopicUploadCallback;
import com.galnefen.topic.helper.IMCommentCacheHelper;
import com.galnefen.topic.http.bean.MsgBean;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.tools.bitmaplib.BitmapCompressManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.CommentSendEvent;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.scancode.qrcode.utils.CaptureDecodeHelper;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.upload.storage.UploadManager;

import java.util.ArrayList;

public class GalnefenTopicHelper {

    public static void registerCallBack() {
        KLog.i("register topic callback");
        // init runs on every call, outside the registration checks below.
        TopicApp.getInstance().init(AppApplication.getApp());
        //set upload callback
        if (!TopicApp.getInstance().allReadyRegisted("upload_callback")) {
            TopicApp.getInstance().registerCallback("upload_callback", new TopicUploadCallback() {
                @Override
                public String uploadFile(String folder, String infoFile) {
                    // folder is the local file (CallbackUtil.uploadFile); the result comes back as
                    // the "com.galnefen.topic.uploadresult" broadcast under the returned record key
                    String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
                    // Uses the stored pass token (empty when unset) and a file name of "pinglun"
                    // plus the current milliseconds. The literal "comment" sits in the position
                    // where onFileUpload passes the caller's record key, and the upload manager's
                    // return value is handed back to the library.
                    return UploadManager.getInstance().putNormalFile(folder, "pinglun" + System.currentTimeMillis(), "comment", token, false);
                }

                @Override
                public void cancelUploadByRecordKey(String recordKey) {

                }

                @Override
                public int resumeUploadFileByRecordKey(String recordKey) {
                    return 0;
                }

                @Override
                public String compressImage(String originalFilePath) {
                    return BitmapCompressManager.compressBitmap(originalFilePath);
                }
            });
        }

        // These getters read SettingDao on each call with empty-string defaults. The exceptions
        // are the app key, which has its own fixed default, and the user id and login state, which
        // come from BizLogin.
        if( !TopicApp.getInstance().allReadyRegisted("common_callback")) {
            TopicApp.getInstance().registerCallback("common_callback", new TopicCommonCallback() {
                @Override
                public String getUserId() {
                    return BizLogin.getUserId();
                }

                @Override
                public String getNube() {
                    return SettingDao.getDao().getKeyValue(ConfigType.KEY_NUBE, "");
                }

                @Override
                public String getOauthToken() {
                    return SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                }

                @Override
                public String getTopicAppKey() {
                    return SettingDao.getDao().getKeyValue(ConfigType.KEY_SDK_APPKEY,"YOUR_TOPIC_APP_KEY");
                }

                @Override
                public String getUserNickname() {
                    return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
                }

                @Override
                public String getUserAvatar() {
                    return SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
                }

                @Override
                public String getDeviceUniqueId() {
                    return ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
                }

                @Override
                public boolean isLogin() {
                    return BizLogin.isLogin();
                }

                @Override
                public void openLogin(Context context) {
                    GotoActivityHelper.gotoLoginActivity(context);
                }

                @Override
                public boolean isBindPhone(Context context) {
                    // Enforced only when the stored certification flag is exactly "1": an unbound
                    // user then gets the bind dialog and false. Any other value, including the
                    // default "0", returns true without checking the phone.
                    String value = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0");
                    if(TextUtils.equals(value,"1")){
                        if (BizLogin.isBindMobileNumber()){
                            return true;
                        }else{
                            popDialog(context);
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public boolean isAllowedNoWifiUpload(Context context) {
                    // True when NetWorkUtil.isNotWifiConnected is false, or when the stored flag
                    // is anything but "0". Example: off Wi-Fi with the default "0" gives false,
                    // while the same network with "1" gives true.
                    return !NetWorkUtil.isNotWifiConnected(context) || !"0".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD,"0"));
                }

                @Override
                public void onPraiseComment() {

                }

                @Override
                public void onSendComment(String content ,boolean onSend) {
                    // Nothing happens when onSend is false. When it is true, the CommentSendEvent
                    // is always posted, but the comments credit task runs only if
                    // IMCommentCacheHelper.checkContent returns true.
                    if(onSend){
                        EventBusHelper.postEvent(new CommentSendEvent(content));
                        if (IMCommentCacheHelper.checkContent()) {
                            CreditsTaskHelper.doTask(TaskType.comments);
                        }
                    }
                }

                @Override
                public void onCommentUserIconClick(Context context, String userId , boolean isStar) {
                    if (context == null || TextUtils.isEmpty(userId)) {
                        return;
                    }
                    // Star users open channel detail even when logged out. Others need a login;
                    // then their own id opens the mine page and any other id opens the friends
                    // page.
                    if( isStar ){
                        GotoActivityHelper.gotoChannelDetailAcitivity(context,userId);
                    }else if (BizLogin.isLogin()) {
                        if (BizLogin.getUserId().equals(userId)) {
                            GotoActivityHelper.gotoUserMineActivity(userId, context);
                        } else {
                            GotoActivityHelper.gotoUserFriendsActivityByYFId(userId, context);
                        }
                    } else {
                        GotoActivityHelper.gotoLoginActivity(context);
                    }
                }

                @Override
                public int getCommentIntervalTime() {
                    String value = SettingDao.getDao().getKeyValue(ConfigType.KEY_COMMENT_INTERVAL_TIME, "0");
                    int valueI = 0;
                    try {
                        // A missing, blank or non-numeric setting yields 0: "30" gives 30, while
                        // "abc" or "" throws NumberFormatException and leaves 0.
                        valueI = Integer.parseInt(value);
                    }catch (NumberFormatException e){

                    }
                    return valueI;
                }

                @Override
                public void webUrlClick(Context context, String url) {
                    // A fresh CaptureDecodeHelper is built for each click, and dealResult receives
                    // the URL unchanged.
                    CaptureDecodeHelper captureDecodeHelper = new CaptureDecodeHelper(context);
                    captureDecodeHelper.dealResult(url);
                }

                @Override
                public void onImgClick(Context context, ArrayList<String> imgs ,int position) {
                    GotoActivityHelper.jumpToViewPicture(context, imgs, position);
                }

                @Override
                public void onFileUpload(Context context ,String recordKey ,String filePath ) {
                    String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
                    long time = System.currentTimeMillis();
                    String fileName = "pinglun"+time;
                    // Unlike uploadFile, this passes through the record key the library supplies
                    // and drops the upload manager's return value.
                    UploadManager.getInstance().putNormalFile(filePath,fileName,recordKey,token,false);
                }

                @Override
                public void onCommentShareClick(Context context ,MsgBean bean,Object shareDataObject) {
                    // The share object is cast to ShareDataBean, so the library must pass that
                    // type or null; any other type throws ClassCastException.
                    GotoActivityHelper.gotoCommentQRCodeActivity(context,bean,(ShareDataBean) shareDataObject);
                }

                @Override
                public void goToFeedBackActivity(Context context) {
                    // Appending "?t=" with the current milliseconds gives each opening a distinct
                    // address.
                    GotoActivityHelper.gotoStaticWebAcitivity(context, HtmlPageHelper.getFeedbackPageUrl() + "?t=" + System.currentTimeMillis(), "举报/反馈");
                }

                @Override
                public String getTerminalType() {
                    return "android";
                }
            });
        }
        //set paas init info
        if( !TopicApp.getInstance().allReadyRegisted("httpconfig_callback")) {
            TopicApp.getInstance().registerCallback("httpconfig_callback", new HttpConfigCallback() {
                @Override
                public String getPAASUrl() {
                    return SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_IMSERVER_URL, "");
                }

                @Override
                public String getTopicInitParam() {
                    return SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM, "");
                }

                @Override
                public String getIMIdentifier() {
                    // Logged-in users are identified by user id; when that id is empty, the device
                    // unique id is used instead.
                    String imId = BizLogin.getUserId();
                    if (TextUtils.isEmpty(imId)) {
                        imId = ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
                    }
                    return imId;
                }
            });
        }
    }

    /**
     * Backs the isBindPhone check. The cancel button adds no action of its own, and the positive
     * button opens the bind-mobile screen with the same context.
     */
    private static void popDialog(final Context context) {
        final CommonDialog bindPhoneDialog = new CommonDialog(context);
        bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
        bindPhoneDialog.setMessageGravity(Gravity.CENTER);
        bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bindPhoneDialog.dismiss();
            }
        });
        bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {

            }
        }, "取消");
        bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {

                GotoActivityHelper.gotoBindMobileNumberActivity(context);
            }
        }, "去绑定");
        bindPhoneDialog.showDialog();
    }
}
