/*
 * Shows a dialog pinned to the bottom of the screen with take-photo, pick-photo and cancel
 * buttons, and passes the chosen photo action to an OnTakeCoverListener. The layout is inflated,
 * the buttons are wired and the window is placed in onCreate, which Dialog runs when the dialog is
 * first shown. Each button first dismisses the dialog. The two photo buttons then call the
 * listener, which is read at click time, so it may be set before or after show.
 */
package com.elnenix.yangfan.anchor.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elnenix.yangfan.R;

public class TakeCoverDialog extends Dialog {

    /**
     * Callbacks that run after the dialog has already dismissed itself, one for each photo button.
     */
    public interface OnTakeCoverListener {
        void takePhoto();
        void pickPhoto();
    }

    public void setOnTakeCoverListener(OnTakeCoverListener l) {
        this.mOnTakeCoverListener = l;
    }

    /**
     * Used to inflate the layout in onCreate; every constructor sets it.
     */
    private Context mContext;
    private OnTakeCoverListener mOnTakeCoverListener;

    public TakeCoverDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public TakeCoverDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected TakeCoverDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(mContext, R.layout.take_cover_dialog,
                null);
        contentView.findViewById(R.id.btn_cancle).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_takephoto).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_pickphoto).setOnClickListener(mOnClickListener);
        setContentView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Touches outside the dialog do not close it, so it closes through its buttons or the
        // default cancel behaviour, such as the back key.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.bottom_menu_windown_animstyle);
        // The transparent window background lets the inflated layout's own background form the
        // visible sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Created as a field initializer, so it already exists when onCreate attaches it to the three
     * buttons.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_takephoto: //take camera photo
                    dismiss();
                    // With no listener set, a photo button only closes the dialog.
                    if (mOnTakeCoverListener != null) {
                        mOnTakeCoverListener.takePhoto();
                    }
                    break;
                case R.id.tv_pickphoto: //take gallery photo
                    dismiss();
                    if (mOnTakeCoverListener != null) {
                        mOnTakeCoverListener.pickPhoto();
                    }
                    break;
                case R.id.btn_cancle:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
