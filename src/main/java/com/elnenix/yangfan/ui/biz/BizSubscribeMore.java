/*
 * Loads data for the all-channels screen: getCategoryList fetches the categories and
 * getChannelList the channels of one category, each queued on HttpRequestManager with the caller's
 * listener receiving the reply. Both ask for the first page, from index 0, with pageSize rows.
 * Each getChannelList call cancels the channel request before it.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.SubscribeCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class BizSubscribeMore extends BaseActivityBiz {

    /**
     * what codes passed to the queue, so one listener used for both calls can tell the replies
     * apart.
     */
    public static final int GET_CATEGORY_LIST = 0;
    public static final int GET_CHANNEL_IN_COLUMN = 1;


    /**
     * Row limit for both requests, read at call time, so a change affects only later calls.
     */
    public int pageSize = 200;

    /**
     * Last channel request, kept so the next getChannelList can cancel it.
     */
    private Request<BaseRespBean> channelRequest;

    public BizSubscribeMore(BaseHandler handler) {
        super(handler);
    }


    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }


    public void getCategoryList(final OnResponseListener listener) {
        KLog.d("调用分类接口");
        Request request = HttpRequestManager.getInstance().createGetCategoryList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", pageSize));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(GET_CATEGORY_LIST, request, listener);
    }


    /**
     * bean must not be null. Type 7 categories name their own endpoint in dataUrl, posted without
     * a categoryId; other types use the category channel request with the bean's id, which is
     * omitted when empty. The token is added only when one is stored.
     */
    public void getChannelList(SubscribeCategoryBean bean, final OnResponseListener listener) {
        KLog.d("调用频道接口");
        if (channelRequest != null) {
            channelRequest.cancel();
        }
        String categoryId = null;
        if (bean.getType() == 7) {
            channelRequest = HttpRequestManager.getInstance().createServiceRequest(bean.getDataUrl(), RequestMethod.POST);
        } else {
            channelRequest = HttpRequestManager.getInstance().createGetCategoryChannelList();
            categoryId = bean.getId();
        }
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(categoryId)) {
            params.add(new NameValuePair("categoryId", categoryId));
        }
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", pageSize));
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        HttpRequestManager.addRequestParams(channelRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(GET_CHANNEL_IN_COLUMN, channelRequest, listener);
    }

    /**
     * Opens the all-channel screen through GotoActivityHelper.
     */
    public static final void startActivity(Context context) {
        GotoActivityHelper.gotoAllChannelActivity(context);
    }
}
