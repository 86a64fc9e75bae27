/*
 * Search entry screen with a text field, clear, voice and search buttons, and two two-column
 * grids: popular terms and recent local searches, both read from SearchHistoryDao. Each text
 * change posts MSG_UPDATE_VIEW, and handleActMessage reacts by updating isSearch, the search
 * button colour and which of the clear or voice buttons shows. A search starts
 * ChannelQueryResultActivity with the term when a grid item is tapped, when the search button is
 * tapped while isSearch is set, or when a voice result is non-empty. Voice search needs
 * record-audio and then media-read permission, each asked through a PermissionHelper pop-up if not
 * yet granted. Popular terms reload on HotSearchResultEvent, and local history on every resume.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerGridItemDecoration;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.event.bean.HotSearchResultEvent;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.ui.adapter.SearchHistoryAdapter;

import java.util.List;

public class ChannelQueryActivity extends BaseActivity {

    /**
     * The only message id that handleActMessage acts on here.
     */
    private static final int MSG_UPDATE_VIEW = 1000;

    private RecyclerView rv_pop;
    private RecyclerView rv_local;

    private LinearLayout ll_pop_search;
    private LinearLayout ll_local_search;

    private SearchHistoryAdapter popAdapter;
    private SearchHistoryAdapter localAdapter;

    private LinearLayout queryAudioSpeech;
    // 搜索输入框
    private RelativeLayout serchLayout;
    private ImageView audioBtn;
    // 清除搜索输入框按钮
    private ImageView clearBtn;
    // 搜索输入框
    private EditText serchEdit;
    private TextView serchBtn;
    private Button backBtn;

    /**
     * True only while the trimmed field text is non-empty. It decides whether tapping the search
     * button does anything.
     */
    private boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.querychannel_layout);
        // initWidget must run first, because initData uses the found RecyclerViews.
        // showPopSearchData needs popAdapter, which initData creates.
        initWidget();
        initData();
        showPopSearchData();
    }

    private void initData() {
        rv_pop.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        rv_pop.addItemDecoration(new DividerGridItemDecoration(this));
        ((DefaultItemAnimator) rv_pop.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both grids send item taps to gotoQueryResultActivity, so tapping a popular term and
        // tapping a past search open the same result screen.
        popAdapter = new SearchHistoryAdapter();
        popAdapter.setListener(new SearchHistoryAdapter.SearchHisItemClickListener() {
            @Override
            public void onItemClick(String name) {
                gotoQueryResultActivity(name);
            }
        });
        rv_pop.setAdapter(popAdapter);

        rv_local.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        rv_local.addItemDecoration(new DividerGridItemDecoration(this));
        ((DefaultItemAnimator) rv_local.getItemAnimator()).setSupportsChangeAnimations(false);

        localAdapter = new SearchHistoryAdapter();
        localAdapter.setListener(new SearchHistoryAdapter.SearchHisItemClickListener() {
            @Override
            public void onItemClick(String name) {
                gotoQueryResultActivity(name);
            }
        });
        rv_local.setAdapter(localAdapter);
    }



    private void showPopSearchData() {
        List<SearchRecordBean> popData = SearchHistoryDao.getDao().getPopSearchData();
        // The list must be non-null. When it is empty, neither the adapter nor the section's
        // visibility is changed, so the section keeps whatever state the layout or an earlier call
        // gave it.
        if (popData.size() > 0) {
            popAdapter.setData(popData);
            if (ll_pop_search.getVisibility() != View.VISIBLE) {
                ll_pop_search.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLocalSearchHis() {
        List<SearchRecordBean> localData = SearchHistoryDao.getDao().getLatestLocalSearchHis();
        // Called from onResume, so this grid is re-read each time the screen comes back to the
        // front.
        if (localData.size() > 0) {
            localAdapter.setData(localData);
            if (ll_local_search.getVisibility() != View.VISIBLE) {
                ll_local_search.setVisibility(View.VISIBLE);
            }
        }
    }

    private TextWatcher queryTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {// 搜索输入框内容有改变
            // The view update goes through the handler message rather than being done inline in
            // the watcher.
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }
    };

    /**
     * Description(init widget)
     */
    public void initWidget() {
        setImmersionTitle(findViewById(R.id.title));
        rv_pop = (RecyclerView) findViewById(R.id.rv_hothis);
        rv_local = (RecyclerView) findViewById(R.id.rv_localhis);
        ll_pop_search = (LinearLayout) findViewById(R.id.ll_pop_search);
        ll_local_search = (LinearLayout) findViewById(R.id.ll_local_search);
        serchLayout = (RelativeLayout) findViewById(R.id.channel_query_text_rl);
        audioBtn = (ImageView) findViewById(R.id.channel_query_audio);
        clearBtn = (ImageView) findViewById(R.id.channel_query_clear);
        serchEdit = (EditText) findViewById(R.id.channel_query_et);
        serchBtn = (TextView) findViewById(R.id.channel_query_back);
        backBtn = (Button) findViewById(R.id.back_btn);
        serchEdit.addTextChangedListener(queryTextWatcher);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a tap that follows the previous one too quickly, so a
                // double tap does not act twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });

        // 搜索
        serchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only input does nothing. For example, "  " trims to empty,
                // upDateViewByData leaves isSearch false, and the tap returns early.
                if (!isSearch) {
                    return;
                }
                gotoQueryResultActivity(serchEdit.getText().toString().trim());
            }
        });
        audioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice search needs two permission steps: first RECORD_AUDIO, here, then the
                // media permissions in requestStorage. If the user declines either pop-up, the
                // callback gets false and recognition never starts.
                if (XXPermissions.isGranted(ChannelQueryActivity.this, "android.permission.RECORD_AUDIO")) {
                    requestStorage();
                } else {
                    PermissionHelper.audioPop(ChannelQueryActivity.this, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean b) {
                            if (b) requestStorage();
                        }
                    });
                }
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button and shows the voice
                // button again.
                serchEdit.setText(null);
            }
        });
    }


    private void requestStorage() {
        // All three media permissions must be granted together; if any one is missing, the storage
        // pop-up is shown.
        if (XXPermissions.isGranted(ChannelQueryActivity.this, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")) {
            startSpeechSearch();
        } else {
            PermissionHelper.storagePop(ChannelQueryActivity.this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean b) {
                    if (b) startSpeechSearch();
                }
            });
        }
    }


    private void startSpeechSearch() {
        // Playback is paused and the field emptied before the recognizer dialog opens.
        FloatViewManager.getInstance().pausePlay();
        serchEdit.setText(null);
        SpeechRecognizerHelper.getInstance().initParam(ChannelQueryActivity.this);
        SpeechRecognizerHelper.getInstance().showRecognizerDialog(ChannelQueryActivity.this, new SpeechRecognizerHelper.MyRecognizerDialogListener() {
            @Override
            public void onResult(String text) {
                serchEdit.setText(text);
                serchEdit.setSelection(serchEdit.length());
                // An empty result leaves the field empty and opens nothing. Otherwise the trimmed
                // text is searched, just as a tap on the search button would.
                if (! TextUtils.isEmpty(text)) {
                    gotoQueryResultActivity(serchEdit.getText().toString().trim());
                }
            }
        });
    }
    private void gotoQueryResultActivity(String name) {
        Intent intent = new Intent(this, ChannelQueryResultActivity.class);
        // The result screen reads these two extras. The search type is always SEARCH_ALL from this
        // screen, whatever the term came from.
        intent.putExtra("channel_query_flag", ChannelQueryResultActivity.SearchType.SEARCH_ALL);
        intent.putExtra("channel_query_searchstr", name);
        startActivity(intent);
    }



    /**
     * For non-empty trimmed text it sets isSearch, uses the active button colour, shows clear and
     * hides voice. For empty text it does the reverse.
     */
    public void upDateViewByData() {
        String text = serchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            isSearch = true;
            serchBtn.setTextColor(getResources().getColor(R.color.search_btn_color));
            clearBtn.setVisibility(View.VISIBLE);
            audioBtn.setVisibility(View.GONE);
        } else {
            isSearch = false;
            serchBtn.setTextColor(getResources().getColor(R.color.unsearch_btn_color));
            clearBtn.setVisibility(View.GONE);
            audioBtn.setVisibility(View.VISIBLE);
        }
    }





    @Override
    protected void handleActMessage(Message message) {
        super.handleActMessage(message);
        if (message.what == MSG_UPDATE_VIEW) {
            upDateViewByData();
        }
    }

    public void onEventMainThread(HotSearchResultEvent event) {
        KLog.d("Receive HotSearchResultEvent");
        // A null event is ignored. Otherwise the popular grid reloads from the DAO and the event's
        // own contents are not read.
        if (event == null) {
            return;
        }
        showPopSearchData();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLocalSearchHis();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁语音识别服务
        SpeechRecognizerHelper.getInstance().destroy();
    }



    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        // Returning true registers this screen for events, which onEventMainThread relies on.
        return true;
    }
}
