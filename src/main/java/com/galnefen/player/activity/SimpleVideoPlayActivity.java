/*
 * Plays one video whose address and cover image arrive as intent extras under KEY_VIDEO_URL and
 * KEY_COVER_IMG_URL. onCreate reads both extras and then builds the views, wiring a
 * GalnefenVideoController with its more, back and completion parts hidden and its back routed to
 * the activity. Playback starts only for a non-empty address; otherwise a toast is shown.
 * Lifecycle callbacks pause and resume the view, and orientation changes swap the controller's
 * back control with the close icon.
 */
package com.galnefen.player.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnefen.player.R;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.view.GalnefenVideoView;

public class SimpleVideoPlayActivity  extends AppCompatActivity {

    public static final String KEY_COVER_IMG_URL = "galnefen.cover.imgurl";

    public static final String KEY_VIDEO_URL = "galnefen.video.url";
    private GalnefenVideoController videoController;
    private GalnefenVideoView videoView ;
    private boolean isinit = false ;
    private String coverImgUrl  = "" ;
    private String videoUrl  = "" ;
    private ImageView mIvClose ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.simple_video_play_activity);
        // An absent extra leaves the field null, and TextUtils.isEmpty in initView treats that
        // like an empty address.
        coverImgUrl = getIntent().getStringExtra(KEY_COVER_IMG_URL) ;
        videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL) ;
        initView();
    }

  /**
   * Must run after setContentView, since the findViewById lookups depend on the layout.
   */
  private   void initView(){
        videoView =  findViewById(R.id.galnefen_video_view);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //创建controller
        videoController = new GalnefenVideoController(this);
        videoController.setIvStagePhoto(coverImgUrl);
        videoController.setMoreVisibility(View.GONE);
        videoController.setBackVisibility(View.GONE);
        videoController.enableCompleteContainer(false);
        videoController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                SimpleVideoPlayActivity.this.onBackPressed();
            }

            @Override
            public void more() {

            }

            @Override
            public void call() {

            }
        });


        if(!TextUtils.isEmpty(videoUrl)){
            // The controller is attached only on this branch, so with an empty address the view
            // gets no controller.
            videoView.setVideoController(videoController);
            videoView.setUrl(videoUrl);
            videoView.start();
        }else{
            Toast.makeText(SimpleVideoPlayActivity.this.getBaseContext(), "视频地址为空", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onBackPressed() {
        // The view gets first say on back. Only when it returns false is the player released and
        // the activity finished, a path shared by the close icon, the controller's back callback
        // and the system back key.
        if (!videoView.onBackPressed()) {
            videoView.release();
            super.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any other orientation value leaves both controls as they were.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            videoController.setBackVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.GONE);
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            videoController.setBackVisibility(View.GONE);
            mIvClose.setVisibility(View.VISIBLE);
        }
    }
}
