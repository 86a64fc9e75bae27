/*
 * Shows the other entries of an album as a horizontal list and scrolls the current entry toward
 * the middle. The constructor or updateBindData stores the ids, name, resource type and charge
 * flag. onBindData then applies them and issues request 768, whose success handler fills the
 * adapter, positions the list, sets the count and reports through sendCallBack. getNextVideoId
 * reads the same adapter data, and initView must run before either binding method.
 */
package com.elnenix.yangfan.ui.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerVideoDetailDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.OtherAlbumBean;
import com.elnenix.yangfan.http.bean.PageOtherAlbumListBean;
import com.elnenix.yangfan.ui.adapter.AlbumItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumItemView extends BaseRequestItemModuleView {

    private TextView albumName, albumCount;
    private ImageView chargeAlbumTag, albumMoreBtn;
    private RecyclerView albumContent;
    private LinearLayout albumParent;

    private String mAlbumName;
    private int mResourceType;
    private boolean mIsCharge;
    private AlbumItemAdapter mAdapter;

    private String mId;
    private String mAlbumId;

    /**
     * Only stores the values; initView reads mIsCharge later to show or hide the charge tag.
     */
    public AlbumItemView(Context context, String id, String albumId, String albumName, int resourceType, boolean isCharge) {
        super(context);
        mId = id;
        mAlbumId = albumId;
        mAlbumName = albumName;
        mResourceType = resourceType;
        mIsCharge = isCharge;
    }

    public void updateBindData(String id, String albumId, String albumName, int resourceType, boolean isCharge) {
        // Any empty id or name hides the whole block and keeps the previous values, so no request
        // is sent.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(albumId) || TextUtils.isEmpty(albumName)) {
            albumParent.setVisibility(View.GONE);
            return;
        }
        albumParent.setVisibility(View.VISIBLE);
        mId = id;
        mAlbumId = albumId;
        mAlbumName = albumName;
        mResourceType = resourceType;
        mIsCharge = isCharge;
        onBindData(null);
    }

    @Override
    public void onBindData(Object data) {
        albumName.setText(mAlbumName);

        // A fresh layout manager on each bind drops any earlier scroll position.
        albumContent.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // This guard stops a rebind through updateBindData from stacking another divider and
        // widening the spacing each time.
        if (albumContent.getItemDecorationCount() == 0) {
            albumContent.addItemDecoration(new DividerVideoDetailDecoration(
                    mContext.getResources().getDimensionPixelOffset(R.dimen.length_12dp),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.length_8dp)));
        }

        // The adapter is built once with the first album id and resource type; later binds only
        // pass the current id before the request refreshes its rows.
        if (mAdapter == null)
            mAdapter = new AlbumItemAdapter(mAlbumId, mResourceType);

        mAdapter.setCurrentId(mId);
        albumContent.setAdapter(mAdapter);
        // 768: 专辑其他内容列表请求
        requestHttp(768);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetOtherAlbumContentsRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", mId));
        params.add(new NameValuePair("albumId", mAlbumId));

        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }


        return params;
    }

    @Override
    protected void onRequestSuccessed(int requestID, BaseRespBean respBean) {
        PageOtherAlbumListBean data = respBean.parseData(PageOtherAlbumListBean.class);
        // A missing payload reports failure and leaves the adapter's old rows in place.
        if (data == null) {
            sendCallBack(false);
            return;
        }

        List<OtherAlbumBean> rows = data.getRows();
        // Set before the size check, so the adapter receives the rows even when there are none to
        // show.
        mAdapter.setData(rows);
        if (rows != null && rows.size() > 0) {
            int hitindex = -1;
            int dataSzie = rows.size();
            // A linear search for the current entry; each non-null row must have a non-null id,
            // since equals is called on it.
            for (int i = 0; i < dataSzie; i++) {
                OtherAlbumBean albumBean = rows.get(i);
                if (albumBean != null && albumBean.getId().equals(mId)) {
                    hitindex = i;
                    break;
                }
            }
            if (hitindex >= 0 && albumContent.getLayoutManager() != null && albumContent.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) albumContent.getLayoutManager();
                // Centering example: a 1080 px screen and a 300 px first laid-out child give an
                // offset of (1080 - 300) / 2 = 390. When no child is laid out yet, the width is
                // unknown, so a plain scroll is used.
                View firstItem = lm.getChildAt(0);
                int itemWidth = 0;
                if (firstItem != null) {
                    itemWidth = firstItem.getWidth();
                    int screenWidth = CommonUtil.getDeviceSize(getView().getContext()).x;
                    lm.scrollToPositionWithOffset(hitindex, (screenWidth - itemWidth) / 2);
                } else {
                    albumContent.scrollToPosition(hitindex);
                }
            }
            // Shows the larger of loaded rows and server total: 6 rows with totalCount 20 shows
            // 20, and 6 rows with totalCount 0 shows 6.
            albumCount.setText(String.format(mContext.getString(R.string.album_content_count), Math.max(rows.size(), data.getTotalCount())));// 取较大值
            sendCallBack(true);
        } else {
            sendCallBack(false);
        }
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        albumName = (TextView) rootView.findViewById(R.id.album_name);
        chargeAlbumTag = (ImageView) rootView.findViewById(R.id.charge_album_tag);
        albumMoreBtn = (ImageView) rootView.findViewById(R.id.album_more_btn);
        albumCount = (TextView) rootView.findViewById(R.id.album_count);
        albumContent = (RecyclerView) rootView.findViewById(R.id.album_content);
        albumParent = (LinearLayout) rootView.findViewById(R.id.album_parent);
        // Read only once here; a later updateBindData with a different isCharge leaves the tag
        // unchanged.
        if (mIsCharge) {
            chargeAlbumTag.setVisibility(View.VISIBLE);
        } else {
            chargeAlbumTag.setVisibility(View.GONE);
        }
        albumCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the module to be built with an Activity context; the count text
                // and the more button open the same list.
                GotoActivityHelper.gotoAlbumContentListActivity((Activity) mContext, mAlbumId, mAlbumName, mId);

            }
        });
        albumMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoAlbumContentListActivity((Activity) mContext, mAlbumId, mAlbumName, mId);

            }
        });
        albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album name opens the album's own page rather than the content list.
                GotoActivityHelper.gotoAlbumNativeActivity(mContext, mAlbumId);
            }
        });
    }

    public String getNextVideoId(String id) {
        // Returns empty when there is no data or the id is the last entry. For ids [a, b, c], b
        // gives c and c gives empty; an unknown id leaves preBean null, so indexOf gives -1 and a
        // is returned.
        if (mAdapter == null || mAdapter.mData == null || mAdapter.mData.size() == 0) return "";
        OtherAlbumBean preBean = null;
        for (OtherAlbumBean bean : mAdapter.mData) {
            if (bean.getId().equals(id)) {
                preBean = bean;
                break;
            }
        }
        int index = mAdapter.mData.indexOf(preBean);
        if (index == mAdapter.mData.size() - 1) return "";
        return mAdapter.mData.get(index + 1).getId();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.album_item_view_layout;
    }
}
