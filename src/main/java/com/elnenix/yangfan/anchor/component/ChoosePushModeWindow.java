/*
 * Builds a modal popup for choosing the push mode, with a continue button, a second button that
 * reports onCancle, optional program-name text and a close button. The Builder stores the message
 * and listener. create() inflates the layout into a wrap-content, focusable window that ignores
 * outside touches, then wires the buttons. Both choice buttons dismiss and call the listener only
 * when one was set. The close button dismisses with no callback. The caller shows the returned
 * window.
 */
package com.elnenix.yangfan.anchor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnenix.yangfan.R;

/**
 * 引用此弹框，需要导入prgramName变量
 */
public class ChoosePushModeWindow extends PopupWindow {

	public static class Builder {
		private Context mContext;
		private onChooseListener chooseListener;
		private String message;
		
		public Builder(Context mContext){
			this.mContext = mContext;
		}
		
		public Builder setProgramName(String str){
			 message = str;
			 return this;
		}

		public Builder setChooseListener(onChooseListener listener){
			this.chooseListener = listener;
			return this;
		}
		
		public ChoosePushModeWindow create(){
			final ChoosePushModeWindow popWindow = new ChoosePushModeWindow(mContext);
	        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_pushmode_layout, null);
	        popWindow.setContentView(view);
		    popWindow.setWidth(LayoutParams.WRAP_CONTENT); //宽度
		    popWindow.setHeight(LayoutParams.WRAP_CONTENT); //高度
		    popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		    popWindow.setOutsideTouchable(false);
		    popWindow.setFocusable(true);
		    popWindow.setTouchable(true);
		    
		    // A null program name leaves the layout's default tv_program text.
		    if(message != null){
		    	 TextView tv_program = (TextView) view.findViewById(R.id.tv_program);
		    	 tv_program.setText(message);
		    }
		    
		    view.findViewById(R.id.btn_continue).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener neither choice button reacts, so the window can then only
					// be closed with ibtn_close.
					if(chooseListener != null){
						popWindow.dismiss();
						chooseListener.onContinue();
					}
				}
			});
		    
		    view.findViewById(R.id.btn_newbuild).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The btn_newbuild id in this layout maps to onCancle, not to a new-build
					// callback.
					if(chooseListener != null){
						popWindow.dismiss();
						chooseListener.onCancle();
					}
				}
			});
		    
		    view.findViewById(R.id.ibtn_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
		    return popWindow;
		}
	}
	
	/**
	 * Used by the Builder; a window built directly has no content or size.
	 */
	public ChoosePushModeWindow(Context context) {
		super(context);
	}
	
	public interface onChooseListener{
		void onContinue();
		void onCancle();
	}

}
