/*
 * Groups the string and int constants the payment code shares: channel keys sent to the order
 * server, SDK type tags, currency, subject and content-type keys, red packet kinds,
 * password-status flags and the mode names the YangFan pay library uses. YangFanPay maps the
 * lowercase channel keys to the uppercase mode names in both directions, and PayOrderRequest sends
 * the channel and related keys as order fields.
 */
package com.elnenix.yangfan.payment.Common;

/**
 * 支付常量
 */

public class PayConstant {

    /** 支付渠道（微信支付：wx; 支付宝支付：alipay; 扬帆支付：balance） */
    public static final String PAYCHANNEL_WX = "wx";
    public static final String PAYCHANNEL_ALIPAY = "alipay";
    /**
     * The balance channel key, which YangFanPay maps to YFPAY_MODE_YUE and routes to the
     * password-based balance payment instead of the numeric-code pay call.
     */
    public static final String PAYCHANNEL_YUE = "balance";

    /** 支付SDK类型 */
    public static final String PAY_SDK_TYPE_PING = "ping++";
    /**
     * Same value as the fixed paytype field that PayOrderRequest puts into every order body.
     */
    public static final String PAY_SDK_TYPE_YF = "yangfan";

    /** 支付来源类型*/
    public static final String  PAYSOURCETYPE = "1";

    /** 支付的货币币种*/
    public static final String  PAYCURRENCY_CNY = "cny";

    /** 支付的商品主题参数(赏)*/
    public static final String  PAYSUBJECT_REWAED = "reward";

    /** 支付的商品主题参数(红包)*/
    public static final String  PAYSUBJECT_REDPACKET = "redpacket";

    /** 支付的商品主题参数(参与活动)*/
    public static final String  PAYSUBJECT_PAYWATCH = "paywatch";

    /** 支付的商品游戏类型参数（文章打赏）*/
    public static final String  PAYGAMETYPEID_ARTICLE = "article";

    /** 支付的商品游戏类型参数(频道打赏)*/
    public static final String  PAYGAMETYPEID_CHANNEL = "channel";

    /** 支付的商品游戏类型参数(节目打赏)*/
    public static final String  PAYGAMETYPEID_PROGRAM = "program";

    /** 支付的商品游戏类型参数(咨询打赏)**/
    public static final String  PAYGAMETYPEID_INFOR = "information";

    /** 支付的商品游戏类型参数(点播打赏)**/
    public static final String  PAYGAMETYPEID_VOD = "vod";

    /** 支付的商品游戏类型参数(图集打赏)**/
    public static final String  PAYGAMETYPEID_ATLAS = "atlas";

    /** 支付的商品游戏类型参数(音频打赏)**/
    public static final String  PAYGAMETYPEID_AUDIO = "audio";

    /** 支付的商品游戏类型参数(付费专辑)**/
    public static final String  PAYGAMETYPEID_PAYALBUM = "payalbum";

    /** 支付body*/
    public static final String PAYBODY = "扬帆-订单";

    /** 等额红包*/
    public static final int REDPACKET_EQUALITY_TYPE = 1;

    /** 随机红包*/
    public static final int REDPACKET_RANDOM_TYPE = 0;

    /** 用户未设置支付密码状态*/
    public static final String PAY_PWD_STATUS_DEFAULT = "0";

    /** 用户已设置支付密码状态*/
    public static final String PAY_PWD_STATUS_HAS_SET = "1";

    /**
     * These mode names pair one-to-one with the three PAYCHANNEL keys in
     * YangFanPay.payChannelToYFMode and YFModeToPayChannel. WX and ALI are then turned into
     * numeric codes 2 and 1 before the pay library is called.
     */
    public static final String YFPAY_MODE_WX = "WXPAY";
    public static final String YFPAY_MODE_ALI = "ALIPAY";
    public static final String YFPAY_MODE_YUE = "BALANCEPAY";
}
