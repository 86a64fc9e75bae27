/*
 * Pairs a group id with the callback for joining it. Both fields start null and are set only
 * through the setters.
 */
package com.galnefen.topic.tencentIM.manager;

import com.tencent.imsdk.TIMCallBack;

/**
 * 登录IM前排队的加群任务：群id及其回调
 */
public class JoinGroupTaskBean {
    private String groupId;
    private TIMCallBack joinCallBack;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public TIMCallBack getJoinCallBack() {
        return joinCallBack;
    }

    public void setJoinCallBack(TIMCallBack joinCallBack) {
        this.joinCallBack = joinCallBack;
    }
}
