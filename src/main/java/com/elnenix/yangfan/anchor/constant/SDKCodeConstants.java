/*
 * Maps numeric codes from the calling SDK and the ACD queueing service to Chinese status messages.
 * The static block fills the shared map once, when the class is first used. Callers look up a code
 * with codeMap.get, which returns null for any code that is not listed. Because HashMap.put
 * replaces an existing value, the last put for a key decides its message.
 */
package com.elnenix.yangfan.anchor.constant;

import java.util.HashMap;

/**
 * 状态提示信息常量类
 */
public class SDKCodeConstants {
	
    /**
     * Keys are Integer codes, mostly negative; the only positive keys are 2, 3, 4, 0x10 and 0x20
     * in the call-end group. Any caller can still put into this public map after the static block
     * has run.
     */
    public static final HashMap<Integer, String> codeMap = new HashMap<Integer, String>();
    
    static {
    	
        //---------------------------------------------【启动SDK】------------------------------------
        codeMap.put(-1, "网络不可用");
        // Startup codes -1 to -9 and -14. The keys -2 and -3 are put again further down, so their
        // startup messages here are replaced.
        codeMap.put(-2, "有呼叫（呼叫状态错误）或者排队中");
        codeMap.put(-3, "用户未登陆");
        codeMap.put(-4, "参数为空");
        codeMap.put(-5, "呼叫自己");
        codeMap.put(-6, "呼叫类型错误");
        codeMap.put(-7, "呼叫号码不合法");
        codeMap.put(-8, "随路数据长度超过128");
        codeMap.put(-9, "坐席未允许用户呼叫");
        codeMap.put(-14, "双号冗余，访问PAAS两个http接口mobileliveinit均失败");

        //---------------------------------------------【呼叫结束】------------------------------------
        codeMap.put(2, "调用太快");
        codeMap.put(3, "网络问题");
        codeMap.put(4, "QVGA视频通话");
        // 0x10 is 16 and 0x20 is 32, the same numbers as LiveConstants.VALUE_RESOLUTION_VGA and
        // VALUE_RESOLUTION_720P. Together with 4, these keys name the call quality, while 2 and 3
        // describe failures.
        codeMap.put(0x10, "VGA视频通话");
        codeMap.put(0x20, "720p视频通话");

        // These puts replace the startup values for -2 and -3, so get(-2) returns the ACD-query
        // message and get(-3) returns the call-state message.
        codeMap.put(-2, "ACD查询失败，服务端返回错误");
        codeMap.put(-3, "呼叫状态错误（可能有呼叫）");
		
		//--------------------------------------------IVR---------------------------------------------
        codeMap.put(-1300, "ACD排队超时挂断");
        // Queue endings, -1300 and -1302, which lie outside the -999 to -1107 agent and queue
        // band.
        codeMap.put(-1302, "排队中取消排队挂断");

        //---------------------------------------------坐席---------------------------------------------
        codeMap.put(-999, "坐席全忙");
        // Agent service errors: -999, then -1001 to -1028 with gaps, and -1013 added last. The
        // order of puts does not matter when the keys are distinct.
        codeMap.put(-1001, "ACD Service参数有误");
        codeMap.put(-1002, "参数格式有误");
        codeMap.put(-1003, "参数JSON格式有误（日期格式）");
        codeMap.put(-1004, "没有找到查询记录");
        codeMap.put(-1005, "查询最久空闲坐席失败");
        codeMap.put(-1009, "Token检验失败");
        codeMap.put(-1011, "检验必填项失败");
        codeMap.put(-1018, "该座席号不存在");
        codeMap.put(-1019, "系统时间异常");
        codeMap.put(-1020, "该座席号已被其他企业占用");
        codeMap.put(-1021, "Repeat必须大于0且小于等于10");
        codeMap.put(-1022, "该分组不存在");
        codeMap.put(-1023, "该客服号与其他分组座席号重复");
        codeMap.put(-1024, "该座席号与其他分组客服号重复");
        codeMap.put(-1025, "该客服号不存在");
        codeMap.put(-1026, "根据分组删除所有坐席和客服号失败");
        codeMap.put(-1027, "查询分组座席号失败");
        codeMap.put(-1028, "该分组下存在多个接入号");
        codeMap.put(-1013, "Status值不合法");

        //排队结果
        codeMap.put(-1101, "排队数量超过上限");
        // Queue results cover -1100 to -1107, next to the agent codes above.
        codeMap.put(-1102, "您已经在队列中");
        codeMap.put(-1103, "您未在队列中");
        codeMap.put(-1104, "该接入号服务已停止");
        codeMap.put(-1105, "接入号服务已启动");
        codeMap.put(-1106, "接入号不支持排队");
        codeMap.put(-1107, "坐席不在服务时间");
        codeMap.put(-1100, "查询ACD返回为空");



        //---------------SDK内部错误码-------------
        codeMap.put(-4820, "主叫版本低");
        // SDK internal codes lie in the -4820 to -4910 band, grouped by caller side and callee
        // side.
        codeMap.put(-4821, "被叫版本低");
        codeMap.put(-4822, "被叫自适应信息为空");
        codeMap.put(-4848, "主叫在获取被叫信息返回前，挂断外呼");
        codeMap.put(-4849, "主叫外呼时当前已有一路呼叫");
        codeMap.put(-4850, "主叫GetDstUserInfo失败");
        codeMap.put(-4851, "主叫获取SID失败");
        codeMap.put(-4852, "主叫GetPath失败");
        codeMap.put(-4853, "主叫GetCandidates获取打洞信息失败");
        codeMap.put(-4854, "主叫建路失败");
        codeMap.put(-4855, "主叫呼叫自己");
        codeMap.put(-4856, "SDK不支持视频呼叫");
        codeMap.put(-4857, "INVITE后没有收到SIP应答响应");
        codeMap.put(-4858, "主叫GetDstUserInfo SdkAgent");
        codeMap.put(-4859, "INVITE后没有收到任何SIP响应");
        codeMap.put(-4860, "被叫忙，拒接");
        codeMap.put(-4861, "被叫获取SID失败，解析主叫SDP为空");
        codeMap.put(-4862, "被叫GetPath失败");
        codeMap.put(-4863, "被叫GetCandidates获取打洞信息失败");
        codeMap.put(-4864, "被叫建路失败");
        codeMap.put(-4865, "被叫拒接陌生人呼叫");
        codeMap.put(-4880, "媒体变更失败");
        codeMap.put(-4881, "音频协商失败");
        codeMap.put(-4882, "视频协商失败");
        codeMap.put(-4910, "媒体变更冲突");

        // ---------------------------------------------------------------------
        codeMap.put(-6030, "被叫拒接");
        // Hang-up reasons -6030 to -6036, plus -2020 for the local user being kicked out.
        codeMap.put(-6031, "主叫用户取消呼叫");
        codeMap.put(-6032, "主叫外呼超时");
        codeMap.put(-6033, "被叫应答超时");
        codeMap.put(-6034, "与Host保活超时");
        codeMap.put(-6035, "Media通道保活全部失败");
        codeMap.put(-6036, "通话中SIP P2P保活失败");
        codeMap.put(-2020, "本地用户被踢出");
        codeMap.put(-4857, "INVITE后没有收到SIP应答响应");
        codeMap.put(-4858, "主叫GetDstUserInfo SdkAgent");
        codeMap.put(-4859, "INVITE后没有收到任何SIP响应");
        codeMap.put(-4860, "被叫忙，拒接");
        codeMap.put(-4861, "被叫获取SID失败，解析主叫SDP为空");
        codeMap.put(-4862, "被叫GetPath失败");
        codeMap.put(-4863, "被叫GetCandidates获取打洞信息失败");
        codeMap.put(-4864, "被叫建路失败");
        codeMap.put(-4865, "被叫拒接陌生人呼叫");
        codeMap.put(-4880, "媒体变更失败");
        codeMap.put(-4881, "音频协商失败");
        codeMap.put(-4882, "视频协商失败");
        codeMap.put(-4910, "媒体变更冲突");

        // ---------------------------------------------------------------------
        codeMap.put(-6030, "被叫拒接");
        codeMap.put(-6031, "主叫用户取消呼叫");
        codeMap.put(-6032, "主叫外呼超时");
        codeMap.put(-6033, "被叫应答超时");
        codeMap.put(-6034, "与Host保活超时");
        codeMap.put(-6035, "Media通道保活全部失败");
        codeMap.put(-6036, "通话中SIP P2P保活失败");
        codeMap.put(-2020, "本地用户被踢出");
    }
}
