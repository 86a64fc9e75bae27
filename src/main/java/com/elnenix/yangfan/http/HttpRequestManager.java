/*
 * Builds and queues the app's server requests. Each factory method makes a POST ApiRequest aimed
 * at the server address read at that moment plus an Api path; callers add form parameters with
 * addRequestParams or request.add, then hand the request to addToRequestQueue, which signs it
 * through stamp and getSign before it enters the NoHttp queue. The same sign routine also produces
 * the goods-link sign and the signed query strings from buildLocalQuery. The singleton keeps no
 * per-request state, so every request flows through one shared instance.
 */
package com.elnenix.yangfan.http;

import android.text.TextUtils;

import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.InviteBaseBean;
import com.elnenix.yangfan.userbehavior.BehaviorRespBean;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * App 业务接口的请求管理：每个 create... 方法建一个发往 App 服务端的请求，参数由调用方加入，
 * 经 {@link #addToRequestQueue} 放入 NoHttp 队列时盖上签名。
 *
 * <h3>地址</h3>
 * 服务端地址只有一个设置：系统属性 {@value #SERVER_PROPERTY}，缺省 {@value #DEFAULT_SERVER}
 * （{@link #getHttpIpPort()}，每次建请求时读取）。接口地址 = 服务端地址 + {@value #API_ROOT} + 路径，
 * 路径见 {@link Api}：由方法名去掉开头的 "create"、结尾的 "Request"，首字母小写而来
 * （createGetArticleDetailRequest → /yf/api/getArticleDetail，getCurrGood → /yf/api/getCurrGood）。
 * 例外：{@link #createServiceRequest} 的地址来自数据；{@link #createGetUserActionUrlRequest} 优先用
 * 系统参数 userActionUrl（SettingDao KEY_USER_ACTION_URL），未配置时用表中路径。
 *
 * <h3>请求</h3>
 * 一律 POST（表单编码；含文件时 multipart），只有 {@link #createRegRequest} 与
 * {@link #createServiceRequest} 由调用方指定方法（GET 时参数在查询串里）。
 * {@link #addRequestParams}、{@link #addUserRequestParams}、{@link #addRequest2Params} 把每个
 * NameValuePair 作为同名表单字段：文件为文件段，其它值取 String.valueOf（数字十进制，JSONArray/JSONObject
 * 为 JSON 文本），null 为空串。有的调用方直接 request.add(...)，同样是表单字段。
 *
 * <h3>签名</h3>
 * 放入队列时加上（替换）三个密钥参数（{@link BaseHttpRequestManager#isSecretParams}）：
 * galnefenAppkey = {@value #HTTP_APP_KEY}，galnefenTst = 当前毫秒数，galnefenSign = 签名：
 * <ol>
 * <li>取请求的全部文本参数（文件除外），含 galnefenAppkey、galnefenTst，不含 galnefenSign；</li>
 * <li>按参数名排序（String.compareTo，同名的保持加入顺序）；</li>
 * <li>每个值只保留数字、英文字母和汉字 U+4E00–U+9FA5（{@link #getValidateSignValue}），
 * 拼成 name=value，用 &amp; 连接；</li>
 * <li>末尾接上 {@value #HTTP_APP_SECRET}，取 UTF-8 的 MD5，32 位小写十六进制。</li>
 * </ol>
 * 例：a="x-1"、b="中 文"，Tst=5 → MD5("a=x1&amp;b=中文&amp;galnefenAppkey=yangfanandroid&amp;galnefenTst=5" + secret)。
 * 不经 addToRequestQueue 发出的请求（{@link #createGetUserActionUrlRequest}，用自己的队列）不带签名。
 *
 * <h3>响应</h3>
 * {@link BaseRespBean}：{"state":1000,"message":"...","data":...}，state 1000 为成功，
 * 2009/10002 为登录失效（调用方经 BizLogin.isTokenInvalid 发 token.invalid 广播），其它为业务错误；
 * data 可以直接是 JSON 对象或数组，调用方用 parseData/parseDataList 解析。
 * 邀请类四个接口返回 {@link InviteBaseBean}（{"data":{...}}）。
 */
public class HttpRequestManager extends BaseHttpRequestManager {

    /**
     * Log tag: returned by getTag and used for the host line logged in configHttpHost.
     */
    private static final String TAG = "YangFanHttp";

    /** 服务端地址设置（系统属性） */
    public static final String SERVER_PROPERTY = "yangfan.server";
    /** 未设置时的服务端地址 */
    public static final String DEFAULT_SERVER = "http://localhost:8080";
    /** 业务接口的路径前缀 */
    public static final String API_ROOT = "/yf/api/";
    /** 签名用的应用标识 */
    public static final String HTTP_APP_KEY = "yangfanandroid";
    /** 签名密钥 */
    public static final String HTTP_APP_SECRET = "yangfan_app_secret";

    /**
     * 接口路径表：完整地址为 服务端地址 + {@link #API_ROOT} + path。
     */
    public enum Api {
        /**
         * Each path string is appended verbatim after API_ROOT, so its spelling and case must
         * match the server's; changing one changes the URL sent. Constant names follow the path in
         * upper snake case and keep its spelling as it stands, as in BIND_MOBILE_RQUEST and
         * SAPCE_INFO, so a constant can be found from a path seen in a log.
         */
        APP_BIND("appBind"),
        APP_UN_BIND("appUnBind"),
        AUTH_LOGIN("authLogin"),
        AVATAR("avatar"),
        BATCH_CANCEL_COLLECT_CONTENT("batchCancelCollectContent"),
        BIND_CHANGED_MOBILE("bindChangedMobile"),
        BIND_MOBILE_RQUEST("bindMobileRquest"),
        BING_INVITER_RELATION("bingInviterRelation"),
        BOOT_PIC("bootPic"),
        BROWSE("browse"),
        CLIENT_REPEAT_INVITE("clientRepeatInvite"),
        COLLECT_PROGRAM("collectProgram"),
        CONTRIBUTE_PICTURE("contributePicture"),
        CREDITS_DO_TASK("creditsDoTask"),
        CREDITS_GET_USER_WEALTH("creditsGetUserWealth"),
        DELETE_CONTRIBUTION("deleteContribution"),
        DEL_ORIGINAL_RESOURCE("delOriginalResource"),
        FIND_PWD("findPwd"),
        GET_ADVERTISEMENT_LIST("getAdvertisementList"),
        GET_ALBUM_CONTENT_LIST("getAlbumContentList"),
        GET_ALBUM_LABEL_LIST("getAlbumLabelList"),
        GET_ALBUM_LIST("getAlbumList"),
        GET_ANCHOR_CHANNEL_LIST("getAnchorChannelList"),
        GET_APP_CONFIG("getAppConfig"),
        GET_ARTICLE_CONTENT_TXT("getArticleContentTxt"),
        GET_ARTICLE_DETAIL("getArticleDetail"),
        GET_ASSOCIATED_CONTENT("getAssociatedContent"),
        GET_ASSOCIATED_PROGRAM("getAssociatedProgram"),
        GET_ATLAS_DETAIL("getAtlasDetail"),
        GET_BRACE_ADS_LIST("getBraceAdsList"),
        GET_CATEGORY_CHANNEL_LIST("getCategoryChannelList"),
        GET_CATEGORY_LIST("getCategoryList"),
        GET_CHANNEL_CONTENT_LIST("getChannelContentList"),
        GET_CHANNEL_CUR_PROGRAM("getChannelCurProgram"),
        GET_CHANNEL_DETAIL("getChannelDetail"),
        GET_CHANNEL_MAIN_MODULE_DATA("getChannelMainModuleData"),
        GET_CHANNEL_MODULE_CONFIG("getChannelModuleConfig"),
        GET_CHANNEL_REALTIME_MSG_LIST("getChannelRealtimeMsgList"),
        GET_CHANNEL_SET_CONFIG("getChannelSetConfig"),
        GET_CITY_UNION_DATA("getCityUnionData"),
        GET_COLLECTED_CONTENT_LIST("getCollectedContentList"),
        GET_COLUMN_CONTENT_LIST("getColumnContentList"),
        GET_COLUMN_FOCUS_PIC_LIST("getColumnFocusPicList"),
        GET_COLUMN_HISTORY_CONTENT_LIST("getColumnHistoryContentList"),
        GET_COMMON_ANCHOR_CHANNEL("getCommonAnchorChannel"),
        GET_CONFIG("getConfig"),
        GET_CURR_GOOD("getCurrGood"),
        GETDINGYUE_LIST("getdingyueList"),
        GET_GRATUITY_REALTIME_LIST("getGratuityRealtimeList"),
        GET_HOMEPAGE_ADS("getHomepageAds"),
        GET_INTERACTIVIE_IDS("getInteractivieIds"),
        GET_KEY_FRAMES("getKeyFrames"),
        GET_LANDSCAPE_MENU_LIST("getLandscapeMenuList"),
        GET_LATEST_ANNOUNCTION("getLatestAnnounction"),
        GET_LIFE_COLUMN_LIST("getLifeColumnList"),
        GET_LIFE_SERVICE_LIST("getLifeServiceList"),
        GET_LINK_DETAIL("getLinkDetail"),
        GET_LIST_MODULE_DATA("getListModuleData"),
        GET_LIVE_ROOM_USER_DETAIL("getLiveRoomUserDetail"),
        GET_LOCAL_COLUMN_INFO("getLocalColumnInfo"),
        GET_LONG_URL("getLongUrl"),
        GET_MY_CONTRIBUTION("getMyContribution"),
        GET_MY_INVITATION("getMyInvitation"),
        GET_MY_NOTICE_LIST("getMyNoticeList"),
        GET_NINE_GRID_SET("getNineGridSet"),
        GET_NOTICE_MESSAGE("getNoticeMessage"),
        GET_OTHER_ALBUM_CONTENTS("getOtherAlbumContents"),
        GET_PICKED_CHANNEL_LIST("getPickedChannelList"),
        GET_PLAY_URL("getPlayUrl"),
        GET_POPULAR_SEARCH_LIST("getPopularSearchList"),
        GET_PROGRAM_DETAIL("getProgramDetail"),
        GET_PROGRAM_REALTIME_ONLINE_COUNT("getProgramRealtimeOnlineCount"),
        GET_PROGRAM_VIEW_COUNT("getProgramViewCount"),
        GET_PUSH_MESSAGE_LIST("getPushMessageList"),
        GET_RECOMMEND_LIST("getRecommendList"),
        GET_RECORD_NUM("getRecordNum"),
        GET_RED_PACKET_HIS("getRedPacketHis"),
        GET_RED_PACKET_STATE("getRedPacketState"),
        GET_RELATED_GOODS_LIST("getRelatedGoodsList"),
        GET_RELATED_PROGRAM_LIST("getRelatedProgramList"),
        GET_RELATED_VIDEO_LIST("getRelatedVideoList"),
        GET_SETSAIL_USER_TAG("getSetsailUserTag"),
        GET_SPECIAL_CHAT_LIST("getSpecialChatList"),
        GET_SPECIAL_COLUMN_CONTENT_LIST("getSpecialColumnContentList"),
        GET_SPECIAL_CONTENT_LIST("getSpecialContentList"),
        GET_SPORTS_DATA("getSportsData"),
        GET_START_ADS_LIST("getStartAdsList"),
        GET_SUBSCRIPTION_CHANNEL_LIST("getSubscriptionChannelList"),
        GET_URC_CONTENT_LIST("getUrcContentList"),
        /**
         * Serves as the fallback address of createGetUserActionUrlRequest when the userActionUrl
         * setting is empty.
         */
        GET_USER_ACTION_URL("getUserActionUrl"),
        GET_USER_BIND_INFO("getUserBindInfo"),
        GET_USER_NOTICE_MESSAGES("getUserNoticeMessages"),
        GET_VIDEO_DETAIL("getVideoDetail"),
        GET_WATCH_HISTORY_LIST("getWatchHistoryList"),
        HISS("hiss"),
        INITIATE_LIVE("initiateLive"),
        INITIATE_LIVE_NORMAL("initiateLiveNormal"),
        INTERACTIVE_AUDIO("interactiveAudio"),
        LOGIN("login"),
        LOGOFF("logoff"),
        LOGOFF_VALID("logoffValid"),
        LOGOUT("logout"),
        OAUTH_LOGIN("oauthLogin"),
        ONE_KEY_LOGIN_LOGIN("oneKeyLoginLogin"),
        OPEN_RED_PACKET("openRedPacket"),
        OUTPUT_USER_CODE("outputUserCode"),
        OVER_LIVE("overLive"),
        PRAISE("praise"),
        PROGRAM_ADD_HEART("programAddHeart"),
        REDPACKET_ORDER("redpacketOrder"),
        REDPACKET_RULE("redpacketRule"),
        /**
         * REG is used by createRegRequest, which lets the caller pick the HTTP method instead of
         * the fixed POST of createRequest.
         */
        REG("reg"),
        RESERVATION_PROGRAM("reservationProgram"),
        SAPCE_INFO("sapceInfo"),
        SAVE_CLIENTCODE("saveClientcode"),
        SAVE_WATCH_HISTORY("saveWatchHistory"),
        SAVE_WATCH_HISTORY_LIST("saveWatchHistoryList"),
        SEARCH_CHANNEL("searchChannel"),
        SEARCH_CONTENT_LIST("searchContentList"),
        SECRETKEY_INVITE("secretkeyInvite"),
        SEND_SMS("sendSms"),
        SEND_SPECIAL_CHAT("sendSpecialChat"),
        SET_ANCHOR_CHANNEL_LIVE_STREAM_INFO("setAnchorChannelLiveStreamInfo"),
        SET_RECEIVE_NOTICE_FLAG("setReceiveNoticeFlag"),
        SUBMIT_SPORTS_DATA("submitSportsData"),
        SUBSCRIBE_CHANNEL("subscribeChannel"),
        UPDATE_PROGRAM_STATUS("updateProgramStatus"),
        UPDATE_PROGRAM_STILLS("updateProgramStills"),
        UPDATE_PWD("updatePwd"),
        UPDATE_PWD_REQUEST_WITH_NO_OLD("updatePwdRequestWithNoOld"),
        UPDATE_USER_INFO("updateUserInfo"),
        UPDATE_USER_MODULE_ORDER("updateUserModuleOrder"),
        UPGRADE("upgrade"),
        /**
         * The semicolon ends the constant list; a new endpoint needs an entry here plus a factory
         * method below.
         */
        UPLOAD_OPT_LOGS("uploadOptLogs");

        /**
         * Set once per constant from a string literal, so it is never null and getUrlPath never
         * yields a "null" segment.
         */
        private final String path;

        Api(String path) {
            this.path = path;
        }

        /** 路径（不含前缀），如 "getArticleDetail" */
        public String getPath() {
            return path;
        }

        /** 相对服务端地址的路径，如 "/yf/api/getArticleDetail" */
        public String getUrlPath() {
            // API_ROOT starts and ends with a slash and getHttpIpPort strips trailing slashes, so
            // server address + getUrlPath() joins with exactly one slash: a host ending in "/"
            // loses it, then gains "/yf/api/login" for LOGIN.
            return API_ROOT + path;
        }
    }

    /**
     * volatile makes a fully built instance visible to other threads once assigned, which the
     * unlocked first check in getInstance depends on.
     */
    private static volatile HttpRequestManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static HttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getTag() {
        // Supplies this manager's log tag to BaseHttpRequestManager.
        return TAG;
    }

    /**
     * 配置网络连接：读取服务端地址设置，并按 BaseHttpRequestManager 的配置初始化 NoHttp（超时、禁用缓存与 cookie）。
     * 地址本身在每次建请求时读取（{@link #getHttpIpPort()}），设置改变后新请求即用新地址。
     */
    public static void configHttpHost() {
        // Calling getInstance here also creates the singleton if needed. When
        // GalnefenApplication.getApp() returns null, only this log line runs and init is skipped.
        KLog.i(TAG, "http host: " + getInstance().getHttpIpPort());
        if (GalnefenApplication.getApp() != null) {
            getInstance().init(GalnefenApplication.getApp());
        }
    }

    /**
     * 服务端地址（协议、主机、端口，末尾不带 "/"），如 "http://localhost:8080"
     */
    public String getHttpIpPort() {
        // Read on every call rather than cached, so a changed system property takes effect for the
        // next request built. An explicitly set empty value falls back to DEFAULT_SERVER too.
        String host = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (TextUtils.isEmpty(host)) {
            host = DEFAULT_SERVER;
        }
        // Strips every trailing slash, not just one, so a value ending in "//" loses both and the
        // joined URL never has a double slash before API_ROOT.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * 加入请求队列；本类建的请求在此盖上签名（见类说明）
     */
    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        // Only requests of the private ApiRequest type, which the factories here return, are
        // signed; any other Request passes to the queue unchanged.
        if (request instanceof ApiRequest) {
            stamp(request);
        }
        // Signing happens on the calling thread before the request is handed to the base class's
        // NoHttp queue, so the timestamp reflects enqueue time, not the moment the request is
        // actually sent.
        addToNoHttpRequestQueue(what, request, listener);
    }

    /**
     * 本类建的请求：按 JSON 解析响应，只走网络
     */
    private static class ApiRequest<T> extends BeanJsonRequest<T> {
        /**
         * Every factory in this class returns this subclass; addToRequestQueue recognises it by
         * type to decide whether to sign.
         */
        ApiRequest(String url, RequestMethod method, Class<T> clazz) {
            super(url, method, clazz);
            // ONLY_REQUEST_NETWORK makes NoHttp fetch the response from the server and never serve
            // it from its cache.
            setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        }
    }

    private <T> Request<T> createRequest(Api api, Class<T> clazz) {
        // Each factory using this helper yields a POST to the current server address plus the Api
        // path, with the response parsed into clazz.
        return new ApiRequest<T>(getHttpIpPort() + api.getUrlPath(), RequestMethod.POST, clazz);
    }

    /**
     * 加上（替换）galnefenAppkey、galnefenTst、galnefenSign
     */
    private void stamp(Request<?> request) {
        // The three names are removed first so that a caller-supplied value, or a request queued a
        // second time, ends up with one value per name, not two.
        MultiValueMap<String, Object> params = request.getParamKeyValues();
        params.remove(PARAMS_KEY_APPKEY);
        params.remove(PARAMS_KEY_TST);
        params.remove(PARAMS_KEY_SIGN);
        request.add(PARAMS_KEY_APPKEY, HTTP_APP_KEY);
        // galnefenTst is the current time in milliseconds as a decimal string, so the sign differs
        // on every enqueue even with identical parameters.
        request.add(PARAMS_KEY_TST, String.valueOf(DateUtil.getCurrentTimeLong()));
        // The sign is computed after the app key and timestamp are in place so both are part of
        // the signed text; the sign itself is added last and is excluded inside sign().
        request.add(PARAMS_KEY_SIGN, getSign(params));
    }

    /**
     * 按类说明的算法计算参数的签名（galnefenSign 本身与文件不参与）
     */
    public String getSign(MultiValueMap<String, Object> params) {
        // Collects a (name, value) pair for every value that is a CharSequence; File and
        // BasicBinary parts, and any other non-text object, never enter the signed text. A name
        // with several values contributes one pair per value.
        List<String[]> pairs = new ArrayList<String[]>();
        // Names are taken in the map's own key order; that order does not matter because sign()
        // sorts afterwards.
        for (String key : params.keySet()) {
            for (Object value : params.getValues(key)) {
                if (value instanceof CharSequence) {
                    pairs.add(new String[]{key, value.toString()});
                }
            }
        }
        return sign(pairs);
    }

    private String sign(List<String[]> pairs) {
        List<String[]> sorted = new ArrayList<String[]>();
        for (String[] pair : pairs) {
            // Any galnefenSign pair is left out, so a sign value already present in the input
            // never feeds into the new sign.
            if (!PARAMS_KEY_SIGN.equals(pair[0])) sorted.add(pair);
        }
        // Collections.sort is stable, so repeated names keep the order they were added in
        Collections.sort(sorted, new Comparator<String[]>() {
            @Override
            public int compare(String[] lhs, String[] rhs) {
                // String.compareTo compares UTF-16 code units, so upper case sorts before lower
                // case and names are not ordered case-insensitively: contentType comes before
                // galnefenAppkey, and a name such as Zone would come before appKey.
                return lhs[0].compareTo(rhs[0]);
            }
        });
        // The signed text is built only from the sorted, filtered list; the order in which the
        // caller added parameters has no effect on the result.
        StringBuilder text = new StringBuilder();
        for (String[] pair : sorted) {
            if (text.length() > 0) text.append('&');
            // Pairs are joined as name=value with "&" between them and none before the first; a
            // null value signs as empty, and getValidateSignValue filters the value but never the
            // name. Example: pairs (b, "x y") and (a, "1") sort to a then b and give "a=1&b=xy".
            text.append(pair[0]).append('=').append(getValidateSignValue(pair[1] == null ? "" : pair[1]));
        }
        // The secret is appended directly after the last value with no separator, and the MD5 of
        // the whole text is the sign.
        return MD5.getMD5Code(text.append(HTTP_APP_SECRET).toString());
    }

    /**
     * 把参数作为表单字段加入请求：文件为文件段，其它值为 String.valueOf（null 为空串）
     */
    public static void addRequestParams(Request<?> request, List<NameValuePair> params) {
        // A null request or list is ignored; an empty list adds nothing.
        if (request == null || params == null) return;
        for (NameValuePair pair : params) {
            // A pair's value can be any object; its runtime type alone decides how it is sent.
            Object value = pair.getValue();
            // File is tested before BasicBinary and both become file parts; everything else
            // becomes text, so an Integer 5 is sent as "5" and a null value as an empty field,
            // which also keeps it in the signed text as "name=".
            if (value instanceof File) {
                request.add(pair.getName(), (File) value);
            } else if (value instanceof BasicBinary) {
                request.add(pair.getName(), (BasicBinary) value);
            } else {
                request.add(pair.getName(), value == null ? "" : String.valueOf(value));
            }
        }
    }

    /**
     * 用户中心接口（登录、注册、绑定、资料）的参数；与服务端共用一个地址，字段与签名同 {@link #addRequestParams}
     */
    public static void addUserRequestParams(Request<?> request, List<NameValuePair> params) {
        // Delegates unchanged to addRequestParams, so user-centre parameters are encoded and
        // signed exactly like all others.
        addRequestParams(request, params);
    }

    /**
     * 红包接口的参数；字段与签名同 {@link #addRequestParams}
     */
    public static void addRequest2Params(Request<?> request, List<NameValuePair> params) {
        // Delegates unchanged to addRequestParams as well.
        addRequestParams(request, params);
    }

    /**
     * 关联商品接口的 sign 参数（signType 1）：
     * MD5("channelId=..&amp;contentId=..&amp;contentType=..&amp;nonceStr=..&amp;tag=.." + {@value #HTTP_APP_SECRET})，
     * 值的处理同类说明的签名（只留数字、字母、汉字）
     */
    public static String getParamsStrMd5(String contentId, int contentType, String channelId, String nonceStr, String tag) {
        // Signs the five goods-link fields through sign() with no app key or timestamp added, so
        // the same inputs always give the same sign. The pairs are listed in name order already,
        // and sign() would sort them anyway; a null id or nonce signs as an empty value.
        return md5Params(new String[][]{{"channelId", channelId}, {"contentId", contentId},
                {"contentType", String.valueOf(contentType)}, {"nonceStr", nonceStr}, {"tag", tag}});
    }

    /**
     * 同 {@link #getParamsStrMd5}，没有 tag（tag 为空时）
     */
    public static String getParamsStrMd5NoSign(String contentId, int contentType, String channelId, String nonceStr) {
        // Same as getParamsStrMd5 without the tag pair, so the signed text ends at nonceStr before
        // the secret.
        return md5Params(new String[][]{{"channelId", channelId}, {"contentId", contentId},
                {"contentType", String.valueOf(contentType)}, {"nonceStr", nonceStr}});
    }

    private static String md5Params(String[][] pairs) {
        List<String[]> list = new ArrayList<String[]>();
        // The fixed pairs are copied into a list because sign takes a list of name-value arrays.
        Collections.addAll(list, pairs);
        // Uses the singleton's sign so these static helpers share one algorithm with request
        // signing.
        return getInstance().sign(list);
    }

    /**
     * 短视频列表（wxapp.php 服务）的查询串："?service=..&amp;page=..&amp;pagesize=..&amp;mode_flag=.."，
     * 加 galnefenAppkey、galnefenTst、galnefenSign（算法同类说明），值经 URL 编码。pagesize 0 为服务端缺省
     */
    public static String addRequestParamsLocal(String service, int page, int pageSize, int modeFlag) {
        // Query parameters appear in the order added, service first and the three signing keys
        // last, while the sign itself is computed over the name-sorted pairs. Example: service
        // list, page 1, pagesize 20, mode_flag 0 gives
        // ?service=list&page=1&pagesize=20&mode_flag=0&galnefenAppkey=...&galnefenTst=...&galnefenSign=...
        return buildLocalQuery(service, "page", String.valueOf(page), "pagesize", String.valueOf(pageSize),
                "mode_flag", String.valueOf(modeFlag));
    }

    /**
     * 同 {@link #addRequestParamsLocal}，另加 moduleId（屏显模块）
     */
    public static String addRequestParamsLocalNew(String service, int page, int pageSize, int modeFlag, String moduleId) {
        return buildLocalQuery(service, "page", String.valueOf(page), "pagesize", String.valueOf(pageSize),
                "mode_flag", String.valueOf(modeFlag), "moduleId", moduleId);
    }

    public static String addRequestParamsLocalWithModFlag(String service, int page, int pageSize, int modeFlag) {
        // Both addRequestParamsLocalWithModFlag overloads only forward, to addRequestParamsLocal
        // here and to addRequestParamsLocalNew below, so their query strings are the same.
        return addRequestParamsLocal(service, page, pageSize, modeFlag);
    }

    public static String addRequestParamsLocalWithModFlag(String service, int page, int pageSize, int modeFlag, String moduleId) {
        return addRequestParamsLocalNew(service, page, pageSize, modeFlag, moduleId);
    }

    /**
     * 短视频绑定商品（wxapp.php 服务）的查询串："?service=..&amp;contentId=..&amp;contentType=.."，签名同上
     */
    public static String addRequestParamsSceneDetail(String service, String contentId, int contentType) {
        // contentType is sent in decimal and a null contentId as an empty value.
        return buildLocalQuery(service, "contentId", contentId, "contentType", String.valueOf(contentType));
    }

    /**
     * @param nameValues 依次为 参数名, 值, 参数名, 值...
     */
    private static String buildLocalQuery(String service, String... nameValues) {
        List<String[]> params = new ArrayList<String[]>();
        // service always comes first in the query string; a null service is sent and signed as an
        // empty value.
        params.add(new String[]{"service", service == null ? "" : service});
        // Names and values alternate; the loop stops when fewer than two items remain, so an odd
        // trailing name is dropped: five items give two pairs. A null value becomes an empty
        // string before signing and encoding.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.add(new String[]{nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]});
        }
        // The app key and timestamp follow the caller's pairs, so they sit near the end of the
        // query, but in the sign they sort among the other names.
        params.add(new String[]{PARAMS_KEY_APPKEY, HTTP_APP_KEY});
        params.add(new String[]{PARAMS_KEY_TST, String.valueOf(DateUtil.getCurrentTimeLong())});
        // sign(params) runs before the add, so the list it signs holds service, the caller's
        // pairs, the app key and the timestamp but not the sign.
        params.add(new String[]{PARAMS_KEY_SIGN, getInstance().sign(params)});
        StringBuilder query = new StringBuilder();
        for (String[] pair : params) {
            // "?" precedes the first pair and "&" the rest. Names and values are URL-encoded here,
            // but the sign was computed over the raw values, so a value such as "a b" is sent as
            // a+b and signed as ab.
            query.append(query.length() == 0 ? '?' : '&').append(encode(pair[0])).append('=').append(encode(pair[1]));
        }
        return query.toString();
    }

    /**
     * Used by buildLocalQuery for both names and values; URLEncoder turns spaces into "+" and
     * non-ASCII characters such as Chinese into %XX UTF-8 escapes.
     */
    private static String encode(String text) {
        // UTF-8 is a charset every Java platform must support, so the catch branch, which would
        // return the text unencoded, is not reached in practice.
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    // ------------------------------------------------------------------------------------
    // 请求：地址在 Api 表中，参数见调用方（/work/brief/HRM_PATHS.md 列出每个接口的参数与响应）

    /**
     * 注册：请求方法由调用方给出
     */
    public Request<BaseRespBean> createRegRequest(RequestMethod method) {
        // Built directly rather than through createRequest so the caller's method replaces the
        // fixed POST; it is still an ApiRequest, so addToRequestQueue signs it.
        return new ApiRequest<BaseRespBean>(getHttpIpPort() + Api.REG.getUrlPath(), method, BaseRespBean.class);
    }

    /**
     * 数据中给出地址的服务（如订阅分类的 dataUrl）：完整地址照用，"/" 开头的相对地址接在服务端地址后
     */
    public Request<BaseRespBean> createServiceRequest(String url, RequestMethod method) {
        String fullUrl = url == null ? "" : url;
        if (!fullUrl.startsWith("http://") && !fullUrl.startsWith("https://")) {
            fullUrl = getHttpIpPort() + (fullUrl.startsWith("/") ? "" : "/") + fullUrl;
        }
        return new ApiRequest<BaseRespBean>(fullUrl, method, BaseRespBean.class);
    }

    /**
     * 直播间当前商品：商品、来源类型与来源 id 作为参数
     */
    public Request<BaseRespBean> getCurrGood(String goodId, int from, String fromId) {
        // Unlike the plain factories below, this one fills in its own parameters before returning.
        Request<BaseRespBean> request = createRequest(Api.GET_CURR_GOOD, BaseRespBean.class);
        // Null ids are sent as empty strings; from goes in through the int overload of add.
        request.add("goodId", goodId == null ? "" : goodId);
        request.add("from", from);
        request.add("fromId", fromId == null ? "" : fromId);
        return request;
    }

    /**
     * 用户行为上报：地址取系统参数 userActionUrl，未配置时为表中路径；请求体由调用方给出（JSON）
     */
    public Request<BehaviorRespBean> createGetUserActionUrlRequest() {
        // SettingDao returns the default "" when the setting is absent, and an empty value then
        // falls back to the server address plus the table path. The request is an ApiRequest whose
        // response is parsed into BehaviorRespBean rather than BaseRespBean.
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ACTION_URL, "");
        if (TextUtils.isEmpty(url)) {
            url = getHttpIpPort() + Api.GET_USER_ACTION_URL.getUrlPath();
        }
        return new ApiRequest<BehaviorRespBean>(url, RequestMethod.POST, BehaviorRespBean.class);
    }

    /**
     * This and each create... method below differ only in the Api entry and response type: a POST
     * to the current server address whose parameters the caller adds before queueing.
     */
    public Request<BaseRespBean> createAppBindRequest() {
        return createRequest(Api.APP_BIND, BaseRespBean.class);
    }

    public Request<BaseRespBean> createAppUnBindRequest() {
        return createRequest(Api.APP_UN_BIND, BaseRespBean.class);
    }

    public Request<BaseRespBean> createAuthLoginRequest() {
        return createRequest(Api.AUTH_LOGIN, BaseRespBean.class);
    }

    public Request<BaseRespBean> createAvatarRequest() {
        return createRequest(Api.AVATAR, BaseRespBean.class);
    }

    public Request<BaseRespBean> createBatchCancelCollectContentRequest() {
        return createRequest(Api.BATCH_CANCEL_COLLECT_CONTENT, BaseRespBean.class);
    }

    public Request<BaseRespBean> createBindChangedMobileRequest() {
        return createRequest(Api.BIND_CHANGED_MOBILE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createBindMobileRquest() {
        return createRequest(Api.BIND_MOBILE_RQUEST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createBingInviterRelationRequest() {
        return createRequest(Api.BING_INVITER_RELATION, BaseRespBean.class);
    }

    public Request<BaseRespBean> createBootPicRequest() {
        return createRequest(Api.BOOT_PIC, BaseRespBean.class);
    }

    public Request<BaseRespBean> createBrowseRequest() {
        return createRequest(Api.BROWSE, BaseRespBean.class);
    }

    /**
     * One of the four factories, with createOutputUserCodeRequest, createSaveClientcodeRequest and
     * createSecretkeyInviteRequest, whose response is parsed into InviteBaseBean instead of
     * BaseRespBean.
     */
    public Request<InviteBaseBean> createClientRepeatInviteRequest() {
        return createRequest(Api.CLIENT_REPEAT_INVITE, InviteBaseBean.class);
    }

    public Request<BaseRespBean> createCollectProgramRequest() {
        return createRequest(Api.COLLECT_PROGRAM, BaseRespBean.class);
    }

    /**
     * The method name lacks the Request suffix, but the path is still contributePicture.
     */
    public Request<BaseRespBean> createContributePicture() {
        return createRequest(Api.CONTRIBUTE_PICTURE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createCreditsDoTaskRequest() {
        return createRequest(Api.CREDITS_DO_TASK, BaseRespBean.class);
    }

    public Request<BaseRespBean> createCreditsGetUserWealthRequest() {
        return createRequest(Api.CREDITS_GET_USER_WEALTH, BaseRespBean.class);
    }

    public Request<BaseRespBean> createDelOriginalResource() {
        return createRequest(Api.DEL_ORIGINAL_RESOURCE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createDeleteContributionRequest() {
        return createRequest(Api.DELETE_CONTRIBUTION, BaseRespBean.class);
    }

    public Request<BaseRespBean> createFindPwdRequest() {
        return createRequest(Api.FIND_PWD, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAdvertisementListRequest() {
        return createRequest(Api.GET_ADVERTISEMENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAlbumContentListRequest() {
        return createRequest(Api.GET_ALBUM_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAlbumLabelListRequest() {
        return createRequest(Api.GET_ALBUM_LABEL_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAlbumListRequest() {
        return createRequest(Api.GET_ALBUM_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAnchorChannelList() {
        return createRequest(Api.GET_ANCHOR_CHANNEL_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAppConfig() {
        return createRequest(Api.GET_APP_CONFIG, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetArticleContentTxtRequest() {
        return createRequest(Api.GET_ARTICLE_CONTENT_TXT, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetArticleDetailRequest() {
        return createRequest(Api.GET_ARTICLE_DETAIL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAssociatedContentRequest() {
        return createRequest(Api.GET_ASSOCIATED_CONTENT, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAssociatedProgramRequest() {
        return createRequest(Api.GET_ASSOCIATED_PROGRAM, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetAtlasDetailRequest() {
        return createRequest(Api.GET_ATLAS_DETAIL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetBraceAdsList() {
        return createRequest(Api.GET_BRACE_ADS_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetCategoryChannelList() {
        return createRequest(Api.GET_CATEGORY_CHANNEL_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetCategoryList() {
        return createRequest(Api.GET_CATEGORY_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetChannelContentList() {
        return createRequest(Api.GET_CHANNEL_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetChannelCurProgram() {
        return createRequest(Api.GET_CHANNEL_CUR_PROGRAM, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetChannelDetailRequest() {
        return createRequest(Api.GET_CHANNEL_DETAIL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetChannelMainModuleDataRequest() {
        return createRequest(Api.GET_CHANNEL_MAIN_MODULE_DATA, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetChannelModuleConfigRequest() {
        return createRequest(Api.GET_CHANNEL_MODULE_CONFIG, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetChannelRealtimeMsgListRequest() {
        return createRequest(Api.GET_CHANNEL_REALTIME_MSG_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetChannelSetConfigRequest() {
        return createRequest(Api.GET_CHANNEL_SET_CONFIG, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetCityUnionDataRequest() {
        return createRequest(Api.GET_CITY_UNION_DATA, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetCollectedContentListRequest() {
        return createRequest(Api.GET_COLLECTED_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetColumnContentListRequest() {
        return createRequest(Api.GET_COLUMN_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetColumnFocusPicListRequest() {
        return createRequest(Api.GET_COLUMN_FOCUS_PIC_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetColumnHistoryContentListRequest() {
        return createRequest(Api.GET_COLUMN_HISTORY_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetCommonAnchorChannel() {
        return createRequest(Api.GET_COMMON_ANCHOR_CHANNEL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetConfigRequest() {
        return createRequest(Api.GET_CONFIG, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetGratuityRealtimeListRequest() {
        return createRequest(Api.GET_GRATUITY_REALTIME_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetHomepageAdsRequest() {
        return createRequest(Api.GET_HOMEPAGE_ADS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetInteractivieIds() {
        return createRequest(Api.GET_INTERACTIVIE_IDS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetKeyFramesRequest() {
        return createRequest(Api.GET_KEY_FRAMES, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLandscapeMenuList() {
        return createRequest(Api.GET_LANDSCAPE_MENU_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLatestAnnounctionRequest() {
        return createRequest(Api.GET_LATEST_ANNOUNCTION, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLifeColumnList() {
        return createRequest(Api.GET_LIFE_COLUMN_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLifeServiceList() {
        return createRequest(Api.GET_LIFE_SERVICE_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLinkDetail() {
        return createRequest(Api.GET_LINK_DETAIL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetListModuleData() {
        return createRequest(Api.GET_LIST_MODULE_DATA, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLiveRoomUserDetailRequest() {
        return createRequest(Api.GET_LIVE_ROOM_USER_DETAIL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLocalColumnInfoRequest() {
        return createRequest(Api.GET_LOCAL_COLUMN_INFO, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetLongUrl() {
        return createRequest(Api.GET_LONG_URL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetMyContributionRequest() {
        return createRequest(Api.GET_MY_CONTRIBUTION, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetMyInvitationRequest() {
        return createRequest(Api.GET_MY_INVITATION, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetMyNoticeList() {
        return createRequest(Api.GET_MY_NOTICE_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetNineGridSet() {
        return createRequest(Api.GET_NINE_GRID_SET, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetNoticeMessage() {
        return createRequest(Api.GET_NOTICE_MESSAGE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetOtherAlbumContentsRequest() {
        return createRequest(Api.GET_OTHER_ALBUM_CONTENTS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetPickedChannelListRequest() {
        return createRequest(Api.GET_PICKED_CHANNEL_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetPlayUrlRequest() {
        return createRequest(Api.GET_PLAY_URL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetPopularSearchList() {
        return createRequest(Api.GET_POPULAR_SEARCH_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetProgramDetailRequest() {
        return createRequest(Api.GET_PROGRAM_DETAIL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetProgramRealtimeOnlineCountRequest() {
        return createRequest(Api.GET_PROGRAM_REALTIME_ONLINE_COUNT, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetProgramViewCount() {
        return createRequest(Api.GET_PROGRAM_VIEW_COUNT, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetPushMessageList() {
        return createRequest(Api.GET_PUSH_MESSAGE_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetRecommendListRequest() {
        return createRequest(Api.GET_RECOMMEND_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetRecordNum() {
        return createRequest(Api.GET_RECORD_NUM, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetRedPacketHis() {
        return createRequest(Api.GET_RED_PACKET_HIS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetRedPacketState() {
        return createRequest(Api.GET_RED_PACKET_STATE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetRelatedGoodsListRequest() {
        return createRequest(Api.GET_RELATED_GOODS_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetRelatedProgramList() {
        return createRequest(Api.GET_RELATED_PROGRAM_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetRelatedVideoListRequest() {
        return createRequest(Api.GET_RELATED_VIDEO_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetSetsailUserTagRequest() {
        return createRequest(Api.GET_SETSAIL_USER_TAG, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetSpecialChatList() {
        return createRequest(Api.GET_SPECIAL_CHAT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetSpecialColumnContentList() {
        return createRequest(Api.GET_SPECIAL_COLUMN_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetSpecialContentList() {
        return createRequest(Api.GET_SPECIAL_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetSportsDataRequest() {
        return createRequest(Api.GET_SPORTS_DATA, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetStartAdsListRequest() {
        return createRequest(Api.GET_START_ADS_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetSubscriptionChannelListRequest() {
        return createRequest(Api.GET_SUBSCRIPTION_CHANNEL_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetUserNoticeMessages() {
        return createRequest(Api.GET_USER_NOTICE_MESSAGES, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetVideoDetailRequest() {
        return createRequest(Api.GET_VIDEO_DETAIL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createGetWatchHistoryListRequest() {
        return createRequest(Api.GET_WATCH_HISTORY_LIST, BaseRespBean.class);
    }

    /**
     * Its path is getdingyueList with a lower-case d, matching GETDINGYUE_LIST.
     */
    public Request<BaseRespBean> createGetdingyueList() {
        return createRequest(Api.GETDINGYUE_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createHissRequest() {
        return createRequest(Api.HISS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createInitiateLive() {
        return createRequest(Api.INITIATE_LIVE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createInitiateLiveNormal() {
        return createRequest(Api.INITIATE_LIVE_NORMAL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createInteractiveAudio() {
        return createRequest(Api.INTERACTIVE_AUDIO, BaseRespBean.class);
    }

    /**
     * Login, logoff, logoffValid and logout are four separate paths, and each factory points at
     * its own.
     */
    public Request<BaseRespBean> createLoginRequest() {
        return createRequest(Api.LOGIN, BaseRespBean.class);
    }

    public Request<BaseRespBean> createLogoff() {
        return createRequest(Api.LOGOFF, BaseRespBean.class);
    }

    public Request<BaseRespBean> createLogoffValid() {
        return createRequest(Api.LOGOFF_VALID, BaseRespBean.class);
    }

    public Request<BaseRespBean> createLogoutRequest() {
        return createRequest(Api.LOGOUT, BaseRespBean.class);
    }

    public Request<BaseRespBean> createOauthLoginRequest() {
        return createRequest(Api.OAUTH_LOGIN, BaseRespBean.class);
    }

    public Request<BaseRespBean> createOneKeyLoginLoginRequest() {
        return createRequest(Api.ONE_KEY_LOGIN_LOGIN, BaseRespBean.class);
    }

    public Request<BaseRespBean> createOpenRedPacket() {
        return createRequest(Api.OPEN_RED_PACKET, BaseRespBean.class);
    }

    public Request<InviteBaseBean> createOutputUserCodeRequest() {
        return createRequest(Api.OUTPUT_USER_CODE, InviteBaseBean.class);
    }

    public Request<BaseRespBean> createOverLive() {
        return createRequest(Api.OVER_LIVE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createPraiseRequest() {
        return createRequest(Api.PRAISE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createProgramAddHeartRequest() {
        return createRequest(Api.PROGRAM_ADD_HEART, BaseRespBean.class);
    }

    public Request<BaseRespBean> createRedpacketOrder() {
        return createRequest(Api.REDPACKET_ORDER, BaseRespBean.class);
    }

    public Request<BaseRespBean> createRedpacketRule() {
        return createRequest(Api.REDPACKET_RULE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createReservationProgramRequest() {
        return createRequest(Api.RESERVATION_PROGRAM, BaseRespBean.class);
    }

    /**
     * The method and path keep the spelling sapce as it stands in SAPCE_INFO.
     */
    public Request<BaseRespBean> createSapceInfo() {
        return createRequest(Api.SAPCE_INFO, BaseRespBean.class);
    }

    public Request<InviteBaseBean> createSaveClientcodeRequest() {
        return createRequest(Api.SAVE_CLIENTCODE, InviteBaseBean.class);
    }

    public Request<BaseRespBean> createSaveWatchHistoryListRequest() {
        return createRequest(Api.SAVE_WATCH_HISTORY_LIST, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSaveWatchHistoryRequest() {
        return createRequest(Api.SAVE_WATCH_HISTORY, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSearchChannelRequest() {
        return createRequest(Api.SEARCH_CHANNEL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSearchContentListRequest() {
        return createRequest(Api.SEARCH_CONTENT_LIST, BaseRespBean.class);
    }

    public Request<InviteBaseBean> createSecretkeyInviteRequest() {
        return createRequest(Api.SECRETKEY_INVITE, InviteBaseBean.class);
    }

    public Request<BaseRespBean> createSendSmsRequest() {
        return createRequest(Api.SEND_SMS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSendSpecialChat() {
        return createRequest(Api.SEND_SPECIAL_CHAT, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSetAnchorChannelLiveStreamInfo() {
        return createRequest(Api.SET_ANCHOR_CHANNEL_LIVE_STREAM_INFO, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSetReceiveNoticeFlagRequest() {
        return createRequest(Api.SET_RECEIVE_NOTICE_FLAG, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSubmitSportsDataRequest() {
        return createRequest(Api.SUBMIT_SPORTS_DATA, BaseRespBean.class);
    }

    public Request<BaseRespBean> createSubscribeChannelRequest() {
        return createRequest(Api.SUBSCRIBE_CHANNEL, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUpdateProgramStatus() {
        return createRequest(Api.UPDATE_PROGRAM_STATUS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUpdateProgramStills() {
        return createRequest(Api.UPDATE_PROGRAM_STILLS, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUpdatePwdRequest() {
        return createRequest(Api.UPDATE_PWD, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUpdatePwdRequestWithNoOld() {
        return createRequest(Api.UPDATE_PWD_REQUEST_WITH_NO_OLD, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUpdateUserInfoRequest() {
        return createRequest(Api.UPDATE_USER_INFO, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUpdateUserModuleOrder() {
        return createRequest(Api.UPDATE_USER_MODULE_ORDER, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUpgradeRequest() {
        return createRequest(Api.UPGRADE, BaseRespBean.class);
    }

    public Request<BaseRespBean> createUploadOptLogs() {
        return createRequest(Api.UPLOAD_OPT_LOGS, BaseRespBean.class);
    }

    /**
     * The lower-case g in the method name does not affect the path, which comes from
     * GET_USER_BIND_INFO: getUserBindInfo.
     */
    public Request<BaseRespBean> creategetUserBindInfoRequest() {
        return createRequest(Api.GET_USER_BIND_INFO, BaseRespBean.class);
    }

    /**
     * Named without the create prefix but, unlike getCurrGood, it adds no parameters; callers add
     * them before queueing.
     */
    public Request<BaseRespBean> getUrcContentList() {
        return createRequest(Api.GET_URC_CONTENT_LIST, BaseRespBean.class);
    }
}
