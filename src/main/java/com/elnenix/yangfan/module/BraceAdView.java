/*
 * Shows a list of ad titles in two views, a flipping MarqueeView and a ListMarqueeView, and
 * clicking a title opens that ad's link and records a click event. initData renders any cached
 * response first, then asks the server for fresh data. The response listener skips responses equal
 * to the cached string, updates the cache and re-renders. braceAdBeanList is shared by all click
 * paths, and its positions match the title positions in both views. Flipping stops on detach and
 * restarts on attach.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MarqueeView;
import com.elnenix.yangfan.component.marqueeview.ListMarqueeView;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BraceAdBean;
import com.elnenix.yangfan.http.bean.PageBraceAdListBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.ui.adapter.ListMarqueeAdapter;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

public class BraceAdView extends BaseModuleView implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    /**
     * The view fields have no initializer, so the values that createView sets during the
     * superclass constructor are kept; an initializer here would reset them after super returns.
     */
    private ImageView imageView;
    private RelativeLayout contentRl;
    private ImageView name;
    private MarqueeView marqueeView;
    private ListMarqueeView listMarqueeView;
    private Context mContext;
    private ListMarqueeAdapter adapter;
    /**
     * Second part of the cache key, together with "key_get_brace_ad_list".
     */
    public final String BRACE_AD_PARAMS = "brace_ad_params";
    private List<BraceAdBean> braceAdBeanList = null;
    private Request<BaseRespBean> braceAdRequest = null;
    /**
     * Raw data string last taken from the cache or the server, compared with new responses to
     * avoid needless re-rendering.
     */
    private String cachedBraceAdsStr;
    /**
     * Set once a failed request has been retried, so an empty view retries only once.
     */
    private boolean braceAdRetried = false;
    /**
     * Sent with each click event and stays empty until setModuleId is called.
     */
    private String moduleId = "";

    public BraceAdView(Context context) {
        super(context);

    }
    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public BraceAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BraceAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        createView();
    }

    private void createView() {
        // Passing this as the root attaches the inflated layout directly to this view.
        View view = inflate(getContext(), R.layout.brace_ad_view_layout, this);
        contentRl = (RelativeLayout) view.findViewById(R.id.brace_content_rl);
        name = (ImageView) view.findViewById(R.id.name_brace);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, TextView textView) {
                // The marquee index matches the list position because refreshView builds the
                // titles in list order.
                BraceAdBean braceAdBean = braceAdBeanList.get(index);
                GotoActivityHelper.doLinkMsgRedirect(getContext(), braceAdBean.getActionType(), braceAdBean.getActionUrl(),
                        braceAdBean.getContentId(), braceAdBean.getContentChannelId(), braceAdBean.getContentChannelName()
                        , "", new ShareDataBean(braceAdBean.getShareTitle(), braceAdBean.getShareContent(),
                                        braceAdBean.getShareUrl(), braceAdBean.getShareImg(), braceAdBean.getShareBigImg(),
                                        braceAdBean.getContentChannelId(), braceAdBean.getContentId()));
                CollectBehaviorManager.getInstance().collectClickModuleAction(getModuleId(),braceAdBeanList.get(index).getId(),
                        braceAdBeanList.get(index).getTitle(),braceAdBeanList.get(index).getActionType());
            }
        });
        contentRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the container opens the title that the marquee is showing at that
                // moment.
                int index = marqueeView.getPosition();
                BraceAdBean braceAdBean = braceAdBeanList.get(index);
                GotoActivityHelper.doLinkMsgRedirect(getContext(), braceAdBean.getActionType(), braceAdBean.getActionUrl(),
                        braceAdBean.getContentId(), braceAdBean.getContentChannelId(), braceAdBean.getContentChannelName()
                        , "", new ShareDataBean(braceAdBean.getShareTitle(), braceAdBean.getShareContent(),
                                braceAdBean.getShareUrl(), braceAdBean.getShareImg(), braceAdBean.getShareBigImg(),
                                braceAdBean.getContentChannelId(), braceAdBean.getContentId()));
                CollectBehaviorManager.getInstance().collectClickModuleAction(getModuleId(),braceAdBeanList.get(index).getId(),
                        braceAdBeanList.get(index).getTitle(),braceAdBeanList.get(index).getActionType());
            }
        });
        imageView = (ImageView) view.findViewById(R.id.name_brace3);
        listMarqueeView = (ListMarqueeView) view.findViewById(R.id.list_marqueeView);
        // This view is passed as the click listener, and onClick reads an Integer tag as the list
        // index.
        adapter = new ListMarqueeAdapter(getContext(), null, this);
        if (listMarqueeView.getLayoutParams() != null) {
            // Three rows fill the list view, for example a 300 px height gives 100 px rows;
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2) both divide to 0.
            adapter.setItemHeight(listMarqueeView.getLayoutParams().height / 3);
        }
        listMarqueeView.setAdapter(adapter);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.goToYzTopicActivity(getContext());
            }
        });

    }

    @Override
    public void initData() {
        // Cached JSON from the last non-empty server response, if there is one.
        cachedBraceAdsStr = CacheDao.getDao().getCache("key_get_brace_ad_list", BRACE_AD_PARAMS);
        // Reset so that each initData gets its own single retry.
        braceAdRetried = false;
        if (!TextUtils.isEmpty(cachedBraceAdsStr)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(cachedBraceAdsStr);
            // Wraps the cached string in a BaseRespBean so it is parsed the same way as a network
            // response.
            PageBraceAdListBean data = respBean.parseData(PageBraceAdListBean.class);
            braceAdBeanList = data.getRows();
        }
        // Renders the cached data before the request so content appears at once; with no cache the
        // module is hidden.
        refreshView();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Cancelling the pending request lets only the newest response update the list.
        if (braceAdRequest != null) {
            braceAdRequest.cancel();
        }
        requestBraceAdvertise();
    }

    private void refreshView() {
        // A null or empty list hides the whole module.
        if (braceAdBeanList != null && braceAdBeanList.size() > 0) {
            List<String> braceAdsList = new ArrayList<>();
            for (int i = 0; i < braceAdBeanList.size(); i++) {
                braceAdsList.add(braceAdBeanList.get(i).getTitle());
            }
            if (marqueeView != null) {
                // Restarts the flip with the new titles, sliding in from the bottom and out at the
                // top.
                marqueeView.startWithList(braceAdsList, R.anim.anim_bottom_in, R.anim.anim_top_out);
            }
            if (adapter != null) {
                adapter.setData(braceAdsList);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // Cleared on any success callback, even one that returns early below, so a later
            // failure may retry again.
            braceAdRetried = false;
            if (response == null) {
                KLog.d(TAG, "response == null");
                return;
            }

            BaseRespBean respBean = response.get();
            if (respBean == null) {
                KLog.d(TAG, "respBean == null");
                return;
            }
            if (!respBean.isSuccess()) {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }
            // An identical response is not re-parsed, so the marquee is not restarted in the
            // middle of its cycle.
            if (!TextUtils.isEmpty(cachedBraceAdsStr) && cachedBraceAdsStr.equals(respBean.getData())) {
                KLog.d("返回数据与缓存数据相同，不做刷新处理");
                return;
            }
            PageBraceAdListBean data = respBean.parseData(PageBraceAdListBean.class);
            braceAdBeanList = data.getRows();
            if (braceAdBeanList != null && braceAdBeanList.size() > 0) {
                // Only a non-empty list is cached; an empty result clears the cache so that the
                // next initData starts hidden.
                CacheDao.getDao().setCache("key_get_brace_ad_list", BRACE_AD_PARAMS, respBean.getData());
            } else {
                CacheDao.getDao().cleanCache("key_get_brace_ad_list", BRACE_AD_PARAMS);
            }
            // Recorded even when the list is empty, so a repeat of this exact response is skipped.
            cachedBraceAdsStr = respBean.getData();
            refreshView();
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            // With nothing to show, a failure starts one new request at once. Once ads exist,
            // failures leave them in place.
            if ((braceAdBeanList == null || braceAdBeanList.size() == 0) && !braceAdRetried) {
                // Set before refreshData so a failure of the retried request does not retry again:
                // a first failure retries, and a second one stops.
                braceAdRetried = true;
                // refreshData cancels braceAdRequest, which still refers to the failed request,
                // then queues a new one.
                refreshData();
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };

    private void requestBraceAdvertise() {
        KLog.d(TAG);

        // No extra parameters are added to the request.
        List<NameValuePair> params = new ArrayList<>();
        braceAdRequest = HttpRequestManager.getInstance().createGetBraceAdsList();
        HttpRequestManager.addRequestParams(braceAdRequest, params);
        // Queued with what = 0, which each listener callback receives.
        HttpRequestManager.getInstance().addToRequestQueue(0, braceAdRequest, responseListener);
    }

    /**
     * Style has no effect on this module.
     */
    @Override
    protected void setStyle(String style) {
    }

    @Override
    public void pause() {
        KLog.d(TAG, "pause:");
        if (marqueeView != null) {
            marqueeView.stopFlippingLoop();
        }
    }

    @Override
    public void resume() {
        KLog.d(TAG, "resume:");
        if (marqueeView != null) {
            marqueeView.startFlippingLoop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d(TAG, "onAttached:");
        // Restarts flipping when the view is shown; the detach handler below stops it so the
        // animation does not run off-screen.
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KLog.d(TAG, "onDetached:");
        pause();
    }

    @Override
    public void onClick(View view) {
        // Clicks from the list adapter carry their list index as an Integer tag; other views are
        // ignored.
        Object obj = view.getTag();
        if (obj instanceof Integer) {
            // Returns when no ads are loaded, so a stale click cannot index an empty list.
            if (braceAdBeanList == null || braceAdBeanList.size() == 0) {
                return;
            }
            BraceAdBean braceAdBean = braceAdBeanList.get((Integer)obj);
            GotoActivityHelper.doLinkMsgRedirect(getContext(), braceAdBean.getActionType(), braceAdBean.getActionUrl(),
                    braceAdBean.getContentId(), braceAdBean.getContentChannelId(), braceAdBean.getContentChannelName(),
                    "", new ShareDataBean(braceAdBean.getShareTitle(), braceAdBean.getShareContent(),
                            braceAdBean.getShareUrl(), braceAdBean.getShareImg(), braceAdBean.getShareBigImg(),
                            braceAdBean.getContentChannelId(), braceAdBean.getContentId()));
            CollectBehaviorManager.getInstance().collectClickModuleAction(getModuleId(),braceAdBeanList.get((Integer)obj).getId(),
                    braceAdBeanList.get((Integer)obj).getTitle(),braceAdBeanList.get((Integer)obj).getActionType());
        }
    }
}
