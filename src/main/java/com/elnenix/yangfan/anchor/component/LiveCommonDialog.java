/*
 * Wraps a Dialog in the CustomProgressDialog style around a one-button alert layout. The
 * constructor builds the dialog, wires the OK button and forbids closing by outside touch. The OK
 * button dismisses, drops the dialog reference and then calls the optional BtnClickedListener.
 * After either dismiss path, getDialog returns null, so showDialog can only succeed once per
 * instance. The content view is kept, so setTitle still works after a dismiss.
 */
package com.elnenix.yangfan.anchor.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class LiveCommonDialog {
    private BtnClickedListener clickedListener;
    private Dialog dialog;
    private View contentView;
    
    public Dialog getDialog(){
        return this.dialog;
    }
    
    public void showDialog() {
        this.getDialog().show();
    }

    public void dismissDialog() {
        // Only a showing dialog is dismissed and released. A dialog that is not showing keeps its
        // reference and can still be shown.
        if (this.getDialog() != null && this.getDialog().isShowing()) {
            this.getDialog().dismiss();
            this.dialog = null;
        }
    }
    
    public void setTitle(String title) {
    	TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
    	// A null or empty title keeps the layout's default tv_title text.
    	if(!TextUtils.isEmpty(title)){
    		tv_title.setText(title);
    	}
    	
    }

    
    public void setClickedListener(BtnClickedListener clickedListener) {
        this.clickedListener = clickedListener;
    }
    
    public LiveCommonDialog(Context context){
    	this.dialog = new Dialog(context, R.style.CustomProgressDialog);
    	this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sdkalert_layout, null);
    	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	
        Button buttOk = (Button) contentView.findViewById(R.id.btn_alert_ok);
        buttOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing the reference here makes later getDialog calls return null and
                // dismissDialog a no-op.
                dialog = null;
                if(clickedListener != null){
                	clickedListener.onBtnClicked();
                }
                
            }
        });

        // The content is added with wrap-content size rather than replacing a window layout.
        this.dialog.addContentView(contentView,layoutParams);
        this.dialog.setCanceledOnTouchOutside(false);
        // Sends a back key press, down then up, to the dialog while it is not yet shown.
        this.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        this.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
    
    
    public interface BtnClickedListener{
        void onBtnClicked();
    }

}
