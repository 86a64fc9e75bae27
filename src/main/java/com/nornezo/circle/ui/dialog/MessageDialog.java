/*
 * Shows a bottom-anchored input dialog that sends its trimmed text as a private message to a
 * recipient fixed at construction. onCreate sets up the window and the Send key handler. Pressing
 * Send with non-blank text opens a progress dialog and hands the text to ActionUtils.SendMessage.
 * Its response closes the dialog on success, or toasts the server error otherwise.
 */
package com.nornezo.circle.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.circle.R;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MessageDialog extends Dialog {

    private Context mContext;

    private EditText edit_content;

    private ProgressDialog pDialog;

    /**
     * Set only by the constructor and passed unchanged to every send.
     */
    private String mRecipient = "";

    public MessageDialog(Context context, String recipient, int theme) {
        super(context, theme);
        mContext = context;
        mRecipient = recipient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the comment dialog's layout, but its username text view is never filled here.
        setContentView(R.layout.dialog_comment_layout);
        setParams();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        bindListeners();
    }

    /**
     * Clearing these flags lets the window hold focus and accept keyboard input; it sits at the
     * bottom at full width, with the keyboard requested open.
     */
    private void setParams() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    private void initViews() {
        edit_content = (EditText) findViewById(R.id.comment_dialog_edit_content);
    }

    private void bindListeners() {
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send with blank text is consumed without sending anything; other IME actions
                // pass through by returning false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (edit_content.getText().toString().trim().length() > 0) {
                        addPrivateMessage();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void addPrivateMessage() {
        // The progress dialog stays until a handler below dismisses it; an error shows nothing and
        // keeps the typed text.
        pDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.waiting_to_response));
        ActionUtils.SendMessage(mContext, mRecipient, edit_content.getText().toString().trim(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                pDialog.dismiss();
                // Only errno 1 closes the dialog and toasts a success string. Any other errno,
                // including 0, shows err and leaves the dialog open, and non-JSON bodies are
                // dropped silently.
                if (JsonUtils.IsJSONObject(response)) {
                    ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                    if (item.getErrno() == 1) {
                        dismiss();
                        Toast.makeText(mContext, R.string.release_success, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
