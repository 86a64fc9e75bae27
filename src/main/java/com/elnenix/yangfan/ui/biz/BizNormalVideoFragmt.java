/*
 * Business layer for a normal video playback screen that talks to its UI through handler messages
 * via the BizBaseIPlayerAct base. getArguments loads the video detail, ad list and an
 * opened-by-mini flag from the bundle; onActivityCreate then sends SHOW_PROGRAM_PLAYINFO followed
 * by SHOW_PROGRAM_PLAYURL with a bundle holding the play URL, a live flag and the duration. Other
 * methods build the H5 hiss and praise beans and a subscribe bean, answer charge and comment
 * state, report play and one-time duration events, and add the video to the listen list after a
 * login check. getArguments must run before onActivityCreate, which reads the detail without a
 * null check.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.SubscribeItemBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.ArrayList;
import java.util.List;

public class BizNormalVideoFragmt extends BizBaseIPlayerAct {
    /**
     * Bundle keys read by getArguments.
     */
    public final static String INTENT_KEY_VIDEODETAIL = "video_detail";
    public final static String INTENT_KEY_ADDETAIL = "ad_detail";
    public final static String INTENT_KEY_OPEN_BY_MINI = "open_by_mini";
    //handler msg id
    public static final int MSG_UPDATE_PRAISE_VIEW = 4;
    public static final int MSG_UPDATE_HISS_VIEW = 5;
    public static final String KEY_PRAISE_TYPE = "key.praise.type";
    public static final String KEY_PRAISE_TYPEID = "key.praise.typeid";
    public static final String KEY_PRAISE_COUNT = "key.praise.count";
    public static final String KEY_HISS_TYPE = "key.hiss.type";
    public static final String KEY_HISS_TYPEID = "key.hiss.typeid";
    public static final String KEY_HISS_COUNT = "key.praise.count";
    public static final String MSG_FAIL = "key.hiss.praise.type";
    public static final int MSG_ONLINENUM = 32;
    public static final int MSG_HISS_PRAISE_FAIL = 38;
    public static final int MSG_COLLECTION_SUCCESS = 7;
    public static final int MSG_INVIDVIDEO_FINISH = 39;
    public static final int MSG_SUBCRINUM = 33;
    public static final int MSG_SUBCRI_STATE = 34;
    public static final int MSG_CHANNELNAME = 25;
    static final int SHOW_VEDIO_TITLE = 1;
    public final static int SHOW_PROGRAM_PLAYURL = 2;
    public final static int SHOW_PROGRAM_PLAYINFO = 3;
    public static final int MSG_PROGRAM_MENU = 24;
    public static final String KEY_NOTIFICATION = "key.notification";
    public static final String KEY_CHECK = "key.check";
    /**
     * These three keys fill the bundle sent with SHOW_PROGRAM_PLAYURL.
     */
    public static final String KEY_IS_LIVE = "isLive";
    public static final String KEY_PLAY_URL = "palyUrl";
    public static final String KEY_DURTION = "durtion";
    //数据
    private List<AdBeanNew> mAdDetailList;
    private boolean isTokenInvalid = false;
    /**
     * Null until getArguments loads it from the bundle.
     */
    private VideoDetailBean videoDetailBean = null;
    private boolean mIsOpenByMini = false;
    /**
     * Copied from the detail in onActivityCreate, after both messages are sent.
     */
    private String localChannelId = "";
    private Activity act;
    /**
     * Copy of the detail id taken in getArguments; stays empty when there is no detail.
     */
    private String videoId = "";

    public BizNormalVideoFragmt(Activity act, BaseHandler handler) {
        super(act, handler);
        this.act = act;
    }

    public H5HissBean getH5HissBean(boolean isChecked) {
        H5HissBean bean = new H5HissBean();
        if (videoDetailBean != null) {
            // Channel type 4 maps to hiss type 3 and any other channel type to 4, e.g. channel
            // type 2 gives type 4.
            if (videoDetailBean.getChannelType() == 4) {
                bean.setType(3);
                bean.setTypeid(videoDetailBean.getId());
            } else {
                bean.setType(4);
                bean.setTypeid(videoDetailBean.getId());
            }
            //1：标识是，2：标识否
            bean.setOperate(isChecked ? 1 : 2);
        } else {
            KLog.i("H5PraiseBean = null");
            // Returns null, not an empty bean, when no detail is loaded.
            return null;
        }
        return bean;
    }

    /**
     * 转换为js可使用的bean
     *
     * @return
     */
    public H5PraiseBean getH5PraiseBean(boolean isPraise) {
        // Praise type is 3 whichever channel type the video has; operate is 1 when praising and 2
        // otherwise.
        H5PraiseBean bean = new H5PraiseBean();
        if (videoDetailBean != null) {
            if (videoDetailBean.getChannelType() == 4) {
                bean.setType(3);
                bean.setTypeid(videoDetailBean.getId());
            } else {
                bean.setType(3);
                bean.setTypeid(videoDetailBean.getId());
            }
            //1：标识是，2：标识否
            bean.setOperate(isPraise ? 1 : 2);
        } else {
            KLog.i("H5PraiseBean = null");
            return null;
        }
        return bean;
    }

    public VideoDetailBean getVideoDetailBean() {
        return videoDetailBean;
    }

    /**
     * 创建一个栏目的数据，提供给订阅的时候使用
     *
     * @return
     */
    public SubscribeItemBean createSubscribeBean() {
        SubscribeItemBean itemBean = new SubscribeItemBean();
        // Reads the detail without a null check, so call this only after getArguments has supplied
        // one.
        itemBean.setChannelLogo(videoDetailBean.getHostUserIcon());
        itemBean.setChannelName(videoDetailBean.getChannelName());
        itemBean.setChannelIsSubscribed(videoDetailBean.getChannelIsSubscribed());
        return itemBean;
    }

    /**
     * 是否允许跳转评论页
     *
     * @return
     */
    public boolean enableComment() {
        // Same rule as for audio: with no detail comments are allowed; otherwise a non-empty topic
        // id and comment flag 1 are both needed.
        return videoDetailBean == null || !TextUtils.isEmpty(videoDetailBean.getTopicId()) && videoDetailBean.getCommentFlag() == 1;
    }


    public List<AdBeanNew> getAdDetailList() {
        // Lazily swaps null for an empty list so callers can iterate without a null check.
        if (mAdDetailList == null) mAdDetailList = new ArrayList<>();
        return mAdDetailList;
    }

    public void getArguments(Bundle bundle) {
        videoDetailBean = (VideoDetailBean) bundle.getSerializable(INTENT_KEY_VIDEODETAIL);
        // Unchecked cast; a missing key sets the list back to null, which getAdDetailList then
        // replaces.
        mAdDetailList = (List<AdBeanNew>) bundle.getSerializable(INTENT_KEY_ADDETAIL);
        mIsOpenByMini = bundle.getBoolean(INTENT_KEY_OPEN_BY_MINI, false);
        if (videoDetailBean != null) {
            videoId = videoDetailBean.getId();
        }
    }

    public boolean isOpenByMini() {
        return mIsOpenByMini;
    }

    /**
     * 收集用户播放行为
     */
    public void collectPlayUrl(String playUrl) {
        KLog.i("url=" + playUrl);
        // Empty URLs are logged and dropped before any bean is built.
        if (TextUtils.isEmpty(playUrl)) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if (videoDetailBean != null) {
            CollectPlayBean bean = new CollectPlayBean(videoDetailBean.getChannelId(),
                    videoDetailBean.getId(), videoDetailBean.getName(),
                    playUrl, "");
            bean.setContenttype(videoDetailBean.getParentCategoryId());
            bean.setType(videoDetailBean.getCategoryId());
            bean.setExtendtag(videoDetailBean.getParentTagId());
            bean.setTagid(videoDetailBean.getTagId());
            CollectBehaviorManager.getInstance().collectPlay(bean);
        }
    }

    public boolean isHasCollectedDuration() {
        return hasCollectedDuration;
    }

    public void setHasCollectedDuration(boolean pHasCollectedDuration) {
        this.hasCollectedDuration = pHasCollectedDuration;
    }

    /**
     * One-shot guard for collectPlayDuration; stays true until a caller resets it.
     */
    private boolean hasCollectedDuration = false;

    /**
     * 收集用户停留时长
     */
    public void collectPlayDuration(String playUrl, int durtion) {
        KLog.i("url=" + playUrl + "|" + "playtime=" + durtion);
        // Returning here leaves the guard unset, so a later valid call can still report.
        if (TextUtils.isEmpty(playUrl) || durtion <= 0) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if (videoDetailBean != null && !isHasCollectedDuration()) {
            // Set before building the event, so only one duration goes out per reset.
            setHasCollectedDuration(true);
            CollectDurationBean bean = new CollectDurationBean(videoDetailBean.getChannelId(),
                    videoDetailBean.getId(), videoDetailBean.getName(),
                    playUrl, durtion, "");
            bean.setContenttype(videoDetailBean.getParentCategoryId());
            bean.setType(videoDetailBean.getCategoryId());
            bean.setExtendtag(videoDetailBean.getParentTagId());
            bean.setTagid(videoDetailBean.getTagId());
            CollectBehaviorManager.getInstance().collectDuration(bean);
        }
    }

    @Override
    public void onActivityCreate() {
        // The info message is sent before the URL message, so handlers see them in that order.
        sendMessage(SHOW_PROGRAM_PLAYINFO);
        // Never live here; the duration comes from the detail's video length.
        handlePlayUrl(videoDetailBean.getPlayUrl(), false, videoDetailBean.getvLength());
        localChannelId = videoDetailBean.getChannelId();
    }

    private void handlePlayUrl(String mplayUrl, boolean isLive, int duration) {
        KLog.i(mplayUrl);
        Bundle bundle = new Bundle();
        // The raw URL is passed through GalnefenPlayerHelper.extractPlayUrl before it goes into
        // the bundle.
        bundle.putString(KEY_PLAY_URL, GalnefenPlayerHelper.extractPlayUrl(mplayUrl));
        bundle.putBoolean(KEY_IS_LIVE, isLive);
        bundle.putInt(KEY_DURTION, duration);
        sendMessage(SHOW_PROGRAM_PLAYURL, bundle);
    }

    /**
     * Resume, pause and destroy hooks do nothing for this screen.
     */
    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }

    public boolean isCharge() {
        return videoDetailBean != null && videoDetailBean.getIsCharge() == 1;
    }

    public boolean isNeedChage() {
        // True only for charged content (flag 1) with purchase state 0.
        return videoDetailBean != null && videoDetailBean.getIsCharge() == 1
                && videoDetailBean.getPurchaseState() == 0;
    }

    public void add2PlayList() {
        // Logged-in users get the listen entry, a toast and a behaviour report; others are sent to
        // the login screen.
        if (BizLogin.isLogin()) {
            // Stores the whole detail bean as JSON under its id.
            ListensDao.getDao().addListenData(videoDetailBean.getId(), 5, JSON.toJSONString(videoDetailBean));
            showToast("加入听单成功");
            CollectBehaviorManager.getInstance().collectAddPlayListAction(videoDetailBean);
        } else {
            GotoActivityHelper.gotoLoginActivity(act);
        }
    }
}
