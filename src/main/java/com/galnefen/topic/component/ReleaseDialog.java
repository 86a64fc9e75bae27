package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galnefen.topic.R;

/**
 * “发布成功” effect shown after a comment is published. Neither an outside touch nor back closes
 * it, so the caller dismisses it.
 */
public class ReleaseDialog extends Dialog {

    public ReleaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_dialog_release_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
