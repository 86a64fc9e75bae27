/*
 * Runs a phone-number login with an SMS code: sendSms asks the server to text a code, and checkSms
 * or quickLogin submits the number and code as a temporary-user login. Both requests share
 * responseListener, which tells them apart by the id passed to addToRequestQueue, 0 for login and
 * 1 for the code. Results reach the screen as MSG_OPTION_SUCCESS or MSG_OPTION_FAILED through
 * sendMessage, with toasts for details. After a login succeeds, the account is saved and any
 * locally kept watch history is uploaded with the new token. The module order from the server is
 * then merged with the local module tree and stored in shared preferences.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ColumnOrderBean;
import com.elnenix.yangfan.http.bean.SaveHistoryBean;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.activity.QuickLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class BizQuickLogin extends BaseActivityBiz {

    /**
     * Sent only after a login reply with state 1000; a successful code request sends no message at
     * all.
     */
    public static final int MSG_OPTION_SUCCESS = 0;//success

    /**
     * Sent for any failure seen by responseListener, login or code alike: an empty body, a state
     * other than 1000, or a transport failure.
     */
    public static final int MSG_OPTION_FAILED = 1;//failed

    private String Tag = BizQuickLogin.class.getSimpleName();
    /**
     * Supplies string resources and the "data" preferences; updateMenuOrder skips all its work
     * when this is null.
     */
    private Context mContext;


    public BizQuickLogin(BaseHandler handler, Context context) {
        super(handler);
        mContext = context;
    }

    /**
     * Static, so the quick-login screen can be opened from any context without building this
     * object first.
     */
    public static final void startActivity(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shared by quickLogin and sendSms; the history upload passes its own listener, so its replies
     * never come here.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean result = response.get();
            // A null body counts as failure for either request and gets a generic error toast.
            if (result == null) {
                sendMessage(MSG_OPTION_FAILED);
                ToastUtil.showToast(mContext.getResources().getString(R.string.http_unknown_error));
                return;
            }
            // 1000 is the only success state; for both requests, any other state is turned into a
            // toast by BizRegister.getErrorMsg from the state and the server text.
            if (result.getState() != 1000) {
                KLog.d(TAG, "接口返回state：" + result.getState() + "|message：" + result.getMessage());
                sendMessage(MSG_OPTION_FAILED);
                ToastUtil.showToast(BizRegister.getErrorMsg(result.getState(), result.getMessage()));
            } else {
                // what is the id given to addToRequestQueue: 0 from quickLogin, 1 from sendSms.
                switch (what) {
                    case 0:
                        KLog.d("快速登录 success");
                        ToastUtil.showToast("登录成功");
                        // The reply data is parsed as the logged-in user and saved as the account;
                        // the history upload and menu-order update below start only after the
                        // success message is sent.
                        UserBean user = result.parseData(UserBean.class);
                        SettingDao.getDao().saveAccount(user);
                        sendMessage(MSG_OPTION_SUCCESS);
                        // History is uploaded only when the local history table has entries, using
                        // the token of the user just logged in.
                        if(HistoryDao.getDao().getHistoryList().size()>0){
                            saveWatchHistoryList(user);
                        }
                        // The server keeps the user's menu order as comma-separated module ids,
                        // e.g. "12,10,11".
                        String moduleOrder = user.getModuleOrder();
                        updateMenuOrder(moduleOrder);
                        break;

                    case 1:
                        KLog.d("获取验证码 success");
                        ToastUtil.showToast("验证码已发送到手机，请查收");
                        break;

                    default:
                        break;
                }
            }

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Network or HTTP failures are reported by HttpResponseHandler, then the screen is
            // told the operation failed.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            sendMessage(MSG_OPTION_FAILED);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * None of the lifecycle hooks do any work here.
     */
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
     * Sends the login as a temporary user with the SMS code; the reply reaches responseListener as
     * id 0. Device details come from BizLogin.appendDeviceInfo and the common user fields from
     * addUserRequestParams.
     */
    public void quickLogin(String phoneNum, String smsCode) {
        KLog.d("quickLogin");
        // 通过网络请求登录操作
        Request request = HttpRequestManager.getInstance().createLoginRequest();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("istemporary", 1));//1：临时用户登录，0：正式用户登录
        params.add(new NameValuePair("login", phoneNum));
        params.add(new NameValuePair("userType", ValueConstant.USER_TYPE_NORMAL));
        params.add(new NameValuePair("pushToken", ""));
        params.add(new NameValuePair("smscode", smsCode));
        BizLogin.appendDeviceInfo(params);

        // The cancel sign lets this queued login be cancelled by that sign.
        request.setCancelSign("quick_login");
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * Keeps the number and code in fields, then logs in with them; no other request is sent first.
     */
    public void checkSms(String phoneNum, String smscode) {
        KLog.d("checkSms");

        loginPhone = phoneNum;
        smsCode = smscode;

        quickLogin(phoneNum, smscode);
    }

    /**
     * Last number and code passed to checkSms.
     */
    private String loginPhone;
    private String smsCode;

    /**
     * Asks the server to send a code for the temporary-login action, tied to this device's unique
     * id. It is queued as id 1, so success only shows a toast.
     */
    public void sendSms(String phoneNum) {
        KLog.d("sendSms");
        Request request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("action", ValueConstant.ACTION_TEMPORARY_LOGIN));
        params.add(new NameValuePair("login", phoneNum));
        params.add(new NameValuePair("deviceId", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext())));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
    }

    /**
     * 保存观看记录
     */
    private void saveWatchHistoryList(UserBean user) {
        Request request = HttpRequestManager.getInstance().createSaveWatchHistoryListRequest();

        List<HistoryBean> historyList = HistoryDao.getDao().getHistoryList();
        List<SaveHistoryBean> hlist = new ArrayList<>();

        if(historyList.size()>0){
            for (int i =0;i<historyList.size();i++){
                hlist.add(new SaveHistoryBean(historyList.get(i).getProgramId(),historyList.get(i).getHistoryType(),
                        Integer.parseInt(historyList.get(i).getPlayDuration()),historyList.get(i).getChannelNo(),Integer.parseInt(historyList.get(i).getDuration())));
            }
        }

        Gson gson = new Gson();
        // The list becomes a JSON array string, e.g. one entry gives [{...}], and is sent as the
        // text value of "data".
        String historyListData = gson.toJson(hlist);


        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", user.getOauthToken()));
        params.add(new NameValuePair("terminalType", "android"));
        params.add(new NameValuePair("data",historyListData));

        // The three fields are packed into one JSON object, so "data" is a JSON string nested
        // inside it; the whole object goes as the single form field "params".
        JSONObject jsonObject = new JSONObject();
        for (NameValuePair pair : params) {
            jsonObject.put(pair.getName(), pair.getValue());
        }

        request.add("params",jsonObject.toString());

        // Queued with id 0 but with its own listener, so the reply does not reach responseListener
        // and causes no toast or handler message.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean result = response.get();
                if (result != null) {
                    if (result.getData() != null) {
                        int state = result.getState();

                    }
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
     * 设置我的频道顺序,存储到本地
     */
    private void updateMenuOrder(String moduleOrder){
        if(mContext !=null){
            try {
                // Splitting keeps the ids as text and in server order; a null moduleOrder throws
                // here and lands in the catch below, so nothing is stored.
                String[] split = moduleOrder.split(",");
                List<String> list =new ArrayList<>();
                for(int i =0;i<split.length;i++){
                    list.add(split[i]);
                }
                List<ColumnOrderBean> types = new ArrayList<>();
                List<String> typesId = new ArrayList<>();
                // Local ids are the grandchildren of the first main section: each direct child
                // module contributes its own direct children, in DAO order. An empty main-section
                // list throws here and ends the method through the catch.
                SectionEntity sectionEntity = (SectionEntity) SectionDao.getDao().getMainPartsEntities().get(0);
                List<ModuleEntity> subModuleEntities = ModuleDao.getDao().getDirectSubModuleEntities(sectionEntity.getId());
                for (int i = 0; i < subModuleEntities.size(); i++) {
                    List<ModuleEntity> subModuleEntities1 = ModuleDao.getDao().getDirectSubModuleEntities(subModuleEntities.get(i).getId());
                    for (int j = 0;j<subModuleEntities1.size();j++){
                        types.add(new ColumnOrderBean(subModuleEntities1.get(j).getName(),subModuleEntities1.get(j).getId()));
                        typesId.add(subModuleEntities1.get(j).getId());
                    }
                }
                // The lists are compared through their toString forms, so they match only when
                // they hold the same ids in the same order; e.g. ["12","10"] prints as [12, 10]
                // and differs from [10, 12].
                if (!TextUtils.equals(list.toString(), typesId.toString())) {
                    List<ColumnOrderBean> orders = new ArrayList<>();
                    // Orders follows the server sequence and keeps only ids found locally.
                    // Example: local 10,11,12 and server "12,10,99" give 12,10, and 99 is dropped.
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i);
                        for (int j = 0; j < types.size(); j++) {
                            if (TextUtils.equals(id, types.get(j).getId())) {
                                orders.add(new ColumnOrderBean(types.get(j).getName(), id));
                            }
                        }
                    }
                    // Local modules the server did not list are appended in local order;
                    // continuing the example, 11 is added, giving 12,10,11.
                    if (orders.size() < types.size()) {
                        List<ColumnOrderBean> temp = new ArrayList<>();
                        for (int i = 0; i < types.size(); i++) {
                            boolean isHave = false;
                            String id = types.get(i).getId();
                            for (int j = 0; j < orders.size(); j++) {
                                if (TextUtils.equals(id, orders.get(j).getId())) {
                                    isHave = true;
                                }
                            }
                            if (!isHave) {
                                temp.add(new ColumnOrderBean(types.get(i).getName(), id));
                            }
                        }
                        orders.addAll(temp);
                    }
                    // An order that differs from the local default is always written, and isRepeat
                    // becomes "false".
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(orders);
                    edit.putString("menuOrder", json);
                    edit.apply();
                    SPUtil.put(mContext,"isRepeat","false");
                } else {
                    // Here the server order equals the local default, so this rebuild yields the
                    // local list again; what matters is how it compares with the stored value.
                    List<ColumnOrderBean> orders = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i);
                        for (int j = 0; j < types.size(); j++) {
                            if (TextUtils.equals(id, types.get(j).getId())) {
                                orders.add(new ColumnOrderBean(types.get(j).getName(), id));
                            }
                        }
                    }
                    if (orders.size() < types.size()) {
                        List<ColumnOrderBean> temp = new ArrayList<>();
                        for (int i = 0; i < types.size(); i++) {
                            boolean isHave = false;
                            String id = types.get(i).getId();
                            for (int j = 0; j < orders.size(); j++) {
                                if (TextUtils.equals(id, orders.get(j).getId())) {
                                    isHave = true;
                                }
                            }
                            if (!isHave) {
                                temp.add(new ColumnOrderBean(types.get(i).getName(), id));
                            }
                        }
                        orders.addAll(temp);
                    }
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                    String menuOrder = sharedPreferences.getString("menuOrder", "");
                    // isRepeat becomes "true" when the stored order already equals this one, and
                    // "false" when a different stored order is replaced.
                    if (!TextUtils.isEmpty(menuOrder)) {
                        // The stored value is JSON from Gson, and it is compared here with the
                        // same JSON form of orders.
                        String json = new Gson().toJson(orders);
                        if (TextUtils.equals(menuOrder, json)) {
                            SPUtil.put(mContext,"isRepeat","true");
                        } else {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("menuOrder", json);
                            edit.apply();
                            SPUtil.put(mContext,"isRepeat","false");
                        }
                    }else{
                        // With nothing stored yet, nothing is written and isRepeat is set to
                        // "true".
                        SPUtil.put(mContext,"isRepeat","true");
                    }

                }
            } catch (Exception e) {
            }

        }
    }
}
