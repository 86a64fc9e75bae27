/*
 * Shows search results for one keyword in a pager of category tabs, and lets the user type or
 * speak a new keyword to search again. onCreate reads the search type and optional keyword from
 * the launching intent, initData builds the tab list, and initWidget wires the views, searching at
 * once when a keyword arrived. The search button and the voice result both save the keyword
 * through saveSearchRecord, then either build the ChannelQueryAdapter on first use or reset it
 * with the new keyword. Each text edit posts MSG_UPDATE_VIEW, which handleActMessage routes to
 * upDateViewByData to switch between the clear and microphone buttons.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TabPageIndicator;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.ui.adapter.ChannelQueryAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 频道搜索结果页面
 */
public class ChannelQueryResultActivity extends BaseActivity {
    /**
     * Intent extra key for the SearchType the page opens with; onCreate casts the serializable
     * extra straight to SearchType, and initData and initWidget both depend on it.
     */
    public static final String CHANNEL_QUERY_FLAG = "channel_query_flag";
    public static final String CHANNEL_QUERY_EACH = "channel_query_each";
    /**
     * Intent extra key for the first keyword; when it is absent or empty, no adapter is set until
     * the user searches.
     */
    public static final String CHANNEL_QUERY_SEARCHSTR = "channel_query_searchstr";

    private ViewPager channelVPage = null;
    private TabPageIndicator indicator = null;
    private ChannelQueryAdapter mAdapter = null;
    private RelativeLayout serchLayout;
    private ImageView audioBtn, clearBtn;
    private EditText serchEdit;
    private TextView serchBtn;
    /**
     * Tab categories in display order: the launching type first, then, only for SEARCH_ALL, each
     * specific category; the adapter receives this list.
     */
    private List<SearchType> clasifyNameList = new ArrayList<>();
    /**
     * Set by upDateViewByData to whether the field holds non-blank text.
     */
    private boolean isSearch = false;
    private Button backBtn;
    private SearchType queryFlag;
    private String searchStr = "";
    private View line;
    private SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_result_layout);
        // Both extras are read before initData and initWidget, which use queryFlag and searchStr.
        queryFlag = (SearchType) getIntent().getSerializableExtra(CHANNEL_QUERY_FLAG);
        searchStr = getIntent().getStringExtra(CHANNEL_QUERY_SEARCHSTR);
        initData();
        initWidget();
    }

    private void initData() {
        // Example: opened with SEARCH_ALL the list ends with 10 entries, SEARCH_ALL followed by
        // the nine specific types; any other type gives a one-entry list holding just that type.
        clasifyNameList.add(queryFlag);
        if (queryFlag == SearchType.SEARCH_ALL) {
            clasifyNameList.add(SearchType.SEARCH_CHANNEL);
            clasifyNameList.add(SearchType.SEARCH_PROGRAM);
            clasifyNameList.add(SearchType.SEARCH_VOD);
            clasifyNameList.add(SearchType.SEARCH_AUDIO);
            clasifyNameList.add(SearchType.SEARCH_INFOR);
            clasifyNameList.add(SearchType.SEARCH_ALBUM);
            clasifyNameList.add(SearchType.SEARCH_SUBJECT);
            clasifyNameList.add(SearchType.SEARCH_GOODS);
            clasifyNameList.add(SearchType.SEARCH_LINK);
        }
    }
    /**
     * Search categories passed in the intent; toString returns the tab label, which initWidget
     * also puts in the field hint, so SEARCH_VOD gives the hint 搜索视频.
     */
    public enum  SearchType{
        SEARCH_ALL("综合"),
        SEARCH_CHANNEL("频道"), SEARCH_PROGRAM("直播"),
        SEARCH_VOD("视频"), SEARCH_AUDIO("音频"),
        SEARCH_INFOR("资讯"), SEARCH_ALBUM("专辑"),
        SEARCH_SUBJECT("专题"), SEARCH_GOODS("商品"),
        SEARCH_LINK("链接");
        private String title;
        SearchType(String title){
            this.title = title;
        }
        public String toString() {
            return title;
        }
    }

    /*** 初始化组件* */
    public void initWidget() {
        setImmersionTitle(findViewById(R.id.title));
        channelVPage = (ViewPager) findViewById(R.id.querypager);
        mTabLayout = findViewById(R.id.tabLayout);
        serchLayout = (RelativeLayout) findViewById(R.id.channel_query_text_rl);
        audioBtn = (ImageView) findViewById(R.id.channel_query_audio);
        clearBtn = (ImageView) findViewById(R.id.channel_query_clear);
        serchEdit = (EditText) findViewById(R.id.channel_query_et);
        serchBtn = (TextView) findViewById(R.id.channel_query_back);
        backBtn = (Button) findViewById(R.id.back_btn);
        // The combined search gets a plain hint; a single category names itself in the hint.
        if(queryFlag == SearchType.SEARCH_ALL){
            serchEdit.setHint("搜索");
        }else{
            serchEdit.setHint(String.format("搜索%s", queryFlag.toString()));
        }
        line = findViewById(R.id.line1);
        // Text changes are handled through the activity handler rather than by updating the
        // buttons here.
        serchEdit.addTextChangedListener(queryTextWatcher);
        serchEdit.setFocusable(true);
        serchEdit.setSelection(0);
        CommonUtil.showSoftInputFromWindow(this);
        channelVPage.setOffscreenPageLimit(1);
        // With a keyword from the intent the search runs immediately: it is saved to history, the
        // adapter is built for it, and the field is filled with the cursor at its end, which also
        // fires the watcher so the buttons match.
        if(!TextUtils.isEmpty(searchStr)){
            saveSearchRecord(searchStr);
            mAdapter = new ChannelQueryAdapter(getSupportFragmentManager(), queryFlag, searchStr);
            mAdapter.setData(clasifyNameList);
            serchEdit.setText(searchStr);
            serchEdit.setSelection(searchStr.length());
            channelVPage.setAdapter(mAdapter);
            mTabLayout.setViewPager(channelVPage);
        }
        // Tabs and their divider only show for the combined search, because every other type has a
        // single tab.
        if(queryFlag == SearchType.SEARCH_ALL){
            mTabLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }else{
            mTabLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a rapid second tap so the page is not finished twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        serchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CommonUtil.hideSoftInputFromWindow(ChannelQueryResultActivity.this);

                // Trimmed, so a field holding only spaces just hides the keyboard and does nothing
                // more.
                String serchString = serchEdit.getText().toString().trim();
                if(TextUtils.isEmpty(serchString)){
                    return;
                }
                saveSearchRecord(serchString);

                // First search builds the adapter and binds the tabs; later searches reuse it,
                // removing the pager's views and clearing the adapter's fragments before giving it
                // the new keyword, then reattaching it and resetting the selected tab so the pages
                // are rebuilt for that keyword.
                if(null == mAdapter){
                    mAdapter = new ChannelQueryAdapter(getSupportFragmentManager(), queryFlag, serchString);
                    mAdapter.setData(clasifyNameList);
                    channelVPage.setAdapter(mAdapter);
                    mTabLayout.setViewPager(channelVPage);
                }else{
                    channelVPage.removeAllViews();
                    mAdapter.clearFragments();
                    mAdapter.setSerchStr(serchString);
                    channelVPage.setAdapter(mAdapter);
                    mTabLayout.resetCurrentTab();
                    mTabLayout.setViewPager(channelVPage);
                }

            }
        });

        audioBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Voice search needs RECORD_AUDIO; without it a permission prompt is shown and
                // only a full grant continues to the media permission check in requestStorage.
                if (XXPermissions.isGranted(ChannelQueryResultActivity.this, android.Manifest.permission.RECORD_AUDIO)) {
                    requestStorage();
                } else {
                    PermissionHelper.audioPop(ChannelQueryResultActivity.this, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean allGranted) {
                            if (allGranted) {
                                requestStorage();
                            }
                        }
                    });
                }

            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the field fires the watcher, so the clear button hides and the
                // microphone returns.
                serchEdit.setText(null);

            }
        });

    }

    private TextWatcher queryTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Posts to the activity handler instead of touching views here; handleActMessage turns
            // the message into upDateViewByData.
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }
    };

    /**
     * Message id shared by the text watcher and handleActMessage.
     */
    private static final int MSG_UPDATE_VIEW = 1000;

    private void requestStorage() {
        // All three media read permissions must be granted before speech search starts; otherwise
        // a prompt is shown and speech search runs only when every one is granted.
        if (XXPermissions.isGranted(ChannelQueryResultActivity.this,
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO")) {
            startSpeechSearch();
        } else {
            PermissionHelper.storagePop(ChannelQueryResultActivity.this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean allGranted) {
                    if (allGranted) {
                        startSpeechSearch();
                    }
                }
            });
        }
    }

    private void startSpeechSearch(){
        // Pauses the floating player, empties the field, then prepares the recognizer before
        // opening its dialog.
        FloatViewManager.getInstance().pausePlay();
        serchEdit.setText(null);
        SpeechRecognizerHelper.getInstance().initParam(ChannelQueryResultActivity.this);
        SpeechRecognizerHelper.getInstance()
                .showRecognizerDialog(ChannelQueryResultActivity.this, new SpeechRecognizerHelper.MyRecognizerDialogListener() {
                    @Override
                    public void onResult(String result) {
                        // The recognized text is written to the field even when empty; only a
                        // non-empty, non-blank result goes on to the same save-and-search steps as
                        // the search button.
                        serchEdit.setText(result);
                        serchEdit.setSelection(serchEdit.length());
                        if (TextUtils.isEmpty(result)) return;

                        CommonUtil.hideSoftInputFromWindow(ChannelQueryResultActivity.this);

                        String serchString = serchEdit.getText().toString().trim();
                        if(TextUtils.isEmpty(serchString))
                            return;
                        saveSearchRecord(serchString);

                        if(null == mAdapter){
                            mAdapter = new ChannelQueryAdapter(getSupportFragmentManager(), queryFlag, serchString);
                            mAdapter.setData(clasifyNameList);
                            channelVPage.setAdapter(mAdapter);
                            mTabLayout.setViewPager(channelVPage);
                        }else{
                            channelVPage.removeAllViews();
                            mAdapter.clearFragments();
                            mAdapter.setSerchStr(serchString);
                            channelVPage.setAdapter(mAdapter);
                            mTabLayout.resetCurrentTab();
                            mTabLayout.setViewPager(channelVPage);
                        }
                    }
                });
    }

    /*** 更新view* */
    public void upDateViewByData() {
        // Non-blank text highlights the search button and swaps the microphone for the clear
        // button; blank text does the reverse.
        if (!TextUtils.isEmpty(serchEdit.getText().toString().trim())) {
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
        // The base handler runs first, then this page's own message ids are handled.
        super.handleActMessage(message);
        switch (message.what) {
            case MSG_UPDATE_VIEW:

                upDateViewByData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the shared recognizer once the page is destroyed.
        SpeechRecognizerHelper.getInstance().destroy();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * Stores the keyword in local search history with the current user id and a database
     * timestamp, marked local with 1; every search path calls this first, so a repeated keyword is
     * passed to the DAO again each time.
     */
    private void saveSearchRecord(String serchString){
        KLog.d(serchString);
        SearchRecordBean record = new SearchRecordBean();
        record.setKeyword(serchString);
        record.setUserId(BizLogin.getUserId());
        record.setDate(DateUtil.getDBOperateTime());
        record.setIsLocal(1);
        SearchHistoryDao.getDao().saveLocalSearchRecord(record);
    }
}
