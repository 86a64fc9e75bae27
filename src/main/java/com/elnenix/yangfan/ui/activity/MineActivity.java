/*
 * Shows the user centre screen: on creation it logs a start marker and inflates
 * mine_activity_layout, with no logic of its own.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

/**
 * 用户中心
 */
public class MineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN::");
        setContentView(R.layout.mine_activity_layout);
    }
}
