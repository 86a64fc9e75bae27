/*
 * Uploads a recorded audio file through DirectUploader and, once the upload response carries a
 * file path, registers it as an interactive audio message for a channel. The second request sends
 * that path with the duration, the key as content text and the win flag, using the stored OAuth
 * token. Failures in either step are only logged or ignored.
 */
package com.elnenix.yangfan.upload.storage;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.bean.UploadDirectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 喊一嗓子音频(语音广播)、录音文件上传
 *
 */
public class ShoutKeyUploader extends DirectUploader {

    public ShoutKeyUploader(Client client, String token, final String key, final boolean win,final int duration, final String channelid) {
        super(client,token);
        // Replaces the inherited completion handler; the second request is made only when the
        // upload succeeded and returned a non-null file path.
        this.completionHandler = new com.elnenix.yangfan.upload.http.CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if(response==null){
                    KLog.i("upload error");
                }else{
                    if(response.isSucceed()){
                        UploadDirectBean directBean =  (UploadDirectBean) response.get();
                        if(directBean!=null && directBean.getFilepath()!=null){
                            requestInteractiveAudio(duration, key, win, directBean.getFilepath(), channelid);
                        }
                    }
                }
            }
        };
    }

    private void requestInteractiveAudio(int duration, String content, boolean win, String playUrl, String channelId) {
        // Read from settings, falling back to an empty string when no token is stored.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request request = HttpRequestManager.getInstance().createInteractiveAudio();

        List<NameValuePair> list = new ArrayList();
        list.add(new NameValuePair("token", token));
        list.add(new NameValuePair("type", 1));
        list.add(new NameValuePair("channelId", channelId));
        list.add(new NameValuePair("duration", duration));
        list.add(new NameValuePair("content", content));
        // win true is sent as hitFlag 0, and false as 1.
        list.add(new NameValuePair("hitFlag", win ? 0 : 1));
        list.add(new NameValuePair("playUrl", playUrl));
        HttpRequestManager.addRequestParams(request, list);

        // Responses are only logged; nothing is reported back to the caller on success or failure.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i();
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

            }

            @Override
            public void onFinish(int what) {
                KLog.i();
            }
        });
    }


}
