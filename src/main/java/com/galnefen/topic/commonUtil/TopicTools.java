/*
 * Turns message and sender JSON extras into display values, builds the current user's sender
 * record from CallbackUtil, and toggles that user in praise lists. It also keeps the follow page's
 * newest topic id in shared preferences. The JSON parsers catch parse errors, log them and return
 * null. Each public getter then falls back to an empty string, false, or the sender's plain
 * nickname or face URL.
 */
package com.galnefen.topic.commonUtil;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.http.bean.AppExtraInfoBean;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.OperateUserInfo;
import com.galnefen.topic.http.bean.SenderBean;
import com.galnefen.topic.http.bean.SenderExtraInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TopicTools {

	/**
	 * 获取应用相关的的扩展信息
	 *
	 * @return
	 */
	private static AppExtraInfoBean getAppExtraInfo(String context) {
		AppExtraInfoBean appExtraInfoBean = null;
		// Any parse exception is logged at debug level and yields null.
		try {
			appExtraInfoBean = JSON.parseObject(context, AppExtraInfoBean.class);
		} catch (Exception e) {
			KLog.d(e.getMessage());
		}
		return appExtraInfoBean;
	}
	/**
	 * 获取直播间信息对象
	 *
	 * @return
	 */
	public static HbAppExtraInfoBean getHbAppExtraInfoBean(String context) {
		HbAppExtraInfoBean appExtraInfoBean = null;
		try {
			appExtraInfoBean = JSON.parseObject(context, HbAppExtraInfoBean.class);
		} catch (Exception e) {
			KLog.d(e.getMessage());
		}
		return appExtraInfoBean;
	}


	/**
	 * 获取用户的头像URL
	 *
	 * @return
	 */
	public static String getUserIconUrl(String extinfo) {
		SenderExtraInfoBean senderExtraInfoBean = getSenderExtraInfoBean(extinfo);
		String url = "";
		if (senderExtraInfoBean != null) {
			// Stays empty when the extras don't parse or lack hdurl; only a non-empty hdurl
			// replaces the default.
			if (!TextUtils.isEmpty(senderExtraInfoBean.getHdurl())) {
				url = senderExtraInfoBean.getHdurl();
			}
		}
		KLog.d(url);
		return url;
	}

	/**
	 * 获取用户身份信息
	 *
	 * @return
	 */
	public static String getUserIdentity(String context) {
		AppExtraInfoBean appExtraInfoBean = getAppExtraInfo(context);
		String identity = "";
		if (appExtraInfoBean != null) {
			if (!TextUtils.isEmpty(appExtraInfoBean.getIdentity())) {
				identity = appExtraInfoBean.getIdentity();
			}
		}
		KLog.d(identity);
		return identity;
	}

	/**
	 * 是否是频道发送的信息
	 *
	 * @param context
	 * @return
	 */
	public static boolean isChannelSender(String context) {
		AppExtraInfoBean appExtraInfoBean = getAppExtraInfo(context);
		if (appExtraInfoBean != null) {
			// false when the context JSON cannot be parsed.
			return appExtraInfoBean.isChanelSend();
		}
		return false;
	}

	/**
	 * 直播间 发送名字的格式
	 *
	 * @param context
	 */
	public static String getLiveHallSenderName(Context context, MsgBean msgBean) {
		String senderName = "";
		if (msgBean != null) {
			String identity = getUserIdentity(msgBean.getContext());
			// Needs a non-null sender. The nickname is used as is unless an identity is present;
			// then both go through the topic_livehall_username_style format, identity first.
			senderName = msgBean.getSender().getNickname();
			if (!TextUtils.isEmpty(identity)) {
				String nfmt = context.getResources().getString(R.string.topic_livehall_username_style);
				senderName = String.format(Locale.getDefault(), nfmt, identity, senderName);
			}
		}
		return senderName;
	}

	/**
	 * 保存关注界面的最新的topic id
	 *
	 * @param topicId
	 */
	public static void saveNewTopicId(Context context, String topicId) {
		KLog.i(topicId);
		// Stored under "key_follow_new_topicid". getNewTopicId reads the same key, and
		// clearNewTopicId writes an empty string there rather than removing the entry.
		SPUtil.put(context, "key_follow_new_topicid", topicId);
	}

	/**
	 * 获取关注界面的new topic id
	 */
	public static String getNewTopicId(Context context) {
		// String.valueOf turns the stored value, or the "" default, into text.
		return String.valueOf(SPUtil.get(context, "key_follow_new_topicid", ""));
	}

	/**
	 * 清楚关注界面的new topic id
	 */
	public static void clearNewTopicId(Context context) {
		KLog.i("clearNewTopicId");
		saveNewTopicId(context, "");
	}

	/**
	 * 获取senderextrainfo bean
	 *
	 * @param senderextinfo
	 * @return
	 */
	private static SenderExtraInfoBean getSenderExtraInfoBean(String senderextinfo) {
		SenderExtraInfoBean senderExtraInfoBean = null;
		try {
			senderExtraInfoBean = JSON.parseObject(senderextinfo, SenderExtraInfoBean.class);
		} catch (Exception e) {
			KLog.e(e);
		}
		return senderExtraInfoBean;
	}

	/**
	 * 获取发送者昵称
	 *
	 * @param senderBean
	 * @return
	 */
	public static String getSenderName(SenderBean senderBean) {
		String senderName;
		String extInfo = senderBean.getExtinfo();
		SenderExtraInfoBean senderExtraInfoBean;
		if (!TextUtils.isEmpty(extInfo)) {
			senderExtraInfoBean = getSenderExtraInfoBean(extInfo);
			// Only a parsed utype of "2" switches to the admin name; empty or unparsable extras
			// fall back to the nickname.
			if (senderExtraInfoBean != null && "2".equals(senderExtraInfoBean.getUtype())) {
				senderName = senderExtraInfoBean.getAdminname();
			} else {
				senderName = senderBean.getNickname();
			}
		} else {
			senderName = senderBean.getNickname();
		}
		return senderName;
	}

	/**
	 * 获取发送者头像
	 *
	 * @param senderBean
	 * @return
	 */
	public static String getSenderAvatar(SenderBean senderBean) {
		String avatarUrl;
		String extInfo = senderBean.getExtinfo();
		SenderExtraInfoBean senderExtraInfoBean;
		if (!TextUtils.isEmpty(extInfo)) {
			senderExtraInfoBean = getSenderExtraInfoBean(extInfo);
			// Follows the same rule as getSenderName: utype "2" picks the admin hd URL, anything
			// else the face URL.
			if (senderExtraInfoBean != null && "2".equals(senderExtraInfoBean.getUtype())) {
				avatarUrl = senderExtraInfoBean.getAdminhdurl();
			} else {
				avatarUrl = senderBean.getFaceurl();
			}
		} else {
			avatarUrl = senderBean.getFaceurl();
		}
		return avatarUrl;
	}

	/**
	 * 获取当前用户的发送者信息
	 *
	 * @return
	 */
	public static SenderBean getSenderBean() {
		// Fills uid, face URL and nickname from the host callbacks. extinfo becomes a JSON object
		// holding only the avatar as hdurl, which getUserIconUrl reads back.
		SenderBean senderBean = new SenderBean();
		senderBean.setUid(new CallbackUtil().getUserId());
		senderBean.setFaceurl(new CallbackUtil().getUserAvatar());
		senderBean.setNickname(new CallbackUtil().getUserNickname());
		senderBean.setExtinfo(genSenderExtraInfo(new CallbackUtil().getUserAvatar()));
		return senderBean;
	}
	private static String genSenderExtraInfo(String avatarURL) {
		SenderExtraInfoBean senderExtraInfoBean = new SenderExtraInfoBean();
		senderExtraInfoBean.setHdurl(avatarURL);
		return JSONObject.toJSONString(senderExtraInfoBean);
	}
	/**
	 * 更新发送点赞列表
	 *
	 * @return
	 */
	public static List<OperateUserInfo> updatePraiseUserList(List<OperateUserInfo> praiseUserList) {
		// Toggles the current user in the given list, which is changed in place and returned; a
		// null list is replaced by a new empty one.
		if (praiseUserList == null) {
			praiseUserList = new ArrayList<>();
		}
		if (praiseUserList.size() > 0) {
			for (OperateUserInfo operateUserInfo : praiseUserList) {
				if (operateUserInfo.getUid().equals(new CallbackUtil().getUserId())) {
					// Returning right after the removal ends the for-each loop before its iterator
					// touches the changed list; for example [a, me] becomes [a].
					praiseUserList.remove(operateUserInfo);
					return praiseUserList;
				}
			}
		}
		// The current user was not found, so a new entry holding only the uid is appended: [a]
		// becomes [a, me].
		OperateUserInfo operateUserInfo = new OperateUserInfo();
		operateUserInfo.setUid(new CallbackUtil().getUserId());
		praiseUserList.add(operateUserInfo);
		return praiseUserList;
	}
}
