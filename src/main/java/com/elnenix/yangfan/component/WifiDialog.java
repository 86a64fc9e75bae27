/*
 * Decides whether playback may go ahead on the current network and reports the answer through
 * OnWifiDialogBack. With no network the answer is false; on Wi-Fi, or when the stored setting
 * allows non-Wi-Fi play, it is true. Otherwise a non-cancelable dialog asks the user, unless the
 * user already agreed earlier in this process. The static isShowed flag is shared by all
 * instances.
 */
package com.elnenix.yangfan.component;

import android.content.Context;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.util.PlayerConstants;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

/**
 * 判断是否有网络和是否是wifi
 */
public class WifiDialog {

	private Context mActivity;
	private OnWifiDialogBack mBack;

	/**
	 * Static, so one "continue" answer covers every later WifiDialog; it is reset only through
	 * setIsShowed.
	 */
	private static boolean isShowed = false;

	public interface OnWifiDialogBack {

		/**
		 * 网络判断结果回调
		 * @param isSure
		 *            true：继续播放；false：停止播放
		 */
		void onSure(boolean isSure);
	}

	public WifiDialog(Context activity, OnWifiDialogBack back) {
		mActivity = activity;
		mBack = back;
	}

	public void show() {
		if (NetWorkUtil.isNetworkConnected(mActivity)) {
			KLog.d("有网络");
			// 是否是wifi连接
			if (NetWorkUtil.isWifiConnected(mActivity)) {
				KLog.d("wifi连接");
				mBack.onSure(true);
			} else {
				KLog.d("有网络链接，不是wifi连接");
				// 是否设置不用wifi网络
				String allowedNoWifi = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
				if ("1".equals(allowedNoWifi)) {
					KLog.d("允许非wifi网络播放打开状态");
					mBack.onSure(true);
				} else {
					// The dialog appears only if neither the static flag nor the player-wide
					// mobile-network flag is set; either one skips straight to a true callback.
					if (!isShowed && PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK == false) {// 开关关闭
						KLog.d("允许非wifi网络播放关闭状态，弹dialog询问用户是否继续使用流量播放");
						CommonDialog dialog = new CommonDialog(mActivity);
						dialog.setMessage(R.string.set_no_wifi_msg);
						dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
							@Override
							public void onBtnClicked() {
								KLog.d("停止播放");
								mBack.onSure(false);
							}
						}, "停止播放");
						// Back press and outside taps cannot dismiss it, so one of the two buttons
						// always delivers the callback.
						dialog.setCancelable(false);
						dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
							@Override
							public void onBtnClicked() {
								KLog.d("继续播放");
								// Both flags are set, so later calls in this process skip the
								// dialog.
								isShowed = true;
								PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = true;
								mBack.onSure(true);
							}
						}, "继续播放");
						dialog.showDialog();
					} else {
						KLog.d("显示过且选择确定");
						mBack.onSure(true);
					}
				}
			}
		} else {
			KLog.d("无网络");
			mBack.onSure(false);
		}
	}

	public static void setIsShowed(boolean showded) {
		isShowed = showded;
	}

	/**
	 * Reports true when the user already chose to continue or when the stored setting allows
	 * non-Wi-Fi play, which defaults to "0".
	 */
	public static boolean IsShowed() {
		boolean allowedNoWifi = false;
		String sValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
		if ("1".equals(sValue)) {
			KLog.d("允许非wifi网络播放打开状态");
			allowedNoWifi = true;
		}
		return isShowed || allowedNoWifi;
	}
}
