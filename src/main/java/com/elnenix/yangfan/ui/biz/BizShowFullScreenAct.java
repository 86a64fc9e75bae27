/*
 * Runs the logic behind a full-screen program player screen and hands every view change to the
 * screen as a handler message instead of touching views itself. The program comes from the
 * launching intent or from a program-info request. updateViewByBean then works out, from the
 * program's live status and first video entry, whether to play, show a notice or stop, and it also
 * sets the cover, gift list, page URL and play history. The shared programBean holds the state:
 * most methods do nothing or return a default while it is null. Other methods cover sharing and
 * collecting, tipping payments, likes, subscribing and behavior collection, all keyed by
 * programid.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AddHeartBean;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.payment.http.PayOrderBean;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.activity.ShowFullScreenActivity;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BizShowFullScreenAct extends BizBaseIPlayerAct {

    /**
     * Intent extra keys: programid is always read, while a serialized ProgramBean is used only
     * when that extra is present.
     */
    public static final String INTENT_KEY_PROGRAMID = "programid";
    public static final String INTENT_KEY_PROGRAMBEAN = "programbean";

    /**
     * Bundle keys for the SHOW_PROGRAM_PLAYURL payload that handlePlayUrl builds, plus the key for
     * the tip text string.
     */
    public static final String KEY_PLAY_URL = "palyUrl";
    public static final String KEY_IS_LIVE = "isLive";
    public static final String KEY_DURTION = "durtion";
    public static final String KEY_TIP_TEXT_VIEW = "KEY_TIP_TEXT_VIEW";


    /**
     * Message ids this class posts to the screen's handler. They sit in the 10000–10007 range,
     * apart from the ids used through sendMessage elsewhere.
     */
    public static final int SHOW_PROGRAM_PLAYURL = 10000;
    public static final int MSG_QUERY_CHANNELDTAIL_SUCCESS = 10001;
    public static final int MSG_UPDATE_CALL_VIEW = 10002;
    public static final int MSG_UPDATE_TIP_TEXT_VIEW = 10003;
    public static final int MSG_QUERY_CHANNELDTAIL_ERROR = 10004;
    public static final int MSG_ADD_HEART_COUNT = 10005;
    public static final int MSG_INVIDPROGRAM_FINISH = 10006;
    public static final int MSG_IPLAYER_COVER = 10007;


    /**
     * Bounds checked in showPayViewDialog: an amount above 50000 is refused, and an amount equal
     * to zero is dropped without a request.
     */
    private static final BigDecimal MAX_BIGDECIMAL = BigDecimal.valueOf(50000);
    private static final BigDecimal MIN_BIGDECIMAL = BigDecimal.valueOf(0);

    /**
     * Created once in the constructor and used only by requestSubscribeChannel.
     */
    private BizSubsribe bizSubsribe;
    /**
     * Id of the program being shown. It is replaced by setXQPushData and sent with every program,
     * collection, heart and payment request.
     */
    private String programid;
    /**
     * Current program, shared by nearly every method. A null value means "not loaded yet", and
     * requestProgramInfo overwrites it on each successful response.
     */
    private ProgramBean programBean;
    private ShowFullScreenActivity act;
    private ListGalnefenVideoView mGalnefenVideoView;
    // 默认首次等于false
    private boolean isResumeRefresh = false;
    //token
    private String userToken = "";

    //服务器时间
    private String severTime = "";

    /**
     * Heart count shown on screen. It starts from the program's heart count, is moved up and down
     * by doLove as a request runs, and is then replaced by the server's value.
     */
    private long loveCount = 0;

    public String getProgramId() {
        return programid;
    }

    /**
     * Order matters here: the intent is read first so programid exists, and the token snapshot is
     * taken now so that onActivityResume can later tell whether the login changed.
     */
    public BizShowFullScreenAct(ShowFullScreenActivity act, BaseHandler baseHandler) {
        super(act, baseHandler);
        this.act = act;
        getIntentData(act.getIntent());
        userToken = BizLogin.getOauthToken();
        bizSubsribe = new BizSubsribe();

    }

    /**
     * Clearing programBean makes a later onActivityCreate fetch program info again instead of
     * rendering a stale bean.
     */
    public void reset() {
        programBean = null;
    }

    public ProgramBean getProgramBean() {
        return programBean;
    }

    /**
     * When the bean extra is absent, the existing programBean is kept as it is, not set to null.
     */
    public void getIntentData(Intent intent) {
        programid = intent.getStringExtra(INTENT_KEY_PROGRAMID);
        if (intent.hasExtra(INTENT_KEY_PROGRAMBEAN)) {
            programBean = (ProgramBean) intent.getSerializableExtra(INTENT_KEY_PROGRAMBEAN);
        }
    }

    /**
     * Both getters return an empty string while no program is loaded, so callers building requests
     * never receive null from them.
     */
    public String getChannelId(){
        return programBean == null ? "" : programBean.getChannelId();
    }

    public String getChannelName() {
        return programBean != null ? programBean.getChannelName() : "";
    }

    /**
     * The feature flags count as on only when equal to 1; any other value, or a missing bean,
     * counts as off.
     */
    public boolean enableComment() {
        return programBean != null && programBean.getCommentFlag() == 1;
    }

    public boolean enableRedPacket() {
        return programBean != null && programBean.getRedpacketFlag() == 1;
    }


    public void setGalnefenVideoView(ListGalnefenVideoView mGalnefenVideoView) {
        this.mGalnefenVideoView = mGalnefenVideoView;
    }


    /**
     * Wraps the text in a Bundle under KEY_TIP_TEXT_VIEW, so the handler has to read it with that
     * same key.
     */
    private void sendUpdateTipTextMessage(String str) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_TIP_TEXT_VIEW;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TIP_TEXT_VIEW, str);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * 是否允许显示呼叫的按钮
     *
     * @return
     */
    public boolean enableCallBtn() {
        // All four conditions must hold: status 2, a live type other than 6, a non-empty
        // interactive number from the first video, and interactive equal to 2. For example, a live
        // program with interactive 1 gets no call button.
        if (programBean == null) return false;
        KLog.d("频道的互动号 " + programBean.getInteractiveNumber() + " 是否支持互动(1:No 2:Yes)：" + programBean.getInteractive());

        String interactiveNumber = getInteractiveNumber();
        if (programBean.getStatus() == 2 //直播中
                && programBean.getLiveType() != 6 //非魔眼直播
                && !TextUtils.isEmpty(interactiveNumber) //有互动号
                && programBean.getInteractive() == 2)
        {
            KLog.d("含有互动号的 直播中的节目(流)，允许呼叫 " + interactiveNumber);
            return true;
        }

        return false;
    }

    /**
     * 获取互动号
     *
     * @return
     */
    public String getInteractiveNumber() {
        // Only the first video entry is consulted. With a null or empty list the result is "",
        // which makes enableCallBtn return false.
        if (programBean != null && programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
            return programBean.getVideoList().get(0).getInteractiveNumber();
        }
        return "";
    }

    /**
     * 处理播放状态
     *
     * @param playUrl
     * @param isRecord
     */
    private void handleLiveStatus(String playUrl, int isRecord, int duration) {
        // 2 直播中 1 直播未开始 3 直播已结束 4 直播回顾中
        switch (programBean.getStatus()) {
            case 1:
                sendMessage(MSG_IPLAER_TOAST, R.string.live_notstart);  // 显示直播未开始
                break;
            case 3:
                if (programBean.getLiveType() == 6) { //魔眼直播 直播已结束
                    sendMessage(MSG_IPLAER_TOAST, R.string.cateyelive_end);
                }else {
                    // For an ended program that is not live type 6, only isRecord 2 or 3 starts
                    // playback. Values 1, 4 and 5 show the ended notice, and any other value does
                    // nothing.
                    if (isRecord == 1) { // 直播已结束
                        sendMessage(MSG_IPLAER_TOAST, R.string.live_end);
                    } else if (isRecord == 2 || isRecord == 3) { // 直播中 已经结束的
                        handlePlayUrl(playUrl, isLiving(programBean), duration);
                        // Posts -1 in place of a string resource id once playback has been handed
                        // off.
                        sendMessage(MSG_IPLAER_TOAST, -1);
                    } else if (isRecord == 4 || isRecord == 5) { //直播回顾中的
                        sendMessage(MSG_IPLAER_TOAST, R.string.live_end);
                    }
                }
                break;
            case 2:
                // 直播时间已经过了
                if (isOverTime(severTime, getEndTime())) {
                    sendMessage(MSG_STOP_LIVE_MANUAL);
                } else {
                    // 播放直播流
                    handlePlayUrl(playUrl, isLiving(programBean), duration);
                    //5分钟后请求在线人数
                    sendMessageByDelayTime(MSG_REFRESH_LIVECOUNT, 300000L);
                    //开始状态检查
                    runStatusCheck(programid);
                }
                break;
            // Same as status 2, plus an extra delayed MSG_LIVE_PAUSE_STATUS after 1.5 seconds.
            case 4:
                // 直播时间已经过了
                if (isOverTime(severTime, getEndTime())) {
                    sendMessage(MSG_STOP_LIVE_MANUAL);
                } else {
                    // 播放直播流
                    handlePlayUrl(playUrl, isLiving(programBean), duration);
                    //5分钟后请求在线人数
                    sendMessageByDelayTime(MSG_REFRESH_LIVECOUNT, 300000L);
                    //开始状态检查
                    runStatusCheck(programid);
                    sendMessageByDelayTime(MSG_LIVE_PAUSE_STATUS, 1500L);
                }
                break;

            default:
                break;
        }
    }


    /**
     * A null URL shows a toast and posts nothing. Otherwise the URL is passed through
     * GalnefenPlayerHelper.extractPlayUrl and bundled with the live flag and duration for the
     * screen to start the player.
     */
    private void handlePlayUrl(String playUrl, boolean isLive, int duration) {
        KLog.d(playUrl);
        if (playUrl == null) {
            showToast("当前无直播节目");
            return;
        }
        String newPlayUrl = GalnefenPlayerHelper.extractPlayUrl(playUrl);
        Bundle b = new Bundle();
        b.putString(KEY_PLAY_URL, newPlayUrl);
        b.putBoolean(KEY_IS_LIVE, isLive);
        b.putInt(KEY_DURTION, duration);
        sendMessage(SHOW_PROGRAM_PLAYURL, b);
    }

    /**
     * 采集用户点击行为
     */
    private void collectClickBehavior() {
        // Nothing is recorded before the program loads. The category and tag ids are mapped to the
        // bean's content type, type, tag and extend-tag fields.
        if (programBean != null) {
            CollectClickBean collectClickBean = new CollectClickBean();
            collectClickBean.setContentid(programBean.getId());
            collectClickBean.setChannelid(programBean.getChannelId());
            collectClickBean.setContenttype(programBean.getParentCategoryId());
            collectClickBean.setType(programBean.getCategoryId());
            collectClickBean.setTagid(programBean.getTagId());
            collectClickBean.setExtendtag(programBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectClickAction(collectClickBean);
        }
    }


    /**
     * Re-fetches the program for the current programid. On success it replaces programBean, the
     * server time, the end time and loveCount before rendering, because updateViewByBean reads all
     * of them.
     */
    private void requestProgramInfo() {
        BizPort.doRequestProgramInfo(programid, new BizPort.PortCallBack() {
            @Override
            public void onStart(int reqId) {
            }

            @Override
            public void onFail(int errCode, String error) {
                // Callbacks that arrive after the activity has started finishing are ignored, so
                // no messages are posted to a closing screen.
                if (act.isFinishing()) {
                    return;
                }
                // Error code 2016 gets its own handling: the server text is shown and the screen
                // is asked to finish. Any other failure shows a retry message such as
                // "timeout(500)" for error "timeout" with code 500, or a fixed retry text when the
                // error is empty.
                if (errCode == 2016) {
                    showToast(error);
                    sendMessage(MSG_INVIDPROGRAM_FINISH);
                } else {
                    String msg = !TextUtils.isEmpty(error) ? error + "(" + errCode + ")" : "调用接口失败,点击重试";
                    sendMessage(MSG_QUERY_CHANNELDTAIL_ERROR, msg);
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), errCode);
                }
            }

            @Override
            public void onSuccess(BaseRespBean respInfo) {
                if (act.isFinishing()) {
                    return;
                }
                // The extend info is posted before parsing, so the screen gets it even when the
                // data part then fails to parse.
                Bundle b = BaseActivityBiz.extendInfoData(respInfo.getExtendMsg(), respInfo.getExtendState());
                sendMessage(MSG_BASE_RESPONSE_EXTEND_INFO, b);
                programBean = respInfo.parseData(ProgramBean.class);
                if (programBean == null) {
                    sendMessage(MSG_QUERY_CHANNELDTAIL_ERROR, "接口数据出错,点击重试");
                } else {
                    severTime = respInfo.getCurrTime();
                    setEndTime(programBean.getEndTime());
                    loveCount = programBean.getHeartCount();
                    updateViewByBean();
                    collectClickBehavior();
                    // Joining the group is posted with a one-second delay after rendering has been
                    // queued.
                    sendMessageByDelayTime(MSG_JOIN_TIM_GROUP, 1000L);
                }
            }

            @Override
            public void onFinish(int reqId) {
                // Runs after success and after failure alike, so the wait dialog is always
                // dismissed.
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }


    @Override
    public void onActivityPause() {

    }

    /**
     * The constructor stored the token, so a first resume with no login change sets the flag to
     * false. After logging in or out elsewhere the token differs, which marks the resume as a
     * refresh and fetches the program again with the new token.
     */
    @Override
    public void onActivityResume() {
        //判断ResumeRefresh
        String newToken = BizLogin.getOauthToken();
        //如果token有变化则刷新
        if (!userToken.equals(newToken)) {
            userToken = newToken;
            isResumeRefresh = true;
            requestProgramInfo();
        } else {
            isResumeRefresh = false;
        }
    }

    @Override
    public void onActivityCreate() {
        // A bean passed in through the intent is rendered straight away, and only a missing bean
        // triggers a network request.
        if (programBean == null) {
            requestProgramInfo();
        } else {
            updateViewByBean();
        }
    }

    @Override
    public void onActivityDestory() {
    }

    /**
     * Empty-video programs still render: data stays null, status handling is skipped, and the
     * cover falls back to the program's stills.
     */
    private void updateViewByBean() {
        if (null == programBean) {
            return;
        }
        ProgramLiveVideoBean data = null;
        if (programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
            data = programBean.getVideoList().get(0);
            //处理播放状态
            handleLiveStatus(data.getPlayUrl(), data.getIsRecord(), data.getDuration());
        }
        //处理播放封面图
        handlePlayCover(programBean, data);


        // Posted after status handling and the cover message, so the screen receives the play URL
        // and cover before the success notice.
        sendMessage(MSG_QUERY_CHANNELDTAIL_SUCCESS);
        //获取礼物列表
        sendMessage(MSG_LIVE_REFRESH_GOOD, getProgramBean().getLivingGoodId());
        sendMessage(MSG_Load_MESSAGEURL, programBean.getSinglePageChannelUrl());
        requestGetChannelRealMsg(programBean.getChannelId(), programBean.getId());
        // 播放记录
        sendMessage(202, new HistoryEntity(programBean, 3));


    }


    /**
     * 添加自己的播放历史
     *
     * @param entity
     */
    public void addHistoryProgram(HistoryEntity entity) {
        // The entry is always written locally. It is uploaded only when both a user id and an
        // OAuth token are stored, so a logged-out viewer keeps local history only.
        if (entity != null) {
            KLog.d(entity.toContentValue().toString());
            HistoryDao.getDao().insertOrUpdate(entity);
            String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            //有用户信息的时候进行历史记录上传到服务器
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                saveSingleHistory(entity);
            }
        } else {
            KLog.d("error entity null");
        }
    }

    /**
     * 上传保存单条播放历史记录
     */
    private void saveSingleHistory(HistoryEntity historyEntity) {
        // The entity's duration must hold a decimal integer string, or Integer.parseInt throws
        // before the request is queued. playDuration is always sent as 0 and contentType as 3.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSaveWatchHistoryRequest();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        pairs.add(new NameValuePair("contentType", 3));
        pairs.add(new NameValuePair("contentId", historyEntity.getContentid())); //节目主键
        pairs.add(new NameValuePair("duration", Integer.parseInt(historyEntity.getDuration())));//播放总时长
        pairs.add(new NameValuePair("playDuration", 0));//当前播放时长
        pairs.add(new NameValuePair("channelId", historyEntity.getChannelid())); //栏目主键
        HttpRequestManager.addRequestParams(request, pairs);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();
                // A reply counts as success only with non-null data and state 1000. In every case
                // the result is just logged, and nothing is retried.
                if (baseRespBean != null && baseRespBean.getData() != null && ((1000 == baseRespBean.getState()))) {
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
     * The video's stills are used only when the program has a status other than 1 and has a video
     * with a non-empty stills URL. For example, a not-yet-started program (status 1) always shows
     * the program-level stills.
     */
    private void handlePlayCover(ProgramBean bean, ProgramLiveVideoBean videoBean) {
        String playCover = "";
        if (bean.getStatus() != 1 && videoBean != null) {
            playCover = videoBean.getStills();
        }
        playCover = TextUtils.isEmpty(playCover) ? bean.getStills() : playCover;
        setPlayControllerCover(playCover);
    }

    private void setPlayControllerCover(String coverUrl) {
        KLog.d(coverUrl);
        //封面图按屏幕宽度压缩
        String tmpUrl = ImageProcessHelper.getResizedWidthImgUrl(coverUrl, CommonUtil.getDeviceSize(AppApplication.getApp()).x);
        // 设置封面图
        sendMessage(MSG_IPLAYER_COVER, tmpUrl);
    }

    /**
     * 获取分享的内容
     *
     * @return ShareDataBean shareDataBean
     */
    public ShareDataBean getShareDataBean() {
        // Returns null when no program can be converted, and showShareDialog checks for that.
        return ShareDialogBuilder.getShareBeanFromDataBean(programBean);
    }

    /**
     * 显示分享的对话框
     */
    public void showShareDialog() {
        ShareDataBean shareDataBean = getShareDataBean();
        if (shareDataBean == null) {
            showToast("当前没有节目，无法分享");
            return;
        }
        shareDataBean.setShareInfo("看直播，抢实惠好货");   // 设置信息
        // Landscape opens the share dialog full screen. Portrait, and any other orientation value,
        // leaves it non-full-screen.
        int orientation = act.getResources().getConfiguration().orientation;
        boolean isFullScreen = false;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                isFullScreen = false;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                isFullScreen = true;
                break;
        }
        ShareDialogBuilder.with(act)
                .setShareData(shareDataBean)
                .setFullScreen(isFullScreen)
                .setShareContentType("programme")
                .setShowCollection(true)
                .setCollected(programBean != null && programBean.getCollection() == 2)
                .setCollectInterface(new ShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(int state) {
                        if (programBean != null) {
                            //如果未登录，拦截点击事件
                            if (!GotoActivityHelper.checkLogin(act)) {
                                return;
                            }

                            // The phone-binding check applies only when the certification setting
                            // equals "1". If checkIsBindPhone shows its dialog, the collect
                            // request is not sent.
                            if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0"), "1")) {
                                if (checkIsBindPhone()) {
                                    return;
                                }
                            }
                            // A state of 1 requests collect and any other state requests
                            // un-collect.
                            doRequestCollection(state == 1);  // 进行网络请求
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Returns true when no mobile number is stored, after showing a dialog whose positive button
     * opens ModifyUserInfoActivity with request code 102. Callers treat true as "stop this
     * action".
     */
    private boolean checkIsBindPhone() {
        String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobile)) {
            final CommonDialog bindPhoneDialog = new CommonDialog(act);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);

            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    Intent intent = new Intent(act, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "15");
                    act.startActivityForResult(intent, 102);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    public void doRequestCollection(final boolean isChecked) {
        // The request sends 1 to collect and 2 to un-collect. On success the bean stores the
        // opposite numbering: 2 for collected and 1 for not collected.
        BizPort.doRequestCollection(act, programid, 1, isChecked ? 1 : 2, new BizPort.PortCallBack() {
            @Override
            public void onStart(int reqId) {
            }

            @Override
            public void onFail(int errCode, String error) {
                // Failures only toast when the server sent text, and programBean is left unchanged
                // so the stored state still matches the server.
                if (!TextUtils.isEmpty(error)) {
                    showToast(error + "(" + errCode + ")");
                }
            }

            @Override
            public void onSuccess(BaseRespBean respInfo) {
                if (programBean != null) {
                    programBean.setCollection(isChecked ? 2 : 1);  // 如果收藏了,Collection为2
                }
            }

            @Override
            public void onFinish(int reqId) {
            }
        });
    }

    public boolean isResumeRefresh() {
        return isResumeRefresh;
    }

    /**
     * 显示支付的对话框
     */
    public void showPayViewDialog(String paytype) {
        KLog.d();
        //如果未登录，拦截点击事件
        if(!GotoActivityHelper.checkLogin(act)){
            return;
        }
        // The callback returns true on every path, including refusals. An over-limit or zero
        // amount never reaches payMoney.
        PayDialogView dialogView = new PayDialogView(act, new PayDialogView.OnChoosePayBack() {
            @Override
            public boolean onChoosePay(BigDecimal cashPay, String paychannel) {
                // compareTo returns 1 only when cashPay is strictly greater, so 50000 itself is
                // accepted and 50000.01 is refused.
                if (cashPay.compareTo(MAX_BIGDECIMAL) == 1) {
                    showToast("请输入小于50000的金额");
                    return true;
                }
                if (cashPay.compareTo(MIN_BIGDECIMAL) == 0) {
                    return true;
                }

                // The amount is converted to hundredths and rounded half-down to a whole number:
                // 12.345 becomes 1234.500, which rounds to "1234", and 12.346 becomes "1235".
                BigDecimal decimal = cashPay.multiply(new BigDecimal(100));
                String price = decimal.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                payMoney(price,paytype,paychannel);
                return true;
            }
        });
        //如果是横屏的话，显示横屏
        switch (act.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                dialogView.showVertical();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                dialogView.showLandscape();
                break;
        }
    }


    /**
     * 获取此次支付的内容名
     * @return
     */
    public String getPayContentName() {
        // When no program is loaded, or its name is empty, the fixed order title is used instead.
        String title =programBean == null ? "" : programBean.getProgramName();
        return TextUtils.isEmpty(title) ? "扬帆-订单" : title;
    }

    /**
     * 打赏接口
     *
     * @param extra      支付金额
     * @param payChannel 支付类型
     * @param paraChannelId 频道id
     * @param paychannel 支付渠道
     */
    private void payMoney(final String extra, final String payChannel, final String paraChannelId, final String gameId,final String contentType,String paychannel) {
        KLog.d("money: " + extra);
        // Pay host, user id and token are read from settings on each call, so a login that changes
        // mid-screen is picked up. The amount is sent with currency "cny".
        String host = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
        String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        PayOrderRequest orderRequest = new PayOrderRequest(host,paraChannelId,gameId,
                contentType,extra,paychannel,"cny",payChannel,uid,oauthToken, "1", "扬帆-订单");
        orderRequest.doRequest(new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
                String responseBody=response.get();
                KLog.d(responseBody);
                // The response body is parsed in one of two shapes, chosen by the request's
                // isYFPay switch.
                if (PayOrderRequest.isYFPay()) { //使用扬帆自有支付模块
                    PayOrderBean payOrderBean=JSON.parseObject(responseBody, PayOrderBean.class);
                    // A gratuity record is written only when a trade number came back and a
                    // program is loaded. The payment call below runs either way.
                    if (payOrderBean!=null&&!TextUtils.isEmpty(payOrderBean.getOut_trade_no())&&programBean!=null) {
                        // Converts the hundredths string back to two decimals for the record:
                        // "1234" becomes 12.34.
                        BigDecimal big = new BigDecimal(extra).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        collectGratuity(
                                payOrderBean.getOut_trade_no(),
                                paraChannelId,
                                gameId,
                                getPayContentName(),
                                big.toString(),
                                "",programBean.getParentCategoryId(),
                                programBean.getCategoryId(),programBean.getParentTagId(),programBean.getTagId());
                    }
                    YangFanPay pay = new YangFanPay(act, YangFanPay.getPayMoney(extra),"");
                    pay.yfPayReplacePing(paychannel,responseBody);
                }else { //使用其他的支付方式
                    CreateOrderBean orderBean = JSON.parseObject(responseBody, CreateOrderBean.class);
                    if (null != orderBean && !TextUtils.isEmpty(orderBean.getMsg())) {
                        try {
                            // If rc is not an integer, the catch still shows the server message.
                            // When it parses, the message is hidden only if isTokenInvalid reports
                            // an invalid token.
                            int rc = Integer.valueOf(orderBean.getRc());
                            //token未失效时提示错误信息
                            if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), rc)) {
                                showToast(orderBean.getMsg());
                            }
                        } catch (Exception e) {
                            KLog.d(e.getMessage());
                            showToast(orderBean.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
                // Failures dismiss the wait dialog before handing the response to the shared
                // failure handler.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 打赏
     *
     * @param extra
     * @param payChannel
     */
    public void payMoney(String extra, String payChannel,String paychannel) {
        // Fills in the current channel id, the program id as the game id, and content type
        // "program". The amount must already be in hundredths, as built by showPayViewDialog.
        payMoney(extra, payChannel, getChannelId(),getProgramId(),"program",paychannel);
    }



    /**
     * 采集播放数据
     *
     * @param url
     */
    public void collectPlayUrl(String url) {
        KLog.d("url="+url);
        // An empty URL or a missing program skips collection and only logs.
        if(TextUtils.isEmpty(url)){
            KLog.d("数据为空，不统计用户行为");
            return;
        }
        if (programBean != null) {
            CollectPlayBean collectPlayBean = new CollectPlayBean(programBean.getChannelId(), programBean.getId(), programBean.getProgramName(), url, "");
            collectPlayBean.setExtendtag(programBean.getParentTagId());
            collectPlayBean.setTagid(programBean.getTagId());
            collectPlayBean.setContenttype(programBean.getParentCategoryId());
            collectPlayBean.setType(programBean.getCategoryId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        }else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    /**
     * 采集播放时长
     *
     * @param url
     * @param playTime 播放的时间
     */
    public void collectPlayDuration(String url, int playTime) {
        KLog.d("url="+url+"|playtime="+playTime);
        // Zero or negative play times are dropped together with empty URLs, so only positive
        // durations are reported.
        if(TextUtils.isEmpty(url) || playTime <= 0){
            KLog.d("数据为空，不统计用户行为");
            return;
        }

        if (programBean != null) {
            CollectDurationBean collectDurationBean = new CollectDurationBean(programBean.getChannelId(), programBean.getId(), programBean.getProgramName(), url, playTime, "");
            collectDurationBean.setExtendtag(programBean.getParentTagId());
            collectDurationBean.setTagid(programBean.getTagId());
            collectDurationBean.setContenttype(programBean.getParentCategoryId());
            collectDurationBean.setType(programBean.getCategoryId());
            CollectBehaviorManager.getInstance().collectDuration(collectDurationBean);
        }else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    /**
     * 采集访问节目数据
     */
    public void collectAccessProgram() {
        if (programBean != null) {
            // The program's own fields are reused with empty strings in the two remaining
            // constructor slots, and then the same category and tag mapping as the other
            // collectors is applied.
            CollectGratuityBean collectAccessProgramBean = new CollectGratuityBean(programBean.getChannelId(), programBean.getId(), programBean.getProgramName(), "", "");
            collectAccessProgramBean.setContenttype(programBean.getParentCategoryId());
            collectAccessProgramBean.setType(programBean.getCategoryId());
            collectAccessProgramBean.setTagid(programBean.getTagId());
            collectAccessProgramBean.setExtendtag(programBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectAccessProgram(collectAccessProgramBean);
        }
    }


    private int getSubscribeCount() {
        // Returns 0 while no program is loaded.
        return programBean == null ? 0 : programBean.getSubscriptionCount();
    }

    public void setSubScribeCount(int subCount) {
        if (programBean != null) {
            programBean.setSubscriptionCount(subCount);
        }
    }

    /**
     * Nothing is sent when the user is not logged in or no program is loaded. subState is passed
     * through unchanged with the program's channel fields.
     */
    public void requestSubscribeChannel(int subState) {
        //未登录，无法订阅。
        if (!GotoActivityHelper.checkLogin(act)) {
            KLog.d("还未登录，不能订阅");
            return;
        }
        if (getProgramBean() != null) {
            bizSubsribe.subscribe(act, getProgramBean().getChannelId(), getProgramBean().getChannelName(), getProgramBean().getHostUserIcon(), subState);
        }

    }

    /**
     * 响应推送，切换到新的节目
     *
     * @param programId
     */
    public void setXQPushData(String programId) {
        // Switches to another program id and drops the old bean, so a later onActivityCreate
        // requests the new program instead of rendering the old one.
        this.programid = programId;
        programBean = null;
    }


    /**
     * 节目点赞
     *
     * @return
     */
    public boolean doLove(int live) {
        // Returns false without a request when not logged in or offline. true means only that a
        // request was started, not that the like succeeded.
        if (!GotoActivityHelper.checkLogin(act)) {
            return false;
        }
        if (!NetWorkUtil.isNetworkConnected(act)) {
            showToast(R.string.http_network_error);
            return false;
        }
        BizPort.doRequestProgramAddHeart(programid, live, new BizPort.PortCallBack() {
            @Override
            public void onStart(int reqId) {
                //此时直接增加一个数量，等请求返回刷新
                loveCount++;
                sendMessage(MSG_ADD_HEART_COUNT, loveCount);
            }

            @Override
            public void onFail(int errCode, String error) {
                if (act.isFinishing()) {
                    return;
                }
                loveCount--;
                sendMessage(MSG_ADD_HEART_COUNT, loveCount);
                if (!TextUtils.isEmpty(error)) {
                    showToast(error + "(" + errCode + ")");
                }
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), errCode);
            }

            @Override
            public void onSuccess(BaseRespBean respInfo) {
                if (act.isFinishing()) {
                    return;
                }
                // A null or unsuccessful response undoes the early increment. A response that
                // parses to null leaves the early count in place.
                if (respInfo == null) {
                    KLog.d("bean==null");
                    loveCount--;
                    sendMessage(MSG_ADD_HEART_COUNT, loveCount);
                    return;
                }
                if (!respInfo.isSuccess()) {
                    KLog.d("!bean.isSuccess()");
                    loveCount--;
                    sendMessage(MSG_ADD_HEART_COUNT, loveCount);
                    return;
                }
                AddHeartBean bean = JSON.parseObject(respInfo.getData(), AddHeartBean.class);
                if (bean != null) {
                    loveCount = bean.getHeartCount();
                    sendMessage(MSG_ADD_HEART_COUNT, bean.getHeartCount());
                }
            }

            @Override
            public void onFinish(int reqId) {
            }
        });
        return true;
    }


    /**
     * 重新刷新在线人数
     */
    public void refreshLiveCount() {
        // The pending refresh is removed before a new one is scheduled, so repeated calls keep a
        // single five-minute timer, and the count is then requested immediately.
        removeMessage(MSG_REFRESH_LIVECOUNT);
        //5分钟后请求在线人数
        sendMessageByDelayTime(MSG_REFRESH_LIVECOUNT, 300000L);
        requestOnlineCount(programid);
    }

    public void getLivingGood(String comment) {
        // Needs a loaded programBean. It passes the program's living-good id and the result of
        // judgeType together with the comment.
        getLivingGood(programBean.getLivingGoodId(),programBean.judgeType(),comment);
    }
}
