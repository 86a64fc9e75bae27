/*
 * Serves the invite-code web page in one of two modes, chosen by two intent extras. When both
 * inviteUserName and invitationCode are present, it loads a display page and, each time a page
 * finishes loading, calls that page's show_info script with the code and name. Otherwise it loads
 * an entry page and catches navigations that carry a submit marker. It pulls the entered keywords
 * out of that URL and sends them through BizInviteMore; the outcome comes back in
 * handleActMessage. yfUrl, webLayout and webView are inherited fields.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.ui.biz.BizInviteMore;

/**
 * 填写邀请码动态页面
 */
public class MyInviteInfoActivity extends StaticHtmlActivity {
    /**
     * Created on the first submission and reused for later ones in the same screen.
     */
    private BizInviteMore bizInviteMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it uses the inherited webLayout and webView.
        initIntent();
    }

    private void initIntent() {
        final String inviteUserName = getIntent().getStringExtra("inviteUserName");
        final String invitationCode = getIntent().getStringExtra("invitationCode");
        KLog.d("inviteUserName:"+inviteUserName+";invitationCode:"+invitationCode);
        // Both extras are required; if either is null or empty, the entry mode is used.
        if (!TextUtils.isEmpty(invitationCode) && !TextUtils.isEmpty(inviteUserName)) {
            // 有推荐信息，页面加载完成后展示
            yfUrl = "https://www.service.example/app/yqm.shtml";
            webLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Each value is escaped and wrapped in single quotes. Example: code ab'c and
                    // name x give 'ab\'c','x'.
                    String param = "'"+escapeJs(invitationCode)+"','"+escapeJs(inviteUserName)+"'";
                    String js = "javascript:show_info(" + param + ")";
                    loadJsUrl(js);
                }
            });
        } else {
            // 没有推荐信息，填写后提交
            yfUrl = "https://www.service.example/app/tjm.shtml";
            webLayout.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView wView,String webUrl) {
                    KLog.d(webUrl);
                    int index = webUrl.indexOf("ifjs:?action=submitCode&keywords=");
                    if (index != -1) {
                        // 33 is the length of the marker, so for "...keywords=ABC" the result is
                        // "ABC"; the value is passed on without URL decoding.
                        String keywords = webUrl.substring(index + 33);
                        KLog.d(keywords);
                        if (bizInviteMore == null) {
                            bizInviteMore = new BizInviteMore(mHandler);
                        }
                        // The waiting dialog opens before the request and is closed in
                        // handleActMessage on every handled result.
                        showWaitingDlg("");
                        bizInviteMore.bindSaveClientCode(keywords);
                        // Returning true keeps the WebView from navigating to the marker URL; any
                        // other URL returns false and loads normally.
                        return true;
                    }
                    return false;
                }
            });
        }
        KLog.d(yfUrl);
        webView.loadUrl(yfUrl);
    }

    // 转义后放入单引号包裹的JS字符串参数
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added before quotes are not
        // doubled again. Example: a\'b becomes a\\\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * WebView calls must run on the UI thread; runOnUiThread runs the task at once when already on
     * it, and nothing happens when webView is null.
     */
    private void loadJsUrl(final String url) {
        if (webView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KLog.i("tester", "url: " + url);
                    webView.loadUrl(url);
                }
            });
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            // The waiting dialog is dismissed either way. Only MSG_SAVECLIENTCODE_SUCCESS closes the page.
            case BizInviteMore.MSG_SAVECLIENTCODE_SUCCESS:
                dismissWaitingDlg();
                showToast("邀请成功");
                finish();
                break;
            case BizInviteMore.MSG_CREATESECREYKEY_FAIL:
            case BizInviteMore.MSG_SAVECLIENTCODE_FAIL:
            case BizInviteMore.MSG_OUTPUTUSERCODE_FAIL:
                dismissWaitingDlg();
                showToast("邀请失败");
                break;
        }
    }

    @Override
    protected void loadUrl(){

    }
}
