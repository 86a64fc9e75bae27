/*
 * Drives the invitation-code flow for the signed-in user and reports each outcome to the UI as an
 * integer message through the base class's sendMessage. createClientRepeatInviteRequest asks
 * whether this device and user were already invited. bindSaveClientCode is the entry point for
 * binding a code: it uploads the user's profile once, then startSaveClientCode signs the code with
 * a per-user secret key and submits it. When no key is stored, createSecretKey fetches one and
 * calls startSaveClientCode again, so the save request is only sent once a key exists. State
 * shared between calls lives in per-user SPUtil entries keyed by BizLogin.getUserId(): the upload
 * flag, the secret key, and the bound code and inviter name.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.InviteBaseBean;

public class BizInviteMore extends BaseActivityBiz {

    /**
     * Outcome codes posted to the handler with sendMessage; the request paths below end in one of
     * these, or in none when a response matches no branch.
     */
    public static final int MSG_CLIENTREPEAT_INVITED = 4352;// 已被邀请过
    public static final int MSG_CLIENTREPEAT_UNINVITED = 4353;// 未被邀请
    public static final int MSG_CREATESECREYKEY_FAIL = 4354;
    public static final int MSG_SAVECLIENTCODE_SUCCESS = 4355;
    public static final int MSG_SAVECLIENTCODE_FAIL = 4356;
    public static final int MSG_OUTPUTUSERCODE_SUCCESS = 4357;
    public static final int MSG_OUTPUTUSERCODE_FAIL = 4358;

    /**
     * Application context rather than an activity, so queued callbacks that use SPUtil and device
     * info do not keep an activity alive.
     */
    private Context mContext;

    public BizInviteMore(BaseHandler baseHandler) {
        super(baseHandler);
        mContext = AppApplication.getApp().getApplicationContext();
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityDestory() {
    }

    /**
     * Asks the server for a secret key tied to this device's unique id. A successful body stores
     * the key under the user's "invitesecrektey" entry and re-enters startSaveClientCode, which
     * now finds it and sends the signed save request. A missing data object, an unsuccessful flag
     * or a transport failure all post MSG_CREATESECREYKEY_FAIL. invitationCode is only carried
     * through to that second call.
     */
    public void createSecretKey(final String invitationCode) {
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createSecretkeyInviteRequest();
        String uniqueId = ToolPhoneInfo.getDeviceUniqueId(mContext);
        request.add("uniqueId", uniqueId);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {
            @Override
            public void onStart(int i) {
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int i, Response<InviteBaseBean> response) {
                InviteBaseBean baseResultBean = response.get();
                if (baseResultBean.getData() != null) {
                    if (baseResultBean.getData().isSuccess()) {
                        String userId = BizLogin.getUserId();
                        // Stored under the current login id, so another account on the same device
                        // fetches its own key.
                        SPUtil.putUserParam(userId, mContext, "invitesecrektey", baseResultBean.getData().getUniqueIdKey());
                        startSaveClientCode(invitationCode, BizLogin.getUserId());
                    } else {
                        sendMessage(MSG_CREATESECREYKEY_FAIL);
                    }
                } else {
                    sendMessage(MSG_CREATESECREYKEY_FAIL);
                }
            }

            @Override
            public void onFailed(int i, Response<InviteBaseBean> response) {
                sendMessage(MSG_CREATESECREYKEY_FAIL);
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    /**
     * 判断用户是否已被邀请过
     */
    public void createClientRepeatInviteRequest() {
        // Both the device id and the saved user id are sent, so the server answers for this
        // account on this device; an empty id is sent when no user id is saved.
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createClientRepeatInviteRequest();
        request.add("onlySign", ToolPhoneInfo.getDeviceUniqueId(mContext));
        request.add("userUnique", userId);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {
            @Override
            public void onStart(int i) {
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int i, Response<InviteBaseBean> response) {
                InviteBaseBean baseResultBean = response.get();
                if (baseResultBean.getData() != null) {
                    String state = baseResultBean.getData().getCode();
                    // Only "200" and "201" are handled; any other code posts no result message,
                    // leaving only the dismiss from onFinish.
                    switch (state) {
                        case "200":
                            sendMessage(MSG_CLIENTREPEAT_UNINVITED);
                            break;
                        case "201":
                            String userId = BizLogin.getUserId();
                            // The server returns the bound code and inviter name, cached under the
                            // same entries that createSaveClientcodeRequest fills after a fresh
                            // bind, so the UI reads one pair of entries either way.
                            SPUtil.putUserParam(userId, mContext, "invitationCode", baseResultBean.getData().getUniqueIdKey());
                            SPUtil.putUserParam(userId, mContext, "inviteUserName", baseResultBean.getData().getUserName());
                            sendMessage(MSG_CLIENTREPEAT_INVITED);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<InviteBaseBean> response) {

            }

            @Override
            public void onFinish(int i) {
                // Runs after either callback, so the wait dialog shown in onStart is closed
                // whether the request succeeded or failed.
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }

    /**
     * The "outputUserCode" flag, default "0", records whether this user's profile was uploaded.
     * While it is "0" the profile is sent first, and the bind continues only when the server
     * returns a data object; otherwise the bind starts at once. Example: a first bind uploads and
     * sets the flag to "1", and a later bind by the same user skips the upload.
     */
    public void bindSaveClientCode(final String invitationCode) {
        String userId = BizLogin.getUserId();
        String output = (String) SPUtil.getUserParam(userId, mContext, "outputUserCode", "0");
        if ("0".equals(output)) {//未上传用户信息
            final String userName = BizLogin.getUserId();
            String token = BizLogin.getOauthToken();
            String user_nickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");//用户昵称
            String user_headImg = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
            Request<InviteBaseBean> request = HttpRequestManager.getInstance().createOutputUserCodeRequest();
            request.add("userId", userName);
            request.add("token", token);
            request.add("userName", user_nickName);
            request.add("userUrl", user_headImg);

            HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

                @Override
                public void onStart(int i) {
                }

                @Override
                public void onSucceed(int i, Response<InviteBaseBean> response) {
                    InviteBaseBean baseResultBean = response.get();
                    if (baseResultBean.getData() != null) {
                        String userRealname = BizLogin.getUserId();
                        // The flag is set before chaining, so a failure in the later save step
                        // does not repeat the upload on retry.
                        SPUtil.putUserParam(userRealname, mContext, "outputUserCode", "1");
                        startSaveClientCode(invitationCode, BizLogin.getUserId());
                    } else {
                        sendMessage(MSG_OUTPUTUSERCODE_FAIL);
                    }
                }

                @Override
                public void onFailed(int i, Response<InviteBaseBean> response) {
                    sendMessage(MSG_OUTPUTUSERCODE_FAIL);
                }

                @Override
                public void onFinish(int i) {
                }
            });
        } else {
            startSaveClientCode(invitationCode, BizLogin.getUserId());
        }
    }

    /**
     * Signs the code as the MD5 of "code,deviceId,secretKey". Example: code "AB12", device id
     * "dev1" and key "k9" give the input "AB12,dev1,k9", whose digest is sent as codeAndEquipment.
     * user_id is passed on as userUnique, while the key is looked up under BizLogin.getUserId().
     */
    public void startSaveClientCode(final String invitationCode, String user_id) {
        String uniqueId = ToolPhoneInfo.getDeviceUniqueId(mContext);
        String userId = BizLogin.getUserId();
        String secretKey = (String) SPUtil.getUserParam(userId, mContext, "invitesecrektey", "");
        if (TextUtils.isEmpty(secretKey)) {
            createSecretKey(invitationCode);
        } else {
            String original = String.format("%s,%s,%s", invitationCode, uniqueId, secretKey);
            String resultkey = MD5.getMD5Code(original);
            KLog.d("resultkey: " + resultkey);
            createSaveClientcodeRequest(invitationCode, uniqueId, resultkey, user_id);
        }
    }

    /**
     * Submits the bind with clientType "1". On success it posts MSG_SAVECLIENTCODE_SUCCESS, then
     * caches the submitted code and the inviter name from the response under the current user. Any
     * other outcome posts MSG_SAVECLIENTCODE_FAIL and stores nothing.
     */
    public void createSaveClientcodeRequest(final String invitationCode, String uniqueId, String codeAndEquipment,
                                            String userUnique) {
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createSaveClientcodeRequest();
        request.add("uniqueId", uniqueId);
        request.add("invitationCode", invitationCode);
        request.add("clientType", "1");
        request.add("codeAndEquipment", codeAndEquipment);
        request.add("userUnique", userUnique);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response<InviteBaseBean> response) {
                InviteBaseBean baseResultBean = response.get();
                if (baseResultBean.getData() != null) {
                    if (baseResultBean.getData().isSuccess()) {
                        sendMessage(MSG_SAVECLIENTCODE_SUCCESS);
                        String userId = BizLogin.getUserId();
                        SPUtil.putUserParam(userId, mContext, "invitationCode", invitationCode);
                        SPUtil.putUserParam(userId, mContext, "inviteUserName", baseResultBean.getData().getUserName());
                    } else {
                        sendMessage(MSG_SAVECLIENTCODE_FAIL);
                    }
                } else {
                    sendMessage(MSG_SAVECLIENTCODE_FAIL);
                }
            }

            @Override
            public void onFailed(int i, Response<InviteBaseBean> response) {
                sendMessage(MSG_SAVECLIENTCODE_FAIL);
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    /**
     * Standalone profile upload with the same fields as the first step of bindSaveClientCode. It
     * sets the same "outputUserCode" flag, but posts MSG_OUTPUTUSERCODE_SUCCESS instead of going
     * on to the bind.
     */
    public void createOutputUserCodeRequest(String userId, String token, String userName, String userUrl) {
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createOutputUserCodeRequest();
        request.add("userId", userId);
        request.add("token", token);
        request.add("userName", userName);
        request.add("userUrl", userUrl);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

            @Override
            public void onStart(int i) {
            }

            @Override
            public void onSucceed(int i, Response<InviteBaseBean> response) {
                InviteBaseBean baseResultBean = response.get();
                if (baseResultBean.getData() != null) {
                    String userRealname = BizLogin.getUserId();
                    SPUtil.putUserParam(userRealname, mContext, "outputUserCode", "1");
                    sendMessage(MSG_OUTPUTUSERCODE_SUCCESS);
                } else {
                    sendMessage(MSG_OUTPUTUSERCODE_FAIL);
                }
            }

            @Override
            public void onFailed(int i, Response<InviteBaseBean> response) {
                sendMessage(MSG_OUTPUTUSERCODE_FAIL);
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }
}
