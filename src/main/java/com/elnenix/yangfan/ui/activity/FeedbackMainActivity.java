package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;

/**
 * 意见反馈: the feedback page (with the user's login in its address), whose commands are handled
 * as on every static page; the title bar's right button opens the user's earlier feedback.
 */
public class FeedbackMainActivity extends StaticHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page and title go into the intent before StaticHtmlActivity reads it.
        getIntent().putExtra(YANG_FAN_URL, HtmlPageHelper.getUserInfoFormatUrl(
                HtmlPageHelper.getFeedbackPageUrl() + "?t=" + System.currentTimeMillis()));
        getIntent().putExtra(YANG_FAN_H5_TITLE, "意见反馈");
        super.onCreate(savedInstanceState);
        getTitleBar().enableRightBtn("我的反馈", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoStaticWebAcitivity(FeedbackMainActivity.this,
                        HtmlPageHelper.getUserInfoFormatUrl(HtmlPageHelper.getMyFeedbackPageUrl() + "?t=" + System.currentTimeMillis()),
                        "我的反馈");
            }
        });
    }
}
