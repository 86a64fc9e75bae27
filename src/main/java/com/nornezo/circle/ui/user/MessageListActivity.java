/*
 * Shows a paged list of private message dialogs from the server. A row can be swiped to delete its
 * dialog or tapped to open the chat. onCreate wires the views and listeners, then requests page 1.
 * A refresh resets pageCount to 1 and calls getList, which replaces the shared list. Load-more
 * calls getLoadMore, which appends the next page and advances pageCount only on success. The
 * footer's load-all flag, set from the server's row total, blocks further page requests until a
 * refresh clears it, and both back paths return RESULT_OK to the caller.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.SwipeMessageAdapter;
import com.nornezo.circle.ui.bean.MessageListRoot;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MessageListActivity extends AppCompatActivity {

    private ImageButton mBtnBack;
    private Context mContext;
    private SwipeMenuListView mListView;
    /**
     * Last page successfully loaded: starts at 1 because onCreate fetches page 1, is reset to 1 on
     * refresh, and is incremented only when a load-more response has errno 1.
     */
    private int pageCount = 1;
    private int pageSize = 10;
    /**
     * Row total reported by the last successful response. It is compared with pageSize (with
     * pageCount * pageSize after a load-more) to decide whether more pages exist, e.g. 7 < 10
     * marks the footer as all loaded.
     */
    private int total_rows = 0;
    private SwipeToLoadLayout swipeToLoad;
    private SwipeMessageAdapter mAdapter;
    /**
     * Rows on screen, null until the first successful response; getList replaces it, getLoadMore
     * appends to it, and the adapter is handed this same reference.
     */
    private ArrayList<MessageListRoot.MessageList> list;
    /**
     * Footer whose load-all flag also serves as the paging stop: once true, onLoadMore only ends
     * the spinner and sends no request.
     */
    private CustomRefreshFooterView customRefreshFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_list_page);

        initViews();
        bindListeners();
        getList();
    }

    private void initViews() {
        mContext = this;
        mBtnBack = (ImageButton) findViewById(R.id.message_list_btn_back);
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        mListView = (SwipeMenuListView) findViewById(R.id.swipe_target);
        customRefreshFooterView = (CustomRefreshFooterView) findViewById(R.id.swipe_load_more_footer);
        mAdapter = new SwipeMessageAdapter(mContext);
        mListView.setAdapter(mAdapter);

        // Every row gets exactly one swipe item, so the menu click listener ignores the item index
        // and always deletes.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem removeItem = new SwipeMenuItem(mContext);
                removeItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,0x25)));
                removeItem.setTitle("删除");
                removeItem.setTitleColor(Color.WHITE);
                removeItem.setTitleSize(16);
                removeItem.setWidth(DisplayUtils.dip2px(mContext,80));
                menu.addMenuItem(removeItem);
            }
        };
        mListView.setMenuCreator(creator);
    }

    @Override
    public void onBackPressed() {
        // Overrides default back handling so the back key and mBtnBack both finish with RESULT_OK
        // and an empty Intent.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindListeners() {
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row is not removed here; deleteDialog removes it only after the server
                // confirms.
                deleteDialog(position);
                return true;
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 刷新
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is re-enabled and load-all cleared before going back to page 1, so a
                // list that was fully loaded can page again after the refresh.
                swipeToLoad.setLoadMoreEnabled(true);
                customRefreshFooterView.setLoadAll(false);
                pageCount = 1;
                getList();
            }
        });

        // 加载更多
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (customRefreshFooterView.getLoadAll()) {//当小于10,显示加载全部
                    // No request is made; the load-more spinner is stopped 1000 ms later through a
                    // Handler on the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // Asks for the page after the last loaded one; because pageCount only advances
                    // on success, a failed request retries the same page on the next pull.
                    int pageNo = pageCount + 1;
                    getLoadMore(pageNo);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped row is marked read only locally and redrawn before the chat opens; no
                // request is sent here.
                list.get(position).setUnread("0");
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent(mContext, MessageChatActivity.class);
                intent.putExtra("username", list.get(position).getUser_name());
                // The user name is passed as the nickname extra when the row's nickname is null.
                intent.putExtra("nickname", list.get(position).getNickname() == null?list.get(position).getUser_name():list.get(position).getNickname());
                intent.putExtra("uid", list.get(position).getUid());
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the dialog id of the row at position to the delete endpoint. On errno 1 it removes
     * that row locally; any other errno shows the server's err text. Network errors and non-object
     * responses change nothing. position is captured at swipe time, so it indexes list as it was
     * then.
     */
    private void deleteDialog(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", new YFUtils().getAuthToken());
        params.put("dialog_id", list.get(position).getId());
        HttpUtils.get(ConstantEntity.message_delete_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                    if (item.getErrno() == 1) {
                        // The adapter holds this same list reference, so removing from it and
                        // notifying is enough to drop the row from the screen.
                        list.remove(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Requests page pageCount with pageSize rows and ends the refresh spinner on every outcome; on
     * errno 1 it records total_rows and replaces list.
     */
    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("page", pageCount + "");
        params.put("per_page", pageSize + "");
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.private_message_list_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    MessageListRoot root = JsonUtils.parseJSONObject(response, MessageListRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        // A total of exactly 10 leaves the flag clear, so one more load-more runs:
                        // page 2 succeeds, pageCount becomes 2, 2 * 10 = 20 >= 10, and load-all is
                        // set there.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<MessageListRoot.MessageList> list = root.getRsm().getRows();
                        // Replacing rather than appending is what lets a refresh discard earlier
                        // pages.
                        MessageListActivity.this.list = list;
                        mAdapter.setList(MessageListActivity.this.list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Fetches pageNumber and appends its rows to list; the spinner is ended on error and on any
     * response.
     */
    private void getLoadMore(final int pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("page", pageNumber + "");
        params.put("per_page", pageSize + "");
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.private_message_list_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    MessageListRoot root = JsonUtils.parseJSONObject(response, MessageListRoot.class);
                    if (root.getErrno() == 1) {
                        pageCount += 1;
                        total_rows = root.getRsm().getTotal_rows();
                        // Paging stops once loaded pages cover the server total: after page 3 with
                        // total_rows 25, 3 * 10 = 30 >= 25 sets load-all.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }

                        ArrayList<MessageListRoot.MessageList> list = root.getRsm().getRows();
                        // the first page may not have loaded yet
                        if (MessageListActivity.this.list == null) {
                            MessageListActivity.this.list = new ArrayList<>();
                        }
                        MessageListActivity.this.list.addAll(list);
                        mAdapter.setList(MessageListActivity.this.list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
