/*
 * Static helpers that call the app's shared server APIs: collecting, batch cancelling collections,
 * likes, programme/video/article details, view counts, H5 praise and hiss, and live-room user
 * state. Each public method checks its inputs and may report onFail(-1, message) before any
 * request is made. It then builds name-value parameters, usually including the stored OAuth token,
 * and passes them to doPort. doPort attaches them, queues the request with what 0, and maps the
 * network listener onto PortCallBack: onStart and onFinish are passed through, a successful body
 * goes to onSuccess, a server error goes to onFail with the server state, and a missing body or
 * transport failure goes to onFail with -1.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.MyCollectionBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共业务接口统一操作
 */

public class BizPort {

    /**
     * Result interface for every helper here. onStart and onFinish receive the queue what value,
     * which is 0. onFail's code is -1 for local checks, missing bodies and transport failures, and
     * the server state otherwise.
     */
    public interface PortCallBack {
        void onStart(int what);

        void onFinish(int what);

        void onSuccess(BaseRespBean baseRespBean);

        void onFail(int code, String message);
    }

    /**
     * 收藏和取消收藏 外层手动判断是否成功
     * @param act                 当前页面上下文
     * @param idStr               收藏内容ID
     * @param type                收藏类型
     * @param operate             操作类型
     * @param callBack
     */
    public static void doRequestCollection(Activity act, String idStr, int type, int operate, final BizPort.PortCallBack callBack){
        //先判断登录，然后判断绑定
        if (!GotoActivityHelper.checkLogin(act)) {
            // Not logged in: fails with -1 and an empty message so the caller shows nothing extra.
            callBack.onFail(-1, "");
            return;
        }
        // When checkIsBindPhone returns true the method returns without calling any callback
        // method.
        if(GotoActivityHelper.checkIsBindPhone(act)){
            return;
        }
        if(TextUtils.isEmpty(idStr)){
            callBack.onFail(-1,"无法收藏内容，请稍后重试");
            return;
        }

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createCollectProgramRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        // operate and type are passed through unchanged as ints; their meaning is decided by the
        // caller and server.
        list.add(new NameValuePair("operate",operate));
        list.add(new NameValuePair("contentIds",idStr));
        list.add(new NameValuePair("type",type));

        BizPort.doPort(request, list, callBack);
    }

    /**
     * 批量取消收藏
     * @param list
     * @param callBack
     */
    public static void doRequsetBatchCancelCollectContent(ArrayList<MyCollectionBean> list,
                                                          final PortCallBack callBack) {
        // A null or empty list fails with -1 and sends no request.
        if(list == null || list.size() == 0){
            callBack.onFail(-1,"");
            return;
        }

        // Each item becomes {contentId, type}; an item whose put throws is left out of the array
        // and the rest are still sent.
        JSONArray array = new JSONArray();
        JSONObject object = null;
        for (MyCollectionBean bean: list) {
            try {
                object = new JSONObject();
                object.put("contentId",bean.getId());
                object.put("type",bean.getType());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The whole payload, including token, device id and terminal type, is sent as one JSON
        // string in the "params" field, so this path uses the two-argument doPort instead of
        // name-value pairs.
        JSONObject data = new JSONObject();
        try {
            data.put("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,""));
            data.put("cancelRows",array);
            data.put("imei", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext()));
            data.put("terminalType","android");
        } catch (JSONException e) {
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createBatchCancelCollectContentRequest();
        request.add("params",data.toString());
        doPort(request,callBack);

    }

    /**
     * 点赞
     * @param programId         节目ID
     * @param count             本次点了多少赞
     * @param callBack
     */
    public static void doRequestProgramAddHeart(String programId, int count, final BizPort.PortCallBack callBack){
        if(TextUtils.isEmpty(programId)){
            callBack.onFail(-1, "节目ID为空");
            return;
        }

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createProgramAddHeartRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("programId",programId));
        // count is how many likes this call adds, passed as given.
        list.add(new NameValuePair("count",count));
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        BizPort.doPort(request, list, callBack);
    }

    /**
     * 请求节目详情
     * @param idStr        节目ID
     * @param callBack
     */
    public static void doRequestProgramInfo(String idStr, final BizPort.PortCallBack callBack){
        if(TextUtils.isEmpty(idStr)){
            callBack.onFail(-1, "节目ID为空");
            return;
        }

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("programId",idStr));
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        BizPort.doPort(request, list, callBack);
    }

    /**
     * 请求点播详情
     * @param videoId        videoId
     * @param callBack
     */
    public static void doRequestVideoInfo(String videoId, final BizPort.PortCallBack callBack){
        if(TextUtils.isEmpty(videoId)){
            callBack.onFail(-1, "videoId为空");
            return;
        }

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetVideoDetailRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("videoId",videoId));
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        // albumId is always sent empty here, while the play screen's own request sends the album
        // id from its intent.
        list.add(new NameValuePair("albumId", ""));
        BizPort.doPort(request, list, callBack);
    }

    /**
     * 请求文章详情
     * @param articleId 文章id
     * @param callBack
     */
    public static void doRequestArticleInfo(String articleId, final BizPort.PortCallBack callBack){
        if(TextUtils.isEmpty(articleId)){
            callBack.onFail(-1, "videoId为空");
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetArticleDetailRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("articleId",articleId));
        // detailFlag is sent as the constant 1 on every article request.
        list.add(new NameValuePair("detailFlag",1));
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));

        BizPort.doPort(request,list, callBack);
    }

    /**
     * 请求节目详情
     * @param idStr         节目ID
     * @param callBack
     */
    public static void doRequestProgramInfoNoCnt(String idStr, final BizPort.PortCallBack callBack){
        // Same request as doRequestProgramInfo plus addView 2; here a null callback is tolerated
        // on the empty-id path only.
        if(TextUtils.isEmpty(idStr)){
            if(null!=callBack){
                callBack.onFail(-1, "节目ID为空");
            }
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("programId",idStr));
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        list.add(new NameValuePair("addView",2));
        BizPort.doPort(request, list, callBack);
    }

    /**
     * 仅仅查询当前这个节目的观看次数
     * @param idStr         节目ID
     * @param callBack
     */
    public static void doRequestProgramViewCount(String idStr, final BizPort.PortCallBack callBack){
        if(TextUtils.isEmpty(idStr)){
            if(null!=callBack){
                callBack.onFail(-1, "节目ID为空");
            }
            return;
        }
        // Only the programme id is sent; no token is attached to this request.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramViewCount();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("programId",idStr));
        BizPort.doPort(request, list, callBack);
    }

    /**
     * H5 页面里面的点赞接口
     * @param activity        当前页面是否已登录的判断
     * @param h5PraiseBean    JS页面传过来的内容
     * @param callBack
     */
    public static void doPraise(Activity activity, H5PraiseBean h5PraiseBean, BizPort.PortCallBack callBack){
        // Login is checked before the bean; both failures report -1 and no request is sent.
        if(!GotoActivityHelper.checkLogin(activity)){
            callBack.onFail(-1,"");
            return;
        }
        if(null==h5PraiseBean){
            callBack.onFail(-1, "无法对该频道或节目，进行点赞");
            return;
        }
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        list.add(new NameValuePair("operate", h5PraiseBean.getOperate()));
        list.add(new NameValuePair("type", h5PraiseBean.getType()));
        // The H5 bean's typeid is sent as "typeId" here, but as "contentId" in doHiss.
        list.add(new NameValuePair("typeId", h5PraiseBean.getTypeid()));

        BizPort.doPort(HttpRequestManager.getInstance().createPraiseRequest(), list, callBack);
    }

    /**
     * H5 页面里面的嘘接口
     * @param activity        当前页面是否已登录的判断
     * @param h5HissBean
     * @param callBack
     */
    public static void doHiss(Activity activity, H5HissBean h5HissBean, BizPort.PortCallBack callBack){
        if(!GotoActivityHelper.checkLogin(activity)){
            callBack.onFail(-1,"");
            return;
        }
        if(null==h5HissBean){
            callBack.onFail(-1, "无法对该频道或节目，进行嘘");
            return;
        }
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        list.add(new NameValuePair("operate", h5HissBean.getOperate()));
        list.add(new NameValuePair("type", h5HissBean.getType()));
        list.add(new NameValuePair("contentId", h5HissBean.getTypeid()));
        BizPort.doPort(HttpRequestManager.getInstance().createHissRequest(), list, callBack);
    }

    /**
     * 获取当前用户是否在直播间详情
     * @param programId
     * @param callBack
     */
    public static void getLiveRoomUserDetailRequest(String programId, final BizPort.PortCallBack callBack){
        // No validation: programId is sent as given, even when empty.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token",SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"")));
        list.add(new NameValuePair("programId",programId));
        BizPort.doPort(HttpRequestManager.getInstance().createGetLiveRoomUserDetailRequest(),list,callBack);
    }

    /**
     * 执行公共业务接口请求
     * @param request
     * @param list
     * @param callBack
     */
    private static void doPort(Request<BaseRespBean> request, List<NameValuePair> list, final BizPort.PortCallBack callBack){
        // Attaches the pairs to the request, then queues it through the shared listener below.
        HttpRequestManager.addRequestParams(request, list);
        doPort(request,callBack);
    }

    private static void doPort(Request<BaseRespBean> request, final BizPort.PortCallBack callBack){
        // The callback receives every listener event; onStart precedes onSucceed or onFailed, and
        // onFinish follows.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>(){

            @Override
            public void onStart(int i) {
                callBack.onStart(i);
            }

            @Override
            public void onSucceed(int i, Response<BaseRespBean> response) {
                // A null body is reported as onFail(-1) with a generic access-error message.
                BaseRespBean baseRespBean = response.get();
                if(baseRespBean == null) {
                    callBack.onFail(-1,"接口访问异常");
                    return;
                }
                if(baseRespBean.isSuccess()) {
                    callBack.onSuccess(baseRespBean);
                } else {
                    // A non-success body passes the server state as the code, so callers can tell
                    // it apart from the local -1 failures.
                    callBack.onFail(baseRespBean.getState(),baseRespBean.getMessage());
                }
            }

            @Override
            public void onFailed(int i, Response<BaseRespBean> response) {
                // The hint text produced by HttpResponseHandler is forwarded with code -1; showing
                // it is left to the caller.
                String hint = HttpResponseHandler.dealOnFailWithoutToast(AppApplication.getApp().getApplicationContext(),i,response);
                callBack.onFail(-1,hint);
            }

            @Override
            public void onFinish(int i) {
                callBack.onFinish(i);
            }
        });
    }

}
