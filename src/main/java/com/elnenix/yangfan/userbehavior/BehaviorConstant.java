/*
 * Holds the constants used when recording user actions and sending them in batches. The three
 * ACTION_ integers are upload states that CollectBehaviorTask writes onto stored records. A batch
 * is set to uploading while its request is pending and set back to unuploaded if the request
 * fails. client and sourcetype are fixed values placed in each request body. The TYPE_ strings are
 * action-kind identifiers, and the SHARE_TYPE_ and REFRESHTYPE_ values qualify particular actions.
 * LOOK_NEWS_BEHAVIOR_DELAY_TIME is a delay in milliseconds: 3 * 1000 gives 3000 ms, which is three
 * seconds.
 */
package com.elnenix.yangfan.userbehavior;

/**
 * 用户行为常量
 *
 */

public class BehaviorConstant {
    /**
     * Upload states for stored action records. CollectBehaviorTask does not write ACTION_UPLOADED,
     * because it deletes records after a successful send instead of marking them.
     */
    public static final int ACTION_UPLOADED=0;
    /**
     * Set on a whole batch just before its request is built and queued.
     */
    public static final int ACTION_UPLOADING=1;
    /**
     * Written back onto a batch whose request has failed.
     */
    public static final int ACTION_UNUPLOAD=2;
    /**  版本 */
    public static final String version="1.1";
    /** 客户端 */
    public static final String client="android";
    /** 来源 */
    public static final String sourcetype="app";
    /** 访问入口分类 */
    public static final String TYPE_ACCESSCATALOG="accesscatalog";   // 频道tab分类
    /**
     * Each access-entry value below is a distinct lowercase string, so it can be told apart from
     * the others by plain string equality.
     */
    public static final String TYPE_ACCESSALBUMSPECIAL="accessalbumspecial";   // 专辑频道
    public static final String TYPE_ACCESS_INFORMATION = "accessinformation";   // 新闻资讯
    public static final String TYPE_ACCESSVIDEO="accessvideo";   // 视频
    public static final String TYPE_ACCESSAUDIO="accessaudio";   // 音频
    public static final String TYPE_ACCESSPROGRAM="accessprogram";   // 节目单
    public static final String TYPE_ACCESSCHANNEL="accesschannel";   // 点播列表
    /** 点击量 */
    public static final String TYPE_CLICK="click";
    /**订阅*/
    public static final String TYPE_SUBSCRIBER = "subscriber";
    /**购买*/
    public static final String TYPE_PURCHASE_ALBUM = "purchasealbum";
    /**时长*/
    public static final String TYPE_DURATION = "duration";
    /**评论*/
    public static final String TYPE_COMMENT = "comment";
    /**点赞*/
    public static final String TYPE_GRATUITY = "gratuity";
    /**广告观看次数*/
    public static final String TYPE_AD_SHOW = "adshowed";

    /**广告点击次数*/
    public static final String TYPE_AD_CLICK = "adclicked";
    /**广告跳转，鼠标点击*/
    public static final String TYPE_CLICK_MODULE="clickmodule";
    /**广告栏查看*/
    public static final String TYPE_ADVIEW_SHOW="adviewshow";
    /**广告栏点击*/
    public static final String TYPE_ADVIEW_CLICK="adview";
    /**通讯录*/
    public static final String TYPE_CONTRACTS = "contracts";
    /**红包*/
    public static final String TYPE_GET_RP = "getredpacket";
    /**打赏*/
    public static final String TYPE_CREATE_RP="createredpacket";
    /**红包，支付完成*/
    public static final String TYPE_RP_PAID="redpacketpaid";
    /**
     * 分享
     */
    public static final String TYPE_SHARE = "share";
    /** 分享类型 微信 */
    public static final String SHARE_TYPE_WX = "weixin";
    /** 分享类型 微信朋友圈 */
    public static final String SHARE_TYPE_WXFRIEND = "weixinfd";
    /** 分享类型 qq空间 */
    public static final String SHARE_TYPE_QZONE= "qzone";
    /** 分享类型 qq */
    public static final String SHARE_TYPE_QQ= "cqq";
    /**
     * 添加到播放列表
     */
    public static final String TYPE_ADD_PLAYLIST = "addplaylist";
    /** 频道菜单点击*/
    public static final String TYPE_CLICKMENU="clickmenu";
    /** 专辑列表报时长*/
    public static final String TYPE_COLUMNDURATION="columnduration";
    /** 播放*/
    public static final String TYPE_PLAY="play";
    /**专辑刷新*/
    public static final String TYPE_COLUMNREFRESH="columnrefresh";
    /**碎片化用户行为*/
    public static final String TYPE_FRAGMENTDURATION="fragmentduration";
    /**点击抢红包*/
    public static final String TYPE_CLICK_RP="clickredpacket";
    /**用户看新闻*/
    public static final String TYPE_LOOKNEWS="looknews";


    /** 下拉刷新 */
    public static final int REFRESHTYPE_PULLDOWN=2;
    /** 上拉加载 */
    public static final int REFRESHTYPE_PULLUP=1;
    /** 总数 */
    public static final int REFRESHTYPE_TOTAL=3;
    /** 点击 */
    public static final int REFRESHTYPE_CLICK=4;
    /**
     * 用户看新闻 字段  LOOKNEWS 行为延迟收集时间
     */
    public static final int LOOK_NEWS_BEHAVIOR_DELAY_TIME = 3 * 1000;
}
