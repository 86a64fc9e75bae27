/*
 * Sends one "do task" request for a credits task and handles the reply. CreditsTaskHelper sets the
 * type and, optionally, an order number or invited uid, then runs this on a background thread. run
 * builds the request parameters and queues the request with HttpRequestManager. A successful,
 * parsed reply saves level and title, then shows a toast and posts a refresh event on the main
 * thread. setType must be called before run, because doCreditsTask calls name() on the type.
 */
package com.elnenix.yangfan.creditstask;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.ThreadUtils;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分任务runnable
 */
public class DoCreditsTaskRunnable implements Runnable{

    /**
     * Order number and uid start as "", so they are left out of the request unless a non-empty
     * value is set.
     */
    private TaskType type;                  // 任务类型
    private String outOrderNo = "";         // 服务端订单号
    private String otherUid    = "";        // 被邀请用户uid

    /**
     * Passed to the queue as the what value and compared again in the listener, where it decides
     * whether the reply is saved or handled as a sign-in.
     */
    private static final int REQUEST_TASK_OTHER    = 61;
    private static final int REQUEST_TASK_SIGN     = 62;

    public void setType(TaskType type){
        this.type = type;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo){
        this.outOrderNo = outOrderNo;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String uid){this.otherUid = uid;}

    @Override
    public void run() {
        doCreditsTask(type);
    }

    /**
     * Every type maps to REQUEST_TASK_OTHER through the default branch.
     */
    private int getRequestNum(TaskType type){
        switch (type) {
            default:
                return REQUEST_TASK_OTHER;
        }
    }

    private void doCreditsTask(final TaskType type) {

        // This is the name sent to the server: watch_audio and watch_video are replaced by
        // watch_program just below, while the original type is still used for the request number
        // and the toast. For enums, compareTo returning 0 means the same constant.
        String taskType = type.name();

        // 收听（收看）类型的积分任务，统一调用watch_program任务接口
        if(type.compareTo(TaskType.watch_audio)==0 || type.compareTo(TaskType.watch_video)==0)
            taskType = TaskType.watch_program.name();

        Request request = HttpRequestManager.getInstance().createCreditsDoTaskRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The OAuth token is read from settings, with "" as the default when none is stored.
        nameValuePairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "")));
        nameValuePairs.add(new NameValuePair("task", taskType));

        // isEmpty is true for both null and "", so either value leaves the parameter out.
        if(!TextUtils.isEmpty(getOutOrderNo())){
            nameValuePairs.add(new NameValuePair("outOrderNo", getOutOrderNo()));
        }

        if(!TextUtils.isEmpty(getOtherUid())){
            nameValuePairs.add(new NameValuePair("uid", getOtherUid()));
        }

        // Tags the request with "dotask" so it can be cancelled by that sign.
        request.setCancelSign("dotask");

        HttpRequestManager.addUserRequestParams(request, nameValuePairs);
        // The callbacks receive the what value given here, and the anonymous listener captures the
        // final type for the toast.
        HttpRequestManager.getInstance().addToRequestQueue(getRequestNum(type), request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:"+what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {

                KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
                BaseRespBean baseRespBean = response.get();
                // A missing body, a failure state or a data part that does not parse ends handling
                // with at most a log line, with no event and no toast.
                if (baseRespBean == null) {
                    KLog.d("respBean == null");
                    return;
                }

                if (!baseRespBean.isSuccess()) {
                    KLog.d("接口返回state：" + baseRespBean.getState()
                            + "|message：" + baseRespBean.getMessage());
                    return;
                }

                final CreditsTaskBean taskRespBean = (CreditsTaskBean)baseRespBean.parseData(CreditsTaskBean.class);
                if (taskRespBean == null ) {
                    return;
                }

                // With REQUEST_TASK_OTHER only level and title are saved. The sign branch sets
                // sign_in itself before posting, so that the reply marks the user as signed in.
                if(REQUEST_TASK_OTHER == what){
                    CreditsTaskHelper.saveTaskRespWealthData(taskRespBean);
                }else if(REQUEST_TASK_SIGN == what) {
                    // 这里需要显式置上标识
                    taskRespBean.setSign_in(true);
                    // 如果任务正常执行，标识信息为已签到，需显示签到标志
                    CreditsTaskHelper.postCreditsEvent(false,true,taskRespBean);
                }
                // 涉及UI的显示，切到UI线程
                ThreadUtils.runOnMainThread(new Runnable() {
                    // Toast and event are run on the main thread because showCreditsAddTips
                    // touches the UI. The event is posted only when credits were added, so a reply
                    // of 0, as the invite task returns, posts nothing.
                    @Override
                    public void run() {
                        // 显示积分增加提示
                        CreditsTaskHelper.showCreditsAddTips(type, taskRespBean.getAddCreditsValue());

                        // 邀请接口 返回积分为0,
                        if (taskRespBean.getAddCreditsValue() > 0) {
                            CreditsTaskHelper.postCreditsEvent(false,true,taskRespBean);
                        }
                    }
                });

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                // A failed request posts an event with a null bean only for the sign request
                // number; any other failure is only logged.
                if(REQUEST_TASK_SIGN==what)
                    CreditsTaskHelper.postCreditsEvent(false,true,null);
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:"+what);
            }
        });
    }
}
