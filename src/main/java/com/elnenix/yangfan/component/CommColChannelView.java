/*
 * Builds a grid of up to nine channel tiles plus a trailing "更多" tile. It merges three sources
 * into that list: pinned server channels, the user's locally saved channels, then the remaining
 * server channels. initData first draws from the cached server response, then cancels any pending
 * request and fetches a fresh page. responseListener updates the cache and redraws only when the
 * returned data string differs from cacheStr. Each rebuild hands the list to ComnChnListAdapter
 * and posts a "common.channel.data.changed" event. Tapping a tile opens the channel detail screen
 * or the subscription screen.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CommChannelDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.module.BaseModuleView;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommColChannelView extends BaseModuleView {
    protected final String TAG = getClass().getSimpleName();

    private static final int DISP_CHANNEL_CNT = 9; // 实际显示频道数量，最后一个项目为更多

    public static final int COMM_CHANNEL_LENGTH = 9;

    /**
     * Second half of the CacheDao key, always paired with "key_get_common_channel_list" when the
     * channel response is read, written or cleared.
     */
    public static final String COMM_CHANNEL_PARAMS = "comm_channel_params";

    /**
     * Most recently issued channel request, kept so initData can cancel it before queueing a new
     * one.
     */
    private Request<BaseRespBean> handPickRequest2 = null;

    private RecyclerView mRecyclerView;

    private ComnChnListAdapter mListAdapter;

    /**
     * Rows of the last successful response; its emptiness decides whether the response is cached
     * or the cache is cleared.
     */
    private List<ChannelBean> commChannelList = null;

    private String moduleId = "";

    /**
     * Data string currently on screen, either from the cache or from the last response; onSucceed
     * compares against it to skip redundant redraws.
     */
    private String cacheStr;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public CommColChannelView(Context context) {
        super(context);
    }

    public CommColChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommColChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        createView(getContext());
    }

    @Override
    protected void setStyle(String style) {

    }

    @Override
    public void initData() {
        // Cache first so the grid fills immediately, before the network answers.
        cacheStr = CacheDao.getDao().getCache(
                "key_get_common_channel_list", COMM_CHANNEL_PARAMS);
        refreshViewList(cacheStr);
        KLog.d(TAG, "11");
        // Cancel a pending request so two responses don't race to redraw the grid and overwrite
        // the cache.
        if (handPickRequest2 != null) {
            KLog.d(TAG, "22");
            handPickRequest2.cancel();
        }
        requestHandPickedChannelList();
    }

    @Override
    public void refreshData() {
        initData();
    }


    /**
     * 触发UI更新
     */
    public void refreshViewList() {
        // Local variable shadows the field, so this redraw leaves cacheStr, and therefore the
        // onSucceed comparison, unchanged.
        String cacheStr = CacheDao.getDao().getCache(
                "key_get_common_channel_list", COMM_CHANNEL_PARAMS);
        refreshViewList(cacheStr);
    }

    public void refreshViewList(String cacheStr) {
        PageChannelListBean pageChannelBean = null;
        // 显示本地缓存
        if (!TextUtils.isEmpty(cacheStr)) {
            BaseRespBean baseRespBean = new BaseRespBean();
            baseRespBean.setData(cacheStr);
            pageChannelBean = baseRespBean.parseData(PageChannelListBean.class);
        }

        // A null bean (empty cache) still produces a grid of the user's saved channels plus the
        // "更多" tile.
        refreshViewList(pageChannelBean);
    }

    private void createView(Context context) {
        View rootView = inflate(context, R.layout.comm_col_channel_view_layout, this);

        mRecyclerView = rootView.findViewById(R.id.chn_grid);
        mListAdapter = new ComnChnListAdapter();
        // Five columns: nine channels plus the "更多" tile fill two rows of five.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getContext(), 5);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mListAdapter);
    }

    /**
     * Example: server returns 3 pinned and 10 other channels, user has 8 saved, one of which is
     * pinned. Result: 3 pinned, then 6 saved ones until the count reaches 9. The other saved one
     * and all 10 remaining server channels are left out, and "更多" makes 10 tiles.
     */
    public void refreshViewList(PageChannelListBean pageChannelBean) {
        List<ChannelBean> viewChannelList = new ArrayList<>();

        List<ChannelBean> userCacheList = CommChannelDao.getDao().getCommChannelBeanList();

        List<ChannelBean> topList = new ArrayList<>();
        List<ChannelBean> remainderList = new ArrayList<>();
        // Ids already placed; every pass checks it so a channel appears once even if it comes from
        // several sources.
        List<String> addList = new ArrayList<>();

        List<ChannelBean> resultList = pageChannelBean != null ? pageChannelBean.getRows() : null;
        // 1. 存放置顶频道
        if (resultList != null && resultList.size() > 0) {
            for (ChannelBean bean : resultList) {
                // Pinned channels (topFlag 2) are added with no cap, so more than nine pinned ones
                // are all shown ahead of the "更多" tile.
                if (bean.getTopFlag() == 2) {
                    topList.add(bean);
                    addList.add(bean.getId());
                } else {
                    remainderList.add(bean);
                }
            }
        }
        viewChannelList.addAll(topList);

        // 2. 置顶不足
        if (viewChannelList.size() < DISP_CHANNEL_CNT) {
            if (userCacheList != null && userCacheList.size() > 0) {
                // Saved channels only fill what pinned ones left, in saved order, stopping at
                // DISP_CHANNEL_CNT.
                for (int i = 0; i < userCacheList.size(); ++i) {
                    if (viewChannelList.size() >= (DISP_CHANNEL_CNT)) {
                        // 空间不足
                        break;
                    }

                    ChannelBean bean = userCacheList.get(i);
                    if (addList.contains(bean.getId())) {
                        continue;
                    }

                    viewChannelList.add(bean);
                    addList.add(bean.getId());
                }
            }
        }

        // 3. 更多补充
        if (viewChannelList.size() < DISP_CHANNEL_CNT) {
            // Non-pinned server channels fill any slots still open after the saved channels.
            if (remainderList.size() > 0) {
                for (int i = 0; i < remainderList.size(); ++i) {
                    if (viewChannelList.size() >= (DISP_CHANNEL_CNT)) {
                        // 空间不足
                        break;
                    }

                    ChannelBean bean = remainderList.get(i);
                    if (addList.contains(bean.getId())) {
                        continue;
                    }

                    viewChannelList.add(bean);
                    addList.add(bean.getId());
                }
            }
        }

        // The "更多" tile has only a name; the adapter and click handler recognise it by that name,
        // not by an id.
        ChannelBean bean = new ChannelBean();
        bean.setName("更多");
        viewChannelList.add(bean);
        mListAdapter.setViewChnList(viewChannelList);

        // Posted on every rebuild, including the cache-only redraw in initData.
        EventBusHelper.postEvent(new ComMsgEvent("common.channel.data.changed", null));
        KLog.i("refreshViewList 通知页面");
    }

    public View getMoreChnBtn(){
        if(null != mRecyclerView){
            //获取最后一个View的位置
            int pos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            //根据位置获取对应的View
            return mRecyclerView.getLayoutManager().findViewByPosition(pos);
        }

        return null;
    }

    // 频道适配器
    private class ComnChnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced wholesale by setViewChnList; the copy-on-write list lets getItemCount and
         * binding read while it is being replaced.
         */
        private List<ChannelBean> viewChnList;

        ComnChnListAdapter() {
            this.viewChnList = new CopyOnWriteArrayList<>();
        }

        void setViewChnList(List<ChannelBean> viewChnList) {
            // Clear, refill and notify happen under one lock, so two concurrent updates don't
            // interleave their entries.
            synchronized (this) {
                this.viewChnList.clear();
                if (viewChnList != null) {
                    this.viewChnList.addAll(viewChnList);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.comn_chn_item, parent, false);
            return new ChnViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ChnViewHolder chnViewHolder = (ChnViewHolder) holder;
            final ChannelBean bean = viewChnList.get(position);
            // The "更多" tile is matched either by the string resource or by the literal name set in
            // refreshViewList.
            if (bean.getName().equals(getResources().getString(R.string.add_more_channle))
                    || "更多".equals(bean.getName())) {
                chnViewHolder.chnLogoIv.setImageResource(R.drawable.home_morechannel);

                // Fires every time the "更多" tile is bound, so listeners may receive it repeatedly
                // as the grid rebinds.
                EventBusHelper.postEvent(new ComMsgEvent("common.channel.show.more.data.btn", null));

            } else {
                try {
                    int logoSize = getContext().getResources().getDimensionPixelSize(R.dimen.comn_channel_size);
                    // The application context is used for loading; the icon URL is resized to the
                    // comn_channel_size dimension in pixels, and the default logo covers both
                    // loading and failure.
                    Glide.with(AppApplication.getApp().getApplicationContext())
                            .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getHostUserIcon(), logoSize))
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .placeholder(R.drawable.channel_logo_default)
                            .error(R.drawable.channel_logo_default)
                            .into(chnViewHolder.chnLogoIv);
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
            chnViewHolder.itemLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "更多" opens the subscription screen and is logged with id "-1"; other tiles
                    // need a network connection to open their detail screen.
                    if ("更多".equals(bean.getName())) {
                        GotoActivityHelper.gotoNewSubscriptActivity(getContext());
                        CollectBehaviorManager.getInstance().collectClickModuleAction(getModuleId(), "-1",
                                "订阅频道", -1);
                    } else {
                        if (!NetWorkUtil.isNetworkConnected(v.getContext())) {
                            ToastUtil.showToast(v.getContext().getString(R.string.http_network_error));
                            // Returning here skips the key_viewed_com_chn flag below, so a failed
                            // tap doesn't count as viewed.
                            return;
                        }
                        GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), bean.getId());
                        CollectBehaviorManager.getInstance().collectClickModuleAction(getModuleId(), bean.getId(),
                                bean.getName(), 1);
                    }
                    // Recorded after either successful path, marking that the user has opened
                    // something from this grid.
                    SPUtil.put(getContext(), "key_viewed_com_chn", true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return viewChnList.size();
        }
    }

    private static class ChnViewHolder extends RecyclerView.ViewHolder {
        View itemLL;
        ImageView chnLogoIv;

        ChnViewHolder(View view) {
            super(view);
            itemLL = view.findViewById(R.id.item_ll);
            chnLogoIv = view.findViewById(R.id.channel_logo_iv);
        }
    }

    private void requestHandPickedChannelList() {
        KLog.d(TAG, "33");
        handPickRequest2 = HttpRequestManager.getInstance().createGetPickedChannelListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("idx", 0));
        // Asks for the first page (idx 0) sized to the number of channel slots, 9.
        params.add(new NameValuePair("size", DISP_CHANNEL_CNT));
        HttpRequestManager.addRequestParams(handPickRequest2, params);

        // The 0 is the "what" value echoed back to each responseListener callback.
        HttpRequestManager.getInstance().addToRequestQueue(0, handPickRequest2, responseListener); // NOSONAR
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "handPickRequest start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "handPickRequest http request succeed:" + what);
            BaseRespBean baseRespBean = response.get();
            if (baseRespBean == null || !baseRespBean.isSuccess()) {
                return;
            }

            // 接口返回数据与缓存数据相同时，不做刷新处理
            if (!TextUtils.isEmpty(cacheStr) && cacheStr.equals(baseRespBean.getData())) {
                KLog.i("接口返回数据与缓存数据相同，不做刷新处理");
                KLog.i("通知页面【补充2.0或2.1版本覆盖安装的提醒逻辑】");
                EventBusHelper.postEvent(new ComMsgEvent("common.channel.data.changed", null));
                return;
            }

            PageChannelListBean chnListBean;
            chnListBean = baseRespBean.parseData(PageChannelListBean.class);
            commChannelList = chnListBean.getRows();
            // 将频道信息进行缓存
            if (commChannelList != null && commChannelList.size() > 0) {
                CacheDao.getDao().setCache("key_get_common_channel_list", COMM_CHANNEL_PARAMS,
                        baseRespBean.getData());
            } else {
                CacheDao.getDao().cleanCache("key_get_common_channel_list", COMM_CHANNEL_PARAMS);
            }

            // Recorded before redrawing so the next response is compared against what is now
            // shown.
            cacheStr = baseRespBean.getData();

            refreshViewList(chnListBean);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failures only log; the grid keeps whatever was drawn from the cache.
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {

        }
    };

}
