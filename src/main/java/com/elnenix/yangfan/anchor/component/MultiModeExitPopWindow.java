/*
 * An end-live confirmation popup with two mutually exclusive options, temporary exit or shutting
 * the live. It starts on shutting. The Builder keeps the chosen mode in isTempExitMod along with
 * the row and icon views. create() inflates the layout, makes row taps switch the mode through
 * setCurentSelectView, and makes cancel and close only dismiss. Confirm dismisses and reports the
 * current mode to the listener. setCurentSelectView keeps the flag, row selection and check icons
 * in step.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

/**
 * 结束直播弹框
 */
public class MultiModeExitPopWindow extends PopupWindow {

	public static class Builder {
		private Context mContext;
		private onExitConfirmListener listener;
		private ImageView iv_temp_exit;
		private ImageView iv_shut_exit;
		private RelativeLayout rl_temp_exit;
		private RelativeLayout rl_shut_exit;
		/**
		 * false means shut the live. Confirm reads the value at tap time, not at create time.
		 */
		private boolean isTempExitMod = false;  //默认使用关闭直播模式
		
		public Builder(Context mContext) {
			this.mContext = mContext;
		}

		/**
		 * Confirm calls the listener without a null check, so it must be set before the user taps
		 * confirm.
		 */
		public void setOnConfirmListener(onExitConfirmListener listener) {
			this.listener = listener;
		}

		public MultiModeExitPopWindow create() {
			final MultiModeExitPopWindow popWindow = new MultiModeExitPopWindow(mContext);
			View view = LayoutInflater.from(mContext).inflate(R.layout.pop_multiexit_layout, null);
			popWindow.setContentView(view);
			popWindow.setWidth(LayoutParams.WRAP_CONTENT); // 宽度
			popWindow.setHeight(LayoutParams.WRAP_CONTENT); // 高度
			popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popWindow.setOutsideTouchable(false);
			popWindow.setFocusable(true);
			popWindow.setTouchable(true);

			iv_temp_exit = (ImageView) view.findViewById(R.id.iv_temp_exit);
			iv_shut_exit = (ImageView) view.findViewById(R.id.iv_shut_exit);
			rl_temp_exit = (RelativeLayout) view.findViewById(R.id.rl_temp_exit);
			rl_shut_exit = (RelativeLayout) view.findViewById(R.id.rl_shut_exit);
			
			rl_temp_exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KLog.d("临时退出");
					setCurentSelectView(true);
				}
			});
			rl_shut_exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KLog.d("关闭直播");
					setCurentSelectView(false);
				}
			});
			view.findViewById(R.id.btn_cancle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KLog.d("取消");
					popWindow.dismiss();
				}
			});
			
			view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KLog.d("确认退出");
					popWindow.dismiss();
					// Passes the mode selected at the moment of the tap: true for temporary exit,
					// false for shutting.
					listener.onExitLive(isTempExitMod);
				}
			});
			view.findViewById(R.id.ibtn_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KLog.d("关闭");
					popWindow.dismiss();
				}});
			
			// Resets to shut mode on every create, even for a reused Builder. It must run after
			// the views are found, because it touches them.
			setCurentSelectView(false);
			
			return popWindow;
		}

		/**
		 * Passing true selects the temporary row and shows its icon, while the shut row is
		 * deselected and its icon made INVISIBLE, which keeps its space. Passing false does the
		 * reverse.
		 */
		private void setCurentSelectView(boolean isTempExit){
			isTempExitMod = isTempExit;
			rl_temp_exit.setSelected(isTempExit);
			rl_shut_exit.setSelected(!isTempExit);
			
			iv_temp_exit.setVisibility(isTempExit?View.VISIBLE:View.INVISIBLE);
			iv_shut_exit.setVisibility(isTempExit?View.INVISIBLE:View.VISIBLE);
		}
	}

	public MultiModeExitPopWindow(Context context) {
		super(context);
	}

	public interface onExitConfirmListener {
		void onExitLive(boolean isTempExit);
	}

}
