/*
 * Sends stored user-action records to the server as one JSON batch and updates the local store
 * according to the result. getTask lazily builds a single instance and a NoHttp request queue, and
 * all later calls share them. startTask reads the pending records, marks them as uploading, builds
 * a body of sourcetype plus one behaviours entry per record, and queues the request. On success
 * the records are deleted, on failure they are marked unuploaded, and in both cases the shared
 * list is then emptied.
 */
package com.elnenix.yangfan.userbehavior;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ActionDao;
import com.elnenix.yangfan.db.entity.ActionEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集用户行为任务
 *
 */
public class CollectBehaviorTask {

    /**
     * Set together with requestQueue on the first getTask call and then reused by every later
     * call.
     */
    private static CollectBehaviorTask mTask;
    private static RequestQueue requestQueue;

    public static CollectBehaviorTask getTask() {
        if (mTask == null) {
            mTask = new CollectBehaviorTask();
            requestQueue = NoHttp.newRequestQueue();
        }
        return mTask;
    }

    private CollectBehaviorTask() {
    }

    /**
     * 启动收集任务
     */
    public void startTask() {
        final List<ActionEntity> entities = ActionDao.getDao().getAllUpLoadRecord();
        // When there are no records, nothing is marked or sent.
        if (null == entities || entities.size() == 0) {
            KLog.e("BehaviorTask empty entity");
            return;
        }
        // The batch is marked before sending. Records are removed only in onSucceed.
        ActionDao.getDao().updateUpLoadStatusByList(entities, BehaviorConstant.ACTION_UPLOADING);
        Request request = HttpRequestManager.getInstance().createGetUserActionUrlRequest();
        // With no request to send, the method stops here and empties its local list.
        if (null == request) {
            clear(entities);
            KLog.e("BehaviorTask request null");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sourcetype",BehaviorConstant.sourcetype);
            jsonObject.put("behaviours",getAllBehaviours(entities));
        } catch (JSONException e) {
            KLog.e("JSONException",e);
        }
        KLog.i(jsonObject.toString());
        request.setDefineRequestBodyForJson(jsonObject);

        if (null==requestQueue) {
            KLog.e("CollectBehaviorTask requestQueue == null");
            return;
        }

        // The request is queued with what set to 0. The listener closes over entities, so the same
        // records the body was built from are the ones deleted or re-marked.
        requestQueue.add(0,request,new OnResponseListener<BehaviorRespBean>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BehaviorRespBean> response) {
                //delete record
                ActionDao.getDao().deleteActionsList(entities);
            }

            @Override
            public void onFailed(int what, Response<BehaviorRespBean> response) {
                KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
                // A failed batch is marked unsent again, so the next task sends it once more.
                ActionDao.getDao().updateUpLoadStatusByList(entities, BehaviorConstant.ACTION_UNUPLOAD);
            }

            // onFinish follows both success and failure.
            @Override
            public void onFinish(int what) {
                // Empties the same list the request captured, after the delete or update has used it.
                clear(entities);
            }
        });
    }

    /**
     * Builds one JSON object per record, in list order. A record that fails to convert still adds
     * an object holding the fields put before the error. For example, if actiontext is not valid
     * JSON, that object holds only client and actiontype.
     */
    private JSONArray getAllBehaviours(List<ActionEntity> entities) {
        JSONArray array = new JSONArray();
        for (ActionEntity entity : entities) {
            JSONObject object = new JSONObject();
            try {
                object.put("client", BehaviorConstant.client);
                object.put("actiontype", entity.getActiontype());
                // actiontext must hold a JSON object string, because it is parsed and nested
                // rather than sent as a string.
                object.put("actioncontext", new JSONObject(entity.getActiontext()));
                object.put("actiondesc", entity.getActiondesc());
                object.put("createtime", entity.getCreatetime());
            } catch (JSONException e) {
                KLog.e("JSONException",e);
            }
            array.put(object);
        }

        return array;
    }

    /**
     * Accepts null. Clearing the list leaves the stored records untouched.
     */
    private void clear(List<ActionEntity> entities) {
        if (entities != null) {
            entities.clear();
        }
    }
}
