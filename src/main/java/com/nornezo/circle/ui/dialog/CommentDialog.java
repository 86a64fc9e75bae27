/*
 * Shows a bottom-anchored, full-width input dialog that posts the trimmed text as a comment to one
 * of three endpoints, chosen by a type string. Callers must call init before the dialog is shown,
 * because onCreate copies the username into the header view, and the Send handler reads the type,
 * both ids and the callback stored there. Pressing the keyboard's Send action with non-blank text
 * opens a progress dialog and starts an HTTP post. The parsed errno then decides whether the
 * callback runs, whether a toast appears and whether the dialog closes.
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
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 专门用来评论的类
 */
public class CommentDialog extends Dialog {

    /**
     * Kept for the progress dialog and the toasts shown from the response handlers.
     */
    private Context mContext;

    private EditText edit_content;

    /**
     * Reassigned on every send; the handlers dismiss whichever progress dialog the field holds
     * when they run.
     */
    private ProgressDialog pDialog;

    /**
     * Only "article", "question" or "reply" match a case in the Send handler; the empty default,
     * or any other value, posts nothing.
     */
    private String mType = "";
    /**
     * Sent as article_id, question_id or answer_id, depending on mType.
     */
    private String mID = "";

    /**
     * Sent as the at_id field in all three requests, and left out of the map when null.
     */
    private String articleId;

    /**
     * Called directly on an errno 1 response, so init must supply it before any send can succeed.
     */
    private Callback mCallback;

    private TextView usernaem_Text;

    /**
     * Only stores the context; init is still needed before the dialog is shown.
     */
    public CommentDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    private String username;

    /**
     * Lets the caller receive the posted text once the server accepts it.
     */
    public interface Callback {
        void onCallback(String msg);
    }

    /**
     * Must run before show(), because onCreate copies username into the header only once; later
     * calls still change where the next Send posts, but not the name shown.
     */
    public void init(String type, String id, String articleId, Callback callback, String username) {
        mType = type;
        mID = id;
        this.articleId = articleId;
        this.mCallback = callback;
        this.username = username;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls look inside it.
        setContentView(R.layout.dialog_comment_layout);
        setParams();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        bindListeners();
    }

    private void setParams() {
        Window window = getWindow();
        // Clearing these two flags lets the dialog window take focus and receive soft keyboard
        // input, and the soft input mode asks for the keyboard to open with the dialog.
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
        usernaem_Text = (TextView) findViewById(R.id.usernaem_Text);
        usernaem_Text.setText(username);
    }

    private void bindListeners() {
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action is handled; true is returned for it even when blank input
                // means nothing is posted, while other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Whitespace-only input is ignored, e.g. "  " trims to length 0.
                    if (edit_content.getText().toString().trim().length() > 0) {
                        switch (mType) {
                            case "article":
                                addArticleComment(mID, articleId);
                                break;
                            case "question":
                                addQuestionComment(mID, articleId);
                                break;
                            case "reply":
                                addReplyComment(mID, articleId);
                                break;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 关于子评论接口
     */
    private void addArticleComment(String at_id, String id) {
        // The waiting message covers the dialog until onError or onResponse dismisses it.
        pDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.waiting_to_response));
        Map<String, String> map = new HashMap<>();
        map.put("article_id", at_id);
        // The text is read here and again on success, so the callback receives whatever the field
        // holds at response time.
        map.put("message", edit_content.getText().toString().trim());
        map.put("access_token", new YFUtils().getAuthToken());
        if (id != null)
            map.put("at_id", id);
        // Both handlers dismiss the progress dialog first; an error shows no message and leaves
        // the comment dialog and its text open for another try.
        HttpUtils.post(ConstantEntity.publish_article_comment_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                pDialog.dismiss();
                // A non-JSON body only closes the progress dialog.
                if (JsonUtils.IsJSONObject(response)) {
                    ResultInfo info = JsonUtils.parseJSONObject(response, ResultInfo.class);
                    // errno 1 means accepted, so the callback gets the text and the dialog closes.
                    // errno 0 shows the server's err text and still closes. Any other value, e.g.
                    // 2, shows err but keeps the dialog open.
                    if (info.getErrno() == 1) {
                        mCallback.onCallback(edit_content.getText().toString().trim());
                        dismiss();
                    } else if (info.getErrno() == 0) {
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as addArticleComment, but the target id goes under question_id to the question
     * endpoint.
     */
    private void addQuestionComment(String at_id, String id) {
        pDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.waiting_to_response));
        Map<String, String> map = new HashMap<>();
        map.put("question_id", at_id);
        map.put("message", edit_content.getText().toString().trim());
        map.put("access_token", new YFUtils().getAuthToken());
        if (id != null)
            map.put("at_id", id);
        HttpUtils.post(ConstantEntity.publish_question_comment_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                pDialog.dismiss();
                if (JsonUtils.IsJSONObject(response)) {
                    ResultInfo info = JsonUtils.parseJSONObject(response, ResultInfo.class);
                    if (info.getErrno() == 1) {
                        mCallback.onCallback(edit_content.getText().toString().trim());
                        dismiss();
                    } else if (info.getErrno() == 0) {
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow again with answer_id; the parameter names are swapped relative to the other two,
     * but mID still fills the target field and articleId fills at_id.
     */
    private void addReplyComment(String id, String at_id) {
        pDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.waiting_to_response));
        Map<String, String> map = new HashMap<>();
        map.put("answer_id", id);
        map.put("message", edit_content.getText().toString().trim());
        if (at_id != null)
            map.put("at_id", at_id);
        map.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.post(ConstantEntity.publish_reply_comment_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                pDialog.dismiss();
                if (JsonUtils.IsJSONObject(response)) {
                    ResultInfo info = JsonUtils.parseJSONObject(response, ResultInfo.class);
                    // Same three-way errno handling as the article and question variants.
                    if (info.getErrno() == 1) {
                        mCallback.onCallback(edit_content.getText().toString().trim());
                        dismiss();
                    } else if (info.getErrno() == 0) {
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
