/*
 * Holds the column content list behind a short-video slider and pages more items in from the
 * server. getArguments seeds the column id, the start position and the list the caller already
 * holds. loadMoreShortVideos requests the next page of that column at an offset past the seeded
 * items. It appends the returned rows to the shared list and posts MSG_LOAD_MORE_SUCCEED with
 * those rows through the handler. getCurVideoBean and getTopicIds read VideoBean content out of
 * the same list.
 */
package com.elnenix.yangfan.shortvideo.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class BizShortVideoSlideFragmt extends BaseFragmentBiz {

    /**
     * Sent through the handler with only the newly received rows as its payload, not the whole
     * list.
     */
    public static final int MSG_LOAD_MORE_SUCCEED = 0x1234;

    public static final String INTENT_KEY_COLUMNID = "INTENT_KEY_COLUMNID";
    public static final String INTENT_KEY_STARTINDEX = "INTENT_KEY_STARTINDEX";
    public static final String INTENT_KEY_VIDEOLIST = "INTENT_KEY_VIDEOLIST";

    private Context mContext;
    /**
     * Counts the pages loaded since seeding. It rises only on a successful response with at least
     * one row.
     */
    private int curPageIdx = 0;
    private String columnId;
    private int selectedPosition;
    private List<ColumnContentBean> videoBeanList;
    /**
     * The number of items seeded from arguments. Paging starts after them.
     */
    private int oldDataSize = 0;

    /**
     * Example: with 5 seeded items and 2 pages already loaded, the next request starts at 5 + 2 *
     * 16 = 37.
     */
    public int getRequestStartIndex() {
        return oldDataSize + curPageIdx * getPageSize();
    }

    /**
     * Stops a second request while one is running. It is set before sending and cleared in
     * onFinish.
     */
    private boolean isRequesting = false;

    public BizShortVideoSlideFragmt(BaseHandler handler) {
        super(handler);
    }

    public VideoBean getCurVideoBean(int index) {
        // Returns null when the list was never seeded or the index is past its end.
        if (videoBeanList != null && videoBeanList.size() > index) {
            return videoBeanList.get(index).getContentBean(VideoBean.class);
        }
        return null;
    }

    public List<ColumnContentBean> getVideoBeanList() {
        return videoBeanList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Collects ids in list order and keeps duplicates. It skips items without VideoBean content
     * and items with an empty topic id.
     */
    public List<String> getTopicIds() {
        List<String> topicids = new ArrayList<>();
        if (videoBeanList != null && videoBeanList.size() > 0) {
            for (ColumnContentBean contentBean : videoBeanList) {
                VideoBean videoBean = contentBean.getContentBean(VideoBean.class);
                if (videoBean != null) {
                    if (!TextUtils.isEmpty(videoBean.getTopicId())) {
                        topicids.add(videoBean.getTopicId());
                    }
                }
            }
        }
        return topicids;
    }

    /**
     * If no list was seeded, the rows are not stored, yet the caller still advances the page count
     * and posts them.
     */
    private void addVideoBeanList(List<ColumnContentBean> beanList) {
        if (videoBeanList != null) {
            videoBeanList.addAll(beanList);
        }
    }

    public void getArguments(Bundle arguments) {
        columnId = arguments.getString(INTENT_KEY_COLUMNID);
        selectedPosition = arguments.getInt(INTENT_KEY_STARTINDEX, 0);

        // The list is kept only when it reaches past the start index. A start index of 3 needs at
        // least 4 items; otherwise videoBeanList stays null and oldDataSize stays 0.
        List<ColumnContentBean> videoList = arguments.getParcelableArrayList(INTENT_KEY_VIDEOLIST);

        if (videoList != null && videoList.size() > selectedPosition) {
            oldDataSize = videoList.size();
            // The list returned by the bundle is stored as is, so later pages are appended into
            // it.
            videoBeanList = videoList;
        }
    }

    public void loadMoreShortVideos() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetListModuleData();
        List<NameValuePair> paramList = new ArrayList<>();

        // The token is sent only when a non-empty one is stored in settings.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            paramList.add(new NameValuePair("token", token));
        }
        paramList.add(new NameValuePair("moduleId", columnId));
        // The offset is computed when the request is built, from the pages loaded so far.
        paramList.add(new NameValuePair("idx", getRequestStartIndex()));
        paramList.add(new NameValuePair("size", getPageSize()));

        HttpRequestManager.addRequestParams(request, paramList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d(TAG, "start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d(TAG, "http request succeed:" + what);
                BaseRespBean respBean = response.get();
                // A failed response or an empty row list leaves the page count, the list and the
                // handler untouched.
                if (respBean.isSuccess()) {
                    PageColContentListBean moreContentBean = respBean.parseData(PageColContentListBean.class);
                    List<ColumnContentBean> list = moreContentBean.getRows();
                    if (list != null && list.size() > 0) {
                        curPageIdx++;
                        addVideoBeanList(list);
                        sendMessage(MSG_LOAD_MORE_SUCCEED, list);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.e(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so the next loadMoreShortVideos call can
                // send again.
                isRequesting = false;
                KLog.d(TAG, "finish http request:" + what);
            }
        });
    }

    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
    }

    @Override
    public void onFragmtPause() {
        super.onFragmtPause();
    }

    @Override
    public void onFragmtDestroyed() {
        super.onFragmtDestroyed();
    }

    /**
     * The same fixed 16 feeds both the size parameter and the offset arithmetic.
     */
    private int getPageSize() {
        return 16;
    }
}
