/*
 * Builds a single-choice AlertDialog with four font-size labels and checks the entry that matches
 * the size VariableSizeTextView currently reports. Picking an entry calls the matching callback
 * and closes the dialog; the negative button only closes it. dismiss drops the dialog reference
 * after closing, so an instance can be shown only until its first dismissal, and show does nothing
 * afterwards.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

public class ChangeFontSizeDialog {

    private View aniView;
    private Dialog dialog = null;
    private ChangesizeInterface mInterface;

    private Button smallBtn0;
    private Button middleBtn1;
    private Button bigBtn2;
    private Button cancleBtn;
    private Context mContext;

    public ChangeFontSizeDialog(Context context, ChangesizeInterface changesizeInterface){
        this.mInterface = changesizeInterface;
        mContext = context;
        String[] items = {context.getResources().getString(R.string.font_size_small),
                context.getResources().getString(R.string.font_size_middle),
                context.getResources().getString(R.string.font_size_large),
                context.getResources().getString(R.string.font_size_larger)};
        int fontSize = VariableSizeTextView.getCurFontSize(context);
        int defaultItem = 0;
        // Sizes 0 to 3 map to the item at the same index, and any other value leaves item 0
        // checked. For example, a stored size of 7 opens with the small entry selected.
        switch (fontSize){
            case 0:
                defaultItem = 0;
                break;
            case 1:
                defaultItem = 1;
                break;
            case 2:
                defaultItem = 2;
                break;
            case 3:
                defaultItem = 3;
                break;
            default:
                break;
        }
        dialog = new AlertDialog.Builder(context).setTitle("字体大小").setSingleChoiceItems(items, defaultItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no callback the tap is ignored and the dialog stays open.
                if(null == mInterface)
                    return;
                switch (which) {
                    case 0:
                        mInterface.smallEvent();
                        break;
                    case 1:
                        mInterface.middleEvent();
                        break;
                    case 2:
                        mInterface.largeEvent();
                        break;
                    case 3:
                        mInterface.larggerEvent();
                        break;
                    default:
                        break;
                }
                // This runs after the callback, so the callback still sees the dialog showing.
                dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }).create();

    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (null != dialog) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (null != dialog) {
            // Only a dialog that is showing gets closed and released; calling this on a hidden
            // dialog keeps the reference.
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * The callbacks follow list position: small for 0, middle for 1, large for 2 and larggerEvent
     * for 3.
     */
    public interface ChangesizeInterface {

        public void smallEvent();

        public void middleEvent();

        public void largeEvent();

        public void larggerEvent();
    }

}
