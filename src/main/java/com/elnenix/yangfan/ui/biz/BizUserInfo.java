/*
 * Sends the signed-in user's profile edits, third-party account bind and unbind calls, a bind-info
 * lookup and logout to the server, then turns the replies into handler messages and changes to the
 * settings store. Each public request method gathers the stored user id and oauth token into a
 * parameter list and queues a request tagged with one of this class's integer codes. The single
 * shared listener gets that code back and switches on it. Profile edits go through UpdateUserBean,
 * which starts from the stored profile, so every update resends all fields with only one changed.
 * Bind and unbind replies write openids and a JSON map of bound platforms into the settings store
 * before posting a success or failure code.
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BindQQBean;
import com.elnenix.yangfan.http.bean.BindSinaBean;
import com.elnenix.yangfan.http.bean.BindWXBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息类
 */

public class BizUserInfo extends BaseActivityBiz {

    public static final String GENDER_MAILE = "1";//性别男
    public static final String GENDER_FEMALE = "2";//性别女
    public static final String GENDER_UNKOWN = "0";//性别未知

    //标识第三方账号成功绑定已有用户
    public static final int BIND_WX_SUCC = 0x1000;
    /**
     * Bind and unbind result codes are all offsets from 0x1000 (4096), so this QQ code is 4097 and
     * the Sina one 4098. They are only posted to the handler and do not overlap the codes 0 to 5,
     * 19 and 20 that are also posted.
     */
    public static final int BIND_QQ_SUCC = BIND_WX_SUCC + 1;
    public static final int BIND_SINA_SUCC = BIND_WX_SUCC + 2;

    //标识第三方账号成功解绑已有用户
    public static final int UNBIND_WX_SUCC = BIND_WX_SUCC + 3;
    public static final int UNBIND_QQ_SUCC = BIND_WX_SUCC + 4;
    public static final int UNBIND_SINA_SUCC = BIND_WX_SUCC + 5;

    //绑定第三方账号失败
    public static final int BIND_WX_FAILED = BIND_WX_SUCC + 6;
    public static final int BIND_QQ_FAILED = BIND_WX_SUCC + 7;
    public static final int BIND_SINA_FAILED = BIND_WX_SUCC + 8;

    //解绑第三方账号失败
    public static final int UNBIND_WX_FAILED = BIND_WX_SUCC + 9;
    /**
     * Unbind failure codes are 4105 for WeChat, then 4112 and 4113 for QQ and Sina; all nine
     * bind/unbind result codes are distinct values.
     */
    public static final int UNBIND_QQ_FAILED = BIND_WX_SUCC + 16;
    public static final int UNBIND_SINA_FAILED = BIND_WX_SUCC + 17;

    //第三方账号绑定请求标识
    public static final int THIRD_PART_BIND_WX = 161;
    /**
     * Request codes for binding: the listener reads them back as what in onSucceed to tell which
     * platform's reply arrived, and never posts them; it maps each one to a BIND_* result instead.
     */
    public static final int THIRD_PART_BIND_QQ = 162;
    public static final int THIRD_PART_BIND_SINA = 163;

    //第三方账号解绑请求标识
    public static final int THIRD_PART_UNBIND_WX = 177;
    /**
     * Request codes for unbinding, mapped in the listener to the UNBIND_* results.
     */
    public static final int THIRD_PART_UNBIND_QQ = 178;
    public static final int THIRD_PART_UNBIND_SINA = 179;

    /**
     * The UPDATE_* values serve both as request codes and as the handler message posted on
     * success, so a screen gets back the same number it sent. UPDATE_NICK_NAME is 0, the same code
     * loginOut queues with, but loginOut passes no listener, so that reply never reaches the
     * switch.
     */
    public static final int UPDATE_NICK_NAME = 0;//修改昵称

    public static final int UPDATE_GENDER = 1;//修改性别

    public static final int UPDATE_BIRTH = UPDATE_GENDER + 1;//修改生日

    public static final int UPDATE_INTRODUCE = UPDATE_GENDER + 2;//修改个人签名

    public static final int UPDATE_MOBILE = UPDATE_GENDER + 3;//修改手机号


    /**
     * LOG_OUT_SUCCESS (19) and TOKEN_INVALID (20) are only posted to the handler, never used as
     * request codes.
     */
    public static final int LOG_OUT_SUCCESS = 0x13;//注销成功

    public static final int TOKEN_INVALID = 0x14; //token失效

    /**
     * Code 5 is both the request code and the message posted once the reply is stored; onStart and
     * onFinish skip the wait dialog for this code alone.
     */
    public static final int GET_USER_BIND_INFO = 5; //获取用户绑定信息


    /**
     * The handler goes to the base class, and every result in this class is reported through
     * sendMessage to it.
     */
    public BizUserInfo(BaseHandler handler) {
        super(handler);
    }

    /**
     * The lifecycle hooks are left empty; requests start only when a screen calls the public
     * methods.
     */
    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * data 第一项为平台名，微信授权时第二项为授权返回的用户信息
     */
    public void oauth(Message message) {
        // message.obj must be an Object[] whose index 0 holds the platform name; any other type
        // throws ClassCastException here.
        Object temp[] = (Object[]) message.obj;
        String platName = (String) temp[0];
        Platform platform = ShareSDK.getPlatform(platName);
        // The openid is the user id ShareSDK keeps in the platform's database, so this has to run
        // after authorization has completed.
        String openid = platform.getDb().getUserId();//获取openid

        KLog.d("authLogin Name:_" + platform.getName());
        KLog.d("authLogin getUserId:_" + platform.getDb().getUserId());

        // A platform name matching none of the three leaves type as "", which thirdPartBindOauth
        // then handles in its Sina branch.
        String type = "";
        String unionid = "";
        if (Wechat.NAME.equals(platform.getName())) {

            // Only WeChat needs a unionid, read from the "unionid" key of the user-info map at
            // index 1; if that key is absent, toString on null throws NullPointerException.
            unionid = ((HashMap<String, Object>) temp[1]).get("unionid").toString();
            KLog.d("authLogin unionid:_" + unionid);
            type = "weixin";

        } else if (QQ.NAME.equals(platform.getName())) {
            type = "qq";

        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            type = "sina";
        }

        // The platform's access token is sent as the third-party token.
        thirdPartBindOauth(type, openid, unionid, platform.getDb().getToken());
    }

    /**
     * Holds the request code of the latest bind call; it is set and passed to the queue here only,
     * while the listener works from its what argument.
     */
    private int thirdPartBind;

    /**
     * 第三方账号绑定
     *
     * @param type     三方账号类型
     * @param openId   三方账号唯一id
     * @param unionid  unionid
     * @param oauthStr oauth token
     */
    public void thirdPartBindOauth(String type, String openId, String unionid, String oauthStr) {
        Request request = HttpRequestManager.getInstance().createAppBindRequest();
        List<NameValuePair> params = new ArrayList<>();
        // Stored credentials default to "" when unset, and are sent as they are.
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        params.add(new NameValuePair("uid", userId));//auth的用户ID
        params.add(new NameValuePair("oauth_token", oauthToken));//auth的token
        params.add(new NameValuePair("openid", openId));//第三方的openid
        params.add(new NameValuePair("type", type));


        // Any type other than "weixin" or "qq" falls to the Sina branch, so an empty type is
        // queued with THIRD_PART_BIND_SINA and its reply is handled as a Sina bind.
        if ("weixin".equals(type)) {
            params.add(new NameValuePair("unionid", unionid));//微信unionid
            thirdPartBind = THIRD_PART_BIND_WX;
        } else if ("qq".equals(type)) {
            // QQ binds also send the app id as oauth_consumer_key.
            params.add(new NameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));//应用id
            thirdPartBind = THIRD_PART_BIND_QQ;
        } else {//sina
            thirdPartBind = THIRD_PART_BIND_SINA;
        }


        params.add(new NameValuePair("token", oauthStr));//第三方的token

        HttpRequestManager.addUserRequestParams(request, params);
        // The code chosen above is the what the listener switches on, which decides the platform
        // whose openid and bind flag are saved.
        HttpRequestManager.getInstance().addToRequestQueue(thirdPartBind, request, listener);
    }


    /**
     * Request code of the latest unbind call, used the same way as thirdPartBind.
     */
    private int thirdPartUnbind;

    /**
     * 解绑第三方账号
     *
     * @param type 三方账号类型
     */
    public void thirdPartUnbindUser(String type) {
        // Unbinding sends no third-party token; the openid comes from the value a bind success
        // stored, so after an unbind success clears it, a repeat call sends an empty openid.
        Request request = HttpRequestManager.getInstance().createAppUnBindRequest();
        List<NameValuePair> params = new ArrayList<>();
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        params.add(new NameValuePair("uid", userId));//auth的用户ID
        params.add(new NameValuePair("oauth_token", oauthToken));//auth的token
        params.add(new NameValuePair("type", type));//三方账号类型

        // Same fallback as binding: any type other than "weixin" or "qq" is treated as Sina.
        if ("weixin".equals(type)) {
            thirdPartUnbind = THIRD_PART_UNBIND_WX;
            params.add(new NameValuePair("openid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_WX_OPENID, "")));//第三方的openid
            params.add(new NameValuePair("unionid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_WX_UNIONID, "")));
        } else if ("qq".equals(type)) {
            thirdPartUnbind = THIRD_PART_UNBIND_QQ;
            params.add(new NameValuePair("openid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_QQ_OPENID, "")));//第三方的openid
        } else {
            thirdPartUnbind = THIRD_PART_UNBIND_SINA;
            params.add(new NameValuePair("openid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_SINA_OPENID, "")));//第三方的openid
        }
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(thirdPartUnbind, request, listener);
    }


    /**
     * 获取用户绑定信息
     */
    public void getUserBindInfo() {
        KLog.d("调用用户绑定信息");

        Request request = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> params = new ArrayList<>();
        // Unlike the bind and unbind calls, the id and token here come from BizLogin rather than
        // straight from the settings store.
        params.add(new NameValuePair("uid", BizLogin.getUserId()));//auth的用户ID
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));//auth的token


        HttpRequestManager.addUserRequestParams(request, params);
        // On success or state 1 the listener replaces the stored bind-info JSON with the reply
        // data.
        HttpRequestManager.getInstance().addToRequestQueue(GET_USER_BIND_INFO, request, listener);

    }


    /**
     * 修改生日
     */
    public void modifyBirth(String birth) {
        KLog.d("修改生日");

        // All profile edits use one update endpoint and differ only in which bean field is set and
        // which request code is used.
        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        // The bean starts from the stored profile, so only the birth value changes; setBirth also
        // clears year, month and day so they are split afresh from the new value.
        UpdateUserBean bean = new UpdateUserBean();
        bean.setBirth(birth);

        HttpRequestManager.addUserRequestParams(request, getRequestParams(bean));
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_BIRTH, request, listener);
    }

    /**
     * 上传“介绍”
     */
    public void modifyIntroduce(String introduce) {
        KLog.d("上传“介绍”");


        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        UpdateUserBean bean = new UpdateUserBean();
        // Every other field keeps its stored value; the new text is sent as userSignature.
        bean.setIntroduce(introduce);

        HttpRequestManager.addUserRequestParams(request, getRequestParams(bean));
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_INTRODUCE, request, listener);
    }


    /**
     * 上传性别
     */
    public void modifyGender(String gender) {
        KLog.d("上传性别");


        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        UpdateUserBean bean = new UpdateUserBean();
        // Only gender differs from the stored profile in this request.
        bean.setGender(gender);

        HttpRequestManager.addUserRequestParams(request, getRequestParams(bean));
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_GENDER, request, listener);
    }

    /**
     * 上传昵称
     */
    public void modifyNickName(String nickname) {
        KLog.d("上传昵称");

        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        UpdateUserBean bean = new UpdateUserBean();
        // Only the nickname differs from the stored profile; it is sent as name.
        bean.setNick(nickname);

        HttpRequestManager.addUserRequestParams(request, getRequestParams(bean));
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_NICK_NAME, request, listener);
    }

    /**
     * 获取请求参数
     */
    public List<NameValuePair> getRequestParams(UpdateUserBean bean) {
        // Every profile field goes into each update. getYear is called before getMonth and getDay
        // and fills all three parts at once from birth, so the later getters return the cached
        // parts; for "2015-01-01" this sends year "2015", month "01", day "01". An empty birth
        // sends all three as "".
        List<NameValuePair> params = new ArrayList<>();

        params.add(new NameValuePair("uid", bean.getUid()));//auth的用户ID
        params.add(new NameValuePair("oauth_token", bean.getToken()));//auth的token
        params.add(new NameValuePair("name", bean.getNick()));//用户昵称
        params.add(new NameValuePair("gender", bean.getGender()));//性别
        params.add(new NameValuePair("userSignature", bean.getIntroduce()));//个人签名
        params.add(new NameValuePair("year", bean.getYear()));// 生日
        params.add(new NameValuePair("month", bean.getMonth()));// 生日
        params.add(new NameValuePair("day", bean.getDay()));// 生日

        return params;
    }

    /**
     * 用与局部修改用户信息的bean
     */
    private class UpdateUserBean {

        /**
         * Fields are a snapshot of the settings store taken in the constructor, not live values.
         */
        private String uid;//auth的用户ID
        private String token;//auth的token
        private String nick;//用户昵称
        private String gender;//性别
        /**
         * Filled from the stored signature and sent as userSignature.
         */
        private String introduce;
        private String birth;//生日
        private String year;//年
        private String month;//月
        private String day;//日

        /**
         * Pre-filling from stored values keeps fields the caller did not set at their current
         * values in the update request.
         */
        public UpdateUserBean() {

            this.uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            this.token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            this.nick = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
            this.gender = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_SEX, "");
            this.introduce = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_SIGNATURE, "");
            this.birth = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_BIRTHDAY, "");
            // The date parts start empty so the first getter call derives them from birth.
            this.year = "";
            this.month = "";
            this.day = "";
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getBirth() {
            return birth;
        }

        /**
         * Clearing the parts keeps them from going stale against a new birth value.
         */
        public void setBirth(String birth) {
            this.birth = birth;
            this.year = "";
            this.month = "";
            this.day = "";
        }

        //页面存储的时间格式为2015-01-01
        public String getDay() {
            // birth must be in yyyy-MM-dd form: substring(5, 7) needs at least 7 characters and
            // substring(8, length) at least 8, or StringIndexOutOfBoundsException is thrown. The
            // day takes everything from index 8 on, so "2015-01-1" gives day "1".
            if (TextUtils.isEmpty(day) && !TextUtils.isEmpty(birth)) {
                year = birth.substring(0, 4);
                month = birth.substring(5, 7);
                day = birth.substring(8, birth.length());
            }
            return day;
        }

        public String getMonth() {
            // Same split as getDay; whichever getter runs first fills all three parts.
            if (TextUtils.isEmpty(month) && !TextUtils.isEmpty(birth)) {
                year = birth.substring(0, 4);
                month = birth.substring(5, 7);
                day = birth.substring(8, birth.length());
            }
            return month;
        }

        public String getYear() {
            // getRequestParams calls this one first, so this is where the split usually happens.
            if (TextUtils.isEmpty(year) && !TextUtils.isEmpty(birth)) {
                year = birth.substring(0, 4);
                month = birth.substring(5, 7);
                day = birth.substring(8, birth.length());
            }
            return year;
        }
    }

    /**
     * 注销
     */
    public void loginOut() {
        KLog.d("loginOut");
        Request request = HttpRequestManager.getInstance().createLogoutRequest();
        List<NameValuePair> params = new ArrayList<>();
        // The token and user id are read before deleteAccount runs, so the request carries the
        // current credentials.
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));//auth的token
        params.add(new NameValuePair("uid", BizLogin.getUserId()));//auth的用户ID

        HttpRequestManager.addUserRequestParams(request, params);
        // Queued with code 0 and no listener, so the server's reply is ignored and no wait dialog
        // is shown.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, null);
        SettingDao.getDao().deleteAccount();
        // LOG_OUT_SUCCESS is posted right after the local account is deleted, without waiting for
        // the logout request to complete.
        sendMessage(LOG_OUT_SUCCESS);
    }

    /**
     * One listener serves every request in this class except logout, so the what code is the only
     * thing telling replies apart.
     */
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
            if (GET_USER_BIND_INFO != what) {
                // Every request but the bind-info lookup shows a wait dialog and then sends
                // MSG_DIABLE_DISMISS_WHILE_BACK; onFinish dismisses it under the same condition.
                sendMessage(MSG_WAITDIALOG_SHOW, "正在保存数据，请稍候...");
                sendMessage(MSG_DIABLE_DISMISS_WHILE_BACK);
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // A null body returns without posting any result, so the caller sees only the dialog
            // dismissal from onFinish.
            if (respBean == null) {
                return;
            }

            KLog.d("respBean.getState()=" + respBean.getState());

            // The token check comes before the switch, so it applies to every request code and a
            // TOKEN_INVALID reply skips all per-request handling.
            if (BizLogin.isTokenInvalid(AppApplication.getApp(), respBean.getState())) {
                KLog.d("token失效");
                sendMessage(TOKEN_INVALID);
                return;
            }
            switch (what) {
                case UPDATE_NICK_NAME: //修改昵称

                    // State 72000 is handled like success; any other failure shows the text from
                    // BizRegister.getErrorMsg and posts nothing.
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改昵称 failed");
                    } else {
                        KLog.d("修改昵称 success");
                        sendMessage(UPDATE_NICK_NAME);

                    }
                    break;
                case UPDATE_GENDER:
                    // Same rule as the nickname case: 72000 counts as success.
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改性别 failed");
                    } else {
                        KLog.d("修改性别 success");
                        sendMessage(UPDATE_GENDER);
                    }
                    break;

                case UPDATE_BIRTH: //修改生日
                    // Same rule: 72000 counts as success for a birth update.
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改生日 failed");
                    } else {
                        KLog.d("修改生日 success");
                        sendMessage(UPDATE_BIRTH);

                    }
                    break;
                case UPDATE_INTRODUCE: //修改个人签名
                    // Same rule: 72000 counts as success for a signature update.
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改个人签名 failed");
                    } else {
                        KLog.d("修改个人签名 success");
                        sendMessage(UPDATE_INTRODUCE);
                    }
                    break;


                case THIRD_PART_BIND_WX:
                case THIRD_PART_BIND_QQ:
                case THIRD_PART_BIND_SINA:
                    //61000 也按绑定成功处理
                    if (!respBean.isSuccess() && 61000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));

                        // Each platform gets its own failure message, matched by request code.
                        if (THIRD_PART_BIND_WX == what) {
                            sendMessage(BIND_WX_FAILED);
                        } else if (THIRD_PART_BIND_QQ == what) {
                            sendMessage(BIND_QQ_FAILED);
                        } else if (THIRD_PART_BIND_SINA == what) {
                            sendMessage(BIND_SINA_FAILED);
                        }

                    } else {

                        if (THIRD_PART_BIND_WX == what) {
                            //保存绑定信息
                            BindWXBean bindWXBean = respBean.parseData(BindWXBean.class);
                            // If the data does not parse into the bean, this returns without
                            // saving or posting any message.
                            if (bindWXBean == null) return;
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_WX_OPENID, bindWXBean.getUser_weixin());
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_WX_UNIONID, bindWXBean.getUser_weixin_unionid());
                            // The openid and unionid saved here are what thirdPartUnbindUser reads
                            // later; the raw reply data is kept as well.
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_WEIXIN_DATA, respBean.getData());
                            try {
                                String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
                                // The bind-info map is the JSON stored by the bind-info lookup. If
                                // it is empty or not valid JSON, JSONObject throws, the flag is
                                // not written and only a log line results, but BIND_WX_SUCC is
                                // still posted.
                                JSONObject jsonObject = new JSONObject(bindInfo);
                                jsonObject.put("weixin", "1");
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, jsonObject.toString());
                            } catch (JSONException e) {
                                KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION" + ":" + e);
                            }
                            sendMessage(BIND_WX_SUCC);

                        } else if (THIRD_PART_BIND_QQ == what) {
                            //保存绑定信息
                            BindQQBean bindQQBean = respBean.parseData(BindQQBean.class);
                            // A QQ bind stores only the openid, with no unionid.
                            if (bindQQBean == null) return;
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_QQ_OPENID, bindQQBean.getUser_qq());
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_QQ_DATA, respBean.getData());
                            try {
                                String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
                                JSONObject jsonObject = new JSONObject(bindInfo);
                                // Bound flags are stored as the strings "1" and "0", keyed by the
                                // same type names sent in requests.
                                jsonObject.put("qq", "1");
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, jsonObject.toString());
                            } catch (JSONException e) {
                                KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION" + ":" + e);
                            }
                            sendMessage(BIND_QQ_SUCC);


                        } else if (THIRD_PART_BIND_SINA == what) {
                            //保存绑定信息
                            BindSinaBean bindSinaBean = respBean.parseData(BindSinaBean.class);
                            // If the data does not parse into the bean, this returns without
                            // saving or posting any message.
                            if (bindSinaBean == null) return;
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_SINA_OPENID, bindSinaBean.getUser_sina());
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_SINA_DATA, respBean.getData());
                            try {
                                String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
                                JSONObject jsonObject = new JSONObject(bindInfo);
                                // Same JSON update as above; a JSONException is only logged and
                                // BIND_SINA_SUCC is still posted.
                                jsonObject.put("sina", "1");
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, jsonObject.toString());
                            } catch (JSONException e) {
                                KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION" + ":" + e);
                            }
                            sendMessage(BIND_SINA_SUCC);
                        }

                    }

                    break;

                case THIRD_PART_UNBIND_WX:
                case THIRD_PART_UNBIND_QQ:
                case THIRD_PART_UNBIND_SINA:
                    //63000 也按解绑成功处理
                    if (!respBean.isSuccess() && 63000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));

                        // Each platform gets its own failure message, matched by request code.
                        if (THIRD_PART_UNBIND_WX == what) {
                            sendMessage(UNBIND_WX_FAILED);
                        } else if (THIRD_PART_UNBIND_QQ == what) {
                            sendMessage(UNBIND_QQ_FAILED);
                        } else if (THIRD_PART_UNBIND_SINA == what) {
                            sendMessage(UNBIND_SINA_FAILED);
                        }

                    } else {


                        if (THIRD_PART_UNBIND_WX == what) {
                            //清除绑定信息
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_WX_OPENID, "");
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_WX_UNIONID, "");
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_WEIXIN_DATA, "");

                            try {
                                String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
                                JSONObject jsonObject = new JSONObject(bindInfo);
                                // The flag becomes "0"; a bind-info map that is empty or not JSON
                                // leaves the flag unchanged and is only logged.
                                jsonObject.put("weixin", "0");
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, jsonObject.toString());
                            } catch (JSONException e) {
                                KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION" + ":" + e);
                            }
                            sendMessage(UNBIND_WX_SUCC);

                        } else if (THIRD_PART_UNBIND_QQ == what) {
                            //清除绑定信息
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_QQ_OPENID, "");
                            // QQ has no unionid key to clear.
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_QQ_DATA, "");

                            try {
                                String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
                                JSONObject jsonObject = new JSONObject(bindInfo);
                                jsonObject.put("qq", "0");
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, jsonObject.toString());
                            } catch (JSONException e) {
                                KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION" + ":" + e);
                            }
                            sendMessage(UNBIND_QQ_SUCC);


                        } else if (THIRD_PART_UNBIND_SINA == what) {
                            //清除绑定信息
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_SINA_OPENID, "");
                            // Same clearing as the other platforms, using the Sina keys.
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_SINA_DATA, "");

                            try {
                                String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
                                JSONObject jsonObject = new JSONObject(bindInfo);
                                jsonObject.put("sina", "0");
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, jsonObject.toString());
                            } catch (JSONException e) {
                                KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION" + ":" + e);
                            }
                            sendMessage(UNBIND_SINA_SUCC);
                        }

                    }
                    break;

                case GET_USER_BIND_INFO:
                    // State 1 is accepted as success here, in place of the 72000, 61000 and 63000
                    // used by the other cases.
                    if (!respBean.isSuccess() && 1 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));


                        KLog.d("获取用户绑定信息 failed");
                    } else {
                        KLog.d("获取用户绑定信息 success");
                        // The whole data string becomes the bind-info map that later bind and
                        // unbind replies edit key by key.
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, respBean.getData());
                        sendMessage(GET_USER_BIND_INFO);
                    }

                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures for every code go to HttpResponseHandler; no handler message is
            // posted here, so screens see only the dialog dismissal from onFinish.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
            // Mirrors the condition in onStart, so the dialog is dismissed only for requests that
            // showed it.
            if (GET_USER_BIND_INFO != what) {
                sendMessage(MSG_WAITDIALOG_DISMISS, "");
            }
        }
    };

}
