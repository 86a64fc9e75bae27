/*
 * Drives a full-screen short-video screen without touching views: results reach the UI as handler
 * messages posted through the inherited sendMessage helpers. The Intent supplies a content id and
 * an optional ProgramBean. The short-video bean's content type picks a program, video or article
 * detail request, and each request's reply is parsed into programBean. That bean, with contentId,
 * loveCount and the server time, is the shared state read by playback, cover, history, sharing,
 * heart, collection and statistics code. setShortVideoBean must run before onActivityCreate,
 * because onActivityCreate dereferences that bean.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.entity.ShortVideoGoodsBean;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.BaseRespPhpGoodsBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.view.ListGalnefenVideoViewNew;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AddHeartBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;
import com.elnenix.yangfan.userbehavior.bean.CollectLookNewsBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Extends BizBaseIPlayerAct, so sendMessage, sendMessageByDelayTime, removeMessage, showToast, the
 * end-time accessors and the inherited MSG_* codes all go to the handler passed to the
 * constructor.
 */
public class BizShowFullScreenShortVideoAct extends BizBaseIPlayerAct {

	/**
	 * Intent extra read by getIntentData into contentId, the id that every detail, heart and
	 * collection request sends.
	 */
	public static final String INTENT_KEY_PROGRAMID = "programid";
	/**
	 * Optional Serializable extra; when present it lets onActivityCreate show the program before
	 * any network reply arrives.
	 */
	public static final String INTENT_KEY_PROGRAMBEAN = "programbean";
    /**
     * Bundle key under which sendUpdateTipTextMessage stores the tip text for
     * MSG_UPDATE_TIP_TEXT_VIEW.
     */
    public static final String KEY_TIP_TEXT_VIEW = "KEY_TIP_TEXT_VIEW";
    public static final String KEY_IS_LIVE = "isLive";
    public static final String KEY_DURTION = "durtion";
    public static final String KEY_PLAY_URL = "palyUrl";


	private ProgramBean programBean;
	/**
	 * Also replaceable through setContentId; requests read it at call time, so a change affects
	 * only later requests.
	 */
	private String contentId; //contentId可能是videoId也可能是programId
	/**
	 * Only assigned through setShortVideoBean; its content type (2, 5 or 22) selects the request
	 * in requestInfo and the playback branch in updateViewByBean.
	 */
	private ShortVideoBean shortVideoBean;

    private boolean isResumeRefresh = false; // 是否是从后台回到前台的播放

	// 用户登录标记记录
	private String userToken = "";

	/**
	 * Filled from the detail reply's current time in doLoadInfoOnSucc, and compared with the end
	 * time in handleLiveStatus, so "is the live over" uses the server's clock instead of the
	 * device's.
	 */
	private String severTime = ""; // 当前服务器时间
    /**
     * Heart counter shown to the user: doLove raises it by one as a request starts, lowers it
     * again on failure, and replaces it with the server's count on success.
     */
    private long loveCount = 0; // 当前爱心数
    /**
     * Hosting activity; the isFinishing() checks, dialogs, resources and activity launches all go
     * through it.
     */
    private Activity act;


	/**
	 * Created once in the constructor and reused for every channel subscription request.
	 */
	private BizSubsribe bizSubsribe;
    private ListGalnefenVideoViewNew mGalnefenVideoView; //播放器

    /**
     * The handler tells these messages apart only by their what value, so each code here must stay
     * distinct from the other codes posted to the same handler.
     */
    public static final int MSG_QUERY_INFO_SUCCESS = 10001;//查询成功
    public static final int MSG_UPDATE_CALL_VIEW = 10002;//更新呼叫UI提示
    public static final int MSG_UPDATE_TIP_TEXT_VIEW = 10003;//更新TipTextView提示
    public static final int MSG_QUERY_CHANNELDTAIL_ERROR = 10004;//查询节目详情失败
    public static final int MSG_ADD_HEART_COUNT = 10005;//爱心添加成功
    public static final int MSG_INVIDPROGRAM_FINISH = 10006;//节目应该失效
    public static final int MSG_IPLAYER_COVER = 10007;//更新播放封面
    public static final int SHOW_PROGRAM_PLAYURL = 10000;
    public static final int MSG_QUERY_CHANNELDTAIL_SUCCESS = 10014;//频道详情请求成功
    public static final int MSG_SWITCH_COLLECT = 10013;//切换收藏状态成功

    public static final int MSG_ADD_HEART_COUNT_NEW = 10020;//爱心添加成功 新版
    /**
     * True from a collection request's onStart until its onFinish; doFav refuses a new request
     * while it is set.
     */
    private boolean  mRunCollect;

	/**
	 * Reads the Intent right away, so contentId and any passed ProgramBean already exist when
	 * onActivityCreate runs.
	 */
	public BizShowFullScreenShortVideoAct(Activity context, BaseHandler handler) {
        super(context, handler);
        act = context;
		getIntentData(context.getIntent());

		// The token is read once here; a login made later is not reflected in this field.
		userToken = BizLogin.getOauthToken();
        bizSubsribe = new BizSubsribe();
	}

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * contentId becomes null if the extra is missing; programBean is only replaced when its extra
     * exists, so an earlier bean survives otherwise.
     */
    public void getIntentData(Intent intent) {
		contentId = intent.getStringExtra(INTENT_KEY_PROGRAMID);
        if (intent.hasExtra(INTENT_KEY_PROGRAMBEAN)) {
            programBean = (ProgramBean)intent.getSerializableExtra(INTENT_KEY_PROGRAMBEAN);
        }
    }

    public String getChannelId() {
        // Yields an empty string until a program is loaded, so callers need no null check on the
        // bean.
        return programBean==null?"":programBean.getChannelId();
    }

    public String getChannelName() {
        return programBean==null?"":programBean.getChannelName();
    }
 
    public boolean enableComment() {
        // False before any program loads; comments are enabled only for a comment flag of exactly
        // 1.
        return (programBean != null)&&programBean.getCommentFlag()==1;
    }

    public void setGalnefenVideoView(ListGalnefenVideoViewNew mGalnefenVideoView){
        this.mGalnefenVideoView = mGalnefenVideoView;
    }

    /**
     * Wraps the text in a Bundle under KEY_TIP_TEXT_VIEW and posts it as MSG_UPDATE_TIP_TEXT_VIEW.
     */
    private void sendUpdateTipTextMessage(String name) {
        Message message = new Message();
        message.what = MSG_UPDATE_TIP_TEXT_VIEW;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TIP_TEXT_VIEW, name);//跟UI交互----状态1
        message.setData(bundle);
        sendMessage(message);
    }

	/**
	 * Returns true only if every condition holds: status 2, live type other than 6, a non-empty
	 * interactive number on the first video, and interactive flag 2. Example: status 2, live type
	 * 1, number present, flag 1 gives false.
	 */
	public boolean enableCallBtn(){
	    if (programBean != null){
            KLog.d("频道的互动号 " + programBean.getInteractiveNumber() + " 是否支持互动(1:No 2:Yes)：" + programBean.getInteractive());
	        String phone = getInteractiveNumber();
            // 如果含有互动号(可以打电话),并且是直播中的节目(流),否则不可以
            if (programBean.getStatus() == 2 && programBean.getLiveType() != 6) {
                if (!TextUtils.isEmpty(phone) && programBean.getInteractive() == 2) {
                    KLog.d("含有互动号的 直播中的节目(流)，允许呼叫 " + phone);
                    return true;
                }
            }
        }
	    return false;
    }

    public String getInteractiveNumber(){
	    // Only the first entry of the video list is consulted; no bean or an empty list gives an
	    // empty string.
	    if (programBean != null && programBean.getVideoList() != null && programBean.getVideoList().size() > 0){
	        return programBean.getVideoList().get(0).getInteractiveNumber();
        }
	    return "";
    }

    /**
     * Callers must ensure programBean is non-null. Status 1 shows a not-started toast, 2 plays if
     * the server time is before the end time, 3 handles the finished case, and any other status
     * does nothing. Example: status 3, live type 5, isRecord 3 plays the recording URL.
     */
    private void handleLiveStatus(String url, int isRecord, int duration) {
        // 直播节目进行时间判断
        int status = programBean.getStatus();
        switch (status) {
            case 1: // 未开始
                sendMessage(MSG_IPLAER_TOAST, R.string.live_notstart);
                break;
            case 2: // 直播中
                if(!isOverTime(severTime, getEndTime())) { // 没结束
                    // Before the end time the stream plays, a live-count refresh is queued 300000
                    // ms (1000*60*5) ahead, and status polling starts for this content id.
                    handlePlayUrl(url, isLiving(programBean), duration);

                    // 延时5分钟发送
                    sendMessageByDelayTime(MSG_REFRESH_LIVECOUNT, 1000*60*5);
                    runStatusCheck(contentId); // 监听服务器时间判断直播节目是否结束
                } else {
                    // 已超过结束时间
                    sendMessage(MSG_STOP_LIVE_MANUAL);
                }
                break;
            case 3: // 已经结束
                if (programBean.getLiveType() == 6) { // 直播的是猫眼直播
                    sendMessage(MSG_IPLAER_TOAST, R.string.cateyelive_end);
                } else {
                    // Record states 1, 4 and 5 mean no recording, so only the ended toast appears;
                    // 2 and 3 play the recorded URL; any other value falls through with no
                    // message.
                    switch (isRecord) {
                        case 1: // 已经结束，没有录播
                        case 4:
                        case 5:
                            sendMessage(MSG_IPLAER_TOAST, R.string.live_end);
                            break;
                        case 2:
                        case 3:// 已经结束，并且有录播
                            handlePlayUrl(url, isLiving(programBean), duration);
                            break;
                    }
                }
                break;
        }
    }

	/**
	 * 点击事件的统计
	 */
    private void collectClickBehavior() {
        // Any exception while building or reporting the statistic is caught and dropped, so a
        // reporting problem cannot break doLoadInfoOnSucc, which calls this after the view update.
        try {
            if (programBean != null) {
                CollectClickBean bean = new CollectClickBean();
                bean.setContentid(programBean.getId());
                bean.setChannelid(programBean.getChannelId());
                bean.setContenttype(programBean.getParentCategoryId());
                bean.setType(programBean.getCategoryId());
                bean.setTagid(programBean.getTagId());
                bean.setExtendtag(programBean.getParentTagId());
                CollectBehaviorManager.getInstance().collectClickAction(bean);
            }
        } catch (Exception e) {

        }
    }

    /**
	 * 获取节目单失败
	 */
	private void doLoadInfoOnFail(int errorCode, String errorMsg) {
        // A reply arriving after the activity started finishing is dropped, so no toast or message
        // reaches a closing screen.
        if (act.isFinishing()) {
            return;
        }

        // Code 2016 marks the program invalid: show the server text and ask the UI to finish.
        // Other codes post a retryable error; message "x" with code 500 becomes "x(500)", and an
        // empty message uses the fixed retry prompt.
        if (errorCode == 2016) {
            // 节目无效
            showToast(errorMsg);
            sendMessage(MSG_INVIDPROGRAM_FINISH);
        } else {
            sendMessage(MSG_QUERY_CHANNELDTAIL_ERROR,
                    (!TextUtils.isEmpty(errorMsg)) ? errorMsg + "(" + errorCode + ")" : "调用接口失败,点击重试");

            // 错误处理
            BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), errorCode);
        }
    }

    private void doLoadInfoOnSucc(BaseRespBean resp, boolean isTrunToNormalProgram) {
        if (act.isFinishing()) {
            return;
        }
        // The extend info is posted before parsing, so the UI gets it even when the data fails to
        // parse below.
        sendMessage(MSG_BASE_RESPONSE_EXTEND_INFO, extendInfoData(resp.getExtendMsg(), resp.getExtendState()));

        // This replaces the previous bean, so a parse failure leaves programBean null and the
        // getters fall back to their empty defaults.
        programBean = resp.parseData(ProgramBean.class);
        if (programBean == null) {
            // 解析错误
            sendMessage(MSG_QUERY_CHANNELDTAIL_ERROR, "接口数据出错,点击重试");
            return;
        }
        // The server time and end time must be stored before updateViewByBean, because
        // handleLiveStatus compares them when deciding whether a live program is over.
        severTime = resp.getCurrTime();
        setEndTime(programBean.getEndTime());
        loveCount = programBean.getHeartCount();
        // The list item's content type overrides the server's, so collectAccessProgram and sharing
        // see the same type that chose the request.
        if(shortVideoBean != null){
            programBean.setContentType(shortVideoBean.getContentType());
        }

        updateViewByBean(isTrunToNormalProgram);
        // 点击事件的统计
        collectClickBehavior();
        // The group-join request is posted 1000 ms after a successful load.
        sendMessageByDelayTime(MSG_JOIN_TIM_GROUP, 1000);
    }

	/**
	 * 获取播放url
	 */
	public void requestInfo(ShortVideoBean shortVideoBean, boolean isTrunToNormalProgram) {
		// With no short-video bean nothing is requested, and the wait dialog gets no dismiss
		// message from here.
		if (shortVideoBean == null) {
			return;
		}

       // 2 is a program, 5 is a video, 22 is an article; any other type sends no request. Articles
       // always pass true on success, so they never start playback.
       switch (shortVideoBean.getContentType()) {
           case 2:
               requestProgramInfo(isTrunToNormalProgram);
               break;
           case 5:
               requestVideoInfo(isTrunToNormalProgram);
               break;
           case 22:
               requestNewsInfo();
               break;
       }
	}

    //请求绑定商品的信息
    public void requestGoodsInfo(ShortVideoBean shortVideoBean) {
        String host = "";
        String pack = act.getPackageName();
        // A package name containing "elnenix" selects the first host; every other package uses the
        // test host.
        if (pack.contains("elnenix")) {
            host = HttpRequestManager.getInstance().getHttpIpPort();
        } else {
            host = "https://apptest.example";
        }

        // Endpoint is the chosen host plus "/wxapp.php", followed by the query built from the
        // scene name, content id and content type.
        String url = host + "/wxapp.php";

        url = url.concat(HttpRequestManager.addRequestParamsSceneDetail("yangfanping.ping_detail",
                shortVideoBean.getContentId(),shortVideoBean.getContentType()));
        // Connect and read timeouts are 3000 ms each; onError does nothing, so a failed request
        // leaves the goods banner as it was.
        OkHttpUtils.get().url(url).build().connTimeOut(3000).readTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                //解析json数据并发送消息

                if (JsonUtils.IsJSONObject(response)) {
                    // Only a JSON object reply is parsed; its data list is posted as
                    // MSG_LIVE_REFRESH_BANNER_GOODS.
                    BaseRespPhpGoodsBean baseRespBean = JsonUtils.parseJSONObject(response, BaseRespPhpGoodsBean.class);
                    ArrayList<ShortVideoGoodsBean> goodsBeans = baseRespBean.getData();

                    // A reply without a goods list posts nothing.
                    if (goodsBeans == null) return;
                    sendMessage(MSG_LIVE_REFRESH_BANNER_GOODS, goodsBeans);
                } else {
                    // A reply that is not a JSON object ends in a failure toast instead.
                    ToastUtil.showToast("查询失败");
                }
            }
        });
    }

    /**
     * Success and failure go to the shared handlers, and onFinish dismisses the wait dialog
     * whichever way the request ended.
     */
    private void requestProgramInfo(final boolean isTrunToNormalProgram) {
		BizPort.doRequestProgramInfo(contentId, new BizPort.PortCallBack() {

            @Override
            public void onStart(int requestId) {
            }

            @Override
            public void onSuccess(BaseRespBean resp) {
                doLoadInfoOnSucc(resp, isTrunToNormalProgram);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                doLoadInfoOnFail(errorCode, errorMsg);
            }

            @Override
            public void onFinish(int requestId) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }


    /**
     * Same flow as the program request, but against the video endpoint for the same contentId.
     */
    private void requestVideoInfo(final boolean isTrunToNormalProgram) {
        BizPort.doRequestVideoInfo(contentId, new BizPort.PortCallBack() {

            @Override
            public void onStart(int requestId) {
            }

            @Override
            public void onSuccess(BaseRespBean resp) {
                doLoadInfoOnSucc(resp, isTrunToNormalProgram);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                doLoadInfoOnFail(errorCode, errorMsg);
            }

            @Override
            public void onFinish(int requestId) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }

    /**
     * Article detail; success passes true, so updateViewByBean refreshes the views without
     * starting playback.
     */
    private void requestNewsInfo() {
        BizPort.doRequestArticleInfo(contentId, new BizPort.PortCallBack() {

            @Override
            public void onStart(int requestId) {
            }

            @Override
            public void onSuccess(BaseRespBean resp) {
                doLoadInfoOnSucc(resp, true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                doLoadInfoOnFail(errorCode, errorMsg);
            }

            @Override
            public void onFinish(int requestId) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }

    /**
     * Requires setShortVideoBean beforehand: requestGoodsInfo and the getContent() call
     * dereference that bean. A program from the Intent is shown and played at once (false); the
     * fresh request then passes true, so it refreshes views without restarting playback.
     */
    @Override
    public void onActivityCreate() {
        if (programBean != null) {
            updateViewByBean(false);
        }

        requestInfo(shortVideoBean, true);
        requestGoodsInfo(shortVideoBean);
        requestChannelInfo(shortVideoBean.getContent().getChannelId());
    }

    /**
     * Reads the stored token at call time and sends addView 2; only a successful reply that parses
     * posts MSG_QUERY_CHANNELDTAIL_SUCCESS, and failures post nothing to the UI.
     */
    public void requestChannelInfo(String channelId){
        //请求频道详情（信息等）
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelDetailRequest();

        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("channelId", channelId));
        list.add(new NameValuePair("token", token));
        list.add(new NameValuePair("addView", 2));
        HttpRequestManager.addRequestParams(request, list);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                if (resp.isSuccess()) {
                    ChannelDetailBean bean = resp.parseData(ChannelDetailBean.class);
                    if (bean != null) {
                        sendMessage(MSG_QUERY_CHANNELDTAIL_SUCCESS, bean);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                System.out.println("123134564");
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
	 * 根据Bean更新View
	 */
	private void updateViewByBean(boolean isTrunToNormalProgram) {
		// Nothing is updated, posted or recorded before a program has been parsed.
		if (programBean == null) {
			return;
		}
		// Stays null for anything but a program with videos, which makes handlePlayCover fall back
		// to the short video's image.
		ProgramLiveVideoBean videoBean = null;
        //2 是节目（直播、回看），5是视频（点播、自采）
        if (shortVideoBean.getContentType() == 2) {
            if (programBean.getVideoList() != null && programBean.getVideoList().size()>0) {
            	// Only the first video drives playback, the cover and the live-status handling.
            	videoBean = programBean.getVideoList().get(0);
            	// 播放视频
            	if (!isTrunToNormalProgram) {
                    // The true path skips this, so a refresh never restarts the stream.
                    handleLiveStatus(videoBean.getPlayUrl(), videoBean.getIsRecord(), videoBean.getDuration());
                }
            }
        } else if (shortVideoBean.getContentType() == 5 || shortVideoBean.getIsSmallVideo() == 1){
            // 播放视频
            if (!isTrunToNormalProgram) {
                // Videos, and any item flagged as a small video, play the program's own URL as
                // non-live with duration -1.
                handlePlayUrl(programBean.getPlayUrl(), false, -1);
            }
        }

        handlePlayCover(shortVideoBean, programBean, videoBean);

		// Posted even when playback was skipped; the flag tells the UI which path this was.
		sendMessage(MSG_QUERY_INFO_SUCCESS, isTrunToNormalProgram);

		// 直播中的节目发送当前商品id
        if (shortVideoBean.getContentType() == 2 && shortVideoBean.getStatus() == 2){
            // Whether the program is live comes from the short-video bean's status here, not the
            // program's.
            sendMessage(MSG_LIVE_REFRESH_GOOD, getProgramBean().getLivingGoodId());
        }

        // 添加到历史记录
        HistoryEntity historyEntity = new HistoryEntity(programBean, 0);
        // Local history is always written; the server copy below needs both a stored user id and a
        // token.
        HistoryDao.getDao().insertOrUpdate(historyEntity);

        // 将观看记录上传至服务端
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)){
            saveSingleHistory(historyEntity);
        }
    }

	/**
	 * 服务端更新历史记录
	 */
	private void saveSingleHistory(HistoryEntity entity) {
		// Uploads one history entry with content type 3 and the entry's content and channel ids;
		// the reply is not acted on.
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createSaveWatchHistoryRequest();

		List<NameValuePair> list = new ArrayList<>();
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		list.add(new NameValuePair("token", token));
		list.add(new NameValuePair("contentType", 3));
		list.add(new NameValuePair("contentId", entity.getContentid()));

		// The entry's duration must be a decimal integer string; a null or non-numeric value makes
		// parseInt throw NumberFormatException.
		int total_duration = Integer.parseInt(entity.getDuration());    //总时长
		list.add(new NameValuePair("duration", total_duration));
		int play_duration = 0; //观看时长
		// Play duration is sent as 0 from here.
		list.add(new NameValuePair("playDuration", play_duration));
		list.add(new NameValuePair("channelId", entity.getChannelid()));
		HttpRequestManager.addRequestParams(request, list);

		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				BaseRespBean resp = response.get();
				// A missing reply or data ends the callback; nothing is posted to the UI either
				// way.
				if (resp == null || resp.getData() == null) {
					return;
				}
				resp.getState();
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {

			}

			@Override
			public void onFinish(int what) {

			}

		});
	}

    /**
     * Cover order: the first video's stills once the program has started (status not 1), otherwise
     * the short video's image. Example: status 1 always uses the short video image; missing beans
     * send an empty cover.
     */
    private void handlePlayCover(ShortVideoBean shortVideoBean, ProgramBean programBean, ProgramLiveVideoBean videoBean) {
        String url = "";
        if (programBean == null || shortVideoBean == null) {
            setPlayControllerCover("");
            return;
        }

        // 节目已开始时
        if (programBean.getStatus() != 1 && videoBean != null) {
            //直播视频的 stills 作为封面
            url = videoBean.getStills();
        }

        // 没有图片时用短视频的展示图
        if (TextUtils.isEmpty(url)){
            url = shortVideoBean.getShowImg();
        }
        setPlayControllerCover(url);
    }

    private void setPlayControllerCover(String url) {
        KLog.d(url);
        // Resizes the cover URL to the device width in pixels before posting MSG_IPLAYER_COVER.
        String imgUrl = ImageProcessHelper.getResizedWidthImgUrl(url, CommonUtil.getDeviceSize(AppApplication.getApp()).x);
        sendMessage(MSG_IPLAYER_COVER, imgUrl);
    }

    //点播 直播 分享数据
    public ShareDataBean getShareDataBean() {
        if (shortVideoBean != null && programBean != null) {
            // These setters change the shared programBean itself, so the share flags and the
            // copied type stay on it after sharing.
            programBean.setIsScreen(1);
            programBean.setIsSmallVideo(shortVideoBean.getIsSmallVideo());
            programBean.setHsvsFlag(shortVideoBean.getHsvsFlag());
            programBean.setContentType(shortVideoBean.getContentType());
            programBean.setStartTime(shortVideoBean.getPulishTime());
        }
        // Called even when programBean is null; showShareDialog checks the result for null.
        return ShareDialogBuilder.getShareBeanFromDataBean(programBean);
    }

    // 显示分享
    public void showShareDialog() {
        // With no data to share, only a toast is shown and no dialog opens.
        ShareDataBean shareBean = getShareDataBean();
        if (shareBean == null) {
            showToast("当前没有节目，无法分享");
            return;
        }
        shareBean.setShareInfo("看直播，抢实惠好货");

        Resources mResources = act.getResources();
        Configuration mConfiguration = mResources.getConfiguration();
        int ori = mConfiguration.orientation; //获取屏幕方向
        boolean isFullScreen = false;
        // Landscape opens the sheet full-screen; portrait, and any other orientation value, keep
        // it non-full-screen.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
        }

        ShareDialogBuilder.with(act).setShareData(shareBean)
                .setFullScreen(isFullScreen)
                .setShareContentType("programme")
                .setShowCollection(false)
                .setCollected(programBean != null && programBean.getCollection() == 2)
                .setCollectInterface(new ShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(int action) {
                        // A collection tap needs a loaded program and a login; a certified user
                        // (flag "1") must also have a bound phone, or the bind prompt appears and
                        // the tap ends.
                        if (programBean != null) {
                            if (!GotoActivityHelper.checkLogin(act)) {
                                return;
                            }

                            String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                            if (TextUtils.equals(isCertification, "1")) {
                                boolean result = checkIsBindPhone();
                                if (result) {
                                    return;
                                }
                            }
                            // Action 1 requests collecting; any other action requests removal.
                            doRequestCollection(action == 1);
                        }
                    }
                }).build().show();
    }

	/**
	 * Sends type 1 with operation 1 to collect or 2 to remove. On success the local collection
	 * value becomes 2 or 1, for example true gives 2; failures only toast and leave it unchanged.
	 */
	public void doRequestCollection(final boolean ischeck) {
		BizPort.doRequestCollection(act, contentId, 1, ischeck ? 1 : 2,new BizPort.PortCallBack() {

			@Override
			public void onStart(int requestId) {

			}

			@Override
			public void onSuccess(BaseRespBean resp) {
                if (programBean != null) {
                    programBean.setCollection(ischeck ? 2 : 1);
                }
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				if (!TextUtils.isEmpty(errorMsg)) {
					showToast(errorMsg + "(" + errorCode + ")");
				}
			}

			@Override
			public void onFinish(int requestId) {

			}
		});
	}

    public boolean isResumeRefresh() {
        return isResumeRefresh;
    }

	/**
	 * 播放节目收集
	 */
	public void collectPlayUrl(String streamUrl) {
        KLog.d("url=" + streamUrl);
        // An empty stream URL is not reported.
        if(TextUtils.isEmpty(streamUrl)){
            KLog.d("数据为空，不统计用户行为");
            return;
        }
        // The play event takes ids, name, tags and categories from the current programBean; with
        // no bean it is skipped.
        if (programBean != null) {
            CollectPlayBean playBean = new CollectPlayBean(programBean.getChannelId(),
                    programBean.getId(), programBean.getProgramName(), streamUrl, "");
            playBean.setExtendtag(programBean.getParentTagId());
            playBean.setTagid(programBean.getTagId());
            playBean.setContenttype(programBean.getParentCategoryId());
            playBean.setType(programBean.getCategoryId());
            CollectBehaviorManager.getInstance().collectPlay(playBean);
        } else {
            KLog.d("数据不全，不统计用户行为");
        }
	}

	/**
	 * 视频播放时长收集
	 */
	public void collectPlayDuration(String streamUrl, int playTime) {
        KLog.d("url=" + streamUrl + "|playtime=" + playTime);
		// Empty URLs and non-positive times are skipped, so playTime 0 is never reported.
		if (TextUtils.isEmpty(streamUrl) || playTime<=0) {
            KLog.d("数据为空，不统计用户行为");
            return;
		}
        if (programBean != null) {
            CollectDurationBean durationBean = new CollectDurationBean(programBean.getChannelId(),
                    programBean.getId(), programBean.getProgramName(), streamUrl, playTime, "");
            durationBean.setExtendtag(programBean.getParentTagId());
            durationBean.setTagid(programBean.getTagId());
            durationBean.setContenttype(programBean.getParentCategoryId());
            durationBean.setType(programBean.getCategoryId());
            CollectBehaviorManager.getInstance().collectDuration(durationBean);
        } else {
            KLog.d("数据不全，不统计用户行为");
        }
	}

	/**
	 * 进入频道收集
	 */
	public void collectAccessProgram() {
        if (programBean != null) {
            // Branches on the program's type, which doLoadInfoOnSucc copied from the short video:
            // 2 records a program access, 5 a video access, and anything else, including 22, an
            // information read with argument 1.
            if (2 == programBean.getContentType()) {
                //直播第一次进入收集
                CollectGratuityBean bean = new CollectGratuityBean(programBean.getChannelId(),   //频道ID
                        programBean.getId(),       //节目ID
                        programBean.getProgramName(),//节目名称
                        "",                         //类型 程序内赋值
                        "");                        //内容进入方式 程序内赋值
                bean.setContenttype(programBean.getParentCategoryId());
                bean.setType(programBean.getCategoryId());
                bean.setTagid(programBean.getTagId());
                bean.setExtendtag(programBean.getParentTagId());
                CollectBehaviorManager.getInstance().collectAccessProgram(bean);
            } else if (5 == programBean.getContentType()) {
                //点播第一次进入收集
                CollectGratuityBean bean = new CollectGratuityBean(programBean.getChannelId(),   //频道ID
                        programBean.getId(),       //节目ID
                        programBean.getProgramName(),//节目名称
                        "",                         //类型 程序内赋值
                        "");                        //内容进入方式 程序内赋值
                bean.setContenttype(programBean.getParentCategoryId());
                bean.setType(programBean.getCategoryId());
                bean.setTagid(programBean.getTagId());
                bean.setExtendtag(programBean.getParentTagId());
                CollectBehaviorManager.getInstance().collectAccessVideo(bean);
            } else {
                CollectLookNewsBean lookNewsBean = new CollectLookNewsBean(programBean.getChannelId(),
                        programBean.getId(),
                        programBean.getModelurl(),
                        programBean.getParentCategoryId(),
                        programBean.getCategoryId(),
                        "",
                        programBean.getTagId(),
                        programBean.getParentTagId(),
                        programBean.getProgramName());
                CollectBehaviorManager.getInstance().collectAccessInformation(lookNewsBean, 1);
            }
        }
	}

	private int getSubscribeCount() {
		// Reports 0 until a program is loaded.
		return programBean == null ? 0 : programBean.getSubscriptionCount();
	}

	public void setSubScribeCount(int loveCount) {
        // Ignored until a program is loaded; the value is written onto the program's subscription
        // count.
        if (programBean != null) {
            programBean.setSubscriptionCount(loveCount);
        }
	}

	public void requestSubscribeChannel(int isSubscribe, OnSubscribeSuccListener listener) {
        // Without a login nothing is sent and the listener is never called; the same holds when no
        // program is loaded.
        if (!GotoActivityHelper.checkLogin(act)) {
            KLog.d("还未登录，不能订阅");
            return;
        }

        if (getProgramBean() != null) {
            bizSubsribe.subscribe(act, getProgramBean().getChannelId(), getProgramBean().getChannelName(), getProgramBean().getHostUserIcon(),
                    isSubscribe, listener);
        }

	}
    /**
     * 爱心值添加
     */
    public boolean doLove(int progromType) {
        // Returns false without any request when not logged in, offline, or certified without a
        // bound phone; true only means a request was issued, not that it succeeded.
        if (!GotoActivityHelper.checkLogin(act)) {
            return false;
        }
        if (!NetWorkUtil.isNetworkConnected(act)){
            showToast(R.string.http_network_error);
            return false;
        }
        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        if (TextUtils.equals(isCertification, "1")) {
            boolean result = checkIsBindPhone();
            if (result) {
                return false;
            }
        }

        // Optimistic update: onStart shows count plus one, and failure or a non-success reply
        // subtracts it again. Example: 10 shows 11; a failure returns it to 10; a success with
        // heart count 15 shows 15.
        BizPort.doRequestProgramAddHeart(contentId, progromType, new BizPort.PortCallBack() {
            @Override
            public void onStart(int requestId) {
                loveCount = loveCount + 1;
                sendMessage(MSG_ADD_HEART_COUNT, loveCount);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (act.isFinishing()) {
                    return;
                }
                loveCount = loveCount - 1;
                sendMessage(MSG_ADD_HEART_COUNT, loveCount);
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg + "(" + errorCode + ")");
                }

                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), errorCode);
            }

            @Override
            public void onSuccess(BaseRespBean resp) {
                if (act.isFinishing()) {
                    return;
                }
                if (resp == null) {
                    KLog.d("bean==null");
                    return;
                }
                if (!resp.isSuccess()) {
                    KLog.d("!bean.isSuccess()");
                    loveCount = loveCount - 1;
                    sendMessage(MSG_ADD_HEART_COUNT, loveCount);
                    return;
                }

                // A null reply, or data that does not parse, leaves the optimistic count in place.
                AddHeartBean addHeartBean = JSON.parseObject(resp.getData(), AddHeartBean.class);
                if (addHeartBean != null) {
                    loveCount = addHeartBean.getHeartCount();
                    sendMessage(MSG_ADD_HEART_COUNT, addHeartBean.getHeartCount());
                }
            }

            @Override
            public void onFinish(int requestId) {
            }
        });

        return true;
    }

    /**
     * Uses the given content id, not the field, and has no login or network checks. The returned
     * value is loveCount at call time; the server's count lands in loveCount later, without any
     * message.
     */
    public int doLoveCount(int progromType,String contentId) {

        BizPort.doRequestProgramAddHeart(contentId, progromType, new BizPort.PortCallBack() {
            @Override
            public void onStart(int requestId) {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (act.isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg + "(" + errorCode + ")");
                }

                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), errorCode);
            }

            @Override
            public void onSuccess(BaseRespBean resp) {
                if (act.isFinishing()) {
                    return;
                }
                if (resp == null) {
                    KLog.d("bean==null");
                    return;
                }
                if (!resp.isSuccess()) {
                    KLog.d("!bean.isSuccess()");
                    return;
                }

                AddHeartBean addHeartBean = JSON.parseObject(resp.getData(), AddHeartBean.class);
                if (addHeartBean != null) {
                    loveCount = addHeartBean.getHeartCount();
                }
            }

            @Override
            public void onFinish(int requestId) {
            }
        });
        // The long counter is narrowed to int for the return value.
        return (int) loveCount;
    }

    public boolean doFav(final int operation) {
        // A request still between onStart and onFinish blocks another one.
        if (act == null || mRunCollect) {
            return false;
        }
        if (!GotoActivityHelper.checkLogin(act)) {
            return false;
        }


        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        if (TextUtils.equals(isCertification, "1")) {
            boolean result = checkIsBindPhone();
            if (result) {
                return false;
            }
        }

        if (!NetWorkUtil.isNetworkConnected(act)){
            showToast(R.string.http_network_error);
            return false;
        }
        int defType = -1;
        // Maps the short video's type to the collection type: 2 to 1, 5 to 3, 22 to 5; any other
        // type gives -1, which is rejected with a toast below.
        switch (shortVideoBean.getContentType()) {
            case 2:
                defType = 1;
                break;
            case 5:
                defType = 3;
                break;
            case 22:
                defType = 5;
                break;
        }
        if (defType == -1) {
            showToast("收藏数据类型异常");
            return false;
        }
        BizPort.doRequestCollection(act, contentId, defType, operation, new BizPort.PortCallBack() {
            @Override
            public void onStart(int i) {
                // Set only when the request starts and cleared in onFinish, so the flag covers the
                // request's whole lifetime.
                mRunCollect = true;
            }

            @Override
            public void onSuccess(BaseRespBean bean) {
                if (act.isFinishing()) {
                    return;
                }
                if (bean == null) {
                    KLog.d("bean==null");
                    return;
                }
                if (!bean.isSuccess()) {
                    KLog.d("!bean.isSuccess()");
                    return;
                }
                // Posts the requested operation only on a successful reply, so the UI toggles the
                // collected state to match the server.
                sendMessage(MSG_SWITCH_COLLECT, operation);
            }

            @Override
            public void onFinish(int i) {
                mRunCollect = false;
            }

            @Override
            public void onFail(int code, String msg) {
                KLog.i(code + msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            }
        });
        return true;
    }

    /**
     * 检查用户是否有绑定手机号码，
     * 没有提示绑定，
     * 有继续操作
     */
    private boolean checkIsBindPhone() {
        // 优先检查用户的手机号
        String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        //没有手机号码要先绑定手机 弹窗提示
        if (TextUtils.isEmpty(mobile)) {
            // With no stored mobile, shows the bind prompt and returns true so callers abort their
            // action; a stored mobile returns false and lets them go on.
            final CommonDialog cd = new CommonDialog(act);
            cd.setMessage("您需要绑定手机号才能操作！");
            cd.setMessageGravity(Gravity.CENTER);
            cd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cd.dismiss();
                }
            });
            cd.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {

                }
            }, "取消");
            cd.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    Intent intent = new Intent(act, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "14");
                    // Starts the bind screen for result with request code 102; the result goes to
                    // the hosting activity's onActivityResult.
                    act.startActivityForResult(intent, 102);
                }
            }, "去绑定");
            cd.showDialog();
            return true;
        }
        return false;
    }

    /**
     * 刷新直播量
     */
    public void refreshLiveCount() {
        // Removes any pending refresh before queuing the next one 300000 ms ahead, so only one
        // timer is ever queued, then fetches the online count now.
        removeMessage(MSG_REFRESH_LIVECOUNT);
        sendMessageByDelayTime(MSG_REFRESH_LIVECOUNT, 1000*60*5);
        requestOnlineCount(contentId);
    }

    public void getLivingGood(String url){
        // Needs a loaded programBean; passes its living goods id with 0 and the given URL.
        getLivingGood(programBean.getLivingGoodId(), 0, url);
    }

    public void reset() {
		// Clears only the program; contentId and the short-video bean stay, and the program
		// getters return their defaults until the next load.
		programBean = null;
	}

	public ProgramBean getProgramBean() {
		return programBean;
	}

    public void setProgramBean(ProgramBean programBean) {
        this.programBean = programBean;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public ShortVideoBean getShortVideoBean() {
        return shortVideoBean;
    }

    public void setShortVideoBean(ShortVideoBean shortVideoBean) {
        this.shortVideoBean = shortVideoBean;
    }

    public void gotoDetail() {
        // Needs both beans. Videos open with the program id, programs go through the link redirect
        // with the program id, and articles use the model URL instead; other types do nothing.
        if (5 == getShortVideoBean().getContentType()) {
            GotoActivityHelper.gotoPlayVideoActivityWithCredits(act,getProgramBean().getId(),"",false);
        } else if (2 == getShortVideoBean().getContentType()) {
            GotoActivityHelper.doLinkMsgRedirect(act, getShortVideoBean().getContentType(), getProgramBean().getId(),
                    getShortVideoBean().getContentId(),
                    getProgramBean().getChannelId(), getShortVideoBean().getChannelName(),
                    "", null, getProgramBean().getProgramName());

        } else if (22 == getShortVideoBean().getContentType()) {
            GotoActivityHelper.doLinkMsgRedirect(act, getShortVideoBean().getContentType(), getProgramBean().getModelurl(),
                    getShortVideoBean().getContentId(),
                    getProgramBean().getChannelId(), getShortVideoBean().getChannelName(),
                    "", null, getProgramBean().getProgramName());
        }
    }

    //跳转购物小程序
    public void gotoGoodsDetail() {
        // With no short-video bean or no infos there is nothing to open.
        if (getShortVideoBean() == null) {
            return;
        }
        if (getShortVideoBean().getInfos() == null) {
            return;
        }

        // A need_mini value of "1" asks for confirmation, then launches the mini page with the
        // infos' appid and mini URL; otherwise the infos' URL opens in the web activity.
        if (TextUtils.equals(getShortVideoBean().getInfos().getNeed_mini(),"1")) {
            CommonUtil.showConfirmDialog(act, "提示", "即将跳转微信打开小程序，确认？", "确认", "取消", new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    GotoActivityHelper.launchMiniPage(act,getShortVideoBean().getInfos().getAppid(),getShortVideoBean().getInfos().getUrl_mini());
                }
            },null);
        }else {
            GotoActivityHelper.gotoActionWebAcitivity(act, getShortVideoBean().getInfos().getUrl(), null, false);
        }


    }

    private void handlePlayUrl(String url, boolean isLiving, int duration) {
    }

}
