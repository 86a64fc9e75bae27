/*
 * Loads a live channel page's data and reports the results as handler messages to the UI. init()
 * requests the channel detail, and respListener parses it. For channels flagged as new-module,
 * getModuleDataRequest() fetches per-module data, and respModuleDataListener caches it before
 * signalling success; other channels signal success at once. Each success path also schedules a
 * delayed MSG_JOIN_TIM_GROUP. Content is paged separately: requestChannelContentData() resets to
 * page 0, loadMoreChannelContentData() advances the page, and contentListener rolls the page back
 * on failure. The request methods share channelId, channelDetailBean and the single httpRequest
 * field, so channelId must be set before init() or a request method runs.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ModuleDataBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.module.ChnModuleView;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务流水处理，直播main act
 */
public class BizChannelMainAct extends BizBaseIPlayerAct {
    /*---自身消息定义---*/
    public static final int MSG_QUERY_CHANNELDETAIL_LOADING = 16;
    /**
     * Posted with sendMessage to the handler given to the constructor; the UI side tells outcomes
     * apart only by these values.
     */
    public static final int MSG_QUERY_CHANNELDETAIL_SUCCESS = 17;//频道详情请求成功
    public static final int MSG_QUERY_CHANNELDETAIL_FAIL = 18;//频道详情请求失败
    public static final int MSG_QUERY_CHANNEL_CONTENT = 19;//频道直播内容请求成功
    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE = 20;//频道直播内容请求更多成功
    public static final int MSG_QUERY_CHANNEL_CONTENT_FAIL = 21;//频道直播内容请求失败
    public static final int MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE = 22;//频道直播内容加载更多取消
    public static final int MSG_INVIDCHANNEL_FINISH = 23;//无效窗口结束
    public static final int MSG_ERROR_DIALOG_DISMISS = 24;//失败dialog关闭

    /*---接口回调定义---*/
    public static final int HTTP_REQUEST_CHANNELDETAIL = 100;//频道详情请求

    /*---内部定义---*/
    public static final String INTENT_KEY_CHANNELID      = "channelId";
    public static final String INTENT_KEY_OPEN_BY_MINI = "open_by_mini";// 是否有迷你直播打开

    /**
     * Used as the request "what" id, which the listener receives back, so contentListener can tell
     * a first-page response (3) from a follow-up page (4).
     */
    private static final int HTTP_REQUEST_CHANNEL_CONTENT = 3;//频道直播内容请求
    private static final int HTTP_REQUEST_CHANNEL_MORE_CONTENT = 4;//频道直播内容请求更多
    private static final int HTTP_REQUEST_PLAY_VIDEO = 2;
    private static final int HTTP_REQUEST_CHANNEL_MODULE_DATA = 5;//频道主页模块数据请求
    /**
     * Sent as the size parameter and also used as the page stride, so page n starts at item n *
     * 16.
     */
    private static final int PAGE_SIZE = 16;// 每页条数
    /**
     * One field shared by every request method, each of which overwrites it; onActivityDestory can
     * therefore cancel only the request assigned most recently.
     */
    private Request<BaseRespBean> httpRequest;// http请求
    private boolean mIsOpenByMini;// 是否mini打开
    private String channelId;// 频道ID
    private ChannelDetailBean channelDetailBean;// 频道详情

    /**
     * Login state captured by init(); onActivityResume compares it with the current state to
     * decide whether to reload.
     */
    private boolean isUserLogin = false;// 记录打开的时候用户是否登陆
    /**
     * Set when the detail response carries a state that BizLogin reports as an invalid token; it
     * forces init() on the next resume.
     */
    private boolean isTokenInvalid = false;// token是否失效

    /**
     * Set from outside; when true at resume, the page is reinitialized, and init() clears it
     * again.
     */
    private boolean isLiveStatusChanged = false;// 在回台是否直播状态有改变

    public void setTokenInvalid(boolean tokenInvalid) {
        isTokenInvalid = tokenInvalid;
    }

    public void setUserLogin(boolean userLogin) {
        isUserLogin = userLogin;
    }

    public void setLiveStatusChanged(boolean liveStatusChanged) {
        isLiveStatusChanged = liveStatusChanged;
    }

    /**
     * 设置频道ID
     * @param channelId 频道ID
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 获取请求参数
     * @param intent 消息体
     */
    public void getIntentData(Intent intent) {
        // Defaults to false when the extra is absent.
        mIsOpenByMini = intent.getBooleanExtra(INTENT_KEY_OPEN_BY_MINI, false);
        String channelIdTmp = intent.getStringExtra(INTENT_KEY_CHANNELID);
        // Overwrites only for a non-empty extra, so an id set earlier through setChannelId
        // survives an intent that lacks one.
        if (!TextUtils.isEmpty(channelIdTmp)) {
            this.channelId = channelIdTmp;
        }
    }

    /**
     * 判断mini是否打开
     * @return 返回布尔值
     */
    public boolean isOpenByMini() {
        return mIsOpenByMini;
    }

    /**
     * 设置浮层页面参数
     * @param floatViewConfig 消息体
     */
    public void setInfoByConfig(FloatViewConfig floatViewConfig) {
        // A null config is ignored: the existing id and detail stay, and no message is sent.
        if (floatViewConfig != null) {
            this.channelId = floatViewConfig.getPageId();
            this.channelDetailBean = floatViewConfig.getChannelDetailBean();
            // The detail comes from the config instead of the network. Unlike respListener, this
            // path records only the click behavior, not the channel access.
            getDetailSuccessOperate();
        }
    }

    /**
     * 频道内容获取后的相关操作
     */
    private void getDetailSuccessOperate() {
        // 有频道数据
        if (channelDetailBean != null) {
            // Success is posted at once; the realtime-message join is queued 1000 ms later, so it
            // arrives after the success message.
            sendMessage(MSG_QUERY_CHANNELDETAIL_SUCCESS);
            // 获取实时消息
            sendMessageByDelayTime(MSG_JOIN_TIM_GROUP, 1000L);
            // 记录频道点击流水
            collectClickBehavior();
        }
        // 无数据
        else {
            // Only a toast is shown here; no MSG_QUERY_CHANNELDETAIL_FAIL is posted on this path.
            showToast("接口data数据error");
        }
    }

    /**
     * 获取频道ID
     * @return 频道ID
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 获取频道详情
     * @return 频道详情
     */
    public ChannelDetailBean getChannelDetailBean() {
        return channelDetailBean;
    }

    public void setChannelDetailBean(ChannelDetailBean detailBean) {
        this.channelDetailBean = detailBean;
    }

    /**
     * 判断是否广播频道
     * @return 布尔值
     */
    public boolean isBroadcastChannel() {
        // True only when detail is loaded and its channel type is 5; a null detail gives false.
        return getChannelDetailBean() != null && getChannelDetailBean().getChannelType() == 5;
    }

    /**
     * 是否是广播频道 或 电视台直播
     */
    public boolean isBroadcastTVChannel(){
        ChannelDetailBean mChannelDetailBean = getChannelDetailBean();
        if (mChannelDetailBean != null) {
            int channelType = getChannelDetailBean().getChannelType();
            // Accepts type 1 or 5, so every channel for which isBroadcastChannel is true also
            // passes here.
            return channelType == 1 || channelType == 5;
        }
        return false;
    }

    public BizChannelMainAct(BaseHandler baseHandler) {
        // The first parent argument is null; all messages from this class go to baseHandler.
        super(null, baseHandler);
    }

    /**
     * 初始化view
     */
    public void init() {
        // 发出loading消息
        sendMessage(MSG_QUERY_CHANNELDETAIL_LOADING);
        // 重置失败标识,登陆标识
        isTokenInvalid = false;
        // This snapshot is what onActivityResume compares against to detect a login or logout made
        // while the page was hidden.
        isUserLogin=  BizLogin.isLogin();
        // 重置直播状态是否改变
        isLiveStatusChanged = false;
        // 发送频道详情获取请求
        requestChannelDetailData();
    }

    /**
     * 请求频道详情
     */
    public void requestChannelDetailData() {
        // The token falls back to an empty string and is sent even when empty;
        // getModuleDataRequest instead omits an empty token.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        httpRequest = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("token", token));
        HttpRequestManager.addRequestParams(httpRequest, params);
        // The response reaches respListener with what = HTTP_REQUEST_CHANNELDETAIL.
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNELDETAIL, httpRequest, respListener);
    }

    /**
     * 频道直播内容请求返回
     */
    private OnResponseListener<BaseRespBean> contentListener = new OnResponseListener<BaseRespBean>() {
        /**
         * Start.
         *
         * @param what request what.
         */
        public void onStart(int what) {
        }

        /**
         * Finish.
         *
         * @param what request what.
         */
        public void onFinish(int what) {
        }

        /**
         * Succeed.
         *
         * @param what     request what.
         * @param response response object.
         */
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // A null body returns silently: neither a content message nor a failure message is
            // posted.
            BaseRespBean respon = response.get();
            if (respon == null) {
                return;
            }

            if (respon.isSuccess()) {

                if (what == HTTP_REQUEST_CHANNEL_CONTENT) {
                    PageColContentListBean pageColContentListBean = respon.parseData(PageColContentListBean.class);
                    // The first page's layout style goes into style; follow-up pages write
                    // secondStyle instead.
                    style = pageColContentListBean.getStyle();

                    int totalCount = pageColContentListBean.getTotalCount();
                    KLog.d(TAG, "totalCount:" + totalCount);
                    // On the first page queryPageIdx is 0, so the start is 0. With totalCount 20,
                    // 0 + 16 < 20 and more pages exist; with totalCount 16 the test fails and
                    // isLoadMore becomes false.
                    if (getStartQueryIndex() + PAGE_SIZE < totalCount) {
                        isLoadMore = true;
                    } else {
                        isLoadMore = false;
                    }
                    if (pageColContentListBean.getRows() != null && pageColContentListBean.getRows().size() > 0) {
                        // When the page has no rows, the previously stored list is kept, and that
                        // list is still null on a first load.
                        columnContentBeanList = pageColContentListBean.getRows();
                    }
                    sendMessage(MSG_QUERY_CHANNEL_CONTENT);

                } else if (what == HTTP_REQUEST_CHANNEL_MORE_CONTENT) {
                    PageColContentListBean pageColContentListBean = respon.parseData(PageColContentListBean.class);
                    secondStyle = pageColContentListBean.getStyle();

                    int totalCount = pageColContentListBean.getTotalCount();
                    KLog.d(TAG, "totalCount:" + totalCount);
                    // loadMoreChannelContentData has already incremented queryPageIdx. For page 1
                    // the start is 16 and the check is 32 < totalCount: 40 allows more, 30 does
                    // not.
                    if (getStartQueryIndex() + PAGE_SIZE < totalCount) {
                        isLoadMore = true;
                    } else {
                        isLoadMore = false;
                    }
                    if (pageColContentListBean.getRows() != null && pageColContentListBean.getRows().size() > 0) {
                        // The list is replaced, not appended to, so after a follow-up page it
                        // holds only that page's rows.
                        columnContentBeanList = pageColContentListBean.getRows();
                    }
                    sendMessage(MSG_QUERY_CHANNEL_CONTENT_MORE);
                }
            } else {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + respon.getState() + "|message：" + respon.getMessage());
                // The return value is ignored; the call is made only for BizLogin's own handling
                // of the state.
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respon.getState());
                if (what == HTTP_REQUEST_CHANNEL_MORE_CONTENT) {
                    // Undoes the increment made by loadMoreChannelContentData, so the next
                    // load-more requests the same page again.
                    queryPageIdx = queryPageIdx - 1;
                }
                sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
            }
        }

        /**
         * Failed.
         *
         * @param what     request what.
         * @param response response object.
         */
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The same page rollback applies when the request fails at the transport level.
            if (what == HTTP_REQUEST_CHANNEL_MORE_CONTENT) {
                queryPageIdx = queryPageIdx - 1;
            }
            sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
            // Runs after the failure message has been posted, passing the transport error to the
            // shared handler.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }
    };

    /**
     * 频道详情请求返回
     */
    private OnResponseListener<BaseRespBean> respListener = new OnResponseListener<BaseRespBean>() {
        /**
         * 请求开始
         * @param what request what.
         */
        public void onStart(int what) {
        }

        /**
         * 请求结束时
         * @param what request what.
         */
        public void onFinish(int what) {
        }

        /**
         * 请求成功
         * @param what     request what.
         * @param response response object.
         */
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // A null body returns without posting any success or failure message.
            BaseRespBean baseRespBean = response.get();
            if (baseRespBean == null) {
                return;
            }
            // Extend info is posted for every state except 2012, successes included, and it is
            // sent before the success or failure message.
            if (baseRespBean.getState() != 2012) {
                Bundle bundle = BaseActivityBiz.extendInfoData(baseRespBean.getExtendMsg(), baseRespBean.getExtendState());
                sendMessage(MSG_BASE_RESPONSE_EXTEND_INFO, bundle);
            }
            // 有数据
            if (baseRespBean.isSuccess()) {
                // 记录数据
                channelDetailBean = baseRespBean.parseData(ChannelDetailBean.class);
                // If parsing yields null, nothing further happens and no failure message is
                // posted.
                if (channelDetailBean != null) {
                    if (channelDetailBean.isNewModule()) {
                        // New-module channels defer success until module data returns. When no
                        // module qualifies for a request, because the list is empty or holds only
                        // null or type 4 entries, success is posted right here.
                        if (!getModuleDataRequest()) {
                            sendMessage(MSG_QUERY_CHANNELDETAIL_SUCCESS);
                            sendMessageByDelayTime(MSG_JOIN_TIM_GROUP, 1000L);
                        }
                    } else {
                        // 通知有数据
                        sendMessage(MSG_QUERY_CHANNELDETAIL_SUCCESS);
                        // 获取实时消息
                        sendMessageByDelayTime(MSG_JOIN_TIM_GROUP, 1000L);
                    }
                    // 记录频道点击流水
                    collectClickBehavior();
                    // Click and access behavior are recorded for both channel kinds, even while a
                    // module request is still pending.
                    collectAccessChannelBehavior();// 记录频道页面访问流水
                }
            }
            // 无数据
            else {
                // State 2012 returns before the token check and the failure message, ending the
                // page instead.
                if (baseRespBean.getState() == 2012) {// 2012 提示后结束页面
                    showToast(baseRespBean.getMessage());
                    sendMessage(MSG_INVIDCHANNEL_FINISH);
                    return;
                }
                // token过期处理
                if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState())) {
                    isTokenInvalid = true;
                } else {
                    showToast(baseRespBean.getMessage());
                }
                sendMessage(MSG_QUERY_CHANNELDETAIL_FAIL);
            }
        }

        /**
         * 请求失败
         * @param what     request what.
         * @param response response object.
         */
        public void onFailed(int what, Response<BaseRespBean> response) {
            // On transport failure, the failure message is posted first and then the shared error
            // handling runs.
            sendMessage(MSG_QUERY_CHANNELDETAIL_FAIL);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);

        }
    };

    /**
     * 新界面 模块数据result解析
     */
    private OnResponseListener<BaseRespBean> respModuleDataListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            BaseRespBean baseRespBean = response.get();
            // Whatever the outcome, the code still posts success at the end, so the page opens
            // even without module data.
            if (baseRespBean != null && baseRespBean.isSuccess()) {
                // Clears the whole module cache group before writing, so modules missing from this
                // response keep no stale entries.
                CacheDao.getDao().cleanCache("key_get_module_channel_main_list", null);
                ChnModuleView.ModuleDataRows moduleDataRows = (ChnModuleView.ModuleDataRows) baseRespBean.parseData(ChnModuleView.ModuleDataRows.class);
                if (moduleDataRows != null && moduleDataRows.getRows() != null && moduleDataRows.getRows().size() > 0) {
                    int rowSize = moduleDataRows.getRows().size();
                    // moduleId 与Json字符串 数组
                    Map<String, List<String>> moduleIdListMap = new HashMap<>();
                    for (int i = 0; i < rowSize; i++) {
                        ChnModuleView.ModuleDataBean moduleDataBean = (ChnModuleView.ModuleDataBean) moduleDataRows.getRows().get(i);
                        // Rows that are null or have an empty moduleId are skipped and logged.
                        if (moduleDataBean == null || TextUtils.isEmpty(moduleDataBean.getModuleId())) {
                            KLog.d("moduleDataBean==null || moduleDataBean.getModuleId() is empty");
                            continue;
                        }
                        String moduleId = moduleDataBean.getModuleId();
                        if (moduleIdListMap.containsKey(moduleId)){
                            moduleIdListMap.get(moduleId).add(moduleDataBean.getModuleData());
                        } else {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(moduleDataBean.getModuleData());
                            moduleIdListMap.put(moduleId, stringList);
                        }
                    }
                    for(Map.Entry<String,List<String>> entry: moduleIdListMap.entrySet()){
                        // 遍历
                        KLog.d("Key = " + entry.getKey());
                        List<String> moduleDataStringList = entry.getValue();
                        if (moduleDataStringList != null && moduleDataStringList.size() > 0) {
                            JSONArray jsonArray = new JSONArray();
                            int listSize = moduleDataStringList.size();
                            for (int j = 0; j < listSize; j++) {
                                // Each stored string is parsed into a JSONObject, so the cached
                                // value for a module is one JSON array, such as [{x},{z}] for A
                                // above.
                                JSONObject jsonObject = JSONObject.parseObject(moduleDataStringList.get(j));
                                jsonArray.add(jsonObject);
                            }
                            // 缓存数据
                            CacheDao.getDao().setCache("key_get_module_channel_main_list", entry.getKey(), jsonArray.toString());
                        }
                    }
                }
            } else {
                ToastUtil.showToast("获取频道模块数据失败");
            }
            // Posted whatever the parse outcome, followed by the same 1000 ms delayed
            // realtime-message join used on the other success paths.
            sendMessage(MSG_QUERY_CHANNELDETAIL_SUCCESS);
            // 获取实时消息
            sendMessageByDelayTime(MSG_JOIN_TIM_GROUP, 1000L);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            ToastUtil.showToast("获取频道模块数据失败");
            // A module request failure is still reported as detail success, so the page renders
            // from the channel detail alone.
            sendMessage(MSG_QUERY_CHANNELDETAIL_SUCCESS);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            // 获取实时消息
            sendMessageByDelayTime(MSG_JOIN_TIM_GROUP, 1000L);
        }

        @Override
        public void onFinish(int what) {
        }
    };

    public String getInteractiveNumber() {
        // An empty result means there is no number, and enableCallBtn treats empty as disabled.
        String interactiveNumber = "";
        if (getChannelDetailBean() != null) {
            // New-module channels always take the channel-level number.
            if (getChannelDetailBean().isNewModule()) {
                interactiveNumber = getChannelDetailBean().getInteractiveNumber();
            } else {
                ProgramBean programBean = getChannelDetailBean().getCurrentProgram();
                if (programBean == null) {
                    // With no current program, the code falls back to the channel-level number.
                    interactiveNumber = getChannelDetailBean().getInteractiveNumber();
                } else {
                    int liveType = programBean.getLiveType();
                    // Only a program with interactive 2, status 2 and a live type other than 6
                    // yields a number: the first video's number, or the channel's number when the
                    // video list is empty. Any other program leaves the result empty.
                    if (programBean.getInteractive() == 2 && programBean.getStatus() == 2
                            && liveType != 6) {
                        if (programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
                            interactiveNumber = ((ProgramLiveVideoBean) programBean.getVideoList().get(0)).getInteractiveNumber();
                        } else {
                            interactiveNumber = getChannelDetailBean().getInteractiveNumber();
                        }
                    }
                }
            }
        }
        return interactiveNumber;
    }

    public boolean enableCallBtn() {
        // Requires a non-empty number and a channel type that is neither 1 nor 5.
        return !TextUtils.isEmpty(getInteractiveNumber()) && !isBroadcastTVChannel();
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {
        // Reloads when the token was invalid or the login state differs from the init snapshot;
        // otherwise it reloads only when the live status was flagged. Example: a user who logs in
        // while away has isUserLogin false and isLogin() true, so init() runs.
        if(!isTokenInvalid && BizLogin.isLogin() == isUserLogin){
            if (isLiveStatusChanged){
                KLog.d("频道直播状态有改变的场合，重新刷新界面");
                init();
            }
        }else{
            KLog.d("token失效，或者登录状态改变，重新刷新界面");
            init();
        }

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {
        // Only the request held in httpRequest when this runs is cancelled.
        if (httpRequest != null){
            httpRequest.cancel();
        }
    }

    public void updateIPlayerNickname() {

    }

    /**
     * 拉取实时消息
     */
    public void requestChannelRealMsg() {
        // Does nothing until the channel detail has been loaded.
        if (channelDetailBean != null) {
            // 分享页面url
            sendMessage(MSG_Load_MESSAGEURL, channelDetailBean.getSinglePageChannelUrl());
            // An empty program id is sent when the channel has no current program.
            String curProgramId = "";
            if (channelDetailBean.getCurrentProgram() != null) {
                curProgramId = channelDetailBean.getCurrentProgram().getId();
            }
            // 获取实时消息
            requestGetChannelRealMsg(channelId, curProgramId);
        }
    }

    /**
     * 记录点击流水
     */
    private void collectClickBehavior() {
        if (channelDetailBean != null) {
            CollectClickBean clickBean = new CollectClickBean();
            // The channel's own id fills both the content id and the channel id fields.
            clickBean.setContentid(channelDetailBean.getId());
            clickBean.setChannelid(channelDetailBean.getId());// 频道 频道id
            clickBean.setContenttype(channelDetailBean.getParentCategoryId());// 频道一级分类id
            clickBean.setType(channelDetailBean.getCategoryId());// 频道分类id
            clickBean.setTagid(channelDetailBean.getTagId());// 频道tagid
            clickBean.setExtendtag(channelDetailBean.getParentTagId());// 频道父tagid
            CollectBehaviorManager.getInstance().collectClickAction(clickBean);
        }
    }

    /**
     * 记录频道访问流水
     */
    private void collectAccessChannelBehavior() {
        if (channelDetailBean != null) {
            // The channel id is passed twice here as well, matching collectClickBehavior.
            CollectBehaviorManager.getInstance().collectAccessChannel(channelDetailBean.getId(), channelDetailBean.getId(), channelDetailBean.getName(),
                    channelDetailBean.getParentCategoryId(), channelDetailBean.getCategoryId(), channelDetailBean.getParentTagId(), channelDetailBean.getTagId());
        }
    }

    /**
     * 请求频道直播内容
     */
    public void requestChannelContentData() {
        // Resets paging so later load-more calls continue from page 0.
        queryPageIdx = 0;
        index = 0;
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        httpRequest= HttpRequestManager.getInstance().createGetChannelContentList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("token", token));
        // The first page always starts at item 0.
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(httpRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT, httpRequest, contentListener);
    }

    /**
     * A zero-based page counter that loadMoreChannelContentData advances and contentListener rolls
     * back on failure.
     */
    private int queryPageIdx = 0;

    public void loadMoreChannelContentData() {
        // The counter is incremented before the parameters are built, so after the first page the
        // idx sent is 1 * 16 = 16.
        queryPageIdx = queryPageIdx + 1;
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        httpRequest= HttpRequestManager.getInstance().createGetChannelContentList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("idx", getStartQueryIndex()));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(httpRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_MORE_CONTENT, httpRequest, contentListener);
    }

    private int getStartQueryIndex() {
        // For example, page 2 gives 32.
        return queryPageIdx * PAGE_SIZE ;
    }

    /**
     * 模块视图
     */
    private List<ColumnContentBean> columnContentBeanList;

    public List<ColumnContentBean> getColumnContentBeanList() {
        // Stays null until a content response with at least one row arrives.
        return columnContentBeanList;
    }

    /**
     * Recomputed by every successful content response from the start index and the total count.
     */
    public boolean isLoadMore = true;
    /**
     * Stays at 3 until the first content page reports its own style.
     */
    public int style = 3;
    public int secondStyle;
    private int index = 0;

    /**
     * 获取模块数据
     * @return 是否发出了模块数据请求
     */
    private boolean getModuleDataRequest() {
        // Assigned before deciding whether to send, so httpRequest now points to this request even
        // when it is never queued.
        httpRequest= HttpRequestManager.getInstance().createGetChannelMainModuleDataRequest();

        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> params = new ArrayList<>();
        // An empty token is left out here, unlike in the other requests.
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        // channelDetailBean must be non-null here; respListener calls this only after checking it.
        params.add(new NameValuePair("channelId", channelDetailBean.getId()));

        JSONArray jsonArray = new JSONArray();
        boolean  isNewModule = false;

        if (channelDetailBean.getModules() != null && channelDetailBean.getModules().size() > 0) {
            int size = channelDetailBean.getModules().size();
            for (int i = 0; i < size; i++) {
                ModuleDataBean moduleDataBean = (ModuleDataBean) channelDetailBean.getModules().get(i);
                // Null modules and modules of type 4 are left out of the requested list.
                if (moduleDataBean == null || moduleDataBean.getType() == 4) {// 类型4的模块不请求数据
                    continue;
                }
                JSONObject jObject = new JSONObject();
                jObject.put("moduleId", moduleDataBean.getId());
                jObject.put("moduleType", moduleDataBean.getType());
                jObject.put("moduleName", moduleDataBean.getName());
                jsonArray.add(jObject);
                // Set once at least one module has been added to the array.
                isNewModule = true;
            }
        }
        // The array is added even when empty, but the parameters are attached only when the
        // request is actually sent.
        params.add(new NameValuePair("modules", jsonArray));
        // The request is queued only when some module was added; a false return tells respListener
        // to post success itself.
        if (isNewModule){
            HttpRequestManager.addRequestParams(httpRequest, params);
            HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_MODULE_DATA, httpRequest, respModuleDataListener);
        }
        return isNewModule;
    }
}
