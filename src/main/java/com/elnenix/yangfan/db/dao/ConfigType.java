package com.elnenix.yangfan.db.dao;

/**
 * Keys read through SettingDao.getKeyValue. The DAOs here read KEY_USER_ID with the fallback "all"
 * to scope collection and contribution rows per user. Value formats and ranges are listed next to
 * each key, for example "longitude,latitude" for KEY_LOCATION_LAT_LNG and 0 to 4 for the avatar
 * check states.
 */
public enum ConfigType {
    //文件上传服务器地址
    KEY_FILE_UPLOAD_URL,
    //文件处理服务器地址
    KEY_FILE_PROCESS_URL,
    //fis 中传过来的 passtoken
    KEY_PASS_TOKEN,
    //文件上传备用域名
    KEY_FILEUPLOAD_BAK_URL,
    //市场端对接中保存fis 返回的玩笑
    KEY_CIRCLE_PASS_TOKEN,
    //联盟链接
    KEY_THIRD_PARTY_PAGE_URL,
    //通知H5交互页面
    KEY_MY_NOTICE_PAGE_URL,
    //我的中奖记录页面
    KEY_MY_LOTTERY_PAGE_URL,
    //上传视频的id与key
    KEY_SDK_APPKEY,
    //支付sdk提供的网关
    KEY_PAY_WEBAPI_URL,
    //用户行为上报地址
    KEY_USER_ACTION_URL,
    //取key
    KEY_SHOUT_KEY_URL,
    //pc扫描登陆取key的地址
    KEY_PCLOGIN_KEY_URL,
    //节目专辑入口
    KEY_ALBUM_DETAIL_URL,
    //用户栏目头部的栏目展开按钮是否隐藏开关 0 -- 不隐藏，1 -- 隐藏
    KEY_HOMEPAGE_COLUMNEXPAND_SWITCH,
    //注册应用空间
    KEY_REGISTER_APP_SPACE,
    //是否获取审核信息标志位
    KEY_REGISTER_AUDIT_INFO,
    //是否获取application标志位
    KEY_REGISTER_CHANNEL_FLAG,
    //自媒体审核状态
    KEY_YANGFAN_STATUS,
    //是否多频道
    KEY_YANGFAN_IS_CHANNEL,
    //获取主播链接
    KEY_DOWNLOAD_ANCHOR_URL,
    //启动页广告图
    KEY_BOOT_PIC,
    //服务器应用下载url
    KEY_SERVER_APK_DOWNLOAD_URL,
    //服务器上软件版本号
    KEY_SERVER_SOFT_VERSION,
    //服务器更新内容
    KEY_VERSION_CONTENT,
    //服务器更新强制
    KEY_FORCE_UPDATE,
    //服务器 sha1
    KEY_SERVER_APK_SHA1,
    //是否允许在非wifi网络下播放视频
    KEY_ALLOWED_NO_WIFI_PLAY,
    //是否允许在非wifi网络下播上传
    KEY_ALLOWED_NO_WIFI_UPLOAD,
    //推送开关
    KEY_PUSH_SWITCH,
    //信鸽推送token
    KEY_XG_PUSH_TOKEN,
    //抖音开关
    KEY_ANCHOR_WATERMARKLOGO,

    //自媒体用户id
    KEY_USER_ID,
    //自媒体用户 昵称
    KEY_USER_NICKNAME,
    //自媒体用户 自定义密码
    KEY_USER_PASSWORD,
    //用户类型
    KEY_USER_TYPE,
    //用户手机号
    KEY_USER_MOBILE,
    //用户邮箱
    KEY_USER_EMAIL,
    //用户个人主页地址
    KEY_USER_URL,
    //用户性别
    KEY_USER_SEX,
    //用户生日(YYYY-MM-DD)
    KEY_USER_BIRTHDAY,
    //个性签名
    KEY_USER_SIGNATURE,
    //用户状态 0 激活标识
    KEY_USER_STATUS,
    //系统自动分配的头像url
    KEY_AVATAR_AUTO,
    //用户设置的头像url
    KEY_AVATAR_NEW,
    //140x140头像
    KEY_AVATAR_LARGE,
    //60x60头像
    KEY_AVATAR_BIG,
    //40x40头像
    KEY_AVATAR_MIDDLE,
    //20x20头像
    KEY_AVATAR_SMALL,
    //自媒体用户令牌
    KEY_OAUTH_TOKEN,
    /** 是否第一次登录
     * 0：第一次登录，不是的话需要跳转到绑定页面
     * 1：不是第一次登录，登录直接进入主页
     */
    KEY_IS_FIST_LOGIN,
    //凤凰号
    KEY_NUBE,
    //QQ的openid
    KEY_USER_QQ_OPENID,
    //sina的openid
    KEY_USER_SINA_OPENID,
    //微信的openid
    KEY_USER_WX_OPENID,
    //微信的unionid用来获取微信头像资料 200 正常获取
    KEY_USER_WX_UNIONID,
    //背景图片
    KEY_AVATAR_BG,
    //最新更换的背景图片
    KEY_AVATAR_BG_NEW,
    //头像审核状态(0:待审核,1:正常,2:未通过,3:删除,4:已清除)
    KEY_AVATAR_CHECK_STATUS,
    //背景图片审核状态(0:待审核,1:正常,2:未通过,3:删除,4:已清除)
    KEY_AVATAR_BG_CHECK_STATUS,
    //用于标识当前用户的密码是否被设置过
    KEY_EXIST_PSW,

    //第三方登陆所需要参数
    //第三方绑定标志 -1:未绑定 0:绑定
    KEY_THIRD_PART_BIND_INFO,
    //第三方绑定信息-微信
    KEY_THIRD_PART_BIND_WEIXIN_DATA,
    //第三方绑定信息-QQ
    KEY_THIRD_PART_BIND_QQ_DATA,
    //第三方绑定信息-新浪微博
    KEY_THIRD_PART_BIND_SINA_DATA,

    //【直播模块参数】
    //开通视频直播标志位(-1:为未申请，默认；1：申请审核中；2、直播币达不到；3、开通直播)0|1|2
    KEY_CHANNEL_OPENED,
    //是否允许在非wifi网络下直播
    KEY_ALLOWED_NO_WIFI_LIVE,
    //是否允许在本地录制直播视频
    KEY_ALLOWED_RECORD_LIVE_LOCAL,
    // 直播参数编码格式
    KEY_LIVECONFIG_FORMAT,
    //直播码率
    KEY_LIVECONFIG_BITRATE,
    //直播帧率
    KEY_LIVECONFIG_FRAME_RATE,
    //直播延时
    KEY_LIVECONFIG_DELAY,
    //直播使用的服务器
    KEY_LIVECONFIG_USEBGP,
    //当前是否系统默认设置
    KEY_SETTING_SYSDEFAULT,
    //摄像头朝向
    KEY_LIVECONFIG_FACING,
    //【详情在：styleEnum.cmmclass】 KSYStreamer.mediaProcessDef 气质
    KEY_SDK_MEDIAPROCESSADD,
    //是否开启麦克风
    KEY_LIVECONFIG_MUTE,
    //是否开启闪光灯
    KEY_LIVECONFIG_FLASH,
    //是否支持硬编模式
    KSY_SUPPORT_CODEC,
    //推送模式 string直播 -1首页 0点播 1股市 2私密专播
    KEY_PUSH_MODE,
    //获取当前帐号水印的路径
    KEY_MY_WATERMARK_PATH,
    //当前用户举报的个人id
    KEY_CIRCLE_TIPOFF_ID,

    //url
    //电商首页url地址
    KEY_SHOP_HOME_URL,
    //电商购物车url地址
    KEY_SHOP_CART_URL,
    //电商搜索url地址
    KEY_SHOP_SEACH_URL,
    //电商搜索热门关键字
    KEY_SHOP_SEACH_HOTWORD,
    //我的-钱包-订单url
    KEY_FUNDS_ORDER_URL,

    //定位信息
    // 经纬度 format -> 经度,纬度
    KEY_LOCATION_LAT_LNG,
    //城市名称
    KEY_LOCATION_CITY_NAME,
    //区县名称
    KEY_LOCATION_DISTRICT_NAME,
    //当前栏目名字
    KEY_LOCATION_COLUMN_NAME,
    //当前栏目id
    KEY_LOCATION_COLUMN_ID,
    //上次推送消息的时间
    KEY_PUSH_MSG_TIME,
    //这个小时内收到推送的总次数
    KEY_PUSH_MSG_COUNT,
    //NSP请求Key地址
    KEY_SHOUT_KEY_SIGN_URL,
    //NSP请求Key公钥
    KEY_SHOUT_KEY_SIGN_PUBLIC_KEY,
    //NSP请求Key AppId
    KEY_SHOUT_KEY_SIGN_APPID,
    //PaasApi地址
    KEY_PAAS_API_URL,
    //Paas主页栏目地址
    KEY_PAAS_TOPIC_URL,
    //Paas话题初始化参数
    KEY_PAAS_NEWTOPIC_INIT_PARAAM,
    //IM地址
    KEY_PAAS_IMSERVER_URL,

    //积分h5地址
    KEY_CREDIT_URLS,
    //注册是否需要被邀请
    KEY_INVITED_REGISTER,
    //保存被邀请的手机号
    KEY_INVITATION_PHONE_NUM,
    //头条栏目id
    KEY_TOUTIAO_COLUMNID,
    //投稿频道信息
    KEY_SV_CONTRIBUTE_CHANNEL_INFO,
    //投稿h5地址
    KEY_SV_H5_TEMPLATE_AND,
    //评论间隔时间(s)
    KEY_COMMENT_INTERVAL_TIME,
    //是否使用H5文章样式 (1 使用  0 去掉)
    KEY_ARTICLE_USE_H5PAGE,
    //是否认证 1(认证) 0(未认证)
    KEY_IS_CERTIFICATION,
    //是否显示播放按钮 1(显示播放按钮) 0(不显示播放按钮)
    KEY_IS_SHOW_PLAY_BUTTON,
}
