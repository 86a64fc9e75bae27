/*
 * Runs an anchor's live-session HTTP calls (start or resume a live, edit stream info, stop a live,
 * fetch the channel's current program) and reports each outcome to a caller's BaseHandler as a
 * Message code. Public methods build parameter lists and queue requests through
 * HttpRequestManager, each tagged with a private request code. The shared responseListener routes
 * each reply by that code, records a behavior event, and then either posts a result message or
 * re-sends the request. Retry inputs and counters are kept in fields that buildOrModLive and
 * stopLiveProgram set before the first send, so one instance should run one build and one stop at
 * a time.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.GuidCreatorUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorCollectHelper;
import com.elnenix.yangfan.anchor.helper.LiveHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.anchor.CommonLiveProgramBean;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelBean;
import com.elnenix.yangfan.http.bean.anchor.LiveProgramBean;
import com.elnenix.yangfan.http.bean.anchor.LiveStreamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播直播的业务逻辑
 * */
public class BizAnchorLiveVedio {

	//本地化状态消息
	public static final int BUILD_SUCCEED = 10018;			//新建直播成功
	/**
	 * These public codes are the what values posted to mHandler. BUILD_FAILED is also posted when
	 * the stream-info edit fails, not only when a build fails.
	 */
	public static final int BUILD_FAILED = 10019;			//新建直播失败
	public static final int TOKEN_INVALID = 10020;			//token失效
	public static final int BUILD_SUCCEED_NORMAL = 10021;   //普通用户发起直播成功
	public static final int BUILD_FAILED_NORMAL = 10022;	//普通用户发起直播失败
	public static final int BUILD_FAILED_LIMIT  = 10023;	//已超过直播次数上限
	public static final int BUILD_SUCCESS_CONTINUE = 10024;
	/**
	 * STOP_LIVE_SUCCEED carries the server state as obj. STOP_LIVE_FAILED carries the state on a
	 * non-success reply but the exception message string on a transport failure, so the handler
	 * must accept either type.
	 */
	public static final int STOP_LIVE_SUCCEED = 10014;		//结束直播成功
	public static final int STOP_LIVE_FAILED = 10015;		//结束直播失败	
	public static final int PROGRAM_COMMENT_URL = 10016;	//获取节目评论地址成功
	public static final int SETSTREAMINFO_SUCCEED = 10017;	//修改流名称和剧照成功
	/**
	 * retryBuild reads this to choose which build endpoint to replay; a null or any value other
	 * than "0" picks the normal-user endpoint.
	 */
	private String isCommon = "0";							//默认是业务主播，普通主播传1
	private Context mContext;
	private BaseHandler mHandler;	
	private CommonWaitDialog waitingDlg = null;
	private String mChannelID;
	private String mProgramID;
	private String mProgramName;
	private String mPicUrl;
	private boolean bEnableCall;
	/**
	 * Counts build sends, including the first one: buildOrModLive zeroes it and retryBuild adds
	 * one after each send. A build is therefore sent at most three times before the failure
	 * message goes out.
	 */
	private int build_retryCnt = 0;
	private int stop_retryCnt = 1;
	/**
	 * Ids from the last stopLiveProgram call, replayed unchanged by retryStop.
	 */
	private String mStopChannelID;
	private String mStopProgramID;
	/**
	 * Fixed for the life of this object, so every build request from it, retries included, sends
	 * the same taskId.
	 */
	private String taskId;

	private int mOrientation;

	/**
	 * Private request codes are handed to addToRequestQueue and come back as the what argument of
	 * responseListener, which switches on them. They must stay distinct from one another.
	 */
	private static final int REQUEST_SETSTREAMINFO = 10009;		// 普通用户修改流信息
	private static final int REQUEST_BUILDLIVE = 10010;			// 业务用户新建直播
	private static final int REQUEST_STOPLIVE = 10012;			// 直播结束
	private static final int REQUEST_BUILDLIVE_NORMAL = 10025;	// 普通用户发起直播
	private static final int REQUEST_GETCHANNEL_PROGRAM = 10013;// 获取频道当前节目返回
	
	public BizAnchorLiveVedio(Context context, BaseHandler handler) {
		mContext = context;
		mHandler = handler;
		taskId = new GuidCreatorUtil().toString() + DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmssSSS");
	}	
	
	/**
	 * The single callback for every request queued here; each branch below is selected only by the
	 * request code it was queued with.
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d("start http request:"+what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d("http request succeed:what="+what+"\n response="+response);
			BaseRespBean respBean = response.get();
			// A reply with no parsed body only closes the dialog, and the caller gets no message.
			if(respBean == null){
				dismissWaitingDlg();
				return;
			}
			if(!respBean.isSuccess()) {
				KLog.d("接口返回state："+respBean.getState()+"|message："+respBean.getMessage());				
				// An invalid token ends handling before the per-request switch, so that reply gets
				// no retry and no request-specific failure message.
				if(BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState())){
					sendMessage(TOKEN_INVALID, "");
					return;
				}
			}
			switch(what){
				case REQUEST_SETSTREAMINFO:
					dismissWaitingDlg();
					if(respBean.isSuccess()){
						LiveStreamBean streamBean = respBean.parseData(LiveStreamBean.class);
						if(streamBean != null){
							KLog.d("普通主播修改流信息接口返回成功");
							AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_ACLSINFO, "0","修改主播的频道当前节目的流名称和剧照");//流信息修改接口返回成功埋点
							sendMessage(SETSTREAMINFO_SUCCEED, streamBean.getId());
						}
					}else{
						KLog.d("普通主播修改流信息接口返回失败");
						AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_ACLSINFO, respBean.getState(), respBean.getMessage(), "修改主播的频道当前节目的流名称和剧照");//流信息修改接口返回失败埋点
						sendMessage(BUILD_FAILED, respBean.getMessage());
					}
					break;
				case REQUEST_BUILDLIVE:
					dismissWaitingDlg();
					if(respBean.isSuccess()){
						LiveProgramBean progBean = respBean.parseData(LiveProgramBean.class);
						if(progBean != null){
							KLog.d("默认主播新建/继续直播接口返回成功");
							AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_INITLIVE, "0","默认主播发起即时直播");//新建/继续直播接口返回成功埋点
							sendMessage(BUILD_SUCCEED, progBean);							
						}
					}else{
						KLog.d("默认主播新建/继续直播接口返回失败");
						AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_INITLIVE, respBean.getState(), respBean.getMessage(), "默认主播发起即时直播");//新建/继续直播接口返回失败埋点
						// Example of a failing build: the first send leaves the count at 1;
						// failures then resend at 1 and at 2 (count becomes 3), and the third
						// failure finds 3 >= 3 and posts BUILD_FAILED.
						if(!retryBuild()){
							sendMessage(BUILD_FAILED, respBean.getMessage());//超过重试次数，返回失败
						}						
					}
					break;
				case REQUEST_STOPLIVE:
					if(respBean.isSuccess()){
						AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_OVERLIVE, "0","主播结束直播");//结束直播成功埋点
						sendMessage(STOP_LIVE_SUCCEED, respBean.getState());
					}else{
						// State 2026 is treated as the live having already ended: the server
						// message is toasted if non-empty and callers receive STOP_LIVE_SUCCEED,
						// so no retry follows.
						if(respBean.getState() == 2026){
                            KLog.d("直播已经结束");
                            if(!TextUtils.isEmpty(respBean.getMessage()))
                                Toast.makeText(mContext, respBean.getMessage(), Toast.LENGTH_SHORT).show();
							AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_OVERLIVE, 2026, respBean.getMessage(),"主播结束直播");//直播已经结束埋点
							sendMessage(STOP_LIVE_SUCCEED, respBean.getState());
						}else {
							AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_OVERLIVE, respBean.getState(), respBean.getMessage(), "主播结束直播");//结束直播失败埋点
							if(!retryStop()){
								sendMessage(STOP_LIVE_FAILED, respBean.getState());
							}
						}
					}
					
					break;
				case REQUEST_BUILDLIVE_NORMAL:
					dismissWaitingDlg();
					if(respBean.isSuccess()){
						CommonLiveProgramBean commonLiveProgramBean = respBean.parseData(CommonLiveProgramBean.class);
						if(commonLiveProgramBean != null){
							KLog.d("默认普通用户新建/继续直播接口返回成功");
							AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_INITLIVE, "0","默认主播发起即时直播");//新建/继续直播接口返回成功埋点
							sendMessage(BUILD_SUCCEED_NORMAL, commonLiveProgramBean);
						}
					}else{
                        // State 8006 posts BUILD_FAILED_LIMIT with a null obj and returns,
                        // skipping the behavior record and any retry.
                        if(respBean.getState() == 8006) {
                            sendMessage(BUILD_FAILED_LIMIT, null);
                            return ;
                        }
						KLog.d("默认普通用户新建/继续直播接口返回失败");
						AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_INITLIVE, respBean.getState(), respBean.getMessage(), "默认主播发起即时直播");//新建/继续直播接口返回失败埋点
						if(!retryBuild()){
							sendMessage(BUILD_FAILED_NORMAL, respBean.getMessage());
						}
					}
					break;
				case REQUEST_GETCHANNEL_PROGRAM:
					if(respBean.isSuccess()){
						KLog.d("获取频道节目接口返回成功");
						AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_CCPROGRAM, "0","主播获取频道当前节目接口");//主播获取频道当前节目接口返回成功埋点
						LiveProgramBean prog = respBean.parseData(LiveProgramBean.class);						
						// Only a non-empty vertical channel URL is forwarded as
						// PROGRAM_COMMENT_URL; a success without one posts nothing.
						if(prog != null){
							String channelURL = prog.getChannelVerticalUrl();
							if(!TextUtils.isEmpty(channelURL)){
								KLog.d("评论地址："+channelURL);
								sendMessage(PROGRAM_COMMENT_URL, channelURL);
							}
						}
					}else{
						KLog.d("获取频道节目接口返回失败");
						AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_CCPROGRAM, respBean.getState(), respBean.getMessage(), "主播获取频道当前节目接口");//主播获取频道当前节目接口返回失败埋点
					}
					break;
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// 请求失败
			Exception exception = response.getException();
			KLog.d("http request failed, responseCode:"+response.responseCode()+" | exception:"+exception.getMessage());
			// Every transport failure closes the dialog first, even when a retry is about to be
			// queued for a build.
			dismissWaitingDlg();
			switch (what){
				case REQUEST_SETSTREAMINFO:
					AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_ACLSINFO, response.responseCode(), exception.getMessage(), "修改主播的频道当前节目的流名称和剧照");//流信息修改接口网络错误请求失败埋点
					sendMessage(BUILD_FAILED, exception.getMessage());
					break;
				case REQUEST_BUILDLIVE: //发起或继续直播业务用户
					AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_INITLIVE, response.responseCode(), exception.getMessage(), "默认主播发起即时直播");//新建/继续直播结果网络错误请求失败埋点
					if(!retryBuild()){
						sendMessage(BUILD_FAILED, exception.getMessage());
					}
					break;
				case REQUEST_STOPLIVE:	// 结束直播 	
					AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_OVERLIVE, response.responseCode(), exception.getMessage(), "主播结束直播");//结束直播网络错误请求失败埋点
					if(!retryStop()){
						sendMessage(STOP_LIVE_FAILED, exception.getMessage());
					}
					break;
				case REQUEST_GETCHANNEL_PROGRAM:
					AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_CCPROGRAM, response.responseCode(), exception.getMessage(), "主播获取频道当前节目接口");//主播获取频道当前节目接口网络错误请求失败埋点
					break;
				case REQUEST_BUILDLIVE_NORMAL: //普通用户发起直播
					AnchorBehaviorCollectHelper.getInstance().collectFailedEventBehavior(AnchorBehaviorTagEnum.E_INITLIVE, response.responseCode(), exception.getMessage(), "默认主播发起即时直播");
					if(!retryBuild()){
						sendMessage(BUILD_FAILED_NORMAL, exception.getMessage());
					}
					break;
				// Every what not listed above ends here. It only gets a toast chosen by
				// exception type, with no retry and no handler message.
				default:
					if (exception instanceof NetworkError) {// 网络不好
						Toast.makeText(mContext, R.string.http_network_error, Toast.LENGTH_SHORT).show();
					} else if (exception instanceof TimeoutError) {// 请求超时
						Toast.makeText(mContext, R.string.http_timeout_error, Toast.LENGTH_SHORT).show();
					} else {// 其它错误
						Toast.makeText(mContext, R.string.http_unknown_error, Toast.LENGTH_SHORT).show();
					}
					break;
			}
			
		}

		@Override
		public void onFinish(int what) {
			KLog.d("finish http request:"+what);
		}
		
	};
	
	/**
	 * Messages are dropped when no handler was given. obtainMessage fills in both what and obj, so
	 * handlers read the payload from msg.obj.
	 */
	private void sendMessage(int what, Object obj){
		if(mHandler != null){
			mHandler.sendMessage(mHandler.obtainMessage(what, obj));
		}
	}
	
	/**
	 * Any dialog still showing is closed before a new one is created. The activity owns the
	 * window, while the text is resolved through mContext's resources.
	 */
	public void showWaitingDlg(Activity activity, int resId) {
		
		if(waitingDlg != null && waitingDlg.isShowing()){
			waitingDlg.dismiss();
		}
		
		waitingDlg = new CommonWaitDialog(activity, mContext.getResources().getString(resId));
		waitingDlg.show();
	}
	
	/**
	 * The reference is cleared only when the dialog was showing, so a dialog that was created but
	 * never shown is kept.
	 */
	public void dismissWaitingDlg() {
		if(waitingDlg != null && waitingDlg.isShowing()){
			waitingDlg.dismiss();
			waitingDlg = null;
		}
	}

	/*
	 * 默认主播或普通用户:新建或继续直播
	 * 业务用户中的非默认主播:修改直播流信息
	 */
	public void buildOrModLive(LiveChannelBean liveChan, String oldProgId,
								 String programName, String picUrl, boolean enableCall, int orientation, String isCommon) {
		// These inputs are stored before the validity check, so they change even when the call
		// returns early.
		bEnableCall = enableCall;
		mOrientation = orientation;
		this.isCommon = isCommon;
		if (liveChan == null || TextUtils.isEmpty(programName)) {
			dismissWaitingDlg();
			return;
		}

		// With isCommon "0", a main anchor (per LiveHelper) starts or resumes a live, and any
		// other anchor only edits the stream info. Any other isCommon value always takes the
		// normal-user build path.
		if (TextUtils.equals("0", isCommon)) {
			if(LiveHelper.isMainAnchor(liveChan.getDefaultAnchorFlag())){
				build_retryCnt = 0;
				mChannelID = liveChan.getId();
				mProgramID = oldProgId;
				mProgramName = programName;
				mPicUrl = picUrl;
				// retryBuild performs the first send here, using the fields just set, and counts
				// it.
				retryBuild();
			}else {
				setAnchorChannelLiveStreamInfo(liveChan.getId(), oldProgId, programName);
			}
		}else {
			build_retryCnt = 0;
			mChannelID = liveChan.getId();
			mProgramID = oldProgId;
			mProgramName = programName;
			mPicUrl = picUrl;
			retryBuild();
		}
	}

	//检查是不是个HTTP的网络地址
	public boolean isHttpUrl(String url) {
		boolean ret = false;
		if(!TextUtils.isEmpty(url)){
			if(url.startsWith("http")){
				ret = true;
			}
		}
		return ret;
	}
	
	/*普通用户编辑直播流信息*/
	private void setAnchorChannelLiveStreamInfo(String channelID, String oldProgId,
												  String programName){
		KLog.d("普通主播，编辑流信息");
		// If no token is stored, an empty token is sent rather than failing locally.
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		final Request request = HttpRequestManager.getInstance().
				createSetAnchorChannelLiveStreamInfo();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("channelId", channelID));
		params.add(new NameValuePair("liveName",programName));
		params.add(new NameValuePair("id",oldProgId));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_SETSTREAMINFO, request, responseListener);
	}
	
	/**
	 * Used only by retryBuild; the caller's inputs arrive from fields so that a retry re-sends
	 * identical parameters.
	 */
	private void buildLive(String channelID, String oldProgId,
			String programName, String picUrl, boolean enableCall, int orientation) {
		KLog.d("默认主播，创建/继续直播");
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		final Request request = HttpRequestManager.getInstance().
				createInitiateLive();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("userType", ValueConstant.USER_TYPE_NORMAL));
		params.add(new NameValuePair("channelId", channelID));
		params.add(new NameValuePair("programName", programName));
		params.add(new NameValuePair("taskId", taskId));
		params.add(new NameValuePair("hsvsFlag", orientation));
		// The boolean is sent as a number: true becomes 2 and false becomes 1.
		params.add(new NameValuePair("interactive", enableCall? 2: 1));//1:观看，2:视讯连麦
		// joinProgramId is sent only when a previous program id exists. picUrl is sent only when
		// it passes isHttpUrl, so local paths are left out.
		if(!TextUtils.isEmpty(oldProgId))
			params.add(new NameValuePair("joinProgramId", oldProgId));
		if(isHttpUrl(picUrl))
			params.add(new NameValuePair("picUrl", picUrl));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_BUILDLIVE, request, responseListener);		
	}

	/**
	 * Despite its public visibility, the shown code calls this only from retryBuild. A direct call
	 * bypasses buildOrModLive's field setup and the retry counter.
	 */
	public void getPersonChannelCurProgramRequest(String channelID, String oldProgId,
													String programName, String picUrl, boolean enableCall, int orientation){
		KLog.d("普通用户发起直播");
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		final Request request = HttpRequestManager.getInstance().
				createInitiateLiveNormal();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("userType", ValueConstant.USER_TYPE_NORMAL));
		params.add(new NameValuePair("channelId", channelID));
		params.add(new NameValuePair("programName", programName));
		params.add(new NameValuePair("taskId", taskId));
		params.add(new NameValuePair("hsvsFlag", orientation));
		params.add(new NameValuePair("interactive", enableCall? 2: 1));//1:观看，2:视讯连麦
		if(!TextUtils.isEmpty(oldProgId))
			params.add(new NameValuePair("joinProgramId", oldProgId));
		if(isHttpUrl(picUrl))
			params.add(new NameValuePair("picUrl", picUrl));
		params.toString();
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_BUILDLIVE_NORMAL, request, responseListener);
	}

	/*结束直播*/
	public void stopLiveProgram(String channelID, String progId){
		// Starts at 1 because the first send is not counted by retryStop; see retryStop for the
		// limit.
		stop_retryCnt = 1;
		mStopChannelID = channelID;
		mStopProgramID = progId;
		sendStopLive(channelID, progId);
	}

	private void sendStopLive(String channelID, String progId){
		final Request request = HttpRequestManager.getInstance().
				createOverLive();
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("channelId", channelID));
		// programId is omitted when empty, so the stop request then carries only the channel id,
		// the token and the user type.
		if(!TextUtils.isEmpty(progId))
			params.add(new NameValuePair("programId", progId));
		params.add(new NameValuePair("userType", ValueConstant.USER_TYPE_NORMAL));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_STOPLIVE, request, responseListener);		
	}
	
	/*获取频道当前节目*/
	public void getChannelCurProgramRequest(String channelID){
		// The reply is handled under REQUEST_GETCHANNEL_PROGRAM, which dismisses no dialog on
		// success, and a transport failure there posts no message.
		KLog.d("获取频道节目信息");
		final Request request = HttpRequestManager.getInstance().
				createGetChannelCurProgram();
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("channelId", channelID));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_GETCHANNEL_PROGRAM, request, responseListener);		
	}	
	
	/**
	 * Splits milliseconds into days, hours, minutes, seconds and milliseconds by repeated
	 * subtraction. Only the hour, minute and second parts are returned, each padded to two digits.
	 * Example: 90061001 ms is 1 day, 1 h, 1 min, 1 s and 1 ms, which gives "01:01:01".
	 */
	public String formatTime(long timeMs) {
		long day=timeMs/(24*3600*1000);
		long hour = (timeMs - day*24*3600*1000)/(3600*1000);
		long min = (timeMs-day*24*3600*1000-hour*3600*1000)/(60*1000);
		long second = (timeMs-day*24*3600*1000-hour*3600*1000-min*60*1000)/1000;
		long msec = timeMs-day*24*3600*1000-hour*3600*1000-min*60*1000-second*1000;
				
		String strDay = ""+day;
		String strHour = ""+hour;
		String strMin = ""+min;
		String strSecond = ""+second;
		String strMsec = ""+msec;
		long tenDays = 10;
		if(day<tenDays)
		  	strDay = ""+strDay;
		
		if(hour < 10) 
			strHour = "0"+hour;
		
		if(min<10)
			strMin = "0"+min;
		
		if(second<10)
			strSecond = "0"+second;
		
		if(msec<10)
			strMsec = "0"+msec;

		// Because the day count is not part of the result, 25 hours is rendered as "01:00:00".
		return strHour+":"+strMin+":"+strSecond;
	}

	private boolean retryBuild() {

		// Returns false without sending once three sends have been made; callers take false as the
		// signal to post the failure message.
		if (build_retryCnt >= 3){
			return false;
		}
		// The endpoint is chosen from the isCommon value stored by the latest buildOrModLive call.
		if(TextUtils.equals("0", isCommon)) {
            buildLive(mChannelID, mProgramID, mProgramName, mPicUrl, bEnableCall, mOrientation);
        }else {
            getPersonChannelCurProgramRequest(mChannelID, mProgramID, mProgramName, mPicUrl, bEnableCall, mOrientation);
        }
		// The count is bumped after queuing, so the first call from buildOrModLive also counts
		// toward the limit of three.
		build_retryCnt += 1;
		return true;
	}

	/**
	 * Stop retries resend with the ids last passed to stopLiveProgram. stopLiveProgram resets
	 * stop_retryCnt to 1, so each stop gets at most two retries.
	 */
	private boolean retryStop() {

		if (stop_retryCnt >= 3){
			return false;
		}

		sendStopLive(mStopChannelID, mStopProgramID);

		stop_retryCnt += 1;
		return true;
	}

	public boolean needRecord() {
		// Only a stored value of exactly "1" enables recording; an unset key falls back to "0",
		// which returns false.
		String tmpStr = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, "0");
		if(tmpStr.equals("1")) {
			return true;
		}
		return false;
	}

	
}
