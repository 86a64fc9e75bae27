/*
 * Gathers the fixed integer and string codes the app uses to tell apart kinds of channel, program,
 * video, column, module, notification and layout, plus the parameter names of configuration
 * entries. Constants are grouped by a leading comment or a shared prefix. A number only has
 * meaning inside its group: 19 is both COLUMN_STYLE_TOPIC and COLUMN_CONTENT_TYPE_ALI_RECOMMEND,
 * and 1 is used by most groups. The only logic is the static initializer, which runs once when the
 * class is first initialized. It fills paramKeyMap, linking configuration parameter names to
 * ConfigType entries, and creates an empty userBehaviorKeyMap. Both maps, checkNum,
 * USER_TYPE_NORMAL, the ACTION_ strings and LOGOFF are public and not final, so any code can
 * reassign them.
 */
package com.elnenix.yangfan.http;

import com.elnenix.yangfan.db.dao.ConfigType;

import java.util.HashMap;
import java.util.Map;

/**
 * 一些字段值的预置常量
 */
public class ValueConstant {
    // 频道关注状态：关注
    public static final int CHN_SUBSCRIPTION_SUB = 2;
    // 频道关注状态：没有关注
    public static final int CHN_SUBSCRIPTION_UNSUB = 1;
    // 频道开关播状态：开播
    public static final int CHANNEL_STATUS_LIVE = 2;
    // 频道状态：全部（用于搜索）
    public static final int CHANNEL_STATUS_ALL = 0;
    // 频道文件类型：回看文件
    public static final int CHANNEL_FLAG_SHOW = 1;
    // 频道文件类型：非回看文件
    public static final int CHANNEL_FALG_NOT_SHOW = 0;
    // 频道开关播状态：没开播
    public static final int CHANNEL_STATUS_NLIVE = 1;

    // 频道菜单类型
    public static final int CHANNEL_MENU_TYPE_FHG = 1;
    /**
     * Together with CHANNEL_MENU_TYPE_FHG these values form the unbroken run 1 to 14, one code per
     * menu kind. CHANNEL_MENU_TYPE_END below repeats the last of them, so a new kind numbered 15
     * falls outside any 1 to END range until END is raised with it.
     */
    public static final int CHANNEL_MENU_TYPE_ARTICLE = 2;
    public static final int CHANNEL_MENU_TYPE_VIDEO = 3;
    public static final int CHANNEL_MENU_TYPE_H5 = 4;
    public static final int CHANNEL_MENU_TYPE_LIVE = 5;
    public static final int CHANNEL_MENU_TYPE_RANKING_LIST = 6;
    public static final int CHANNEL_MENU_TYPE_ALBUM = 7;
    public static final int CHANNEL_MENU_TYPE_NEWS_INFO = 8;
    public static final int CHANNEL_MENU_TYPE_REAL_TIME = 9;
    public static final int CHANNEL_MENU_TYPE_CIRCLE = 10;
    public static final int CHANNEL_MENU_TYPE_SELF = 11;
    public static final int CHANNEL_MENU_TYPE_INFO = 12;
    public static final int CHANNEL_MENU_TYPE_SHOP = 13;
    /**
     * Must stay equal to CHANNEL_MENU_TYPE_END while BLOCK is the highest menu code; both are 14
     * now.
     */
    public static final int CHANNEL_MENU_TYPE_BLOCK = 14;
    // 频道菜单类型的最大值
    public static final int CHANNEL_MENU_TYPE_END = 14;

    // 频道类型
    public static final int CHANNEL_TYPE_TV = 1;
    /**
     * Channel kinds run 1 to 5, with CHANNEL_TYPE_TV as 1. They are numbered apart from the
     * CHANNEL_MENU_TYPE_ codes above, where 2 is CHANNEL_MENU_TYPE_ARTICLE rather than this
     * CHANNEL_TYPE_NORMAL_H.
     */
    public static final int CHANNEL_TYPE_NORMAL_H = 2;
    public static final int CHANNEL_TYPE_SHOW_V = 3;
    public static final int CHANNEL_TYPE_CAMERA = 4;
    public static final int CHANNEL_TYPE_BROADCAST = 5;

    // 节目状态：未开始
    public static final int PROGRAM_STATUS_NLIVE = 1;
    // 节目状态：直播中
    public static final int PROGRAM_STATUS_LIVING = 2;
    // 节目状态：直播结束
    public static final int PROGRAM_STATUS_LIVED = 3;
    // 节目状态：暂停
    public static final int PROGRAM_STATUS_PAUSE = 4;

    //手动停播
    public static final int PROGRAM_STATUS_MANUAL_STOP = 99;

    // 视频状态：未录播
    public static final int VIDEO_STATUS_NRECORD = 1;
    // 视频状态：录播中
    public static final int VIDEO_STATUS_RECORD = 2;
    // 视频状态：已录播
    public static final int VIDEO_STATUS_EMBODY = 3;
    // 视频状态：录播失败
    public static final int VIDEO_RECORD_FAILD = 4;
    // 视频状态：录播转碼失败
    public static final int VIDEO_EMBODY_FAILD = 5;
    // 視頻類型 : 普通視頻
    public static final int VIDEO_TYPE_NORMAL = 0;
    // 視頻類型 : 小視頻
    public static final int VIDEO_TYPE_SHORT = 1;


    // 频道布局类型：缩略图
    public static final int LIST_STYLE_SINGLE = 1;
    // 频道布局类型：大图
    public static final int LIST_STYLE_STAGGERED = 2;

    // 节目布局类型：缩略图
    public static final int MENU_STYLE_SINGLE = 1;
    // 节目布局类型：大图
    public static final int MENU_STYLE_STAGGERED = 2;

    // 标记频道关注时服务器返回的频道关注/取消的code
    public static final int TYPE_ON_SUBSCRIBE_CHANNEL = 1;
    /**
     * These two are action codes returned for an operation, not states. Here 2 means an
     * unsubscribe, whereas in the CHN_SUBSCRIPTION_ group the same 2 means the channel is
     * subscribed, so a value must be read against the group it came from.
     */
    public static final int TYPE_UN_SUBSCRIBE_CHANNEL = 2;

    // 图片类型：栏目封面
    public static final int BOOT_IMAGE_TYPE_FIRST = 1;
    // 图片类型：内容页广告
    public static final int BOOT_IMAGE_TYPE_AD = 2;

    // 启动页图片类型：启动页
    public static final int BOOT_PIC_TYPE_STARTUP = 1;
    // 启动页图片类型：欢迎页引导页(以前叫做启动页)
    public static final int BOOT_PIC_TYPE_GUIDE = 2;

    // 启动页广告类型：图片
    public static final int BOOT_ADS_TYPE_PIC = 1;
    // 启动页广告类型：视频
    public static final int BOOT_ADS_TYPE_VOD = 2;

    // 启动页是否可跳过：可跳过
    public static final int BOOT_ADS_ISSKIP_TRUE = 1;
    // 启动页是否可跳过：不可跳过
    public static final int BOOT_ADS_ISSKIP_FALSE = 0;

    // 布局样式:列表形式
    public static final int COLUMN_DISPLAY_TYPE_MOVEABLE = 0;
    // 布局样式:gridview形式
    public static final int COLUMN_DISPLAY_TYPE_FIXED = 1;

    // 判断广告是否为默认广告:是
    public static final int BOOT_ADS_ISDEFAULT_TRUE = 1;
    // 判断广告是否为默认广告:否
    public static final int BOOT_ADS_ISDEFAULT_FALSE = 0;

    // 历史类型：频道
    public static final int HISS_TYPE_CHANNEL = 1;
    // 历史类型：节目
    public static final int HISS_TYPE_PROGRAM = 2;
    // 历史类型：资讯
    public static final int HISS_TYPE_INFORMATION = 3;
    // 历史类型：视频
    public static final int HISS_TYPE_VIDEO = 4;
    // 历史类型：文章
    public static final int HISS_TYPE_ARTICLE = 5;
    // 历史类型：图集
    public static final int HISS_TYPE_ATLAS = 6;
    // 历史类型：音频
    public static final int HISS_TYPE_AUDIO = 7;


    // 点赞类型：频道
    public static final int PRAISE_TYPE_CHANNEL = 1;
    // 点赞类型：节目
    public static final int PRAISE_TYPE_PROGRAM = 2;
    // 点赞类型：视频
    public static final int PRAISE_TYPE_VIDEO = 3;
    // 点赞类型：资讯
    public static final int PRAISE_TYPE_INFORMATION = 4;
    // 点赞类型：文章
    public static final int PRAISE_TYPE_ARTICLE = 5;
    // 点赞类型：图集
    public static final int PRAISE_TYPE_ATLAS = 6;
    // 点赞类型：音频
    public static final int PRAISE_TYPE_AUDIO = 7;
    // 点赞类型：专辑
    public static final int PRAISE_TYPE_ALBUM = 8;

    //待定 - 该节目需要预约播放标识: 需要预约
    public static final int PROGRAM_BOOK_TRUE = 2;
    //待定 - 该节目需要预约播放标识: 不需要预约
    public static final int PROGRAM_BOOK_FALSE = 1;

    //收藏类型：节目
    public static final int COLLECTION_TYPE_PROGRAM = 1;
    //收藏类型：视频
    public static final int COLLECTION_TYPE_VEDIO = 3;
    //收藏类型：资讯
    public static final int COLLECTION_TYPE_INFORMATION = 2;
    //收藏类型：专题
    public static final int COLLECTION_TYPE_SUBJECT = 4;
    //收藏类型：文章
    public static final int COLLECTION_TYPE_ARTICLE = 5;
    //收藏类型：图集
    public static final int COLLECTION_TYPE_ATLAS = 6;
    //收藏类型：音频
    public static final int COLLECTION_TYPE_AUDIO = 7;
    //收藏类型：专辑
    public static final int COLLECTION_TYPE_ALBUM = 8;


    //收藏状态：未收藏
    public static final int COLLECTION_STATUS_UNCOLLECTED = 1;
    //收藏状态：已收藏
    public static final int COLLECTION_STATUS_COLLECTED = 2;

    //收藏操作：收藏
    public static final int COLLECTION_OPERATE_COLLECT = 1;
    //收藏操作：取消收藏
    public static final int COLLECTION_OPERATE_UNCOLLECT = 2;

    //直播类型：单流
    public static final int PROGRAM_LIVE_TYPE_UNI_STREAM = 1;
    //直播类型：专题
    public static final int PROGRAM_LIVE_TYPE_TOPIC = 3;
    //直播类型：转点播
    public static final int PROGRAM_LIVE_TYPE_INSTANT = 5;
    // 直播类型：猫眼
    public static final int PROGRAM_LIVE_TYPE_CATEYE = 6;

    //收费类型：免费
    public static final int CHARGE_TYPE_FREE = 0;
    //收费类型：收费
    public static final int CHARGE_TYPE_PAY = 1;

    //节目菜单类型：在线
    public static final int PROGRAM_MENU_ONLINE = 1;
    //节目菜单类型：聊天
    public static final int PROGRAM_MENU_CHAT = 2;
    //节目菜单类型：直播会场
    public static final int PROGRAM_MENU_LIVEHALL = 3;
    //节目菜单类型：互动直播
    public static final int PROGRAM_MENU_LIVE = 4;
    //节目菜单类型：节目单
    public static final int PROGRAM_MENU_LIST = 5;
    //节目菜单类型：相关节目
    public static final int PROGRAM_MENU_RELATIVED = 6;
    //节目菜单类型：HY直播互动
    public static final int PROGRAM_MENU_HY_LIVEHALL = 7;
    /**
     * The only negative COLUMN_CONTENT_TYPE_ code, so it cannot clash with the positive content
     * types further down. The negative display codes in this class, counting
     * COLUMN_APP_STYLE_SHORT_VIDEO_STAGGERED at -105, use each value from -100 to -110 exactly
     * once. A new display code therefore needs a value outside that run, such as -111.
     */
    public final static int COLUMN_CONTENT_TYPE_UNKNOWN = -1;
    //ui布局风格：app风格
    public final static int COLUMN_APP_STYLE_SHORT_VIDEO_STAGGERED = -105;      //短视频瀑布流进入

    // ui布局风格：大图
    public static final int COLUMN_STYLE_BIGPIC = 1;
    // ui布局风格：骑缝瀑布流
    public static final int COLUMN_STYLE_CHN_STAGGERED = 2;
    // ui布局风格：大图，文字（简单的）
    public static final int COLUMN_STYLE_RECOMMEND = 3;
    // ui布局风格：纯文字
    public static final int COLUMN_STYLE_INFO = 4;
    // ui布局风格：三列
    public static final int COLUMN_STYLE_VIDEO = 5;
    // ui布局风格：专辑
    public static final int COLUMN_STYLE_ALBUM = 6;
    // ui布局风格：独特风格（缩略图+raido+名称+描述）
    public static final int COLUMN_STYLE_CHN_LIST = 7;
    // 节目单：瀑布流
    public static final int COLUMN_STYLE_CHN_SHOW_STAGGERED = 8;
    // ui布局风格：瀑布流易截
    public static final int COLUMN_STYLE_VIDEO_STAGGERED = 9;
    // ui布局风格：直播
    public static final int COLUMN_STYLE_LIVE_NORMAL = 10;
    // ui布局风格：线下直播列表
    public static final int COLUMN_STYLE_LIVE_SHOW = 11;
    // ui布局风格：预约直播
    public static final int COLUMN_STYLE_LIVE_BOOK = 12;
    // ui布局风格：广播
    public static final int COLUMN_STYLE_BROADCAST = 13;
    // ui布局风格：电视
    public static final int COLUMN_STYLE_TV = 14;
    // ui布局风格：H5
    public static final int COLUMN_STYLE_H5 = 15;
    // ui布局风格：创意展示
    public static final int COLUMN_STYLE_SUB = 17;
    // ui布局风格：混合列表
    public static final int COLUMN_STYLE_MIXED = 18;
    // ui布局风格：话题
    public static final int COLUMN_STYLE_TOPIC = 19;
    //首页栏目类型：AliRecommendList
    public static final int COLUMN_CONTENT_TYPE_ALI_RECOMMEND = 19;
    //ui布局风格：专题
    public static final int COLUMN_STYLE_SUBJECT = 20;
    //ui布局风格：小店
    public final static int COLUMN_STYLE_SHOP = 21;
    //ui布局风格：TOUTIAO
    public final static int COLUMN_STYLE_CHANNEL_FIND = 23;
    //ui布局风格：contribution
    public final static int COLUMN_STYLE_ALI_RECOMMEND = 22;
    // ui布局风格：场景屏
    public static final int COLUMN_STYLE_SCENE_SCREEN = 99;

    // 首页栏目类型：频道
    public static final int COLUMN_CONTENT_TYPE_CHANNEL = 1;
    // 首页栏目类型：直播
    public static final int COLUMN_CONTENT_TYPE_LIVE = 2;
    // 首页栏目类型：资讯
    public static final int COLUMN_CONTENT_TYPE_INFO = 3;
    // 首页栏目类型：专辑
    public static final int COLUMN_CONTENT_TYPE_ALBUM = 4;
    // 首页栏目类型：视频
    public static final int COLUMN_CONTENT_TYPE_VIDEO = 5;
    // 首页栏目类型：广播
    public static final int COLUMN_CONTENT_TYPE_BROADCAST = 6;
    // 首页栏目类型：电视
    public static final int COLUMN_CONTENT_TYPE_TV = 7;
    // 首页栏目类型：帖子
    public static final int COLUMN_CONTENT_TYPE_POST = 11;
    //首页栏目类型：专题（全面屏）
    public final static int COLUMN_CONTENT_TYPE_SUBJECT = 12;
    //首页栏目类型：专题（视频）
    public final static int COLUMN_CONTENT_TYPE_SUBJECT_SHOW_V = 13;
    //首页栏目类型：专题（自定义）
    public final static int COLUMN_CONTENT_TYPE_INFO_HY = 17;
    //首页栏目类型：主题
    public final static int COLUMN_CONTENT_TYPE_THEME = 18;
    //首页栏目类型：链接
    public final static int COLUMN_CONTENT_TYPE_LINK = 15;
    //首页栏目类型：小店
    public final static int COLUMN_CONTENT_TYPE_SHOP = 16;
    //首页栏目类型：发现频道
    public final static int COLUMN_CONTENT_TYPE_CHANNEL_FIND = 21;
    //首页项目类型：文章
    public final static int COLUMN_CONTENT_TYPE_ARTICLE = 22;
    //首页项目类型：图集
    public final static int COLUMN_CONTENT_TYPE_ATLAS = 23;
    //首页项目类型：音频
    public final static int COLUMN_CONTENT_TYPE_AUDIO = 24;

    //显示方式：全部频道
    public final static int COLUMN_STYLE_ALL_CHANNEL = -102;
    //显示方式：未知
    public final static int COLUMN_STYLE_UNCOMPATIBALE = -101;
    //显示方式：我的模块
    public final static int COLUMN_STYLE_MODULE_LIST = -100;
    //显示方式：模块列表
    public static final int COLUMN_STYLE_CHANNEL_SET = -107;
    //显示方式：城市联盟
    public static final int COLUMN_STYLE_CITY_UNION = -103;
    //显示方式：玩法列表
    public static final int COLUMN_STYLE_PLAY_LIST = -104;
    //显示方式：积分兑换
    public static final int COLUMN_STYLE_CREDITS_EXCHANGE_H5 = -106;
    //显示方式：专辑详情->显示专辑目录/文章
    public static final int COLUMN_STYLE_ALBUM_INFO = -108;
    //显示方式：专辑详情->显示专辑下文章等所有内容
    public static final int COLUMN_STYLE_ALBUM_CONTENT = -109;
    //显示方式：短视频瀑布流
    public static final int COLUMN_APP_STYLE_SHORT_VIDEO_STAGGERED_UNEVEN = -110;

    // ---下面是服务器约定的栏目类型
    //栏目类型：订阅栏目
    public static final int COLUMN_TYPE_SUBSCRIBE = 1;
    //栏目类型：本地栏目
    public static final int COLUMN_TYPE_LOCAL = 2;
    //栏目类型：自定义栏目
    public static final int COLUMN_TYPE_CUSTOM = 3;
    //栏目类型：话题栏目
    public static final int COLUMN_TYPE_TOPIC = 4;
    //栏目类型：所有频道（服务器无对应类型）
    public static final int COLUMN_TYPE_ALL_CHANNEL = 5;
    //栏目类型：模块数据格式：城市联盟
    public final static int COLUMN_TYPE_CITY_UNION = 6;
    //栏目类型：模块数据格式：模块列表
    public final static int COLUMN_TYPE_CHANNEL_SET = 7;

    //链接类型：网址
    public final static int NOTICE_INNERLINK_TYPE_LINK = 15;
    //链接类型：频道
    public static final int NOTICE_INNERLINK_TYPE_CHANNEL = 1;
    //链接类型：节目
    public static final int NOTICE_INNERLINK_TYPE_PROGRAM = 2;
    //链接类型：全屏
    public static final int NOTICE_INNERLINK_TYPE_FULLSCREEN = 3;
    //链接类型：外链
    public static final int NOTICE_INNERLINK_TYPE_OUTLINK = 4;
    //链接类型：资讯
    public static final int NOTICE_INNERLINK_TYPE_INFORMATION = 5;
    //链接类型：视频
    public static final int NOTICE_INNERLINK_TYPE_VIDEO = 6;
    //链接类型：超链接
    public static final int NOTICE_INNERLINK_TYPE_HYPERTXT = 7;
    //通知类型：直播开始
    public static final int NOTICE_INNERLINK_TYPE_LIVE_BEGIN = 8;
    //通知类型：直播结束
    public static final int NOTICE_INNERLINK_TYPE_LIVE_ABORT = 9;
    //通知类型：全屏开始直播
    public static final int NOTICE_INNERLINK_TYPE_FULLSCREENLIVE_BEGIN = 10;
    //通知类型：专辑
    public final static int NOTICE_INNERLINK_TYPE_ALBUM = 11;
    //通知类型：发布文章
    public final static int NOTICE_INNERLINK_TYPE_POST_ARTICLE = 12;
    //通知类型：提问
    public final static int NOTICE_INNERLINK_TYPE_POST_QUESTION = 13;
    //通知类型：专题
    public final static int NOTICE_INNERLINK_TYPE_SUBJECT = 14;
    //通知类型：小店
    public final static int NOTICE_INNERLINK_TYPE_SHOP = 16;
    //通知类型：栏目
    public final static int NOTICE_INNERLINK_TYPE_SECTION = 17;
    //通知类型：运行
    public final static int NOTICE_INNERLINK_TYPE_ACTION = 200;
    //通知类型：Item里的栏目
    public static final int NOTICE_INNERLINK_TYPE_SECTION_IN_CHANNELSET = 26;
    //通知类型：自定义专题
    public static final int NOTICE_INNERLINK_TYPE_CHANNEL_SET = 25;
    // 通知类型：电台点播
    public static final int NOTICE_INNERLINK_TYPE_AUDIO = 24;
    // 通知类型：文章
    public static final int NOTICE_INNERLINK_TYPE_ARTICLE = 22;
    // 通知类型：图集
    public static final int NOTICE_INNERLINK_TYPE_ATLAS = 23;
    // 通知类型：消息中心--反馈回复
    public static final int NOTICE_INNERLINK_TYPE_FEEDBACK_REPLY = 27;
    // 通知类型：消息中心--评论回复
    public static final int NOTICE_INNERLINK_TYPE_COMMENT_REPLY = 28;

    // 动作类型：绑定手机
    public static String ACTION_REGISTER = "register";
    // 动作类型：修改个人资料
    public static String ACTION_EDIT = "edit";
    // 动作类型：重置信息
    public static String ACTION_RESET = "reset";
    // 动作类型：注销
    public static String LOGOFF = "logoff";
    // 动作类型：直接登录
    public static String ACTION_TEMPORARY_LOGIN = "temporary_login";

    //评论组件类型：支持 目前只有专辑/节目
    public static final int COMMENT_TYPE_SUPPORT = 1;
    //评论组件类型：不支持 目前只有专辑/节目
    public static final int COMMENT_TYPE_UNSUPPORT = 0;


    //公共类型：否
    public static final int COMMON_TYPE_FALSE = 0;
    //公共类型：是
    public static final int COMMON_TYPE_TRUE = 1;
    //历史播放标识：否
    public static final int HISS_FALSE = 2;
    //历史播放标识：是
    public static final int HISS_TRUE = 1;
    //点赞标识：否
    public static final int PRAISE_FALSE = 2;
    //点赞标识：是
    public static final int PRAISE_TRUE = 1;

    //点赞标识：否
    public static final int PRAISE_FLG_NO = 1;
    //点赞标识：是
    public static final int PRAISE_FLG_YES = 2;

    //历史记录内容类型：节目
    public static final int HISTORY_TYPE_PROGRAM = 0;
    //历史记录内容类型：视频
    public static final int HISTORY_TYPE_VIDEO = 1;
    //历史记录内容类型：自媒体
    public static final int HISTORY_TYPE_MAOYAN = 2;
    //历史记录内容类型：专题
    public static final int HISTORY_TYPE_SHOW = 3;
    //历史记录内容类型：专辑
    public static final int HISTORY_TYPE_ALBUM = 4;
    //收藏标识：否
    public static final int HISS_FLG_NO = 2;
    //收藏标识：是
    public static final int HISS_FLG_YES = 1;

    //默认排序：栏目获取子数据的默认排序值
    public static final int CATEGORY_BASE_SORT = 10000;

    // 合法性检查码
    public static final int ERRORCODE_INVALID = -9527;

    /**
     * Size styles are numbered 1 to 3. The trailing comment on each gives the width to height
     * ratio it names, so 16:9 is code 1 and 3:1 is code 3.
     */
    public static final int SIZE_STYLE_16_9 = 1;  // 16:9
    public static final int SIZE_STYLE_5_2 = 2;  // 5:2
    public static final int SIZE_STYLE_3_1 = 3;  // 3:1

    // 字段标题
    public static final String PARAM_ALBUM_DETAIL_URL = "albumDetailUrl";
    /**
     * Every PARAM_ string in this class except PARAM_INVITATION_PHONE_NUM becomes a key of
     * paramKeyMap in the static block, 42 keys in all. Lookups go by the string value, which does
     * not always echo the field name (this one is "apptokenForCircle"). HashMap keys are compared
     * case sensitively.
     */
    public static final String PARAM_CIRCLE_PAAS_TOKEN = "apptokenForCircle";
    /**
     * The stored key is "creditLevelUrl". The static block maps it to ConfigType.KEY_CREDIT_URLS.
     */
    public static final String PARAM_CREDIT_URLS = "creditLevelUrl";
    public static final String PARAM_SDK_APPKEY = "usercenter_appkey";
    /**
     * The stored key is "sdkpMediaProcessAddress", paired in paramKeyMap with
     * ConfigType.KEY_SDK_MEDIAPROCESSADD.
     */
    public static final String PARAM_SDK_MEDIAPROCESSADD = "sdkpMediaProcessAddress";
    public static final String PARAM_SHOUTKEY_URL = "shoutKeyUrl";
    /**
     * The three shoutKeySign names are each mapped to their own KEY_SHOUT_KEY_SIGN_ ConfigType
     * entry in the static block.
     */
    public static final String PARAM_SHOUTKEY_SIGN_URL = "shoutKeySignUrl";
    public static final String PARAM_SHOUTKEY_SIGN_APPID = "shoutKeySignAppid";
    public static final String PARAM_SHOUTKEY_SIGN_PUBLIC_KEY = "shoutKeySignPublicKey";
    /**
     * The stored key is "downAnchorUrl", paired in paramKeyMap with
     * ConfigType.KEY_DOWNLOAD_ANCHOR_URL.
     */
    public static final String PARAM_DOWNANCHOR_URL = "downAnchorUrl";
    public static final String PARAM_REGISTER_AUDIT_INFO = "registerAuditinfo";
    public static final String PARAM_REGISTER_APP_SPACE = "registerAppspace";
    //-------------------------------------------------------------------
    public static final String PARAM_REGISTER_CHANNEL_FLAG = "registerChannelFlag";
    /**
     * Mapped to null in paramKeyMap, like PARAM_APP_STYLE, so a get for it returns null just as
     * for a name that is not in the map.
     */
    public static final String PARAM_APP_STYLE_CONFIG = "appStyleConf";
    /**
     * Private, so outside this class the name can only be met as a key of paramKeyMap. The static
     * block registers it under ConfigType.KEY_PAAS_TOPIC_URL. The same holds for the two private
     * names that follow.
     */
    private static final String PARAM_PAAS_TOPIC_URL = "paasTopicUrl";
    /**
     * This value starts with a capital P, unlike the other parameter names. HashMap compares
     * String keys with equals, so a lookup spelled "paasImServerUrl" finds nothing.
     */
    private static final String PARAM_PAAS_IMSERVER_URL = "PaasImServerUrl";
    /**
     * Registered under ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM. Only the static block reads this
     * private field.
     */
    private static final String PARAM_PAAS_NEWTOPIC_INIT = "newTopicInitParam";
    public static final String PARAM_PAAS_API_URL = "paasApiUrl";
    public static final String PARAM_PAAS_TOKEN = "apptoken";
    public static final String PARAM_PAAS_FILEUPLOADURLBAK = "fileuploadurlbak";
    public static final String PARAM_THIRD_PARTY_PAGE_URL = "thirdPartyPageUrl";
    public static final String PARAM_MY_NOTICE_PAGE_URL = "myNoticePageUrl";
    public static final String PARAM_USER_ACTION_URL = "userActionUrl";
    public static final String PARAM_PAY_WEBAPI_URL = "payWebapiUrl";
    /**
     * The stored key is "myRedPacketH5Url", which paramKeyMap pairs with
     * ConfigType.KEY_MY_LOTTERY_PAGE_URL. Lookups must use that string, not the field name.
     */
    public static final String PARAM_MY_LOTTERY_PAGE_URL = "myRedPacketH5Url";
    public static final String PARAM_PCLOGIN_URL = "pcLoginUrl";
    /**
     * The key "skinStyle" has a null ConfigType in paramKeyMap. Use containsKey to tell it apart
     * from a name that was never registered.
     */
    public static final String PARAM_APP_STYLE = "skinStyle";
    public static final String PARAM_HOMEPAGE_COLUMNEXPAND_SWITCH = "columnExpandSwitch";
    //商城
    //首页
    public static final String PARAM_SHOP_HOME_URL = "mallHomePageUrl";
    //购物车
    public static final String PARAM_SHOP_CART_URL = "myShoppingMallUrl";
    //搜索
    public static final String PARAM_SHOP_SEACH_URL = "searchPageUrl";
    //搜索热词
    public static final String PARAM_SHOP_SEACH_HOTWORD = "searchHotwords";
    //交易记录
    public static final String PARAM_FUNDS_ORDER_URL = "fundsOrderlistUrl";
    //-------------------------------------------------------------------
    //邀请码 传送phone号，登录后只能获取到邀请码
    public static final String PARAM_INVITATION_PHONE_NUM = "invitationphonenum";
    /**
     * Registered in paramKeyMap under ConfigType.KEY_INVITED_REGISTER. PARAM_INVITATION_PHONE_NUM
     * just above has no map entry.
     */
    public static final String PARAM_Invited_Register = "invitedregister";
    //圈子 投诉,查看详情等功能Id
    public static final String PARAM_CIRCLE_TIPOFF_ID = "circleTipoffId";
    /**
     * Each PARAM_ name from here down to PARAM_ARTICLE_USE_H5PAGE is added to paramKeyMap in the
     * last two groups of the static block.
     */
    public static final String PARAM_TOUTIAO_COLUMN_ID = "toutiaoColumnId";
    /**
     * The stored key is "aliSvChannelId", mapped to ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO.
     */
    public static final String PARAM_SV_CONTRIBUTE_CHANNEL_INFO = "aliSvChannelId";
    public static final String PARAM_H5_TEMPLATE_AND = "h5TemplateAnd";
    public static final String PARAM_COMMENT_INTERVAL_TIME = "commentIntervalTime";
    public static final String PARAM_IS_CERTIFICATION = "isCertification";
    public static final String PARAM_IS_SHOW_PLAY_BUTTON = "isShowPayButton";
    public static final String PARAM_ARTICLE_USE_H5PAGE = "articleUseH5Page";
    //字段键key
    public static Map<String, ConfigType> paramKeyMap;
    /**
     * Created empty in the static block and never filled in this class, so every get returns null
     * until other code adds entries.
     */
    public static Map<String, String> userBehaviorKeyMap;
    /**
     * Not set anywhere in this class, so it holds the int default 0 until other code assigns it.
     * Being static and not final, one value is shared by all readers.
     */
    public static int checkNum;
    //直播节目数据结构分类
    //公共
    public final static int MODULE_TYPE_FOCUS_IMG = 1;     //焦点图
    /**
     * Across the whole MODULE_TYPE_ group, each number from 1 to 23 is used exactly once. They are
     * declared out of order: WEATHER is 5, FIXED_LIST is 7, COLUMN_SET 8 sits further down, and
     * CONTRIBUTION 22 follows SHOP 23. Check the full group before choosing a new value; the next
     * free one is 24.
     */
    public final static int MODULE_TYPE_LANDSCAPE_MENU = 2;     //横向菜单栏
    public final static int MODULE_TYPE_COMM_CHANNEL = 3;      //通用频道（原频道元素）
    public final static int MODULE_TYPE_LIST = 4;
    public final static int MODULE_TYPE_GRID_AD = 6;
    public final static int MODULE_TYPE_H5 = 10;
    public final static int MODULE_TYPE_BANNER_AD = 11;
    public final static int MODULE_TYPE_COLUMN = 9;
    public final static int MODULE_TYPE_FIXED_LIST = 7;
    public final static int MODULE_TYPE_WEATHER = 5;
    //栏目
    public final static int MODULE_TYPE_COLUMN_SET = 8;
    //专题
    public final static int MODULE_TYPE_INFO = 12;
    /**
     * Continues from MODULE_TYPE_INFO at 12 with the consecutive codes 13 to 21. SHOP then takes
     * 23, leaving 22 to CONTRIBUTION below.
     */
    public final static int MODULE_TYPE_ATLAS = 13;
    public final static int MODULE_TYPE_VIDEO_ALBUM = 14;
    public final static int MODULE_TYPE_PROGRAM_BIG = 15;
    public final static int MODULE_TYPE_PROGRAM_MULTIPLE = 16;
    public final static int MODULE_TYPE_SPECIAL = 17;
    public final static int MODULE_TYPE_CYCLIC_TXT = 18;
    /**
     * Uses the same number, 19, as COLUMN_STYLE_TOPIC and COLUMN_CONTENT_TYPE_ALI_RECOMMEND. The
     * groups are numbered independently, so equal values across them mean nothing.
     */
    public final static int MODULE_TYPE_TOPIC = 19;
    public final static int MODULE_TYPE_GOOD = 20;
    public final static int MODULE_TYPE_REALTIME = 21;
    public final static int MODULE_TYPE_SHOP = 23;
    //投稿
    public final static int MODULE_TYPE_CONTRIBUTION = 22;

    //模块数据格式：资讯
    public final static int MODULE_LIST_DATA_TYPE_INFO = 3;
    //模块数据格式：直播
    public final static int MODULE_LIST_DATA_TYPE_LIVE = 2;
    //模块数据格式：点播
    public final static int MODULE_LIST_DATA_TYPE_RCMD = 0;
    //模块数据格式：广播
    public final static int MODULE_LIST_DATA_TYPE_BROADCAST = 6;
    //模块数据格式：电视
    public final static int MODULE_LIST_DATA_TYPE_TV = 7;
    //模块数据格式：专辑
    public final static int MODULE_LIST_DATA_TYPE_ALBUM = 4;
    //模块数据格式：视频Column，以前的直播列表大图模式（MODULE_TYPE_LIST）
    public final static int MODULE_LIST_DATA_TYPE_VIDEO = 5;
    //模块数据格式：频道Column
    public final static int MODULE_LIST_DATA_TYPE_CHANNEL = 1;
    //模块数据格式：混合模式
    public final static int MODULE_LIST_DATA_TYPE_MIXED = 10;
    //模块数据格式：话题
    public final static int MODULE_LIST_DATA_TYPE_TOPIC = 11;
    //模块数据格式：专题
    public final static int MODULE_LIST_DATA_TYPE_SUBJECT = 12;
    //模块数据格式：Ali推荐
    public final static int MODULE_LIST_DATA_TYPE_ALI_RCMD = 19;
    /**
     * Many list data codes share a number with the similarly named COLUMN_CONTENT_TYPE_ code:
     * CHANNEL 1, LIVE 2, INFO 3, ALBUM 4, VIDEO 5, BROADCAST 6, TV 7, SUBJECT 12, ALI_RCMD 19,
     * FIND 21, ARTICLE 22, ATLAS 23, AUDIO 24. They differ elsewhere. RCMD is 0 here, and 11 is
     * TOPIC here but POST among the content types.
     */
    public final static int MODULE_LIST_DATA_TYPE_FIND = 21;
    //模块数据格式：文章
    public final static int MODULE_LIST_DATA_TYPE_ARTICLE = 22;
    //模块数据格式：图集
    public final static int MODULE_LIST_DATA_TYPE_ATLAS = 23;
    //模块数据格式：电台
    public final static int MODULE_LIST_DATA_TYPE_AUDIO = 24;
    //数据处理方式：混合模式
    public final static int DATA_STYLE_INFO = 1;

    //数据处理方式：混合模式
    public final static int DATA_STYLE_VIDEO_MIXED = 1;
    //数据处理方式：两列
    public final static int DATA_STYLE_VIDEO_STAGGERED = 3;
    //数据处理方式：单列
    public final static int DATA_STYLE_VIDEO_SINGLE = 2;

    //数据处理方式：两列
    public final static int DATA_STYLE_CHANNEL_STAGGERED = 1;
    /**
     * Channel data styles run 1 to 4. Here STAGGERED is 1, while among the VIDEO_ styles above it
     * is 3, so the same style word maps to different numbers in each DATA_STYLE_ family.
     */
    public final static int DATA_STYLE_CHANNEL_SHOW_STAGGERED = 2;
    public final static int DATA_STYLE_CHANNEL_LWRI = 3;
    public final static int DATA_STYLE_CHANNEL_SIMPLE = 4;

    //数据处理方式：混合模式
    public final static int DATA_STYLE_PROGRAM_MIXED = 1;
    //数据处理方式：单列
    public final static int DATA_STYLE_PROGRAM_SINGLE = 2;
    /**
     * Program data styles use codes 1 to 3, with the booking style as 3.
     */
    public final static int DATA_STYLE_PROGRAM_BOOK = 3;

    //数据处理方式：混合模式
    public final static int DATA_STYLE_ALBUM_MIXED = 1;
    //数据处理方式：两列
    public final static int DATA_STYLE_ALBUM_STAGGERED = 2;
    /**
     * Here STAGGERED is 2 and SINGLE is 3, the reverse of the DATA_STYLE_VIDEO_ pair (SINGLE 2,
     * STAGGERED 3). DATA_STYLE_DISCOVER, LINK, POST, AUDIO and SUBJECT below are all 1. A style
     * number can only be read together with its data kind.
     */
    public final static int DATA_STYLE_ALBUM_SINGLE = 3;

    //数据处理方式：混合模式
    public final static int DATA_STYLE_GOODS_MIXED = 1;
    //数据处理方式：两列
    public final static int DATA_STYLE_GOODS_LIST = 2;
    //数据处理方式：短视频瀑布流
    public final static int DATA_STYLE_SHORTVIDEO_STAGGERED = 4;
    //数据处理方式：短视频瀑布流正瀑布流
    public final static int DATA_STYLE_SHORTVIDEO_STAGGERED_UNEVEN = 5;

    //自定义频道
    public final static int DATA_STYLE_DISCOVER = 1;
    //链接数据
    public final static int DATA_STYLE_LINK = 1;
    //帖子数据
    public final static int DATA_STYLE_POST = 1;
    //音频数据
    public final static int DATA_STYLE_AUDIO = 1;

    //数据处理方式：默认数据
    public final static int DATA_STYLE_SUBJECT = 1;

    //界面样式：待定
    public final static int LINK_UI_TYPE_NOPIC = 1;
    /**
     * Link UI types run 1 to 4 without gaps, starting from LINK_UI_TYPE_NOPIC.
     */
    public final static int LINK_UI_TYPE_BIGPIC = 2;
    public final static int LINK_UI_TYPE_THREEPIC = 3;
    public final static int LINK_UI_TYPE_SINGLEPIC = 4;
    //外链InfoModelType：新闻
    public final static int INFO_MODEL_TYPE_NEWS = 1;
    //外链InfoModelType：图集
    public final static int INFO_MODEL_TYPE_IMAGES = 2;
    //外链InfoModelType：链接
    public final static int INFO_MODEL_TYPE_LINK = 3;
    //外链InfoModelType：视频
    public final static int INFO_MODEL_TYPE_VIDEO = 4;
    //外链InfoModelType：问卷
    public final static int INFO_MODEL_TYPE_SURVEY = 9;
    //外链InfoModelType：投票
    public final static int INFO_MODEL_TYPE_VOTE = 8;
    //外链InfoModelType：专题
    public final static int INFO_MODEL_TYPE_SUBJECT = 10;
    //外链InfoModelType：活动
    public final static int INFO_MODEL_TYPE_ACTIVITIES = 7;
    //外链InfoModelType：直播滚动
    public final static int INFO_MODEL_TYPE_LIVE_SCROLL = 11;
    //外链InfoModelType：播报
    public final static int INFO_MODEL_TYPE_LUBBO = 12;

    //互动信息：一般信息
    public final static int INTERACTION_MSGTYPE_NORMAL = 1;
    //互动信息：打赏
    public final static int INTERACTION_MSGTYPE_REWARD = 2;
    //互动信息：投票
    public final static int INTERACTION_MSGTYPE_VOTE = 3;
    //互动信息：红包
    public final static int INTERACTION_MSGTYPE_HONGBAO = 4;
    //互动信息：公告
    public final static int INTERACTION_MSGTYPE_NOTICE = 5;
    //互动信息：摇一摇
    public final static int INTERACTION_MSGTYPE_SHAKE = 6;
    //互动信息：抽奖
    public final static int INTERACTION_MSGTYPE_LUCKDRAW = 7;
    //互动信息：问卷
    public final static int INTERACTION_MSGTYPE_SURVEY = 8;

    //摇一摇中奖信息：摇奖 未中奖 领取不需要展示二维码
    public final static int SHAKE_LOTTERY_CODE_NOT_WIN_NSHOW = 3;
    //摇一摇中奖信息：摇奖 未中奖 领取需要展示二维码
    public final static int SHAKE_LOTTERY_CODE_NOT_WIN_SHOW = 2;
    //摇一摇中奖信息：摇奖 中奖
    public final static int SHAKE_LOTTERY_CODE_WIN = 0;


    /**
     * The eleven KEY_MT_DATA_ strings all differ from one another. "audio" and "channel" also
     * appear as CONTENTTYPE_AUDIO and CONTENTTYPE_CHANNEL. Strings compare by text, so a value
     * that matches one also matches the other.
     */
    public final static String KEY_MT_DATA_DISCOVER = "discover";
    public final static String KEY_MT_DATA_AUDIO = "audio";
    public final static String KEY_MT_DATA_POST = "post";
    public final static String KEY_MT_DATA_CHANNEL = "channel";
    public final static String KEY_MT_DATA_INFO = "info";
    public final static String KEY_MT_DATA_ALBUM = "album";
    public final static String KEY_MT_DATA_VIDEO = "video";
    public final static String KEY_MT_DATA_PROGRAM = "program";
    public final static String KEY_MT_DATA_SUBJECT = "subject";
    public final static String KEY_MT_DATA_GOODS = "goods";
    public final static String KEY_MT_DATA_LINKS = "links";

    public final static String KEY_MT_DATASTYLE = "dataStyle";
    public final static String KEY_MT_LISTSTYLE = "listStyle";
    public final static String KEY_MT_MENUSTYLE = "menuStyle";
    public final static String KEY_MT_SIZESTYLE = "sizeStyle";

    //头条评论跳转相关
    public final static String CONTENTTYPE_INFOR = "information";
    /**
     * Spelled "programme", while KEY_MT_DATA_PROGRAM is "program", so a string check against one
     * will not match the other.
     */
    public final static String CONTENTTYPE_PROGRAM = "programme";
    public final static String CONTENTTYPE_VOD= "vod";
    public final static String CONTENTTYPE_CHANNEL= "channel";
    public final static String CONTENTTYPE_ARTICLE= "article";
    public final static String CONTENTTYPE_ATLAS= "atlas";
    public final static String CONTENTTYPE_AUDIO = "audio";
    public final static String CHANNEL_ID = "channel_id";
    public final static String CHANNEL_NAME = "channel_name";

    // INNERLINK跳转相关
    public final static int NOTICE_INNERLINK_TYPE_LISTEN_LIST = 901;//听读书
    /**
     * 901 and 902 sit well above the other NOTICE_INNERLINK_TYPE_ codes, which otherwise stop at
     * 28 apart from 200, so they cannot collide with them.
     */
    public final static int NOTICE_INNERLINK_TYPE_LISTEN_HISTORY_LIST = 902;//听读书历史记录列表

    /**
     * Declared after 901 and 902, but 900 is the lowest of the three.
     */
    public final static int NOTICE_INNERLINK_TYPE_COLOUMN_LIST = 900;//听读书频道、听读书历史记录频道id
    // 主界面右滑Fragment ID
    public static final String LISTEN_LIST_FRAGMENT_ID = "listener_list_fragment_id";
    /**
     * The value begins "hot_news_history" and differs from HOT_NEWS_FRAGMENT_ID's
     * "hot_news_fragment_id" only by the "_history" part.
     */
    public static final String LISTEN_LIST_HISTORY_FRAGMENT_ID = "hot_news_history_fragment_id";

    //圈子常量相关
    public static final String HOT_NEWS_FRAGMENT_ID = "hot_news_fragment_id";
    //首页 圈子/广场/话题 ViewPager Id(对应3个界面)
    public static final int HOME_VIEWPAGER_QUANZI = 30;
    //小程序
    public static final int NOTICE_MINI_PROGRAME = 33;
    // 首页 置顶圈子Id(轮播界面)
    public static final int HOME_ZHIDING_QUANZI = 31;
    // 首页 置顶话题Id(轮播界面)
    public static final int HOME_ZHIDING_HUATI = 32;

    //首页 圈子/广场/话题 ViewPager
    public static final int LANMU_QUANZI = 10;

    /**
     * The LANMU_ codes run 10 to 14 in declaration order. The MAIN_ and TESU_ codes below run
     * 10010 to 10014 in the same order, so the two runs share last digits but not values.
     */
    public static final int LANMU_GUANGCHANG = 11;

    public static final int LANMU_HUATI = 12;

    public static final int LANMU_ZHIDING_QUANZI = 13;

    public static final int LANMU_ZHIDING_HUATI = 14;

    //更多界面 广场 话题 tab菜单(对应ViewPager数字)
    public static final int MAIN_CRICLE = 10010;

    public static final int MAIN_GUANGCHANG = 10011;

    public static final int MAIN_HUATI = 10012;
    //特殊 tab菜单 圈子 话题
    public static final int TESU_QUANZI = 10013;

    /**
     * The highest of the 10010 to 10014 tab codes; another tab in that series would take 10015.
     */
    public static final int TESU_HUATI = 10014;
    //获取我的消息列表上一次拉取时间key
    public static final String GET_MYNOTICE_LIST_LAST_TIME = "last_time_get_mynotice";
    //消息类型：全部
    public static final int NOTIFY_TYPE_ALL = 0;
    //消息类型：通知
    public static final int NOTIFY_TYPE_NOTICE = 1;
    //消息类型：私信
    public static final int NOTIFY_TYPE_MESSAGE = 2;
    //消息类型：推送消息
    public static final int NOTIFY_TYPE_PUSH_MESSAGE = 21;
    //消息列表搜索时间方向：向前搜索
    public static final int MYNOTICE_TIME_DIRECTION_BEFORE = 1;
    //消息列表搜索时间方向：向后搜索
    public static final int MYNOTICE_TIME_DIRECTION_AFTER = 2;

    //栏目级别：主栏目
    public static final int SECTION_MAIN_TYPE = 1;
    //栏目级别：子栏目
    public static final int SECTION_SUB_TYPE = 2;
    //栏目类型——首页
    public static final int SECTION_TYPE_HOMEPAGE = 1;
    //栏目类型——模块
    public static final int SECTION_TYPE_MODULES = 2;
    //栏目类型——plus
    public static final int SECTION_TYPE_PLUS = 3;
    //栏目类型——商城
    public static final int SECTION_TYPE_SHOPPING = 4;
    //栏目类型——我的
    public static final int SECTION_TYPE_MINE = 5;
    //栏目类型——栏目集合
    public static final int SECTION_TYPE_COLUMNSET = 6;
    //栏目类型——topic
    public static final int SECTION_TYPE_TOPIC = 7;
    //栏目类型——自定义模块集合
    public static final int SECTION_TYPE_CHANNEL = 8;
    //栏目类型——圈子模块集合
    public static final int SECTION_TYPE_CIRCLE = 9;
    //栏目类型——交友模块集合
    public final static int SECTION_TYPE_NEWCIRCLE = 10;
    //视频资源类型
    public final static int RESOURCE_TYPE_VIDEO = 1;
    //音频资源类型
    public final static int RESOURCE_TYPE_AUDIO = 2;
    /**
     * Static but not final, unlike the constants around it, so code anywhere can reassign it and
     * every later reader sees the new value.
     */
    public static int USER_TYPE_NORMAL = 1; //普通用户
    static {
        // No other code in this class reassigns this field. Each put below pairs a parameter name
        // with a ConfigType entry. All keys are distinct, so no put overwrites another, and the
        // finished map holds 42 entries. HashMap keeps no insertion order, so iteration does not
        // follow the order written here.
        paramKeyMap = new HashMap<>();
        paramKeyMap.put(PARAM_PAAS_API_URL, ConfigType.KEY_PAAS_API_URL);
        paramKeyMap.put(PARAM_PAAS_TOKEN, ConfigType.KEY_PASS_TOKEN);
        paramKeyMap.put(PARAM_CIRCLE_PAAS_TOKEN, ConfigType.KEY_CIRCLE_PASS_TOKEN);
        paramKeyMap.put(PARAM_PAAS_FILEUPLOADURLBAK, ConfigType.KEY_FILEUPLOAD_BAK_URL);
        paramKeyMap.put(PARAM_THIRD_PARTY_PAGE_URL, ConfigType.KEY_THIRD_PARTY_PAGE_URL);
        paramKeyMap.put(PARAM_MY_NOTICE_PAGE_URL, ConfigType.KEY_MY_NOTICE_PAGE_URL);
        paramKeyMap.put(PARAM_SDK_APPKEY, ConfigType.KEY_SDK_APPKEY);
        paramKeyMap.put(PARAM_PAY_WEBAPI_URL, ConfigType.KEY_PAY_WEBAPI_URL);
        paramKeyMap.put(PARAM_USER_ACTION_URL, ConfigType.KEY_USER_ACTION_URL);
        paramKeyMap.put(PARAM_MY_LOTTERY_PAGE_URL, ConfigType.KEY_MY_LOTTERY_PAGE_URL);
        paramKeyMap.put(PARAM_SHOUTKEY_URL, ConfigType.KEY_SHOUT_KEY_URL);
        paramKeyMap.put(PARAM_PCLOGIN_URL, ConfigType.KEY_PCLOGIN_KEY_URL);
        paramKeyMap.put(PARAM_ALBUM_DETAIL_URL, ConfigType.KEY_ALBUM_DETAIL_URL);
        paramKeyMap.put(PARAM_HOMEPAGE_COLUMNEXPAND_SWITCH, ConfigType.KEY_HOMEPAGE_COLUMNEXPAND_SWITCH);
        paramKeyMap.put(PARAM_REGISTER_APP_SPACE, ConfigType.KEY_REGISTER_APP_SPACE);
        paramKeyMap.put(PARAM_REGISTER_AUDIT_INFO, ConfigType.KEY_REGISTER_AUDIT_INFO);
        paramKeyMap.put(PARAM_REGISTER_CHANNEL_FLAG, ConfigType.KEY_REGISTER_CHANNEL_FLAG);
        paramKeyMap.put(PARAM_DOWNANCHOR_URL, ConfigType.KEY_DOWNLOAD_ANCHOR_URL);
        paramKeyMap.put(PARAM_SDK_MEDIAPROCESSADD, ConfigType.KEY_SDK_MEDIAPROCESSADD);
        paramKeyMap.put(PARAM_CIRCLE_TIPOFF_ID, ConfigType.KEY_CIRCLE_TIPOFF_ID);
        paramKeyMap.put(PARAM_SHOP_HOME_URL, ConfigType.KEY_SHOP_HOME_URL);
        paramKeyMap.put(PARAM_SHOP_CART_URL, ConfigType.KEY_SHOP_CART_URL);
        paramKeyMap.put(PARAM_SHOP_SEACH_URL, ConfigType.KEY_SHOP_SEACH_URL);
        paramKeyMap.put(PARAM_SHOP_SEACH_HOTWORD, ConfigType.KEY_SHOP_SEACH_HOTWORD);
        paramKeyMap.put(PARAM_FUNDS_ORDER_URL, ConfigType.KEY_FUNDS_ORDER_URL);
        // HashMap accepts null values, so these two names are keys whose value is null. get
        // returns null for them exactly as for an unknown name; only containsKey shows they are
        // registered.
        paramKeyMap.put(PARAM_APP_STYLE, null);
        paramKeyMap.put(PARAM_APP_STYLE_CONFIG, null);
        paramKeyMap.put(PARAM_SHOUTKEY_SIGN_URL, ConfigType.KEY_SHOUT_KEY_SIGN_URL);
        paramKeyMap.put(PARAM_SHOUTKEY_SIGN_PUBLIC_KEY, ConfigType.KEY_SHOUT_KEY_SIGN_PUBLIC_KEY);
        paramKeyMap.put(PARAM_SHOUTKEY_SIGN_APPID, ConfigType.KEY_SHOUT_KEY_SIGN_APPID);
        // These three keys come from private constants, so these puts are the only way their names
        // become visible outside the class.
        paramKeyMap.put(PARAM_PAAS_TOPIC_URL, ConfigType.KEY_PAAS_TOPIC_URL);
        paramKeyMap.put(PARAM_PAAS_NEWTOPIC_INIT, ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM);
        paramKeyMap.put(PARAM_PAAS_IMSERVER_URL, ConfigType.KEY_PAAS_IMSERVER_URL);
        paramKeyMap.put(PARAM_CREDIT_URLS, ConfigType.KEY_CREDIT_URLS);

        // PARAM_INVITATION_PHONE_NUM is not put into the map, so a get with "invitationphonenum"
        // returns null.
        paramKeyMap.put(PARAM_Invited_Register, ConfigType.KEY_INVITED_REGISTER);
        paramKeyMap.put(PARAM_TOUTIAO_COLUMN_ID, ConfigType.KEY_TOUTIAO_COLUMNID);
        paramKeyMap.put(PARAM_SV_CONTRIBUTE_CHANNEL_INFO, ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO);
        paramKeyMap.put(PARAM_H5_TEMPLATE_AND, ConfigType.KEY_SV_H5_TEMPLATE_AND);
        paramKeyMap.put(PARAM_COMMENT_INTERVAL_TIME, ConfigType.KEY_COMMENT_INTERVAL_TIME);
        paramKeyMap.put(PARAM_ARTICLE_USE_H5PAGE, ConfigType.KEY_ARTICLE_USE_H5PAGE);

        paramKeyMap.put(PARAM_IS_CERTIFICATION, ConfigType.KEY_IS_CERTIFICATION);
        paramKeyMap.put(PARAM_IS_SHOW_PLAY_BUTTON, ConfigType.KEY_IS_SHOW_PLAY_BUTTON);

        // Assigned after paramKeyMap is complete. Static initialization of this class finishes
        // before other classes can read its fields, so both maps are non-null for those readers.
        userBehaviorKeyMap=new HashMap<>();



    }

}
