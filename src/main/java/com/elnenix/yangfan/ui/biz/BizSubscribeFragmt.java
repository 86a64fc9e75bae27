/*
 * Runs the subscription requests for the subscription fragment and turns their replies into
 * database updates and handler messages. Both request methods queue on HttpRequestManager with one
 * shared listener, which tells replies apart by the what code each method passes. A reply whose
 * bean reports failure goes to BizLogin.isTokenInvalid with its state. A successful channel-list
 * reply is saved through BizSubscripteGuidAct.saveDbAndUpadate and followed by REFRESH_CHANNEL.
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
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PageChannelListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅业务
 */

public class BizSubscribeFragmt extends BaseFragmentBiz {
    private String TAG = BizSubscribeFragmt.class.getSimpleName();
    /**
     * what codes for the shared listener; REQUEST_CODE_SUBSCRIBE_CHANNEL is the only one whose
     * success it acts on, any other code is just logged.
     */
    public final int REQUEST_CODE_ORDER_FOCUS = 0;
    public final int REQUEST_CODE_SUBSCRIBE_CHANNEL = 2;
    private OnResponseListener<BaseRespBean> listener;
    private String column_id;
    private String channel_id;

    /**
     * Sent after the channel rows have been saved, so the UI reloads from stored data.
     */
    public static final int REFRESH_CHANNEL = 18;
    public static final int SHOW_WAITING_DIALOG = 32;
    public static final int CLOSE_WAITING_DIALOG = 33;

    public int channelGetCount = 0;//订阅频道统计获取
    public int chanelSize = 0;//待请求频道数量，总的需要订阅频道数量

    public BizSubscribeFragmt(BaseHandler handler) {
        super(handler);
        listener = new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("接口调用成功 <<<<<<< http request succeed:what=" + what);
                KLog.d("response=" + response);
                BaseRespBean bean = response.get();
                // An unparsed body is dropped without any message, so the UI gets no refresh.
                if (bean == null) {
                    return;
                }

                // 判断登录态是否失效
                if (!bean.isSuccess()) {
                    KLog.d(TAG, "接口返回state：" + bean.getState() + "|message：" + bean.getMessage());
                    // Every failed state is passed on, not only token errors; BizLogin decides
                    // from the state code.
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), bean.getState());
                    return;
                }

                if (REQUEST_CODE_SUBSCRIBE_CHANNEL == what) {
                    // The refresh message is sent only after saveDbAndUpadate returns, so the UI
                    // sees the saved rows.
                    BizSubscripteGuidAct.saveDbAndUpadate(bean.parseData(PageChannelListBean.class).getRows());
                    sendMessage(REFRESH_CHANNEL);
                } else {
                    KLog.d("No this request code");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                response.getException();
                KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }

        };
    }

    /**
     * 获取栏目关注图列表
     *
     * @param column_id
     */
    public void getOrderFocusPicList(String column_id) {
        KLog.d("BEGIN::");
        // Kept on the instance before the request is queued; the request carries it as columnId.
        this.column_id = column_id;
        Request request = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("columnId", column_id));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_ORDER_FOCUS, request, listener);
        KLog.d("END::");

    }

    /**
     * 获取订阅频道列表
     */
    public void getSubscriptionChannelList() {
        KLog.d("BEGIN::");
        Request request = HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Asks for a single page from index 0 with up to 500 rows, authenticated by the current
        // OAuth token.
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 500));
        params.add(new NameValuePair("token", BizLogin.getOauthToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_SUBSCRIBE_CHANNEL, request, listener);
        KLog.d("END::");
    }

}
