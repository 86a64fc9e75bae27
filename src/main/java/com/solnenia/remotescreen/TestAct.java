/*
 * Test screen that inflates the main layout and wires three buttons, each handing a fixed media
 * address and a display title to a static helper on SelectRemoteScreenPop: one for a network
 * video, one for a local video file and one for a live stream. The helper picks the receiver; this
 * activity only chooses the media and which helper matches its type.
 */
package com.solnenia.remotescreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.solnenia.remotescreen.view.SelectRemoteScreenActivity;

public class TestAct extends AppCompatActivity {


    private View mView;
    // 主页
    private SelectRemoteScreenPop mMainPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Kept in mView because initView looks up the buttons through it, so initView must run
        // after this assignment.
        mView = View.inflate(this, R.layout.activity_main, null);
        setContentView(mView);
        initView();
    }

    private void initView(){

        // 网络视频
        mView.findViewById(R.id.tp1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVideoNet();
            }
        });

        // 本地视频
        mView.findViewById(R.id.tp2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVideoLocal();
            }
        });


        // 直播
        mView.findViewById(R.id.tp3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLive();
            }
        });

    }


    // 推送网络视频
    private void doVideoNet(){

        String url = "https://v.mifile.cn/b2c-mimall-media/ed921294fb62caf889d40502f5b38147.mp4";

        SelectRemoteScreenPop.doShowNetVideo(this, url, "小米8探索版");
    }


    // 推送本地视频
    private void doVideoLocal(){

        String url = "/sdcard/a.mp4";

        // The address is a device file path, so the local-video helper is used instead of the
        // network one.
        SelectRemoteScreenPop.doShowLocalVideo(this, url, "周杰伦(晴天)");

    }


    // 推送直播
    private void doLive(){
        String url = "http://ivi.bupt.edu.cn/hls/cctv6hd.m3u8";

        // A stream playlist goes through its own live entry point instead of the video ones.
        SelectRemoteScreenPop.doShowLive(this, url, "测试直播流");
    }

    
    private void doLive1(){
        // Opens the selection screen as a full activity instead of the popup, passing the media as
        // extras keyed url, name, mediaType and isLocalFile.
        Intent intent = new Intent(this, SelectRemoteScreenActivity.class);
        intent.putExtra("url", "https://v.mifile.cn/b2c-mimall-media/ed921294fb62caf889d40502f5b38147.mp4");
        intent.putExtra("name", "小米8探索版");
        intent.putExtra("mediaType", SelectRemoteScreenPop.MEDIA_TYPE_VIDEO);
        intent.putExtra("isLocalFile", false);
        startActivity(intent);
    }
}
