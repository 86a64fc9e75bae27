/*
 * Keeps live activities in creation order in one process-wide list, guarded by the instance lock
 * so callers on any thread see a consistent list.
 */
package com.galnefen.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建、未销毁的 Activity（GalnefenActivity 在 onCreate 加入、onDestroy 移除），
 * 最后加入的即栈顶界面。
 */
public class ActivityMgr {

    private static final ActivityMgr sDefault = new ActivityMgr();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityMgr getDefault() {
        return sDefault;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing before adding keeps each activity in the list only once and moves a re-added
        // one to the top.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 栈顶（最后创建且未销毁）的界面，没有时为 null
     */
    public synchronized Activity getLastActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }
}
