/*
 * Shows up to three rows of scrolling ad titles, using the locally cached list first and then
 * replacing it with a fresh network result. initData parses the cached string into
 * braceAdBeanList, draws it through refreshView, and then calls refreshData to start the request.
 * The response listener compares the returned data string with cachedSpecifiedRowssStr and only
 * reparses, recaches and redraws when they differ. refreshView hands any non-empty list to
 * computeDisplayView, which gives each row its own title list and click handlers. Window attach
 * and detach start and stop all three marquees through resume and pause.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MarqueeView;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BraceAdBean;
import com.elnenix.yangfan.http.bean.PageBraceAdListBean;

import java.util.ArrayList;
import java.util.List;

public class SpecifiedRowsModuleView extends BaseModuleView {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name rather than this
     * one.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Second cache key, always paired with "key_get_specified_rows_list"; initData reads under
     * this pair and onSucceed writes or clears the same pair, so the two must stay identical.
     */
    public final String SPECIFIED_ROWS_PARAMS = "specified_rows_params";

    /**
     * Container of the first row; it is hidden when no rows exist and shown in every non-empty
     * case.
     */
    private RelativeLayout contentRl;

    /**
     * Scrolls the title or titles of the first row; pause and resume stop and restart its loop.
     */
    private MarqueeView marqueeView;

    /**
     * Container of the second row, shown only when there are two or more rows.
     */
    private RelativeLayout contentRl2;

    private MarqueeView marqueeView2;

    /**
     * Container of the third row, shown only when there are three or more rows.
     */
    private RelativeLayout contentRl3;

    private MarqueeView marqueeView3;

    /**
     * Rows currently on screen, null until the cache or a response fills them; onFailed checks it
     * to decide whether to retry.
     */
    private List<BraceAdBean> braceAdBeanList = null;

    /**
     * Kept so refreshData can cancel the previous request before queuing a new one.
     */
    private Request<BaseRespBean> braceAdRequest = null;

    /**
     * Raw data string last loaded from the cache or last received; onSucceed compares against it
     * to skip an identical redraw.
     */
    private String cachedSpecifiedRowssStr;

    public SpecifiedRowsModuleView(Context context) {
        super(context);
    }

    public SpecifiedRowsModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecifiedRowsModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        createView();
    }

    /**
     * Passing this as the root attaches the inflated layout to this view, so the findViewById
     * calls below search the whole inflated tree.
     */
    private void createView() {
        View view = inflate(getContext(), R.layout.specified_rows_view_layout, this);

        contentRl = (RelativeLayout) view.findViewById(R.id.brace_content_rl);

        // 初始化
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);

        contentRl2 = (RelativeLayout) view.findViewById(R.id.brace_content_rl_2);

        // 初始化
        marqueeView2 = (MarqueeView) view.findViewById(R.id.marqueeView_2);

        contentRl3 = (RelativeLayout) view.findViewById(R.id.brace_content_rl_3);

        // 初始化
        marqueeView3 = (MarqueeView) view.findViewById(R.id.marqueeView_3);
    }

    @Override
    protected void setStyle(String substring) {

    }

    @Override
    public void initData() {
        // An empty result means nothing was cached, so the list stays null and refreshView hides
        // every row.
        cachedSpecifiedRowssStr = CacheDao.getDao().getCache("key_get_specified_rows_list", SPECIFIED_ROWS_PARAMS);
        if (!TextUtils.isEmpty(cachedSpecifiedRowssStr)) {
            // 优先使用缓存
            BaseRespBean baseRespBean = new BaseRespBean();
            baseRespBean.setData(cachedSpecifiedRowssStr);
            // Parsed through the same parseData call as the network path, so cached and fresh data
            // yield the same bean type.
            PageBraceAdListBean rsp = baseRespBean.parseData(PageBraceAdListBean.class);
            braceAdBeanList = rsp.getRows();
        }
        // Drawn before the request is sent, so cached rows appear at once instead of waiting for
        // the network.
        refreshView();

        refreshData();
    }

    @Override
    public void refreshData() {
        // Cancelling first leaves at most one request from this view in flight, so responses from
        // older requests are not queued alongside the new one.
        if (braceAdRequest != null) {
            braceAdRequest.cancel();
        }
        // 请求轮播广告列表
        requestBraceAdvertise();
    }

    /**
     * Empty or null data hides all three rows; any other list is laid out by computeDisplayView.
     */
    private void refreshView() {
        if (braceAdBeanList != null && braceAdBeanList.size() > 0) {
            computeDisplayView(braceAdBeanList);
        } else {
            if (contentRl != null) {
                contentRl.setVisibility(View.GONE);
            }
            if (contentRl2 != null) {
                contentRl2.setVisibility(View.GONE);
            }
            if (contentRl3 != null) {
                contentRl3.setVisibility(View.GONE);
            }

        }
    }

    private void requestBraceAdvertise() {
        KLog.d(TAG);
        // 创建HttpRequest
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        braceAdRequest = HttpRequestManager.getInstance().createGetBraceAdsList();
        HttpRequestManager.addRequestParams(braceAdRequest, requestParams);

        // 添加到请求队列
        HttpRequestManager.getInstance().addToRequestQueue(0, braceAdRequest, responseListener);
    }

    /**
     * Handles the request result; every failed check in onSucceed returns early and leaves the
     * current rows and cache untouched.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        /**
         * Start.
         *
         * @param what tag of request.
         */
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        /**
         * Succeed.
         *
         * @param what     tag of request.
         * @param response response data of request.
         */
        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            if (response == null) {
                KLog.d(TAG, "response == null");
                return;
            }
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                KLog.d(TAG, "respBean == null");
                return;
            }
            // A response whose state is not successful is only logged, so earlier rows stay
            // visible.
            if (!respBean.isSuccess()) {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }
            // 与缓存数据相同则不刷新
            if (!TextUtils.isEmpty(cachedSpecifiedRowssStr) && cachedSpecifiedRowssStr.equals(respBean.getData())) {
                KLog.d("返回数据与缓存数据相同，不做刷新处理");
                return;
            }
            // 使用最新返回数据,刷新列表
            PageBraceAdListBean rsp = respBean.parseData(PageBraceAdListBean.class);
            braceAdBeanList = rsp.getRows();
            // A non-empty result replaces the cache, while an empty one clears it, so the next
            // initData does not show stale rows.
            if (braceAdBeanList != null && braceAdBeanList.size() > 0) {
                CacheDao.getDao().setCache("key_get_specified_rows_list", SPECIFIED_ROWS_PARAMS, respBean.getData());
            } else {
                CacheDao.getDao().cleanCache("key_get_specified_rows_list", SPECIFIED_ROWS_PARAMS);
            }
            // Recorded even when the list is empty, so a second empty response is treated as
            // unchanged.
            cachedSpecifiedRowssStr = respBean.getData();
            // With an empty list this hides all rows.
            refreshView();
        }

        /**
         * Failed.
         *
         * @param what tag of request.
         */
        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));

            // A retry runs only while nothing is shown; when cached rows are displayed, a failure
            // leaves them in place without another request.
            if (braceAdBeanList == null || braceAdBeanList.size() == 0) {
                // 再次请求
                refreshData();
            }
        }

        /**
         * Finish.
         *
         * @param what tag of request.
         */
        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };

    @Override
    public void pause() {
        KLog.d(TAG, "pause:");
        if (marqueeView != null) {
            marqueeView.stopFlippingLoop();
        }
        if (marqueeView2 != null) {
            marqueeView2.stopFlippingLoop();
        }
        if (marqueeView3 != null) {
            marqueeView3.stopFlippingLoop();
        }
    }

    @Override
    public void resume() {
        KLog.d(TAG, "resume:");
        if (marqueeView != null) {
            marqueeView.startFlippingLoop();
        }
        if (marqueeView2 != null) {
            marqueeView2.startFlippingLoop();
        }
        if (marqueeView3 != null) {
            marqueeView3.startFlippingLoop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d(TAG, "onAttached:");
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KLog.d(TAG, "onDetached:");
        pause();
    }


    /**
     * Called only with a non-empty list, so the final branch handles four or more rows; one to
     * three rows each get a fixed single title, and longer lists give every row the full list at a
     * different starting point.
     */
    private void computeDisplayView(final List<BraceAdBean> braceAdBeanList) {
        int braceAdBeansSize = braceAdBeanList.size();
        // A single row: only the first marquee is used and the other two rows are hidden.
        if (braceAdBeansSize == 1) {
            // 加载braceAdBeans中第一条BraceAdBean数据
            List<String> values = new ArrayList<>();
            values.add(braceAdBeanList.get(0).getTitle());
            marqueeView.startWithList(values, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The marquee's current index selects the row; with one title it is 0.
                    int position = marqueeView.getPosition();
                    BraceAdBean braceAdBean = braceAdBeanList.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }
            if (contentRl2 != null) {
                contentRl2.setVisibility(View.GONE);
            }
            if (contentRl3 != null) {
                contentRl3.setVisibility(View.GONE);
            }

        } else if (braceAdBeansSize == 2) {

            List<String> values = new ArrayList<>();
            for (int i = 0; i < braceAdBeanList.size(); i++) {
                values.add(braceAdBeanList.get(i).getTitle());
            }

            // 加载braceAdBeans中第一条BraceAdBean数据
            List<String> values1 = new ArrayList<>();
            values1.add(values.get(0));
            marqueeView.startWithList(values1, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(0);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(0);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            List<String> values2 = new ArrayList<>();
            values2.add(values.get(1));
            marqueeView2.startWithList(values2, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(1);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(1);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }
            if (contentRl2 != null) {
                contentRl2.setVisibility(View.VISIBLE);
            }
            if (contentRl3 != null) {
                contentRl3.setVisibility(View.GONE);
            }

        } else if (braceAdBeansSize == 3) {

            List<String> values = new ArrayList<>();
            for (int i = 0; i < braceAdBeanList.size(); i++) {
                values.add(braceAdBeanList.get(i).getTitle());
            }

            // 加载braceAdBeans中第一条BraceAdBean数据
            List<String> values1 = new ArrayList<>();
            values1.add(values.get(0));
            marqueeView.startWithList(values1, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(0);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(0);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            List<String> values2 = new ArrayList<>();
            values2.add(values.get(1));
            marqueeView2.startWithList(values2, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(1);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(1);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            List<String> values3 = new ArrayList<>();
            values3.add(values.get(2));
            marqueeView3.startWithList(values3, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView3.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(2);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BraceAdBean braceAdBean = braceAdBeanList.get(2);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }
            if (contentRl2 != null) {
                contentRl2.setVisibility(View.VISIBLE);
            }
            if (contentRl3 != null) {
                contentRl3.setVisibility(View.VISIBLE);
            }


        } else {

            List<String> values = new ArrayList<>();
            for (int i = 0; i < braceAdBeanList.size(); i++) {
                values.add(braceAdBeanList.get(i).getTitle());
            }

            // 第一行从第一条开始轮播
            marqueeView.startWithList(values, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    // Here position indexes the full list, because the first row shows the titles
                    // in their original order.
                    BraceAdBean braceAdBean = braceAdBeanList.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = marqueeView.getPosition();
                    BraceAdBean braceAdBean = braceAdBeanList.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            // Rotated copy starting at the second item and wrapping the first item to the end;
            // with A, B, C, D the second row shows B, C, D, A.
            List<BraceAdBean> braceAdBeans2 = new ArrayList<>();
            for (int i = 1; i < braceAdBeanList.size(); i++) {
                braceAdBeans2.add(braceAdBeanList.get(i));
            }
            braceAdBeans2.add(braceAdBeanList.get(0));

            List<String> values2 = new ArrayList<>();
            for (int i = 0; i < braceAdBeans2.size(); i++) {
                values2.add(braceAdBeans2.get(i).getTitle());
            }

            // 第二行从第二条开始轮播
            marqueeView2.startWithList(values2, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    // The position is an index into the rotated list, not braceAdBeanList, so it
                    // must be looked up in braceAdBeans2 to find the clicked title.
                    BraceAdBean braceAdBean = braceAdBeans2.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });
            contentRl2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = marqueeView2.getPosition();
                    BraceAdBean braceAdBean = braceAdBeans2.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });


            // Rotated by two: items from index 2 onward, then the first and second; with A, B, C,
            // D the third row shows C, D, A, B.
            List<BraceAdBean> braceAdBeans3 = new ArrayList<>();
            for (int i = 2; i < braceAdBeanList.size(); i++) {
                braceAdBeans3.add(braceAdBeanList.get(i));
            }
            braceAdBeans3.add(braceAdBeanList.get(0));
            braceAdBeans3.add(braceAdBeanList.get(1));

            List<String> values3 = new ArrayList<>();
            for (int i = 0; i < braceAdBeans3.size(); i++) {
                values3.add(braceAdBeans3.get(i).getTitle());
            }

            // 第三行从第三条开始轮播
            marqueeView3.startWithList(values3, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marqueeView3.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    BraceAdBean braceAdBean = braceAdBeans3.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            contentRl3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the third marquee's current index and maps it through braceAdBeans3 to
                    // get the title that row is showing.
                    int position = marqueeView3.getPosition();
                    BraceAdBean braceAdBean = braceAdBeans3.get(position);
                    Toast.makeText(getContext(), braceAdBean.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });

            if (contentRl != null) {
                contentRl.setVisibility(View.VISIBLE);
            }
            if (contentRl2 != null) {
                contentRl2.setVisibility(View.VISIBLE);
            }
            if (contentRl3 != null) {
                contentRl3.setVisibility(View.VISIBLE);
            }
        }

    }

}
