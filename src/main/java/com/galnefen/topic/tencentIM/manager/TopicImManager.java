/*
 * Joins and leaves Tencent IM groups one operation at a time per group, and brings up the IM
 * session only when it is first needed. A join requested before login is queued in a list. The
 * first such request starts SDK init, then an HTTP authorize call that returns a user signature,
 * then login, after which the queue is replayed. Once logged in, joinTaskGroupMap and
 * quitTaskGroupMap mark the joins and quits in flight for each group, so a quit requested during a
 * join (or the reverse) is parked and started by the matching after-hook when the first operation
 * ends. A join that fails because the group is missing asks the server to activate the group and
 * then tries again.
 */
package com.galnefen.topic.tencentIM.manager;

import android.text.TextUtils;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AuthorizeBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.business.LoginBusiness;
import com.galnefen.topic.tencentIM.event.MessageEvent;
import com.galnefen.topic.tencentIM.event.RefreshEvent;
import com.galnefen.topic.tencentIM.imConstant.Constant;
import com.galnefen.topic.tencentIM.presenter.GroupManagerPresenter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TopicImManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TopicImManager instance = null;

    private Map<String, TIMCallBack> joinTaskGroupMap = new ConcurrentHashMap<>();//加群任务groupId与Callback回调映射,key->groupId,value->TIMCallBack
    private Map<String, TIMCallBack> quitTaskGroupMap = new ConcurrentHashMap<>();//退群任务groupId与Callback回调映射,key->groupId,value->TIMCallBack
    /**
     * Set before init starts and reset when init, authorize or login fails. It blocks a second
     * init while one is running, yet lets the next join request retry the whole chain.
     */
    private boolean hasInit = false;//是否已经初始化
    /**
     * Set only when login succeeds. Once true, join and quit requests go straight to the group
     * calls instead of the pending list.
     */
    private boolean hasPrepared = false;//是否已经登录IM成功
    /**
     * Joins requested before login, replayed in insertion order by doJoinTask once login succeeds.
     */
    private List<JoinGroupTaskBean> joinGroupTaskList = new CopyOnWriteArrayList<>();

    private TopicImManager() {
    }

    public static TopicImManager getInstance() {
        if (instance == null) {
            synchronized (TopicImManager.class) {
                if (instance == null) {
                    instance = new TopicImManager();
                }
            }
        }
        return instance;
    }

    public void topicJoinGroup(String groupId, TIMCallBack callBack) {
        KLog.i("groupId:" + groupId);
        // An empty groupId returns at once and callBack is never called.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        KLog.i("hasPrepared:" + hasPrepared);
        if (hasPrepared) {
            joinGroup(groupId, callBack);
        } else {
            // Before login the request is only queued. Repeated calls while init is still running
            // add to the queue, and initailIM returns at once because hasInit is already set.
            addJoinTask(groupId, callBack);
            initailIM();
        }
    }


    public void topicQuiteGroup(final String groupId) {
        KLog.i("groupId:" + groupId);
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        KLog.i("hasPrepared:" + hasPrepared);
        // Before login no join has been sent yet, so the else branch only drops the queued join.
        // After login, the quit's success or error alike runs afterQuitGroup, so a join parked for
        // this group can proceed.
        if (hasPrepared) {
            quiteGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    KLog.i("quiteGroup error,code:" + i + ",msg:" + s);
                    afterQuitGroup(groupId);
                }

                @Override
                public void onSuccess() {
                    KLog.i("quiteGroup success");
                    afterQuitGroup(groupId);
                }
            });
        } else {
            removeJoinTask(groupId);
        }
    }

    /**
     * The quit entry is removed first because joinGroup checks quitTaskGroupMap and would
     * otherwise park the join again instead of sending it.
     */
    private void afterQuitGroup(String groupId) {
        //退群完成后移除任务
        quitTaskGroupMap.remove(groupId);
        //如果之前有入群任务，退群任务完成后再开启入群流程
        if (joinTaskGroupMap.containsKey(groupId)) {
            // Example: topicQuiteGroup("g") followed by topicJoinGroup("g") before the quit ends.
            // joinGroup parks the join's callback, and this branch sends the join once the quit
            // completes.
            TIMCallBack joinCallBack = joinTaskGroupMap.get(groupId);
            //入群任务开启后移除入群任务
            joinTaskGroupMap.remove(groupId);
            joinGroup(groupId, joinCallBack);
        }
    }

    private void initailIM() {
        // hasInit is set before InitBusiness.start, so a second call made while authorize or login
        // is pending returns immediately.
        if (hasInit) {
            return;
        }
        hasInit = true;
        // This local shadows the field, which is why the failure branch writes this.hasInit. The
        // SDK log level requested here is 3.
        boolean hasInit = InitBusiness.start(TopicApp.getInstance().getApp().getApplicationContext(), 3);
        KLog.i("has init:" + hasInit);
        if (hasInit) {
            CallbackUtil callbackUtil = new CallbackUtil();
            String identifier = callbackUtil.getIMIdentifier();
            authorize(identifier);
        } else {
            this.hasInit = false;
        }
    }

    /**
     * 获取授权信息
     */
    private void authorize(String identifier) {
        // Posts the identifier to the app server, whose successful response carries the user
        // signature that loginTim needs. The identifier handed to loginTim is read again from
        // CallbackUtil instead of reusing the parameter.
        Request request = TopicHttpRequestManager.getInstance().createAuthorizeRequest();
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("identifier", identifier));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BasePostRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BasePostRespBean> response) {
                KLog.i("http request succeed:" + what);
                BasePostRespBean respBean = response.get();
                // A null body or a non-success result resets hasInit, so a later join request can
                // restart the chain from init.
                if (respBean != null && respBean.isSuccess()) {
                    CallbackUtil callbackUtil = new CallbackUtil();
                    String identifier = callbackUtil.getIMIdentifier();
                    AuthorizeBean authorizeBean = respBean.parseData(AuthorizeBean.class);
                    loginTim(identifier, authorizeBean.getUsersig());
                } else {
                    hasInit = false;
                }
            }

            @Override
            public void onFailed(int what, Response<BasePostRespBean> response) {
                hasInit = false;
                KLog.e("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
            }
        });
    }


    /**
     * 登陆IM
     *
     * @param identifier 用户标识
     * @param userSig    用户签名
     */
    private void loginTim(String identifier, String userSig) {
        // The status and connection listeners below only log and change no state in this class.
        TIMUserConfig userConfig = new TIMUserConfig();

        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {//被踢下线
                KLog.e("receive force offline message");
            }

            @Override
            public void onUserSigExpired() {//用户签名过期了，需要刷新userSig重新登录SDK
                KLog.e("票据过期，需要重新登录");
            }
        }).setConnectionListener(new TIMConnListener() {

            @Override
            public void onConnected() {//连接成功
                KLog.i("onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {//连接断开
                KLog.i(String.format(Locale.getDefault(), "onDisconnected,code:%d,desc:%s", code, desc));
            }

            @Override
            public void onWifiNeedAuth(String s) {//wifi需要认证
                KLog.i("onWifiNeedAuth:" + s);
            }

        });

        // The return value of RefreshEvent's init is ignored, whereas MessageEvent's init returns
        // the config that is used from here on. Both run before setUserConfig, which itself comes
        // before login.
        RefreshEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        KLog.i(String.format(Locale.getDefault(), "identifier:%s", identifier));
        LoginBusiness.loginIm(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                KLog.e(String.format(Locale.getDefault(), "login error,code:%d,desc:%s", code, desc));
                // Login failure leaves hasPrepared false and clears hasInit, so the next
                // topicJoinGroup starts init again.
                hasInit = false;
            }

            @Override
            public void onSuccess() {
                KLog.i("tim login success");
                // Set before doJoinTask, so calls to topicJoinGroup and topicQuiteGroup from now
                // on take the direct paths instead of the queue.
                hasPrepared = true;
                MessageEvent.getInstance();
                //已登录到IM，处理加群任务
                doJoinTask();
            }
        });
    }

    /**
     * 加群
     *
     * @param groupId  群Id
     * @param callBack 回调
     */
    private void joinGroup(final String groupId, final TIMCallBack callBack) {
        KLog.i(groupId);
        // If a quit for this group is in flight, only the callback is stored and afterQuitGroup
        // starts the join later. Otherwise the entry is stored before applyJoinGroup, so a quit
        // requested in the meantime is parked by quiteGroup.
        if (quitTaskGroupMap.containsKey(groupId)) {//正在退群，则等待退群成功后再加群
            KLog.i("正在退群，则等待退群成功后再加群:" + groupId);
            joinTaskGroupMap.put(groupId, callBack);
        } else {//入群任务开始前加入队列中能取到该groupId
            joinTaskGroupMap.put(groupId, callBack);
            GroupManagerPresenter.applyJoinGroup(groupId, "", new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    KLog.i(String.format(Locale.getDefault(), "join error,code:%d,msg:%s", i, s));
                    // afterJoinGroup runs before the code is examined, so a parked quit starts
                    // even when the join failed, and the join entry is absent while any activation
                    // is pending.
                    afterJoinGroup(groupId);
                    // Example: code 10013 (already a member) is reported as success. Code 10010 or
                    // 10015 (group missing) asks the server to activate the group and, if that
                    // succeeds, joins again with the same callback. Any other code is passed to
                    // the callback as an error.
                    switch (i) {
                        case Constant.CODE_GROUP_MEMBER_ALLREADY://已是群成员
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                            break;
                        case Constant.CODE_GROUP_NOT_EXIST://群不存在
                        case Constant.CODE_GROUP_NOT_EXIST_2://群不存在2
                            activateGroup(groupId,callBack);
                            break;
                        default://加群失败
                            if (callBack != null) {
                                callBack.onError(i, s);
                            }
                            break;
                    }
                }

                @Override
                public void onSuccess() {//加群成功
                    KLog.i("join group success");
                    afterJoinGroup(groupId);
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * The join entry is cleared before quiteGroup is called, so that quiteGroup does not park the
     * quit again behind the finished join.
     */
    private void afterJoinGroup(String groupId) {
        //加群任务完成后移除任务
        joinTaskGroupMap.remove(groupId);
        //如果之前有退群任务，加群成功后再开启退群任务
        if (quitTaskGroupMap.containsKey(groupId)) {
            TIMCallBack quitCallBack = quitTaskGroupMap.get(groupId);
            quitTaskGroupMap.remove(groupId);
            // The parked callback is the one built in topicQuiteGroup, so this quit's completion
            // in turn runs afterQuitGroup.
            quiteGroup(groupId, quitCallBack);
        }
    }

    /**
     * 退群
     *
     * @param groupId  群Id
     * @param callBack 回调
     */
    private void quiteGroup(String groupId, TIMCallBack callBack) {
        KLog.i(groupId);
        // While a join for this group is in flight, only the callback is parked for
        // afterJoinGroup. Otherwise the quit entry is recorded and the quit is sent with the same
        // callback, which must call afterQuitGroup to clear the entry.
        if (joinTaskGroupMap.containsKey(groupId)) {//正在加群，则等待加群成功后再退群
            KLog.i("正在加群，则等待加群成功后再退群:" + groupId);
            quitTaskGroupMap.put(groupId, callBack);
        } else {
            quitTaskGroupMap.put(groupId, callBack);
            GroupManagerPresenter.quitGroup(groupId, callBack);
        }
    }

    private void addJoinTask(String groupId, TIMCallBack callBack) {
        KLog.i(groupId);
        // Duplicates are allowed: each call appends another task, even for a groupId that is
        // already queued.
        JoinGroupTaskBean task = new JoinGroupTaskBean();
        task.setGroupId(groupId);
        task.setJoinCallBack(callBack);
        joinGroupTaskList.add(task);
    }

    private void removeJoinTask(String groupId) {
        KLog.i(groupId);
        // CopyOnWriteArrayList iterates over a snapshot, so removing an element inside the loop
        // does not throw. Because of the break, only the first task with a matching groupId is
        // removed.
        for (JoinGroupTaskBean task : joinGroupTaskList) {
            if (task.getGroupId().equals(groupId)) {
                joinGroupTaskList.remove(task);
                break;
            }
        }
    }

    private void doJoinTask() {
        for (JoinGroupTaskBean task : joinGroupTaskList) {
            // Each queued task goes through joinGroup, so a group with a quit in flight is parked
            // as usual.
            joinGroup(task.getGroupId(), task.getJoinCallBack());
        }
    }

    /**
     * 激活群
     */
    private void activateGroup(String groupId, TIMCallBack callBack) {
        // Asks the app server to activate a group that the IM reported missing. Only a successful
        // response leads to another joinGroup call with the original callback. A null body, a
        // non-success result or a failed request ends here without calling callBack.
        Request request = TopicHttpRequestManager.getInstance().createActivateGroup();
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("groupId", groupId));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BasePostRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BasePostRespBean> response) {
                KLog.i("http request succeed:" + what);
                BasePostRespBean respBean = response.get();
                if (respBean == null) {
                    return;
                }
                KLog.i(String.format(Locale.getDefault(), "code:%d,msg:%s", respBean.getState().getRc(), respBean.getState().getMsg()));
                if (respBean.isSuccess()) {
                    joinGroup(groupId, callBack);
                }
            }

            @Override
            public void onFailed(int what, Response<BasePostRespBean> response) {
                KLog.e("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
            }
        });
    }


}
