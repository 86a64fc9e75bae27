/*
 * Shows the conversation with one user, named by the uid, username and nickname intent extras, and
 * sends new messages. getChats loads page pageCount and replaces the list. Pulling down calls
 * getLoadMore for the next, older page and inserts its rows at the top, so the history grows
 * upward. Pull-down is switched off once no older page remains and switched back on after a send.
 * A successful send clears the input, returns to page 1 and reloads, so the new message appears
 * through the server's response instead of being added locally.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.topic.callback.CallbackUtil;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.KeyBoardUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.MessageChatAdapter;
import com.nornezo.circle.ui.bean.MessageChatRoot;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MessageChatActivity extends AppCompatActivity{

    private ImageButton mBtnBack;
    private TextView mTxtTitle;
    private SwipeToLoadLayout swipeToLoad;
    private ListView mListView;
    private EditText mEditContent;
    private ImageView mBtnSend;
    private TextView tvFeedBackTitle;

    private Context mContext;
    /**
     * mUid selects whose chat is fetched, mUsername is the recipient when sending, and mNickname
     * is shown as the title.
     */
    private String mUid;
    private String mUsername;
    private String mNickname;
    private int pageCount = 1;
    private int pageSize = 10;
    /**
     * Row total from the latest successful response; compared with loaded pages to decide whether
     * pull-down stays enabled.
     */
    private int total_rows = 0;
    private MessageChatAdapter mAdapter;
    /**
     * Stays null until a first page loads successfully; onRefresh uses that to choose between
     * reloading and paging.
     */
    private ArrayList<MessageChatRoot.MessageChat> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the input field is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_message_chat_page);
        // initViews must run first, because bindListeners and getChats use the views, the intent
        // extras and the adapter it sets up.
        initViews();
        bindListeners();
        getChats();
    }

    private void initViews(){
        mContext = this;
        mUid = getIntent().getStringExtra("uid");
        mUsername = getIntent().getStringExtra("username");
        mNickname = getIntent().getStringExtra("nickname");
        mBtnBack = (ImageButton) findViewById(R.id.message_chat_btn_back);
        mTxtTitle = (TextView) findViewById(R.id.message_chat_txt_title);
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        mListView = (ListView) findViewById(R.id.swipe_target);
        mEditContent = (EditText) findViewById(R.id.message_chat_edit_content);
        mBtnSend = (ImageView) findViewById(R.id.message_chat_btn_send);
        tvFeedBackTitle = (TextView) findViewById(R.id.tv_feedback_title);
        mTxtTitle.setText(mNickname);
        mAdapter = new MessageChatAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void bindListeners(){
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Until a first page has arrived, pulling down retries getChats instead of asking
                // for page 2.
                if (list == null) {
                    getChats();
                    return;
                }
                // pageCount changes only when the older page arrives, so a failed request asks for
                // the same page again.
                int nextPage = pageCount + 1;
                getLoadMore(nextPage);
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables sending only when the text has non-whitespace content; input of only
                // spaces keeps the button disabled.
                if (mEditContent.getText().toString().trim().length() > 0) {
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSend.setEnabled(false);
                }
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed text to mUsername. A network error leaves the text and the
                // list unchanged.
                ActionUtils.SendMessage(mContext, mUsername, mEditContent.getText().toString().trim(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (JsonUtils.IsJSONObject(response)) {
                            ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                            if (item.getErrno() == 1) {
                                KeyBoardUtils.closeKeybord(mEditContent, mContext);
                                mEditContent.setText("");
                                // Returning to page 1 drops older pages loaded earlier, so
                                // pull-down is enabled again to reach them. getChats turns it off
                                // once more if the total still fits one page.
                                pageCount = 1;
                                swipeToLoad.setRefreshEnabled(true);
                                getChats();
                            } else {
                                Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        tvFeedBackTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallbackUtil().getMessage(MessageChatActivity.this);
            }
        });
    }

    /**
     * Loads page pageCount and replaces the whole list, which is the newest messages when
     * pageCount is 1.
     */
    private void getChats(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        params.put("page", "" + pageCount);
        params.put("per_page", "" + pageSize);
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.message_chat_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    MessageChatRoot root = JsonUtils.parseJSONObject(response, MessageChatRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        // If the whole chat fits one page, pull-down is disabled. For example, 4
                        // messages with pageSize 10 leave nothing older to fetch.
                        if (total_rows < pageSize) {
                            swipeToLoad.setRefreshEnabled(false);
                        }
                        list = root.getRsm().getRows();
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches one older page and prepends it. Both success and failure end the pull-down spinner,
     * because the same gesture drives refresh and paging here.
     */
    private void getLoadMore(int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        params.put("page", "" + page);
        params.put("per_page", "" + pageSize);
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.message_chat_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    MessageChatRoot root = JsonUtils.parseJSONObject(response, MessageChatRoot.class);
                    if (root.getErrno() == 1) {
                        pageCount++;
                        total_rows = root.getRsm().getTotal_rows();
                        // Example with pageSize 10 and 25 messages: after page 2, 20 < 25 keeps
                        // pull-down on; after page 3, 30 >= 25 disables it.
                        if (pageCount * pageSize >= total_rows) {
                            swipeToLoad.setRefreshEnabled(false);
                        }
                        ArrayList<MessageChatRoot.MessageChat> templ = root.getRsm().getRows();
                        // Inserting at index 0 puts the older rows above the current ones and
                        // keeps their own order.
                        list.addAll(0, templ);
                        printMessages();
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Writes every loaded message to standard output as its formatted add_time, a colon and the
     * message text, in list order from the top.
     */
    private void printMessages(){
        for (int i = 0; i < list.size(); i++){
            System.out.println(StringUtils.gDateTime(list.get(i).getAdd_time()) + ":" + list.get(i).getMessage());
        }
    }
}
