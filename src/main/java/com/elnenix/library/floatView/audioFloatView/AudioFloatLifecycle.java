/*
 * Decides, each time an activity resumes, whether the floating audio bar stays and where it sits,
 * and reacts when the system closes its dialogs. onActivityResumed calls closeFloatView on the
 * inherited mFloatListener for any activity that needShow excludes. For any other activity it
 * calls adjustFloatViewPosition, passing whether that activity is the main page. onReceive handles
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and, on a home or recent-apps press, calls
 * clearCurrentInPageType on AudioPopManager.
 */
package com.elnenix.library.floatView.audioFloatView;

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
import com.elnenix.yangfan.ui.activity.LiveDetailActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;
import com.elnenix.yangfan.ui.activity.RecordAudioActivity;
import com.elnenix.yangfan.ui.activity.RecordingVideoActivity;
import com.elnenix.yangfan.ui.activity.ShoutRedEnvelopesActivity;
import com.elnenix.yangfan.ui.activity.ShowFullScreenActivity;

public class AudioFloatLifecycle extends FloatLifecycle {

    public AudioFloatLifecycle(Context context, FloatLifecycleListener listener) {
        super(context, listener);
    }

    /**
     * Returns false for the listed playback, recording, full-screen, article and question screens.
     * isInstance also matches their subclasses, and every activity not listed here keeps the bar.
     */
    private boolean needShow(Activity activity){
        if(LiveDetailActivity.class.isInstance(activity)
                ||PlayVedioActivity.class.isInstance(activity)
                ||ShowFullScreenActivity.class.isInstance(activity)
                ||AnchorMainActivity.class.isInstance(activity)
                ||JSYAnchorVedioActivity.class.isInstance(activity)
                ||ShoutRedEnvelopesActivity.class.isInstance(activity)
                ||RecordingVideoActivity.class.isInstance(activity)
                ||RecordAudioActivity.class.isInstance(activity)
                ||ArticleDetailActivity.class.isInstance(activity)
                ||SimpleVideoPlayActivity.class.isInstance(activity)
                ||ReplyDetailActivity.class.isInstance(activity) //回复话题详情
                ||QuestionActivity.class.isInstance(activity)
        ){
            return false;
        }
        return true;
    }

    private boolean isMainPage(Activity activity){
        if(MainFragmentActivity.class.isInstance(activity)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        KLog.d("onActivityResumed : "+activity.getClass().getSimpleName());
        // Neither branch does anything while no listener is set.
        if(!needShow(activity)){
            if(mFloatListener != null) {
                mFloatListener.closeFloatView();
            }
        }else{
            if(mFloatListener != null) {
                // The flag is true only for MainFragmentActivity or a subclass of it.
                mFloatListener.adjustFloatViewPosition(isMainPage(activity));
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The null check on the action keeps equals from being called on a broadcast that has no
        // action.
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            KLog.d("reason : "+reason);
            // Only the "homekey" and "recentapps" reasons act; any other value, or a missing
            // extra, is only logged.
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                //点击了home键或多任务键
                AudioPopManager.getInstance().clearCurrentInPageType();
            }
        }
    }

}
