/*
 * Plays a full-screen intro video from the app's raw resources, picked by screen aspect ratio, and
 * opens the main screen when the video ends or fails. The playback position is saved in onPause
 * and restored in onResume, so the video carries on where it stopped after the activity was
 * hidden.
 */
package com.elnenix.yangfan.ui.activity;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

/**
 * 引导页(启动动画或动态引导页)
 */
public class GuidePageActivity extends BaseActivity {

    public static final String TAG = "GuidePageActivity";

    /**
     * Saved playback position in ms; -1 means nothing is saved yet, so the first onResume does not
     * seek.
     */
    private int per = -1;

    private FullScreenVideoView mVideoView;
    private Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen window settings are applied before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN:::");
        setContentView(R.layout.guide_page_layout);
        mVideoView = (FullScreenVideoView) findViewById(R.id.video_view);

        // An android.resource URI made from the package name and the raw resource id that
        // getSuitableResurce picks.
        mUri = Uri.parse("android.resource://" + getPackageName() + "/" + getSuitableResurce());
        mVideoView.setVideoURI(mUri);
        // -1 is MATCH_PARENT for width and height, and the four align rules pin the view to every
        // edge of the parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mVideoView.setLayoutParams(lp);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                KLog.i("onComplete:::");
                GotoActivityHelper.goToMainFragmentActivity(GuidePageActivity.this);
                finish();
                KLog.i("END:::");
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                KLog.i("onError");
                GotoActivityHelper.goToMainFragmentActivity(GuidePageActivity.this);
                finish();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and the main screen is opened only once.
                return true;
            }
        });
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    protected void onResume() {
        KLog.i();
        super.onResume();

        if (null != mVideoView) {
            // Skipped on the first resume, because start was already called in onCreate.
            if (per >= 0) {
                KLog.i("per=" + per);
                mVideoView.seekTo(per);
                mVideoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        KLog.i();
        super.onPause();
        if (null != mVideoView) {
            mVideoView.pause();
            // Read after pausing, so the saved position matches where playback stopped.
            per = mVideoView.getCurrentPosition();
            KLog.i("per=" + per);
        }
    }

    @Override
    protected void onStop() {
        KLog.i();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    public int getSuitableResurce() {
        Point deviceSize = CommonUtil.getDeviceSize(this);

        // A zero dimension would make the ratio meaningless, so the default video is used.
        if (deviceSize.x == 0 || deviceSize.y == 0) {
            return R.raw.yangfan;
        }

        // Height over width, with the nearer of 1.769 and 2.0 winning. For 1920x1080 the rate is
        // 1.778, which is 0.008 from 1.769 and 0.222 from 2.0, so yangfan is used; 1280x640 gives
        // exactly 2.0 and so yangfan_2. Ties and rates above about 1.885 go to yangfan_2.
        float rate = deviceSize.y * 1.0f / deviceSize.x;
        System.out.println("rate = " + rate);
        // 2560 / 1440 = 1.777
        // 1920 / 1080 = 1.777
        // 1280 / 720 = 1.777
        // 1280 / 640 = 2.0
        // 1776 / 1080 = 1.64
        if (Math.abs(1.7692307f - rate) < Math.abs(2.0f - rate))
            return R.raw.yangfan;
        else
            return R.raw.yangfan_2;
    }
}
