/*
 * Builds the URLs of the app's H5 pages along with the query parameters they expect. Fixed pages
 * are a file name appended to a base URL read from SettingDao, with a default constant used when
 * none is stored. For a logged-in user, the user bean is serialized with fastjson, URL-encoded and
 * appended as a user parameter. getAPPInfoFormatUrl then adds a YFResponse parameter unless one is
 * already there. removeAppParamInforUrl strips that YFResponse parameter from a share bean's title
 * URL again.
 */
package com.elnenix.yangfan.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.upload.utils.UrlSafeBase64;

import java.net.URLEncoder;

public class HtmlPageHelper {

    /**
     * Only the second base is used, as the fallback in getThirdPartyPageBaseUrl.
     */
    public static final String HTML_PAGE_BASE_DEFAULT_URL_galnefen = "http://admin-test.example/h5/";
    public static final String HTML_PAGE_BASE_DEFAULT_URL_elnenix = "http://share-pages.example/h5/";

    /**
     * Each template takes the URL, then the encoded value. Templates with "&" extend an existing
     * query; templates with "?" start one.
     */
    private static final String INFORMATION_USERINFO_URL = "%s&userInfo=%s";
    private static final String PROGRAM_DETAIL_USERINFO_URL = "%s?userInfo=%s";
    private static final String INFORMATION_APPS_URL = "%s?YFResponse=%s";

    private static final String INFORMATION_USER_URL = "%s&user=%s";
    private static final String PROGRAM_DETAIL_USER_URL = "%s?user=%s";

    private static final String INFORMATION_APP_URL = "%s&YFResponse=%s";

    /**
     * Page names are appended directly to this value, so a stored base needs a trailing slash, as
     * the default has.
     */
    public static String getThirdPartyPageBaseUrl() {

        String url = HTML_PAGE_BASE_DEFAULT_URL_elnenix;

        return SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PARTY_PAGE_URL, url);
    }

    public static String getAboutPageUrl() {
        return getThirdPartyPageBaseUrl() + "about.html";
    }

    public static String getAgreementPageUrl() {
        return getThirdPartyPageBaseUrl() + "agreement.html";
    }

    public static String getDeclarationPageUrl() {
        return getThirdPartyPageBaseUrl() + "declare.html";
    }

    public static String getDeclarePageUrl() {
        return getThirdPartyPageBaseUrl() + "declare.html";
    }

    public static String getFeedbackPageUrl() {
        return getThirdPartyPageBaseUrl() + "feedback.html";
    }

    public static String getMyFeedbackPageUrl() {
        return getThirdPartyPageBaseUrl() + "feedbackList.html";
    }


    public static String getRechargeStatementPageUrl() {
        return getThirdPartyPageBaseUrl() + "recharge.html";
    }

    public static String getCashStatementPageUrl() {
        return getThirdPartyPageBaseUrl() + "enchashment.html";
    }

    public static String getMyNoticePageUrl() {

        // Empty when no URL is stored. For a logged-in user, "?user=" and the encoded JSON of the
        // app user bean are appended.
        String pageUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_MY_NOTICE_PAGE_URL, "");
        if (BizLogin.isLogin()) {
            H5UserBean h5UserBean = H5UserBean.getAppH5UserBean();
            pageUrl = pageUrl + "?user=" + URLEncoder.encode(JSON.toJSONString(h5UserBean));
        }
        return pageUrl;
    }

    public static String getMyLotteryPageUrl() {

        String pageUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_MY_LOTTERY_PAGE_URL, "");
        if (BizLogin.isLogin()) {
            // The "{0}" placeholder becomes the stored user id. When the user is logged out, the
            // placeholder stays in the URL.
            pageUrl = pageUrl.replace("{0}", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
        }
        return pageUrl;
    }

    /**
     * Encodes with UrlSafeBase64, then maps "/" to "_a", "+" to "_b" and "=" to "_c". replaceAll
     * takes regexes, which is why the plus is escaped.
     */
    private static String formatUserBean(String userBean_str) {
        KLog.i(userBean_str);
        String userBeanStr_result = UrlSafeBase64.encodeToString(userBean_str);
        KLog.i("before replace: " + userBeanStr_result);
        if (!TextUtils.isEmpty(userBeanStr_result)) {
            userBeanStr_result = userBeanStr_result.replaceAll("/", "_a");
            userBeanStr_result = userBeanStr_result.replaceAll("\\+", "_b");
            userBeanStr_result = userBeanStr_result.replaceAll("=", "_c");
        }
        KLog.i("after replace: " + userBeanStr_result);
        return userBeanStr_result;
    }


    /**
     * h5回传用户信息, 同时拼接参数
     */
    public static String getUserInfoFormatUrl(String loadunrl, boolean needformat) {

        // A null or empty URL comes back as it is, before any login check.
        if (TextUtils.isEmpty(loadunrl)) {
            return loadunrl;
        }

        if (BizLogin.isLogin()) {
            H5UserBean h5UserBean = H5UserBean.getAppH5UserBean();
            String userbean_str = JSON.toJSONString(h5UserBean);

            // Example: "p.html" becomes "p.html?user=<encoded>", while "p.html?a=1" becomes
            // "p.html?a=1&user=<encoded>".
            if (loadunrl.contains("?")) {
                loadunrl = String.format(INFORMATION_USER_URL, loadunrl, URLEncoder.encode(userbean_str));
            } else {
                loadunrl = String.format(PROGRAM_DETAIL_USER_URL, loadunrl, URLEncoder.encode(userbean_str));
            }
            KLog.d("loadurl: " + loadunrl);
        }

        // When needformat is set, the YFResponse parameter is added after the user parameter.
        if (needformat) {
            loadunrl = getAPPInfoFormatUrl(loadunrl);
        }

        return loadunrl;
    }

    /**
     * h5回传用户信息, 同时拼接参数
     */
    public static String getUserInfoFormatUrl(String loadunrl, boolean isTelephoneEnable, boolean needformat) {

        if (TextUtils.isEmpty(loadunrl)) {
            return loadunrl;
        }

        if (BizLogin.isLogin()) {
            H5UserBean h5UserBean = H5UserBean.getAppH5UserBean();
            String userbean_str = JSON.toJSONString(h5UserBean);
            String tel = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
            // The phone number is merged only when it is requested and a number is stored. If the
            // JSON does not parse, the bean string is sent without the phone.
            if (isTelephoneEnable && !TextUtils.isEmpty(tel)) {

                try {
                    JSONObject jsonObject = JSON.parseObject(userbean_str);
                    jsonObject.put("phone", tel);
                    userbean_str = jsonObject.toJSONString();
                } catch (JSONException e) {
                    KLog.d("JSONException");
                }
            }

            if (loadunrl.contains("?")) {
                loadunrl = String.format(INFORMATION_USER_URL, loadunrl, URLEncoder.encode(userbean_str));
            } else {
                loadunrl = String.format(PROGRAM_DETAIL_USER_URL, loadunrl, URLEncoder.encode(userbean_str));
            }
            KLog.d("loadurl: " + loadunrl);
        }

        if (needformat) {
            loadunrl = getAPPInfoFormatUrl(loadunrl);
        }

        return loadunrl;
    }

    /**
     * h5回传用户信息, 同时拼接参数
     */
    public static String getUserInfoFormatUrl(String loadunrl) {
        // Defaults needformat to true, so the YFResponse parameter is added.
        return getUserInfoFormatUrl(loadunrl, true);
    }

    /**
     * h5回传用户信息, 同时拼接参数
     */
    public static String getUserInfoFormatUrlAddPhone(String loadunrl, boolean isTelephoneEnable) {
        return getUserInfoFormatUrl(loadunrl, isTelephoneEnable, true);
    }

    public static String getAlbumFormatUrl(String album_id) {
        // In the stored template, "{1}" takes the album id and "{0}" the current time in
        // milliseconds. An empty template is used when none is stored.
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALBUM_DETAIL_URL, "").replace("{1}", album_id).replace("{0}", String.valueOf(System.currentTimeMillis()));
        KLog.d("url: " + url);
        return url;
    }

    public static String getAPPInfoFormatUrl(String loadunrl) {

        if (TextUtils.isEmpty(loadunrl)) {
            return loadunrl;

        } else {

            // A URL that already carries "YFResponse=" is returned unchanged, so calling this
            // twice does not add the parameter twice.
            if (loadunrl.contains("YFResponse=")) {
                // 包含app参数,不处理
            } else {
                //添加app参数
                String app_str = "11111111";
                if (loadunrl.contains("?")) {
                    loadunrl = String.format(INFORMATION_APP_URL, loadunrl, URLEncoder.encode(app_str));
                } else {
                    loadunrl = String.format(INFORMATION_APPS_URL, loadunrl, URLEncoder.encode(app_str));
                }
            }
            KLog.d("loadurl: " + loadunrl);
            return loadunrl;
        }
    }

    /**
     * 去除拼接参数
     */
    public static ShareDataBean removeAppParamInforUrl(ShareDataBean shareDataBean) {

        if (shareDataBean == null) {
            return shareDataBean;
        }

        String titleurl = shareDataBean.getTitleurl();
        if (titleurl.contains("YFResponse=")) {
            int appr_start_offset = titleurl.indexOf("YFResponse");
            // Cuts from the character before the key, the "?" or "&", through 19 characters:
            // "YFResponse=" is 11 and the fixed value "11111111" is 8. Example:
            // "a?x=1&YFResponse=11111111" becomes "a?x=1".
            String temp_titleurl = titleurl.substring(0, appr_start_offset - 1) + titleurl.substring(appr_start_offset + 19, titleurl.length());
            KLog.i("loadurl" + temp_titleurl);
            shareDataBean.setTitleurl(temp_titleurl);
        }
        return shareDataBean;
    }

    public static String checkHttps(String url) {
        // Returns the URL unchanged.
        return url;
    }
}
