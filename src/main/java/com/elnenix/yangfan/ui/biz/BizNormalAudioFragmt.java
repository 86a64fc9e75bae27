/*
 * Holds the data a normal audio playback screen receives in its arguments bundle (the audio
 * detail, an opened-by-float flag and the album's item list) and answers the screen's questions
 * about it: charge and purchase state, whether comments open, the pay name, and the subscribe and
 * H5 beans. It reports a play event and a single duration event per flag cycle to
 * CollectBehaviorManager. createAudioPlayerCallback gives the audio controller a callback whose
 * previous and next actions find the current audio in the album list by id and open the
 * neighbouring item, skipping already-read items during autoplay. getArguments must run first,
 * since every other method reads the fields it fills.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.AudioBeanEvent;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.http.bean.OtherAlbumBean;
import com.elnenix.yangfan.http.bean.PageOtherAlbumListBean;
import com.elnenix.yangfan.http.bean.SubscribeItemBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.player.GalnefenAudioController;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.List;

/**
 * 普通音频播放业务封装
 */
public class BizNormalAudioFragmt extends BaseFragmentBiz {
    /**
     * Bundle keys read by getArguments; whoever builds the bundle must use these same keys.
     */
    public static final String INTENT_KEY_AUDIODETAIL = "audio_detail";
    public static final String INTENT_KEY_OPEN_BY_FLOAT = "open_by_float";
    public static final String INTENT_KEY_AUDIOALBUM = "audio_album";
    //数据
    private AudioDetailBean mAudioDetailBean;
    /**
     * Stays false when the bundle has no such key.
     */
    private boolean mIsOpenByFloat = false;
    /**
     * Album items in list order; stays null when the bundle carries no page bean, which the
     * callback treats as having no list.
     */
    private List<OtherAlbumBean> mAlbumData;
    /**
     * Context for every screen jump the player callback makes.
     */
    private Activity mAct;

    public BizNormalAudioFragmt(BaseHandler handler, Activity act) {
        super(handler);
        this.mAct = act;
    }

    /**
     * Missing keys leave the detail bean null, which most methods below answer with a default
     * value.
     */
    public void getArguments(Bundle bundle) {
        mAudioDetailBean = (AudioDetailBean) bundle.getSerializable(INTENT_KEY_AUDIODETAIL);
        mIsOpenByFloat = bundle.getBoolean(INTENT_KEY_OPEN_BY_FLOAT, false);
        PageOtherAlbumListBean pagedata = (PageOtherAlbumListBean) bundle.getSerializable(INTENT_KEY_AUDIOALBUM);
        // Only the page's rows are kept; without a page bean the previous list value is left
        // unchanged.
        if (pagedata != null) {
            mAlbumData = pagedata.getRows();
        }
    }

    public AudioDetailBean getAudioDetailBean() {
        return mAudioDetailBean;
    }

    public String getAudioCover() {
        // Returns an empty string rather than null when no detail has been loaded.
        return mAudioDetailBean != null ? mAudioDetailBean.getStills() : "";
    }

    public boolean isOpenByFlaot() {
        return this.mIsOpenByFloat;
    }

    public List<OtherAlbumBean> getAlbumData() {
        return this.mAlbumData;
    }

    /**
     * 创建一个栏目的数据，提供给订阅的时候使用
     *
     * @return
     */
    public SubscribeItemBean createSubscribeBean() {
        // Reads the detail bean without a null check, so call this only after getArguments has
        // supplied one.
        SubscribeItemBean itemBean = new SubscribeItemBean();
        itemBean.setChannelLogo(mAudioDetailBean.getHostUserIcon());
        itemBean.setChannelName(mAudioDetailBean.getChannelName());
        itemBean.setChannelIsSubscribed(mAudioDetailBean.getChannelIsSubscribed());
        return itemBean;
    }


    public boolean isCharge() {
        return mAudioDetailBean != null && mAudioDetailBean.getIsCharge() == 1;
    }

    public boolean isNeedChage() {
        // True only for charged content (flag 1) whose purchase state is 0; a charged item already
        // bought gives false here while isCharge stays true.
        return mAudioDetailBean != null && mAudioDetailBean.getIsCharge() == 1
                && mAudioDetailBean.getPurchaseState() == 0;
    }

    /**
     * 是否允许跳转评论页
     *
     * @return
     */
    public boolean enableComment() {
        // Because && binds tighter than ||, a missing detail allows comments, while a loaded one
        // needs both a non-empty topic id and comment flag 1.
        return mAudioDetailBean == null || !TextUtils.isEmpty(mAudioDetailBean.getTopicid()) && mAudioDetailBean.getCommentFlag() == 1;
    }

    /**
     * 获取支付的节目名称
     *
     * @return
     */
    public String getPayContentName() {
        String name = (mAudioDetailBean == null) ? "" : mAudioDetailBean.getName();
        // Falls back to the fixed order title when there is no detail or its name is empty.
        return TextUtils.isEmpty(name) ? "扬帆-订单" : name;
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
        // Nothing is reported without a detail bean; the category and tag fields are copied onto
        // the event after construction.
        if (mAudioDetailBean != null) {
            CollectPlayBean bean = new CollectPlayBean(mAudioDetailBean.getChannelId(),
                    mAudioDetailBean.getId(), mAudioDetailBean.getName(),
                    playUrl, "");
            bean.setContenttype(mAudioDetailBean.getParentCategoryId());
            bean.setType(mAudioDetailBean.getCategoryId());
            bean.setExtendtag(mAudioDetailBean.getParentTagId());
            bean.setTagid(mAudioDetailBean.getTagId());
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
     * One-shot guard shared with collectPlayDuration; once true, further duration reports are
     * dropped until a caller sets it back to false.
     */
    private boolean hasCollectedDuration = false;

    /**
     * 收集用户停留时长
     */
    public void collectPlayDuration(String playUrl, int durtion) {
        KLog.i("url=" + playUrl + "|" + "playtime=" + durtion);
        // Returning here does not set the guard, so a later call with a valid URL and positive
        // duration can still report.
        if (TextUtils.isEmpty(playUrl) || durtion <= 0) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if (mAudioDetailBean != null && !isHasCollectedDuration()) {
            // The guard is set before the event is built, so at most one duration is sent per
            // reset of the flag.
            setHasCollectedDuration(true);
            CollectDurationBean bean = new CollectDurationBean(mAudioDetailBean.getChannelId(),
                    mAudioDetailBean.getId(), mAudioDetailBean.getName(),
                    playUrl, durtion, "");
            bean.setContenttype(mAudioDetailBean.getParentCategoryId());
            bean.setType(mAudioDetailBean.getCategoryId());
            bean.setExtendtag(mAudioDetailBean.getParentTagId());
            bean.setTagid(mAudioDetailBean.getTagId());
            CollectBehaviorManager.getInstance().collectDuration(bean);
        }
    }

    /**
     * 转换为js可使用的bean
     *
     * @return
     */
    public H5PraiseBean getH5PraiseBean(boolean isPraise) {
        H5PraiseBean bean = new H5PraiseBean();
        if (mAudioDetailBean != null) {
            // Operate is 1 when praising and 2 otherwise.
            bean.setType(7);
            bean.setTypeid(mAudioDetailBean.getId());
            bean.setOperate(isPraise ? 1 : 2);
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
    public H5CollectProgramBean getH5CollectBean(boolean isCollect) {
        H5CollectProgramBean bean = new H5CollectProgramBean();
        // Unlike getH5PraiseBean, a missing detail yields a bean with unset fields rather than
        // null.
        if (mAudioDetailBean != null) {
            bean.setProgramId(mAudioDetailBean.getId());
            bean.setType(7);
            bean.setOperate(isCollect ? 1 : 2);
        }
        return bean;
    }

    public GalnefenAudioController.GalnefenAudioCallBack createAudioPlayerCallback() {
        // The anonymous callback reads this object's fields each time it is called, so it sees the
        // detail and album list as they stand at that moment.
        GalnefenAudioController.GalnefenAudioCallBack callback = new GalnefenAudioController.GalnefenAudioCallBack() {
            @Override
            public void entryAlbum() {
                if (mAudioDetailBean != null && !TextUtils.isEmpty(mAudioDetailBean.getAlbumId())) {
                    GotoActivityHelper.gotoAlbumNativeActivity(mAct, mAudioDetailBean.getAlbumId());
                }
            }

            @Override
            public boolean hasList() {
                // False for a null or empty album list.
                return mAlbumData != null && mAlbumData.size() > 0;
            }

            @Override
            public boolean hasPre() {
                // False when the current audio is first (index 0) or not found (-1).
                return getCurrentplayIndex() > 0;
            }

            @Override
            public boolean hasNext() {
                int size = mAlbumData == null ? 0 : mAlbumData.size();
                int currentIndex = getCurrentplayIndex();
                // For a list of 3, index 1 gives true (1 < 2), index 2 gives false, and -1 gives
                // false.
                return currentIndex > -1 && currentIndex < size - 1;
            }

            @Override
            public void gotoList() {
                // Passes the current audio id along with the album id and name.
                if (mAudioDetailBean != null && !TextUtils.isEmpty(mAudioDetailBean.getAlbumId())) {
                    GotoActivityHelper.gotoAlbumContentListActivity(mAct, mAudioDetailBean.getAlbumId(),
                            mAudioDetailBean.getAlbumName(), mAudioDetailBean.getId());
                }
            }

            @Override
            public void playPre() {
                int currentIndex = getCurrentplayIndex();
                int index = currentIndex - 1;
                // Index -1 from the first item or -2 from a missing item is blocked by the index >
                // -1 test.
                if (index > -1 && mAlbumData != null && mAlbumData.size() > index) {
                    OtherAlbumBean itembean = mAlbumData.get(index);
                    GotoActivityHelper.gotoPlayAudioActivity(mAct, itembean.getId(), "");
                }
            }

            @Override
            public void playNext(boolean isAutoplay, boolean ifrror) {
                int currentIndex = getCurrentplayIndex();
                // Starts the search from the current position; the overload below can advance
                // several steps.
                playNext(currentIndex, isAutoplay, ifrror);
            }

            public void playNext(int currentIndex, boolean isAutoplay, boolean ifrror) {
                // Without an activity no jump can be made, so nothing happens.
                if (mAct == null) return;
                int index = currentIndex + 1;
                // Index > 0 only when currentIndex is at least 0, meaning the current audio was
                // found, which also means a detail bean exists for the album id read below.
                if (index > 0 && mAlbumData != null) {
                    if (mAlbumData.size() > index) {
                        OtherAlbumBean itembean = mAlbumData.get(index);
                        String albumId = mAudioDetailBean.getAlbumId();
                        String audioId = itembean.getId();
                        // 自动播放时跳过已播放过的音频
                        if (isAutoplay && ClickHistoryHelper.checkCommAudioReadStatus(11, 24, audioId)) {
                            // Recurses one step further; e.g. with 3 items and current 0, if items
                            // 1 and 2 are both read the calls reach index 3, which falls to the
                            // clear-record branch.
                            playNext(index, true, ifrror);
                            return;
                        }
                        // With the error flag, the next item is requested through an event
                        // carrying its audio and album ids instead of opening a new screen.
                        if (ifrror) {
                            EventBusHelper.postEvent(new AudioBeanEvent("audio.play.certain", audioId, albumId));
                        } else {
                            GotoActivityHelper.gotoPlayAudioActivity(mAct, itembean.getId(), "");
                        }
                    } else {
                        // Past the last item an event asking to clear the play record is posted
                        // instead of playing.
                        EventBusHelper.postEvent(new AudioBeanEvent("audio.clear.play.record", "", ""));
                    }
                }
            }

            @Override
            public boolean canDownload() {
                // Download is not offered here, and doDownload and savePlayRecord do nothing.
                return false;
            }

            @Override
            public void doDownload() {
            }

            @Override
            public void savePlayRecord() {
            }
        };
        return callback;
    }

    /**
     * 获取当前播放音频在专辑内容列表中的索引
     *
     * @return
     */
    private int getCurrentplayIndex() {
        // Linear search by id; stays -1 when the detail, its id or the album list is missing or
        // empty, or no item matches.
        int index = -1;
        if (mAudioDetailBean != null && !TextUtils.isEmpty(mAudioDetailBean.getId())
                && mAlbumData != null && mAlbumData.size() > 0) {
            String id = mAudioDetailBean.getId();
            int size = mAlbumData.size();
            for (int i = 0; i < size; i++) {
                OtherAlbumBean item = mAlbumData.get(i);
                // Null entries in the list are skipped, not matched.
                if (item == null) continue;
                if (id.equals(item.getId())) {
                    index = i;
                    // Stops at the first match, so with duplicate ids the earliest position is
                    // used.
                    break;
                }
            }
        }
        return index;
    }
}
