/*
 * Shows a horizontally looping carousel of atlas items, each a stretched thumbnail with its title.
 * initData first fills it from the local cache, or shows a loading view when the cache is empty,
 * and then always calls refreshData, which queues a server request. The response listener updates
 * the cache and calls setData, which copies the items, builds the page views and installs a pager
 * adapter whose page count is effectively endless. initData and the listener share cachedAtlasStr,
 * so a response equal to what is already shown is skipped.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AtlasBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图集模块 ,用于展示频道
 */
public class AtlasModuleView extends BaseModuleView implements ViewPager.OnPageChangeListener {

    private final static String TAG = "AtlasModuleView";

    /**
     * Second key, together with "key_get_module_atlas_list", under which CacheDao stores the raw
     * list string.
     */
    public final String ATLAS_PARAMS = "atlas_params";

    private ViewPager viewPager;//显示哪个图片
    String[] titles;
    private int[] imgIdArray;//图片的资源

    private List<View> listviews;

    /**
     * Raw data string last shown, from the cache or from the server; each new response is compared
     * with it.
     */
    private String cachedAtlasStr;

    public AtlasModuleView(Context context) {
        super(context);
    }

    public AtlasModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void initView() {

        View viewPagerView = inflate(getContext(),R.layout.atlas_view_layout,this);
        viewPager = viewPagerView.findViewById(R.id.viewPager_module);
    }

    @Override
    public void initData() {
        KLog.d(TAG);
        cachedAtlasStr = CacheDao.getDao().getCache("key_get_module_atlas_list", ATLAS_PARAMS);
        if (TextUtils.isEmpty(cachedAtlasStr)) {
            showLoadingView();
        } else {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(cachedAtlasStr);
            // A throwaway BaseRespBean is used only to reuse its list parsing on the cached
            // string.
            List<AtlasBean> atlasBeanList = respBean.parseDataList(AtlasBean.class);
            setData(atlasBeanList);
        }

        // Runs even when cached data was shown, so the cache only fills the view until the server
        // answers.
        refreshData();
    }

    @Override
    public void refreshData() {
        KLog.d(TAG);

        // At most one atlas request is tracked; the pending one is cancelled before it is
        // replaced.
        if (atlasRequest != null) {
            atlasRequest.cancel();
        }
        atlasRequest = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();

        List<NameValuePair> params = new ArrayList<>();

        params.add(new NameValuePair("moduleId", "111"));
        HttpRequestManager.addRequestParams(atlasRequest, params);
        // Queued with what = 1, the value the listener's callbacks log.
        HttpRequestManager.getInstance().addToRequestQueue(1, atlasRequest, moreResponseListener);
    }

    private Request<BaseRespBean> atlasRequest = null;

    private List<AtlasBean> atlasBeanList = new CopyOnWriteArrayList<>();

    public OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);
            // On a missing or unsuccessful answer the no-data view replaces only the loading view;
            // content already shown from the cache stays on screen.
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

            // Data identical to what is on screen leaves the pager untouched, so the user's
            // current page is kept.
            if (!TextUtils.isEmpty(cachedAtlasStr) && cachedAtlasStr.equals(respBean.getData())) {
                KLog.d("获取图集接口返回数据与缓存数据相同，不做刷新处理");
                if (isLoading()) {
                    showNoDataView();
                }
                return;
            }
            List<AtlasBean> atlasBeanList = respBean.parseDataList(AtlasBean.class);


            // One extra item with only its id set to "111" is appended after the parsed items, as
            // the last page.
            AtlasBean bean =new  AtlasBean() ;//最后一个位置
            bean.setId("111");
            atlasBeanList.add(bean);

            if (atlasBeanList != null && atlasBeanList.size() > 0) {
                // Only the raw server string is cached, without the appended item.
                CacheDao.getDao().setCache("key_get_module_atlas_list", ATLAS_PARAMS, respBean.getData());
            } else {
                CacheDao.getDao().cleanCache("key_get_module_atlas_list", ATLAS_PARAMS);
            }

            // Remembered so that the next identical response is skipped.
            cachedAtlasStr = respBean.getData();


            setData(atlasBeanList);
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
     * Replaces all items; null counts as empty and shows the no-data view. Each item gives one
     * page, its thumb as the image and its title as the text.
     */
    public void setData(List<AtlasBean> atlasBeanList) {
        // The parameter shadows the field; the items are copied into the field, so later changes
        // to the caller's list do not affect the pages.
        this.atlasBeanList.clear();
        if (atlasBeanList != null) {
            this.atlasBeanList.addAll(atlasBeanList);
        }

        KLog.d("atlasBeanList.size:" + this.atlasBeanList.size());
        if (this.atlasBeanList.size() == 0) {

            showNoDataView();
        } else {
            showDataView();

            // A fresh view list and adapter are built on each call, so earlier pages are dropped.
            listviews = new ArrayList<View>();

            createView(this.atlasBeanList.size());
            // Paging starts at page 498 of the endless count, leaving room to swipe left; page p
            // shows view p % size, so with 6 views it starts on view 0 and with 8 views on view 2.
            viewPager.setAdapter(new MyAdpter(listviews));
            //设置默认的页面
            viewPager.setCurrentItem(498);
            viewPager.addOnPageChangeListener(this);
        }
    }


    /**
     * Repeats the view set for 2 to 4 items: 2 items give 6 views, 3 give 6 and 4 give 8. One item
     * or five or more are added once, so a single item gives one view.
     */
    private void createView(int navigatorSize) {
        if (navigatorSize == 2) {
            for (int i = 0; i < 3; i++
            ) {
                addViewForList(navigatorSize); //三次
            }

        } else if (navigatorSize == 3 || navigatorSize == 4) {
            for (int i = 0; i < 2; i++
            ) {
                addViewForList(navigatorSize); //两次
            }
        } else {
            addViewForList(navigatorSize);
        }


    }

    /**
     * atlasBeanList must hold at least navigatorSize items.
     */
    private void addViewForList(int navigatorSize) {
        // Views are created in item order, so view k shows item k % navigatorSize.
        for (int i = 0; i < navigatorSize; i++
        ) {
            View    v = LayoutInflater.from(getContext()).inflate(R.layout.atlas_personer_media_layout, null);
            ImageView iv = v.findViewById(R.id.iv);
            TextView tv = v.findViewById(R.id.tv);
            // The image fills the page and is stretched to it, ignoring its aspect ratio.
            iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageProcessHelper.loadLargeImg(iv, atlasBeanList.get(i).getThumb());
            tv.setText(atlasBeanList.get(i).getTitle());
            listviews.add(v);
        }
    }

    @Override
    protected void setStyle(String templetStyle) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        Toast.makeText(getContext(), "pppp" + i, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //ViewPager的适配器
    public class MyAdpter extends PagerAdapter {
        /**
         * The adapter methods below read the enclosing class's listviews rather than this field.
         */
        public List<View> listViews; //内层集合

        public MyAdpter(List<View> listViews) {
            this.listViews = listViews;
        }

        @Override
        public int getCount() {

            // A single view gives one fixed page; otherwise Integer.MAX_VALUE pages let the user
            // swipe without reaching an end.
            if (listviews.size() == 1) {
                return 1;
            }

            return Integer.MAX_VALUE;
        }

        @Override
        public float getPageWidth(int position) {
            //每页的宽度
            float pageWidth = 0.6f;

            // Each page takes 60% of the pager width, so the next page shows beside the current
            // one.
            return pageWidth;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page p reuses view p % size, so the view may still be attached for another page; for
            // example with 6 views, pages 498 and 504 share view 0. It is detached first, because
            // destroyItem removes nothing.
            if (listviews.get(position % listviews.size()).getParent() != null) {
                ((ViewPager) listviews.get(position % listviews.size()).getParent()).removeView(listviews.get(position % listviews.size()));
            }
            ((ViewPager) container).addView(listviews.get(position % listviews.size()), 0);
            return listviews.get(position % listviews.size());
        }

        /**
         * Views stay attached here; instantiateItem moves them when their position comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
