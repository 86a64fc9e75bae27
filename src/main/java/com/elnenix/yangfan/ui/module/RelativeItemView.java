/*
 * Shows a list of related items below a main piece of content and fetches that list over HTTP. The
 * constructor stores the main content's id, type, channel, tag, font size and assortment id.
 * initView wires up the find-more button and applies the font size. onBindData sets up the
 * RecyclerView and starts the request, whose parameters come from getHttpRequestParams. A response
 * with at least one item fills the adapter and reports true through sendCallBack, while an empty
 * or unparsable list reports false.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PaddingDividerDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.RelativeBean;
import com.elnenix.yangfan.ui.adapter.RelativeInforItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯相关推荐
 */
public class RelativeItemView extends BaseRequestItemModuleView {

    private static final int ONE_PAGE_SIZE = 6;

    private RecyclerView recommendContent;
    private TextView btnFindMore;
    private RelativeInforItemAdapter mAdapter;
    private String contentId;// 主内容ID
    private int contentType;// 主内容类型
    private String channelId;// 主内容的栏目ID
    private String tag;// 描述主内容的标签
    private boolean mDrawFirstItem = false;// 是否绘制第一行
    private String fontSize = "";
    private String assortmentId;

    /**
     * The adapter is created here rather than in onBindData, so setData and setPointViewVisibility
     * can fill or change it before the view is bound.
     */
    public RelativeItemView(Context context, String mConrentId, int mContentType, String mChannelId, String mTag, String fontSize, String assortmentId) {
        super(context);
        this.contentId = mConrentId;
        this.contentType = mContentType;
        this.channelId = mChannelId;
        this.tag = mTag;
        this.fontSize = fontSize;
        mAdapter = new RelativeInforItemAdapter(mContext);
        this.assortmentId = assortmentId;
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recommendContent = (RecyclerView) rootView.findViewById(R.id.recommend_content);
        btnFindMore = (TextView) rootView.findViewById(R.id.btn_find_more);
        // The find-more button opens the shop index page no matter which content the view was
        // built for.
        btnFindMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoShopIndexActivityNew(view.getContext());
            }
        });
        setSize(fontSize);
    }

    @Override
    public void onBindData(Object data) {
        // The layout manager, divider and adapter are attached before the request starts, so
        // onRequestSuccessed has an adapter to put its results into.
        recommendContent.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        PaddingDividerDecoration itemDecoration = new PaddingDividerDecoration(mContext.getResources().getColor(R.color
                .video_detail_divider), mContext.getResources().getDimensionPixelOffset(R.dimen.length_1dp),
                mContext.getResources().getDimensionPixelOffset(R.dimen.length_9dp), mContext.getResources()
                .getDimensionPixelOffset(R.dimen.length_9dp));
        // The divider reads mDrawFirstItem only here, so setDrawFirstItem must be called before
        // onBindData to have any effect. No divider is drawn after the last row.
        itemDecoration.setDrawFirstItem(mDrawFirstItem);
        itemDecoration.setDrawLastItem(false);
        recommendContent.addItemDecoration(itemDecoration);
        recommendContent.setAdapter(mAdapter);
        requestHttp(256);
        setBtnMoreVisibility();
    }

    /**
     * 直接设置数据
     */
    public void setData(List<RelativeBean> mDatas) {
        if (mAdapter == null) {
            return;
        }
        // Fills the adapter from a list the caller supplies instead of from the HTTP response.
        mAdapter.setData(mDatas, false);
        setBtnMoreVisibility();
    }

    /**
     * 设置小红点的显隐
     */
    public void setPointViewVisibility(boolean visible) {
        if (mAdapter != null) {
            mAdapter.setPointViewVisibility(visible);
        }
    }

    /**
     * 设置更多按钮显隐
     */
    private void setBtnMoreVisibility() {
        if (btnFindMore != null && mAdapter != null) {
            mAdapter.getDataSize();
            btnFindMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.relative_item_view_layout;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        Log.e("TAG11222","是否调用");
        return HttpRequestManager.getInstance().createGetRelatedGoodsListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Parameters go out in this order: contentId, contentType, channelId, assortmentId,
        // nonceStr, tag, sign, signType and then token, but only when a token is stored.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("contentId", contentId));
        params.add(new NameValuePair("contentType", contentType));
        params.add(new NameValuePair("channelId", channelId));
        // A null or empty assortment id is sent as an empty string rather than left out, so every
        // request carries the assortmentId key.
        if (TextUtils.isEmpty(assortmentId)) {
            params.add(new NameValuePair("assortmentId", ""));
        } else {
            params.add(new NameValuePair("assortmentId", assortmentId));
        }
        // The nonce is the current time in milliseconds written in hex. The same value is passed
        // into the sign, so the nonceStr parameter and the signed value must stay the same string.
        String number = Long.toHexString(System.currentTimeMillis());
        params.add(new NameValuePair("nonceStr", number));
        params.add(new NameValuePair("tag", tag));
        // The sign covers contentId, contentType, channelId and the nonce. The tag is added to the
        // signed values only when it is non-empty, but the tag parameter itself is sent either
        // way.
        if (TextUtils.isEmpty(tag)) {
            String sign = HttpRequestManager.getParamsStrMd5NoSign(contentId, contentType, channelId, number);
            params.add(new NameValuePair("sign", sign));
        } else {
            String sign = HttpRequestManager.getParamsStrMd5(contentId, contentType, channelId, number, tag);
            params.add(new NameValuePair("sign", sign));
        }
        params.add(new NameValuePair("signType", "1"));

        // The token is read from stored settings with an empty default, so when no token is saved
        // the request carries no token parameter at all.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        return params;
    }

    @Override
    protected void onRequestSuccessed(int what, BaseRespBean response) {
        // A null list from parsing is treated like an empty one: the adapter keeps its current
        // rows and the callback reports false.
        List<RelativeBean> relativeBeanList = response.parseDataList(RelativeBean.class);
        int dataSize = relativeBeanList != null ? relativeBeanList.size() : 0;
        if (dataSize > 0) {
            mAdapter.setData(relativeBeanList, true);
            sendCallBack(true);
        } else {
            sendCallBack(false);
        }
    }

    /**
     * 设置相关资讯首行是否绘制分割线
     */
    public void setDrawFirstItem(boolean drawFirstItem) {
        this.mDrawFirstItem = drawFirstItem;
    }

    public void setSize(String size) {
        // Maps the content font size to the button's text size: 15 gives 13, 17 gives 14, 19 gives
        // 15 and 21 gives 16. Any other value, including the empty string, leaves both the button
        // and the adapter unchanged.
        if (TextUtils.equals("15", size)) {
            btnFindMore.setTextSize(13);
            mAdapter.setFontSize(size);
        } else if (TextUtils.equals("17", size)) {
            btnFindMore.setTextSize(14);
            mAdapter.setFontSize(size);
        } else if (TextUtils.equals("19", size)) {
            btnFindMore.setTextSize(15);
            mAdapter.setFontSize(size);
        } else if (TextUtils.equals("21", size)) {
            btnFindMore.setTextSize(16);
            mAdapter.setFontSize(size);
        }
    }
}
