/*
 * Tracks the most recently resumed activity and closes the float view when one of a fixed set of
 * activity types comes to the foreground. It extends FloatLifecycle and reuses its mFloatListener
 * field, which the constructor passes to the parent. getCurActivity hands the tracked activity to
 * the manager, which uses it as the host for navigation and dialogs. The broadcast handler only
 * logs the reason of a close-system-dialogs broadcast. Its Home and recent-apps branches take no
 * action.
 */
package com.elnenix.library.floatView.miniFloatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnefen.android.log.KLog;
import com.galnefen.player.activity.SimpleVideoPlayActivity;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.question.ReplyDetailActivity;
import com.elnenix.library.floatView.FloatLifecycle;
import com.elnenix.yangfan.ui.activity.AnchorMainActivity;
import com.elnenix.yangfan.ui.activity.JSYAnchorVedioActivity;
import com.elnenix.yangfan.ui.activity.RecordAudioActivity;
import com.elnenix.yangfan.ui.activity.RecordingVideoActivity;
import com.elnenix.yangfan.ui.activity.ShoutRedEnvelopesActivity;
import com.elnenix.yangfan.ui.activity.ShowFullScreenActivity;

/**
 *  GalnefenVideoView 专用的回调处理
 */

public class MiniFloatLifecycle extends FloatLifecycle {

    /**
     * Last activity passed to onActivityResumed; it stays null until the first resume arrives.
     */
    private Activity mCurActivity;

    /**
     * 各activity生命周期的回调类
     *
     * @param context
     * @param listener
     */
    public MiniFloatLifecycle(Context context, FloatLifecycleListener listener) {
        super(context, listener);
    }

    /**
     * Returns false when the activity is an instance of any listed class, and isInstance also
     * matches subclasses. A false result means the float must not stay over that activity.
     */
    private boolean needShow(Activity activity) {

        return !ShowFullScreenActivity.class.isInstance(activity)
                && !AnchorMainActivity.class.isInstance(activity)
                && !JSYAnchorVedioActivity.class.isInstance(activity)
                && !ShoutRedEnvelopesActivity.class.isInstance(activity)
                && !RecordingVideoActivity.class.isInstance(activity)
                && !RecordAudioActivity.class.isInstance(activity)
                && !ArticleDetailActivity.class.isInstance(activity)
                && !SimpleVideoPlayActivity.class.isInstance(activity)
                && !ReplyDetailActivity.class.isInstance(activity)
                && !QuestionActivity.class.isInstance(activity);
    }

    public Activity getCurActivity() {
        return mCurActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Recorded before the check, so getCurActivity points to this activity even when the float
        // is closed right after.
        mCurActivity = activity;
        if (!needShow(activity)) {
            // With MiniPopManager as the listener, this hides the window, releases the player and
            // unregisters this receiver.
            if (mFloatListener != null) {
                mFloatListener.closeFloatView();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";
        if (action != null) {
            // Only this system broadcast is inspected; its reason extra separates a Home press
            // from the recent-apps button.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                KLog.d("reason : " + reason);
                if (SYSTEM_HOME_KEY.equals(reason)) {
                    // 短按Home键

                } else if (SYSTEM_RECENT_APPS.equals(reason)) {
                    // 点击任务列表按钮
                }
            }
        }
    }
}
