package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A full-screen, see-through dialog built from a layout. show(layout) inflates the layout, hands
 * it to initView and shows it; dimiss() closes it and lets the subclass drop its view references
 * in dimissView. Clicks on the subclass's views arrive in onClick.
 */
public abstract class BaseDialogView implements View.OnClickListener {

    protected Context mContext;
    private Dialog mDialog;

    public BaseDialogView(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the layout; a dialog already open is closed first.
     */
    protected void show(int layoutRes) {
        dimiss();
        View view = LayoutInflater.from(mContext).inflate(layoutRes, null);
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Closed with the back key: the subclass still gets dimissView.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialog == dialog) {
                    mDialog = null;
                    dimissView();
                }
            }
        });
        mDialog = dialog;
        initView(view);
        dialog.show();
    }

    /**
     * Closes the dialog, if one is open.
     */
    public void dimiss() {
        if (mDialog != null) {
            Dialog dialog = mDialog;
            mDialog = null;
            dialog.dismiss();
            dimissView();
        }
    }

    protected abstract void initView(View view);

    protected abstract void dimissView();
}
