package com.elnenix.yangfan.anchor;

/**
 * 播主行为标签。记录时保存常量名（name()），前缀表示类别：P_ 页面访问，A_ 点击操作，E_ 功能事件
 */
public enum AnchorBehaviorTagEnum {
    /** 直播主界面 */
    P_MAIN,
    /** 呼叫导播台界面 */
    P_CALLING,
    /** 创建直播界面 */
    P_BUILD,
    /** 直播参数设置界面 */
    P_LIVESETTING,
    /** 直播中界面 */
    P_LIVEING,
    /** 点击 */
    A_Click,
    /** 勾选 */
    A_Check,
    /** 发起直播 */
    E_INITLIVE,
    /** 修改频道当前节目的流信息 */
    E_ACLSINFO,
    /** 获取频道当前节目 */
    E_CCPROGRAM,
    /** 结束直播 */
    E_OVERLIVE,
    /** 上传剧照文件 */
    E_UPLOADSTILLS,
    /** 提交剧照 */
    E_UPSTILLS,
    /** 网络断开 */
    E_NETDISCONNET,
    /** 异常 */
    E_EXCEPTION
}
