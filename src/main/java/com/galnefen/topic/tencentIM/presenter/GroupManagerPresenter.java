package com.galnefen.topic.tencentIM.presenter;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/**
 * 群管理：申请加群、退群
 */
public class GroupManagerPresenter {

    private GroupManagerPresenter() {
    }

    /**
     * 申请加入群
     *
     * @param groupId  群id
     * @param reason   申请理由
     * @param callBack 回调
     */
    public static void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, callBack);
    }

    /**
     * 退出群
     *
     * @param groupId  群id
     * @param callBack 回调
     */
    public static void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }
}
