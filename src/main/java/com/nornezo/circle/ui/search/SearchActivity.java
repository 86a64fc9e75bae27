/*
 * Runs a search screen: a typed or tapped term is saved at the front of a history list kept as
 * JSON in preferences under key "s", and a paged request returns circles, topics and a mixed list
 * of articles and questions. getSearch loads page one and rebuilds the list headers, which are a
 * two-row circle preview, a two-row topic preview and a content header. getSearchMore appends
 * later pages to the same mixList. pageCount, pageSize and the footer's load-all flag decide
 * whether pulling up requests more. Row and button callbacks index into mixList to open screens,
 * share, like or thank, and update the row in place on success.
 */
package com.nornezo.circle.ui.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.player.manager.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.NoScrollListView;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.KeyBoardUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.SearchCircleAdapter;
import com.nornezo.circle.ui.adapter.SearchContentAdapter;
import com.nornezo.circle.ui.adapter.SearchTopicAdapter;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.AttachInfo;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.SearchArticleInfo;
import com.nornezo.circle.ui.bean.SearchCircleInfo;
import com.nornezo.circle.ui.bean.SearchRoot;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchActivity extends AppCompatActivity {

    /**
     * Sent as the request code when opening SearchMoreActivity. onActivityResult also accepts it
     * as a result code, next to RESULT_OK.
     */
    private final static int RESULT_CODE_UPDATE = 10000;
    private Context mContext;
    TextView searchCancel;
    private TextView circleMore, topicMore;
    EditText searchContent;
    ImageView searchDelete, clearSearch;
    RelativeLayout searchHistory;
    LinearLayout searchReturnNull, searchReturnMatch, searchPrepare;
    ListView searchContentListView;
    private View circleMode, topicMode, contentMode, circleSpace;
    private NoScrollListView circleList, topicList;
    TagFlowLayout flowLayout;
    /**
     * root, articleInfo, circleInfo and topicInfo hold the parts of the last page-one reply.
     * circleInfo and topicInfo are passed whole to SearchMoreActivity by the "more" links.
     */
    private SearchRoot root;
    private SearchArticleInfo articleInfo;
    private SearchCircleInfo circleInfo;
    private SearchCircleInfo topicInfo;
    /**
     * Full circle and topic rows from the last reply. Preview clicks index into these lists, which
     * works because each preview holds the first two rows in the same order.
     */
    private List<TopicInfo> circleInfoList, topicInfoList;
    /**
     * Reused preview lists, cleared and refilled by putCircleAdapter and putTopicAdapter, each
     * holding at most two rows.
     */
    private List<TopicInfo> circlePreviewList = new ArrayList<>();
    private List<TopicInfo> topicPreviewList = new ArrayList<>();
    /**
     * Rows backing the content list: replaced by getSearch on page one, appended to by
     * getSearchMore, and indexed by every row and button callback.
     */
    private ArrayList<MixListInfo> mixList = new ArrayList<>();
    SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;
    /**
     * Search history, most recent first, rebuilt from preferences by each getTags call.
     */
    private List<String> tagList = new ArrayList<>();
    private ProgressDialog dialog;
    private SearchCircleAdapter searchCircleAdapter;
    private SearchTopicAdapter searchTopicAdapter;
    private SearchContentAdapter searchContentAdapter;
    /**
     * pageCount is the last page loaded and starts at 1. pageSize is sent as per_page and also
     * used to detect the final page.
     */
    private int pageCount = 1, pageSize = 10;
    private int total_rows;
    /**
     * Set when any of the three sections has rows. It chooses between the no-result panel and the
     * result panel.
     */
    private boolean isHasData = Boolean.FALSE;
    /**
     * searchName is the last searched term with all spaces removed. topicId comes from the intent
     * and may be null, which requestSearch treats as empty.
     */
    private String searchName, topicId = "";
    /**
     * Guard for the like button: false while a like or unlike request is pending.
     */
    private boolean isOk = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;

        // The order matters: topicId must be read before any request, views must exist before
        // listeners attach, and adapters must exist before setListener registers their click
        // listeners. getTags runs last to show the stored history.
        initData();

        initView();

        initAdapter();

        setListener();

        getTags();

    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and requestSearch's
        // TextUtils.isEmpty checks accept that.
        topicId = getIntent().getStringExtra("topic_id");
    }

    private void initView() {
        searchHistory = findViewById(R.id.rl_history);
        flowLayout = findViewById(R.id.flow_layout);
        searchCancel = findViewById(R.id.search_cancel);
        searchContent = findViewById(R.id.search_content);
        searchDelete = findViewById(R.id.search_delete);
        clearSearch = findViewById(R.id.clear_search);
        // The clear button starts hidden. textWatcher shows it once the box holds non-blank text.
        clearSearch.setVisibility(View.GONE);
        searchReturnNull = findViewById(R.id.search_return_null);
        searchPrepare = findViewById(R.id.search_prepare);
        searchContentListView = findViewById(R.id.swipe_target);
        searchReturnMatch = findViewById(R.id.search_return_match);
        swipeToLoad = findViewById(R.id.swipeToLoad);
        customRefreshFooterView = findViewById(R.id.swipe_load_more_footer);
        searchContent.setHintTextColor(ContextCompat.getColor(mContext, R.color.gray_999));
        // The history panel is shown only while key "s" exists. deleteTags removes the key and
        // hides the panel.
        searchHistory.setVisibility(SPUtils.contains(mContext, "s") ? View.VISIBLE : View.GONE);
        // The header views are inflated once, with the list as parent for layout parameters but
        // not attached. getSearch adds and removes them for each search.
        circleMode = LayoutInflater.from(mContext).inflate(R.layout.search_circle_mode_layout, searchContentListView, false);
        circleList = circleMode.findViewById(R.id.circle_list_view);
        circleList.setAdapter(searchCircleAdapter);
        circleMore = circleMode.findViewById(R.id.circle_more);
        circleSpace = circleMode.findViewById(R.id.circle_space);
        topicMode = LayoutInflater.from(mContext).inflate(R.layout.search_topic_mode_layout, searchContentListView, false);
        topicList = topicMode.findViewById(R.id.topic_list_view);
        topicList.setAdapter(searchTopicAdapter);
        topicMore = topicMode.findViewById(R.id.topic_more);
        contentMode = LayoutInflater.from(mContext).inflate(R.layout.search_content_mode_layout, searchContentListView, false);
        searchContentListView.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        searchContentListView.setDividerHeight(20);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any video playing in a content row.
        searchContentAdapter.stopVideoPlay();
    }

    private void initAdapter() {
        searchCircleAdapter = new SearchCircleAdapter(mContext);
        searchTopicAdapter = new SearchTopicAdapter(mContext);
        searchContentAdapter = new SearchContentAdapter(mContext);
        searchContentAdapter.setShowHide(true, true);
    }

    private void getTags() {
        // With no stored history, the default "[]" parses to an empty list. The TypeToken gives
        // Gson the generic List<String> type.
        String tags = (String) SPUtils.get(mContext, "s", "[]");
        tagList = new Gson().fromJson(tags, new TypeToken<List<String>>() {
        }.getType());
        // A new TagAdapter is built on each call so the flow layout redraws from the list just
        // parsed.
        TagAdapter tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_tv_layout, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
    }

    private void setTag(String tag) {
        // An existing term is moved to the front instead of being duplicated. For example, [a, b,
        // c] with setTag("b") gives [b, a, c], and then setTag("d") gives [d, b, a, c]. The list
        // has no size limit.
        if (tagList.contains(tag)) {
            tagList.remove(tag);
            tagList.add(0, tag);
        } else {
            tagList.add(0, tag);
        }
        SPUtils.remove(mContext, "s");
        // The history is stored as the list's JSON form under key "s" and read back by getTags
        // through Gson.
        SPUtils.put(mContext, "s", new Gson().toJson(tagList));

        // Reloading replaces tagList with a fresh list parsed from the JSON just written, so the
        // view and the field match storage.
        getTags();
    }

    private void deleteTags() {
        // Removing the key both empties the history and makes later SPUtils.contains checks hide
        // the panel.
        SPUtils.remove(mContext, "s");
        tagList.clear();
        searchHistory.setVisibility(View.GONE);
        getTags();
    }

    private void setListener() {
        searchContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A negative position means nothing is playing. The adapter's position is shifted
                // by the header count because ListView positions include headers. For example,
                // with circle, topic and content headers, adapter row 0 is list position 3.
                // Playback stops once that position is above the first visible row or at or past
                // the last visible one.
                int playPosition = searchContentAdapter.getPlayingItemPos();
                if (playPosition >= 0) {
                    //当前播放的位置
                    int position = playPosition + searchContentListView.getHeaderViewsCount();

                    //不可见的是时候
                    if (position < firstVisibleItem || (position >= (firstVisibleItem + visibleItemCount) && (firstVisibleItem + visibleItemCount) >= 0)) {
                        //释放资源
                        searchContentAdapter.stopVideoPlay();
                    }
                }
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other actions return false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTags();
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout flowLayout1) {
                // The tag text is put in the box with the cursor at the end before doSearch,
                // because doSearch reads the term from the box.
                searchContent.setText(tagList.get(position));
                searchContent.setSelection(tagList.get(position).length());
                doSearch();
                return false;
            }
        });
        searchContent.addTextChangedListener(textWatcher);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContent.setText("");
                // Setting empty text also fires textWatcher, which restores the prepare panel and
                // reloads the history.
                searchHistory.setVisibility(SPUtils.contains(mContext, "s") ? View.VISIBLE : View.GONE);
            }
        });
        //下拉刷新
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh restarts at page one: loading more is re-enabled and the
                // load-all flag is cleared before getSearch repeats the first request.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getSearch();
            }
        });

        //上拉加载更多 触发
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded, no request is sent. The loading indicator is only
                // closed after one second.
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //关闭加载更多
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // pageCount is advanced only once the next page has arrived
                    getSearchMore(pageCount + 1);
                }
            }
        });
        // The "name" extra is 1 for the topic list and 0 for the circle list, together with that
        // section's full page-one data and the searched term.
        topicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                intent.putExtra("circleInfo", topicInfo);
                intent.putExtra("name", 1);
                intent.putExtra("searchName", searchName);
                startActivityForResult(intent, RESULT_CODE_UPDATE);
            }
        });
        circleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchMoreActivity.class);
                intent.putExtra("circleInfo", circleInfo);
                intent.putExtra("name", 0);
                intent.putExtra("searchName", searchName);
                startActivityForResult(intent, RESULT_CODE_UPDATE);
            }
        });
        searchCircleAdapter.setOnItemClickListener(new SearchCircleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, CircleListActivity.class);
                // position is the row in the preview adapter. It maps to the same index in
                // circleInfoList because the preview keeps the first rows in order.
                intent.putExtra("id", circleInfoList.get(position).getTopic_id());
                intent.putExtra("type", "circle");
                startActivity(intent);
            }
        });
        searchTopicAdapter.setOnItemClickListener(new SearchTopicAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, TopicListActivity.class);
                intent.putExtra("fromCircle", false);
                intent.putExtra("id", topicInfoList.get(position).getTopic_id());
                startActivity(intent);
            }
        });
        searchContentAdapter.setOnItemClick(new SearchContentAdapter.OnItemClick() {
            @Override
            public void onItemClick(String type, int position) {
                Intent intent = new Intent();
                // The type strings come from SearchContentAdapter. A type not matched here does
                // nothing.
                if (type.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (type.equals("circle")) {
                    intent.setClass(mContext, CircleListActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (type.equals("topic")) {
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", mixList.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (type.equals("avatar")) {
                    // The stored "mineuid" is compared with the row author's uid. Another user's
                    // row opens their profile with uid and isCircle extras, while the user's own
                    // row opens UserMineActivity with no extras.
                    if (!SPUtils.get(mContext, "mineuid", "").equals(mixList.get(position).getUser_info().getUid())) {
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", mixList.get(position).getUser_info().getUid());
                        intent.putExtra("isCircle", true);
                    } else {
                        intent.setClass(mContext, UserMineActivity.class);
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onButtonClick(String type, int position) {
                Intent intent = new Intent();
                if (type.equals("share")) {
                    String url = mixList.get(position).getShare_url();
                    // A row with a null id is treated as a question and takes its title and text
                    // from the question fields. Otherwise the article title and message are used.
                    String title = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_content() : mixList.get(position).getTitle();
                    String content = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_detail() : mixList.get(position).getMessage();
                    String image = "";
                    // An image is added only when has_attach is 1: the first attachment's
                    // thumbnail, or a fixed logo when the attachment list is null. In every other
                    // case the image stays empty.
                    if (mixList.get(position).getHas_attach() == 1) {
                        image = mixList.get(position).getAttachs() == null ? "http://share.circle.example/plug/images/share_logo.png" : mixList.get(position).getAttachs().get(0).getThumb();
                    }

                    // Sharing is dropped silently when the url, title or text is missing.
                    if (title == null || content == null || url == null)
                        return;

                    YFUtils yfUtils = new YFUtils();
                    yfUtils.shareData(mContext, url, title, content, image);
                } else if (type.equals("zan")) {
                    // isOk blocks a second like or unlike request while one is still pending. It
                    // is set back to true when a JSON object reply comes in or the request fails.
                    if (isOk) {
                        isOk = false;
                        // A missing vote_info counts as "0", not liked, so the tap sends a like.
                        // "1" sends an unlike. Any other rating shows a message and releases the
                        // guard immediately.
                        String rating = mixList.get(position).getVote_info() == null ? "0" : mixList.get(position).getVote_info().getRating();
                        switch (rating) {
                            case "0": {//点赞
                                ActionUtils.Zan(mContext, "article", mixList.get(position).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        isOk = true;
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (item.getErrno() == 1) {
                                                // votes is a numeric string. For example, "7"
                                                // becomes "8". The rating is set to "1" so the next
                                                // tap on this row sends an unlike.
                                                int votes = Integer.parseInt(mixList.get(position).getVotes()) + 1;
                                                mixList.get(position).setVotes(String.valueOf(votes));
                                                VoteInfo v = new VoteInfo();
                                                v.setRating("1");
                                                mixList.get(position).setVote_info(v);
                                                searchContentAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                            isOk = true;
                                        }
                                    }
                                });
                                break;
                            }
                            case "1": {//取消点赞
                                ActionUtils.CancelZan(mContext, "article", mixList.get(position).getId(),
                                        new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                isOk = true;
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                if (JsonUtils.IsJSONObject(response)) {
                                                    ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                                    if (item.getErrno() == 1) {
                                                        // The reverse of a like: "8" becomes "7", and the
                                                        // rating goes back to "0" so the next tap likes
                                                        // again.
                                                        int votes = Integer.parseInt(mixList.get(position).getVotes()) - 1;
                                                        mixList.get(position).setVotes(String.valueOf(votes));
                                                        VoteInfo v = new VoteInfo();
                                                        v.setRating("0");
                                                        mixList.get(position).setVote_info(v);
                                                        searchContentAdapter.notifyDataSetChanged();
                                                    } else {
                                                        Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                                    }
                                                    isOk = true;
                                                }
                                            }
                                        }
                                );
                                break;
                            }
                            default: {
                                Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                                isOk = true;
                                break;
                            }
                        }
                    }
                } else if (type.equals("comment")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("thanks")) {
                    // A null thanks status counts as "0". Only "0" sends a request, and any other
                    // status shows the already-thanked message.
                    String s = mixList.get(position).getThanks_status() == null ? "0" : mixList.get(position).getThanks_status();
                    if (s.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", mixList.get(position).getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo info = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    if (info.getErrno() == 1) {
                                        // On success the count string is increased by one and the
                                        // status set to "1", so a second tap only shows the
                                        // message.
                                        int ct = Integer.parseInt(mixList.get(position).getThanks_count()) + 1;
                                        mixList.get(position).setThanks_count(String.valueOf(ct));
                                        mixList.get(position).setThanks_status("1");
                                        searchContentAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                } else if (type.equals("reply")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check reads the box itself and trims it, so text of only spaces counts as empty.
            // Emptying the box hides both result panels, shows the prepare panel and reloads
            // history.
            if (searchContent.getText().toString().trim().length() > 0) {
                clearSearch.setVisibility(View.VISIBLE);
            } else {
                clearSearch.setVisibility(View.GONE);
                searchReturnNull.setVisibility(View.GONE);
                searchReturnMatch.setVisibility(View.GONE);
                searchPrepare.setVisibility(View.VISIBLE);
                getTags();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void doSearch() {
        // A blank or all-space box is ignored, so nothing is stored and no request is sent.
        if (searchContent.getText().toString().trim().length() == 0)
            return;

        KeyBoardUtils.closeKeybord(searchContent, mContext);

        // All spaces are removed for history and for SearchMoreActivity. For example, " red  car "
        // is stored as "redcar", yet requestSearch sends the trimmed box text "red  car" with the
        // inner spaces kept.
        searchName = searchContent.getText().toString().trim().replaceAll(" ","");
        setTag(searchName);
        // A new term starts at page one with the load-all flag cleared, so pulling up can fetch
        // further pages again.
        pageCount = 1;
        customRefreshFooterView.setLoadAll(false);
        getSearch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The history is reloaded when the returned result code is RESULT_OK or
        // RESULT_CODE_UPDATE. Other results leave the screen as it is.
        if (resultCode == Activity.RESULT_OK || resultCode == RESULT_CODE_UPDATE) {
            getTags();
        }
    }

    /**
     * Asks for one page of the search for the text in the box.
     */
    private void requestSearch(int page, StringCallback callback) {
        // The query sends q, page and per_page, plus topic_id when one was given and access_token
        // when the user is logged in.
        Map<String, String> map = new HashMap<>();
        map.put("q", searchContent.getText().toString().trim());
        map.put("page", "" + page);
        map.put("per_page", "" + pageSize);
        if (!TextUtils.isEmpty(topicId))
            map.put("topic_id", topicId);
        if (new YFUtils().isLogin())
            map.put("access_token", new YFUtils().getAuthToken());

        // With a topicId, the circle-list endpoint is used instead of the general search endpoint.
        String url = ConstantEntity.get_search_circle_url;
        if (!TextUtils.isEmpty(topicId))
            url = ConstantEntity.get_search_circle_list_url;
        HttpUtils.get(url, map, callback);
    }

    /**
     * Fetches page count and appends it to mixList. It uses the same endpoint and topic_id as
     * getSearch.
     */
    private void getSearchMore(int count) {
        requestSearch(count, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading indicator is closed first, whatever the reply turns out to be.
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    SearchRoot articleRoot = JsonUtils.parseJSONObject(response, SearchRoot.class);
                    if (articleRoot.getErrno() == 1) {
                        SearchArticleInfo articleInfo = articleRoot.getRsm().getQuestionsArticles();
                        searchPrepare.setVisibility(View.GONE);
                        if (articleInfo != null &&
                                articleInfo.getRows() != null &&
                                articleInfo.getRows().size() > 0) {
                            // pageCount advances only when the page has rows. An empty page leaves
                            // pageCount and the load-all flag unchanged.
                            pageCount++;
                            mixList.addAll(articleInfo.getRows());
                            searchContentAdapter.setList(mixList);
                            searchContentAdapter.notifyDataSetChanged();
                            total_rows = mixList.size();
                            // With pageSize 10, if page 2 brings 4 rows, mixList holds 14,
                            // pageCount is 2, and 14 < 20 marks everything as loaded. A full page
                            // of 10 gives 20 < 20, which is false, so another pull-up asks for
                            // page 3.
                            if (total_rows < pageCount * pageSize) {
                                customRefreshFooterView.setLoadAll(true);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, articleRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void getSearch() {
        // A new progress dialog is made for each search and dismissed in both the error and the
        // response path.
        dialog = new ProgressDialog(mContext, R.style.ReleaseCustomDialog);
        dialog.setMessage("正在搜索...");
        dialog.show();
        isHasData = Boolean.FALSE;
        // All three headers are removed before the request, so stale sections never show. Each is
        // added back below only if its section has rows, in the order circle, topic, content.
        searchContentListView.removeHeaderView(circleMode);
        searchContentListView.removeHeaderView(topicMode);
        searchContentListView.removeHeaderView(contentMode);
        requestSearch(pageCount, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, SearchRoot.class);
                    if (root.getErrno() == 1) {
                        // A missing rsm leaves all three sections null, so the search counts as
                        // having no data.
                        articleInfo = root.getRsm() == null ? null : root.getRsm().getQuestionsArticles();
                        circleInfo = root.getRsm() == null ? null : root.getRsm().getQuanzi();
                        topicInfo = root.getRsm() == null ? null : root.getRsm().getTopics();
                        if (circleInfo != null) {
                            circleInfoList = circleInfo.getRows();
                            if ((circleInfoList == null ? 0 : circleInfoList.size()) > 0) {
                                isHasData = Boolean.TRUE;
                                searchContentListView.addHeaderView(circleMode);
                                putCircleAdapter();
                            }
                        }
                        if (topicInfo != null) {
                            topicInfoList = topicInfo.getRows();
                            if ((topicInfoList == null ? 0 : topicInfoList.size()) > 0) {
                                isHasData = Boolean.TRUE;
                                searchContentListView.addHeaderView(topicMode);
                                putTopicAdapter();
                            }
                        }
                        mixList = new ArrayList<>();
                        if (articleInfo != null && articleInfo.getRows() != null) {
                            // mixList is replaced by the server's list, or an empty list when
                            // there is none. Later getSearchMore calls append to this same list
                            // object.
                            mixList = articleInfo.getRows();
                            if ((mixList == null ? 0 : mixList.size()) > 0) {
                                isHasData = Boolean.TRUE;
                                // The content header is added as not selectable, so tapping it
                                // does not act as a row click.
                                searchContentListView.addHeaderView(contentMode, null, false);
                                total_rows = mixList.size();
                                // A first page shorter than pageSize means there is nothing more.
                                // For example, 7 rows against a pageSize of 10 sets load-all at
                                // once.
                                if (total_rows < pageSize) {
                                    customRefreshFooterView.setLoadAll(true);
                                }
                            }
                        }
                        searchContentAdapter.setList(mixList);
                        // The adapter is set after the headers are added, so the list shows the
                        // headers chosen for this reply above the content rows.
                        searchContentListView.setAdapter(searchContentAdapter);
                        // The no-result panel appears only when none of the three sections had
                        // rows. Otherwise the result panel appears, and in both cases the prepare
                        // panel is hidden.
                        if (!isHasData) {
                            searchReturnNull.setVisibility(View.VISIBLE);
                            searchReturnMatch.setVisibility(View.GONE);
                            searchPrepare.setVisibility(View.GONE);
                        } else {
                            searchReturnNull.setVisibility(View.GONE);
                            searchReturnMatch.setVisibility(View.VISIBLE);
                            searchPrepare.setVisibility(View.GONE);
                        }
                    } else {
                        // Any errno other than 1 shows the server's message and leaves the
                        // previous results on screen.
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void putCircleAdapter() {
        // With more than two circles, only the first two are shown, along with the "more" link and
        // spacer. For example, 5 circles show 2 with the link, while 2 or fewer are shown in full
        // with the link and spacer hidden.
        if (circleInfoList.size() > 2) {
            circleMore.setVisibility(View.VISIBLE);
            circleSpace.setVisibility(View.VISIBLE);
            circlePreviewList.clear();
            circlePreviewList.add(circleInfoList.get(0));
            circlePreviewList.add(circleInfoList.get(1));
            searchCircleAdapter.setList(circlePreviewList);
        } else {
            searchCircleAdapter.setList(circleInfoList);
            circleMore.setVisibility(View.GONE);
            circleSpace.setVisibility(View.GONE);
        }
        // The adapter is set again on each call, so the preview list uses the adapter built in
        // initAdapter.
        circleList.setAdapter(searchCircleAdapter);
        searchCircleAdapter.notifyDataSetChanged();
    }

    private void putTopicAdapter() {
        // Same rule as for circles: more than two topics shows a two-row preview and the "more"
        // link. The topic section has no spacer.
        if (topicInfoList.size() > 2) {
            topicMore.setVisibility(View.VISIBLE);
            topicPreviewList.clear();
            topicPreviewList.add(topicInfoList.get(0));
            topicPreviewList.add(topicInfoList.get(1));
            searchTopicAdapter.setList(topicPreviewList);
        } else {
            searchTopicAdapter.setList(topicInfoList);
            topicMore.setVisibility(View.GONE);
        }
        topicList.setAdapter(searchTopicAdapter);
        searchTopicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // If the video manager handles the back press, the activity stays open. Otherwise the
        // normal back behaviour finishes it.
        if (VideoViewManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }
}
