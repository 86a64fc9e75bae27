/*
 * Fetches the user's level, title, icon and sign-in flag from the server on a background thread.
 * CreditsTaskHelper.getWealth sets needPostData and runs this. The reply is parsed into a
 * CreditsTaskBean, which is then either posted as a refresh event or saved to preferences, never
 * both. Failures and unsuccessful replies are only logged.
 */
package com.elnenix.yangfan.creditstask;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;

import java.util.ArrayList;
import java.util.List;

public class GetCreditsWealthRunnable implements Runnable {

    /**
     * Defaults to false, so a runnable run without calling the setter saves the data.
     */
    private boolean needPostData = false;

    public void setNeedPostData(boolean flag){
        this.needPostData = flag;
    }

    @Override
    public void run() {
        getCreditsWealth(needPostData);
    }

    private void getCreditsWealth(final boolean needPostData){

        // The only parameter added here is the token read from settings, "" if none is stored;
        // addUserRequestParams adds the rest.
        Request request = HttpRequestManager.getInstance().createCreditsGetUserWealthRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "")));

        HttpRequestManager.addUserRequestParams(request, nameValuePairs);
        // Queued with what value 0, which the listener never checks.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:"+what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {

                KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean == null) {
                    KLog.d("respBean == null");
                    return;
                }

                if (!baseRespBean.isSuccess()) {
                    KLog.d("接口返回state：" + baseRespBean.getState()
                            + "|message：" + baseRespBean.getMessage());
                    return;
                }

                // A null body, a failure state or a null parse result returns before any save or
                // event, so the cached data stays as it was.
                CreditsTaskBean creditsWealthBean = (CreditsTaskBean)baseRespBean.parseData(CreditsTaskBean.class);
                if (creditsWealthBean == null ) {
                    return;
                }

                //保存积分信息至sharepreference
                if(needPostData) {
                    //兑换传递数据显示信息
                    CreditsTaskHelper.postCreditsEvent(false,false,creditsWealthBean);
                }else{
                    // Writes all four fields, sign-in flag and icon included, whereas a task reply
                    // saves only level and title.
                    CreditsTaskHelper.saveCreditsWealthData(creditsWealthBean);

                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:"+what);
            }
        });
    }
}
