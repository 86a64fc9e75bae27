/*
 * Turns a tap on a push notification into in-app navigation. onCreate reads a JSON string extra,
 * or, if that is empty, the offline payload from the intent's data URI or its JMessageExtra extra.
 * It parses the nested "extras" object into an XQInforBean and hands it to dealXGInfo, which
 * switches on the bean's type code to pick a GotoActivityHelper destination. The activity then
 * finishes at once and shows nothing itself. A static list lets callers queue beans with
 * addDelayXGInforList and later replay them in order through dealDelayXGInforList, which then
 * empties the list.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一处理推送的所有功能
 */
public class XingeNoticeClickActivity extends Activity{
	
	/** 做为附带字段传入 */
	public static String JPUSH_EXTRA_DATA = "hongyun.jpush.extra.data";
	
	/** 需延迟处理的极光推送的dataBean */
	private static final List<XQInforBean> delayXQInforList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra holds a JSON object whose "extras" member is parsed as a second JSON document.
		// For example, {"extras":{"type":1,"id":"9"}} yields a bean of type 1, which is routed to
		// channel detail with id "9".
		String data = getIntent().getStringExtra(JPUSH_EXTRA_DATA);
		KLog.i("jpush参数接收:" + data);
		if (!TextUtils.isEmpty(data)) {
			try {
				// A JSONException is swallowed, and a missing "extras" key also leads to no
				// navigation. Either way the activity still finishes below.
				JSONObject jsonObject = JSONObject.parseObject(data);
				if (jsonObject.containsKey("extras")) {
					XQInforBean dataBean = JSON.parseObject(jsonObject.getString("extras"), XQInforBean.class);
					dealXGInfo(dataBean, this);
				}
			} catch (JSONException e) {
			}
		}else {
			//处理离线推送信息
			XQInforBean dataBean = XingeNoticeClickActivity.getOfflineXQInforBean(getIntent());
			if (dataBean != null){
				// Click reporting happens only on this offline path, using the message id and
				// source code that getOfflineXQInforBean copied out of the payload.
				XingeNoticeClickActivity.dealXGInfo(dataBean, this);
				//上报点击事件
				JPushInterface.reportNotificationOpened(this, dataBean.getMsgId(), dataBean.getWhichPushSDK());
			}
		}
		// Finishing on every path keeps this pass-through activity off the back stack, whether or
		// not parsing succeeded.
		this.finish();
	}

	/**
	 * 由点击、及掉锁屏进入的 通知栏进行解析
	 */
	public static XQInforBean parseJPushData(Bundle bundle){
		if (bundle != null){
			String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String title = bundle.getString(JPushInterface.EXTRA_ALERT);
			// The alert text fills the title only when the parsed extras carry none, so a title
			// set inside the extras wins.
			XQInforBean dataBean = parseJPushExtraData(data);
			if (dataBean != null && TextUtils.isEmpty(dataBean.getTitle())){
				dataBean.setTitle(title);
			}
			return dataBean;
		}
		return null;
	}

	/**
	 * 针对 extra_string 字段信息进行解析
	 * @param data
	 * 		JSON 格式
	 */
	public static XQInforBean parseJPushExtraData(String data){
		// Uses the same two-level parse as onCreate and returns null for empty input, a
		// JSONException, or no "extras" key.
		if (!TextUtils.isEmpty(data)){
			try {
				JSONObject jsonObject = JSONObject.parseObject(data);
				if (jsonObject.containsKey("extras")) {
					return JSON.parseObject(jsonObject.getString("extras"), XQInforBean.class);
				}
			} catch (JSONException e) {
			}
		}
		return null;
	}

	/**
	 * 离线接收，处理跳转
	 */
	public static XQInforBean getOfflineXQInforBean(Intent intent){
		if (intent != null){
			String data = intent.getStringExtra(JPUSH_EXTRA_DATA);
			KLog.i("jpush参数接收:" + data);
			// The direct extra is tried first. If it is empty, lacks "extras", or fails to parse,
			// control falls through to the offline formats below.
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(data);
					if (jsonObject.containsKey("extras")) {
						return JSON.parseObject(jsonObject.getString("extras"), XQInforBean.class);
					}
				} catch (JSONException e) {
					KLog.i("jpush XiaoMi offline data JSON Exception");
				}
			}

			//处理 HUAWEI/OPPO 离线相关数据
			String offlineData = null;
			// The data URI string takes precedence; the JMessageExtra extra is read only when
			// there is no data URI or its text is empty.
			if (intent.getData() != null){
				offlineData = intent.getData().toString();
			}
			if (TextUtils.isEmpty(offlineData) && intent.getExtras() != null){
				if (intent.getExtras().containsKey("JMessageExtra")){
					offlineData = intent.getExtras().getString("JMessageExtra");
				}else
					KLog.i("jpush参数接收: other 离线" + intent.getExtras().toString());
			}
			KLog.i("jpush参数接收: HW OPPO 离线" + offlineData);
			if (!TextUtils.isEmpty(offlineData)) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(offlineData);
					// Offline payloads nest one level deeper: n_extras holds extras (the bean),
					// msg_id and rom_type. For example,
					// {"n_extras":{"extras":{...},"msg_id":"m1","rom_type":2}} gives a bean with
					// msgId "m1" and whichPushSDK 2.
					if (jsonObject.containsKey("n_extras")) {
						String n_extras = jsonObject.getString("n_extras");
						if (!TextUtils.isEmpty(n_extras)){
							jsonObject = JSONObject.parseObject(n_extras);
							String offlineDataJson = jsonObject.getString("extras");
							String msgId = jsonObject.getString("msg_id");
							// getIntValue gives 0 when rom_type is absent, and the cast to byte
							// keeps only the low eight bits.
							byte pushSDK = (byte) jsonObject.getIntValue("rom_type");
							XQInforBean dataBean = JSON.parseObject(offlineDataJson, XQInforBean.class);
							if (dataBean != null) {
								dataBean.setMsgId(msgId);
								dataBean.setWhichPushSDK(pushSDK);
							}
							// May return null when extras is absent; no other format is tried
							// after this point.
							return dataBean;
						}
					}
				} catch (JSONException e) {
					KLog.i("jpush HW OPPO offline data JSON Exception");
				}
			}
		}
		return null;
	}

	/**
	 * Replays queued beans in insertion order against the given context, then clears the list so
	 * each bean is handled once.
	 */
	public static void dealDelayXGInforList(Context context){
		if (delayXQInforList != null && delayXQInforList.size() > 0){
			for (XQInforBean dataBean : delayXQInforList){
				dealXGInfo(dataBean, context);
			}
			delayXQInforList.clear();
		}
	}

	public static void addDelayXGInforList(XQInforBean dataBean){
		// Null beans are dropped here, so the replay loop never receives one.
		if (dataBean != null) {
			delayXQInforList.add(dataBean);
		}
	}


	public static void dealXGInfo(XQInforBean mXQInforBean, Context context){
		// Does nothing when the bean or the context is null. Otherwise the type selects the
		// destination, and any type not listed below shows the unknown-type toast.
		if (mXQInforBean != null && context != null) {
			switch (mXQInforBean.getType()) {
				case 1:// 频道
					GotoActivityHelper.gotoChannelDetailAcitivity(context, mXQInforBean.getId());
					break;
				case 2:// 直播
				// Types 2 and 8 open the same program page; only type 8 also broadcasts removal of
				// the tag for that id.
				case 8:
					GotoActivityHelper.gotoProgramDetailAcitivity(context, mXQInforBean.getId());
					//发送通知让其去除 对应视频标签
					if (mXQInforBean.getType() == 8){
						BroadcastHelper.sendRemoveOneTagBroadcast(context, mXQInforBean.getId());
					}
					break;
				case 3:// 全屏直播
				// Types 3 and 10 both open the full-screen page; only type 10 also sends the
				// tag-removal broadcast.
				case 10:
					GotoActivityHelper.gotoShowFullScreenActivity(context, mXQInforBean.getId());
					//发送通知让其去除 对应视频标签
					if (mXQInforBean.getType() == 10){
						BroadcastHelper.sendRemoveOneTagBroadcast(context, mXQInforBean.getId());
					}
					break;
				case 4:// 外链
				case 7:// 富文本
					// Links and rich text need a non-empty id, which is passed as the target
					// together with a share bean built from the same data.
					if (!TextUtils.isEmpty(mXQInforBean.getId())) {
						GotoActivityHelper.gotoOutLinkWebAcitivity(context, mXQInforBean.getId(),
								ShareDialogBuilder.getShareBeanFromDataBean(mXQInforBean));
					}else {
						KLog.d("外链&富文本 未配置链接，不跳转");
					}
					break;
				case 5:// 稿件
				case 22:
				// Types 5, 22 and 23 share one article page. The type itself is passed along with
				// the channel fields and content id.
				case 23:
					String contentId = mXQInforBean.getContentId();
					GotoActivityHelper.gotoInforHtmlActivity(context, mXQInforBean.getId(),mXQInforBean.getChannelId(), mXQInforBean.getChannelName(), contentId, mXQInforBean.getType());
					break;
				case 6:// 直接点播
					GotoActivityHelper.gotoPlayVideoActivity(context, mXQInforBean.getId(), "");
					break;
				case 11:// 专题
					GotoActivityHelper.gotoAlbumNativeActivity(context, mXQInforBean.getId());
					break;
				case 12://帖子文章
					if (!TextUtils.isEmpty(mXQInforBean.getId())) {
						GotoActivityHelper.gotoArticleDetailActivity(mXQInforBean.getId(), context);
					}else {
						KLog.d("帖子文章 未配置链接，不跳转");
					}
					break;
				case 13://帖子问题
					if (!TextUtils.isEmpty(mXQInforBean.getId())) {
						GotoActivityHelper.gotoQuestionActivity(mXQInforBean.getId(), context);
					}else {
						KLog.d("帖子问题 未配置链接，不跳转");
					}
					break;
				case 14://话题
					GotoActivityHelper.gotoSubjectDetailActivity(context, mXQInforBean.getId());
					break;
				case 15:
					GotoActivityHelper.gotoLinkDetailActivity(context, mXQInforBean.getId());
					break;
                case 16://商品详情
                    if (!TextUtils.isEmpty(mXQInforBean.getId())){
                        GotoActivityHelper.gotoShopProductDetailActivity(context, mXQInforBean.getId());
                    }else {
                        KLog.d("商品详情 未配置链接，不跳转");
                    }
                    break;
				case 24://音频
					// Audio plays by content id when one is present. Without one it falls back to
					// the article page with the same arguments as type 5.
					if (!TextUtils.isEmpty(mXQInforBean.getContentId())) {
						GotoActivityHelper.gotoPlayAudioActivity(context, mXQInforBean.getContentId(), "");
					}else {
						GotoActivityHelper.gotoInforHtmlActivity(context, mXQInforBean.getId(),mXQInforBean.getChannelId(), mXQInforBean.getChannelName(), mXQInforBean.getContentId(), mXQInforBean.getType());
					}
					break;
				case 25:// 频道分类
					GotoActivityHelper.gotoChannelSetActivity(context, mXQInforBean.getId(), mXQInforBean.getTitle());
					break;
				default:
					// Any unhandled type code ends here with a short toast instead of navigation.
					Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}





	/**
	 * Maps a push source byte to a label; codes outside the listed cases keep the default "jpush".
	 */
	private String getPushSDKName(byte whichPushSDK) {
		String name = "jpush";
		switch (whichPushSDK) {
			case 0:
				name = "jpush";
				break;
			case 2:
				name = "huawei";
				break;
			case 3:
				name = "meizu";
				break;
			case 4:
				name = "oppo";
				break;
			case 8:
				name = "fcm";
				break;
			case 1:
				name = "xiaomi";
				break;
		}
		return name;
	}

}
