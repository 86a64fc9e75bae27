/*
 * Search results screen: the keyword comes from the launching intent, the text field or voice
 * input, each submitted keyword is saved to local search history, and results are shown by a
 * CollectionQueryAdapter on a ViewPager bound to a SlidingTabLayout. onCreate fixes the search
 * type to SEARCH_ALL, puts it in the tab list and then wires the views in initWidget. The adapter
 * is built on the first non-empty search and reused after that by clearing its fragments and
 * swapping in the new keyword. Text edits post MSG_UPDATE_VIEW on the inherited handler, and
 * handleActMessage answers with upDateViewByData to switch between the clear and voice buttons.
 * Voice search needs audio permission and then media permissions before the recognizer dialog
 * opens.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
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
import com.nornezo.circle.ui.main.wxcircle.util.SoftKeyboardUtils;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TabPageIndicator;
import com.elnenix.yangfan.db.bean.SearchRecordBean;
import com.elnenix.yangfan.db.dao.SearchHistoryDao;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.ui.adapter.CollectionQueryAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果页面
 */
public class CollectionQueryResultActivity extends BaseActivity {

    /**
     * Message code that links the text watcher to handleActMessage; it is the only code this class
     * reacts to.
     */
    private static final int MSG_UPDATE_VIEW = 1000;

    /**
     * Search categories whose toString gives the Chinese title, which is used for the hint; for
     * example, SEARCH_VOD would give the hint 搜索视频.
     */
    public enum SearchType {
        SEARCH_ALL("综合"),
        SEARCH_CHANNEL("频道"),
        SEARCH_PROGRAM("直播"),
        SEARCH_VOD("视频"),
        SEARCH_AUDIO("音频"),
        SEARCH_INFOR("资讯"),
        SEARCH_ALBUM("专辑"),
        SEARCH_SUBJECT("专题"),
        SEARCH_GOODS("商品"),
        SEARCH_LINK("链接");
        private String title;
        SearchType(String title) {
            this.title = title;
        }
        public String toString() {
            return title;
        }
    }

    public static final String CHANNEL_QUERY_FLAG = "channel_query_flag";
    //搜索关键字
    public static final String CHANNEL_QUERY_SEARCHSTR = "channel_query_searchstr";
    public static final String CHANNEL_QUERY_EACH = "channel_query_each";

    private ViewPager channelVPage = null;
    private TabPageIndicator indicator = null;

    private Button backBtn;
    private TextView serchBtn;
    private EditText serchEdit;

    private CollectionQueryAdapter mAdapter = null;
    private SlidingTabLayout mTabLayout;
    /**
     * Tab list handed to the adapter; initData adds only queryFlag, so it holds a single entry.
     */
    private List<SearchType> clasifyNameList = new ArrayList<SearchType>();
    private ImageView audioBtn;
    private ImageView clearBtn;
    /**
     * Set to SEARCH_ALL in onCreate before initData and initWidget read it.
     */
    private SearchType queryFlag ;
    /**
     * True while the trimmed field text is non-empty, kept in step by upDateViewByData.
     */
    private boolean isSearch = false;
    /**
     * May be null when the intent carries no keyword extra; TextUtils.isEmpty treats null as
     * empty, so no initial search runs.
     */
    private String searchStr = "";
    private RelativeLayout serchLayout;

    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.query_result_layout);
        // queryFlag must be assigned before initData, otherwise a null would be added to the tab
        // list and passed to the adapter.
        queryFlag = SearchType.SEARCH_ALL;
        searchStr = getIntent().getStringExtra(CHANNEL_QUERY_SEARCHSTR);

        initData();
        initWidget();
    }


    private void initData() {

        clasifyNameList.add(queryFlag);

    }

    private TextWatcher queryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit, including the programmatic setText calls, posts the update message, so
            // the button state is refreshed by the handler rather than inside the callback.
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }
    };

    public void initWidget() {
        setImmersionTitle(findViewById(R.id.title));
        channelVPage = (ViewPager) findViewById(R.id.querypager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);

        serchLayout = (RelativeLayout) findViewById(R.id.channel_query_text_rl);
        audioBtn = (ImageView) findViewById(R.id.channel_query_audio);
        clearBtn = (ImageView) findViewById(R.id.channel_query_clear);
        serchEdit = (EditText) findViewById(R.id.channel_query_et);
        serchBtn = (TextView) findViewById(R.id.channel_query_back);
        backBtn = (Button) findViewById(R.id.back_btn);

        if (queryFlag == SearchType.SEARCH_ALL) {
            serchEdit.setHint("搜索");
        } else {
            serchEdit.setHint(String.format("搜索%s",queryFlag.toString()));
        }
        line = findViewById(R.id.line1);
        serchEdit.addTextChangedListener(queryTextWatcher);
        serchEdit.setFocusable(true);
        serchEdit.setSelection(0);
        // The keyboard is shown here and again after 500 ms, together with a focus request.
        CommonUtil.showSoftInputFromWindow(this);

        channelVPage.setOffscreenPageLimit(1);
        // An initial search runs only when the intent supplied a keyword: it is saved to history,
        // the adapter is built, and the text is put in the field with the cursor at its end, which
        // also fires the watcher.
        if(!TextUtils.isEmpty(searchStr)) {
            saveSearchRecord(searchStr);
            mAdapter = new CollectionQueryAdapter(getSupportFragmentManager(), queryFlag,searchStr);
            mAdapter.setData(clasifyNameList);
            serchEdit.setText(searchStr);
            serchEdit.setSelection(searchStr.length());
            channelVPage.setAdapter(mAdapter);
            mTabLayout.setViewPager(channelVPage);
        }
        // Both branches hide the tab strip and the divider, so tabs never show on this screen.
        if(queryFlag == SearchType.SEARCH_ALL) {
            mTabLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a repeated tap that comes in too quickly, so finish is not called twice.
                if(CommonUtil.isFastDoubleClick()){
                    return;
                }
                finish();
            }
        });

        serchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideSoftInputFromWindow(CollectionQueryResultActivity.this);
                // The keyboard is hidden first; blank or whitespace-only input then returns
                // without saving or searching.
                String subject = serchEdit.getText().toString().trim();
                if(TextUtils.isEmpty(subject)){
                    return;
                }
                saveSearchRecord(subject);
                // The first search creates and attaches the adapter. Later searches clear the
                // pager views and cached fragments, set the new keyword, attach the adapter again
                // so the pager rebuilds its pages, and reset the tab before rebinding the tab
                // layout.
                if (mAdapter == null) {
                    mAdapter = new CollectionQueryAdapter(getSupportFragmentManager(), queryFlag,subject);
                    mAdapter.setData(clasifyNameList);
                    channelVPage.setAdapter(mAdapter);
                    mTabLayout.setViewPager(channelVPage);
                } else {
                    channelVPage.removeAllViews();
                    mAdapter.clearFragments();
                    mAdapter.setSerchStr(subject);
                    channelVPage.setAdapter(mAdapter);
                    mTabLayout.resetCurrentTab();
                    mTabLayout.setViewPager(channelVPage);
                }
            }
        });

        audioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without audio permission a popup is shown, and only a positive answer goes on to
                // the media-permission check; with the permission already granted it goes on
                // directly.
                if (!XXPermissions.isGranted(CollectionQueryResultActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    PermissionHelper.audioPop(CollectionQueryResultActivity.this, new PermissionHelper.Callback() {
                        @Override
                        public void callback(boolean isPositive) {
                            if (isPositive) {
                                requestStorage();
                            }
                        }
                    });
                } else {
                    requestStorage();
                }
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides the clear button and shows the voice
                // button again.
                serchEdit.setText(null);
            }
        });
        // Runs after 500 ms and switches to the UI thread to show the keyboard and focus the
        // field.
        serchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                CollectionQueryResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SoftKeyboardUtils.showSoftKeyboard(CollectionQueryResultActivity.this);
                        serchEdit.requestFocus();

                    }
                });
            }
        }, 500);
    }

    /**
     * Speech search starts directly only when all three media permissions are granted; otherwise
     * it waits for a positive answer to the storage popup.
     */
    private void requestStorage() {
        if (XXPermissions.isGranted(this, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO)) {
            startSpeechSearch();
        } else {
            //权限
            PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isPositive) {
                    if (isPositive) {
                        startSpeechSearch();
                    }
                }
            });
        }
    }

    /**
     * Float-view playback is paused and the field is cleared first, so the recognized text
     * replaces any old keyword; initParam runs before the dialog is shown.
     */
    private void startSpeechSearch() {
        KLog.d( "requestPermission onPositive");
        FloatViewManager.getInstance().pausePlay();
        serchEdit.setText(null);
        SpeechRecognizerHelper.getInstance().initParam(this);
        SpeechRecognizerHelper.getInstance().showRecognizerDialog(this, new SpeechRecognizerHelper.MyRecognizerDialogListener() {
            @Override
            public void onResult(String str) {
                serchEdit.setText(str);
                serchEdit.setSelection(serchEdit.length());
                // A non-empty result goes through the same save-and-search path as the search
                // button; an empty result leaves the field cleared and runs no search.
                if(!TextUtils.isEmpty(str)){
                    CommonUtil.hideSoftInputFromWindow(CollectionQueryResultActivity.this);
                    String subject = serchEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(subject)){
                        return;
                    }
                    saveSearchRecord(subject);
                    if (mAdapter == null) {
                        mAdapter = new CollectionQueryAdapter(getSupportFragmentManager(), queryFlag,subject);
                        mAdapter.setData(clasifyNameList);
                        channelVPage.setAdapter(mAdapter);
                        mTabLayout.setViewPager(channelVPage);
                    } else {
                        channelVPage.removeAllViews();
                        mAdapter.clearFragments();
                        mAdapter.setSerchStr(subject);
                        channelVPage.setAdapter(mAdapter);
                        mTabLayout.resetCurrentTab();
                        mTabLayout.setViewPager(channelVPage);
                    }
                }
            }
        });
    }


    /**
     * A non-empty trimmed text colors the search button as active, shows the clear button and
     * hides the voice button; empty text does the reverse.
     */
    public void upDateViewByData() {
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
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        if (msg.what == MSG_UPDATE_VIEW) {
            upDateViewByData();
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
        // Releases the shared recognizer when the screen is destroyed.
        SpeechRecognizerHelper.getInstance().destroy();
    }

    /**
     * Builds a history record with the current user id, a DB timestamp and isLocal set to 1, and
     * hands it to the DAO; it is called once for each submitted search.
     */
    private void saveSearchRecord(String searchStr){
        KLog.d(searchStr);
        SearchRecordBean bean = new SearchRecordBean();
        bean.setKeyword(searchStr);
        bean.setUserId(BizLogin.getUserId());
        bean.setDate(DateUtil.getDBOperateTime());
        bean.setIsLocal(1);
        SearchHistoryDao.getDao().saveLocalSearchRecord(bean);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
