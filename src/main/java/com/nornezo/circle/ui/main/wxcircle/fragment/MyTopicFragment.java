/*
 * Shows the topic screen: a grid of up to six hot topics, a strip of featured topic cards, and a
 * tab-linked pager of three child topic lists, all under a pull-to-refresh layout. onCreateView
 * binds the views, builds the pager and fires the hot and featured requests. onStart and onRefresh
 * fire those requests again when a network is up, and setUserVisibleHint refetches whichever
 * section is still empty. Both requests hit the same topic-list URL with a different type
 * parameter, and their callbacks fill the views. Pull-to-refresh also starts a chain through the
 * three child lists, and the spinner stops when that chain finishes or one of them reports an
 * error.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.ui.adapter.MyViewpagerAda;
import com.nornezo.circle.ui.main.wxcircle.activity.AllTopicActivity;
import com.nornezo.circle.ui.main.wxcircle.adapter.TopicGridviewAda;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareDate;
import com.nornezo.circle.ui.main.wxcircle.entity.HttpBean;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.main.wxcircle.util.ToastHelper;
import com.nornezo.circle.ui.search.SearchActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

//我的话题

public class MyTopicFragment extends Fragment implements OnRefreshListener {
    private GridView mygirdView;

    private LinearLayout idStickynavlayoutTopview;
    private ViewPager viewpagerBottom;

    /**
     * Adapter for the hot-topic grid. It is created in initview but attached to the grid only when
     * the first non-empty hot response arrives. While its data is empty, setUserVisibleHint
     * refetches hot topics.
     */
    private TopicGridviewAda ada;
    private LinearLayout moreLin, more2Lin;
    private LinearLayout searchContent;
    /**
     * The three child lists, created in setviewpagedaper in pager order. They are kept as fields
     * so their refresh listeners can call one another and onRefresh can start the chain at the
     * first one.
     */
    TopicClassfiyFgm1 pointFragment1;
    TopicClassfiyFgm2 pointFragment2;
    TopicClassfiyFgm3 pointFragment3;
    private ArrayList<Fragment> lists;
    /**
     * The LinearLayout that holds one inflated card per featured topic. When it has no children,
     * setUserVisibleHint refetches featured topics.
     */
    private LinearLayout myScrollview;
    private SwipeToLoadLayout swipeToLoadLayout;

    private int pageSize = 1;
    private int pageCount = 1000;
    private String[] mTitles;

    /**
     * Cap on the hot topics copied into the grid. With 10 rows returned only the first 6 are
     * shown; with 4 rows all 4 are.
     */
    private int total = 6;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root of the layout.
        View view = inflater.inflate(R.layout.mytopic_fragment, null);

        L.d("TAGDDD", "DDDD");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // initview has to run first because setviewpagedaper and the tab binding below both use
        // viewpagerBottom. The pager gets its adapter before the tab layout is bound to it.
        initview(view);
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
        mTitles = getResources().getStringArray(R.array.topic_titles);
        setviewpagedaper();

        tabLayout.setmTextSize(13, 13);
        tabLayout.setViewPager(viewpagerBottom, mTitles);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the hot and featured requests on every start. Without a connection nothing is
        // requested, and the views keep what they already show.
        if (isNetworkConnected(getActivity())) {
            gethotdates();
            getchoicedates();
        }
    }

    /**
     * Initial load from onCreateView. Offline, it only stops a running refresh spinner; online, it
     * starts both requests, whose callbacks fill the views later.
     */
    private void initData() {
        if (!isNetworkConnected(getActivity())) {
            if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        } else {
            gethotdates();
            getchoicedates();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null checks skip calls made before onCreateView has bound the views and built the
        // page list.
        if (ada != null && myScrollview != null && viewpagerBottom != null && lists != null && isVisibleToUser) {
            if (ada.getData() == null || ada.getData().size() == 0) {
                gethotdates();
            }
            if (myScrollview.getChildCount() == 0) {
                getchoicedates();
            }
            // The pager position indexes lists directly because both were filled in the same
            // order. Only the first page, the hot list, is asked to refresh if needed.
            int index = viewpagerBottom.getCurrentItem();
            Fragment fragment = lists.get(index);

            if (fragment instanceof TopicClassfiyFgm1) {
                ((TopicClassfiyFgm1) fragment).doRefreshIfNeeded();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fetches hot topics and shows up to total of them in the grid. A network error toasts the
     * exception message, and an errno of -1 toasts the server's error text. A non-JSON body or an
     * empty row list leaves the grid unchanged.
     */
    private void gethotdates() {

        Map<String, String> maps = new HashMap<>();
        maps.put("type", "hot");

        HttpUtils.get(ConstantEntity.get_topic_list_url, maps, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.show(getActivity(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    L.iJsonFormat("TAG", "热门话题结果= " + response);
                    // The anonymous TypeToken subclass keeps the generic type
                    // HttpBean<AllSquareDate> at runtime, so Gson can build the nested rows.
                    Type accountType = new TypeToken<HttpBean<AllSquareDate>>() {
                    }.getType();
                    HttpBean<AllSquareDate> merchantListBean = new Gson().fromJson(response, accountType);
                    if (merchantListBean.getErrno().equals("-1")) {
                        ToastHelper.show(getActivity(), merchantListBean.getErr());
                    } else {
                        ArrayList<AllSquareBean> squareBeans = merchantListBean.getRsm().getRows();
                        if (squareBeans.size() > 0) {
                            // Rows are copied into a new list rather than trimming the response.
                            // setAdapter is called on every response, which is also what first
                            // attaches ada to the grid.
                            ArrayList<AllSquareBean> gB = new ArrayList<AllSquareBean>();
                            // show at most "total" hot topics
                            for (int i = 0; i < total && i < squareBeans.size(); i++) {
                                gB.add(squareBeans.get(i));
                            }
                            ada.setData(gB);
                            mygirdView.setAdapter(ada);
                        }
                    }
                }
            }
        });
    }

    /**
     * First featured row to compare against each new response. getchoicedates uses it to decide
     * whether the card strip is cleared before cards are added.
     */
    private AllSquareBean resultfirst = null;

    /**
     * Fetches featured topics and adds one card per row to the strip. Network errors are ignored
     * silently.
     */
    private void getchoicedates() {

        Map<String, String> maps = new HashMap<>();
        maps.put("type", "choice");

        HttpUtils.get(ConstantEntity.get_topic_list_url, maps, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Returns early if the host activity is gone or finishing, because the inflation
                // and the Glide load below both need it.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                if (JsonUtils.IsJSONObject(response)) {
                    L.iJsonFormat("TAG", "精选话题结果= " + response);
                    Type accountType = new TypeToken<HttpBean<AllSquareDate>>() {
                    }.getType();
                    HttpBean<AllSquareDate> merchantListBean = new Gson().fromJson(response, accountType);

                    if (merchantListBean.getErrno().equals("-1")) {
                        ToastHelper.show(getActivity(), merchantListBean.getErr());
                    } else {
                        final ArrayList<AllSquareBean> squareBeans = merchantListBean.getRsm().getRows();
                        if (squareBeans.size() > 0) {
                            // If the first row differs from resultfirst, the existing cards are
                            // removed before the new ones are added. Otherwise resultfirst is set
                            // to that row and the cards are appended after the existing ones.
                            if (!squareBeans.get(0).equals(resultfirst)) {
                                myScrollview.removeAllViews();
                            } else {
                                resultfirst=squareBeans.get(0);
                            }
                            for (int i = 0; i < squareBeans.size(); i++) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scrollitem_view, myScrollview, false);
                                // Each card's view id is its row index, so the click handler can
                                // map back to the row: the card with id 2 opens the topic of
                                // squareBeans.get(2). squareBeans is final so the listeners can
                                // capture this response's list.
                                view.setId(i);
                                AllSquareBean bean = squareBeans.get(i);
                                ImageView imageView = (ImageView) view.findViewById(R.id.type_Img);

                                // Loads the topic picture center-cropped, with all corners rounded
                                // at radius 10 and no margin. Falls back to the launcher icon if
                                // loading fails.
                                Glide.with(getActivity()).load(bean.getTopic_pic()).error(R.mipmap.ic_launcher).centerCrop().
                                        bitmapTransform(new RoundedCornersTransformation(getActivity(), 10, 0, RoundedCornersTransformation.CornerType.ALL))

                                        .into(imageView);

                                TextView textView = (TextView) view.findViewById(R.id.nametype_Text);
                                textView.setText("#" + bean.getTopic_title() + "#");
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.d("TAG","点击了"+v.getId());
                                        intentTo(squareBeans.get(v.getId()).getTopic_id());
                                    }
                                });
                                myScrollview.addView(view);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the topic list for one topic id, with fromCircle set to false.
     */
    private void intentTo(String id) {
        Intent intent = new Intent(getActivity(), TopicListActivity.class);
        intent.putExtra("fromCircle", false);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Builds the hot, new and featured child lists and chains them. When the first finishes
     * refreshing it triggers the second, the second triggers the third, and the third's completion
     * stops the spinner. An error in any of them stops the spinner at once, so the chain ends at
     * the failing step.
     */
    private void setviewpagedaper() {
        pointFragment1 = TopicClassfiyFgm1.newInstance("hot");
        pointFragment2 = TopicClassfiyFgm2.newInstance("new");
        pointFragment3 = TopicClassfiyFgm3.newInstance("choice");

        pointFragment1.setRefreshCompleteListener(new TopicClassfiyFgm1.RefreshCompleteListener() {
            @Override
            public void refreshComplete() {
                pointFragment2.setRefresh();
            }
        });
        pointFragment2.setRefreshCompleteListener(new TopicClassfiyFgm2.RefreshCompleteListener() {
            @Override
            public void refreshComplete() {
                pointFragment3.setRefresh();
            }
        });
        pointFragment3.setRefreshCompleteListener(new TopicClassfiyFgm3.RefreshCompleteListener() {
            @Override
            public void refreshComplete() {
                if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });
        pointFragment1.setRefreshErrorListener(new TopicClassfiyFgm1.RefreshErrorListener() {
            @Override
            public void refreshCompleteError() {
                if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });
        pointFragment2.setRefreshErrorListener(new TopicClassfiyFgm2.RefreshErrorListener() {
            @Override
            public void refreshCompleteError() {
                if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });
        pointFragment3.setRefreshErrorListener(new TopicClassfiyFgm3.RefreshErrorListener() {
            @Override
            public void refreshCompleteError() {
                if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });

        lists = new ArrayList<>();
        lists.add(pointFragment1);
        lists.add(pointFragment2);
        lists.add(pointFragment3);

        // Uses the child fragment manager because the pages live inside this fragment. The order
        // of lists fixes the tab positions 0 to 2.
        viewpagerBottom.setAdapter(new MyViewpagerAda(getChildFragmentManager(), lists));
        // Opens on the second tab, the new list.
        viewpagerBottom.setCurrentItem(1);
        // With three pages, an offscreen limit of 3 keeps every page alive, including pages the
        // refresh chain reaches while they are off screen.
        viewpagerBottom.setOffscreenPageLimit(3);
    }


    /**
     * Binds the views and click targets. The search box opens search, both more links open the
     * all-topics screen, and the featured strip starts empty. Pull-to-refresh is enabled without
     * load-more and reports to this fragment.
     */
    private void initview(View view) {


        searchContent = (LinearLayout) view.findViewById(R.id.search_content);
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        moreLin = (LinearLayout) view.findViewById(R.id.more_Lin);
        moreLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentTo();
            }
        });
        mygirdView = (GridView) view.findViewById(R.id.mygird_view);

        ada = new TopicGridviewAda(getActivity());

        more2Lin = (LinearLayout) view.findViewById(R.id.more2_Lin);
        more2Lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentTo();
            }
        });
        myScrollview = (LinearLayout) view.findViewById(R.id.horizontal_view);
        myScrollview.removeAllViews();

        viewpagerBottom = (ViewPager) view.findViewById(R.id.viewpager_bottom);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * Opens the all-topics screen, unlike intentTo(String), which opens one topic.
     */
    private void intentTo() {
        Intent intent = new Intent(getActivity(), AllTopicActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Offline, shows the network error toast and stops the spinner at once. Online, refetches
        // hot and featured topics and starts the child chain at the first list; that chain's
        // completion or error is what stops the spinner.
        if (!isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity().getString(com.galnefen.android.R.string.http_network_error));
            if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        } else {
            gethotdates();
            getchoicedates();
            pointFragment1.setRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns whether the active network is connected.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                return activeNetwork.isConnected();
            }
        }
        return false;
    }
}
