/*
 * Shows a question's detail screen by hosting one QuestionFragment in R.id.main_page_body. The
 * question id starts as the "id" intent extra. It is replaced by the "id" field of the push custom
 * content when the callback registered as "xg_callback" returns some. Only after that check does
 * showFragment create or reshow the fragment. onNewIntent repeats the push check and the display
 * step, and back presses go to the video player manager first.
 */
package com.nornezo.circle.ui.question;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.player.manager.VideoViewManager;
import com.nornezo.circle.R;
import com.nornezo.circle.YFCircleAplication;
import com.nornezo.circle.entity.inter.XGDataCallback;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.ui.main.wxcircle.util.L;

public class QuestionActivity extends FragmentActivity {
    /**
     * Id handed to QuestionFragment.newInstance; operateXGPush may overwrite it before the
     * fragment is first created.
     */
    private String questionId;
    private QuestionFragment fragment;
    private String ipAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d("TAG2332","QuestionActivity");
        setContentView(R.layout.activity_detail_ac_page);
        questionId = getIntent().getStringExtra("id");
        ipAddress = getIntent().getStringExtra("ipAddress");
        operateXGPush();
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment the manager already holds under tag "tab0" (e.g. after rotation) is shown
        // again. Otherwise a new QuestionFragment is added there with the current questionId and
        // ipAddress.
        if (fragment == null) {
            fragment = (QuestionFragment) getSupportFragmentManager().findFragmentByTag("tab0");
        }
        if (fragment == null) {
            fragment = QuestionFragment.newInstance(questionId,true,ipAddress);
            transaction.add(R.id.main_page_body, fragment, "tab0");
        } else {
            transaction.show(fragment);
        }
        transaction.commit();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one; only the push callback
        // below is consulted again, and the "id" and "ipAddress" extras are not re-read.
        setIntent(intent);
        operateXGPush();
    }

    //处理推送信息
    private void operateXGPush() {
        XGDataCallback xgCallBack = (XGDataCallback) YFCircleAplication.getInstance().getCallback("xg_callback");
        if(xgCallBack != null){
            String customContent = xgCallBack.getCustomContent(this);
            if(customContent != null) {
                // The custom content is parsed into Temp; a null id leaves questionId unchanged.
                Temp temp = JsonUtils.parseJSONObject(customContent, Temp.class);
                if(temp.getId() != null){
                    questionId = temp.getId();
                }
            }
        }
        showFragment();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled the press, the activity stays open.
        if (VideoViewManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * Parse target for the push custom content JSON; its id field is what operateXGPush reads.
     */
    private class Temp{
        String id;
        String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
