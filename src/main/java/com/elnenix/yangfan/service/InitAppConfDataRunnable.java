/*
 * Fetches the app's section and module configuration from the server, mirrors it into the local
 * database and queues downloads of the section icons. run() builds a request carrying the local
 * column ids, an optional sectionId and an optional OAuth token, and hands it to the request queue
 * with responseListener. On a successful response, saveResponseData compares the "mainparts" JSON
 * text with the copy kept in shared preferences. If the text differs, or a sectionId was set, it
 * replaces every section and module row; otherwise it only re-queues the icon downloads.
 * setSectionId must be called before run() for the id to be sent.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AppConfDataBean;
import com.elnenix.yangfan.http.bean.SectionDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取栏目数据
 */
public class InitAppConfDataRunnable implements Runnable {

    /**
     * Handles the config request. A null body or a non-success state is logged and dropped, so the
     * tables keep their previous rows in those cases.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                KLog.d("respBean == null");
                return;
            }
            if (!respBean.isSuccess()) {
                KLog.d("接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }
            saveResponseData(respBean);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
        }
    };
    private String curLocColumnId = null;

    /**
     * Optional section filter. When it is non-empty it is sent as a parameter, and it also forces
     * saveResponseData to rewrite the tables even when the mainparts text has not changed.
     */
    private String sectionId;

    /**
     * 设置sectionId
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public void run() {
        getAppConfData();
    }

    /**
     * 获取栏目配置
     */
    private void getAppConfData() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetAppConfig();
        List<NameValuePair> params = new ArrayList<>();
        // 拼接上所有本地栏目id
        curLocColumnId = ModuleDao.getDao().getAllLocColumnIds();
        // An empty or null id string omits the localColumnId parameter entirely.
        if (!TextUtils.isEmpty(curLocColumnId)) {
            params.add(new NameValuePair("localColumnId", curLocColumnId));
        }
        if (!TextUtils.isEmpty(sectionId)) {
            params.add(new NameValuePair("sectionId", sectionId));
        }
        // The token is read with an empty default, so a missing token leaves out the token
        // parameter.
        if (!TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, ""))) {
            params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        }
        // Parameters are attached before queueing; the result comes back only through
        // responseListener.
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0,
                request, responseListener);
    }

    /**
     * 保存数据到DB
     */
    private void saveDataToDB(AppConfDataBean appConfData) {
        // Returning here happens before the delete calls, so a null bean or a null main parts list
        // leaves the existing tables untouched.
        if (appConfData == null || appConfData.getMainParts() == null) {
            return;
        }
        // 先删除所有板块数据
        SectionDao.getDao().deleteAllData();
        // 先删除所有有栏目数据
        ModuleDao.getDao().deleteAllData();
        // 遍历栏目列表
        for (SectionDataBean sectionBean : appConfData.getMainParts()) {
            // Each section row is inserted before its modules, and the modules are stored under
            // that section's id.
            SectionDao.getDao().insert(new SectionEntity(sectionBean).toContentValue());
            ModuleDao.getDao().batchInsertBeans(sectionBean.getId(), sectionBean.getModules());
        }
        // 下载图标
        downloadIcon();
    }
    /**
     * Reads the sections back from the database rather than from the response, so the
     * unchanged-data path, which writes nothing, can reuse it. Each stored section queues two
     * downloads: the normal icon and the pressed icon.
     */
    public void downloadIcon(){
        List<SectionEntity> sectionEntityList =  SectionDao.getDao().getMainPartsEntities();
        if(sectionEntityList !=null && sectionEntityList.size()>0){
            for(SectionEntity section : sectionEntityList){
                NoHttpDownLoadManager.getInstance().downLoad(2,section.getIcon());
                NoHttpDownLoadManager.getInstance().downLoad(2,section.getIconPress());
            }
        }
    }

    private void saveResponseData(BaseRespBean respBean) {
        String wholeData = respBean.getData();
        String mainPartsJSONArray = "";
        // If the data is not valid JSON, the exception is only logged and mainPartsJSONArray stays
        // empty. That empty text is then compared with the stored snapshot and saved.
        try {
            JSONObject jsonObject = new JSONObject(wholeData);
            mainPartsJSONArray = jsonObject.optString("mainparts");
        } catch (JSONException e) {
            KLog.e(e);
        }
        // 栏目数据未发生变化，不保存新数据
        if (TextUtils.isEmpty(sectionId) && ((String) SPUtil.get(AppApplication.getApp(),
                "key_saved_app_conf_data", "")).equals(mainPartsJSONArray)) {
            KLog.d("栏目数据未发生变化，不做更新");
            downloadIcon();
            return;
        }
        // The snapshot is stored before parsing and before the database writes, so the next
        // response with the same text takes the skip path no matter how saveDataToDB ended.
        SPUtil.put(AppApplication.getApp(), "key_saved_app_conf_data", mainPartsJSONArray);
        AppConfDataBean appConfData = respBean.parseData(AppConfDataBean.class);
        saveDataToDB(appConfData);
    }

}
