/*
 * Loads the detail of one link for a detail screen and reports the result to the UI handler as
 * integer messages. The link id must be set before onActivityCreate, either from the launching
 * Intent through getIntentData or through setLinkid. onActivityCreate then replays a cached result
 * or starts the request. A successful response is parsed into a LinkDetailBean held in this
 * object, which the UI reads through getLinkDetailBean after MSG_QUERY_LINKDETAIL_SUCCESS.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.LinkDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 链接详情
 */
public class BizLinkDetailAct extends BaseActivityBiz {
    public static final String INTENT_KEY_LINKID = "linkid";// 链接的id

    public static final int MSG_QUERY_LINKDETAIL_LOADING = 1;
    public static final int MSG_QUERY_LINKDETAIL_SUCCESS = 2;
    public static final int MSG_QUERY_LINKDETAIL_FAIL = 3;
    public static final int MSG_INVIDLINK_FINISH = 4;

    private Activity act;
    private String linkid;
    private LinkDetailBean linkDetailBean;

    public BizLinkDetailAct(Activity act, BaseHandler baseHandler) {
        super(baseHandler);
        this.act = act;
    }

    @Override
    public void onActivityCreate() {
        // A bean that is already loaded is reported again without a new request, so recreating the
        // screen with this object does not fetch again.
        if (this.linkDetailBean != null) {
            this.sendMessage(MSG_QUERY_LINKDETAIL_SUCCESS);
        } else {
            requestLinkDetail(linkid);
        }

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestory() {
    }

    public void getIntentData(Intent intent) {
        this.linkid = intent.getStringExtra(INTENT_KEY_LINKID);
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    public LinkDetailBean getLinkDetailBean() {
        return this.linkDetailBean;
    }

    private void requestLinkDetail(String linkid) {
        // The saved OAuth token is sent with the link id; it is an empty string when none is
        // saved.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> setting = HttpRequestManager.getInstance().createGetLinkDetail();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("linkId", linkid));
        params.add(new NameValuePair("token", token));
        HttpRequestManager.addRequestParams(setting, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, setting, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int arg0) {
                sendMessage(MSG_QUERY_LINKDETAIL_LOADING);
            }

            @Override
            public void onSucceed(int arg0, Response<BaseRespBean> arg1) {
                // Results that arrive after the activity began finishing are dropped, so no
                // message or toast reaches a closing screen.
                if (act.isFinishing()) {
                    return;
                }
                BaseRespBean baseRespBean = arg1.get();
                if (baseRespBean.isSuccess()) {
                    linkDetailBean = baseRespBean.parseData(LinkDetailBean.class);
                    sendMessage(MSG_QUERY_LINKDETAIL_SUCCESS);
                } else {
                    // State 2064 is handled apart from other failures: the server's message is
                    // shown as a toast and MSG_INVIDLINK_FINISH is posted in place of the generic
                    // failure.
                    if (baseRespBean.getState() == 2064) {
                        showToast(baseRespBean.getMessage());
                        sendMessage(MSG_INVIDLINK_FINISH);
                    } else {
                        sendMessage(MSG_QUERY_LINKDETAIL_FAIL);
                    }
                }
            }

            @Override
            public void onFinish(int arg0) {

            }

            @Override
            public void onFailed(int arg0, Response<BaseRespBean> arg1) {
                // Transport failures post the failure message first, then pass the response to the
                // shared HttpResponseHandler.
                sendMessage(MSG_QUERY_LINKDETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), arg0, arg1);
            }
        });
    }
}
