package com.elnenix.yangfan.creditstask;

/**
 * Constant names are sent verbatim as the "task" parameter and parsed back with valueOf, so
 * renaming one changes both.
 */
public enum TaskType  {
	//开启客户端
	open_client,
	/**
	 * 浏览资讯
	 */
	watch_information,

	/**
	 * 分享信息
	 */
	share_content,

	/**
	 * 评论
	 */
	comments,

	/**
	 * 收听节目
	 */
	watch_program,

	/**
	 * 收看视频
	 */
	watch_video,

	/**
	 * 收听音频
	 */
	watch_audio,
	/**
	 * 邀请好友注册
	 */
	inviter,
	/**
	 * 订阅频道
	 */
	subscribe_channel,

	/**
	 * 查看频道
	 */
	watch_channel,

	watch_link,

	reward,

	/**
	 * 预约节目
	 */
	book_program,

	/**
	 * 以创作者登录1小时
	 */
	create_contribute,
	/**
	 * 意见反馈
	 */
	feedback,
	/**
	 * 充值
	 */
	funds_recharge,
	/**
	 * 为TA点赞
	 */
	praise,

	/**
	 * 用户被邀请成为新用户
	 */
	invitee_register,
	/**
	 * 第一次注册
	 */
	reg,
	/**
	 * 绑定手机号
	 */
	band_phone,
	/**
	 * 上传头像
	 */
	upload_head,
	/**
	 * 绑定微信
	 */
	band_webchat,
	/**
	 * 绑定qq
	 */
	band_qq,
	/**
	 * 绑定微博
	 */
	band_weibo,
	;
}
