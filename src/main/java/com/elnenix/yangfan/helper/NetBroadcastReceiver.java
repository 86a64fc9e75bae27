/*
 * Reacts to connectivity-change broadcasts by reading the current network state, logging it,
 * recording it as a behavior event and forwarding it through BroadcastHelper. Per the logged
 * legend, the state is -1 for no network, 0 for mobile data and 1 for Wi-Fi.
 */
package com.elnenix.yangfan.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorCollectHelper;

/**
 * Desc:网络状态监听广播，监听网络是否有变化,如果有变化转发广播
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action delivered to this receiver is ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 获取当前网络状态
			int netState = NetWorkUtil.getNetWorkState(context);
			KLog.d("监测到网络变化(-1：无网络，0:移动数据，1：WIFI)："+netState);
			//采集网络状态变化
			AnchorBehaviorCollectHelper.getInstance().collectEventBehavior(AnchorBehaviorTagEnum.E_NETDISCONNET,
					netState,"-1：无网络，0:移动数据，1：WIFI");
			// The forwarded value is the same state that was just recorded, so listeners and the
			// collected event agree.
			BroadcastHelper.sendNetChangeBroadcast(context, netState);
		}
	}

}
