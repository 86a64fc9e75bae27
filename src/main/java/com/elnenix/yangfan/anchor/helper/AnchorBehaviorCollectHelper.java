/*
 * Records app behavior as rows in the local behavior table. Each public collect method picks a log
 * type and a result string, then hands them to insertData, which stamps the current time and
 * stores one entity through the behavior DAO. The log types are 0 for click actions, 1 for
 * functional events, failures and exceptions, and 2 for page visits. Callers reach it through the
 * lazily created shared instance, and the upload helper later reads and clears these rows.
 */
package com.elnenix.yangfan.anchor.helper;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.constant.SDKCodeConstants;
import com.elnenix.yangfan.db.dao.AnchorBehaviorDao;
import com.elnenix.yangfan.db.entity.BehaviorEntity;

/**
 * 播主行为信息收集类
 *
 */
public class AnchorBehaviorCollectHelper {

    private Context mContext;
    private static AnchorBehaviorCollectHelper helper;

    private AnchorBehaviorCollectHelper() {
        mContext = AppApplication.getApp().getApplicationContext();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards. The constructor
     * reads the application context, so AppApplication must be ready before the first call.
     */
    public static AnchorBehaviorCollectHelper getInstance() {
        if (helper == null) {
            helper = new AnchorBehaviorCollectHelper();
        }
        return helper;
    }

    /**
     * 点击 操作事件
     *
     * @param abte
     * @param result
     * @param desc
     */
    public void collectActionBehavior(AnchorBehaviorTagEnum abte, String result, String desc) {
        int logtype = 0;
        insertData(logtype, abte, result, desc);
    }

    /**
     * 点击 操作事件
     *
     * @param abte
     * @param result
     * @param desc
     */
    public void collectActionBehavior(AnchorBehaviorTagEnum abte, int result, String desc) {
        int logtype = 0;
        // The int overloads only convert the number with String.valueOf, so 200 is stored as
        // "200", the same as passing "200" to the String version.
        insertData(logtype, abte, String.valueOf(result), desc);
    }

    /**
     * 功能性 事件
     *
     * @param abte
     * @param result
     * @param desc
     */
    public void collectEventBehavior(AnchorBehaviorTagEnum abte, String result, String desc) {
        int logtype = 1;
        insertData(logtype, abte, result, desc);
    }

    /**
     * 功能性 事件
     *
     * @param abte
     * @param result
     * @param desc
     */
    public void collectEventBehavior(AnchorBehaviorTagEnum abte, int result, String desc) {
        int logtype = 1;
        insertData(logtype, abte, String.valueOf(result), desc);
    }

    /**
     * 记录操作失败，结果为错误码后接错误事件
     *
     * @param abte         事件标签
     * @param sdkErrorCode 错误码
     * @param errorEvent   错误事件描述，可为空
     * @param desc         补充信息
     */
    public void collectFailedEventBehavior(AnchorBehaviorTagEnum abte, int sdkErrorCode,
                                           String errorEvent, String desc) {
        int logtype = 1;
        String res = String.valueOf(sdkErrorCode);
        // The event text is appended with no separator, so code 1002 with "timeout" gives
        // "1002timeout", while a null or empty errorEvent leaves just "1002".
        if (!TextUtils.isEmpty(errorEvent)) {
            res += errorEvent;
        }
        insertData(logtype, abte, res, desc);
    }

    /**
     * APP产生异常后，记录该异常
     *
     * @param desc
     */
    public void collectExceptionBehavior(String desc) {
        int logtype = 1;
        // Every exception uses the fixed tag E_EXCEPTION and result "-1", so only desc tells them
        // apart.
        String result = "-1";
        insertData(logtype, AnchorBehaviorTagEnum.E_EXCEPTION, result, desc);
    }

    /**
     * 与 事件 相关的操作，带上SDK的错误码，需要从SDK错误码映射表中转化
     *
     * @param abte
     * @param sdkErrorCode
     * @param desc
     */
    public void collectSDKEventBehavior(AnchorBehaviorTagEnum abte, int sdkErrorCode, String desc) {
        int logtype = 1;
        String result = String.valueOf(sdkErrorCode);
        // A code missing from the map is stored as the bare number, while a mapped code gets its
        // mapped text appended with no separator.
        if (SDKCodeConstants.codeMap.containsKey(sdkErrorCode)) {
            result += SDKCodeConstants.codeMap.get(sdkErrorCode);
        }
        insertData(logtype, abte, result, desc);
    }

    /**
     * 页面访问信息，不关注事件成败，记录即可
     *
     * @param abte
     * @param desc
     */
    public void collectPageBehavior(AnchorBehaviorTagEnum abte, String desc) {
        int logtype = 2;
        String result = "0";
        insertData(logtype, abte, result, desc);
    }

    private void insertData(int logtype, AnchorBehaviorTagEnum abte, String result, String desc) {
        BehaviorEntity entity = new BehaviorEntity();
        // The pattern gives a 17-digit string running from year to milliseconds, so plain string
        // order matches time order.
        entity.setTime(DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmssSSS"));
        entity.setLogtype(logtype);
        entity.setResult(result);
        // The enum constant's name is stored, so renaming a constant changes the tag on new rows
        // while older rows keep the old one.
        entity.setTag(abte.name());
        entity.setDesc(desc);
        AnchorBehaviorDao.getDao().insert(entity);
    }

}
