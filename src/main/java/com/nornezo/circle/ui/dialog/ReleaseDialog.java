/*
 * Shows a non-cancelable message dialog on a transparent window background, whose text the caller
 * sets after creation.
 */
package com.nornezo.circle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.nornezo.circle.R;

public class ReleaseDialog extends Dialog {

    private TextView tv;

    public ReleaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_release_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

        tv = (TextView) findViewById(R.id.release_dialog_tv);
    }

    /**
     * Call only after the dialog has been shown, since tv is looked up in onCreate and stays null
     * before that.
     */
    public void setText(String text) {
        tv.setText(text);
    }
}
