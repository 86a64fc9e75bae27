/*
 * Reacts to app broadcasts by their action string. A token-invalid broadcast clears the stored
 * account and web cookies, shows a toast, opens login only if quick login fails, and sends a
 * logout broadcast. Login and logout broadcasts set or clear the JPush alias, mobile number and
 * tags through TagAliasOperatorHelper. Server tag fetches are scheduled through one Handler and
 * Runnable, so a new schedule on this instance replaces a pending one. The preference flag
 * TAG_HAS_SAVED records whether server tags were applied since the last logout or token loss.
 * Media notification actions drive the notification, the float view player and an EventBus event.
 */
package com.elnenix.yangfan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.MediaNotificationUtil;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.jpush.TagAliasOperatorHelper;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * token失效广播监听器
 */
public class TokenInvalidReceiver extends BroadcastReceiver {
    public final String TAG = getClass().getSimpleName();
    /**
     * Preference key for that flag. It is set false on token loss and logout, set true once the
     * server tag request succeeds, and read by the get.alltag branch to skip a refetch.
     */
    public static final String TAG_HAS_SAVED = "jpush.alltag.saved";

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.elnenix.yangfan.broadcast.token.invalid".equals(intent.getAction())) {
            // The state code defaults to 0 when absent and is only logged.
            int stateCode = intent.getIntExtra("stateCode", 0);
            KLog.d(TAG, "接收到token失效广播:" + stateCode);

            // When not logged in, none of the cleanup, toast, login screen or logout broadcast
            // below happens.
            if (!BizLogin.isLogin()) {
                KLog.d(TAG, "已注销登录的场合，不需要跳转到登录界面");
                return;
            }
            SettingDao.getDao().deleteAccount();//清除相关token，cookie
            WebViewUtil.clearWebCookies();

            //弹出提示
            ToastUtil.showToast("登录令牌失效，请重新登录");
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
            if (!LoginActivity.preOnKeyLogin(context)) {//不成功的场合才走此处
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
            }
			//发送注销成功广播
            Intent logOut = new Intent("com.elnenix.yangfan.broadcast.loginout.succ.result");
            // If this receiver is also registered for this action, its logout branch then clears
            // the JPush alias, tags and mobile number.
            context.sendBroadcast(logOut);

            // Resetting the flag makes the next get.alltag broadcast fetch tags from the server
            // again.
            SPUtil.put(context, TAG_HAS_SAVED, false);

        } else if ("com.elnenix.yangfan.broadcast.loginout.succ.result".equals(intent.getAction())) {
            // Each helper call below takes a fresh sequence number. The empty alias and empty
            // mobile string are passed through to the helper as they are.
            SPUtil.put(context, TAG_HAS_SAVED, false);

            //【注销】删除jpush账号tag和别名
            tagAliasOperator(context, 4,
                    false, "", null);
            tagAliasOperator(context, 3,
                    true, "", null);
            handleSetMobileNumber(context, "");
        } else if ("com.elnenix.yangfan.broadcast.login.succ.result".equals(intent.getAction())) {
            //【登录】添加jpush账号tag和别名
            String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
            // The alias becomes the stored user id, which is "" if none is stored.
            tagAliasOperator(context, 2,
                    true, userId,null);
            handleSetMobileNumber(context, mobile);
            // Schedules the server tag fetch 3 seconds later, after the alias call above has been
            // handed off.
            runGetAllTag(3);
        } else if ("com.elnenix.yangfan.broadcast.programreservation.result".equals(intent.getAction())) {//预约节目成功广播
        } else if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {//取消订阅时删除频道tag
            // An "operate" extra equal to 2 counts as a cancellation. A missing extra defaults to
            // 0 and is not treated as one.
            boolean canceled = 2 == intent.getIntExtra("operate", 0);//是否为取消订阅
            KLog.d("取消订阅：" + canceled);
            String channelId = intent.getStringExtra("channelid");
            // Only a cancelled subscription with a non-empty channel id removes that id as a
            // single tag.
            if (!TextUtils.isEmpty(channelId) && canceled) {
                Set<String> tagsToOperator = new HashSet<String>();
                tagsToOperator.add(channelId);
                tagAliasOperator(context, 3,
                        false, "", tagsToOperator);
            }
        } else if ("com.elnenix.yangfan.broadcast.channelreceivenotice.result".equals(intent.getAction())) {//取消【接收】频道消息更新通知
        } else if ("com.elnenix.yangfan.broadcast.jpush.remove.onetag".equals(intent.getAction())) {
            // A missing or empty "tag" extra is ignored.
            String tag = intent.getStringExtra("tag");
            if (!TextUtils.isEmpty(tag)) {
                Set<String> tagsToOperator = new HashSet<String>();
                tagsToOperator.add(tag);
                tagAliasOperator(context, 3,
                        false, "", tagsToOperator);
            }
        } else if ("com.elnenix.yangfan.broadcast.jpush.get.alltag".equals(intent.getAction())) {
            // While logged in, the alias and mobile number are re-sent on every broadcast, but
            // tags are refetched only until a fetch has succeeded.
            if (BizLogin.isLogin()) {
                String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
                tagAliasOperator(context, 2,
                        true, userId, null);
                handleSetMobileNumber(context, mobile);

                // SPUtil.get returns an Object, so the cast unboxes it. The default false makes a
                // first run fetch tags.
                if (!(boolean)SPUtil.get(context, TAG_HAS_SAVED, false)) {
                    //尝试获取此账号下所有tag
                    runGetAllTag(3);
                }
            }

        } else if ("com.elnenix.yangfan.broadcast.jpush.custommsg.received".equals(intent.getAction())) {
            // Expects JSON such as {"extras":{"addflag":true,"tags":["a","b"]}}, which applies
            // action 1 to {"a","b"} and schedules a fetch 20 s later. Without "extras" nothing
            // happens.
            String customMsg = intent.getStringExtra("extra");
            if (!TextUtils.isEmpty(customMsg)) {
                try {
                    JSONObject customMsgObj = JSONObject.parseObject(customMsg);
                    if (!customMsgObj.containsKey("extras")) {
                        return;
                    }
                    // "extras" is read as a string and parsed again, so both a nested object and a
                    // JSON string value are accepted.
                    JSONObject extrasObj = JSONObject.parseObject(customMsgObj.getString("extras"));
                    boolean addFlag = extrasObj.getBoolean("addflag");
                    JSONArray tagsJsonArray = extrasObj.getJSONArray("tags");
                    if (tagsJsonArray != null && tagsJsonArray.size() > 0) {
                        Set<String> tagsToOperator = new HashSet<String>();
                        for (int i = 0; i < tagsJsonArray.size(); i++) {
                            Object tag = tagsJsonArray.get(i);
                            // Null entries are skipped. Other entries become their toString text,
                            // so the number 5 becomes "5".
                            if (tag != null) {
                                tagsToOperator.add(tag.toString());
                            }
                        }
                        if (addFlag) {
                            tagAliasOperator(context, 1,
                                    false, "", tagsToOperator);
                        } else {
                            tagAliasOperator(context, 3,
                                    false, "", tagsToOperator);
                        }
                        // The delayed fetch replaces the tag set with the server's list, which can
                        // overwrite the change just made.
                        runGetAllTag(20);
                    }

                } catch (JSONException e) {
                }
            }
        } else if ("MediaNotificationUtil.action.play".equals(intent.getAction())) {
            // The notification is redrawn as playing, the float view resumes, and subscribers get
            // the play action.
            new MediaNotificationUtil().updateCurrentNotification(context, true);
            FloatViewManager.getInstance().resumePlay();
            EventBusHelper.postEvent(new ComMsgEvent("MediaNotificationUtil.action.play", null));
        } else if ("MediaNotificationUtil.action.pause".equals(intent.getAction())) {
            new MediaNotificationUtil().updateCurrentNotification(context, false);
            FloatViewManager.getInstance().pausePlay();
            EventBusHelper.postEvent(new ComMsgEvent("MediaNotificationUtil.action.pause", null));
        } else if ("MediaNotificationUtil.action.del".equals(intent.getAction())) {
            // Dismissing the notification pauses playback and posts the pause action string, so
            // subscribers treat it like a pause.
            new MediaNotificationUtil().cancelMediaNotification(context);
            FloatViewManager.getInstance().pausePlay();
            EventBusHelper.postEvent(new ComMsgEvent("MediaNotificationUtil.action.pause", null));
        }
	}

    /**
     * new Handler() binds to the Looper of the thread that constructs the receiver, and the
     * delayed fetch runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Keeping a single Runnable instance lets removeCallbacks cancel a fetch that is still
     * pending.
     */
    private Runnable tagRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the application context because this runs after onReceive has returned.
            getAllTagRequest(AppApplication.getApp());
        }
    };

    /**
     * Sends the stored OAuth token as the "token" parameter on request what=1. Only a successful
     * response body is handled; onFailed does nothing, so a failed fetch leaves the flag false and
     * schedules no retry.
     */
    private void getAllTagRequest(final Context context) {
        Request request = HttpRequestManager.getInstance().createGetSetsailUserTagRequest();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token", token));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }
            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if(response != null) {
                    BaseRespBean respBean = response.get();
                    if(respBean != null && respBean.isSuccess()) {
                        // The flag is set before parsing, so a parse failure still marks tags as
                        // saved.
                        SPUtil.put(context, TAG_HAS_SAVED, true);
                        try {
                            JSONObject userObj = JSONObject.parseObject(respBean.getData());
                            String allTags = userObj.getString("tagId");
                            if (!TextUtils.isEmpty(allTags)) {
                                // "tagId" is a comma list. "12,,34" yields {"12","34"}, set with
                                // action 2, with empty pieces skipped.
                                String[] tagsArr = allTags.split(",");
                                Set<String> tagsToSet = new HashSet<String>();
                                for (int i = 0; i < tagsArr.length; i++) {
                                    String tag = tagsArr[i];
                                    if (!TextUtils.isEmpty(tag)) {
                                        tagsToSet.add(tag);
                                    }
                                }
                                tagAliasOperator(context, 2,
                                        false, "", tagsToSet);
                                KLog.d(TAG, "成功获取tags[from service]并设置");
                            } else {
                                KLog.d(TAG, "成功获取tags[from service][length==0]并设置clean");
                                tagAliasOperator(context, 4,
                                        false, "", null);
                            }
                            // Returning here skips the failure log below.
                            return;
                        } catch (JSONException e) {
                        }
                    }
                }
                // Reached for a null response, a null body, a body that is not a success, or a
                // JSONException.
                KLog.d(TAG, "获取tags[from service]或解析失败");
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
     * Description: 处理jpush tag 和 alias的相关操作
     */
    private void tagAliasOperator(Context context, int action, boolean isAliasAction,
                                  String alias, Set<String> tags) {
        // Increments the shared static sequence before handing off, so each call carries a new
        // number. Only alias or tags is filled, according to isAliasAction; the other stays at the
        // bean's default.
        TagAliasOperatorHelper.TagAliasBean tagAliasOperatorData = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasOperatorData.action = action;
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {
            tagAliasOperatorData.alias = alias;
        } else {
            tagAliasOperatorData.tags = tags;
        }
        tagAliasOperatorData.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, tagAliasOperatorData);
    }

    /**
     * An empty mobile number is logged and still passed on to the helper, sharing the same
     * sequence counter as the tag and alias calls.
     */
    private void handleSetMobileNumber(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            KLog.d(TAG, "将清除手机号码设置");
        }
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, mobile);
    }

    /**
     * Converts seconds to milliseconds and cancels any pending fetch first. Calling
     * runGetAllTag(3) and then runGetAllTag(20) within 3 s gives a single fetch at 20 s.
     */
    private void runGetAllTag(int delaySeconds) {
        handler.removeCallbacks(tagRunnable);
        handler.postDelayed(tagRunnable, delaySeconds * 1000);
    }

}
