/*
 * Loads one channel set by its id for a page and reports the outcome through the handler given to
 * the constructor. The caller sets the id with setChannelSetId and then calls init, which posts
 * MSG_LOADING and starts the request. reloadDetailData can be called again later without the
 * loading message. The response callback stores the parsed set in channelDetailBean before posting
 * MSG_SUCCESS, so the page should read getChannelDetailBean only after that message. Any other
 * outcome posts MSG_FAIL and leaves the earlier bean as it was.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道集合页业务: loads a channel set (its name and module list) by its id and tells the page:
 * MSG_LOADING when the request starts, MSG_SUCCESS when the set is in getChannelDetailBean(),
 * MSG_FAIL otherwise.
 */
public class BizChannelSetFragment extends BaseFragmentBiz {

    public static final int MSG_LOADING = 16;
    public static final int MSG_SUCCESS = 17;
    public static final int MSG_FAIL = 18;

    /**
     * The request reads this id when it is built, so it must be set before init or
     * reloadDetailData.
     */
    private String channelSetId;
    private ChannelDetailBean channelDetailBean;
    /**
     * The load still in flight, kept so that a new load can cancel it.
     */
    private Request<BaseRespBean> request;

    public BizChannelSetFragment(BaseHandler handler) {
        super(handler);
    }

    public void setChannelSetId(String channelSetId) {
        this.channelSetId = channelSetId;
    }

    public ChannelDetailBean getChannelDetailBean() {
        return channelDetailBean;
    }

    public void init() {
        sendMessage(MSG_LOADING);
        reloadDetailData();
    }

    /** Asks for the set again. */
    public void reloadDetailData() {
        // A still-running earlier load is cancelled before the field is replaced, so two loads are
        // not left running for the same page.
        if (request != null) {
            request.cancel();
        }
        request = HttpRequestManager.getInstance().createGetChannelSetConfigRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelSetId", channelSetId));
        // The saved OAuth token is sent with every request, or an empty string when none is saved.
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        HttpRequestManager.addRequestParams(request, params);
        // The what value 0 comes back to each callback; only the failure path uses it, passing it
        // on to the shared failure handler.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean respBean = response.get();
                // A null body, a body the server marks unsuccessful, and a null parse result all
                // end in MSG_FAIL without touching channelDetailBean.
                ChannelDetailBean bean = respBean != null && respBean.isSuccess()
                        ? respBean.parseData(ChannelDetailBean.class) : null;
                if (bean != null) {
                    channelDetailBean = bean;
                    sendMessage(MSG_SUCCESS);
                } else {
                    sendMessage(MSG_FAIL);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Shared failure handling runs first with the application context, then the page
                // gets MSG_FAIL, the same message as for a bad body.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
                sendMessage(MSG_FAIL);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
