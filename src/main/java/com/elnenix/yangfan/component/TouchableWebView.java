/*
 * A WebView that can be told to swallow touch-cancel events; ignoreTouchCancel sets the flag that
 * onTouchEvent checks on every event.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class TouchableWebView extends WebView {

	boolean mIgnoreTouchCancel;

	public TouchableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchableWebView(Context context) {
		super(context);
	}

	/**
	 * 在 onTouchEvent 中设置是否拦截MotionEvent.ACTION_CANCEL消息
	 * 
	 * @param ignore
	 *            true表示 拦截MotionEvent.ACTION_CANCEL
	 */
	public void ignoreTouchCancel(boolean ignore) {
		mIgnoreTouchCancel = ignore;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the flag is set, a cancel is reported as consumed and never reaches the base
		// WebView; all other events, and cancels while the flag is false, pass through.
		if (event.getAction() == MotionEvent.ACTION_CANCEL && mIgnoreTouchCancel) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
