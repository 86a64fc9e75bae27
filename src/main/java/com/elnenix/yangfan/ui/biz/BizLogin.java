/*
 * Runs the login side of an activity: password and token logins are built with device push fields
 * and sent with request id 0, and the bind-info lookup is sent with request id 2. One shared
 * listener handles both ids: it saves the account, posts success or failure codes to the base
 * handler, and shows toasts. A successful login then fetches bind info, uploads local watch
 * history, and merges the server's column order with the local module tree into SharedPreferences.
 * Static helpers read login and consent state from stored settings, classify token-invalid codes,
 * and show consent dialogs that record agreement and report the grant to MobSDK.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.funcguide.GuidePageHelper;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnOrderBean;
import com.elnenix.yangfan.http.bean.SaveHistoryBean;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.jpush.QMUIDeviceHelper;
import com.elnenix.yangfan.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 登录注册相关辅助类，主要用来管理登录相关信息如登录状态，免密登录等 <p>
 */

public class BizLogin extends BaseActivityBiz {

    /**
     * Codes passed to sendMessage so the owning screen's handler can react; the shared response
     * listener below sends the login success and failure codes.
     */
    public static final int MSG_LOGIN_SUCCESS = 40960;
    public static final int MSG_LOGIN_FAILED = 40961;
    public static final int MSG_AUTH_CANCEL = 40962;
    public static final int MSG_AUTH_ERROR = 40963;
    public static final int MSG_AUTH_COMPLETE = 40964;
    public static final int MSG_AUTH_LOGIN_SUCCESS = 40965;
    public static final int MSG_MENU_ORDER = 0xd1;

    private String Tag = BizLogin.class.getSimpleName();

    /**
     * Holds the plain password from the latest login call; the request itself carries only its MD5
     * digest.
     */
    private String password; //登录密码
    /**
     * Supplies resources for toasts and the SharedPreferences used by updateMenuOrder, which
     * returns at once when this is null.
     */
    private Context mContext;

    public BizLogin(BaseHandler handler,Context mContext) {
        super(handler);
        this.mContext = mContext;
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

    @Override
    public void onActivityCreate() {

    }

    /**
     * Starts LoginActivity only when preOnKeyLogin returns false; when it returns true, nothing is
     * started here.
     */
    public static final void startActivity(Context ctx){
        KLog.d();

        if (!LoginActivity.preOnKeyLogin(ctx)) {
                Intent intent = new Intent(ctx, LoginActivity.class);
                ctx.startActivity(intent);
        }
    }

    /**
     * 登录
     * @param login
     * @param passwrod
     * @param userType
     */
    public void login(String login,String passwrod,int userType){
        KLog.d("login");
        // Sends the password as its MD5 digest and the push token as an empty string, then adds
        // the device push fields; queueing with id 0 routes the reply to the login branch of
        // responseListener.
        Request request = HttpRequestManager.getInstance().createLoginRequest();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("login",login));
        params.add(new NameValuePair("password",MD5.getMD5String(passwrod)));
        params.add(new NameValuePair("pushToken",""));    // 推送账号,空字符串
        params.add(new NameValuePair("userType",userType));

        //推送用户信息
        appendDeviceInfo(params);

        // oneKeyLogin uses the same cancel sign, so cancelling by "login" covers both kinds of
        // login request.
        request.setCancelSign("login");
        HttpRequestManager.addUserRequestParams(request,params);
        // The field is set before the request is queued, so it already holds this password when
        // the response arrives.
        this.password = passwrod;
        HttpRequestManager.getInstance().addToRequestQueue(0,request,responseListener);
    }

    /**
     * 关联极光推送信息
     * @param params
     */
    public static void appendDeviceInfo(List<NameValuePair> params) {
        String registrationId = JPushInterface.getRegistrationID(AppApplication.getApp());
        // The manufacturer checks run in order, so if more than one matched, the last match would
        // win; with no match the value stays "other".
        String manufacturer = "other";
        if (QMUIDeviceHelper.isXiaomi()) {
            manufacturer = "xiaomi";
        }
        if (QMUIDeviceHelper.isHuawei()) {
            manufacturer = "huawei";
        }
        if (QMUIDeviceHelper.isMeizu()) {
            manufacturer = "meizu";
        }
        // With a null list, the registration id and manufacturer are still looked up but nothing
        // is added.
        if (params != null) {
            params.add(new NameValuePair("jpushRegistId", registrationId));
            params.add(new NameValuePair("manufacturer", manufacturer));
        }
    }

    /**
     * 获取绑定信息
     */
    public void getUserBindInfo(){
        // Reads the user id and token from SettingDao at call time, so the caller must have saved
        // the account first; id 2 tells the shared listener to store the result and to skip toasts
        // and failure messages on a non-success state.
        Request request = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("uid",getUserId()));
        params.add(new NameValuePair("oauth_token",getOauthToken()));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(2, request, responseListener);
    }

    /**
     * Shared by login, oneKeyLogin and getUserBindInfo; the what argument is the id given to
     * addToRequestQueue, 0 for either login and 2 for bind info.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG,"start http request:"+what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG,"http request succeed:"+what);

            // A missing body sends the failure message and a generic toast for either request id.
            BaseRespBean baseRespBean = response.get();
            //--为空
            if (baseRespBean == null) {
                sendMessage(MSG_LOGIN_FAILED);
                ToastUtil.showToast(mContext.getResources().getString(R.string.http_unknown_error));
                return;
            }

            // Only state 1000 counts as success. Any other state is logged; for id 2 it then
            // returns silently, and for a login it sends the failure message and a toast text from
            // BizRegister.getErrorMsg.
            int state = baseRespBean.getState();
            //--非请求成功
            if (state != 1000) {
                KLog.d(TAG,"接口返回state："+state+"|message："+baseRespBean.getMessage());
                if (what == 2) {
                    return;
                }
                sendMessage(MSG_LOGIN_FAILED);

                ToastUtil.showToast(BizRegister.getErrorMsg(state,baseRespBean.getMessage()));
                return;
            }

            //-- 请求成功
            if(what==0) {
                // saveAccount runs before MSG_LOGIN_SUCCESS is sent and before getUserBindInfo,
                // which reads the id and token back from SettingDao.
                ToastUtil.showToast("登录成功");

                //解析用户信息
                UserBean userBean = baseRespBean.parseData(UserBean.class);
                //保存用户信息
                SettingDao.getDao().saveAccount(userBean);

                sendMessage(MSG_LOGIN_SUCCESS);

                //获取绑定信息
                getUserBindInfo();

               //登录成功之后同步观看历史记录到服务器
                List<HistoryBean> list = HistoryDao.getDao().getHistoryList();
                // Upload runs only when local history is non-empty; saveWatchHistoryList reads the
                // list again itself.
                if (list.size() > 0) {
                    saveWatchHistoryList(userBean);
                }

                //登录之后获取菜单栏名称的排序
                String order = userBean.getModuleOrder();
                // A null or malformed order string ends inside updateMenuOrder's catch, so the
                // login itself stays successful.
                updateMenuOrder(order);
            }else if (what==2) {
                //保存当前账号的绑定信息
                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, baseRespBean.getData());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Sends the failure message for any request id, including the bind-info lookup, then
            // hands the response to HttpResponseHandler.dealOnFail.
            sendMessage(MSG_LOGIN_FAILED);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),what,response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG,"finish http request:"+what);
        }
    };

    /**
     * 获取用户id
     * @return
     */
    public static String getUserId() {
        // Defaults to an empty string, so isLogin treats a missing key as not logged in.
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
    }
    /**
     * 获取oauthToken
     * @return
     */
    public static String getOauthToken() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
    }

    /**
     * 是否已经登录
     * @return
     */
    public static boolean isLogin(){
        // True only when both the user id and the token are non-empty; if either is missing or
        // empty, the result is false.
        if(!TextUtils.isEmpty(getUserId())
                && !TextUtils.isEmpty(getOauthToken())){
            KLog.d("isLogin true");
            return true;
        }

        KLog.d("isLogin false");
        return false;
    }

    /**
     * 根据响应错误码判断token是否失效，若失效则发送token失效广播
     * @param context
     * @param state 接口响应的错误码
     * @return
     */
    public static boolean isTokenInvalid(Context context,int state){
         // Codes 2009 and 10002 return true and send the token-invalid broadcast; any other code
         // returns false with no broadcast. For example, 10002 gives true plus a broadcast, and
         // 1000 gives false.
         boolean invalid = false;
         switch (state){
             case 2009:      //表示token失效,需要重新登录
             case 10002:
                 invalid = true;
                 BroadcastHelper.sendTokenInvalidBroadcast(context,state);
                 break;
         }

         return invalid;
    }

    /**
     * 是否已经绑定手机号
     */
    public static boolean isBindMobileNumber(){
        // True when a non-empty mobile number is stored, false when it is missing or empty.
        return TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE,""))?false:true;
    }

    /**
     * 是否同意用户条款
     * @return
     */
    public static boolean isAgree(){

        // Any non-empty value under this key counts as agreement; both dialog agree handlers below
        // write "agree". The cast expects a String to be stored there.
        String isUserDeclareAgree = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(),
                "declare_dialog_showed_agree","");

        if (!TextUtils.isEmpty(isUserDeclareAgree)){
            KLog.d("isAgree true");
            return true;
        }

        KLog.d("isAgree false");
        return false;
    }

    /**
     * 显示用户声明dialog
     * @param
     */
    public static void showDeclareDialog(final Context ctx, final CommonDialog.BtnClickedListener okListener
            , final CommonDialog.BtnClickedListener cancleListener){
        //拦截提示用户行为准则的弹窗
        GuidePageHelper.setBlockShow(true);

        // Guide-page popups are blocked before the view is built and unblocked only in the agree
        // handler; the disagree button runs only the caller's listener, which must lift the block
        // if needed.
        View declareView = View.inflate(ctx, R.layout.dialog_declare_layout, null);
        TextView welcomeTv = (TextView) declareView.findViewById(R.id.welcomeTv);

        //富文本显示文本内容
        SpannableStringBuilder ss1=new SpannableStringBuilder("感谢您使用扬帆！我们非常重视您的个人信息和隐私安全，在您使用“扬帆”服务之前，请务必仔细阅读");

        //链接隐私协议
        SpannableStringBuilder ss = new SpannableStringBuilder(" “隐私政策” ");

        // 设置颜色
        ss.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.main_bottom_txt_selected))
                , 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 点击跳转隐私政策页面
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Adds the current time as parameter t, so each tap opens a different URL.
                String url = HtmlPageHelper.getDeclarePageUrl()+"?t="+ System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(ctx, url, ctx.getString(R.string.set_declaration));

            }

            // Does not call the default styling, so the span keeps its ForegroundColorSpan color
            // and shows no underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                //去除链接下划线
                ds.setUnderlineText(false);
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ss2=new SpannableStringBuilder("，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        ss1.append(ss);
        ss1.append(ss2);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // policy link would not respond.
        welcomeTv.setMovementMethod(LinkMovementMethod.getInstance());
        welcomeTv.setText(ss1);

        TextView userRegTv = (TextView) declareView.findViewById(R.id.userRegTv);
        // The agreement and privacy links are wired only when the inflated layout has these ids.
        if (userRegTv !=null){
            userRegTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoStaticWebAcitivity(ctx, HtmlPageHelper.getAgreementPageUrl(),
                            ctx.getResources().getString(R.string.title_regist_agreement));
                }
            });
        }

        TextView privacyTv = (TextView) declareView.findViewById(R.id.privacyTv);
        if (privacyTv!=null){
            privacyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis();
                    GotoActivityHelper.gotoStaticWebAcitivity(ctx, url, ctx.getString(R.string.set_declaration));
                }
            });
        }

        // The dialog frame is reused with margins and a header; setCancelable(false) is there so
        // the user chooses with the two buttons.
        final CommonDialog builder = new CommonDialog(ctx);
        builder.setFrameLayoutParamsMargin(R.id.container, CommonUtil.Dp2Px(ctx,40.0F), 0, 0, 0);
        builder.setLinearLayoutParamsMargin(R.id.lt_close, CommonUtil.Dp2Px(ctx,40.0F), 0, 0, 0);
        builder.setConfirmHeadVisible(View.VISIBLE);
        builder.addView(declareView);
        builder.setCancelable(false);

        builder.setOperationLayoutVisiblity(View.VISIBLE);
        builder.setCancleButton(cancleListener, "不同意");
        // Agree order: lift the guide block, save the consent value so isAgree returns true,
        // report the grant to MobSDK, then run the caller's listener if one was given.
        builder.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                //不再阻止弹窗提醒用户
                GuidePageHelper.setBlockShow(false);

                SPUtil.put(AppApplication.getApp().getApplicationContext(),
                        "declare_dialog_showed_agree","agree");

                // 隐私协议授权结果提交
                saveAllowToMobSDK();

                if (okListener!=null){
                    okListener.onBtnClicked();
                }
            }
        }, "同意");
        builder.setCancelBtnTextColor(R.color.white);
        builder.setCancelBtnBg(R.drawable.btn_left_bottom_radios_purple);
        builder.showDialog();
    }

    /**
     * 显示确认dialog
     * @param context 上下文对象
     * @param title 标题
     * @param message 消息内容
     * @param ok ok按钮显示文本
     * @param cancle cancle按钮显示文本
     * @param okListener ok点击事件
     * @param cancleListener cancle点击事件
     */
    public static CommonDialog showConfirmDialog(Context context, String title, String message
            , String ok, String cancle, final CommonDialog.BtnClickedListener okListener
            , final CommonDialog.BtnClickedListener cancleListener) {

            // The title is set and shown only when it is non-empty; otherwise the dialog shows
            // just the message and buttons.
            final CommonDialog dialog = new CommonDialog(context);

            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
                dialog.showDialogTitle();
            }
            dialog.setMessage(message);
            // Confirming here also records consent, lifts the guide block and reports to MobSDK,
            // exactly as the declare dialog's agree button does.
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    //不再阻止弹窗提醒用户
                    GuidePageHelper.setBlockShow(false);

                    SPUtil.put(AppApplication.getApp().getApplicationContext(),
                            "declare_dialog_showed_agree","agree");

                    // 隐私协议授权结果提交
                    saveAllowToMobSDK();

                    if (okListener!=null){
                        okListener.onBtnClicked();
                    }
                }

            }, ok);

            // The cancel button and a cancel of the dialog itself both run the caller's listener
            // and then dismiss, so the listener runs once for either path.
            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    if (cancleListener!=null){
                        cancleListener.onBtnClicked();
                    }
                    dialog.dismiss();
                }
            }, cancle);

            // The parameter shadows the outer dialog; dismiss is called on the DialogInterface
            // that was cancelled.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancleListener!=null) {
                        cancleListener.onBtnClicked();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setMessageGravity(Gravity.LEFT);
            dialog.setTilteGravity(Gravity.CENTER);
            dialog.setTitleSize(18);
            dialog.setTitleColor(Color.BLACK);
            dialog.showLine1Visible(View.INVISIBLE);
            dialog.setPositiveBtnTextColor(R.color.white);
            dialog.setPositiveBtnBg(R.drawable.btn_right_bottom_radios_purple);
            dialog.showDialog();
            // Returns the dialog after it is shown, so the caller can dismiss it later.
            return dialog;
    }

    /**
     * 隐私协议授权结果提交至 MobSDK
     */
    private static void saveAllowToMobSDK(){
        // Always submits a granted result; success and failure are only logged, and nothing
        // retries or changes state.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                KLog.d("隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable throwable) {
                KLog.d("隐私协议授权结果提交：失败");
            }
        });
    }



    /**
     * 免密登录
     * @param token
     */
    public void oneKeyLogin(String token){
        KLog.d("oneKeyLogin");
        // Sends only the login token and the device push fields, with id 0 and the "login" cancel
        // sign, so its reply follows the same success path as a password login.
        Request request = HttpRequestManager.getInstance().createOneKeyLoginLoginRequest();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("loginToken",token));

        //推送用户信息
        appendDeviceInfo(params);

        request.setCancelSign("login");

        HttpRequestManager.addUserRequestParams(request,params);
        HttpRequestManager.getInstance().addToRequestQueue(0,request,responseListener);
    }

    /**
     * 登录成功之后同步观看历史记录到服务器
     */
    private void saveWatchHistoryList(UserBean mUser) {
        // Re-reads local history and converts each entry into a SaveHistoryBean. Play duration and
        // duration are stored as strings and parsed with Integer.parseInt, so a non-numeric value
        // throws NumberFormatException out of this method.
        Request request = HttpRequestManager.getInstance().createSaveWatchHistoryListRequest();

           // 历史记录的json数据
            String data;

            // 当前历史记录的集合
        List<HistoryBean> mHistoryBeans = HistoryDao.getDao().getHistoryList();

        List<SaveHistoryBean> mBean = new ArrayList<>();

        if (mHistoryBeans.size() > 0) {
            for (int i = 0; i < mHistoryBeans.size(); i++) {
                mBean.add(new SaveHistoryBean(mHistoryBeans.get(i).getProgramId(),
                        mHistoryBeans.get(i).getHistoryType(),
                        Integer.parseInt(mHistoryBeans.get(i).getPlayDuration()),
                        mHistoryBeans.get(i).getChannelNo(),
                        Integer.parseInt(mHistoryBeans.get(i).getDuration())
                ));
            }
        }

            // The history list becomes a Gson JSON array string, which travels as the value of the
            // data parameter.
            Gson gson = new Gson();
            data = gson.toJson(mBean);

            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("token", mUser.getOauthToken()));
            params.add(new NameValuePair("terminalType", "android"));
            params.add(new NameValuePair("data", data));

            // All three pairs go into one fastjson object sent as a single "params" field; for
            // example, token T gives an object with token T, terminalType android and data holding
            // the array string.
            JSONObject json = new JSONObject();
            for (NameValuePair param: params) {
                json.put(param.getName(), param.getValue());
            }
            request.add("params", json.toString());

            //--发送HTTP请求
            HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<BaseRespBean> response) {
                    BaseRespBean baseRespBean = response.get();
                    if (baseRespBean != null && baseRespBean.getData() != null) {
                        // 同步服务器结果不进行处理
                        baseRespBean.getState();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {

                }

                @Override
                public void onFinish(int what) {

                }
            });

    }

    /**
     * Merges the server's comma-separated second-level column ids with the local module tree and
     * stores the result as JSON under "menuOrder" in the "data" preferences, with "isRepeat"
     * marking whether the saved order was left unchanged.
     */
    private void updateMenuOrder(String order) {
        if(mContext==null){
            return;
        }
        try {
            // 解析二级栏目排序
            String[] orderIds = order.split(",");
            // The split keeps the server order. An empty string splits to one empty entry, whose
            // list prints as "[]", the same as an empty local list.
            List<String> tempID = new ArrayList<>();
            for (int i = 0; i < orderIds.length; i++) {
                tempID.add(orderIds[i]);
            }
            // 获取数据库里面二级栏目的名字和id
            List<ColumnOrderBean> columnOrderBeans = new ArrayList<>();
            List<String> dbID = new ArrayList<>();
            // Local ids come from the first main section: its direct child modules, then each
            // child's own direct children, in database order; an empty section list throws, and
            // the catch below ends the method.
            SectionEntity mainPartEntity = (SectionEntity) SectionDao.getDao().getMainPartsEntities().get(0);
            List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(mainPartEntity.getId());
            for (int i = 0; i < moduleEntities.size(); i++) {
                List<ModuleEntity> entities = ModuleDao.getDao().getDirectSubModuleEntities(moduleEntities.get(i).getId());
                for (int j = 0; j < entities.size(); j++) {
                    ColumnOrderBean mColumnOrderBean = new ColumnOrderBean(entities.get(j).getName(), entities.get(j).getId());
                    columnOrderBeans.add(mColumnOrderBean);
                    dbID.add(entities.get(j).getId());
                }
            }

            //如果不相等则直接保存服务器返回的栏目排序
            if (!TextUtils.equals(tempID.toString(), dbID.toString())) {
                // The branch is chosen by comparing the two lists' printed forms. For example,
                // server "3,1,2" against local [1, 2, 3] prints "[3, 1, 2]" versus "[1, 2, 3]" and
                // takes this branch.
                List<ColumnOrderBean> saveOrderBeans = new ArrayList<>();
                for (int i = 0; i < tempID.size(); i++) {
                    // 查找下一级的名字和ID
                    for (int j = 0; j < columnOrderBeans.size(); j++) {
                        // Server ids are taken in server order and paired with local names; an id
                        // with no local match is dropped, and a repeated id adds repeated entries.
                        if (TextUtils.equals(tempID.get(i), columnOrderBeans.get(j).getId())) {
                            ColumnOrderBean mColumnOrderBean = new ColumnOrderBean(columnOrderBeans.get(j).getName(), tempID.get(i));
                            saveOrderBeans.add(mColumnOrderBean);
                        }
                    }
                }
                // 如果查询的排序列表和返回的排序列表长度不一致，补上排序中缺少的栏目
                if (saveOrderBeans.size() < columnOrderBeans.size()) {
                    // Local columns absent from the server list are appended in database order.
                    // For example, with server "3,1,2" and local 1 to 4, the saved order is 3, 1,
                    // 2, 4.
                    List<ColumnOrderBean> missingBeans = new ArrayList<>();
                    for (int i = 0; i < columnOrderBeans.size(); i++) {
                        String id = columnOrderBeans.get(i).getId();
                        boolean add = false;
                        for (int j = 0; j < saveOrderBeans.size(); j++) {
                            if (TextUtils.equals(id, saveOrderBeans.get(j).getId())) {
                                add = true;
                            }
                        }
                        if (!add) {
                            missingBeans.add(new ColumnOrderBean(columnOrderBeans.get(i).getName(), id));
                        }
                    }
                    saveOrderBeans.addAll(missingBeans);
                }
                // The differing branch always overwrites the stored order and sets isRepeat to
                // "false".
                SharedPreferences.Editor myEdit = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                myEdit.putString("menuOrder", new Gson().toJson(saveOrderBeans));
                myEdit.apply();
                SPUtil.put(mContext, "isRepeat", "false");
            } else {
                // Same merge as above, for when the printed lists match; here it only decides
                // whether a save is needed.
                List<ColumnOrderBean> saveOrderBeans = new ArrayList<>();
                for (int i = 0; i < tempID.size(); i++) {
                    for (int j = 0; j < columnOrderBeans.size(); j++) {
                        if (TextUtils.equals(tempID.get(i), columnOrderBeans.get(j).getId())) {
                            ColumnOrderBean mColumnOrderBean = new ColumnOrderBean(columnOrderBeans.get(j).getName(), tempID.get(i));
                            saveOrderBeans.add(mColumnOrderBean);
                        }
                    }
                }
                // 如果查询的排序列表和返回的排序列表长度不一致，补上排序中缺少的栏目
                if (saveOrderBeans.size() < columnOrderBeans.size()) {
                    List<ColumnOrderBean> missingBeans = new ArrayList<>();
                    for (int i = 0; i < columnOrderBeans.size(); i++) {
                        String id = columnOrderBeans.get(i).getId();
                        boolean add = false;
                        for (int j = 0; j < saveOrderBeans.size(); j++) {
                            if (TextUtils.equals(id, saveOrderBeans.get(j).getId())) {
                                add = true;
                            }
                        }
                        if (!add) {
                            missingBeans.add(new ColumnOrderBean(columnOrderBeans.get(i).getName(), id));
                        }
                    }
                    saveOrderBeans.addAll(missingBeans);
                }
                //在保存之前再查询一次，如果本地的和服务器返回的相等，则不需要保存
                String menuOrderSaveGson = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString("menuOrder", "");
                // With no stored order, nothing is saved and isRepeat becomes "true". With a
                // stored order equal to the new JSON, isRepeat also becomes "true". Only a
                // different stored order is overwritten, with isRepeat set to "false".
                if (!TextUtils.isEmpty(menuOrderSaveGson)) {
                    String json = new Gson().toJson(saveOrderBeans);
                    if (TextUtils.equals(menuOrderSaveGson, json)) {
                        SPUtil.put(mContext, "isRepeat", "true");
                        return;
                    } else {
                        SharedPreferences.Editor myEdit = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        myEdit.putString("menuOrder", json);
                        myEdit.apply();
                        SPUtil.put(mContext, "isRepeat", "false");
                    }
                } else {
                    SPUtil.put(mContext, "isRepeat", "true");
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception ends the method silently; writes happen only at the end of each
            // branch, so the stored order normally stays as it was.
            return;
        }
    }

    /**
     * 根据响应错误码判断token是否失效
     * @param state 接口响应的错误码
     * @return
     */
    public static boolean isTokenInvalid(int state){
        // Uses the same two codes as the Context overload but sends no broadcast, so it is only a
        // check. For example, 2009 gives true and 1000 gives false.
        boolean invalid = false;
        switch (state){
            case 2009:      //表示token失效,需要重新登录
            case 10002:
                invalid = true;
                break;
        }

        return invalid;
    }
}
