/*
 * The constructor binds the four rows and the cancel button once and sends all their clicks to
 * onClick. onClick closes the window and turns the view id into an index and tag for the listener.
 * checkCollectStatus puts the collect row back to its uncollected label, remembers which id it is
 * checking and asks the server for the first page of the user's collection. A reply changes the
 * row only if it still belongs to the latest id asked about. setCollectStatus is the only place
 * that writes collectStatus and the collect row's label, so the two stay in step.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyCollectionBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom menu of an audio or article row: share, collect (or cancel the collection),
 * download, delete. A tap closes the menu and tells the listener the item's tag ("share",
 * "collect", "download", "delete"). Whether the row is collected is asked from the user's
 * collection list.
 */
public class BottomAudioMenu extends BottomMenuWindow implements View.OnClickListener {

    /** How much of the collection list is searched for the row. */
    private static final int COLLECTION_PAGE_SIZE = 200;

    private final TextView shareTv;
    private final TextView collectTv;
    private final TextView downloadTv;
    private final TextView deleteTv;
    private MenuClickedListener menuClickedListener;
    /**
     * Stays false until a check finds the row's id in the collection list.
     */
    private boolean collectStatus = false;
    /**
     * Id of the latest checkCollectStatus call. A reply for an earlier id no longer matches and is
     * dropped, so a slow answer for a previous row cannot mark the current one as collected.
     */
    private String checkingContentId;

    public BottomAudioMenu(Activity activity) {
        super(activity);
        setContentView(R.layout.bottom_audio_menu);
        View root = getContentView();
        shareTv = (TextView) root.findViewById(R.id.menu_share);
        collectTv = (TextView) root.findViewById(R.id.menu_collect);
        downloadTv = (TextView) root.findViewById(R.id.menu_download);
        deleteTv = (TextView) root.findViewById(R.id.menu_delete);
        shareTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        downloadTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows leave no gap in the menu.
     */
    public void setItemVisibility(boolean share, boolean collect, boolean download, boolean delete) {
        shareTv.setVisibility(share ? View.VISIBLE : View.GONE);
        collectTv.setVisibility(collect ? View.VISIBLE : View.GONE);
        downloadTv.setVisibility(download ? View.VISIBLE : View.GONE);
        deleteTv.setVisibility(delete ? View.VISIBLE : View.GONE);
    }

    public void setMenuClickedListener(MenuClickedListener listener) {
        this.menuClickedListener = listener;
    }

    /** Whether the row is in the user's collection, as last found. */
    public boolean isCollectStatus() {
        return collectStatus;
    }

    private void setCollectStatus(boolean collected) {
        collectStatus = collected;
        collectTv.setText(collected ? "取消收藏" : "收藏");
    }

    /**
     * Looks the content id up in the user's collection and shows collect or cancel accordingly.
     * Without a login or an id the row counts as not collected.
     */
    public void checkCollectStatus(final String contentId) {
        // The reset comes first, so an early return, a failed request or a list without the id all
        // leave the row showing "收藏".
        setCollectStatus(false);
        checkingContentId = contentId;
        // No request is sent for an empty id or when logged out.
        if (TextUtils.isEmpty(contentId) || !BizLogin.isLogin()) {
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetCollectedContentListRequest();
        List<NameValuePair> params = new ArrayList<>();
        // Only the first COLLECTION_PAGE_SIZE entries are fetched, starting at idx 0. An item
        // further down the collection stays shown as uncollected.
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", COLLECTION_PAGE_SIZE));
        params.add(new NameValuePair("token", BizLogin.getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if (!TextUtils.equals(contentId, checkingContentId)) {
                    return;
                }
                BaseRespBean respBean = response.get();
                if (respBean == null || !respBean.isSuccess()) {
                    return;
                }
                List<MyCollectionBean> list = respBean.parseDataList(MyCollectionBean.class);
                if (list == null) {
                    return;
                }
                // Null entries are skipped. The first entry whose id equals contentId marks the
                // row collected and ends the search.
                for (MyCollectionBean bean : list) {
                    if (bean != null && contentId.equals(bean.getId())) {
                        setCollectStatus(true);
                        return;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The menu closes before the listener runs. The cancel button matches none of the ids
        // below, so tag stays null and the tap only closes the menu.
        dismiss();
        String tag = null;
        // The indexes follow the row order: share 0, collect 1, download 2, delete 3.
        int index = -1;
        int id = v.getId();
        if (id == R.id.menu_share) {
            tag = "share";
            index = 0;
        } else if (id == R.id.menu_collect) {
            tag = "collect";
            index = 1;
        } else if (id == R.id.menu_download) {
            tag = "download";
            index = 2;
        } else if (id == R.id.menu_delete) {
            tag = "delete";
            index = 3;
        }
        if (tag != null && menuClickedListener != null) {
            menuClickedListener.onMenuClicked(index, tag);
        }
    }
}
