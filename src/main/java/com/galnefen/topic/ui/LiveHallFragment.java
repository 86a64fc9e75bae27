/*
 * Shows a topic's live-hall message list, sends new messages, and finds transcoded playback files
 * for media in that list. onCreate reads the fragment arguments and builds the adapter, whose
 * error-tap and transcode callbacks route back into this class. The base class drives paging
 * through the request, parameter and merge hooks. For playback, the adapter can look up the
 * in-memory transcode map or ask for a server query. The answer is cached per source URL, and
 * reDoPlay starts the video or audio with the transcoded URL or, failing that, the source URL. The
 * request queue is created by the first query and torn down in onDestroy.
 */
package com.galnefen.topic.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.LiveHallAdapter;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.UploadDialog;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.PAASResponseBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.http.bean.TranscodeFileBean;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveHallFragment extends BaseTopicFragment {

    private View contributeView = null;
    private LiveHallAdapter adapter = null;
    /**
     * Read from the arguments and passed to the adapter when it is built, so it is false unless
     * the host set it.
     */
    private boolean flag_hasShowedWIFIDialog = false;

    /**
     * Created lazily by the first transcode query and released in onDestroy, where it is set back
     * to null.
     */
    private RequestQueue mRequestQueue;
    public static final String KEY_PAAS_TOKEN = "key_hongyun.paas.token";
    public static final String KEY_PAAS_API_URL = "key_hongyun.paas.api.url";
    public static final String KEY_WIFI_DLG = "showWIFIDLG";
    private String paasToken;
    private String paasUrl;
    /**
     * Marker stored in the transcode map when a query succeeds but yields no transcoded file. A
     * later lookup then returns this non-null value rather than the null of a URL never queried.
     */
    public static String DEFAULT_TRANSFILE_URL = "#";
    private UploadDialog uploadDialog;
    /**
     * Sent as the identity field of each message's extra info. It is set by updateUserIdentity,
     * and an empty value means the field is omitted.
     */
    String identify = "";
    /**
     * Location of the message being sent. sendMessage stores it before building the extra info,
     * and the coordinate is only sent when the address is non-empty.
     */
    private String addressStr = "";
    private String coordinateStr = "";
    private CommonWaitDialog waitDialog = null;
    /**
     * Maps a source URL to its transcoded URL or to the marker. Entries are only added after a
     * successful response, so a failed query leaves no entry for that URL.
     */
    private Map<String, String> transcodeFileMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The arguments must be read first because initAdapter hands the Wi-Fi
        // flag to the new adapter. initView sets this adapter on the RecyclerView, so it has to
        // exist by then.
        getIntentArgs();
        initAdapter();
    }

    /**
     * Without arguments, the token and API URL stay null and the flag stays false. String.format
     * then writes the text null into the query URL.
     */
    private void getIntentArgs() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            paasToken = arguments.getString(KEY_PAAS_TOKEN);
            paasUrl = arguments.getString(KEY_PAAS_API_URL);
            flag_hasShowedWIFIDialog = arguments.getBoolean(KEY_WIFI_DLG, false);
        }
    }

    private void initAdapter() {
        adapter = new LiveHallAdapter(getActivity());
        adapter.setHasShowedWifiGialog(flag_hasShowedWIFIDialog);
        // Wires the adapter's error tap to the base-class refresh, and its transcode hooks to the
        // cached lookup and server query below.
        adapter.setOnItemClickListener(new LiveHallAdapter.OnItemClickListener() {
            @Override
            public void onErrorClick(String value) {
                KLog.d();
                refreshOnErrorClick(value);
            }
        });
        adapter.setOnTranscodeFileListener(new OnTranscodeFileListener() {

            @Override
            public String getTranscodeFile(String srcUrl) {
                return getTranscodeFilePath(srcUrl);
            }

            @Override
            public void queryTranscodeFile(String srcUrl, String thumbUrl, boolean isVideo, GeneralAudioPlayerView audioPlayerView) {
                getTranscodeFileFromServerTask(srcUrl, thumbUrl, isVideo, audioPlayerView);
            }
        });
    }

    /**
     * Implemented in initAdapter. getTranscodeFile only reads the in-memory map, while
     * queryTranscodeFile starts a network query that ends in playback.
     */
    public interface OnTranscodeFileListener {
        String getTranscodeFile(String srcUrl);

        void queryTranscodeFile(String srcUrl, String thumbUrl, boolean isVideo, GeneralAudioPlayerView audioPlayerView);
    }

    /**
     * Lets the host stop playing audio. It does nothing until onCreate has built the adapter.
     */
    public void pauseAudio() {
        if (adapter != null) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels pending transcode queries and stops the queue. Nulling the field makes the next
        // query create a new queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll();
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_layout_fragment_livehall;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    /**
     * Example: with loadType 2 and a last message stamped 1700, the request carries topicid,
     * ascsort false, pagesize 20 and time 1700. Any other load type, or a minimum time of 0, sends
     * no time bound.
     */
    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadType) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", getPageSize()));
        // load type 2: next page, older than the last loaded message
        if (2 == loadType && getDataMinTime() > 0) {
            params.add(new NameValuePair("time", getDataMinTime()));
        }
        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.LIVEHALL;
    }

    @Override
    protected String getTopicId() {
        return topicId;
    }

    @Override
    protected void initView(View rootView) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        swipeToLoadLayout.setBackgroundColor(Color.TRANSPARENT);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                        ViewCompat.canScrollVertically(recyclerView, 1);
                    }
                }
            }
        });
        // Hidden until updateUserIdentity reports an authorized user. A tap hands the activity to
        // the contribute callback.
        contributeView = rootView.findViewById(R.id.toTop_IV);
        if (null != contributeView) {
            contributeView.setVisibility(View.GONE);
            contributeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallbackUtil callbackUtil = new CallbackUtil();
                    callbackUtil.onZBTContributeClick(getActivity());
                }
            });
        }
    }

    /**
     * Each of these three hooks hands the list to the adapter to replace, append or insert, and
     * returns the list size to the base class.
     */
    @Override
    protected int refreshFirstPageData(List<ReformDataBean> dataList) {
        adapter.setData(dataList);
        return dataList.size();
    }

    @Override
    protected int mergeNextPageData(List<ReformDataBean> dataList) {
        adapter.addData(dataList);
        return dataList.size();
    }

    @Override
    protected int insertNewArrivalData(List<ReformDataBean> dataList) {
        adapter.insertData(dataList);
        return dataList.size();
    }

    /**
     * Closes the upload dialog opened by sendMessage, then shows a short toast.
     */
    @Override
    protected void submitSuccess() {
        dismissSendMsgDialog();
        Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void submitFailed(String msg) {
        dismissSendMsgDialog();
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int getAdapterDataCnt() {
        return adapter.getItemCount();
    }

    @Override
    protected List<ReformDataBean> getAdapterDataSource() {
        return adapter.getDataSource();
    }

    /**
     * Because the request asks for descending order, the last adapter item is the oldest loaded
     * message. This returns 0 when the list is empty, when the last item is not a HASSDATA item,
     * or when it has no message bean.
     */
    @Override
    protected Long getDataMinTime() {
        List<ReformDataBean> dataList = getAdapterDataSource();
        int size = dataList.size();
        if (size > 0) {
            ReformDataBean dataBean = dataList.get(size - 1);
            if (TopicContentType.HASSDATA.equals(dataBean.getContentType()) && dataBean.getMsgBean() != null) {
                return dataBean.getMsgBean().getTimestamp();
            }
        }
        return 0L;
    }

    /**
     * Does nothing when the id equals the current topic. Otherwise it shows the loading view and
     * persists the new id; the topicId field is not changed here.
     */
    public void refreshOnFollowNewTopic(String newTopicId) {
        KLog.i(String.format("topicId=%s", newTopicId));
        if (getTopicId().equals(newTopicId)) {
            KLog.i(String.format("curTopicId=%s,id not diff", getTopicId()));
            return;
        }
        showLoadingView();
        TopicTools.saveNewTopicId(getContext(), newTopicId);
    }

    /**
     * Address and coordinate are stored first because every send path builds its extra info from
     * them. Types 1 and 2 fall back to a text message when no media URL is given, and type 3 is
     * sent without checks. Example: type 2 with an empty mediaUrl and text "hi" sends a text
     * message. Type 2 with both empty sends nothing and shows the incomplete-data toast instead of
     * the upload dialog.
     */
    public void sendMessage(int type, String text, List<String> pics, String mediaUrl, String coverUrl, String duration, String addressStr, String coordinateStr) {
        boolean validData = true;
        this.addressStr = addressStr;
        this.coordinateStr = coordinateStr;
        // type 1: video, 2: audio, 3: image, otherwise text
        switch (type) {
            case 1:
                if (!TextUtils.isEmpty(mediaUrl)) {
                    sendVideoMsg(text, coverUrl, mediaUrl, duration, getExtraInfo());
                } else if (!TextUtils.isEmpty(text)) {
                    sendTxtMsg(text, getExtraInfo(), "");
                } else {
                    validData = false;
                }
                break;
            case 3:
                sendImageMsg(text, pics, getExtraInfo());
                break;
            case 2:
                if (!TextUtils.isEmpty(mediaUrl)) {
                    sendAudioMsg(text, mediaUrl, duration, getExtraInfo());
                } else if (!TextUtils.isEmpty(text)) {
                    sendTxtMsg(text, getExtraInfo(), "");
                } else {
                    validData = false;
                }
                break;
            default:
                if (!TextUtils.isEmpty(text)) {
                    sendTxtMsg(text, getExtraInfo(), "");
                } else {
                    validData = false;
                }
                break;
        }
        // The upload dialog stays open until submitSuccess or submitFailed dismisses it.
        if (validData) {
            showSendMsgDialog();
        } else {
            Toast.makeText(getActivity(), "内容数据格式不完整，无法发送", Toast.LENGTH_SHORT).show();
        }
    }

    private void showSendMsgDialog() {
        // Each call replaces the field, so dismissSendMsgDialog only reaches the most recent
        // dialog.
        uploadDialog = new UploadDialog(getActivity(), UploadDialog.DialogType.only_content);
        uploadDialog.showDialog();
    }

    private void dismissSendMsgDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismissDialog();
            uploadDialog = null;
        }
    }

    private void showWaitDialog() {
        // Reuses an existing dialog. Dismissing is forbidden so the user cannot close it while the
        // query runs; onFinish closes it.
        if (null == waitDialog) {
            waitDialog = new CommonWaitDialog(getActivity(), "正在获取转码文件地址中...");
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        } else {
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        }
    }

    private void closeWaitDialog() {
        if (null != waitDialog) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Returns the cached URL, or the marker when a query found none. It returns null when srcUrl
     * has no cached entry, and an empty string for an empty srcUrl.
     */
    private String getTranscodeFilePath(String srcUrl) {
        if (!TextUtils.isEmpty(srcUrl)) {
            return transcodeFileMap.get(srcUrl);
        }
        return "";
    }

    private void getTranscodeFileFromServerTask(String srcUrl, String thumbUrl, boolean isVideo, GeneralAudioPlayerView audioPlayerView) {
        getTranscodeFileFromPAAS(srcUrl, thumbUrl, isVideo, audioPlayerView);
    }

    /**
     * Returns the parsed object. If parsing throws or yields null, it returns a fresh default
     * instance. It returns null only when that instance cannot be created either, so callers still
     * need a null check.
     */
    private static <E> E parseData(Class<E> clazz, String jsonStr) {
        E data = null;
        try {
            data = JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }

        if (data == null) {
            try {
                data = clazz.newInstance();
            } catch (Exception e1) {
            }
        }
        return data;
    }

    private void getTranscodeFileFromPAAS(String srcUrl, String thumbUrl, boolean isVideo, GeneralAudioPlayerView audioPlayerView) {
        // The source URL is percent-encoded so its own query characters stay inside the url
        // parameter. The log line repeats the URL with the token masked, keeping it out of the
        // log.
        String url = String.format("%s/webapi/vod/gettranscodefiles?token=%s&url=%s",
                paasUrl, paasToken, URLEncoder.encode(srcUrl));

        KLog.i("PAAS api url:" + String.format("%s/webapi/vod/gettranscodefiles?token=%s&url=%s",
                paasUrl, "***", URLEncoder.encode(srcUrl)));
        // Built on first use and shared by later queries. Every request is added with what value
        // 1001, which the listener does not read.
        if (mRequestQueue == null) {
            mRequestQueue = NoHttp.newRequestQueue();
        }
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        mRequestQueue.add(1001, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Without an audio view, a blocking wait dialog is shown. Otherwise the view shows
                // its own loading indicator.
                if (audioPlayerView == null) {
                    showWaitDialog();
                } else {
                    audioPlayerView.setLoadingProgressBar(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // A missing response or a non-200 code counts as a failed query. Nothing is
                // cached, and the source file plays with the failure toast.
                if (response == null || response.getHeaders().getResponseCode() != 200) {
                    reDoPlay(false, "", srcUrl, thumbUrl, isVideo, audioPlayerView);
                    return;
                }
                String result = response.get();
                KLog.i("PAAS gettransfile success result:" + result);
                PAASResponseBean responseBean = parseData(PAASResponseBean.class, result);
                if (responseBean == null || !responseBean.isSuccess()) {
                    reDoPlay(false, "", srcUrl, thumbUrl, isVideo, audioPlayerView);
                    return;
                }

                // A successful answer with no sub files is cached as the marker and played from
                // source with the not-found toast.
                if (responseBean.getSubFileList() == null ||
                        responseBean.getSubFileList().size() <= 0) {
                    transcodeFileMap.put(srcUrl, DEFAULT_TRANSFILE_URL);//外部判断
                    reDoPlay(true, "", srcUrl, thumbUrl, isVideo, audioPlayerView);
                    return;
                }
                String transcodeFile = "";
                String newThumbUrl = "";
                int size = responseBean.getSubFileList().size();
                // Keeps the first sub file of type transcodefile and the first of type thumb,
                // skipping null entries and other types. Example: thumb A, transcodefile B, thumb
                // C gives B as the file and A as the thumbnail.
                for (int i = 0; i < size; i++) {
                    TranscodeFileBean.SubFile subFile = responseBean.getSubFileList().get(i);
                    if (subFile != null && TextUtils.isEmpty(transcodeFile) &&
                            "transcodefile".equals(subFile.getType())) {
                        transcodeFile = subFile.getFileurl();
                    }

                    if (subFile != null && TextUtils.isEmpty(newThumbUrl) &&
                            "thumb".equals(subFile.getType())) {
                        newThumbUrl = subFile.getFileurl();
                    }
                }

                // If no transcodefile entry supplied a URL, the marker is cached in its place.
                if (!TextUtils.isEmpty(transcodeFile)) {
                    transcodeFileMap.put(srcUrl, transcodeFile);
                } else {
                    transcodeFileMap.put(srcUrl, DEFAULT_TRANSFILE_URL);//外部判断
                }

                // The service's thumbnail is only used when the caller had none.
                if (TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(newThumbUrl)) {
                    //使用PAAS给的默认截图
                    reDoPlay(true, transcodeFile, srcUrl, newThumbUrl, isVideo, audioPlayerView);
                } else {
                    reDoPlay(true, transcodeFile, srcUrl, thumbUrl, isVideo, audioPlayerView);
                }
            }

            // No entry is cached on failure.
            @Override
            public void onFailed(int what, Response<String> response) {
                //查询失败直接播放
                reDoPlay(false, "", srcUrl, thumbUrl, isVideo, audioPlayerView);
            }

            @Override
            public void onFinish(int what) {
                // Mirrors onStart: only the wait dialog is closed here. An audio view's indicator
                // is cleared by reDoPlay.
                if (audioPlayerView == null) {
                    closeWaitDialog();
                }
            }
        });
    }

    /**
     * Plays the transcoded file if one was found, else the source. The toast appears only in the
     * source case, and queryOk chooses between the not-found and failed messages. Video goes to
     * the activity callback with the chosen URL and thumbnail. Audio turns off its loading
     * indicator, sets the transcoded URL (empty for source) and starts. When isVideo is false and
     * there is no audio view, only the toast appears.
     */
    private void reDoPlay(boolean queryOk, String transcodeFile, String srcUrl, String thumbUrl, boolean isVideo, GeneralAudioPlayerView audioPlayerView) {
        if (TextUtils.isEmpty(transcodeFile)) {
            if (queryOk) {
                Toast.makeText(getActivity(), "未获取到转码文件地址！启用源文件播放\n（可能有不兼容现象，敬请谅解）", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "获取转码文件地址失败！启用源文件播放\n（可能有不兼容现象，敬请谅解）", Toast.LENGTH_SHORT).show();
            }
        }
        if (TextUtils.isEmpty(transcodeFile)) {
            if (isVideo) {
                CallbackUtil callbackUtil = new CallbackUtil();
                callbackUtil.onZBTVideoClick(getActivity(), srcUrl, thumbUrl);
            } else {
                if (audioPlayerView != null) {
                    audioPlayerView.setLoadingProgressBar(false);
                    audioPlayerView.setTanscodeFileUrl("");
                    audioPlayerView.startPlay();
                }
            }
        } else {
            if (isVideo) {
                CallbackUtil callbackUtil = new CallbackUtil();
                callbackUtil.onZBTVideoClick(getActivity(), transcodeFile, thumbUrl);
            } else {
                if (audioPlayerView != null) {
                    audioPlayerView.setLoadingProgressBar(false);
                    audioPlayerView.setTanscodeFileUrl(transcodeFile);
                    audioPlayerView.startPlay();
                }
            }
        }
    }

    /**
     * Example: identify "x" with an empty address gives identity x and needtransfile true. An
     * empty identify drops identity, and a non-empty address adds both address and coordinate. An
     * empty string is returned only if a JSONException is thrown.
     */
    private String getExtraInfo() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            if (!TextUtils.isEmpty(identify)) {
                object.put("identity", identify);
            }
            object.put("needtransfile", true);
            if (!TextUtils.isEmpty(addressStr)) {
                object.put("address", addressStr);
                object.put("coordinate", coordinateStr);
            }

            return object.toJSONString();
        } catch (JSONException e) {

        }
        return "";
    }

    /**
     * Stores the identity for later messages and shows the contribute button only for authorized
     * users. It must run after initView has set contributeView.
     */
    public void updateUserIdentity(boolean isAuthorized, String identify) {
        this.identify = identify;
        contributeView.setVisibility(isAuthorized ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getParentId() {
        return "";
    }

    @Override
    protected String getTopicBusinessType() {
        return "liveroom";
    }

    /**
     * Reports zero cached items.
     */
    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean withIMFunction() {
        return true;
    }
}
