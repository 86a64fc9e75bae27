/*
 * Business logic for a live player screen. It requests a channel's real-time interaction messages,
 * the program's online count and the good currently on sale, turns each response into beans, and
 * passes them to the screen as handler messages keyed by the MSG_ constants. It also runs a
 * self-repeating status poll. runStatusCheck stores the program id and posts statusCheck on the
 * constructor's handler after five seconds. Each poll either reports the status and posts the next
 * one, or sends MSG_STOP_LIVE_MANUAL and ends. removeStatusCheck cancels a pending poll and clears
 * the id. The lifecycle overrides here do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelMsgBean;
import com.elnenix.yangfan.http.bean.ChannelRealtimeMsgBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramRealtimeGoodBean;
import com.elnenix.yangfan.http.bean.ProgramRealtimeOnlineBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ExterLinkBean;
import com.elnenix.yangfan.http.bean.js.H5ExterMsgBean;
import com.elnenix.yangfan.http.bean.js.H5InlineLinkBean;
import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BizBaseIPlayerAct extends BaseActivityBiz {

	/**
	 * Message codes for the screen's handler. Every value from 0x1000 to 0x1016 is used exactly
	 * once, with 0x1006 declared last, so a new code must fall outside this range to keep dispatch
	 * unambiguous.
	 */
	public static final int MSG_STOP_PLAYER = 0x1000;// 停止播放

	public static final int MSG_INTERACTION_UPDATE = 0x1001;// 更新互动信息

	public static final int MSG_LEFTINTERACT_SHOW = 0x1002;// 左侧互动展示
	public static final int MSG_LEFTINTERACT_DISMISS = 0x1003;// 左侧互动隐藏

	public static final int MSG_RIGHTINTERACT_SHOW = 0x1004;// 右侧互动展示
	public static final int MSG_RIGHTINTERACT_DISMISS = 0x1005;// 右侧互动隐藏

	public static final int MSG_SHAKEINTERACT_DISMISS = 0x1007;// 摇一摇互动隐藏
	public static final int MSG_SHAKEINTERACT_SHOW = 0x1008;// 摇一摇互动展示
	public static final int MSG_IPLAER_TOAST = 0x1009;

	public static final int MSG_REFRESH_LIVECOUNT = 0x100A;
	public static final int MSG_UPDATE_LIVECOUNT = 0x100B;
	public static final int MSG_STOP_LIVE_MANUAL = 0x100C;
	public static final int MSG_REQUEST_CHANNELREALMSG = 0x100D;

	public static final int MSG_LIVED_NO_RESOURCE = 0x100E; // 当前节目不可用

	public static final int MSG_JOIN_TIM_GROUP = 0x100F;

	public static final int MSG_UPDATE_CALLBTN_VISIBILITY = 0x1010; // 通话按钮可见性

	public static final int MSG_UPDATE_LIVINGGOOD = 0x1011; // 更新正在带货的商品

	public static final int MSG_LIVE_REFRESH_GOOD = 0x1012;
	public static final int MSG_LIVE_PAUSE_STATUS = 0x1013;

	public static final int MSG_LIVE_STATUS_NOTIFY = 0x1014; // 直播状态通知
	public static final int MSG_LIVE_REFRESH_BANNER_GOODS = 0x1015;

	public static final int MSG_NO_LIVE = 0x1016; // 无直播

	public static final int MSG_Load_MESSAGEURL = 0x1006;

	/**
	 * Delay in milliseconds before each status request. The next delay starts only after the
	 * previous response arrives, so polls never overlap within one chain.
	 */
	private static final int INTERVAL_TIME_CHECK_STATUS = 5000;
	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	protected final int REFRESH_DURATION = 5 * 60 * 1000;

	/**
	 * Id read by statusCheck on every run, so the latest runStatusCheck call decides which program
	 * is polled. An empty value stops the chain from being re-posted.
	 */
	private String programId = "";
	/**
	 * End time in yyyyMMddHHmmss form, compared against the server's current time in isOverTime.
	 * While it is empty, a program is never treated as over time.
	 */
	private String endTime = "";

	/**
	 * One-shot task that re-posts itself through runStatusCheck. A network failure or unparsable
	 * data simply schedules the next poll. Only a stopped or expired program ends the chain.
	 */
	private Runnable statusCheck = new Runnable() {
		public void run() {
			BizPort.doRequestProgramViewCount(programId, new BizPort.PortCallBack() {
				@Override
				public void onStart(int what) {

				}

				@Override
				public void onFail(int what, String errMsg) {
					KLog.d("onFail check status ");
					runStatusCheck(programId);
				}

				@Override
				public void onSuccess(BaseRespBean bean) {
					KLog.d("onSuccess check status ");
					ProgramBean program = bean.parseData(ProgramBean.class);
					if (null != program) {
						// 已停播或超期
						if (isStop(program) || isOverTime(bean.getCurrTime(), endTime)) {
							KLog.d("check status 已结束");
							sendMessage(BizBaseIPlayerAct.MSG_STOP_LIVE_MANUAL);
						}
						// 未结束
						else {
							// Sends the current status code on every poll, even when it has not
							// changed, then schedules the next check.
							sendMessage(BizBaseIPlayerAct.MSG_LIVE_STATUS_NOTIFY, program.getStatus());
							runStatusCheck(programId);
						}
					}

					else {
						runStatusCheck(programId);
					}
				}

				@Override
				public void onFinish(int what) {

				}
			});
		}

	};

	/**
	 * The same handler given to the base class. When it is null, runStatusCheck never starts
	 * polling.
	 */
	private BaseHandler checkHandler = null;

	/**
	 * Protected, so instances are created only through subclasses that supply the activity and its
	 * handler.
	 */
	protected BizBaseIPlayerAct(Activity activity, BaseHandler handler) {
		super(activity, handler);
		checkHandler = handler;
	}

	@Override
	public void onActivityCreate() {
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityDestory() {
	}

	protected void requestGetChannelRealMsg(String strChannelId, String strProgramId) {
		// Sent before the request is queued, so the screen gets it whatever the request's outcome.
		sendMessage(MSG_SET_BANNER_CHANNELINFO);
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelRealtimeMsgListRequest();
		List<NameValuePair> paramList = new ArrayList<>();
		paramList.add(new NameValuePair("channelId", strChannelId));
		paramList.add(new NameValuePair("programId", strProgramId));
		HttpRequestManager.addRequestParams(request, paramList);

		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				// Stays 0 unless the response carries a non-empty list.
				long servertime = 0;
				BaseRespBean respBean = response.get();
				if (respBean.isSuccess()) {
					ChannelRealtimeMsgBean msgContainer = respBean.parseData(ChannelRealtimeMsgBean.class);
					if (msgContainer != null && msgContainer.getBeanlist() != null
							&& msgContainer.getBeanlist().size() > 0) {
						servertime = msgContainer.getCurrentTime();
						// Reverses the list in place, so items reach the screen in the opposite of
						// the server's order. One MSG_INTERACTION_UPDATE is sent per item.
						Collections.reverse(msgContainer.getBeanlist());

						for (ChannelMsgBean msgBean : msgContainer.getBeanlist()) {
							H5ChannelMessageBean msgH5Bean = new H5ChannelMessageBean();
							msgH5Bean.setProgramid(strProgramId);
							msgH5Bean.setChannelid(strChannelId);
							msgH5Bean.setId(msgBean.getId());
							msgH5Bean.setMsgtype(msgBean.getType());
							// Active only when state is exactly 1. Any other state, including 2,
							// maps to 0.
							msgH5Bean.setIsactive(msgBean.getState() == 1 ? 1 : 0);
							// Types 3, 4, 6 and 7 get an external-message bean and type 5 gets a
							// notice bean. Any other type is still forwarded below, carrying only
							// the common ids, type and active flag.
							switch (msgBean.getType()) {
								case 3:
								case 4:
								case 6:
								case 7:
									H5ExterMsgBean h5ExterMsgBean = new H5ExterMsgBean();
									h5ExterMsgBean.setServicetime(servertime);
									h5ExterMsgBean.setLinkurl(msgBean.getClientPageUrl());
									h5ExterMsgBean.setNewlinkurl(msgBean.getNewClientPageUrl());
									h5ExterMsgBean.setMsgid(msgBean.getId());
									h5ExterMsgBean.setMsgurl(msgBean.getPicUrl());
									h5ExterMsgBean.setLocation(msgBean.getLocation());
									h5ExterMsgBean.setStarttime(msgBean.getStartTime());
									h5ExterMsgBean.setEndtime(msgBean.getEndTime());
									h5ExterMsgBean.setDuration(msgBean.getDuration());
									h5ExterMsgBean.setInterval(msgBean.getIntervals());
									h5ExterMsgBean.setTitle(msgBean.getTitle());
									h5ExterMsgBean.setState(msgBean.getState());
									msgH5Bean.setExterMsgBean(h5ExterMsgBean);
									break;
								case 5:
									// 直播公告 里又有内部链接和外部链接的分别
									H5NoticeMsgBean noticeMsgBean = new H5NoticeMsgBean();
									noticeMsgBean.setId(msgBean.getId());
									noticeMsgBean.setOperatetype(msgBean.getActionType());
									// Notice action types are split into in-app links and external
									// links. An action type in neither list leaves the notice with
									// only its id and operate type.
									switch (msgBean.getActionType()) {
										case 1:
										case 2:
										case 3:
										case 6:
										case 11:
										case 12:
										case 13:
										case 14:
										case 15:
										case 16:
										case 17:
										case 25:
											H5InlineLinkBean inlineLinkBean = new H5InlineLinkBean();
											// The action URL serves as both the link's id and its
											// target.
											inlineLinkBean.setId(msgBean.getActionUrl());
											inlineLinkBean.setActionUrl(msgBean.getActionUrl());
											inlineLinkBean.setMsgtitle(msgBean.getTitle());
											inlineLinkBean.setType(msgBean.getActionType());
											noticeMsgBean.setInlineLinkBean(inlineLinkBean);
											break;
										case 4:
										case 5:
										case 7:
										case 22:
										case 23:
										case 24:
											H5ExterLinkBean exterLinkBean = new H5ExterLinkBean();
											exterLinkBean.setMsgTitle(msgBean.getTitle());
											exterLinkBean.setUrl(msgBean.getActionUrl());
											exterLinkBean.setContentId(msgBean.getContentId());
											exterLinkBean.setChannelId(msgBean.getChannelId());
											exterLinkBean.setChannelName(msgBean.getChannelName());
											exterLinkBean.setShareTitle(msgBean.getShareTitle());
											exterLinkBean.setShareContent(msgBean.getShareContent());
											exterLinkBean.setShareImg(msgBean.getShareImg());
											exterLinkBean.setShareBigImg(msgBean.getShareBigImg());
											exterLinkBean.setShareUrl(msgBean.getShareUrl());
											noticeMsgBean.setExterLinkBean(exterLinkBean);
											break;
										default:
											break;
									}
									msgH5Bean.setNoticeMsgBean(noticeMsgBean);
									break;
								default:
									break;
							}
							sendMessage(MSG_INTERACTION_UPDATE, msgH5Bean);
						}
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				// Failures go to the shared handler. Nothing is retried and no interaction message
				// is sent.
				HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	/**
	 * Makes a single request. Repeating the count refresh is up to the caller, for example on
	 * MSG_REFRESH_LIVECOUNT.
	 */
	protected void requestOnlineCount(String strProgramId) {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramRealtimeOnlineCountRequest();
		List<NameValuePair> paramList = new ArrayList<>();
		paramList.add(new NameValuePair("programId", strProgramId));
		HttpRequestManager.addRequestParams(request, paramList);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {

			}


			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				BaseRespBean respBean = response.get();
				if (respBean.isSuccess()) {
					ProgramRealtimeOnlineBean onlineBean = respBean.parseData(ProgramRealtimeOnlineBean.class);
					if (onlineBean != null) {
						// Only a successful, parsable response updates the count. Otherwise the
						// screen keeps its last value.
						sendMessage(MSG_UPDATE_LIVECOUNT, onlineBean.getOnlineCount());
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	/**
	 * onFinish always schedules MSG_LIVE_REFRESH_GOOD five seconds later with the same goodId,
	 * after success or failure. If the screen answers that message by calling this method again,
	 * the good is polled every five seconds.
	 */
	protected void getLivingGood( String  goodId , int from ,  String fromId) {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().getCurrGood( goodId ,  from ,  fromId );
		// The list is empty because getCurrGood builds the request from goodId, from and fromId
		// itself.
		HttpRequestManager.addRequestParams(request, new ArrayList<NameValuePair>());
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int arg0) {

			}

			@Override
			public void onFailed(int arg0, Response<BaseRespBean> response) {
				HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), arg0, response);
			}

			@Override
			public void onFinish(int arg0) {
				sendMessageByDelayTime(MSG_LIVE_REFRESH_GOOD, goodId, 5000);
			}

			@Override
			public void onSucceed(int arg0, Response<BaseRespBean> response) {
				BaseRespBean respBean = response.get();
				// A missing body or an empty list both send null, so the screen can clear any good
				// it shows.
				if (respBean == null) {
					sendMessage(MSG_UPDATE_LIVINGGOOD, null);
					return;
				}

				List<ProgramRealtimeGoodBean> beanList = respBean.parseDataList(ProgramRealtimeGoodBean.class);
				if (beanList == null || beanList.size() == 0) {
					sendMessage(MSG_UPDATE_LIVINGGOOD, null);
					return;
				}
				// Only the first good is used. Its programId is overwritten with goodId before it
				// is sent.
				ProgramRealtimeGoodBean program = beanList.get(0);
				program.setProgramId( goodId );
				sendMessage(MSG_UPDATE_LIVINGGOOD, program);
			}
		});
	}

	protected void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	protected String getEndTime() {
		return endTime;
	}

	// 暂停直播
	protected boolean isPaused(ProgramBean program) {
		// Status 4 means paused. isLiving also accepts 4, so a paused program counts as living as
		// well.
		if (program != null && 4 == (program.getStatus())) {
			KLog.d("isPaused true");
			return true;
		}

		return false;
	}

	// 停播
	protected boolean isStop(ProgramBean program) {
		if (program != null) {
			// Only status 3 counts as stopped. A null program returns false.
			if (3 == program.getStatus()) {
				KLog.d("isStop(lived) true");
				// 已结束
				return true;
			}
		}

		return false;
	}

	// 直播中或暂停中
	protected boolean isLiving(ProgramBean program) {
		if (program != null) {
			// Status 2 or 4 counts as living. Status 3 and any other code return false.
			if (2 == program.getStatus() || 4 == program.getStatus()) {
				KLog.d("isLiving  or paused true");
				// 未结束
				return true;
			}
		}

		return false;
	}

	protected boolean isOverTime(String nowTime, String endTime) {
		// If either time is empty, the answer is false, so an unset endTime never ends the
		// session.
		if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(nowTime)) {
			final Date nowDate = DateUtil.formatString2Date(nowTime, "yyyyMMddHHmmss");
			final Date endDate = DateUtil.formatString2Date(endTime, "yyyyMMddHHmmss");

			// Dividing by 1000 turns the millisecond gap into seconds. Both times have
			// whole-second precision, so the division is exact. A current time equal to the end
			// time gives 0, which counts as over.
			long diffMls = (nowDate.getTime() - endDate.getTime()) / 1000;
			KLog.d("isOverTime diff " + diffMls);

			if (diffMls >= 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Stores the id even when polling does not start. Each call posts one more run of statusCheck,
	 * so calling it while a run is already pending starts a second chain.
	 */
	protected void runStatusCheck(String strProgramId) {
		KLog.d("check status id=" + strProgramId);
		programId = strProgramId;
		if (!TextUtils.isEmpty(strProgramId) && null != checkHandler) {
			checkHandler.postDelayed(statusCheck, INTERVAL_TIME_CHECK_STATUS);
		} else {
			KLog.d("check status not start");
		}
	}

	/**
	 * Clearing programId also ends a request that is already in flight: its callback calls
	 * runStatusCheck with the now-empty id, which posts nothing. A response that reports an ended
	 * program can still send MSG_STOP_LIVE_MANUAL.
	 */
	public void removeStatusCheck() {
		if (null != checkHandler) {
			checkHandler.removeCallbacks(statusCheck);
			programId = "";
			KLog.d("check status removed");
		}
	}

	/**
	 * 打赏行为收集
	 */
	protected void collectGratuity(String strFromId, String strMasterId, String strContent, String strImgUrl, String strFee, String strId,
								   String strContentType, String strType, String strExtendTag, String strTagId) {
		// Five values go through the constructor and four through setters. strFromId is not stored
		// in the bean; it is passed separately to the manager.
		CollectGratuityBean gratuityBean = new CollectGratuityBean(strMasterId, strContent, strImgUrl, strFee, strId);
		gratuityBean.setContenttype(strContentType);
		gratuityBean.setType(strType);
		gratuityBean.setExtendtag(strExtendTag);
		gratuityBean.setTagid(strTagId);

		CollectBehaviorManager.getInstance().collectGratuityStart(strFromId, gratuityBean);
	}

	/**
	 * Always returns an empty string. The id used for status polling is held in the private
	 * programId field.
	 */
	public String getProgramid()
	{
		return "";
	}

}
