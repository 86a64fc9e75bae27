/*
 * Business logic behind a native detail screen that shows either an article (content type 22) or
 * an atlas (content type 23). setIntentData reads the content id and type from the launching
 * Intent, onActivityCreate captures the login token and requests the detail, and the response is
 * parsed into the bean that matches the type. Outcomes reach the screen as MSG_* codes posted
 * through sendMessage to the handler given to the constructor. onActivityResume repeats the
 * request when the login token has changed. Most accessors check the article first, then the
 * atlas, and fall back to an empty or default value, so the screen can call them before data
 * arrives.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;

import java.util.ArrayList;
import java.util.List;

public class BizInforNative extends BaseActivityBiz {
    /**
     * Codes posted through sendMessage: 36 and 37 report the outcome of the detail request, and 40
     * reports that the server says the content no longer exists.
     */
    public static final int MSG_QUERY_AUDIODETAIL_SUCCESS = 36;
    public static final int MSG_QUERY_AUDIODETAIL_FAIL = 37;
    /**
     * In this class it is sent only from setInfoByConfig, which does not make a network request.
     */
    public static final int MSG_QUERY_OTHERAUDIO_SUCCESS = 38;//列表数据
    public static final int MSG_QUERY_OTHERAUDIO_FAIL = 39;
    public static final int MSG_INVIDAUDIO_FINISH = 40;

    /**
     * Intent extra keys that setIntentData reads.
     */
    public static final String INTENT_KEY_CONTENT_ID = "contentId";
    public static final String INTENT_KEY_CONTENT_TYPE = "contentType";
    public static final String INTENT_KEY_OPEN_BY_FLOAT = "open_by_float";

    private Activity mAct;
    /**
     * setIntentData replaces this with getStringExtra's result, which is null when the extra is
     * absent. It is sent as articleId or atlasId.
     */
    private String mContentId = "";
    private boolean mIsOpenByFloat = false;
    /**
     * At most one of these is filled per request, chosen by contentType. Each stays null until a
     * successful response parses into it.
     */
    private ArticleBean mArticleBean;
    private AtlasBean mAtlasBean;
    /**
     * The token sent with the request and compared again on resume. It starts as "" so the equals
     * call in onActivityResume has a receiver before onActivityCreate runs.
     */
    private String userToken = "";

    /**
     * -1 matches neither type, so requestDetailInfo sends nothing and no MSG_* code is ever
     * posted.
     */
    private int contentType = -1;//资讯类型（文章或图集）

    public BizInforNative(Activity activity, BaseHandler baseHandler) {
        super(activity, baseHandler);
        mAct = activity;
    }

    /**
     * Must run before onActivityCreate, because the request built there reads contentType. The
     * float window is closed only when it shows this same content id and the screen was not opened
     * from that float.
     */
    public void setIntentData(Intent mIntent) {
        mContentId = mIntent.getStringExtra(INTENT_KEY_CONTENT_ID);
        contentType = mIntent.getIntExtra(INTENT_KEY_CONTENT_TYPE, -1);
        mIsOpenByFloat = mIntent.getBooleanExtra(INTENT_KEY_OPEN_BY_FLOAT, false);

        if (FloatViewManager.getInstance().checkContentId(mContentId) && !mIsOpenByFloat) {
            FloatViewManager.getInstance().closeFloat();
        }
    }

    public String getContentId() {
        return mContentId;
    }

    public int getContentType() {
        return contentType;
    }

    public ArticleBean getArticleBean() {
        return mArticleBean;
    }

    public AtlasBean getAtlasBean() {
        return mAtlasBean;
    }

    public boolean isOpenByFloat() {
        return mIsOpenByFloat;
    }

    @Override
    public void onActivityCreate() {
        // The token is read before the request so it can be sent and later compared in
        // onActivityResume.
        userToken = BizLogin.getOauthToken();

        startRequestData();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * A null config is ignored. Otherwise the content id is taken from the config's audio id and
     * the token is refreshed. The success code is posted without any request.
     */
    public void setInfoByConfig(FloatViewConfig config) {
        if (config != null) {
            userToken = BizLogin.getOauthToken();
            mContentId = config.getAudioId();
            sendMessage(MSG_QUERY_OTHERAUDIO_SUCCESS);
        }
    }

    public void startRequestData() {
        requestDetailInfo();
    }

    @Override
    public void onActivityResume() {
        // If the user logged in, logged out or switched accounts since the token was captured, the
        // detail is fetched again with the new token. isResumeRefresh records that this resume
        // caused the reload.
        String tmpToken = BizLogin.getOauthToken();
        if (!userToken.equals(tmpToken)) {
            //如果是重新登录还是要重新刷新页面
            isResumeRefresh = true;
            //登录token变化时重新请求
            userToken = BizLogin.getOauthToken();
            requestDetailInfo();
        } else {
            // Reset on every unchanged resume, so isResumeRefresh() is true only after a resume
            // that triggered a reload.
            isResumeRefresh = false;
        }
    }

    /**
     * Type 22 builds an article request with articleId and detailFlag 1. Type 23 builds an atlas
     * request with atlasId. The token is appended in both cases, and the request is queued with
     * what = 0.
     */
    private void requestDetailInfo() {
        Request<BaseRespBean> getMoralDetailRequest = null;
        if (contentType == 22){
            //文章
            getMoralDetailRequest = HttpRequestManager.getInstance().createGetArticleDetailRequest();
        }
        if (contentType == 23){
            //图集
            getMoralDetailRequest = HttpRequestManager.getInstance().createGetAtlasDetailRequest();
        }

        // Any other contentType, including the unset -1, stops here silently, without a success or
        // failure code.
        if (getMoralDetailRequest == null)
            return;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (contentType == 22){
            //文章
            nameValuePairs.add(new NameValuePair("articleId", mContentId));
            nameValuePairs.add(new NameValuePair("detailFlag", 1));
        }
        if (contentType == 23){
            //图集
            nameValuePairs.add(new NameValuePair("atlasId",mContentId));
        }

        //userToken
        nameValuePairs.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(getMoralDetailRequest, nameValuePairs);
        // The 0 passed here is the what value each callback below receives and logs.
        HttpRequestManager.getInstance().addToRequestQueue(0, getMoralDetailRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // A missing response and a missing body are both reported as a detail failure.
                if (response == null) {
                    KLog.i("response==null");
                    sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                    return;
                }
                BaseRespBean restBaseBean = response.get();
                if (restBaseBean == null) {
                    KLog.i("response.get()==null");
                    sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                    return;
                }

                //公共弹窗通知
                if (restBaseBean.getState() != 4003) {
                    Bundle mBundle = extendInfoData(restBaseBean.getExtendMsg(), restBaseBean.getExtendState());
                    sendMessage(MSG_BASE_RESPONSE_EXTEND_INFO, mBundle);
                }

                // The response is parsed into the bean for the current type, and its ad list gets
                // the mini-program params and the channel id and name before the screen is told.
                if (restBaseBean.isSuccess()) {

                    if (contentType == 22){
                        //文章
                        mArticleBean = restBaseBean.parseData(ArticleBean.class);
                        // parseData may produce null, and the bean may carry no ad list, so both
                        // are guarded before the ad list is changed.
                        if (mArticleBean != null && mArticleBean.getAdList() != null){
                            //挂件附加属性
                            mArticleBean.getAdList().doAddParamsAboutMiniProgram();
                            mArticleBean.getAdList().setAttachInfo(mArticleBean.getChannelId(),mArticleBean.getChannelName());
                        }
                    }
                    if (contentType == 23){
                        //图集
                        mAtlasBean = restBaseBean.parseData(AtlasBean.class);
                        if (mAtlasBean != null && mAtlasBean.getAdList() != null){
                            //挂件附加属性
                            mAtlasBean.getAdList().doAddParamsAboutMiniProgram();
                            mAtlasBean.getAdList().setAttachInfo(mAtlasBean.getChannelId(),mAtlasBean.getChannelName());
                        }
                    }

                    // Success or failure is decided there from whether a bean was actually parsed.
                    getDetailSuccessOperate();
                } else {
                    // Only 4003 for an article and 4004 for an atlas mean "content missing". They
                    // show the server message, post the finish code and return before the generic
                    // failure code. An article answered with 4004 takes the else branch instead.
                    if (contentType == 22 && restBaseBean.getState() == 4003) {//文章不存在
                        showToast(restBaseBean.getMessage());
                        sendMessage(MSG_INVIDAUDIO_FINISH);
                        return;
                    } else if (contentType == 23 && restBaseBean.getState() == 4004) {//图集不存在
                        showToast(restBaseBean.getMessage());
                        sendMessage(MSG_INVIDAUDIO_FINISH);
                        return;
                    } else {
                        // The toast is skipped when isTokenInvalid returns true for this state.
                        // The failure code below is still posted.
                        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), restBaseBean.getState())) {
                            showToast(restBaseBean.getMessage());
                        }
                    }
                    sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                }

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // On a transport failure the screen is told first, then the shared failure handler
                // deals with the response.
                sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        });
    }

    //中间广告
    public AdBeanNew getAdBeanNew() {
        // Only the article's ad list is returned here. For an atlas, or before data loads, the
        // result is null.
        if (mArticleBean != null && mArticleBean.getAdList() != null)
            return mArticleBean.getAdList();
        return null;
    }

    private void getDetailSuccessOperate() {
        // Succeeds when either bean is non-null. The mArticleBean field is reassigned on each
        // article load, so a reload that parses to null fails even if the earlier load worked.
        // Click statistics are recorded after the success code on every successful load, resume
        // reloads included.
        if (mArticleBean != null || mAtlasBean != null) {
            sendMessage(MSG_QUERY_AUDIODETAIL_SUCCESS);
            collectClickBehavior();
        } else {
            showToast("接口data数据error");
            sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
            return;
        }
    }

    /**
     * This and the accessors like it use the article when it is valid, then the atlas, and
     * otherwise return "".
     */
    public String getChannelId() {
        if (isValidArticle())
            return mArticleBean.getChannelId();
        if (isValidAtlas())
            return mAtlasBean.getChannelId();
        return "";
    }

    public String getChannelName() {
        if (isValidArticle())
            return mArticleBean.getChannelName();
        if (isValidAtlas())
            return mAtlasBean.getChannelName();
        return "";
    }

    public String getHostUserIcon() {
        if (isValidArticle())
            return mArticleBean.getHostUserIcon();
        if (isValidAtlas())
            return mAtlasBean.getHostUserIcon();
        return "";
    }

    /**
     * Only the value 2 counts as subscribed. Any other value, or no loaded data, gives false.
     */
    public boolean isChannelSubscribed() {
        if (isValidArticle())
            return mArticleBean.getChannelIsSubscribed() == 2;
        if (isValidAtlas())
            return mAtlasBean.getChannelIsSubscribed() == 2;
        return false;
    }

    /**
     * Writes only to the loaded bean of the current type, so a call made before data arrives has
     * no effect.
     */
    public void setChannelIsSubscribed(int channelIsSubscribed) {
        if (isValidArticle())
            mArticleBean.setChannelIsSubscribed(channelIsSubscribed);
        if (isValidAtlas())
            mAtlasBean.setChannelIsSubscribed(channelIsSubscribed);
    }

    public String getTitle() {
        if (isValidArticle())
            return mArticleBean.getTitle();
        if (isValidAtlas())
            return mAtlasBean.getTitle();
        return "";
    }

    public String getModelurl() {
        if (isValidArticle())
            return mArticleBean.getModelurl();
        if (isValidAtlas())
            return mAtlasBean.getModelurl();
        return "";
    }

    public String getParentCategoryId() {
        if (isValidArticle())
            return mArticleBean.getParentCategoryId();
        if (isValidAtlas())
            return mAtlasBean.getParentCategoryId();
        return "";
    }

    public String getCategoryId() {
        if (isValidArticle())
            return mArticleBean.getCategoryId();
        if (isValidAtlas())
            return mAtlasBean.getCategoryId();
        return "";
    }

    public String getTagId() {
        if (isValidArticle())
            return mArticleBean.getTagId();
        if (isValidAtlas())
            return mAtlasBean.getTagId();
        return "";
    }

    public String getParentTagId() {
        if (isValidArticle())
            return mArticleBean.getParentTagId();
        if (isValidAtlas())
            return mAtlasBean.getParentTagId();
        return "";
    }

    /**
     * The atlas has no original flag here, so -1 is returned for an atlas or before data loads.
     */
    public int getOriginalFlag() {
        if (isValidArticle())
            return mArticleBean.getOriginalFlag();
        return -1;
    }

    /**
     * Comments need a non-empty topic id and comment flag 1. With no valid bean loaded the method
     * returns true.
     */
    public boolean enableComment() {
        if (isValidArticle())
            return !TextUtils.isEmpty(mArticleBean.getTopicid()) && mArticleBean.getCommentFlag() == 1;
        if (isValidAtlas())
            return !TextUtils.isEmpty(mAtlasBean.getTopicid()) && mAtlasBean.getCommentFlag() == 1;
        return true;
    }

    public String getPayContentName() {
        // The loaded title is used when it is non-empty. Otherwise the fixed order name is used,
        // including before data loads.
        String mname = "";
        if (isValidArticle())
            mname = mArticleBean.getTitle();
        if (isValidAtlas())
            mname = mAtlasBean.getTitle();
        if (TextUtils.isEmpty(mname))
            mname = "扬帆-订单";
        return mname;
    }

    // type: 5 文章, 6 图集; operate: 1 开, 2 关
    public H5PraiseBean getH5PraiseBean(boolean isPraise) {
        // Returns null when no valid bean is loaded, so callers must check. Praising a loaded
        // atlas gives type 6, its id, and operate 1. Un-praising gives operate 2.
        H5PraiseBean mH5PraiseBean = new H5PraiseBean();
        if (isValidArticle()) {
            mH5PraiseBean.setType(5);
            mH5PraiseBean.setTypeid(mArticleBean.getId());
            mH5PraiseBean.setOperate(isPraise ? 1 : 2);
            return mH5PraiseBean;
        }
        if (isValidAtlas()) {
            mH5PraiseBean.setType(6);
            mH5PraiseBean.setTypeid(mAtlasBean.getId());
            mH5PraiseBean.setOperate(isPraise ? 1 : 2);
            return mH5PraiseBean;
        }
        KLog.i("H5PraiseBean = null");
        return null;
    }

    /**
     * Built the same way as the praise bean: type 5 or 6, operate 1 for hiss and 2 for undo, and
     * null when nothing is loaded.
     */
    public H5HissBean getH5HissBean(boolean isHiss) {
        H5HissBean mH5HissBean = new H5HissBean();
        if (isValidArticle()) {
            mH5HissBean.setType(5);
            mH5HissBean.setTypeid(mArticleBean.getId());
            mH5HissBean.setOperate(isHiss ? 1 : 2);
            return mH5HissBean;
        }
        if (isValidAtlas()) {
            mH5HissBean.setType(6);
            mH5HissBean.setTypeid(mAtlasBean.getId());
            mH5HissBean.setOperate(isHiss ? 1 : 2);
            return mH5HissBean;
        }
        KLog.i("H5HissBean = null");
        return null;
    }

    /**
     * Unlike praise and hiss, this always returns a bean. When nothing is loaded, its id, type and
     * operate are left unset.
     */
    public H5CollectProgramBean getH5CollectBean(boolean isAdd) {
        H5CollectProgramBean mH5CollectProgramBean = new H5CollectProgramBean();
        if (isValidArticle()) {
            mH5CollectProgramBean.setProgramId(mArticleBean.getId());
            mH5CollectProgramBean.setType(5);
            mH5CollectProgramBean.setOperate(isAdd ? 1 : 2);
        }
        if (isValidAtlas()) {
            mH5CollectProgramBean.setProgramId(mAtlasBean.getId());
            mH5CollectProgramBean.setType(6);
            mH5CollectProgramBean.setOperate(isAdd ? 1 : 2);
        }
        return mH5CollectProgramBean;
    }

    /**
     * Collection value 2 means collected. updateCollectStatus writes 2 for add and 1 for remove.
     */
    public boolean isCollected() {
        if (isValidArticle())
            return mArticleBean.getCollection() == 2;
        if (isValidAtlas())
            return mAtlasBean.getCollection() == 2;
        return false;
    }

    /**
     * The hiss flag uses 1 for active, unlike praise and collection, which use 2.
     * updateHissFlagCount(true, 5) stores flag 1 and count 5, so isHissed() then returns true.
     */
    public boolean isHissed() {
        if (isValidArticle()) {
            return mArticleBean.getHissFlag() == 1;
        }
        if (isValidAtlas()) {
            return mAtlasBean.getHissFlag() == 1;
        }
        return false;
    }

    public boolean isPraised() {
        if (isValidArticle())
            return mArticleBean.getPraiseFlag() == 2;
        if (isValidAtlas()) {
            return mAtlasBean.getPraiseFlag() == 2;
        }
        return false;
    }

    public int getPraiseCount() {
        if (isValidArticle())
            return mArticleBean.getPraiseCount();
        if (isValidAtlas())
            return mAtlasBean.getPraiseCount();
        return 0;
    }

    public int getHissCount() {
        if (isValidArticle())
            return mArticleBean.getHissCount();
        if (isValidAtlas())
            return mAtlasBean.getHissCount();
        return 0;
    }

    /**
     * The count is stored as given, not derived from the previous value.
     */
    public void updateHissFlagCount(boolean isHiss, int hissNum) {
        if (isValidArticle()) {
            mArticleBean.setHissCount(hissNum);
            mArticleBean.setHissFlag(isHiss ? 1 : 2);
        }
        if (isValidAtlas()) {
            mAtlasBean.setHissCount(hissNum);
            mAtlasBean.setHissFlag(isHiss ? 1 : 2);
        }
    }

    /**
     * Praise is stored inverted relative to hiss: true writes 2, false writes 1, matching
     * isPraised's check for 2.
     */
    public void updatePraiseFlagCount(boolean isPraised, int praiseNum) {
        if (isValidArticle()) {
            mArticleBean.setPraiseCount(praiseNum);
            mArticleBean.setPraiseFlag(isPraised ? 2 : 1);
        }
        if (isValidAtlas()) {
            mAtlasBean.setPraiseCount(praiseNum);
            mAtlasBean.setPraiseFlag(isPraised ? 2 : 1);
        }
    }

    public void updateCollectStatus(boolean isAdd) {
        if (isValidArticle())
            mArticleBean.setCollection(isAdd ? 2 : 1);
        if (isValidAtlas()) {
            mAtlasBean.setCollection(isAdd ? 2 : 1);
        }
    }

    /**
     * Joins parent category and id with an underscore. Parent category "7" and id "123" give
     * "7_123".
     */
    public String getAssociatedContentId() {
        if (isValidArticle())
            return mArticleBean.getParentCategoryId() + "_" + mArticleBean.getId();
        if (isValidAtlas())
            return mAtlasBean.getParentCategoryId() + "_" + mAtlasBean.getId();
        return "";
    }

    public String getChannelDescPage() {
        if (isValidArticle())
            return mArticleBean.getChannelDescPage();
        if (isValidAtlas())
            return mAtlasBean.getChannelDescPage();
        return "";
    }

    public String getTopicid() {
        if (isValidArticle())
            return mArticleBean.getTopicid();
        if (isValidAtlas())
            return mAtlasBean.getTopicid();
        return "";
    }

    /**
     * The dislike button appears only for a loaded article whose show-against flag is 1. An atlas
     * returns false.
     */
    public boolean showDislikeBtn() {
        if (isValidAtlas())
            return false;
        if (isValidArticle())
            return mArticleBean.getIsShowAgainst() == 1;

        return false;
    }

    //分享数据
    public Object getShareDetailObject() {
        // Returns the loaded bean itself. When nothing is loaded it returns an empty String, not
        // null, so callers must check the runtime type.
        if (isValidArticle())
            return mArticleBean;
        if (isValidAtlas())
            return mAtlasBean;
        return "";
    }

    /**
     * Depends only on contentType, not on loaded data, so it gives a value even before the
     * response arrives.
     */
    public String getShareType() {
        if (isArticle())
            return "article";
        if (isAtlas())
            return "atlas";
        return "";
    }

    /**
     * Gives the same strings as getShareType for the same contentType.
     */
    public String getGameTypeId() {
        if (isArticle())
            return "article";
        if (isAtlas())
            return "atlas";
        return "";
    }

    public boolean hasRelateInfor() {
        // A relate flag of 1 means related content is available. With no valid bean loaded the
        // result is false.
        if (isValidArticle() && null != mArticleBean) {
            return mArticleBean.getIsRelate() == 1;
        } else if (isValidAtlas() && null != mAtlasBean) {
            return mAtlasBean.getIsRelate() == 1;
        } else {
            return false;
        }
    }

    /**
     * Set by onActivityResume and read through isResumeRefresh().
     */
    private boolean isResumeRefresh = false;

    /**
     * "Valid" means the type matches and that type's bean has been loaded. isArticle and isAtlas
     * check only the type.
     */
    public boolean isValidAtlas() {
        return isAtlas() && mAtlasBean != null;
    }

    public boolean isValidArticle(){
        return isArticle() && mArticleBean != null;
    }

    //22: 文章
    public boolean isArticle() {
        return contentType == 22;
    }

    //23: 图集
    public boolean isAtlas() {
        return contentType == 23;
    }

    /**
     * Records a click statistic with the content id, the channel, the parent category as
     * contenttype and the category as type. The tag fields are left empty.
     */
    private void collectClickBehavior() {
        if (isValidArticle()) {
            CollectClickBean mCollectClickBean = new CollectClickBean();
            mCollectClickBean.setContentid(mArticleBean.getId());
            mCollectClickBean.setChannelid(mArticleBean.getChannelId());
            mCollectClickBean.setContenttype(mArticleBean.getParentCategoryId());
            mCollectClickBean.setType(mArticleBean.getCategoryId());
            mCollectClickBean.setTagid("");
            mCollectClickBean.setExtendtag("");
            CollectBehaviorManager.getInstance().collectClickAction(mCollectClickBean);
        }

        if (isValidAtlas()) {
            CollectClickBean mCollectClickBean = new CollectClickBean();
            mCollectClickBean.setContentid(mAtlasBean.getId());
            mCollectClickBean.setChannelid(mAtlasBean.getChannelId());
            mCollectClickBean.setContenttype(mAtlasBean.getParentCategoryId());
            mCollectClickBean.setType(mAtlasBean.getCategoryId());
            mCollectClickBean.setTagid("");
            mCollectClickBean.setExtendtag("");
            CollectBehaviorManager.getInstance().collectClickAction(mCollectClickBean);
        }
    }

    public boolean isResumeRefresh(){
        return isResumeRefresh;
    }
}
