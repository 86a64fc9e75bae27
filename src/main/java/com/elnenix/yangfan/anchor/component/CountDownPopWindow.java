/*
 * Shows a full-screen 3-2-1 countdown over rotating rings and notifies a listener once it ends.
 * create() builds a non-focusable full-screen window, loads four animations, starts the rolling
 * ring, sets the tip's top margin by orientation and at once posts message 0 to the Builder's
 * Handler. The handler then steps through the sequence. Message 0 shows three, and 1000 ms later
 * message 1 shows two. Another 1000 ms later message 2 shows one and waits for its animation to
 * end. It then zooms out, and 950 ms later message 3 calls the listener and dismisses the window.
 * The Builder holds the views and window of the one window it created.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnenix.yangfan.R;

/**
 * 直播设备倒计时管理类
 */
public class CountDownPopWindow extends PopupWindow {

	public static class Builder {
		private Context mContext;
		private CountDownPopWindow popWindow;
		private Animation animation_tip;
		private Animation animation_number;
		private Animation animation_rolling;
		private ImageView iv_number;
		private ImageView iv_fixring;
		private ImageView iv_rollring;
		private TextView tv_countdown_tip;
		private onCountDownOverListener mListener;
		private Animation animation_zommout;

		/**
		 * The listener is read only when message 3 is handled, so it may be set after create() as
		 * long as the countdown has not finished.
		 */
		public void setOnCountDownListener(onCountDownOverListener listener){
			this.mListener = listener;
		}
		
		public Builder(Context context){
			this.mContext = context;
		}
		
		/**
		 * isVertical picks the tip's top margin: 30 when true, 50 when false, both raw pixels
		 * rather than dp.
		 */
		public CountDownPopWindow create(boolean isVertical){
			popWindow = new CountDownPopWindow(mContext);
			View view = LayoutInflater.from(mContext).inflate(R.layout.pop_countdown_layout, null);
			popWindow.setContentView(view);
			popWindow.setWidth(LayoutParams.FILL_PARENT); //宽度
			popWindow.setHeight(LayoutParams.FILL_PARENT); //高度
			popWindow.setBackgroundDrawable(null);
			popWindow.setOutsideTouchable(false);
			// Not focusable, so key events keep going to the window underneath while the countdown
			// shows.
			popWindow.setFocusable(false);
			popWindow.setTouchable(true);
			
			// The animations must be loaded before the rolling ring is started a few lines below,
			// otherwise startAnimation gets null.
			initAnimation(mContext,popWindow);
			iv_number = (ImageView) view.findViewById(R.id.iv_number);
			iv_fixring = (ImageView) view.findViewById(R.id.iv_fixring);
			iv_rollring = (ImageView) view.findViewById(R.id.iv_rollring);
			tv_countdown_tip = (TextView) view.findViewById(R.id.tv_countdown_tip);
			
			iv_rollring.startAnimation(animation_rolling);
			iv_number.setVisibility(View.VISIBLE);
			
			//根据横竖屏的不同，调整倒计时提示的顶部距离
			if(isVertical){
				setMargins(tv_countdown_tip, 0, 30, 0, 0);
			}else {
				setMargins(tv_countdown_tip, 0, 50, 0, 0);
			}
			
			// The countdown starts here, whether or not the window is shown yet. Showing it is
			// left to the caller, and message 3 dismisses it only if it is showing.
			handler.sendEmptyMessage(0);
			
			return popWindow;
		}
		
		/**
		 * The no-argument Handler constructor binds to the Looper of the thread constructing the
		 * Builder, so that thread must have one, such as the main thread.
		 */
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					//依次显示 3    2    1  倒计时
					numberAnimation(R.drawable.three);
					handler.sendEmptyMessageDelayed(1, 1000);
					break;
				case 1:
					numberAnimation(R.drawable.two);
					handler.sendEmptyMessageDelayed(2, 1000);
					break;
				case 2:
					// Unlike three and two, the last digit gets an animation listener, so the end
					// of its number animation, not a fixed delay, starts the zoom-out.
					iv_number.setImageDrawable(mContext.getResources().getDrawable(R.drawable.one));
					animation_number.reset();
					animation_number.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							zoomOut();
							// The 950 ms delay gives the zoom and tip animations time to play
							// before the listener runs and the window closes.
							handler.sendEmptyMessageDelayed(3, 950);
						}
					});
					iv_number.startAnimation(animation_number);
					break;
				case 3:
					if(mListener != null){
						mListener.countDownOver();
					}
					// Guards against dismissing a window the caller never showed or already
					// closed.
					if(popWindow.isShowing()){
						popWindow.dismiss();
					}
				}
			};
		};

		private void initAnimation(Context context,CountDownPopWindow popWindow) {
			animation_tip = AnimationUtils.loadAnimation(context, R.anim.count_down_tip);//提示文字动画
			animation_number = AnimationUtils.loadAnimation(context, R.anim.count_down_number);//3、2、1  数字动画
			animation_rolling = AnimationUtils.loadAnimation(context, R.anim.count_down_roll);//滚动
			animation_zommout = AnimationUtils.loadAnimation(context, R.anim.count_down_zoom);//缩放
			
			LinearInterpolator lir = new LinearInterpolator();
			// A linear interpolator makes the rolling ring turn at constant speed instead of the
			// default easing.
			animation_rolling.setInterpolator(lir);
		}
		
		private void numberAnimation(int resId){
			iv_number.setImageDrawable(mContext.getResources().getDrawable(resId));
			animation_number.reset();
			iv_number.startAnimation(animation_number);
		}
		
		private void zoomOut() {
			// Hides the digit, then shrinks both rings with the same zoom animation and plays the
			// tip text animation.
			iv_number.setVisibility(View.GONE);
			iv_fixring.startAnimation(animation_zommout);
			iv_rollring.startAnimation(animation_zommout);
			tv_countdown_tip.startAnimation(animation_tip);
		}
		
		private void setMargins (View v, int l, int t, int r, int b) {
		    // Margins are applied only when the view's layout params support them. Otherwise the
		    // call silently does nothing.
		    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
		        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		        p.setMargins(l, t, r, b);
		        v.requestLayout();
		    }
		}
	}
	
	

	public CountDownPopWindow(Context context) {
		super(context);
	}
	
	public interface onCountDownOverListener{
		void countDownOver();
	}

}
