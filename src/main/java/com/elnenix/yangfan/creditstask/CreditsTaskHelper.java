/*
 * Entry points for credits tasks and for the cached wealth data, which other code calls. The
 * doTask variants and getWealth check login, build a DoCreditsTaskRunnable or
 * GetCreditsWealthRunnable, and hand it to the background task manager. Those runnables send the
 * HTTP request and call back into the save, event and toast methods here. Level, title, icon and
 * sign-in flag are kept per user in preferences under the CreditsConstants keys; the two save
 * methods write them and getCreditsWealthData reads them back. The credits page URLs come from one
 * JSON string stored in settings.
 */
package com.elnenix.yangfan.creditstask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.bean.CreditsRefreshEvent;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import de.greenrobot.event.EventBus;

/**
 * 积分财富helper
 */
public class CreditsTaskHelper {

	private static final String TAG = "CreditTask";

	/**
	 * 执行积分任务
	 * @param type
	 */
	public static void doTask(TaskType type) {
		// When the user is not logged in, no runnable is created and nothing is queued; the same
		// guard opens every task and wealth entry point.
		if(!BizLogin.isLogin())
			return;

		KLog.i(TAG,String.format("TaskType=%s",type.name()));
		// Only the type is set here, so the runnable's outOrderNo and uid stay empty and are left
		// out of the request.
		DoCreditsTaskRunnable doCreditsTaskRunnable = new DoCreditsTaskRunnable();
		doCreditsTaskRunnable.setType(type);
		BackgroudTaskManager.getInstance().execute(doCreditsTaskRunnable);
	}

	/**
	 * 通知服务器邀请注册的人的uid
	 * @param type
	 * @param otherUid  被邀请可从Intent数据传递
	 */
	public static void doTask(TaskType type, String otherUid){
		if(!BizLogin.isLogin()){
			return;
		}

		KLog.i(TAG,String.format("TaskType=%s",type.name()));
		DoCreditsTaskRunnable doCreditsTaskRunnable = new DoCreditsTaskRunnable();
		doCreditsTaskRunnable.setType(type);
		// The runnable sends this uid as the request's "uid" parameter only when it is non-empty.
		doCreditsTaskRunnable.setOtherUid(otherUid);
		BackgroudTaskManager.getInstance().execute(doCreditsTaskRunnable);
	}

	public static void doTask(String type) {
		// An empty type name is ignored in the same way as a logged-out user.
		if(!BizLogin.isLogin() || TextUtils.isEmpty(type)) return;

		KLog.i(TAG,String.format("TaskType=%s",type));
		// watch_program becomes watch_audio so that the toast uses the audio text.
		// DoCreditsTaskRunnable then sends both watch_audio and watch_video as watch_program, so
		// an input of "watch_program" still reaches the server as "watch_program".
		if (type.equals(TaskType.watch_program.name())) {
			type = TaskType.watch_audio.name();
		}
		DoCreditsTaskRunnable doCreditsTaskRunnable = new DoCreditsTaskRunnable();
		// valueOf throws IllegalArgumentException for a name that matches no TaskType constant,
		// for example "Comments" with a capital letter, and it does so before anything is queued.
		doCreditsTaskRunnable.setType(TaskType.valueOf(type));
		BackgroudTaskManager.getInstance().execute(doCreditsTaskRunnable);
	}

	/**
	 * 执行积分任务，有订单号，收听（看），分享，打赏类型的任务需要传递给服务端{@param outOrderNo}的值
	 * @param type
	 */
	public static void doTaskByServer(TaskType type,String outOrderNo) {
		if(!BizLogin.isLogin())
			return;

		KLog.i(TAG,String.format("TaskType=%s", type.name()));
		DoCreditsTaskRunnable doCreditsTaskRunnable = new DoCreditsTaskRunnable();
		doCreditsTaskRunnable.setType(type);
		// The runnable's isEmpty check drops a null or empty order number, which leaves the same
		// request that plain doTask sends.
		doCreditsTaskRunnable.setOutOrderNo(outOrderNo);
		BackgroudTaskManager.getInstance().execute(doCreditsTaskRunnable);
	}

	/**
	 * 获取用户财富等信息：等级、积分、金币
	 * @param needPostData
	 */
	public static void getWealth(boolean needPostData){
		if(!BizLogin.isLogin())
			return;

		KLog.i(TAG,String.format("getWealth needPostData=%b",needPostData));
		// With needPostData true the fetched data is only posted as an event; with false it is
		// only saved to preferences.
		GetCreditsWealthRunnable getCreditsTaskRunnable = new GetCreditsWealthRunnable();
		getCreditsTaskRunnable.setNeedPostData(needPostData);
		BackgroudTaskManager.getInstance().execute(getCreditsTaskRunnable);
	}

	/**
	 * 仅保存财富等级数据，不做其他
	 * @param creditsWealthBean
	 */
	public static void saveCreditsWealthData(CreditsTaskBean creditsWealthBean) {

		KLog.d(TAG, String.format("level=%s,levelTitle=%s,levelIcon=%s,signIn=%b",
				creditsWealthBean.getLevel(), creditsWealthBean.getLevelTitle(),
				creditsWealthBean.getLevelIcon(), creditsWealthBean.isSign_in()));

		// All four fields are written under the current user id and overwrite whatever was cached
		// before, including the sign-in flag and the icon.
		SPUtil.putUserParam(BizLogin.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_LEVEL,
				creditsWealthBean.getLevel());

		SPUtil.putUserParam(BizLogin.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_SIGNFLAG,
				creditsWealthBean.isSign_in());

		SPUtil.putUserParam(BizLogin.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_LEVELTITLE,
				creditsWealthBean.getLevelTitle());

		SPUtil.putUserParam(BizLogin.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_LEVELICON,
				creditsWealthBean.getLevelIcon());
	}

	/**
	 * 仅保存任务设置返回的数据信息
	 * @param wealthRespBean
	 */
	public static void saveTaskRespWealthData(CreditsTaskBean wealthRespBean){

		KLog.d(TAG, String.format("level=%s,levelTitle=%s", wealthRespBean.getLevel(),
				wealthRespBean.getLevelTitle()));

		// Only level and title are written; the cached sign-in flag and icon keep their previous
		// values.
		SPUtil.putUserParam(BizLogin.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_LEVEL,
				wealthRespBean.getLevel());

		SPUtil.putUserParam(BizLogin.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_LEVELTITLE,
				wealthRespBean.getLevelTitle());
	}

	/**
	 * 获取财富等级信息
	 * @return
     */
	public static CreditsTaskBean getCreditsWealthData() {
		// Returns null rather than an empty bean when logged out; isSigined and isDataDiff check
		// for that null.
		if (!BizLogin.isLogin())
			return null;

		CreditsTaskBean creditsTaskBean = new CreditsTaskBean();

		// If nothing has been cached for this user yet, the defaults are 0, false, "" and "", so a
		// new user reads as level 0 and not signed in.
		creditsTaskBean.setLevel((Integer) SPUtil.getUserParam(BizLogin
				.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_LEVEL, 0));

		creditsTaskBean.setSign_in((Boolean) SPUtil.getUserParam(BizLogin
				.getUserId(), AppApplication.getApp()
				.getApplicationContext(), CreditsConstants.KEY_SIGNFLAG, false));

		creditsTaskBean.setLevelTitle(SPUtil.getUserParam(BizLogin.getUserId(),
				AppApplication.getApp()
						.getApplicationContext(), CreditsConstants.KEY_LEVELTITLE, "").toString());

		creditsTaskBean.setLevelIcon(SPUtil.getUserParam(BizLogin.getUserId(),
				AppApplication.getApp()
						.getApplicationContext(), CreditsConstants.KEY_LEVELICON, "").toString());

		KLog.d(TAG,String.format("level=%s,levelTitle=%s,levelIcon=%s,signIn=%b",
				creditsTaskBean.getLevel(),creditsTaskBean.getLevelTitle(),
				creditsTaskBean.getLevelIcon(),creditsTaskBean.isSign_in()));
		return creditsTaskBean;
	}

	/**
	 * Posts a CreditsRefreshEvent on the default EventBus that carries both flags and the bean,
	 * and the bean may be null; only needGetWealth is logged. Callers in this package pass (false,
	 * true, bean) after a task and (false, false, bean) for a fetch that has needPostData set.
	 */
	public static void postCreditsEvent(boolean needGetWealth,boolean needSaveWealth,CreditsTaskBean creditsWealthBean){
		KLog.d(TAG,String.format("needQuery=%b",needGetWealth));
		EventBus.getDefault().post(new CreditsRefreshEvent(needGetWealth,needSaveWealth,creditsWealthBean));

	}

	public static boolean isDataDiff(CreditsTaskBean creditsTaskBean){
		// Compares a freshly received bean with the cached one, and saves the new bean whenever it
		// returns true.
		CreditsTaskBean creditsTaskBeanOld = getCreditsWealthData();

		// The cache reads as null only when logged out, because otherwise getCreditsWealthData
		// fills in defaults; in that case the new data is still saved and counts as different.
		if(null==creditsTaskBeanOld){
			saveCreditsWealthData(creditsTaskBean);
			return true;
		}

		// Only level, title and sign-in flag decide equality, so a bean that differs only in
		// levelIcon returns false and its icon is not saved. Example: cached level 3, title "A",
		// not signed in, against new level 3, title "A", signed in, returns true and saves.
		if(creditsTaskBeanOld.getLevel()==creditsTaskBean.getLevel() && creditsTaskBeanOld.getLevelTitle().equals(creditsTaskBean.getLevelTitle())
			&& creditsTaskBeanOld.isSign_in()==creditsTaskBean.isSign_in() ){
			return false;
		}else{
			saveCreditsWealthData(creditsTaskBean);
			return true;
		}
	}

	private static String getUrl(String key){

		// The setting holds one JSON object that maps the CreditsConstants URL keys to URLs.
		String creditUrlStr = SettingDao.getDao().getKeyValue(ConfigType.KEY_CREDIT_URLS, "");
		if (!TextUtils.isEmpty(creditUrlStr)) {//积分活动url
			try {
				// A malformed string makes parseObject throw; the exception is logged and the
				// method falls through to null.
				JSONObject creditUrls = JSON.parseObject(creditUrlStr);
				if (null != creditUrls
						&& creditUrls.containsKey(key)) {
					return creditUrls.getString(key);
				}
			} catch (Exception e) {
				KLog.e(e);
			}
		}
		// Null is returned for an empty setting, a missing key and a parse failure alike.
		return null;
	}

	/***** 积分各种URL *******/
	public static String getCreditTaskUrl() {
		// The task and level URLs go through HtmlPageHelper.getUserInfoFormatUrl, which receives
		// null when getUrl found nothing; the two exchange URLs below are returned without that
		// step.
		return HtmlPageHelper.getUserInfoFormatUrl(getUrl(CreditsConstants.KEY_CREDITTASK_URL));
	}

	public static String getCreditLevelUrl(){
		return HtmlPageHelper.getUserInfoFormatUrl(getUrl(CreditsConstants.KEY_CREDITLEVEL_URL));
	}


	public static String getCreditExchangeUrl(){
		return getUrl(CreditsConstants.KEY_CREDIT_EXCARD_URL);
	}

	public static String getCreditExchangeRecordUrl(){
		return getUrl(CreditsConstants.KEY_CREDIT_EXRECORD_URL);
	}
	/***** CreditsTask Url end ******/

	/**
	 * 是否签到
	 * @return
     */
	public static boolean isSigined() {
		// Reads only the cached flag, so the result is false when logged out or before any save
		// has set it.
		CreditsTaskBean creditsWealthBean = getCreditsWealthData();
		if (null != creditsWealthBean)
			return creditsWealthBean.isSign_in();
		return false;
	}

	public static void showCreditsAddTips(TaskType type,int taskCreditValue){

		KLog.d("TaskType:"+type.name()+",CreditsValue:"+taskCreditValue);
		// Zero or negative credits never show a toast; the runnable passes such values for a task
		// that earned nothing.
		if (taskCreditValue <= 0)
			return;
		String taskName = "";

		// inviter, open_client and watch_link set no name, so these three types never show a
		// toast. Every other TaskType constant has a string resource here, and reg and
		// invitee_register share one.
		switch (type) {
			case inviter:
				break;
			case reg:
			case invitee_register:
				// 新用户登陆引导
				taskName = AppApplication.getApp().getResources().getString(R.string.task_register);
				break;
			case open_client:
				break;
			case comments:
				// 评论
				taskName = AppApplication.getApp().getResources().getString(R.string.task_comment);
				break;
			case watch_information:
				// 浏览资讯
				taskName = AppApplication.getApp().getResources().getString(R.string.task_view_content);
				break;
			case watch_link:
				break;
			case watch_program:
				// 收听节目
				taskName = AppApplication.getApp().getResources().getString(R.string.task_watch_program);
				break;
			case watch_video:
				// 视频 或 直播
				taskName = AppApplication.getApp().getResources().getString(R.string.task_watch_video);
				break;
			case watch_audio:
				taskName = AppApplication.getApp().getResources().getString(R.string.task_watch_audio);
				break;
			case share_content:
				// 分享内容
				taskName = AppApplication.getApp().getResources().getString(R.string.task_share_content);
				break;
			case praise:
				// 为他点赞
				taskName = AppApplication.getApp().getResources().getString(R.string.task_recommend_content);
				break;
			case subscribe_channel:
				taskName = AppApplication.getApp().getResources().getString(R.string.task_subscribe_channel);
				break;
			case watch_channel:
				// 查看频道详情
				taskName = AppApplication.getApp().getResources().getString(R.string.task_watch_channel);
				break;
			case reward:
				// 打赏类目的
				taskName = AppApplication.getApp().getResources().getString(R.string.task_reward);
				break;
			case book_program:
				// 预约节目
				taskName = AppApplication.getApp().getResources().getString(R.string.task_book_program);
				break;
			case create_contribute:
				// 以创作者登录1小时
				taskName = AppApplication.getApp().getResources().getString(R.string.task_create_contribute);
				break;
			case feedback:
				// 意见反馈内容
				taskName = AppApplication.getApp().getResources().getString(R.string.task_feedback);
				break;
			case funds_recharge:
				// 账号充值
				taskName = AppApplication.getApp().getResources().getString(R.string.task_funds_recharge);
				break;
			case band_phone:
				taskName = AppApplication.getApp().getResources().getString(R.string.task_bind_phone);
				break;
			case band_qq:
				taskName = AppApplication.getApp().getResources().getString(R.string.task_bind_qq);

				break;
			case band_webchat:
				taskName = AppApplication.getApp().getResources().getString(R.string.task_bind_wechat);
				break;
			case band_weibo:
				taskName = AppApplication.getApp().getResources().getString(R.string.task_bind_weibo);
				break;
			case upload_head:
				// 上传头像
				taskName = AppApplication.getApp().getResources().getString(R.string.task_upload_avatar);
				break;

		}

		// The toast has two parts: the prefix string formatted with the task name, and the credits
		// string formatted with the value, for example 5. When reached from DoCreditsTaskRunnable,
		// this runs on the main thread.
		if(!TextUtils.isEmpty(taskName))
		{
			// Toast展示积分信息
			ToastUtil.showScoreToast(String.format(AppApplication.getApp().getResources()
							.getString(R.string.task_add_credits_pref), taskName),
					String.format(AppApplication.getApp().getResources()
					.getString(R.string.task_add_credits), taskCreditValue));

		}
	}
}
