/*
 * Shared base for short-video detail screens: it requests a video's detail over HTTP, caches each
 * parsed result by id, and passes only the reply that matches the most recently requested id to
 * subclasses through onRespVideoDetail, after which it records a video access with the behavior
 * collector. Subclasses fill a player controller and info view from that detail, and the info-view
 * callback routes reward, praise, collect, comment, subscribe and channel clicks to the base-class
 * actions. Comment counts come back through the updateCommentCount and onGetTopicMsgResult hooks,
 * which subclasses override. initData has to run before any reply arrives, because it creates the
 * cache map; videoDetailBean is the shared state read by the praise, collect, share, reward and
 * comment actions.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.listener.OnDoubleClickListener;
import com.galnefen.topic.helper.TopicAbilityHelper;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.event.bean.CommentSendEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.RewardResultBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.player.ShortVideoController;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoCommentDialog;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 小视频详情页基类
 */
public abstract class BaseVideoFragment extends BaseDetailFragment {
    /**
     * Request code given to the queue and checked again in onSuccess, so that only detail replies
     * are parsed as VideoDetailBean.
     */
    private static final int REQUEST_DETAIL = 0x8001;
    protected VideoDetailBean videoDetailBean;//视频详情
    /**
     * Id of the latest requested video. A reply whose id differs is cached but not shown, so a
     * late answer for an earlier video cannot replace the current one.
     */
    private String curVideoId;
    /**
     * Last detail request, kept so that the next call to requestVideoDetail can cancel it.
     */
    private Request<BaseRespBean> request;
    private OnDoubleClickPraiseListener doublePraiseListener;
    /**
     * Parsed details keyed by video id, filled on every successful detail reply, including stale
     * ones, and read through dataHasCached and getCachedData. It stays null until initData runs.
     */
    protected HashMap<String, VideoDetailBean> cacheDataMap;
    protected boolean needDoCreditsTask = false;//是否需要发放积分任务
    protected boolean creditsTaskDone = false;//积分任务是否已完成
    /**
     * Screen width in pixels. The stills image is requested at this width.
     */
    private int videoWidth;//视频画面的宽度

    protected int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        cacheDataMap = new HashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the view is built, so the width is ready when setVideoDetailInfo later
        // resizes the stills URL.
        videoWidth = CommonUtil.getDeviceSize(getActivity()).x;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private BaseOnResponseListener mBaseOnResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean respBean) {
            super.onSuccess(what, respBean);
            if (what == REQUEST_DETAIL) {
                // The reply's extend message and state are wrapped in a Bundle and posted with
                // zero delay through the base handler before the data itself is parsed.
                Bundle bundle = BaseActivityBiz.extendInfoData(respBean.getExtendMsg(), respBean.getExtendState());

                sendMessageDelayed(BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO, bundle, 0);
                VideoDetailBean bean = respBean.parseData(VideoDetailBean.class);
                // Cached even when it is no longer current; a repeated id overwrites the older
                // bean.
                cacheDataMap.put(bean.getId(), bean);
                // Example: requests go out for A, then B. If A's reply lands after B was
                // requested, curVideoId is B, so A is only cached and nothing is shown for it.
                if (bean.getId().equals(curVideoId)) {
                    videoDetailBean = bean;
                    onRespVideoDetail(bean);
                    if (videoDetailBean != null) {
                        // The access record carries the channel, id and name plus a fixed
                        // short-video label; the category and tag ids fill contenttype, type,
                        // tagid and extendtag.
                        CollectGratuityBean collectBean = new CollectGratuityBean(videoDetailBean.getChannelId(), videoDetailBean.getId(), videoDetailBean.getName(), "", "小视频");
                        collectBean.setContenttype(videoDetailBean.getParentCategoryId());
                        collectBean.setType(videoDetailBean.getCategoryId());
                        collectBean.setTagid(videoDetailBean.getTagId());
                        collectBean.setExtendtag(videoDetailBean.getParentTagId());
                        CollectBehaviorManager.getInstance().collectAccessVideo(collectBean);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failures are handled without a toast, and the application context is used, so this
            // path does not rely on the fragment still being attached.
            HttpResponseHandler.dealOnFailWithoutToast(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        protected void onRespStateError(int what, int state, String msg) {
            super.onRespStateError(what, state, msg);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }
    };

    /**
     * 请求小视频（或者广告视图）的详情数据
     *
     * @param videoId 视频id
     * @param albumId 专辑号
     * @param token   用户token
     */
    protected void requestVideoDetail(String videoId, String albumId, String token) {
        // Only one detail request is kept in flight per fragment; its reply would otherwise still
        // be cached when it arrives.
        if (request != null) {
            request.cancel();//请求前先取消上次的请求
        }
        // Set before the request is queued, because onSuccess compares each reply's id against
        // this value.
        this.curVideoId = videoId;
        request = HttpRequestManager.getInstance().createGetVideoDetailRequest();
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new NameValuePair("videoId", videoId));
        pairList.add(new NameValuePair("token", token));
        pairList.add(new NameValuePair("albumId", albumId));
        HttpRequestManager.addRequestParams(request, pairList);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_DETAIL, request, mBaseOnResponseListener);
    }

    /**
     * 填充视频详情视图数据
     */
    protected void setVideoDetailInfo(ShortVideoController mediaController, VideoInfoView videoInfoView, VideoDetailBean videoDetailBean) {
        // A null detail leaves both views unchanged; otherwise each view is filled only if it is
        // non-null.
        if (videoDetailBean == null) {
            return;
        }
        if (mediaController != null) {
            // The stills URL is resized to the screen width taken in onCreateView.
            mediaController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(videoDetailBean.getStills(), getVideoWidth()));
            mediaController.setTitle(videoDetailBean.getName());
            mediaController.showTitle();
        }
        if (videoInfoView != null) {
            videoInfoView.bindDetailInfoData(videoDetailBean);
        }
    }

    protected VideoInfoView.onVideoInfoViewClickCallBack videoInfoViewClickCallBack = new VideoInfoView.onVideoInfoViewClickCallBack() {
        @Override
        public void onReward(String topicId) {
            if (videoDetailBean != null) {
                // Reward opens only after the detail has loaded; before that the click does
                // nothing.
                showPayViewDialog("reward", videoDetailBean.getChannelId(), videoDetailBean.getId(), "vod");
            }
        }

        @Override
        public void onPraise(String topicId, int praiseFlag) {
            H5PraiseBean praiseBean = new H5PraiseBean();
            praiseBean.setOperate(praiseFlag);
            // Type 3 is the same value that doubleClickPraiseCheck and getH5CollectBean set.
            praiseBean.setType(3);
            praiseBean.setTypeid(topicId);
            doPraise(praiseBean);
        }

        @Override
        public void onCollect(String topicId, int operate) {
            H5CollectProgramBean collectBean = new H5CollectProgramBean();
            collectBean.setOperate(operate);
            collectBean.setType(3);
            collectBean.setProgramId(topicId);
            doCollection(collectBean);
        }

        @Override
        public void onComment(String topicId, boolean enableComment) {
            // A new dialog is built on each click. It takes share data from the current detail and
            // pushes refreshed counts back through updateCommentCount.
            ShortVideoCommentDialog shortVideoCommentDialog = new ShortVideoCommentDialog();
            shortVideoCommentDialog.setTopicId(topicId);
            shortVideoCommentDialog.setEnableComment(enableComment);
            shortVideoCommentDialog.setShareDataBean(ShareDialogBuilder.getShareBeanFromDataBean(videoDetailBean));
            shortVideoCommentDialog.setOnRefreshMsgCountCallBack(new ShortVideoCommentDialog.OnRefreshMsgCountCallBack() {
                @Override
                public void onRefreshMsgCount(int msgCount) {
                    updateCommentCount(msgCount);
                }
            });
            shortVideoCommentDialog.show(getChildFragmentManager(), ShortVideoCommentDialog.class.getSimpleName());
        }

        @Override
        public void onSubscribe(String albumId, int noticeFlag, String albumName, String albumImage) {
            doSubscribe(albumName, albumImage, albumId, noticeFlag);
        }

        @Override
        public void onGotoChannelMain(String channelId) {
            GotoActivityHelper.gotoChannelDetailAcitivity(BaseVideoFragment.this.getContext(), channelId);
        }
    };

    protected void setCommentCnt(VideoInfoView videoInfoView, long cnt) {
        if (videoInfoView == null) {
            return;
        }
        videoInfoView.setCommentCount(cnt);
    }

    protected void appendVideoStausInfo(VideoInfoView videoInfoView, VideoDetailBean videoDetail) {
        if (videoDetail == null) {
            return;
        }
        if (videoInfoView == null) {
            return;
        }
        videoInfoView.appendStatusInfoData(videoDetail);
    }

    /**
     * 需要重写刷新评论数量的回调方法
     */
    protected void updateCommentCount(long cnt) {

    }

    /**
     * 需要重写接口返回结果的回调方法
     */
    protected void onRespVideoDetail(VideoDetailBean videoDetailBean) {

    }


    protected void getTopicsMsgCount(List<String> topicIds) {
        // Returns at once for a null or empty list; otherwise all ids are queried in one call.
        if (topicIds == null || topicIds.size() <= 0) {
            return;
        }
        String[] topicids = topicIds.toArray(new String[topicIds.size()]);
        TopicAbilityHelper.getInstance().getTopicMsgCount(topicids, 0, new OnResponseListener<BasePostRespBean>() {

            @Override
            public void onStart(int what) {
                System.out.println("12");
            }

            @Override
            public void onSucceed(int what, Response<BasePostRespBean> response) {
                BasePostRespBean postRespBean = response.get();
                // The parsed list reaches onGetTopicMsgResult only when the reply reports success;
                // a failed call produces no callback.
                if (postRespBean.isSuccess()) {
                    List<MsgCountBean> msgCountBeans = postRespBean.parseDataList(MsgCountBean.class);
                    onGetTopicMsgResult(msgCountBeans);
                }
            }

            @Override
            public void onFailed(int what, Response<BasePostRespBean> response) {
                System.out.println("123");
            }

            @Override
            public void onFinish(int what) {
                System.out.println("1234");
            }

        });
    }

    protected void onGetTopicMsgResult(List<MsgCountBean> msgCountBeans) {

    }

    protected long getMsgCountByTopicId(String id, List<MsgCountBean> msgCountBeans) {
        // A null or empty id, or a null or empty list, yields 0, the same value as "not found", so
        // a missing topic and a zero count look alike.
        if (TextUtils.isEmpty(id) || msgCountBeans == null || msgCountBeans.size() <= 0) {
            return 0;
        }
        // Linear scan that returns the first match. Example: id "t2" against entries t1:5 and t2:8
        // returns 8.
        for (MsgCountBean bean : msgCountBeans) {
            if (id.equals(bean.getTopicid())) {
                long msgCount = bean.getMsgcount();
                KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgCount:%d", id, msgCount));
                return msgCount;
            }
        }
        return 0;
    }

    protected boolean dataHasCached(String videoId) {
        // Requires initData to have created the map first.
        return cacheDataMap.containsKey(videoId);
    }

    protected VideoDetailBean getCachedData(String videoId) {
        // Returns null for any id that has not been cached.
        if (dataHasCached(videoId)) return cacheDataMap.get(videoId);
        else return null;
    }

    /**
     * 保存观看记录
     */
    protected void saveVideoViewedRecord(VideoDetailBean bean) {
        HistoryEntity entity = new HistoryEntity(bean, 1);
        // The local history record is always written; the upload below happens only when both a
        // user id and a token are stored.
        HistoryDao.getDao().insertOrUpdate(entity);
        String mUserId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String mUserToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mUserToken)) {
            saveSingleHistory(entity);//每次保存一条观看记录
        }
    }

    /**
     * 上传单条历史（单次保存）
     */
    private void saveSingleHistory(HistoryEntity entity) {
        // Uploads one record with the stored token and the entity's play duration, content id,
        // total duration and channel. Request code 0 is used because the result is only logged.
        final Request request = HttpRequestManager.getInstance().createSaveWatchHistoryRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        list.add(new NameValuePair("contentType", 1));//观看记录都是点播
        list.add(new NameValuePair("playDuration", entity.getPlayDuration()));
        list.add(new NameValuePair("contentId", entity.getContentid()));
        list.add(new NameValuePair("duration", entity.getDuration()));
        list.add(new NameValuePair("channelId", entity.getChannelid()));

        HttpRequestManager.addRequestParams(request, list);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean bean = response.get();
                // Success is logged only when the body has data and its state equals 1000.
                if (bean != null && bean.getData() != null && 1000 == bean.getState()) {
                    Log.e("TAG", "批量上传用户信息成功");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Log.e("TAG", response.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 发送评论的接口回调要进行行为上传
     */
    @Override
    protected void handleCommentEvent(CommentSendEvent event) {
        if (videoDetailBean == null) {
            return;
        }
        // A comment action is collected only when the event's content equals the current video's
        // topic id, so comment events for other content are ignored.
        if (event != null && event.content.equals(videoDetailBean.getTopicId())) {
            CollectBehaviorManager.getInstance().collectCommentAction(videoDetailBean.getChannelId(), videoDetailBean
                    .getId(), videoDetailBean.getName(), videoDetailBean.getParentCategoryId(), videoDetailBean.getCategoryId
                    (), videoDetailBean.getParentTagId(), videoDetailBean.getTagId());
        }
    }

    /**
     * Receives the touch coordinates of a double tap on the player, for example to place a praise
     * animation at that point.
     */
    public interface OnDoubleClickPraiseListener {
        void onDoublePraise(float x, float y);
    }


    /**
     * 控制器双击事件
     */
    protected OnDoubleClickListener playerDoubleClickListener = new OnDoubleClickListener() {
        @Override
        public void doubleClick(MotionEvent event) {
            if (event == null) {
                return;
            }
            // Nothing happens unless a listener has been set through setDoubleClickPraiseListener.
            // The praise check runs after the listener has been told.
            if (doublePraiseListener != null) {
                doublePraiseListener.onDoublePraise(event.getX(), event.getY());
                //如果双击动画播放后没有点赞，双击触发点赞
                doubleClickPraiseCheck(videoDetailBean);
            }
        }
    };

    private void doubleClickPraiseCheck(VideoDetailBean videoDetailBean) {
        // Sends a praise with operate 1 only when the user is logged in, the detail has loaded and
        // its praise flag is not 2.
        if (!BizLogin.isLogin()) return;
        if (videoDetailBean == null) return;
        if (2 == videoDetailBean.getPraiseFlag()) return;
        H5PraiseBean praiseBean = new H5PraiseBean();
        praiseBean.setOperate(1);
        praiseBean.setTypeid(videoDetailBean.getId());
        praiseBean.setType(3);
        doPraise(praiseBean);
    }

    public void setDoubleClickPraiseListener(OnDoubleClickPraiseListener onDoubleClickPraiseListener) {
        this.doublePraiseListener = onDoubleClickPraiseListener;
    }

    /**
     * 获取购买内容的名称的统一方法
     */
    public String getPayContentName() {
        // Falls back to a fixed order title when no detail has loaded or its name is empty.
        final String videoName = (videoDetailBean == null) ? "" : videoDetailBean.getName();
        return TextUtils.isEmpty(videoName) ? "扬帆-订单" : videoName;
    }

    /**
     * 打赏结果回调
     *
     * @param result 打赏返回实体类
     */
    @Override
    protected void onRewardResult(RewardResultBean result) {
        super.onRewardResult(result);
        if (videoDetailBean != null && result != null) {
            // The amount is divided by 100 and rounded half up to two places. For example, 1234
            // becomes "12.34" and 5 becomes "0.05".
            String rewardMoney = String.valueOf(new BigDecimal(result.getMoney()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP));
            BizBaseDetailFragment.collectGratuity(result.getOutTradeNo(), result.getChannelid(), result.getGameid(),
                    getPayContentName(), rewardMoney, "", videoDetailBean.getParentCategoryId(), videoDetailBean.getCategoryId(), videoDetailBean.getParentTagId(), videoDetailBean.getTagId());
        }
    }

    /**
     * 滑动方式显示分享窗口
     */
    protected void showShareDialog(boolean startAutoScroll) {
        if (videoDetailBean == null) {
            return;
        }
        // The collected state is passed as true when the collection flag is 2, the same test
        // isCollection uses.
        showShareDialog(ShareDialogBuilder.getShareBeanFromDataBean(videoDetailBean), startAutoScroll,
                2 == videoDetailBean.getCollection(), videoDetailBean.getId(), "vod");
    }

    /**
     * 是否已收藏
     */
    protected boolean isCollection() {
        return videoDetailBean != null && videoDetailBean.getCollection() == 2;
    }

    @Override
    protected H5CollectProgramBean getCollectBean() {
        // Builds the opposite of the current state: a collected video gives operate 2, and any
        // other state gives operate 1.
        return getH5CollectBean(!isCollection());
    }

    /**
     * 获取收藏数据
     *
     * @param isCollection true表示收藏，false表示取消收藏
     */
    protected H5CollectProgramBean getH5CollectBean(boolean isCollection) {
        final H5CollectProgramBean bean = new H5CollectProgramBean();
        // With no detail loaded, the bean comes back with no program id, type or operate set.
        if (videoDetailBean != null) {
            bean.setProgramId(videoDetailBean.getId());
            bean.setType(3);
            bean.setOperate(isCollection ? 1 : 2);
        }
        return bean;
    }

}
