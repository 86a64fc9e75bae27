/*
 * Sends actions to a page loaded in a Tencent X5 WebView and pulls share metadata out of HTML.
 * callJS turns an action and an optional JavaScript argument into a javascript: URL and loads it
 * on the view's thread. fetchWebpage downloads a page; fetchShareInfo parses HTML it is given.
 * Both read the page's title, meta description and og:image, then post one MSG_SHARE_DATA message
 * to the caller's handler. On failure, that message carries no data.
 */
package com.elnenix.library.util;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WebviewJSUtil {

    /**
     * Jsoup selector matching img elements whose src or alt_src is an http or https URL, excluding
     * URLs ending in .gif in any letter case.
     */
    private static final String JSOUP_SELECTOR_IMG =
            "img[src~=^(http[s]{0,1})://.+$(?<!\\.(?i)gif)], " +
                    "img[alt_src~=^(http[s]{0,1})://.+$(?<!\\.(?i)gif)]";
    public static final String FONT_MIDDLE = "17";
    public static final String FONT_SMALL = "15";
    public static final String FONT_BIG = "19";
    public static final String FONT_VERY_BIG = "21";
    public static final String FONT_SIZE_METHOD_NAME = "fontAdjust";
    public static final String COMMENT_LIST_METHOD_NAME = "asyncComment";

    /**
     * 提交数据给JS
     */
    public static void callJS(final WebView webView, String action, String data){

        // data is spliced in unquoted, so it must already be a valid JavaScript expression; for
        // example, action "fontAdjust" with data "17" gives javascript:ifwv('fontAdjust',17).
        String jsStrTmp = "javascript:ifwv('"+action+"'," + data + ")";
        String jsStr = TextUtils.isEmpty(data) ? "javascript:ifwv('"+action+"')" : jsStrTmp;
        final String finalJsStr = jsStr;

        // Posting to the view runs loadUrl on the view's own thread, so callJS can be called from
        // any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                KLog.d("===WebviewJSUtil===jsStr==", finalJsStr);
                webView.loadUrl(finalJsStr);
            }
        });

    }

    public static final int MSG_SHARE_DATA = 0xf10;
    public static final String MSG_SHARE_BEAN = "sharebean";

    public static final String SHARE_WEB_SIZE = "share_web_size";
    /**
     * Blocks on network I/O through conn.get(), so it must run off the UI thread. An empty URL
     * returns without sending any message, so the handler gets nothing in that case.
     */
    public static void fetchWebpage(String paramString, final BaseHandler paramHandler){
        KLog.d("处理链接：" + paramString);
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        try {
            Connection conn = HttpConnection.connect(paramString);
            // The OAuth Basic header is added only for URLs on the app's own server, meaning the
            // configured base followed by "/".
            if (paramString.startsWith(HttpRequestManager.getInstance().getHttpIpPort() + "/")) {
                conn.header("Authorization", "Basic " + BizLogin.getOauthToken());
            }
            conn.timeout(5000);
            Document document = conn.get();

            ShareDataBean shareDataBean = new ShareDataBean();

            StringBuilder stringBuilder = new StringBuilder();
            // Only the first match of each selector is used; a missing tag leaves that bean field
            // unset.
            Element title = document.select("head > title").first();
            Element desc = document.select("head > meta[name=\"description\"]").first();

            Element image = document.select("head > meta[property=\"og:image\"]").first();
            if (title != null) {
                String value = title.text();
                stringBuilder.append("\n");
                stringBuilder.append("title:");
                stringBuilder.append(value);
                shareDataBean.setTitle(value);
            }
            if (desc != null) {
                String value = desc .attr("content");
                stringBuilder.append("\n");
                stringBuilder.append("desc:");
                stringBuilder.append(value);
                shareDataBean.setText(value);
            }
            if (image != null) {
                String value = image.attr("content");
                KLog.d("imageUrl" + value);
                shareDataBean.setImageUrl(value);
            }

            KLog.d("链接解析结果：" + stringBuilder.toString());
            // On success the Bundle holds the ShareDataBean under MSG_SHARE_BEAN, and its titleurl
            // is the requested URL. The handler can tell failure from success only by whether this
            // bean is present.
            Message msg = new Message();
            msg.what = MSG_SHARE_DATA;

            Bundle bundle = new Bundle();
            shareDataBean.setTitleurl(paramString);
            bundle.putSerializable(MSG_SHARE_BEAN, shareDataBean);
            msg.setData(bundle);

            paramHandler.sendMessage(msg);

        } catch (Exception e) {
            KLog.e("Exception", e);
            Message msg = new Message();
            msg.what = MSG_SHARE_DATA;
            paramHandler.sendMessage(msg);
        }
    }

    /**
     * Parses the HTML string itself, so no network is used. Results go into the Bundle as the
     * strings "title", "desc" and "imageUrl", each defaulting to "" when its tag is missing.
     */
    public static void fetchShareInfo(String paramString, final BaseHandler paramHandler){
        try {
            KLog.i(paramString);
            Document document = Jsoup.parse(paramString);

            StringBuilder stringBuilder = new StringBuilder();
            Element title = document.select("head > title").first();
            Element desc = document.select("head > meta[name=\"description\"]").first();

            Element image = document.select("head > meta[property=\"og:image\"]").first();
            String titleContent = "";
            String descContent = "";
            String imageUrl = "";
            if (title != null) {
                titleContent = title.text();
                stringBuilder.append("\n");
                stringBuilder.append("title:");
                stringBuilder.append(titleContent);
            }
            if (desc != null) {
                descContent = desc .attr("content");
                stringBuilder.append("\n");
                stringBuilder.append("desc:");
                stringBuilder.append(descContent);
            }
            if (image != null) {
                String value = image.attr("content");
                // Values that do not start with "http", such as relative paths, leave imageUrl as
                // "".
                if (value.startsWith("http")) {
                    imageUrl = value;
                }
                stringBuilder.append("\n");
                stringBuilder.append("imageUrl:");
                stringBuilder.append(imageUrl);
            }
            KLog.d("链接解析结果：" + stringBuilder.toString());

            Message localMessage = new Message();
            localMessage.what = MSG_SHARE_DATA;
            Bundle localBundle = new Bundle();
            localBundle.putString("title",titleContent);
            localBundle.putString("desc",descContent);
            localBundle.putString("imageUrl",imageUrl);
            localMessage.setData(localBundle);
            paramHandler.sendMessage(localMessage);

        } catch (Exception e) {
            KLog.e(e);
            KLog.d("链接解析出错");
            Message localMessage = new Message();
            localMessage.what = MSG_SHARE_DATA;
            paramHandler.sendMessage(localMessage);
        }
    }
}
