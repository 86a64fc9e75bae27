/*
 * Routes the text read from a scanned code to an in-app screen. dealResult sorts the text by
 * prefix: web URLs go to regexMatch, custom-scheme payloads are parsed as a URI or as JSON, and
 * login payloads go to the login screens. regexMatch tests a URL against the share-link patterns
 * in a fixed order, cuts an ID out of the first match and opens the matching screen. Short share
 * links are resolved by an asynchronous request in getLongUrl, whose callback either opens a
 * screen chosen by the returned ID prefix or feeds the long URL back into regexMatch. All
 * navigation uses the Context given to the constructor.
 */
package com.elnenix.yangfan.scancode.qrcode.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CaptureBean;
import com.elnenix.yangfan.ui.activity.JumpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描解码分析辅助类
 *
 */
public class CaptureDecodeHelper {

    /**
     * Log tag for the short-link request callbacks in getLongUrl.
     */
    private static final String TAG = CaptureDecodeHelper.class.getSimpleName();

    /**
     * Used by every navigation call, including the getLongUrl callbacks, which run after
     * dealResult has returned.
     */
    private Context mContext = null;

    /**
     * Each pattern ends in [^\s]+, so at least one non-whitespace character must follow the
     * bracketed group. Patterns are tried in regexMatch's branch order, not in the order declared
     * here, and the first match decides the screen.
     */
    private final static String CHANNEL_REGEX = "^((https|http)?:\\/\\/share.media.example/client/app/index.html\\?t=\\d{13}#/channel/.*/homepage*)[^\\s]+";
    private final static String SPECIAL_REGEX = "^((https|http)?:\\/\\/share.media.example/client/app/index.html#/special/.*/.*)[^\\s]+";
    private final static String VODDETAIL_REGEX = "^((https|http)?:\\/\\/share.media.example/client/app/index.html#/video/.*/voddetail/.*/.*)[^\\s]+";
    private final static String LIVE_REGEX = "^((https|http)?:\\/\\/share.media.example/client/app/index.html#/video/.*/live/.*)[^\\s]+";
    private final static String CHANNEL_V_REGEX = "^((https|http)?:\\/\\/share.media.example/client/app/index.html\\?t=\\d{13}#/channel/.*/showhomepage*)[^\\s]+";
    private final static String ALBUMLIST_REGEX = "^((https|http)?:\\/\\/share.media.example/client/app/index.html\\?t=\\d{13}#/albumList/.*)[^\\s]+";
    private final static String CHANNELVERTICAL_REGEX = "^((https|http)?:\\/\\/share.media.example/client/app/index.html#/channelvertical/.*/.*/play*)[^\\s]+";
    private final static String H5_LIVE_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/live/.*/.*)[^\\s]+";
    private final static String H5_CHANNELVERTICAL_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/channelvertical/.*/.*)[^\\s]+";
    private final static String H5_SPECIAL_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/special/.*)[^\\s]+";
    private final static String H5_CHANNEL_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/channel/.*/homepage*)[^\\s]+";
    private final static String H5_CHANNEL_V_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/channel/.*/showhomepage*)[^\\s]+";
    private final static String H5_VODDETAIL_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/video/.*/.*)[^\\s]+";
    private final static String H5_MINI_VODDETAIL_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/minivideo/.*/.*)[^\\s]+";
    private final static String H5_AUDIO_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/Audio/.*)[^\\s]+";
    private final static String H5_ARTICLE_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/Article/.*)[^\\s]+";
    private final static String H5_ATLAS_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/Atlas/.*)[^\\s]+";
    private final static String H5_ALBUMLIST_REGEX = "^((https|http)?:\\/\\/share.media.example/yfs/albumList/.*)[^\\s]+";
    /**
     * Tried last in regexMatch; the text after "/s/" is sent to the server as the lookup code.
     */
    private final static String SHORT_LINK_REGEX = "^((https|http)?:\\/\\/share.media.example/s/.*)[^\\s]+";//短链接，走接口返回长URL

    public CaptureDecodeHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 处理结果
     *
     * @param strResult 结果字符串
     * @return 是否处理成功
     */
    public boolean dealResult(String strResult) {
        KLog.d(strResult);

        String firstStr = "";
        if (strResult.trim().length() > 5) {
            firstStr = strResult.trim().substring(0, 5);
        }

        // The prefix is compared ignoring case. A URL is first offered to regexMatch and opened in
        // the in-app web page only when no pattern claims it; either way the method returns true.
        if (!TextUtils.isEmpty(firstStr) && (firstStr.equalsIgnoreCase("https") || firstStr.equalsIgnoreCase("http:"))) {
            if (!regexMatch(strResult.trim())) {
                GotoActivityHelper.gotoComWebPage(mContext, strResult.trim(), true);
            }
        } else if (strResult.startsWith("yfapp:")) {
            if (strResult.startsWith("yfapp://redirectPage")) {
                Uri uri = null;
                try {
                    uri = Uri.parse(strResult);
                } catch (Exception e) {
                    KLog.e(e);
                }
                // If parsing throws, uri stays null and the method still returns true; it returns
                // false only when JumpActivity reports that it could not handle the URI.
                if (null != uri) {
                    boolean dealSuc = JumpActivity.dealYangFanUriData(mContext, uri, false);
                    KLog.i("扫码协议1.2处理结果 dealSuc:", dealSuc);
                    if (!dealSuc) {
                        return false;
                    }
                }
            } else {
                CaptureBean captureBean = null;
                try {
                    // Every "yfapp:" occurrence is removed, not only the prefix, and the rest is
                    // read as a CaptureBean. Bad JSON is logged and leaves captureBean null, which
                    // opens nothing but still returns true.
                    captureBean = JSON.parseObject(strResult.replace("yfapp:", ""), CaptureBean.class);
                } catch (JSONException e) {
                    KLog.e(e);
                }
                if (null != captureBean) {
                    // The type is matched as a string; an unknown type opens nothing and still
                    // returns true.
                    switch (captureBean.getType()) {
                        case "8":   //专题
                            GotoActivityHelper.gotoSubjectDetailActivity(mContext, captureBean.getId());
                            break;
                        case "7":   //专辑
                            GotoActivityHelper.gotoAlbumNativeActivity(mContext, captureBean.getId());
                            break;
                        case "6":   //视频
                            GotoActivityHelper.gotoPlayVideoActivity(mContext, captureBean.getId(), "");
                            break;
                        case "5":   //图文
                            GotoActivityHelper.gotoInforHtmlActivity(mContext, captureBean.getUrl(), captureBean.getId(), captureBean.getClname(), captureBean.getNewsId(), 3);
                            break;
                        case "3":   //直播
                            GotoActivityHelper.gotoShowFullScreenActivity(mContext, captureBean.getId());
                            break;
                        case "2":   //节目
                            GotoActivityHelper.gotoProgramDetailAcitivity(mContext, captureBean.getId());
                            break;
                        case "1":   //频道
                            GotoActivityHelper.gotoChannelDetailAcitivity(mContext, captureBean.getId());
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (strResult.startsWith("yflogin:")) {//快码登录协议
            // Example: "yflogin:k9" leaves the code "k9".
            String code = strResult.replace("yflogin:", "");
            KLog.d("code:" + code);
            GotoActivityHelper.gotoPCLoginActivity(mContext, code);
        } else if (strResult.startsWith("yfTVLogin:")) {//快码登录协议
            KLog.d("code:" + strResult);
            // Unlike the PC login branch, the whole text, including its "yfTVLogin:" prefix, is
            // passed on.
            GotoActivityHelper.gotoTVLoginActivity(mContext, strResult);
        } else if (strResult.startsWith("yfpaymt:")) {//快码支付协议
            // 识别为支付码，但不做跳转
        } else {
            // Apart from a failed redirectPage, this is the only path that returns false.
            return false;
        }

        return true;

    }

    /**
     * Keeps at most the first 32 characters of an ID; shorter strings come back unchanged. A
     * 40-character input returns characters 0 to 31. The argument must be non-null.
     */
    public static String getFixedLength(String str) {
        String result = str;
        if (str.length() > 32) {
            result = str.substring(0, 32);
        }
        return result;
    }

    /**
     * Takes the text after the first occurrence of url, then the part after the first "/" in that
     * remainder, capped at 32 characters. Example: ".../yfs/live/c3/p8" with "live/" gives
     * "c3/p8", then "p8". With no further "/", indexOf gives -1, so the whole remainder is kept.
     * An empty input returns "".
     */
    private String getMatchUrlContentId(String strResult, String url) {
        String contentId = "";
        if (!TextUtils.isEmpty(strResult) && !TextUtils.isEmpty(url)) {
            String albumInfo = strResult.substring(strResult.indexOf(url) + url.length(), strResult.length());
            contentId = albumInfo.substring(albumInfo.indexOf("/") + 1, albumInfo.length());
            contentId = getFixedLength(contentId);
            KLog.d("contentId : " + contentId);
        }
        return contentId;
    }

    /**
     * Returns true once a pattern has claimed the URL and a screen or a short-link lookup has been
     * started; false leaves the caller to open the URL as a web page. getLongUrl also calls this
     * on resolved long URLs.
     */
    private boolean regexMatch(String strResult) {

        //频道竖屏播放页
        if (CommonUtil.checkRegexMatch(CHANNELVERTICAL_REGEX, strResult)) {
            // The text between "channelvertical/" and "/play" holds two segments, and the part
            // after the first "/" is the program ID; "channelvertical/c1/p9/play" gives "p9". This
            // ID is not capped at 32 characters.
            String schedule = strResult.substring(strResult.indexOf("channelvertical/") + "channelvertical/".length(), strResult.indexOf("/play"));
            String programId = schedule.substring(schedule.indexOf("/") + 1, schedule.length());
            KLog.d("programId : " + programId);
            GotoActivityHelper.gotoShowFullScreenActivity(mContext, programId);
            //频道竖屏回看页
        } else if (CommonUtil.checkRegexMatch(H5_CHANNELVERTICAL_REGEX, strResult)) {
            String programId = getMatchUrlContentId(strResult, "channelvertical/");
            KLog.d("programId : " + programId);
            GotoActivityHelper.gotoShowFullScreenActivity(mContext, programId);
            //新直播播放页
        } else if (CommonUtil.checkRegexMatch(LIVE_REGEX, strResult)) {
            // Everything after the first "live/" is the ID, capped at 32; "#/video/x/live/123"
            // gives "123".
            String schedule = strResult.substring(strResult.indexOf("live/") + "live/".length(), strResult.length());
            String programId = getFixedLength(schedule);
            KLog.d("programId : " + programId);
            GotoActivityHelper.gotoProgramDetailAcitivity(mContext, programId);
        } else if (CommonUtil.checkRegexMatch(H5_LIVE_REGEX, strResult)) {
            String programId = getMatchUrlContentId(strResult, "live/");
            KLog.d("programId : " + programId);
            GotoActivityHelper.gotoProgramDetailAcitivity(mContext, programId);
            //专题
        } else if (CommonUtil.checkRegexMatch(SPECIAL_REGEX, strResult) || CommonUtil.checkRegexMatch(H5_SPECIAL_REGEX, strResult)) {
            // Both special forms share this cut: after "special/", the part after the first "/" is
            // the subject ID. "#/special/a/b" gives "b", while "yfs/special/xyz" has no further
            // slash and keeps "xyz".
            String specialInfo = strResult.substring(strResult.indexOf("special/") + "special/".length(), strResult.length());
            String subjectId = specialInfo.substring(specialInfo.indexOf("/") + 1, specialInfo.length());
            subjectId = getFixedLength(subjectId);
            KLog.d("subjectId : " + subjectId);
            GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectId);
            //频道播放页
        } else if (CommonUtil.checkRegexMatch(CHANNEL_REGEX, strResult) || CommonUtil.checkRegexMatch(H5_CHANNEL_REGEX, strResult)) {
            // The channel number is the text between "channel/" and "/homepage";
            // "channel/c5/homepage" gives "c5".
            String channelStr = strResult.substring(strResult.indexOf("channel/") + "channel/".length(), strResult.indexOf("/homepage"));
            KLog.d("channelno : " + channelStr);
            GotoActivityHelper.gotoChannelDetailAcitivity(mContext, channelStr);
            //频道回看页
        } else if (CommonUtil.checkRegexMatch(CHANNEL_V_REGEX, strResult) || CommonUtil.checkRegexMatch(H5_CHANNEL_V_REGEX, strResult)) {
            // Same cut as above, ending at "/showhomepage" instead.
            String channelStr = strResult.substring(strResult.indexOf("channel/") + "channel/".length(), strResult.indexOf("/showhomepage"));
            KLog.d("channelno : " + channelStr);
            GotoActivityHelper.gotoChannelDetailAcitivity(mContext, channelStr);
            //点播播放页
        } else if (CommonUtil.checkRegexMatch(VODDETAIL_REGEX, strResult)) {
            // After "voddetail/", the text before the first "/" is the album ID and the rest is
            // the video ID; "voddetail/a1/v2" gives album "a1" and video "v2". Only the video ID
            // is capped at 32.
            String contentStr = strResult.substring(strResult.indexOf("voddetail/") + "voddetail/".length(), strResult.length());
            int indext = contentStr.indexOf("/");
            String almubID = contentStr.substring(0, indext);
            String videoId = contentStr.substring(indext + 1, contentStr.length());
            videoId = getFixedLength(videoId);
            KLog.d("videoId : " + videoId + ",almudId:" + almubID);
            GotoActivityHelper.gotoPlayVideoActivity(mContext, videoId, almubID);
            //新点播播放页
        } else if (CommonUtil.checkRegexMatch(H5_VODDETAIL_REGEX, strResult)) {
            // Example: ".../yfs/video/a/v7" gives "v7"; the album argument is left empty.
            String videoId = getMatchUrlContentId(strResult, "video/");
            KLog.d("videoId : " + videoId);
            GotoActivityHelper.gotoPlayVideoActivity(mContext, videoId, "");
            //小视频
        } else if (CommonUtil.checkRegexMatch(H5_MINI_VODDETAIL_REGEX, strResult)) {
            String videoId = getMatchUrlContentId(strResult, "minivideo/");
            KLog.d("videoId : " + videoId);
            GotoActivityHelper.gotoPlayVideoActivity(mContext, videoId, "");
            //专辑
        } else if (CommonUtil.checkRegexMatch(ALBUMLIST_REGEX, strResult)) {
            // Unlike the H5 form below, there is no slash split here: everything after
            // "albumList/" is the ID, capped at 32.
            String albumId = strResult.substring(strResult.indexOf("albumList/") + "albumList/".length(), strResult.length());
            albumId = getFixedLength(albumId);
            KLog.d("albumId : " + albumId);
            GotoActivityHelper.gotoAlbumNativeActivity(mContext, albumId);
            //新地址专辑播放页面
        } else if (CommonUtil.checkRegexMatch(H5_ALBUMLIST_REGEX, strResult)) {
            String albumId = getMatchUrlContentId(strResult, "albumList/");
            KLog.d("albumId : " + albumId);
            GotoActivityHelper.gotoAlbumNativeActivity(mContext, albumId);
            //音频播放页面
        } else if (CommonUtil.checkRegexMatch(H5_AUDIO_REGEX, strResult)) {
            // The markers "Audio/", "Article/" and "Atlas/" are matched case-sensitively by
            // indexOf, in line with their patterns.
            String audioId = getMatchUrlContentId(strResult, "Audio/");
            KLog.d("audioId : " + audioId);
            GotoActivityHelper.gotoPlayAudioActivity(mContext, audioId, "");
        } else if (CommonUtil.checkRegexMatch(H5_ARTICLE_REGEX, strResult)) {
            //文章播放页面
            String articleId = getMatchUrlContentId(strResult, "Article/");
            KLog.d("articleId : " + articleId);
            // The full scanned URL is passed with code 22, the same code getLongUrl uses for
            // "article_" IDs.
            GotoActivityHelper.gotoInforHtmlActivity(mContext, strResult, "", "", articleId, 22);
        } else if (CommonUtil.checkRegexMatch(H5_ATLAS_REGEX, strResult)) {
            //图集播放页面
            String atlasId = getMatchUrlContentId(strResult, "Atlas/");
            KLog.d("atlasId : " + atlasId);
            // As for articles, but with code 23, which getLongUrl also uses for "atlas_" IDs.
            GotoActivityHelper.gotoInforHtmlActivity(mContext, strResult, "", "", atlasId, 23);
        } else if (CommonUtil.checkRegexMatch(SHORT_LINK_REGEX, strResult)) {//短域名
            // The code starts one character past "share.media.example/s", skipping the next "/",
            // and runs to the first "?" or to the end. Example: ".../s/Ab3?x=1" gives "Ab3".
            int start = strResult.indexOf("share.media.example/s");
            int end = strResult.length();
            int endSearch = strResult.indexOf("?");
            if (endSearch != -1) {
                end = endSearch;
            }
            String code = strResult.substring(start + 1 + "share.media.example/s".length(), end);
            KLog.d("params : " + code);
            // The lookup is asynchronous, so this branch returns true before the long URL is
            // known.
            getLongUrl(code, strResult);

        } else {
            return false;
        }
        return true;
    }

    /**
     * Sends code as the "code" parameter of the long-URL request. Every outcome opens a screen: a
     * resolved ID or long URL when the server supplies one, otherwise orgUrl in the web page.
     */
    private void getLongUrl(String code, final String orgUrl) {
        Request request = HttpRequestManager.getInstance().createGetLongUrl();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("code", code));
        HttpRequestManager.addRequestParams(request, list);
        // Queued with request id 0; the callbacks below receive that id as i.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int i) {
                KLog.d(TAG, "start http request:" + i);
            }

            @Override
            public void onSucceed(int i, Response<BaseRespBean> response) {
                KLog.d(TAG, "http request succeed:" + i);
                BaseRespBean baseRespBean = response.get();
                // An empty body or an unsuccessful response falls through to opening orgUrl.
                if (null != baseRespBean && baseRespBean.isSuccess()) {
                    String url = "";
                    String esId = "";
                    try {
                        // "url" is read always and "esId" only when present. A parse failure
                        // leaves url empty, so the original short link is opened instead.
                        JSONObject jsonObj = JSON.parseObject(baseRespBean.getData());
                        url = jsonObj.getString("url");
                        if (jsonObj.containsKey("esId")) {
                            esId = jsonObj.getString("esId");
                        }
                    } catch (JSONException e) {
                        // 解析失败时按无 esId 处理
                    }

                    KLog.d("url : " + url);

                    if (!TextUtils.isEmpty(url)) {
                        // The esId prefixes are checked in the order audio, article, atlas.
                        // Example: "audio_42" opens audio "42". A prefix with nothing after it
                        // yields an empty ID and falls through to the next check.
                        if (!TextUtils.isEmpty(esId) && esId.startsWith("audio_")) {
                            String audioId = esId.replace("audio_", "");
                            if (!TextUtils.isEmpty(audioId)) {
                                GotoActivityHelper.gotoPlayAudioActivity(mContext, audioId, "");
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(esId) && esId.startsWith("article_")) {
                            String articleId = esId.replace("article_", "");
                            if (!TextUtils.isEmpty(articleId)) {
                                GotoActivityHelper.gotoInforHtmlActivity(mContext, url, "", "", articleId, 22);
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(esId) && esId.startsWith("atlas_")) {
                            String atlasId = esId.replace("atlas_", "");
                            if (!TextUtils.isEmpty(atlasId)) {
                                GotoActivityHelper.gotoInforHtmlActivity(mContext, url, "", "", atlasId, 23);
                                return;
                            }
                        }
                        // With no usable esId, the long URL goes back through regexMatch. A long
                        // URL that is itself a short link starts another lookup, and an unmatched
                        // one opens in the web page.
                        if (!regexMatch(url)) {
                            GotoActivityHelper.gotoComWebPage(mContext, url, true);
                        }
                    } else {
                        // An empty url means the server gave no long form, so the scanned link
                        // itself is opened.
                        GotoActivityHelper.gotoComWebPage(mContext, orgUrl, true);
                    }
                } else {
                    GotoActivityHelper.gotoComWebPage(mContext, orgUrl, true);
                }
            }

            @Override
            public void onFailed(int i, Response<BaseRespBean> response) {
                // After the shared failure handling, the original link is still opened so the scan
                // does not end silently.
                HttpResponseHandler.dealOnFail(mContext, i, response);
                GotoActivityHelper.gotoComWebPage(mContext, orgUrl, true);
            }

            @Override
            public void onFinish(int i) {
                KLog.d(TAG, "finish http request:" + i);
            }
        });
    }
}
