/*
 * A full-width banner at the top of a parent view that shows channel and program names and closes
 * itself after 2 seconds. show toggles it. If the banner is already showing, the call only
 * dismisses it. Otherwise it fills the texts, shows the banner and starts the auto-close timer.
 * The window is its own dismiss listener, so every close, manual, toggled or timed, cancels the
 * timer.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

/**
 * 直播名称悬浮框
 */
public class LiveNamePopWindow extends PopupWindow implements PopupWindow.OnDismissListener{
	private Context mContext;
	private TextView tv_channel;
	private TextView tv_program;
	
	/**
	 * Declared before the timer so it is already set when the timer's initializer unboxes it.
	 * Declared after, it would still be null there, and unboxing would throw.
	 */
	private Long autoclose_time = 2000L;
	/**
	 * Total 2000 ms with ticks every 1000 ms. The ticks do nothing, and only onFinish acts.
	 */
	private CountDownTimer autoclose_timer = new CountDownTimer(autoclose_time, 1000L) {
		
		@Override
		public void onTick(long millisUntilFinished) {}
		
		@Override
		public void onFinish() {
			KLog.d("2秒后自动关闭悬浮条");
			dismiss();  
		}
	};

	public LiveNamePopWindow(Context context) {
		super(context);
		this.mContext = context;
		initUI();
	}
	
	private void initUI(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_livename_layout, null);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT); //宽度
		setHeight(LayoutParams.WRAP_CONTENT); //高度
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		tv_channel = (TextView) view.findViewById(R.id.tv_channel);
		tv_program = (TextView) view.findViewById(R.id.tv_program);
		
		setOnDismissListener(this);
		
	}
	
	public void show(View parent,String channelName,String programName) {
		if(isShowing()){
			KLog.d("悬浮条正在显示，关闭");
			// A second call while showing closes the banner instead of updating the names.
			dismiss();
		}else{
			KLog.d("显示悬浮条");
			// Empty names keep whatever text the views already had, including names from an
			// earlier show.
			if(!TextUtils.isEmpty(channelName)){
				tv_channel.setText(channelName);
			}
			
			if(!TextUtils.isEmpty(programName)){
				tv_program.setText(programName);
			}
			showAtLocation(parent, Gravity.TOP, 0, 0); 
			// start() after a cancel runs a fresh 2000 ms countdown.
			autoclose_timer.start();                      
		}
	}
	
	@Override
	public void onDismiss() {
		KLog.d("悬浮条关闭");
		autoclose_timer.cancel();
	}
}
