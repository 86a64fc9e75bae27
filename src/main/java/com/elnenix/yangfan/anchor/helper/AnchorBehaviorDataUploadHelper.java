/*
 * Sends all stored behavior rows to the server in one request and deletes them only after the
 * server reports success. uploadAnchorBehaviorData gathers account, device and version fields and
 * notes the highest row id. It then serializes the rows through getBehaviorData into the logdatas
 * parameter and queues the request. The success callback passes that id to clearData, so rows
 * written during the upload survive for the next call. A failed request or a non-success reply
 * leaves the table untouched, so the same rows are sent again next time.
 */
package com.elnenix.yangfan.anchor.helper;

import com.alibaba.fastjson.JSONArray;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.AnchorBehaviorDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.BehaviorEntity;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播主行为数据上报工具类
 */

public class AnchorBehaviorDataUploadHelper {

    /**
     * 从数据库中提取行为数据
     *
     * @return
     */
    private static JSONArray getBehaviorData() {
        // Reads every row in one pass with no size limit, so the request carries the whole
        // backlog.
        ArrayList<BehaviorEntity> datas = AnchorBehaviorDao.getDao().getAllBehaviorRecord();
        JSONArray array = null;
        String jsonString = "";
        // With no rows, jsonString stays empty and parseArray is given "" instead of a serialized
        // list.
        if (datas != null && datas.size() > 0) {
            jsonString = JSONArray.toJSONString(datas);
        }
        KLog.i("将用户行为数据转化成JSONArray");
        array = JSONArray.parseArray(jsonString);
        return array;
    }

    /**
     * 清空已上报的行为数据（id不大于lastId），上报途中新存的保留到下次上报
     */
    private static void clearData(long lastId) {
        KLog.i("清空用户行为数据");
        try {
            // A deletion error is logged and swallowed so the response callback never throws, and
            // any rows left behind are simply sent again on the next upload.
            AnchorBehaviorDao.getDao().clearBehaviorData(lastId);
        } catch (Exception ex) {
            KLog.e(ex.getMessage());
        }
    }

    /**
     * 上报行为数据
     */
    public static void uploadAnchorBehaviorData() {
        Request request = HttpRequestManager.getInstance().createUploadOptLogs();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends an empty string when no mobile number has been saved.
        params.add(new NameValuePair("loginnumber", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "")));
        params.add(new NameValuePair("idcode", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp())));
        // The version name is sent with a trailing underscore, e.g. "2.3.1_".
        params.add(new NameValuePair("version", CommonUtil.getPackageInfo().versionName + "_"));
        params.add(new NameValuePair("systemtype", "android"));
        // Read before the records, so a record saved after it is never cleared unsent.
        final long lastId = AnchorBehaviorDao.getDao().getLastBehaviorId();
        params.add(new NameValuePair("logdatas", getBehaviorData()));
        HttpRequestManager.addRequestParams(request, params);
        OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {

                KLog.d("http request succeed:what=" + what + "\n response=" + response);

                BaseRespBean respBean = response.get();
                // A null body is handled like a failed upload, so nothing is cleared.
                if (respBean == null) {
                    return;
                }
                if (!respBean.isSuccess()) {
                    //上报数据失败，不做处理
                    return;
                } else {
                    //上报数据成功，将本地已上报的行为数据清空
                    clearData(lastId);
                }

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // This callback only logs and schedules no retry, so the rows wait for the next
                // call to uploadAnchorBehaviorData.
                Exception exception = response.getException();
                KLog.e("http request failed, responseCode:" + response.responseCode()
                        + " | exception:" + exception.getMessage());
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }

        };

        // The what value is passed back to every callback above, and this upload always uses 0.
        int what = 0;
        HttpRequestManager.getInstance().addToRequestQueue(what, request, listener);
    }
}
