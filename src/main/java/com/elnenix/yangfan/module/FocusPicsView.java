/*
 * Shows a swipeable strip of focus images for one module. Cached JSON is displayed first, then a
 * network request fetches fresh data and replaces it only when the response differs from what is
 * shown. setData refills one copy-on-write list and creates the pager adapter once, on the first
 * non-empty data; that adapter drives the ViewPager, indicators and title. The module id keys both
 * the cache and the request, so it must be set before loading, and a JSON style string picks the
 * pager height and the image aspect.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.ui.adapter.FocusPicsPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * 焦点图展示容器
 */
public class FocusPicsView extends BaseModuleView implements SkinObserver {
    private static final String TAG = "FocusPicsView";
    /**
     * Codes read from the "sizeStyle" key of the style JSON; 2 is the fallback for a missing,
     * unknown or unparsable value.
     */
    public static final int SIZE_STYLE_169 = 1;
    public static final int SIZE_STYLE_52 = 2;  //默认样式
    public static final int SIZE_STYLE_31 = 3;

    public ViewPager viewPager;
    public ViewGroup indicators;
    public TextView titleTv;
    public View bottomTxtRl;
    private View rootView;
    private String moduleId;
    private FocusPicsPagerAdapter mFocusPicsPagerAdapter;
    /**
     * The same list instance is handed to the adapter on every setData call; it is cleared and
     * refilled in place rather than replaced.
     */
    private List<AdBeanNewItem> focusPicBeanList = new CopyOnWriteArrayList<>();
    /**
     * Starts as true; only the three-argument style constructor can turn it off, and
     * showLoadingWhenInit reports it.
     */
    private boolean showLoadingView = true;
    /**
     * Data string now on screen, from cache or network; onSucceed compares the response with it to
     * skip identical refreshes.
     */
    private String cachedFocusPicsStr;
    /**
     * Kept so refreshData can cancel the previous request before creating a new one.
     */
    private Request<BaseRespBean> focusPicsRequest = null;
    /**
     * Only set by showDataInChnPage, and passed to the adapter on each non-empty setData.
     */
    private ModuleEntity moduleEntity;
    private String strStyle = "";
    private boolean showRoundImg = false;

    public FocusPicsView(Context context) {
        super(context);
        SkinCompatManager.getInstance().addObserver(this);
    }

    /**
     * Unlike the style constructors, this one and the next do not register for skin updates; for
     * these, registration happens in onAttachedToWindow.
     */
    public FocusPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FocusPicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public FocusPicsView(Context context, String strStyle, boolean showLoadingView) {
        super(context, strStyle, showLoadingView);
        this.strStyle = strStyle;
        this.showLoadingView = showLoadingView;
        // rootView is only assigned in initView, so this hides the layout only if initView already
        // ran during the super constructor; showDataInChnPage makes it visible again.
        if (!showLoadingView && rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        SkinCompatManager.getInstance().addObserver(this);
    }

    public FocusPicsView(Context context, String strStyle) {
        super(context, strStyle);
        this.strStyle = strStyle;
        SkinCompatManager.getInstance().addObserver(this);
    }

    public String getStrStyle() {
        return strStyle;
    }

    /**
     * Example: {"sizeStyle":3} gives 3, while {"sizeStyle":7}, a missing key (optInt yields 0) or
     * malformed JSON all give SIZE_STYLE_52.
     */
    public int getIntStyle() {
        int intStyle = SIZE_STYLE_52;
        if (!TextUtils.isEmpty(getStrStyle())) {
            try {
                JSONObject jsonObject = new JSONObject(getStrStyle());
                int sizeStyle = jsonObject.optInt("sizeStyle");
                if (sizeStyle == SIZE_STYLE_169) {
                    intStyle = SIZE_STYLE_169;
                } else if (sizeStyle == SIZE_STYLE_52) {
                    intStyle = SIZE_STYLE_52;
                } else if (sizeStyle == SIZE_STYLE_31) {
                    intStyle = SIZE_STYLE_31;
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return intStyle;
    }

    @Override
    protected void initView() {
        // With this view as root, the layout is attached and the call returns this view itself, so
        // later visibility and layout-param changes on rootView affect the whole module.
        rootView = inflate(getContext(), R.layout.focus_pics_view, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        indicators = (ViewGroup) rootView.findViewById(R.id.indicator);
        titleTv = (TextView) rootView.findViewById(R.id.img_title_tv);
        bottomTxtRl = rootView.findViewById(R.id.bottom_txt_rl);
    }

    @Override
    public void initData() {
        KLog.d(TAG);
        // Without a module id there is neither a cache key nor a request parameter, so the empty
        // state is shown and no request is made.
        if (!TextUtils.isEmpty(moduleId)) {
            cachedFocusPicsStr = CacheDao.getDao().getCache("key_get_module_focus_pics_list", moduleId);
            if (TextUtils.isEmpty(cachedFocusPicsStr)) {
                showLoadingView();
            } else {
                BaseRespBean baseRespBean = new BaseRespBean();
                baseRespBean.setData(cachedFocusPicsStr);
                List<AdBeanNewItem> list = baseRespBean.parseDataList(AdBeanNewItem.class);
                setData(list);
            }

            // The network refresh runs whether or not a cache hit was shown; the response decides
            // whether the list is replaced.
            refreshData();
        } else {
            showNoDataView();
        }
    }

    public void showDataInChnPage(ModuleEntity moduleEntity) {
        this.moduleEntity = moduleEntity;
        // Reads a different cache key from initData, issues no request, and still depends on
        // moduleId having been set.
        cachedFocusPicsStr = CacheDao.getDao().getCache("key_get_module_channel_main_list", moduleId);
        if (!TextUtils.isEmpty(cachedFocusPicsStr)) {
            List<AdBeanNewItem> cache = BaseRespBean.parseDataList(AdBeanNewItem.class, cachedFocusPicsStr);
            setData(cache);
        } else {
            KLog.d("ChnModuleView缓存无数据");
            showNoDataView();
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean showLoadingWhenInit() {
        return showLoadingView;
    }

    @Override
    public void refreshData() {
        KLog.d(TAG);
        // Cancels the previous request, if any, before the field is replaced by the new one.
        if (focusPicsRequest != null) {
            focusPicsRequest.cancel();
        }
        focusPicsRequest = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
        List<NameValuePair> l = new ArrayList<>();
        l.add(new NameValuePair("moduleId", moduleId));

        HttpRequestManager.addRequestParams(focusPicsRequest, l);
        // The what value 1 only reaches the listener callbacks, where it is logged.
        HttpRequestManager.getInstance().addToRequestQueue(1, focusPicsRequest, moreResponseListener);
    }

    public OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);

        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);
            // Each early return switches to the empty state only while the loading view is up, so
            // a failed refresh leaves already shown cached images in place.
            if (response == null) {
                KLog.d(TAG, "response null");
                if (isLoading()) {
                    showNoDataView();
                }
                return;
            }

            BaseRespBean respBean = response.get();
            if (respBean == null) {
                KLog.d(TAG, "respBean == null");
                if (isLoading()) {
                    showNoDataView();
                }
                return;
            }

            if (!respBean.isSuccess()) {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());

                if (isLoading()) {
                    showNoDataView();
                }
                return;
            }

            // An empty cached string never matches, so data that was cached as empty is always
            // reprocessed.
            if (!TextUtils.isEmpty(cachedFocusPicsStr) && cachedFocusPicsStr.equals(respBean.getData())) {
                KLog.d("获取焦点图接口返回数据与缓存数据相同，不做刷新处理");
                if (isLoading()) {
                    showNoDataView();
                }
                return;
            }
            List<AdBeanNewItem> beanList = respBean.parseDataList(AdBeanNewItem.class);
            // A non-empty result becomes the cache for the next initData; an empty one clears it,
            // so the next start shows the loading view instead of stale images.
            boolean hasData = beanList != null && beanList.size() > 0;
            if (hasData) {
                if (!TextUtils.isEmpty(moduleId)) {
                    CacheDao.getDao().setCache("key_get_module_focus_pics_list", moduleId, respBean.getData());
                }
            } else {
                if (!TextUtils.isEmpty(moduleId)) {
                    CacheDao.getDao().cleanCache("key_get_module_focus_pics_list", moduleId);
                }
            }

            // Updated even for an empty list, so the next comparison uses what is now on screen.
            cachedFocusPicsStr = respBean.getData();
            setData(beanList);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            response.getException();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            if (isLoading()) {
                showNoDataView();
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };

    /**
     * A null list is treated as empty. Style and round-image settings are applied only when the
     * adapter is created, so later style changes reach it only through setShowRoundImg.
     */
    public void setData(List<AdBeanNewItem> list) {
        focusPicBeanList.clear();
        if (list != null) {
            focusPicBeanList.addAll(list);
        }
        KLog.d("focusPicBeanList.size:" + focusPicBeanList.size());
        if (focusPicBeanList.size() == 0) {
            showNoDataView();
        } else {
            showDataView();
            if (mFocusPicsPagerAdapter == null) {
                mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(viewPager, indicators, titleTv);
                mFocusPicsPagerAdapter.setShowRoundImg(showRoundImg);
                mFocusPicsPagerAdapter.setStrStyle(getIntStyle());
                viewPager.setAdapter(mFocusPicsPagerAdapter);
                viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
            }
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
            mFocusPicsPagerAdapter.setModuleId(moduleId);
            mFocusPicsPagerAdapter.setModuleEntity(moduleEntity);
        }
    }

    /**
     * Before the adapter exists the flag is only stored for setData; afterwards both the flag and
     * the current style are re-sent and the pages redrawn.
     */
    public void setShowRoundImg(boolean showRoundImg) {
        this.showRoundImg = showRoundImg;
        if (mFocusPicsPagerAdapter != null) {
            mFocusPicsPagerAdapter.setShowRoundImg(showRoundImg);

            mFocusPicsPagerAdapter.setStrStyle(getIntStyle());

            mFocusPicsPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        KLog.d(TAG, "visibility:" + visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers on every attach and removes the observer on detach, so skin updates arrive
        // only while attached.
        super.onAttachedToWindow();
        KLog.d(TAG, "onAttached:");
        SkinCompatManager.getInstance().addObserver(this);
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KLog.d(TAG, "onDetached:");
        SkinCompatManager.getInstance().deleteObserver(this);
        pause();
    }

    @Override
    public void pause() {
        // Adapter calls in pause and resume do nothing until the first non-empty setData has
        // created it.
        if (mFocusPicsPagerAdapter != null) {
            mFocusPicsPagerAdapter.stop();
        }
        KLog.d(TAG, "pause:" + "");
    }

    @Override
    public void resume() {
        if (mFocusPicsPagerAdapter != null) {
            mFocusPicsPagerAdapter.start();
            // Redraws the pages after restarting, so changes made while paused become visible.
            mFocusPicsPagerAdapter.notifyDataSetChanged();
        }
        KLog.d(TAG, "resume:" + "");
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        if (mFocusPicsPagerAdapter != null) {
            mFocusPicsPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setStyle(String sizeStyle) {
        this.strStyle = sizeStyle;
        // Heights follow device width with integer division: for 1080 px, 5:2 gives 432, 16:9
        // gives 607 and 3:1 gives 360.
        int defaultHeight = CommonUtil.getDeviceSize(getContext()).x * 2 / 5;
        //默认行样式
        int height = defaultHeight;
        if (!TextUtils.isEmpty(sizeStyle)) {
            try {
                JSONObject jsonObject = new JSONObject(sizeStyle);
                int sizeStyle1 = jsonObject.optInt("sizeStyle");
                if (sizeStyle1 == SIZE_STYLE_169) {

                    //画图样式 16：9
                    height = CommonUtil.getDeviceSize(getContext()).x * 9 / 16;
                } else if (sizeStyle1 == SIZE_STYLE_52) {

                    //默认行样式
                    height = defaultHeight;
                } else if (sizeStyle1 == SIZE_STYLE_31) {
                    //画图样式 3:1
                    height = CommonUtil.getDeviceSize(getContext()).x / 3;
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }

        // The new params replace any existing ones on the root view, always matching the parent's
        // width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        rootView.setLayoutParams(params);
    }

    /**
     * Only 16:9 is honoured here; any other value, including 3, gets the 5:2 height, and strStyle
     * is left unchanged, so getIntStyle still follows the old string.
     */
    public void setStyle(int sizeStyle) {
        int defaultHeight = CommonUtil.getDeviceSize(getContext()).x * 2 / 5;
        //默认行样式
        int height = defaultHeight;
        if (sizeStyle == SIZE_STYLE_169) {
            //画图样式 16：9
            height = CommonUtil.getDeviceSize(getContext()).x * 9 / 16;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootView.setLayoutParams(params);
    }

    /**
     * Must be called before initData, refreshData or showDataInChnPage, since all three read it.
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
