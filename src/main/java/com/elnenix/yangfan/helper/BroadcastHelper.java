/*
 * Sends app-wide broadcasts for token expiry, upload results, channel and program state, push
 * tags, login, network changes and data incompatibility. Each method builds an Intent with a fixed
 * action string, attaches its arguments as extras and hands it to Context.sendBroadcast. Receivers
 * must therefore match both the action and the exact extra keys, including their case. No method
 * sets a target package or a permission on the intent.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class BroadcastHelper {

    /**
     * 发送token失效广播
     */
    public static void sendTokenInvalidBroadcast(Context context, int stateCode) {
        // The context is used without a null check, so a null context throws NullPointerException
        // here. The same holds for every sender except sendInterfaceDataIncompatibleBroadcast.
        Intent intent = new Intent("com.elnenix.yangfan.broadcast.token.invalid");
        intent.putExtra("stateCode", stateCode);
        context.sendBroadcast(intent);
    }

    /**
     * 发送投稿结果广播
     */
    public static void sendContributeResultBroadcast(Context context, String recorderKey, int eventCode) {
        Intent intent = new Intent(
                "com.elnenix.yangfan.broadcast.contribute.result");
        // Keys here are "eventcode" and the camel-case "recorderKey", while the upload result
        // broadcasts below use lowercase "recordkey".
        intent.putExtra("eventcode", eventCode);
        intent.putExtra("recorderKey", recorderKey);
        context.sendBroadcast(intent);
    }

    /**
     * 发送问答圈投稿结果广播
     */
    public static void sendQuestionContributeResultBroadcast(Context context, int eventCode, String recordKey, String uploadUrl) {
        // This action is outside the com.elnenix.yangfan namespace, unlike most actions here. The
        // extras match sendNormalFileResultBroadcast, but the actions differ.
        Intent intent = new Intent(
                "com.nornezo.circle.uploadresult");
        intent.putExtra("eventcode", eventCode);
        intent.putExtra("recordkey", recordKey);
        intent.putExtra("uploadurl", uploadUrl);
        context.sendBroadcast(intent);
    }

    /**
     * 发送评论附件上传结果广播（NewCommentActivity 接收，地址在 "remoteurl"）
     */
    public static void sendTopicFileResultBroadcast(Context context, int eventCode, String recordKey, String url) {
        Intent intent = new Intent("com.galnefen.topic.uploadresult");
        intent.putExtra("eventcode", eventCode);
        intent.putExtra("recordkey", recordKey);
        intent.putExtra("remoteurl", url);
        context.sendBroadcast(intent);
    }

    /**
     * 发送普通文件上传结果广播
     */
    public static void sendNormalFileResultBroadcast(Context context, int eventCode, String recordKey, String url) {
        Intent intent = new Intent(
                "com.galnefen.file.upload.complete");
        intent.putExtra("eventcode", eventCode);
        intent.putExtra("recordkey", recordKey);
        intent.putExtra("uploadurl", url);
        context.sendBroadcast(intent);
    }
    /**
     * 发送频道接收通知设置结果广播
     */
    public static void sendChannelReceiveNoticeBroadcast(Context context, String channelid) {
        Intent intent = new Intent(
                "com.elnenix.yangfan.broadcast.channelreceivenotice.result");
        // channelid is the only extra; no result code or status is sent with it.
        intent.putExtra("channelid", channelid);
        context.sendBroadcast(intent);
    }

    /**
     * 发送频道订阅状态广播
     *
     * @param operate 0:订阅 1：取消订阅
     * @param channelid 频道id
     * @param count 订阅/取消订阅后的订阅总数
     * @param flag 该条订阅广播的标识
     */
    public static void sendChannelSubscribeBroadcast(Context context, int operate, String channelid, int count, String flag) {
        // The ints and strings are passed through unchecked, so an operate value other than 0 or 1
        // is sent as given.
        Intent intent = new Intent(
                "com.elnenix.yangfan.broadcast.channelsubscribe.result");
        intent.putExtra("operate", operate);
        intent.putExtra("channelid", channelid);
        intent.putExtra("count", count);
        intent.putExtra("flag", flag);
        context.sendBroadcast(intent);
    }
    /**
     * 发送节目预约状态广播
     *
     * @param operate 0:订阅 1：取消订阅
     */
    public static void sendProgramReservationBroadcast(Context context, int operate, String programid, String tip, boolean isSuccess) {
        Intent intent = new Intent(
                "com.elnenix.yangfan.broadcast.programreservation.result");
        intent.putExtra("operate", operate);
        intent.putExtra("programid", programid);
        intent.putExtra("tip", tip);
        // The success flag travels under the lowercase key "issuccess", and tip is attached as
        // given, even when null.
        intent.putExtra("issuccess", isSuccess);
        context.sendBroadcast(intent);
    }

    public static void sendRemoveOneTagBroadcast(Context context, String tag) {
        Intent intent = new Intent(
                "com.elnenix.yangfan.broadcast.jpush.remove.onetag");
        intent.putExtra("tag", tag);
        context.sendBroadcast(intent);
    }

    public static void sendGetAllTagBroadcast(Context context) {
        Intent intent = new Intent(
                "com.elnenix.yangfan.broadcast.jpush.get.alltag");
        // Carries no extras, so receivers act on the action alone; the login broadcast below is
        // the same.
        context.sendBroadcast(intent);
    }

    public static void sendJPushCustomMsgBroadcast(Context context, String extra) {
        Intent intent = new Intent(
                "com.elnenix.yangfan.broadcast.jpush.custommsg.received");
        intent.putExtra("extra", extra);
        context.sendBroadcast(intent);
    }

    /**
     * 发送登录成功广播
     */
    public static void sendLoginSuccBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.elnenix.yangfan.broadcast.login.succ.result"));
    }

    /**
     * 发送网络改变广播
     */
    public static void sendNetChangeBroadcast(Context context, int netType){
        KLog.d("发送网络改变广播：" + netType);
        Intent intent = new Intent("com.elnenix.yangfan.broadcast.netchange.event");
        intent.putExtra("netType", netType);
        context.sendBroadcast(intent);
    }

    public static void sendALiRecordNumChangeBroadcast(Context context, int businessType, int resultNumber) {
        KLog.d("发送数据改变广播：" + "type " + businessType + " num:" + resultNumber);
        Intent intent = new Intent("com.elnenix.yangfan.broadcast.get.alirecommend.record.num");
        // The two ints go through a Bundle merged by putExtras, so receivers read them as ordinary
        // int extras, for example with getIntExtra("businessType", ...).
        Bundle bundle = new Bundle();
        bundle.putInt("businessType", businessType);
        bundle.putInt("resultNumber", resultNumber);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static void sendInterfaceDataIncompatibleBroadcast(Context context, String tipStr) {
        // Logs even when the message is then dropped by the check below.
        KLog.d("发送接口数据不兼容广播：" + "tipStr " + tipStr);
        // The only sender that guards its input: an empty tip or a null context sends nothing
        // instead of failing.
        if (!TextUtils.isEmpty(tipStr) && context != null) {
            Intent intent = new Intent("com.elnenix.yangfan.action.tip.data.incompatible");
            intent.putExtra("tipStringContent", tipStr);
            context.sendBroadcast(intent);
        }
    }
}
