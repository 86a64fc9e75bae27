/*
 * Progress dialog whose layout is chosen at construction: only_content shows a fixed layout, and
 * content_with_attach adds a cancel button, a progress bar and two labels. Those view references
 * exist only for content_with_attach. The progress setters check curType, but setCurProgressIndex
 * and setCancelClick do not, so call those two only on that type. The underlying Dialog is built
 * once in the constructor and then shown or dismissed through this wrapper.
 */
package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.topic.R;

public class UploadDialog {

    public enum DialogType {
        only_content, content_with_attach
    }

    public interface onCancelClickListener {
        void onCancel();
    }

    private TextView tv_cancel, tv_upload_sum, tv_uploading_num;
    private ProgressBar pb_uploading;
    private Dialog dialog;
    private View contentView;
    /**
     * The constructor overwrites this default with its argument; the value decides which views the
     * setters may touch.
     */
    private DialogType curType = DialogType.only_content;
    private Context mContext;

    public UploadDialog(Context context, DialogType type) {
        this.mContext = context;
        this.curType = type;

        dialog = new Dialog(mContext, R.style.UploadingDialog);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each branch inflates its layout without a parent and attaches it at full width with
        // wrapped height.
        switch (type) {
            case only_content:
                this.contentView = LayoutInflater.from(mContext).inflate(R.layout.topic_dialog_upload_onlycontent_layout, null);
                dialog.addContentView(contentView, lp);
                break;
            case content_with_attach:
                this.contentView = LayoutInflater.from(mContext).inflate(R.layout.topic_dialog_uploading_layout, null);
                tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                tv_upload_sum = (TextView) contentView.findViewById(R.id.tv_upload_sum);
                tv_uploading_num = (TextView) contentView.findViewById(R.id.tv_uploading_num);
                pb_uploading = (ProgressBar) contentView.findViewById(R.id.pb_uploading);
                dialog.addContentView(contentView, lp);
                break;
        }
        // A fully transparent window background lets only the inflated layout show. Outside taps
        // do not close the dialog, which leaves the cancel button and dismissDialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCanceledOnTouchOutside(false);

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));// 模拟按下
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));// 模拟抬起
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * 设置整个进度条最大值
     */
    public void setMaxProgressValue(int value) {
        if (curType == DialogType.content_with_attach) {
            pb_uploading.setMax(value);
        }
    }

    /**
     * 设置当前进度
     * @param value
     */
    public void setCurProgressValue(int value) {
        if (curType == DialogType.content_with_attach) {
            pb_uploading.setProgress(value);
            // The label always gets the same tip string, whatever the value.
            tv_uploading_num.setText(mContext.getResources().getString(R.string.topic_comment_attach_uploading_tip));
        }
    }

    /**
     * 设置当前上传个数/总数
     */
    public void setCurProgressIndex(int index, int sum) {
        // Fills the sum string's placeholders with index and sum; TopicDialogView passes 1 and 1.
        tv_upload_sum.setText(mContext.getResources().getString(R.string.topic_comment_attach_sum_live, index, sum));
    }

    public void setCancelClick(final onCancelClickListener listener) {
        // With a null listener the button does nothing.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void showDialog() {
        getDialog().show();
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
