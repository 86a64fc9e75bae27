/*
 * Static, process-wide gate for chat comments: it keeps the last text given to setContent and the
 * time of the last send attempt. Callers use it to decide whether a new message may go out.
 * Because this state is static, every caller shares one clock.
 */
package com.galnefen.topic.helper;

import android.text.TextUtils;

import com.galnefen.android.util.ToastUtil;

/**
 * 聊天室评论类功能辅助类
 */
public class IMCommentCacheHelper {

    //主要用来做检测输入，是否满足发消息条件，故只要发送后就更新上次发消息时间
    private static long lastSendSuccTime;
    private static String content = "";


    public static String getContent() {
        return content;
    }

    public static void setContent(String content) {
        IMCommentCacheHelper.content = content;
    }

    public static long getLastSendSuccTime() {
        return lastSendSuccTime;
    }

    public static void setLastSendSuccTime(long lastSendSuccTime) {
        IMCommentCacheHelper.lastSendSuccTime = lastSendSuccTime;
    }

    /**
     * 检测是否满足发送消息间隔时间和内容长度，不满足间隔时间时给出提示
     *
     * @param interval 间隔时间
     */
    public static boolean checkAndHint(int interval) {
        long now = System.currentTimeMillis();
        // interval is in seconds; for example, with interval 3 and the last attempt 2500 ms ago,
        // 2500 > 3000 is false, so the toast is shown.
        boolean isTime = now - lastSendSuccTime > interval * 1000 ? true : false;
        if (!isTime) {
            ToastUtil.showToast("您发表评论过于频繁，请稍后再发");
        }
        // The time is stamped on every call, pass or fail, so a rejected attempt restarts the
        // wait.
        lastSendSuccTime = now;
        // Content must be non-empty and longer than 4 characters: "hello" passes, "hi!!" fails.
        boolean isContemt = TextUtils.isEmpty(content) || content.length() <= 4 ? false : true;
        if (!isTime || !isContemt) {
            return false;
        }
        return true;
    }

    /**
     * 检测是否满足发送消息间隔时间，不满足时给出提示
     *
     * @param interval 间隔时间
     */
    public static boolean checkIntervalTimeAndHint(int interval) {
        // Unlike checkAndHint, this only reads lastSendSuccTime and never updates it.
        boolean isTime = System.currentTimeMillis() - lastSendSuccTime > interval * 1000 ? true : false;
        if (!isTime) {
            ToastUtil.showToast("您发表评论过于频繁，请稍后再发");
        }
        return isTime;
    }

    /**
     * 检测是否满足内容长度，并更新上次发消息时间
     */
    public static boolean checkContent() {
        // The time is stamped before the content is judged, so even rejected content counts as an
        // attempt for later interval checks.
        lastSendSuccTime = System.currentTimeMillis();
        boolean isContemt = TextUtils.isEmpty(content) || content.length() <= 4 ? false : true;
        if (!isContemt) {
            return false;
        }
        return true;
    }
}
