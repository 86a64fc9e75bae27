/*
 * Runs the detail screen's user actions: subscribe, praise, hiss, collect and pay-to-reward. It
 * checks login (and phone binding for praise and hiss), sends requests through BizSubsribe,
 * BizPort or PayOrderRequest, and reports outcomes through sendMessage from BaseFragmentBiz. Each
 * of praise, hiss and collect has a flag that is set in onStart and cleared in onFinish, so
 * another call of the same action is ignored while one is running. Successes reach the handler as
 * MSG_PRAISE_SUCCESS through MSG_REWARD_SUCCESS with the updated bean, and failures become toasts.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.PraiseBean;
import com.elnenix.yangfan.http.bean.RewardResultBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.payment.http.PayOrderBean;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;

public class BizBaseDetailFragment extends BaseFragmentBiz {
	/**
	 * True from a praise request's onStart until its onFinish. While it is true, praise returns at
	 * once.
	 */
	private boolean mRunPraise = false;
	private boolean mRunHiss = false;
	private boolean mRunCollect = false;
	private Activity mAct;
	private BizSubsribe mBizSubsribe;
	/**
	 * Message codes the handler receives, each carrying the bean of the matching action as its
	 * object.
	 */
	public static final int MSG_PRAISE_SUCCESS = 4;
	public static final int MSG_HISS_SUCCESS = 5;
	public static final int MSG_COLLECTION_SUCCESS = 6;
	public static final int MSG_REWARD_SUCCESS = 7;

	public BizBaseDetailFragment(Activity act, BaseHandler hand) {
		super(hand);
		mAct = act;
		mBizSubsribe = new BizSubsribe();
	}

	public void subscribe(final String programId, final String channelId, final String userId, int operator) {
		// With a null activity the call does nothing, and BizSubsribe is reached only after a
		// successful login check.
		if (mAct != null) {
			if (!GotoActivityHelper.checkLogin(mAct)) {
				return;
			}
			mBizSubsribe.subscribe(mAct, programId, channelId, userId, operator);
		}
	}

	public void praise(final H5PraiseBean bean, final boolean inforPage) {
		if (mAct != null && !mRunPraise) {
			if (bean == null) {
				return;
			}
			if (!GotoActivityHelper.checkLogin(mAct)) {
				return;
			}

			// This check works the opposite way to checkLogin: a true result aborts the action.
			if (GotoActivityHelper.checkIsBindPhone(mAct)) {
				return;
			}
			// 控制重复赞
			if (bean.getOperate() == 2) {
				// An operate value of 2 is turned away with a toast before any request, and 1 is
				// treated as praise further on.
				ToastUtil.showToast(mAct.getResources().getString(R.string.praise_again));
				return;
			}

			BizPort.doPraise(mAct, bean, new BizPort.PortCallBack() {
				@Override
				public void onStart(int RequestID) {
					mRunPraise = true;
				}

				@Override
				public void onFail(int RequestID, String msg) {
					KLog.i(RequestID + msg);
					// A token-invalid code returns without a toast, leaving it to
					// BizLogin.isTokenInvalid.
					if (BizLogin.isTokenInvalid(mAct, RequestID)) return;
					boolean isPraise = bean.getOperate() == 1;
					// On the info page the generic operate_fail toast is shown. Elsewhere the
					// toast depends on operate: 1 gives praise_fail, any other value gives
					// unpraise_fail.
					if (inforPage) {
						ToastUtil.showToast(mAct.getResources().getString(R.string.operate_fail));
					} else {
						if (isPraise) {
							ToastUtil.showToast(mAct.getResources().getString(R.string.praise_fail));
						} else {
							ToastUtil.showToast(mAct.getResources().getString(R.string.unpraise_fail));
						}
					}
				}

				@Override
				public void onSuccess(BaseRespBean resp) {
					// If the activity is gone or finishing, the result is dropped and no message
					// is sent.
					if (mAct == null || mAct.isFinishing())
						return;
					boolean isPraise = bean.getOperate() == 1;
					if (resp != null && resp.isSuccess()) {
						PraiseBean praiseBean = resp.parseData(PraiseBean.class);
						// The server's count is written into the caller's bean, and that same bean
						// object is then sent with MSG_PRAISE_SUCCESS.
						bean.setCount(praiseBean.getCount());
						onPraiseResult(bean);
						// The credits task runs only for operate 1, and only after the server
						// reports success.
						if (isPraise) {
							// 点赞成功后才执行赚积分任务
							CreditsTaskHelper.doTask(TaskType.praise);
						}
					} else {
						if (inforPage) {
							ToastUtil.showToast(mAct.getResources().getString(R.string.operate_fail));
						} else {
							if (isPraise) {
								ToastUtil.showToast(mAct.getResources().getString(R.string.praise_fail));
							} else {
								ToastUtil.showToast(mAct.getResources().getString(R.string.unpraise_fail));
							}
						}
					}
				}

				@Override
				public void onFinish(int RequestID) {
					mRunPraise = false;
				}
			});
		}
	}

	public void doHiss(final H5HissBean bean, final boolean inforPage) {
		if (mAct != null && !mRunHiss) {
			if (bean == null) {
				return;
			}
			if (!GotoActivityHelper.checkLogin(mAct)) {
				return;
			}

			if (GotoActivityHelper.checkIsBindPhone(mAct)) {
				return;
			}

			BizPort.doHiss(mAct, bean, new BizPort.PortCallBack() {
				@Override
				public void onStart(int RequestID) {
					mRunHiss = true;
				}

				@Override
				public void onFail(int RequestID, String msg) {
					// A non-empty server message is shown first. If the activity is still running,
					// the page-specific failure toast follows it.
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(msg);
					}
					if(mAct.isFinishing()){
						return;
					}
					boolean isPraise = bean.getOperate() == 1;
					if (inforPage) {
						ToastUtil.showToast(mAct.getResources().getString(R.string.operate_fail));
					} else {
						if (isPraise) {
							ToastUtil.showToast(mAct.getResources().getString(R.string.praise_fail));
						} else {
							ToastUtil.showToast(mAct.getResources().getString(R.string.unpraise_fail));
						}
					}
				}

				@Override
				public void onSuccess(BaseRespBean resp) {
					if(mAct.isFinishing()){
						return;
					}
					boolean isPraise = bean.getOperate() == 1;
					if (resp != null && resp.isSuccess()) {
						PraiseBean praiseBean = resp.parseData(PraiseBean.class);
						bean.setCount(praiseBean.getCount());
						OnHissResult(bean);
						// Success toasts are shown only when not on the info page.
						if (!inforPage) {
							if (isPraise) {
								ToastUtil.showToast(mAct.getResources().getString(inforPage ? R.string.hiss_infor_succ : R.string.hiss_succ));
							} else {
								ToastUtil.showToast(mAct.getResources().getString(R.string.unpraise_succ));
							}
						}
					} else {
						if (inforPage) {
							ToastUtil.showToast(mAct.getResources().getString(R.string.operate_fail));
						} else {
							if (isPraise) {
								ToastUtil.showToast(mAct.getResources().getString(R.string.praise_fail));
							} else {
								ToastUtil.showToast(mAct.getResources().getString(R.string.unpraise_fail));
							}
						}
					}
				}

				@Override
				public void onFinish(int RequestID) {
					mRunHiss = false;
				}
			});
		}
	}

	public void collection(final H5CollectProgramBean collectBean) {
		if (mAct != null && !mRunCollect) {
			// collectBean is dereferenced at once, so it must not be null. There is no login check
			// on this path.
			BizPort.doRequestCollection(mAct, collectBean.getProgramId(), collectBean.getType(), collectBean.getOperate(), new BizPort.PortCallBack() {
				@Override
				public void onStart(int RequestID) {
					mRunCollect = true;
				}

				@Override
				public void onFail(int RequestID, String msg) {
					KLog.i(RequestID + msg);
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(msg);
					}
				}

				@Override
				public void onSuccess(BaseRespBean resp) {
					if(mAct == null || mAct.isFinishing())
						return;
					onCollectResult(collectBean);
				}

				@Override
				public void onFinish(int RequestID) {
					mRunCollect = false;
				}
			});
		}
	}

	public void payMoney(final String money, String body, final String channelid, final String gameid, final String programid, final String payWay) {
		KLog.i("money: " + money);
		// Reads the pay URL, user id and OAuth token from SettingDao, using an empty string for
		// any key that is missing.
		final String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
		KLog.i("url: " + url);
		final String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
		final String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");

		// The currency is fixed to "cny", and "1" and the order title are passed as fixed
		// arguments.
		PayOrderRequest payOrderRequest = new PayOrderRequest(url, channelid, gameid, programid, money,
				payWay, "cny", body, userId, token, "1", "扬帆-订单");
		payOrderRequest.doRequest(new OnResponseListener<String>() {
			// onStart shows the wait dialog, and both onSucceed and onFailed dismiss it. onFinish
			// does nothing.
			@Override
			public void onStart(int what) {
				// 支付下单处理中
				sendMessage(MSG_WAITDIALOG_SHOW);
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				// 支付下单处理结束
				sendMessage(MSG_WAITDIALOG_DISMISS);
				String out_trade_no_json = response.get();
				KLog.i(out_trade_no_json);
				// PayOrderRequest.isYFPay() picks which JSON shape the response is parsed as.
				if (PayOrderRequest.isYFPay()) {
					//新支付方式
					PayOrderBean bean;
					try {
						// Bad JSON gives a null bean, and then nothing further happens in this
						// branch.
						bean = JSON.parseObject(out_trade_no_json, PayOrderBean.class);
					} catch (Exception ignored) {
						bean = null;
					}
					if (bean != null && !TextUtils.isEmpty(bean.getOut_trade_no())) {
						RewardResultBean resultBean = new RewardResultBean();
						resultBean.setMoney(money);
						resultBean.setOutTradeNo(bean.getOut_trade_no());
						resultBean.setChannelid(channelid);
						resultBean.setGameid(gameid);
						// The reward message is sent twice. It goes once with beforePay true as
						// soon as an order number exists, and again with beforePay false after
						// YangFanPay reports success. Cancel and error send nothing.
						resultBean.setBeforePay(true);
						onPayResult(resultBean);

						// Both messages carry this same object, so a handler that reads it after
						// payment succeeds sees beforePay false.
						final RewardResultBean finalResultBean = resultBean;
						// The amount is converted by YangFanPay.getPayMoney and payWay by
						// payChannelToYFMode, and the raw order JSON is handed to the pre-check.
						new YangFanPay(mAct, YangFanPay.getPayMoney(money), "").yfPayPreCheck(
								YangFanPay.payChannelToYFMode(payWay), out_trade_no_json, new YangFanPay.YFPayListener() {
									@Override
									public void onSuccess(String msg) {
										//当支付执行完毕，支付成功
										finalResultBean.setBeforePay(false);
										onPayResult(finalResultBean);
									}

									@Override
									public void onCancel(String msg) {
									}

									@Override
									public void onError(String msg) {
									}
								});
					}
				} else {
					//原支付方式
					CreateOrderBean bean;
					try {
						bean = JSON.parseObject(out_trade_no_json, CreateOrderBean.class);
					} catch (Exception ignored) {
						bean = null;
					}
					// In this format only a message toast is possible, and no reward message is
					// sent.
					if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
						try {
							// rc is parsed as an int so that token-invalid codes can suppress the
							// toast. A non-numeric rc falls into the catch, which shows the
							// message anyway.
							int codeBean = Integer.valueOf(bean.getRc());
							if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), codeBean)) {
								ToastUtil.showToast(bean.getMsg());
							}
						} catch (Exception ex) {
							KLog.i(ex.getMessage());
							ToastUtil.showToast(bean.getMsg());
						}
					}
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				sendMessage(MSG_WAITDIALOG_DISMISS);
				// The failure is passed to HttpResponseHandler with the application context rather
				// than mAct.
				HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	/**
	 * 点赞结果回调
	 */
	private void onPraiseResult(H5PraiseBean h5PraiseBean) {
		// The four private result helpers only forward the bean to the handler under their message
		// code.
		sendMessage(MSG_PRAISE_SUCCESS, h5PraiseBean);
	}

	/**
	 * 踩结果回调
	 */
	private void OnHissResult(H5HissBean h5HissBean) {
		sendMessage(MSG_HISS_SUCCESS, h5HissBean);
	}

	/**
	 * 收藏结果回调
	 */
	private void onCollectResult(H5CollectProgramBean h5CollectProgramBean) {
		sendMessage(MSG_COLLECTION_SUCCESS, h5CollectProgramBean);
	}

	/**
	 * 打赏结果回调
	 */
	private void onPayResult(RewardResultBean rewardResultBean) {
		sendMessage(MSG_REWARD_SUCCESS, rewardResultBean);
	}

	/**
	 * 用户行为收集-（打赏）
	 *
	 * @param behavior    //操作行为
	 * @param contentId   //视频id（含频道，栏目，节目）
	 * @param contentName //视频名称
	 * @param hostId      //主持人id
	 * @param hostName    //主持人名称
	 * @param hostIcon    //主持人头像路径
	 */
	public static void collectGratuity(String behavior, String contentId, String contentName, String hostId, String hostName, String hostIcon,
									   String contentType, String type, String extendtag, String tagid) {
		// Builds a CollectGratuityBean from the arguments and starts gratuity collection under the
		// given behavior.
		CollectGratuityBean behaviorBean = new CollectGratuityBean(contentId, contentName, hostId, hostName, hostIcon);
		behaviorBean.setContenttype(contentType);
		behaviorBean.setType(type);
		behaviorBean.setExtendtag(extendtag);
		behaviorBean.setTagid(tagid);
		CollectBehaviorManager.getInstance().collectGratuityStart(behavior, behaviorBean);
	}

	/**
	 * 用户行为收集-（打赏）
	 *
	 * @param behavior    //操作行为
	 * @param contentId   //视频id（含频道，栏目，节目）
	 * @param contentName //视频名称
	 * @param hostId      //主持人id
	 * @param hostName    //主持人名称
	 * @param hostIcon    //主持人头像路径
	 */
	public static void collectGratuity(String behavior, String contentId, String contentName, String hostId, String hostName, String hostIcon,
									   String contentType, String type, String extendtag, String tagid, int original) {
		CollectGratuityBean behaviorBean = new CollectGratuityBean(contentId, contentName, hostId, hostName, hostIcon);
		behaviorBean.setContenttype(contentType);
		behaviorBean.setType(type);
		behaviorBean.setExtendtag(extendtag);
		behaviorBean.setTagid(tagid);
		// The only difference from the other overload is this original flag.
		behaviorBean.setOriginalFlag(original);
		CollectBehaviorManager.getInstance().collectGratuityStart(behavior, behaviorBean);
	}
}
