package com.galnefen.topic.callback;

import android.content.Context;

import com.galnefen.topic.http.bean.MsgBean;

import java.util.ArrayList;

/**
 * CallbackUtil fetches this under the key "common_callback" and casts it. Each method is only
 * reached when an implementation is registered under that key. Otherwise CallbackUtil substitutes
 * its own fallback.
 */
public interface TopicCommonCallback extends Callback {

    /**
     * TopicTools compares this against uids in praise lists and stores it as the sender uid, so it
     * should match the ids used in those lists.
     */
    String getUserId();


    /**
     * Used as the nickname of outgoing SenderBean objects.
     */
    String getUserNickname();

    /**
     * 获取UserAvatar
     *
     * @return
     */
    String getUserAvatar();

    /**
     * 获取token
     *
     * @return
     */
    String getOauthToken();

    /**
     * 判断用户是否登录
     *
     * @return
     */
    boolean isLogin();

    /**
     * 判断用户是否绑定手机
     *
     * @param context
     * @return
     */
    boolean isBindPhone(Context context);

    /**
     * 打开登录
     *
     * @param context
     */
    void openLogin(Context context);

    /**
     * 非WiFi状态下，是否允许上传
     *
     * @param context
     * @return
     */
    boolean isAllowedNoWifiUpload(Context context);

    /**
     * 发送评论
     *
     * @param content     评论内容
     * @param isAnonymous 是否匿名
     */
    void onSendComment(String content, boolean isAnonymous);

    /**
     * 跳转到个人主页
     *
     * @param userId      用户id
     * @param isAnonymous 是否匿名
     */
    void onCommentUserIconClick(Context context, String userId, boolean isAnonymous);

    /**
     * 点赞评论
     */
    void onPraiseComment();

    /**
     * 获取设备唯一标识
     *
     * @return
     */
    String getDeviceUniqueId();

    /**
     * 获取设备终端类型
     *
     * @return
     */
    String getTerminalType();

    /**
     * 获取Nube
     *
     * @return
     */
    String getNube();

    /**
     * 获取Topic的AppKey
     *
     * @return
     */
    String getTopicAppKey();

    /**
     * 评论间隔时间
     *
     * @return
     */
    int getCommentIntervalTime();

    /**
     * 跳转客户留言界面
     *
     * @param context 上下文对象
     */
    void goToFeedBackActivity(Context context);
    /**
     * 跳转到网页
     *
     * @param context 上下文对象
     * @param url     跳转链接
     */
    void webUrlClick(Context context, String url);

    /**
     * 点击图片进行大图浏览
     *
     * @param context
     * @param imgs
     * @param position
     */
    void onImgClick(Context context, ArrayList<String> imgs, int position);

    /**
     * 上传文件
     *
     * @param context
     * @param filePath 文件路径
     * @param type     文件类型
     */
    void onFileUpload(Context context, String filePath, String type);

    /**
     * 点击评论分享按钮
     *
     * @param context  上下文对象
     * @param mMsgBean 评论消息
     * @param data     传递已处理好的数据
     */
    void onCommentShareClick(Context context, MsgBean mMsgBean, Object data);
}
