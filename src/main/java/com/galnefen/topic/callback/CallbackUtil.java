/*
 * Forwards requests from the topic module to host callbacks that TopicApp holds under string keys.
 * Each method fetches its callback by key at call time, casts it to the expected interface and
 * delegates to it. When nothing is registered under the key, the method returns a fixed fallback
 * (null, "", 0, false or a set number) or does nothing. The app key, secret and IM app id getters
 * go through getTopicInitParam, which parses the HTTP config callback's JSON string on every call.
 */
package com.galnefen.topic.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.TopicInitParamBean;

import java.util.ArrayList;

/**
 * 调用回调接口类
 */
public class CallbackUtil {

	/**
	 * Taken once per instance in the constructor; the callbacks themselves are fetched from it on
	 * each call and never cached here.
	 */
	private TopicApp app;

	public CallbackUtil() {
		app = TopicApp.getInstance();
	}

	/*** TopicCommonCallback ***/

	/**
	 * 获取用户id
	 *
	 * @return
	 */
	public String getUserId() {
		// The object under "common_callback" must implement TopicCommonCallback, or this cast
		// throws ClassCastException. The same holds for every key and interface cast below.
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			return callback.getUserId();
		}
		// Null when no common callback is registered, so callers must handle a missing user id.
		return null;
	}
    /**
     * 获取用户昵称
     *
     * @return
     */
    public String getUserNickname() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            return callback.getUserNickname();
        }
        return null;
    }

    /**
     * 获取Oauth的token
     *
     * @return
     */
    public String getOauthToken() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            return callback.getOauthToken();
        }
        return null;
    }

	/**
	 * 判断用户是否登录，如果未登录则跳转到登录页面
	 *
	 * @param context
	 * @return
	 */
	public boolean isLogined(Context context) {
		// Returns true only when a callback exists and reports a login. Otherwise it returns false
		// and, if a callback exists, asks it to open login, so a plain state check can also bring
		// up the login screen.
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null && callback.isLogin()) {
			return true;
		} else {
			if (callback != null) {
				callback.openLogin(context);
			}
			return false;
		}
	}

	/**
	 * 判断用户是否绑定手机
	 *
	 * @param context
	 * @return
	 */
	public boolean isBindPhone(Context context) {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		// Without a callback the phone counts as unbound.
		if (callback == null) {
			return false;
		}
		return callback.isBindPhone(context);
	}

    /**
     * 非WiFi状态下，是否允许上传
     *
     * @param context
     * @return
     */
    public boolean isAllowedNoWifiUpload(Context context) {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            return callback.isAllowedNoWifiUpload(context);
        }
        // Without a callback, uploads on a non-WiFi connection are refused.
        return false;
    }

	/**
	 * 发送评论
	 *
	 * @param content     评论内容
	 * @param isAnonymous 是否匿名
	 */
	public void onSendComment(String content, boolean isAnonymous) {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		// With no callback the comment is dropped without any signal to the caller.
		if (callback != null) {
			callback.onSendComment(content, isAnonymous);
		}
	}

	/**
	 * 跳转到个人主页
	 *
	 * @param userId      用户id
	 * @param isAnonymous 是否匿名
	 */
	public void onCommentUserIconClick(Context context, String userId, boolean isAnonymous) {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			callback.onCommentUserIconClick(context, userId, isAnonymous);
		}
	}

	/**
	 * 点赞评论
	 */
	public void onPraiseComment() {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			callback.onPraiseComment();
		}
	}

	/**
	 * 获取设备唯一标识
	 *
	 * @return
	 */
	public String getDeviceUniqueId() {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			return callback.getDeviceUniqueId();
		}
		return null;
	}

	/**
	 * 获取设备终端类型
	 *
	 * @return
	 */
	public String getTerminalType() {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			return callback.getTerminalType();
		}
		return null;
	}

	/**
	 * 获取用户的头像URL
	 *
	 * @return
	 */
	public String getUserAvatar() {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			return callback.getUserAvatar();
		}
		return null;
	}

	/**
	 * 评论间隔时间
	 *
	 * @return
	 */
	public int getCommentIntervalTime() {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			return callback.getCommentIntervalTime();
		}
		// Zero interval when no common callback is registered.
		return 0;
	}

	/**
	 * 跳转到网页的点击事件
	 *
	 * @param url
	 */
	public void webUrlClick(Context context, String url) {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			callback.webUrlClick(context, url);
		}
	}

	/**
	 * 点击图片进行大图浏览
	 *
	 * @param imgs
	 * @param position
	 */
	public void onImgClick(Context context, ArrayList<String> imgs, int position) {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			// The list and index go to the host unchanged; position is not range-checked here.
			callback.onImgClick(context, imgs, position);
		}
	}

	/**
	 * 上传文件
	 *
	 * @param filePath 文件路径
	 * @param type     文件类型
	 */
	public void onFileUpload(Context context, String filePath, String type) {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			callback.onFileUpload(context, filePath, type);
		}
	}

	/**
	 * 点击评论分享按钮
	 *
	 * @param context 上下文
	 * @param msgBean 评论消息
	 * @param data    传递已处理好的数据
	 */
	public void onCommentShareClick(Context context,MsgBean msgBean,Object data) {
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			callback.onCommentShareClick(context,msgBean,data);
		}
	}

	/*** TopicUploadCallback ***/

	/**
	 * 上传文件
	 *
	 * @param taskKey
	 */
	public String uploadFile(String taskKey) {
		TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
		if (callback != null) {
			// Passes an empty string as the second argument. With no upload callback the result is
			// an empty string rather than null.
			return callback.uploadFile(taskKey,"");
		}
		return "";
	}

    /**
     * 开始或恢复上传任务
     *
     * @param recordKey
     */
    public int resumeUploadFileByRecordKey(String recordKey) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        if (callback != null) {
            return callback.resumeUploadFileByRecordKey(recordKey);
        }
		// Integer.MAX_VALUE is the result when no upload callback is registered.
		return Integer.MAX_VALUE;
    }

    /**
     * 取消上传任务
     *
     * @param recordKey
     */
    public void cancelUploadByRecordKey(String recordKey) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        if (callback != null) {
            callback.cancelUploadByRecordKey(recordKey);
        }
    }

	/**
	 * 图片压缩
	 *
	 * @param imgPath
	 * @return
	 */
	public String compressImage(String imgPath) {
		TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
		if (callback != null) {
			return callback.compressImage(imgPath);
		}
		// Returns an empty string, not imgPath, when no upload callback is registered.
		return "";
	}

	/*** LiveHallCallback ***/

	/**
	 * ZBT点击图片进行大图
	 *
	 * @param context     上下文
	 * @param imgs        图片list
	 * @param currentItem 索引位置
	 */
	public void onZBTImgClick(Context context, ArrayList<String> imgs, int currentItem) {
		LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
		if (callback != null) {
			callback.onZBTImgClick(context, imgs, currentItem);
		}
	}

	/**
	 * ZBT 视频点击事件
	 *
	 * @param context  上下文
	 * @param videoUrl 视频url
	 * @param msgId    消息id
	 */
	public void onZBTVideoClick(Context context, String videoUrl, String msgId) {
		LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
		if (callback != null) {
			callback.onZBTVideoClick(context, videoUrl, msgId);
		}
	}

	/**
	 * ZBT 语音点击
	 *
	 * @param context      context
	 * @param audioUrl     audioUrl
	 * @param isContribute isContribute
	 */
	public void onZBTAudioPlayBtnClick(Context context, String audioUrl, boolean isContribute) {
		LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
		if (callback != null) {
			callback.onZBTAudioPlayBtnClick(context, audioUrl, isContribute);
		}
	}

	/**
	 * ZBT 投稿点击事件
	 *
	 * @param context context
	 */
	public void onZBTContributeClick(Context context) {
		LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
		if (callback != null) {
			callback.onZBTContributeClick(context);
		}
	}

	/*** RedPacketCallback **/

	/**
	 * 获取红包状态
	 *
	 * @param redPacketId
	 * @return
	 */
	public int getRedPacketState(String redPacketId) {
		RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
		if (callback != null) {
			return callback.getRedPacketState(redPacketId);
		}
		// 8000 is the fixed state returned when no red-packet callback is registered.
		return 8000;
	}

	/**
	 * 获取当前用户id
	 *
	 * @return
	 */
	public String getCurrendUserId() {
		RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
		if (callback != null) {
			return callback.getCurrentUserId();
		}
		// Reads the red-packet callback's user id, separate from getUserId; an empty string when
		// that callback is absent.
		return "";
	}

	/********LookIntroduceCallback  看介绍的callback ********/
	//显示标题和描述
	public void onLookIntroduce() {
		// Looks up the key "look_introduce", which has no "_callback" suffix unlike the other
		// keys.
		LookIntroduceCallback callback = (LookIntroduceCallback) app.getCallback("look_introduce");
		if (callback != null) {
			callback.showTitleAndBrief();
		}
	}
    /**
     * 红包点击事件
     */
    public void onRedPacketShow(String redPacketId) {
        RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
        if (callback != null) {
            callback.onShowRedPacket(redPacketId);
        }
    }

	/*** HttpConfigCallback **/

	/**
	 * 获取PAAS URL
	 *
	 * @return
	 */
	public String getPAASUrl() {
		HttpConfigCallback callback = (HttpConfigCallback) app.getCallback("httpconfig_callback");
		if (callback != null) {
			return callback.getPAASUrl();
		}
		return null;
	}

	/***
	 *  获取topicinitparam 对象
	 * */
	private TopicInitParamBean getTopicInitParam() {
		// Parses afresh on every call, so each getter below pays for a full JSON parse.
		HttpConfigCallback callback = (HttpConfigCallback) app.getCallback("httpconfig_callback");
		if (callback != null) {
			String topicParamInitParamStr = callback.getTopicInitParam();
			TopicInitParamBean topicInitParamBean = null;
			try {
				// A malformed string is logged and leaves null, which getAppKey, getAppSecret and
				// getIMAppId turn into "" or 0.
				topicInitParamBean = JSON.parseObject(topicParamInitParamStr, TopicInitParamBean.class);
			} catch (Exception e) {
				KLog.e(e);
			}
			return topicInitParamBean;
		}
		return null;
	}

	/**
	 * 获取topic appk
	 */
	public String getAppKey() {
		// For example, a missing HTTP config callback gives an empty key rather than null.
		TopicInitParamBean topicInitParamBean = getTopicInitParam();
		if (topicInitParamBean != null) {
			return topicInitParamBean.getKey();
		}
		return "";
	}
	/**
	 * 获取TOPIC APP SECRET
	 */
	public String getAppSecret() {
		TopicInitParamBean topicInitParamBean = getTopicInitParam();
		if (topicInitParamBean != null) {
			return topicInitParamBean.getSecret();
		}
		return "";
	}

	/**
	 * 获取IM AppId
	 *
	 * @return
	 */
	public int getIMAppId() {
		// 0 when the callback is missing or the JSON cannot be parsed.
		TopicInitParamBean topicInitParamBean = getTopicInitParam();
		if (topicInitParamBean != null) {
			return topicInitParamBean.getImAppId();
		}
		return 0;
	}

	/**
	 * 获取IM Identifier
	 *
	 * @return
	 */
	public String getIMIdentifier() {
		// Unlike the init-parameter getters, this asks the callback directly, with null when it is
		// absent.
		HttpConfigCallback callback = (HttpConfigCallback) app.getCallback("httpconfig_callback");
		if (callback != null) {
			return callback.getIMIdentifier();
		}
		return null;
	}
	/**
	 * 留言反馈
	 */
	public void getMessage(Context context) {
		// Returns nothing; it asks the common callback to open the feedback screen.
		TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
		if (callback != null) {
			callback.goToFeedBackActivity(context);
		}
	}
}
