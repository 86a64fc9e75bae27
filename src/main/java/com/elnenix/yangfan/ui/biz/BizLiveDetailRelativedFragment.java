/*
 * Fetches the related-program list for one program in pages of 16 and reports each page to the UI
 * handler. requestChannelContentData starts over at offset 0 and turns paging back on.
 * loadMoreChannelContentData advances queryPageIdx and asks for the next offset. Both send through
 * the one shared contentListener under request id 1. The listener keeps only the latest page in
 * columnContentBeanList, so the UI reads it with getColumnContentBeanList on
 * MSG_QUERY_CHANNEL_CONTENT and must append it itself. setProgramid must be called before either
 * request.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.RelatedProgramBean;

import java.util.ArrayList;
import java.util.List;

public class BizLiveDetailRelativedFragment extends BaseFragmentBiz {
	public static final int MSG_QUERY_CHANNEL_CONTENT= 1;
	public static final int MSG_QUERY_CHANNEL_CONTENT_MORE = 2;
	public static final int MSG_QUERY_CHANNEL_CONTENT_FAIL = 3;
	public static final int MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE = 4;
	public static final String KEY_ID = "key_id";

	private static final int HTTP_REQUEST_CHANNEL_CONTENT = 1;

	private String programid;
	private int index = 0;
	private Request<BaseRespBean> httpRequest;
	private static final int PAGE_SIZE = 16;
	private List<ProgramBean> columnContentBeanList;
	private int queryPageIdx = 0;
	/**
	 * Cleared once a page returns fewer than PAGE_SIZE rows or none; only
	 * requestChannelContentData sets it back to true.
	 */
	public boolean isLoadMore = true; // 默认「加载更多」是可用的
	public BizLiveDetailRelativedFragment(BaseHandler baseHandler) {
		super(baseHandler);
	}
	public void setProgramid(String programid) {
        this.programid = programid;
    }
	// 请求频道下的内容数据
	public void requestChannelContentData() {
		this.queryPageIdx = 0;
		this.index = 0;
		this.isLoadMore = true;
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		this.httpRequest = HttpRequestManager.getInstance().createGetRelatedProgramList();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("programId", programid));
        params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("idx", 0));
		params.add(new NameValuePair("size", PAGE_SIZE));
		HttpRequestManager.addRequestParams(httpRequest, params);
		HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT, httpRequest, contentListener);
	}

	// 加载更多频道下的内容数据
	public void loadMoreChannelContentData() {
		// The page counter moves before the request goes out, and the failure handlers step it
		// back so the next call retries the same page. Example: two calls after a fresh request
		// ask for idx 16 and then 32.
		this.queryPageIdx++;
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        this.httpRequest = HttpRequestManager.getInstance().createGetRelatedProgramList();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("programId", programid));
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("idx", getStartQueryIndex()));
		params.add(new NameValuePair("size", PAGE_SIZE));
		HttpRequestManager.addRequestParams(httpRequest, params);
		HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT, httpRequest, contentListener);
	}

	/**
	 * 计算开始查询的index
	 */
	private int getStartQueryIndex() {
		// Offset of the first row to fetch: page 3 gives 3 × 16 = 48.
		return this.queryPageIdx * PAGE_SIZE;
	}

	private OnResponseListener<BaseRespBean> contentListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			// Cleared at the start of every request, so the getter returns null while a page
			// loads, after a failure, or when the server sent no rows list.
			columnContentBeanList = null;
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			BaseRespBean baseRespBean = response.get();
			// A null body ends the request as a failure.
			if (baseRespBean == null) {
				if (queryPageIdx > 0) queryPageIdx--;
				sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
				return;
			}
			if (!baseRespBean.isSuccess()) {
				KLog.d(TAG, "moreResponseListener 接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
				BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState());
				// Rolling back keeps queryPageIdx on the last page that loaded; the check stops it
				// going below 0 when the first page fails.
				if (queryPageIdx > 0) queryPageIdx--;
				sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
				return;
			}
			switch (what) {
			case HTTP_REQUEST_CHANNEL_CONTENT: // 请求频道下内容数据
				RelatedProgramBean baseResultBean = baseRespBean.parseData(RelatedProgramBean.class);
				// A short page marks the end: 10 rows, or no rows list at all, turns isLoadMore
				// off, while exactly 16 rows leaves it on.
				if ((baseResultBean.getRows() == null || baseResultBean.getRows().size() < PAGE_SIZE)) {
					isLoadMore = false;
				}
				if (baseResultBean.getRows() != null) {
					columnContentBeanList = baseResultBean.getRows();
				}
				sendMessage(MSG_QUERY_CHANNEL_CONTENT);
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			if (queryPageIdx > 0) queryPageIdx--;
			sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
		}

		@Override
		public void onFinish(int what) {
		}

	};
	
	

	public List<ProgramBean> getColumnContentBeanList() {
        return columnContentBeanList;
    }

}
