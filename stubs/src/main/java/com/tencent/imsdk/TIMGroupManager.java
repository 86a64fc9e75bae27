/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): joining and leaving groups of the logged-in
 * user, kept by TIMManager's in-process message bus.
 */
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joins the group (created on its first join); 10013 when already a member. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager.getInstance().joinGroup(groupId, callBack);
    }

    /** Leaves the group; 10007 when not a member. */
    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager.getInstance().quitGroup(groupId, callBack);
    }
}
