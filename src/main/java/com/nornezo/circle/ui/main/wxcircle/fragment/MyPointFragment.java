/*
 * Shows a feed of mixed articles, questions, circles and topics under a header of recommended
 * circles, with pull-to-refresh and load-more. onCreateView finds the views and at once requests
 * the recommended circles; getdates hands them to initHeadView, which builds a pager of ten-item
 * grids with indicator dots. onViewCreated then adds the header and adapter, wires the listeners
 * and calls lazyLoad, which loads page 1 through getContent. getLoadMore appends later pages to
 * mixList. Refresh, load-more and the EventBus "refresh" message all share pageCount, total_rows,
 * mixList and the footer's load-all flag, and must keep them in step.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.inter.LazyFragment;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.MyViewpagerAda;
import com.nornezo.circle.ui.adapter.SearchContentAdapter;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.ArticleQuestionRoot;
import com.nornezo.circle.ui.bean.MixCategoryInfo;
import com.nornezo.circle.ui.bean.MixCategoryRoot;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareDate;
import com.nornezo.circle.ui.main.wxcircle.entity.HttpBean;
import com.nornezo.circle.ui.main.wxcircle.entity.MessageEvent;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.search.SearchActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyPointFragment extends LazyFragment {

    private ListView pointListView;
    private View pointHeader;
    private ImageView posting_Text;


    private Context mContext;
    private SearchContentAdapter pointContentAdapter;
    private MixCategoryRoot categoryInfo;
    private List<MixCategoryInfo> list;
    private ViewPager headViewpage;
    /**
     * Backs the adapter and is indexed by position in the click handlers: getContent replaces it
     * with page 1, and getLoadMore appends to it.
     */
    private ArrayList<MixListInfo> mixList = new ArrayList<>();
    private LinearLayout indicatorLin;
    private SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;
    /**
     * The last feed page that loaded successfully; getLoadMore requests pageCount + 1 and advances
     * it only when that request succeeds.
     */
    private int pageCount = 1;
    private ArticleQuestionRoot root;
    /**
     * Number of header pages and indicator dots, set by initHeadView and read by indecatorchose.
     */
    int indecators;
    /**
     * Total feed rows reported by the server, compared with pageCount * pageSize to decide when
     * everything is loaded.
     */
    private int total_rows;
    /**
     * Sent as per_page on every feed request and used in the end-of-list arithmetic, so the two
     * must stay equal.
     */
    private int pageSize = 10;
    private ViewStub loadView;
    private View errorView;
    private TextView errorText;
    private boolean isOk = true;
    private ViewStub nodateView;
    private LinearLayout searchContent;
    /**
     * When true, the header is added to the list and its search bar is shown.
     */
    private boolean showhead=true;
    private ImageView returnTop;


    /**
     * Shows the refresh spinner and reloads page 1, resetting pageCount and the footer state.
     */
    public void reLoad() {
        // Unlike a user pull, this call must show the refresh spinner itself; getContent's
        // response hides it again.
        swipeToLoad.setRefreshing(true);
        swipeToLoad.setLoadMoreEnabled(true);
        pageCount = 1;
        customRefreshFooterView.setLoadAll(false);
        getContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so initViews can find its children before the
        // view is returned.
        View rootView = inflater.inflate(R.layout.fragment_point, null);
        this.mContext = getActivity();
        initViews(rootView);
        // The circle request starts here, before lazyLoad, so the header loads even while the feed
        // waits for the fragment to become visible.
        getdates();

        // The guard stops a second registration when the view is created again; unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * greenrobot EventBus calls this method on the main thread because of its name. A "refresh"
     * message resets paging like a pull-to-refresh but shows no spinner.
     */
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("refresh")) {
            L.d("TAGAAA", "DDD");
            swipeToLoad.setLoadMoreEnabled(true);
            pageCount = 1;
            customRefreshFooterView.setLoadAll(false);
            getContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter must run before setListener, because setListener attaches the item-click
        // handler to the adapter that initAdapter creates.
        initAdapter();
        setListener();
        // isPrepared comes from LazyFragment; setting it before lazyLoad lets the first page load
        // once the views exist.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Requests the recommended circle list, with an empty page value and the access token only
     * when logged in, and builds the header from the rows returned.
     */
    private void getdates() {
        Map<String, String> parameters = new HashMap<>();
        //判断是否去登陆
        if (new YFUtils().isLogin()) {
            parameters.put("access_token", new YFUtils().getAuthToken());
        }
        parameters.put("page", "");
        //查询推荐圈子列表
        HttpUtils.get(ConstantEntity.select_recom_squal, parameters, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request replaces the loading stub with the error view, whose text
                // retries the load.
                loadView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) {
                    return; // the screen closed before the answer came: its header can't be built
                }
                // A response that is not a JSON object leaves the loading view on screen.
                if (JsonUtils.IsJSONObject(response)) {
                    loadView.setVisibility(View.GONE);
                    L.iJsonFormat("TAG", "查询推荐圈子结果= " + response);
                    // The TypeToken keeps the generic type, so Gson can build
                    // HttpBean<AllSquareDate> with its nested rows.
                    Type listType = new TypeToken<HttpBean<AllSquareDate>>() {
                    }.getType();
                    HttpBean<AllSquareDate> bean = new Gson().fromJson(response, listType);
                    ArrayList<AllSquareBean> squareBeans = bean.getRsm().getRows();
                    // An empty row list shows the no-data stub and builds no header.
                    if (squareBeans.size() == 0) {
                        nodateView.setVisibility(View.VISIBLE);
                    } else {
                        String total_rows = bean.getRsm().getTotal_rows();
                        // total_rows comes as a string, and a non-numeric value makes parseInt
                        // throw.
                        initHeadView(squareBeans, Integer.parseInt(total_rows));
                    }

                }
            }
        });
    }

    private void initAdapter() {
        if (showhead) {
            // The header must be added before getContent calls setAdapter, and it is added only
            // once because onViewCreated runs initAdapter only for a new view.
            pointListView.addHeaderView(pointHeader);
        }
        pointContentAdapter = new SearchContentAdapter(mContext);
        pointContentAdapter.setShowHide(true, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video the adapter is playing when the fragment leaves the foreground.
        pointContentAdapter.stopVideoPlay();
    }

    private void setListener() {
        returnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting runs the scroll after any pending layout pass on the list.
                pointListView.post(new Runnable() {
                    @Override
                    public void run() {
                        pointListView.smoothScrollToPosition(0);
                    }
                });
            }
        });


        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh goes back to page 1 and clears the load-all flag, so load-more
                // works again afterwards.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getContent();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once every row is loaded, no request is sent; the load-more spinner is just
                // dismissed after one second.
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // pageCount is not changed here; only a successful response advances it, so a
                    // failed load asks for the same page next time.
                    int page = pageCount + 1;
                    getLoadMore(page);
                }
            }
        });


        pointContentAdapter.setOnItemClick(new SearchContentAdapter.OnItemClick() {
            @Override
            public void onItemClick(String postType, int position) {
                Intent intent = new Intent();
                if (postType.equals("article")) {
                    L.d("TAGWW","ArticleDetailActivity");
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (postType.equals("question")) {
                    L.d("TAGWW","QuestionActivity");
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (postType.equals("circle")) {
                    L.d("TAGWW","QuestionActivity");
                    intent.setClass(mContext, CircleListActivity.class);
                    Log.d("TAG", "ID=" + mixList.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("id", mixList.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");  //区分圈子观点
                    startActivity(intent);
                } else if (postType.equals("topic")) {
                    L.d("TAGWW","TopicListActivity");
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", mixList.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (postType.equals("avatar")) {
                    L.d("TAGWW","UserFriendsActivity");
                    // When the stored user id matches the item author's uid, the user's own
                    // profile opens with no extras; otherwise the author's profile opens with
                    // their uid.
                    String mineuid = (String) SPUtils.get(mContext, "mineuid", "");
                    String uid = mixList.get(position).getUser_info().getUid();
                    if (!mineuid.equals(uid)) {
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
                    String share_url = mixList.get(position).getShare_url();
                    // An item with no article id is treated as a question, so its title and text
                    // come from the question fields.
                    String title = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_content() : mixList.get(position).getTitle();
                    String content = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_detail() : mixList.get(position).getMessage();
                    String image_path = "";
                    // An image is shared only for items with attachments: the first attachment's
                    // thumbnail, or a default logo when the list is null. Otherwise the image path
                    // stays empty.
                    if (mixList.get(position).getHas_attach() == 1)
                        image_path = mixList.get(position).getAttachs() != null ? mixList.get(position).getAttachs().get(0).getThumb() : "http://share.example/plug/images/share_logo.png";

                    // Sharing happens only when title, text and URL are all present and the item
                    // belongs to a circle. The id and kind sent depend on whether post_type is
                    // "question".
                    if (title != null && content != null && share_url != null) {
                        if (mixList.get(position).getQuanzi() != null) {
                            new YFUtils().shareData(mContext, share_url, title, content, image_path, TextUtils.equals(mixList.get(position).getPost_type(), "question") ? mixList.get(position).getQuestion_id() : mixList.get(position).getId(), TextUtils.equals(mixList.get(position).getPost_type(), "question") ? "postQuestion" : "postArtical");
                        }
                    }
                } else if (type.equals("comment")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("reply")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                }
            }
        });

    }

    private void initViews(View convertView) {


        // Both stubs are ViewStubs, so setting them VISIBLE inflates their layouts the first time.
        loadView = convertView.findViewById(R.id.loadView);
        loadView.setVisibility(View.VISIBLE);
        nodateView = convertView.findViewById(R.id.noDataView);
        errorView = convertView.findViewById(R.id.errorView);
        errorText = convertView.findViewById(R.id.error_msg);
        errorText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retrying from the error text requests the circle header again and reloads the
                // feed through getContent.
                errorView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                getdates();
                getContent();
            }
        });
        swipeToLoad = (SwipeToLoadLayout) convertView.findViewById(R.id.swipeToLoad);
        customRefreshFooterView = (CustomRefreshFooterView) convertView.findViewById(R.id.swipe_load_more_footer);
        returnTop = (ImageView) convertView.findViewById(R.id.point_return_top);
        pointListView = (ListView) convertView.findViewById(R.id.swipe_target);
        // The header is inflated against the list for layout params but not attached; initAdapter
        // attaches it with addHeaderView.
        pointHeader = LayoutInflater.from(mContext).inflate(R.layout.mysquarehead_view, pointListView, false);
    }



    /**
     * Builds the header from the circle rows: the search bar, a pager with one grid fragment per
     * ten circles and a matching row of dots, and the posting button that opens the release
     * dialog.
     */
    private void initHeadView(ArrayList<AllSquareBean> squareBeans, int total_rows) {
        headViewpage = (ViewPager) pointHeader.findViewById(R.id.headViewpage);
        searchContent = (LinearLayout) pointHeader.findViewById(R.id.search_content);

        if (showhead) {
            searchContent.setVisibility(View.VISIBLE);
        } else {
            searchContent.setVisibility(View.GONE);
        }

        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });


        indicatorLin = (LinearLayout) pointHeader.findViewById(R.id.indicator_Lin);
        // Old dots are cleared so that a retry through the error text does not add a second row.
        indicatorLin.removeAllViews();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // This rounds up: total_rows 23 gives 3 pages and 3 dots, and 20 gives exactly 2.
        if (total_rows % 10 == 0) {
            indecators = total_rows / 10;
        } else {
            indecators = total_rows / 10 + 1;
        }
        for (int i = 0; i < indecators; i++) {


            ArrayList<AllSquareBean> squareBeans1 = new ArrayList<>();
            // Each header page takes up to ten rows from i * 10, within the rows returned.
            for (int j = i * 10; j < i * 10 + 10 && j < squareBeans.size(); j++) {
                squareBeans1.add(squareBeans.get(j));
            }
            fragments.add(MySquareHeadGirdFgm.newInstance(squareBeans1));


            try {
                ImageView imageView = new ImageView(mContext);
                // The dot's id is its index, which indecatorchose uses to find it again.
                imageView.setId(i);

                // Each dot is 5 dp square with a 4 dp gap on its right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) dpToPx(5), (int) dpToPx(5));

                //Setting the parameters
                params.setMargins(0, 0, (int) dpToPx(4), 0);

                imageView.setImageResource(R.mipmap.my_nochecked);
                imageView.setLayoutParams(params);


                //Adds the view to the layout
                indicatorLin.addView(imageView);
            } catch (Exception e) {

            }
        }


        // The first dot starts selected, matching the pager's first page.
        indecatorchose(0);


        // The grid pages are fragments inside this fragment, so they are managed by the child
        // fragment manager.
        MyViewpagerAda ada = new MyViewpagerAda(getChildFragmentManager(), fragments);
        headViewpage.setAdapter(ada);
        headViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                indecatorchose(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        posting_Text = (ImageView) pointHeader.findViewById(R.id.posting_Text);
        // The listener returns true for every event, so the button consumes all touches. The
        // dialog opens only on ACTION_UP, and only for a logged-in user with a bound mobile
        // number.
        posting_Text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (new YFUtils().isLogin(mContext)) {

                            if (new YFUtils().isBindMobileNumberNew(mContext)) {
                                // the touch position decides which kind of release dialog opens
                                if (event.getX() > CommonUtil.getDeviceSize(getContext()).x / 2) {
                                    // On a screen 1080 px wide the midpoint is 540, so a release
                                    // at x 700 passes false and one at x 300 passes true.
                                    new SquareReleaseDialog(getActivity(),squareBeans, false).show();
                                } else {
                                    new SquareReleaseDialog(getActivity(),squareBeans, true).show();
                                    Log.d("TAG", "左边");
                                }
                            }
                        }


                        break;
                }
                return true;
            }
        });

    }

    /**
     * Marks the dot at position as checked and all others as unchecked. For position 1 of 3 dots,
     * dot 1 is checked and dots 0 and 2 are not. Exceptions are swallowed, so a missing dot leaves
     * the rest unchanged.
     */
    private void indecatorchose(int position) {
        try {
            for (int i = 0; i < indecators; i++) {
                if (i == position) {
                    // indicatorLin is null until initHeadView has run, so calls made before then
                    // do nothing.
                    if (indicatorLin != null) {
                        View viewAt = indicatorLin.getChildAt(i);
                        if (viewAt != null) {
                            ImageView viewById = indicatorLin.findViewById(viewAt.getId());
                            viewById.setImageResource(R.mipmap.my_checked);
                        }
                    }
                } else {
                    if (indicatorLin != null) {
                        View viewAt = indicatorLin.getChildAt(i);
                        ImageView viewById = indicatorLin.findViewById(viewAt.getId());
                        viewById.setImageResource(R.mipmap.my_nochecked);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Converts dp to pixels with the display density; at density 3.0, 5 dp gives 15 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Fetches one more feed page, appends it to mixList and refreshes the adapter in place,
     * keeping the scroll position.
     */
    private void getLoadMore(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_mix_point_url, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The load-more spinner stops whatever the outcome, including a response that is
                // not JSON.
                swipeToLoad.setLoadingMore(false);
                L.iJsonFormat("TAG", "下拉加载onResponse= " + response);
                if (JsonUtils.IsJSONObject(response)) {
                    ArticleQuestionRoot loadMoreRoot = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    // An errno of 1 counts as success; any other value shows the server's err text
                    // and leaves pageCount as it was.
                    if (loadMoreRoot.getErrno() == 1) {
                        pageCount++;
                        total_rows = loadMoreRoot.getRsm().getTotal_rows();
                        // Loading more is switched off once the pages loaded cover total_rows.
                        // For example, total_rows 25 with pageSize 10 stops after page 3.
                        if (pageCount * pageSize >= total_rows) {

                            customRefreshFooterView.setLoadAll(true);

                        }
                        ArrayList<MixListInfo> rows = loadMoreRoot.getRsm().getRows();
                        mixList.addAll(rows);
                        pointContentAdapter.setList(mixList);
                        pointContentAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, loadMoreRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Always asks for page 1 and replaces the whole feed; refresh, retry, the EventBus message and
     * lazyLoad all use it.
     */
    private void getContent() {

        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }

        HttpUtils.get(ConstantEntity.get_mix_point_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner and loading view are hidden, but the list keeps what it
                // showed before.
                loadView.setVisibility(View.GONE);
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                loadView.setVisibility(View.GONE);
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        // Setting isLoaded stops lazyLoad from fetching page 1 again.
                        isLoaded = true;
                        total_rows = root.getRsm().getTotal_rows();
                        // Fewer rows than a page means all have arrived: total_rows 7 with
                        // pageSize 10 turns load-more off at once.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);

                        }
                        // Replacing mixList drops any appended pages. Calling setAdapter again
                        // resets the list to the top and shows the header, which was added
                        // earlier.
                        mixList = root.getRsm().getRows();
                        pointContentAdapter.setList(mixList);
                        pointListView.setAdapter(pointContentAdapter);

                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }


        });
    }

    /**
     * Fetches the category list into categoryInfo; errors are ignored, and the response is dropped
     * if the activity is gone or finishing.
     */
    private void getPointCategory() {

        Map<String, String> params = new HashMap<>();
        HttpUtils.get(ConstantEntity.get_mix_category_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (JsonUtils.IsJSONObject(response)) {
                    categoryInfo = JsonUtils.parseJSONObject(response, MixCategoryRoot.class);

                }
            }


        });
    }


    @Override
    protected void lazyLoad() {
        // Loads only when the fragment is visible, its views are prepared and page 1 has not yet
        // loaded; the loading view is shown first.
        if (isVisible && isPrepared && !isLoaded) {
            getPointCategory();
            loadView.setVisibility(View.VISIBLE);
            getContent();

        }
    }

}
