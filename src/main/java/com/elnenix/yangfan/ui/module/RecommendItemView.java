/*
 * Shows recommendations below a detail page. Resource types 1 and 2 get related videos, paged six
 * at a time behind a "more" button; every other type gets associated article content in one
 * request. onBindData picks the adapter and sends the first request with code 256, and each tap on
 * "more" sends code 512 for the next page. onRequestSuccessed parses the response into the bean
 * for the current type, fills or extends the adapter and calls sendCallBack with whether anything
 * was found. mCurrentIdx and mNextIdx track the last loaded page and the page being requested.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PaddingDividerDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ALiRecommendBean;
import com.elnenix.yangfan.http.bean.PageVideoListBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.RecommendInforItemAdapter;
import com.elnenix.yangfan.ui.adapter.RecommendItemAdapter;
import com.elnenix.yangfan.ui.viewholder.RecommendMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemView extends BaseRequestItemModuleView implements RecommendMoreViewHolder.OnMoreBtnClickListener {
    private View rewardDivider;
    private RecyclerView recommendContent;

    /**
     * Adapter for the video types 1 and 2.
     */
    private RecommendItemAdapter mAdapter;
    /**
     * Adapter for article recommendations, used for every other type.
     */
    private RecommendInforItemAdapter mInforAdapter;
    private String mVideoId;
    private String mAlbumId;
    private int mResourceType;

    /**
     * Page size for both request kinds, and the step used to turn a page number into an item
     * offset.
     */
    private static final int ONE_PAGE_SIZE = 6;
    /**
     * Last page loaded without error; advanced only in onRequestSuccessed.
     */
    private int mCurrentIdx = 0;
    /**
     * Page being requested; multiplied by ONE_PAGE_SIZE to give the idx parameter.
     */
    private int mNextIdx = 0;
    private String fontSize = "";

    public RecommendItemView(Context context, String videoid, String albumid, int type, String fontSize) {
        super(context);
        mVideoId = videoid;
        mAlbumId = albumid;
        mResourceType = type;
        this.fontSize = fontSize;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recommendContent = (RecyclerView) view.findViewById(R.id.recommend_content);
        rewardDivider = (View) view.findViewById(R.id.reward_divider);
        // Runs before onBindData creates mInforAdapter, so the size is applied only if the adapter
        // already exists.
        setSize(fontSize);
    }

    @Override
    public void onBindData(Object data) {

        if (mAdapter == null) {
            mAdapter = new RecommendItemAdapter(mResourceType, this);
        }
        if (mInforAdapter == null) {
            mInforAdapter = new RecommendInforItemAdapter(mContext, fontSize);
        }

        recommendContent.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        PaddingDividerDecoration divider = new PaddingDividerDecoration(mContext.getResources().getColor(R.color.video_detail_divider),
                mContext.getResources().getDimensionPixelOffset(R.dimen.length_1dp),
                mContext.getResources().getDimensionPixelOffset(R.dimen.length_9dp),
                mContext.getResources().getDimensionPixelOffset(R.dimen.length_9dp));
        recommendContent.addItemDecoration(divider);
        // resource types 1 and 2 are videos, everything else is article content
        if (mResourceType == 1 || mResourceType == 2) {
            recommendContent.setAdapter(mAdapter);
        }else {
            recommendContent.setAdapter(mInforAdapter);
        }


        // Code 256 marks the first page; onRequestSuccessed and onRequestFailed treat it apart
        // from the 512 "more" requests.
        requestHttp(256);

        // Only type 2 shows the reward divider. It is hidden again if the first page comes back
        // empty.
        if (mResourceType == 2) {
            rewardDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty video id is ignored and nothing is changed. Otherwise the ids and type are replaced
     * and the adapter is swapped only if the type moved between video and article. Paging restarts
     * from page 0 before a new first request.
     */
    public void updateBindData(String videoid, String albumid, int type){

        if (TextUtils.isEmpty(videoid))
            return;

        mVideoId = videoid;
        mAlbumId = albumid;
        boolean wasVideo = mResourceType == 1 || mResourceType == 2;
        mResourceType = type;
        boolean isVideo = type == 1 || type == 2;
        if (isVideo != wasVideo && mAdapter != null) {
            recommendContent.setAdapter(isVideo ? mAdapter : mInforAdapter);
        }
        mCurrentIdx = 0;
        mNextIdx = 0;

        requestHttp(256);
    }

    private void requestMoreData(){
        // isRequestFinish stops a second "more" request while one is still running. The button is
        // put into state 2 during the request.
        if(isRequestFinish()){
            mAdapter.setMoreBtnState(2);
            // Requests the page after the last loaded one; for example, mCurrentIdx 0 gives
            // mNextIdx 1 and idx 6.
            mNextIdx = mCurrentIdx + 1;
            requestHttp(512);
        }
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        if (mResourceType != 1 && mResourceType != 2) {
            return HttpRequestManager.getInstance().createGetAssociatedContentRequest();
        }
        return HttpRequestManager.getInstance().createGetRelatedVideoListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();

        // Article requests always ask for the first six items with an empty contentType; they are
        // not paged.
        if (mResourceType != 1 && mResourceType != 2) {
            params.add(new NameValuePair("id", mVideoId));
            params.add(new NameValuePair("contentType", ""));
            params.add(new NameValuePair("idx", 0));
            params.add(new NameValuePair("size", ONE_PAGE_SIZE));
        }else {
            params.add(new NameValuePair("videoId", mVideoId));
            params.add(new NameValuePair("albumId", mAlbumId));
            params.add(new NameValuePair("resourceType", mResourceType));
            params.add(new NameValuePair("idx", mNextIdx * ONE_PAGE_SIZE));
            params.add(new NameValuePair("size", ONE_PAGE_SIZE));

            // The stored OAuth token is added only when it is non-empty.
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
            if (!TextUtils.isEmpty(token)) {
                params.add(new NameValuePair("token", token));
            }
        }
        return params;
    }

    @Override
    protected void onRequestSuccessed(int requestCode, BaseRespBean resultBean) {
        int size = 0;
        if (mResourceType != 1 && mResourceType != 2) {
            ALiRecommendBean bean = resultBean.parseData(ALiRecommendBean.class);
            List<SearchContentBean> mHisData = bean.getRows();
            size = (mHisData != null) ? mHisData.size() : 0;
            if (size > 0) {
                mInforAdapter.setData(mHisData);
                sendCallBack(true);
            } else {
                sendCallBack(false);
            }
        }else {
            // The page counts as loaded only on success. After a failure mCurrentIdx stays put, so
            // the next tap asks for the same page again.
            mCurrentIdx = mNextIdx;
            PageVideoListBean pageBean = resultBean.parseData(PageVideoListBean.class);
            List<VideoBean> videoBeans = pageBean.getRows();
            size = (videoBeans != null) ? videoBeans.size() : 0;

            // A first page replaces the adapter data and reports whether anything was found. A
            // later page is appended without calling sendCallBack.
            if (requestCode == 256) {
                setFootState(pageBean.getTotalCount(), size);
                mAdapter.setData(videoBeans);

                if (size > 0) {
                    sendCallBack(true);
                } else {

                    rewardDivider.setVisibility(View.GONE);
                    sendCallBack(false);
                }
            } else {
                // Counts the rows already shown plus the new ones. For example, with a total of 20
                // and 18 shown, 2 new rows give 20, so the button reaches the "all loaded" state.
                setFootState(pageBean.getTotalCount(), mAdapter.getDataSize() + size);
                mAdapter.addData(videoBeans);
            }
        }


    }

    @Override
    protected void onRequestFailed(int requestCode, int error) {
        // A failed first page is handled by the base class. A failed "more" request puts the
        // button back in state 1 and redraws the footer so the user can retry.
        if(requestCode == 256){
            super.onRequestFailed(requestCode, error);
        }else{
            mAdapter.setMoreBtnState(1);
            mAdapter.refreshFoot();
        }
    }

    /**
     * State 1 means more rows remain and state 3 means all are loaded. For example, a total of 20
     * with 6 loaded gives 1.
     */
    private void setFootState(int totalCount, int loadedCount){
        if(totalCount > loadedCount){
            mAdapter.setMoreBtnState(1);
        }else{
            mAdapter.setMoreBtnState(3);
        }
    }

    @Override
    public void onMoreBtnClick() {
        requestMoreData();
    }

    /**
     * Only article types pass the size to mInforAdapter, and only the four preset values are
     * forwarded; other values are ignored.
     */
    public void setSize(String size) {
        if (mResourceType != 1 && mResourceType != 2 ) {
            if (mInforAdapter != null) {
                if (TextUtils.equals("15",size)) {
                    mInforAdapter.setFontSize(size);
                }
                else if (TextUtils.equals("17",size)) {
                    mInforAdapter.setFontSize(size);
                }
                else if (TextUtils.equals("19",size)) {
                    mInforAdapter.setFontSize(size);
                }
                else if (TextUtils.equals("21",size)) {
                    mInforAdapter.setFontSize(size);
                }
            }
        }


    }

    @Override
    protected int getLayoutRes() {
        return R.layout.recommend_item_view_layout;
    }
}
