/*
 * Runs third-party sign-in through ShareSDK for WeChat, QQ and Sina Weibo, then logs the user in
 * to the app's own server. Each loginXX call authorizes one platform with this object as listener,
 * and user-info callbacks are turned into handler messages. oauthLogin(Message) takes the
 * MSG_AUTH_COMPLETE message, whose obj holds the platform name and user-info map, and turns the
 * profile into request parameters. The server reply lands in the shared responseListener, which on
 * success stores the account, rebuilds the saved bottom-menu order, fetches bind info, runs
 * credits tasks and uploads local watch history. thirdPlatType is the state shared between the
 * login step and that listener.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnOrderBean;
import com.elnenix.yangfan.http.bean.SaveHistoryBean;
import com.elnenix.yangfan.http.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BizOauthLogin implements PlatformActionListener {

    private  String Tag = BizLogin.class.getSimpleName();

    private BaseHandler mHandler;

    /**
     * Platform tag ("weixin", "qq", "sina" or empty) of the latest oauthLogin(Message); the login
     * success branch reads it to choose which binding credits task to run.
     */
    private String thirdPlatType="";

    private Context mContext;
    public BizOauthLogin(BaseHandler aHandler,Context context) {
        mHandler = aHandler;
        mContext=context;
    }

    public void loginWX(){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(wechat);
    }

    public void loginSina(){

        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(sina);
    }

    public void loginQQ(){
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        authorize(qq);
    }

    /** 授权 */
    private void authorize(Platform plat) {
        // A null platform is ignored, so no callback and no handler message follow.
        if(plat == null) {
            return;
        }
        KLog.i("start time:_"+System.currentTimeMillis());
        // Clears any stored authorization first, so each call goes through a fresh authorization
        // instead of reusing a saved account; showUser(null) then asks for the current user's
        // profile, which reports back as ACTION_USER_INFOR.
        plat.setPlatformActionListener(this);
        plat.removeAccount(true); // 清除授权信息
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        KLog.i("onComplete action:_"+action);
        // Only the user-info action is forwarded; obj is packed as {platform name, user-info map},
        // the layout oauthLogin(Message) unpacks by index.
        if(action==Platform.ACTION_USER_INFOR) {
            KLog.i("end time:_"+System.currentTimeMillis());
            Message msg = mHandler.obtainMessage();
            msg.what=BizLogin.MSG_AUTH_COMPLETE;
            msg.obj=new Object[]{platform.getName(), data};
            mHandler.sendMessage(msg);
        }
    }
    public void onError(Platform platform, int action, Throwable error) {
        KLog.i("onError action:_"+action);
        KLog.i("onError :"+error);
        // Errors and cancels for other actions are only logged and never reach the handler.
        if(action==Platform.ACTION_USER_INFOR) {
            mHandler.sendEmptyMessage(BizLogin.MSG_AUTH_ERROR);
        }
    }

    public void onCancel(Platform platform, int action) {
        KLog.i("onCancel action:_"+action);
        if(action==Platform.ACTION_USER_INFOR) {
            mHandler.sendEmptyMessage(BizLogin.MSG_AUTH_CANCEL);
        }
    }

    /**
     * Expects msg.obj in the two-element form built by onComplete; the name is resolved back to a
     * Platform so its stored profile and token can be read.
     */
    public void oauthLogin(Message msg){
        Object[] nameAndUserInfo=(Object[]) msg.obj;
        Platform platform=ShareSDK.getPlatform(((String)nameAndUserInfo[0]));

        String thirdPlatName="";

        KLog.i("authLogin Name : "+platform.getName());
        KLog.i("authLogin getUserId : "+platform.getDb().getUserId());
        KLog.i("authLogin  getUserName: "+platform.getDb().getUserName());
        KLog.i("authLogin getUserIcon : "+platform.getDb().getUserIcon());
        KLog.i("authLogin getUserGender : "+platform.getDb().getUserGender());
        // The token is logged only as a mask, or as empty when absent.
        KLog.i("authLogin getToken : "+(TextUtils.isEmpty(platform.getDb().getToken())?"":"******"));

        // Gender is mapped the same way in every branch: "m" becomes "1", "f" becomes "2",
        // anything else or null becomes "0".
        if(Wechat.NAME.equals(platform.getName())){//微信
            thirdPlatName="weixin";
            HashMap<String, Object> datas=(HashMap<String, Object>) nameAndUserInfo[1];

            for (Map.Entry<String, Object> entry : datas.entrySet()) {
                Object key=entry.getKey();
                Object value=entry.getValue();
                System.out.println(key + "： " + value);
                KLog.i("authLogin "+key + "： " + value);
            }
            // WeChat is the only branch that needs the user-info map, and it requires a "unionid"
            // entry there; other platforms send an empty unionid.
            String unionId=datas.get("unionid").toString();
            KLog.i("authLogin unionid:"+unionId);

            oauthLogin(platform.getDb().getUserId(),
                    thirdPlatName,
                    platform.getDb().getUserName(),
                    platform.getDb().getUserIcon(),
                    "m".equals(platform.getDb().getUserGender())?"1":"f".equals(platform.getDb().getUserGender())?"2":"0",
                    unionId,
                    platform.getDb().getToken());
        }else if(QQ.NAME.equals(platform.getName())){//QQ
            thirdPlatName="qq";
            oauthLogin(platform.getDb().getUserId(),
                    thirdPlatName,
                    platform.getDb().getUserName(),
                    platform.getDb().getUserIcon(),
                    "m".equals(platform.getDb().getUserGender())?"1":"f".equals(platform.getDb().getUserGender())?"2":"0",
                    "",
                    platform.getDb().getToken());
        }else if(SinaWeibo.NAME.equals(platform.getName())){//新浪微博

            thirdPlatName="sina";
            oauthLogin(platform.getDb().getUserId(),
                    thirdPlatName,
                    platform.getDb().getUserName(),
                    platform.getDb().getUserIcon(),
                    "m".equals(platform.getDb().getUserGender())?"1":"f".equals(platform.getDb().getUserGender())?"2":"0",
                    "",
                    platform.getDb().getToken());
        }else{
            // An unrecognised platform still logs in, but with an empty type string.
            oauthLogin(platform.getDb().getUserId(),
                    thirdPlatName,
                    platform.getDb().getUserName(),
                    platform.getDb().getUserIcon(),
                    "m".equals(platform.getDb().getUserGender())?"1":"f".equals(platform.getDb().getUserGender())?"2":"0",
                    "",
                    platform.getDb().getToken());
        }
        // Recorded only after the request is queued.
        thirdPlatType=thirdPlatName;
    }


    /**
     * Shared by the login request (what 1) and the bind-info request (what 2). A null body sends
     * 40961 and shows a toast for either one; a state other than 1000 does so only for the login,
     * and a refused bind-info fetch is dropped quietly.
     */
    private OnResponseListener<BaseRespBean> responseListener=new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i(Tag,"start http request:"+what);
        }


        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i(Tag,"http request succeed:"+what);
            BaseRespBean resp = response.get();
            if(resp == null) {
                mHandler.sendEmptyMessage(BizLogin.MSG_LOGIN_FAILED);
                ToastUtil.showToast(mContext.getResources().getString(R.string.http_unknown_error));
                return;
            }
            if(resp.getState() != 1000) {
                KLog.i(Tag, "接口返回state：" + resp.getState() + "|message：" + resp.getMessage());
                if (what == 2) {
                    return;
                }
                mHandler.sendEmptyMessage(BizLogin.MSG_LOGIN_FAILED);
                ToastUtil.showToast(BizRegister.getErrorMsg(resp.getState(),resp.getMessage()));
                return;
            }
            // what 1 is the OAuth login and what 2 the bind-info fetch; other ids reach no case
            // and are ignored.
            switch (what) {

                case 1:
                    KLog.i("登录成功");
                    ToastUtil.showToast("登录成功");
                    mHandler.sendEmptyMessage(BizLogin.MSG_AUTH_LOGIN_SUCCESS);
                    // The menu order is rebuilt from the returned account before the account is
                    // stored, and the bind-info request is queued only after saveAccount.
                    UserBean account = resp.parseData(UserBean.class);
                    //保存菜单顺序
                    String menuOrder = account.getModuleOrder();
                    updateMenuOrder(menuOrder);
                    SettingDao.getDao().saveAccount(account);
                    getUserBindInfo();
                    // Every successful login runs the reg task, plus one binding task matching
                    // thirdPlatType; an empty type runs none.
                    CreditsTaskHelper.doTask(TaskType.reg);

                    if ("weixin".equals(thirdPlatType)){
                        CreditsTaskHelper.doTask(TaskType.band_webchat);
                    }else if ("qq".equals(thirdPlatType)){
                        CreditsTaskHelper.doTask(TaskType.band_qq);
                    }else if ("sina".equals(thirdPlatType)){
                        CreditsTaskHelper.doTask(TaskType.band_weibo);
                    }

                    // Watch history is uploaded only when local history exists.
                    if (HistoryDao.getDao().getHistoryList().size()>0){
                        saveWatchHistoryList(account);
                    }

                    break;
                case 2:
                    //获取用户三方绑定信息

                    SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, resp.getData());
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures report MSG_LOGIN_FAILED for both request ids, including the
            // bind-info fetch.
            mHandler.sendEmptyMessage(BizLogin.MSG_LOGIN_FAILED);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.i(Tag,"finish http request:"+what);
        }
    };
    /**
     * Builds the form for request id 1; uid, icon and token pass unchanged, while nickname is
     * filtered through stringFilterAndReplace.
     */
    public void oauthLogin(String uid,String type,String nickname,String headimg,String sex,String unionid,String token){

        KLog.i("oauthLogin");

        Request<BaseRespBean> request= HttpRequestManager.getInstance().createOauthLoginRequest();
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login",uid));//String 用户帐号
        params.add(new NameValuePair("nickname",stringFilterAndReplace(nickname)));//String 昵称
        params.add(new NameValuePair("headimg",headimg));//String 头像
        params.add(new NameValuePair("sex",sex));//String 性别
        params.add(new NameValuePair("pushToken",""));//String 推送token
        params.add(new NameValuePair("type",type));//String 第三方名称
        // unionid is sent only for WeChat, and oauth_consumer_key only for QQ, so the other types
        // carry neither.
        if ("weixin".equals(type)){
            params.add(new NameValuePair("unionid",unionid));//String unionid
        }
        params.add(new NameValuePair("token",token));//String 第三方授权token

        if ("qq".equals(type)){
            params.add(new NameValuePair("oauth_consumer_key","YOUR_QQ_APP_ID"));//QQ时必填
        }

        // Device fields are appended last, after all login fields.
        BizLogin.appendDeviceInfo(params);

        HttpRequestManager.addUserRequestParams(request,params);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
    }

    /**
     * 将英文字母、汉字、数字以外的字符替换为随机数字
     */
    public static String stringFilterAndReplace(String str) {
        if (TextUtils.isEmpty(str)){
            return "";
        }
        Random random=new Random();
        try {
            String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
            Pattern p = Pattern.compile(regEx);
            int lenth=str.length();
            StringBuilder builder=new StringBuilder();
            for (int i = 0; i < lenth; i++) {
                CharSequence s=str.subSequence(i,i+1);
                builder.append(p.matcher(s).replaceAll(""+random.nextInt(10)).trim());
            }
            str=builder.toString();

        }catch (PatternSyntaxException e){
            ;
        }
        return str;
    }



    /**
     * Queues request id 2, whose reply is handled by the same responseListener as the login.
     */
    public void getUserBindInfo() {

        Request<BaseRespBean> request=HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uid",BizLogin.getUserId()));
        params.add(new NameValuePair("oauth_token",BizLogin.getOauthToken()));


        HttpRequestManager.addUserRequestParams(request,params);
        // Tagged "login" so it can be cancelled together with other requests carrying that sign.
        request.setCancelSign("login");
        HttpRequestManager.getInstance().addToRequestQueue(2, request, responseListener);

    }

    /**
     * Uploads every local history entry in one request with id 0; the reply is only logged and
     * changes nothing locally.
     */
    private void saveWatchHistoryList(UserBean resp) {

        Request<BaseRespBean> request= HttpRequestManager.getInstance().createSaveWatchHistoryListRequest();
        List<HistoryBean> hisList= HistoryDao.getDao().getHistoryList();
        List<SaveHistoryBean> saveHistoryBeanList=new ArrayList<SaveHistoryBean>();
        if (hisList.size()>0){
            for (int i = 0; i <hisList.size() ; i++) {
                // playDuration and duration are parsed as ints, so a non-numeric value throws
                // NumberFormatException out of this method.
                saveHistoryBeanList.add(new SaveHistoryBean(hisList.get(i).getProgramId(),hisList.get(i).getHistoryType(),
                        Integer.parseInt(hisList.get(i).getPlayDuration()),hisList.get(i).getChannelNo(),Integer.parseInt(hisList.get(i).getDuration())));
            }
        }
        String data=new Gson().toJson(saveHistoryBeanList);
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token",resp.getOauthToken()));  //用户token
        params.add(new NameValuePair("terminalType","android"));
        params.add(new NameValuePair("data",data));
        // Token, terminal type and the JSON history array are nested into one JSON object sent as
        // the single "params" field, not as separate form fields.
        JSONObject paramsJson=new JSONObject();
        for (NameValuePair param:params){
            paramsJson.put(param.getName(), param.getValue());
        }

        request.add("params", paramsJson.toString());
        HttpRequestManager.getInstance().addToRequestQueue(0 , request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                if(resp == null || resp.getData() == null || 1000 != resp.getState()){
                    return;
                }
                Log.e("TAG", "批量上传用户信息成功");
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Log.e("TAG", response.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /*
     * 更新菜单栏顺序
     */
    private void updateMenuOrder(String menuOrder) {
        // Rebuilds the bottom-menu order from the comma-separated server list and saves it as JSON
        // under "menuOrder" in the "data" preferences, with "isRepeat" set through SPUtil. Any
        // exception, such as a null menuOrder or no main section, is swallowed and nothing is
        // saved.
        if (mContext != null) {
            //获取最新模块信息
            try {

                String[] sArray=menuOrder.split(",");
                List<String> moduleOrderList=new ArrayList<String>();
                for (int i = 0; i < sArray.length; i++) {
                    moduleOrderList.add(sArray[i]);
                }
                List<ColumnOrderBean> columnOrderBeanList = new ArrayList<ColumnOrderBean>();
                List<String> columnIdList = new ArrayList<String>();
                // Only second-level modules under the root modules of the first main section are
                // menu entries, collected in database order.
                SectionEntity mainParts =  SectionDao.getDao().getMainPartsEntities().get(0);

                List<ModuleEntity> rootModules = ModuleDao.getDao().getDirectSubModuleEntities(mainParts.getId());
                for(int i=0;i<rootModules.size();i++) {
                    List<ModuleEntity> secondModules = ModuleDao.getDao().getDirectSubModuleEntities(rootModules.get(i).getId());
                    for (int k = 0; k < secondModules.size(); k++) {
                        String ModuleName=secondModules.get(k).getName();
                        String ModuleId=secondModules.get(k).getId();
                        columnOrderBeanList.add(new ColumnOrderBean(ModuleName, ModuleId));
                        columnIdList.add(ModuleId);
                    }
                }

                // The lists are compared by their toString forms. Example: server "3,1,9" against
                // local ids [1, 2, 3] gives "[3, 1, 9]" vs "[1, 2, 3]", so they differ.
                if(!TextUtils.equals(moduleOrderList.toString(),columnIdList.toString())){

                    List<ColumnOrderBean> MenuOrderList=new ArrayList<ColumnOrderBean>();
                    // Server ids are kept in server order when they exist locally; unknown ids
                    // such as 9 are dropped, and a repeated id yields a repeated entry.
                    for (int k = 0; k < moduleOrderList.size(); k++) {
                        String ModuleId=moduleOrderList.get(k);
                        for(int i=0;i<columnOrderBeanList.size();i++) {
                            if (TextUtils.equals(ModuleId,columnOrderBeanList.get(i).getId())){
                                String Name=columnOrderBeanList.get(i).getName();
                                MenuOrderList.add(new ColumnOrderBean(Name,ModuleId));
                            }
                        }
                    }

                    // Local modules missing from the server list are appended in local order; the
                    // example gives [3, 1] plus [2], so [3, 1, 2].
                    if (MenuOrderList.size()<columnOrderBeanList.size()){
                        List<ColumnOrderBean> MenuOrderList2=new ArrayList<ColumnOrderBean>();

                        for (int k = 0; k < columnOrderBeanList.size(); k++) {
                            String ModuleId=columnOrderBeanList.get(k).getId();
                            boolean isExist=false;
                            for(int i=0;i<MenuOrderList.size();i++) {
                                if (TextUtils.equals(ModuleId,MenuOrderList.get(i).getId())){
                                    isExist=true;
                                }
                            }
                            if (!isExist) {
                                String Name = columnOrderBeanList.get(k).getName();
                                MenuOrderList2.add(new ColumnOrderBean(Name,ModuleId));
                            }
                        }
                        MenuOrderList.addAll(MenuOrderList2);

                    }

                    //将列表更新到本地底部菜单栏
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("data", 0).edit();
                    Gson gson = new Gson();
                    editor.putString("menuOrder", gson.toJson(MenuOrderList));
                    editor.apply();
                    // A changed order is always saved and marked not repeated.
                    SPUtil.put(mContext,"isRepeat","false");
                }else{
                    // Same rebuild as above; since the id lists match here, the result normally
                    // follows local order.
                    List<ColumnOrderBean> MenuOrderList=new ArrayList<ColumnOrderBean>();
                    for (int k = 0; k < moduleOrderList.size(); k++) {
                        String ModuleId=moduleOrderList.get(k);
                        for(int i=0;i<columnOrderBeanList.size();i++) {
                            if (TextUtils.equals(ModuleId,columnOrderBeanList.get(i).getId())){
                                String Name=columnOrderBeanList.get(i).getName();
                                MenuOrderList.add(new ColumnOrderBean(Name,ModuleId));
                            }
                        }
                    }
                    if (MenuOrderList.size()<columnOrderBeanList.size()){
                        List<ColumnOrderBean> MenuOrderList2=new ArrayList<ColumnOrderBean>();

                        for (int k = 0; k < columnOrderBeanList.size(); k++) {
                            String ModuleId=columnOrderBeanList.get(k).getId();
                            boolean isExist=false;
                            for(int i=0;i<MenuOrderList.size();i++) {
                                if (TextUtils.equals(ModuleId,MenuOrderList.get(i).getId())){
                                    isExist=true;
                                }
                            }
                            if (!isExist) {
                                String Name=columnOrderBeanList.get(k).getName();
                                MenuOrderList2.add(new ColumnOrderBean(Name,ModuleId));
                            }
                        }
                        MenuOrderList.addAll(MenuOrderList2);
                    }

                    SharedPreferences sp = mContext.getSharedPreferences("data", 0);
                    String savedMenuOrder = sp.getString("menuOrder", "");
                    // With a saved order, identical JSON only sets isRepeat "true" and differing
                    // JSON is overwritten with "false"; with no saved order nothing is written and
                    // isRepeat is set to "true".
                    if (!TextUtils.isEmpty(savedMenuOrder)){
                        String json = new Gson().toJson(MenuOrderList);
                        if (TextUtils.equals(savedMenuOrder, json)){
                            SPUtil.put(mContext,"isRepeat","true");
                        }else{
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("data", 0).edit();
                            editor.putString("menuOrder", json);
                            editor.apply();
                            SPUtil.put(mContext,"isRepeat","false");
                        }
                    }else {
                        SPUtil.put(mContext,"isRepeat","true");
                    }

                }

            } catch (Exception e) {
            }
        }
    }
}
