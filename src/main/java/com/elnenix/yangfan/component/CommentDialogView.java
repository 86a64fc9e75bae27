/*
 * Dialog with a comment box and a release button that hands the typed text to an OnCommentBack
 * callback. The text lives in commentString, which survives dismissal, so reopening the dialog
 * restores the draft. The release button is enabled only while the box is non-empty. Releasing
 * first passes a configured interval check, then clears the draft, hides the keyboard and closes.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.topic.helper.IMCommentCacheHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

public class CommentDialogView extends BaseDialogView {

    private OnCommentBack mBack;
    private EditText mInputComment;
    private TextView mRelease;

    /**
     * Draft text, kept across dismissals; it is reset only after a release that passes the
     * interval check.
     */
    private String commentString = "";

    public interface OnCommentBack {
        // 消费掉该事件
        boolean onComment(String comment);
    }

    public CommentDialogView(Context context, OnCommentBack onCommentBack) {
        super(context);

        mBack = onCommentBack;
    }

    /**
     * Drops view references but keeps commentString, so the next show() restores the draft.
     */
    @Override
    protected void dimissView() {
        mInputComment = null;
        mRelease = null;
    }

    @Override
    protected void initView(View parent) {
        if (parent == null) {
            return;
        }

        // Tapping outside the comment area hides the keyboard and closes the dialog.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                dimiss();
            }
        });

        mRelease = (TextView) parent.findViewById(R.id.tv_release);
        mRelease.setEnabled(false);
        mRelease.setOnClickListener(this);
        // Giving the bottom bar its own listener makes taps on it land there, where onClick has no
        // case for it, rather than on the parent, so they don't close the dialog.
        parent.findViewById(R.id.rl_comment_bottom).setOnClickListener(this);

        mInputComment = (EditText) parent.findViewById(R.id.et_input_comment);
        mInputComment.addTextChangedListener(etInputTextWatcher);

        // Restoring the draft triggers the watcher, which re-enables release for non-empty text;
        // the cursor goes to the end.
        mInputComment.setText(commentString);
        mInputComment.setSelection(TextUtils.isEmpty(commentString) ? 0 : commentString.length());

        // Posted so the keyboard toggle runs after the view is attached and laid out.
        mInputComment.post(new Runnable() {
            public void run() {
                showOrhideInput();
            }
        });
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputComment.getWindowToken(), 0);
    }
    /**
     * 切换键盘显示与否状态
     */
    private void showOrhideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private TextWatcher etInputTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Read from the field rather than the Editable argument; an empty result disables
            // release again.
            commentString = mInputComment.getText().toString();
            if (TextUtils.isEmpty(commentString)) {
                mRelease.setEnabled(false);
            } else {
                mRelease.setEnabled(true);
            }
        }
    };

    public void show() {
        dimiss();

        show(R.layout.comment_dailog_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release:
                // The interval setting defaults to "0"; a non-numeric stored value would make
                // parseInt throw here.
                if (IMCommentCacheHelper.checkIntervalTimeAndHint(Integer.parseInt(
                        SettingDao.getDao().getKeyValue(ConfigType.KEY_COMMENT_INTERVAL_TIME, "0")))) {
                    if (null != mBack) {
                        mBack.onComment(commentString);
                    }

                    // Cleared whatever onComment returns, so a released comment is not restored on
                    // the next show().
                    commentString = "";
                    hideInput();
                    dimiss();
                }
                break;
        }
    }
}
