/*
 * Hosts the interest-circle feed: onCreate places a MyInterestCircleFgm created with 0 and true
 * into the frame layout. Back presses go first to the shared VideoViewManager, and the activity
 * only closes when that manager does not consume the event.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galnefen.player.manager.VideoViewManager;
import com.nornezo.circle.ui.main.wxcircle.fragment.MyInterestCircleFgm;
import com.elnenix.yangfan.R;

/**
 * 朋友圈页
 */
public class CircleMainActivity extends FragmentActivity {

    public static String SELECTED_POSITION = "selected.position.num";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_main);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, MyInterestCircleFgm.newInstance(0, true))
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (VideoViewManager.instance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
