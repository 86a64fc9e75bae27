/*
 * Singleton that reads article text or arbitrary text aloud through SpeakUtil. It splits the text
 * into packets of at most MAX_COUNT_TXT characters and chains them: speak() submits the current
 * packet, and onCompleted advances packetIndex and speaks the next one. startArticleSpeaking
 * resumes the current article, reuses cached text from articleContentMap, or fetches the text over
 * HTTP, using requestSeq to ignore responses from superseded requests. Status changes go through
 * setStatus to the PlayStateChangeListener, and playback events go to the VideoListener. Position
 * and duration are measured in characters.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.PlayStateChangeListener;
import com.galnefen.player.listener.VideoListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ArticleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:
 * 添加播放的状态变更监听，支持普通监听
 */

public class SpeakHelper {

    private static SpeakHelper instanceHelper = null;
    /**
     * These codes are passed to onStateChange and returned by getStatus.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private String curSpeakingTxt = "";
    private long mCurrentPos = 0; //当前播放的进度
    /**
     * Packet size in characters; each speak() call submits at most this many characters.
     */
    private static final int MAX_COUNT_TXT = 2048; //每次最多去获取2048个字进行朗诵
    private Context mContext = null;

    private VideoListener mediaListener;
    private PlayStateChangeListener mStateListener;

    private SpeakUtil speakUtil = null;
    /**
     * Maps an article id to its trimmed text. Entries are only ever added, so a replayed article
     * skips the network.
     */
    private Map<String,String> articleContentMap = new HashMap<>();
    /**
     * Non-empty only while an article's text is loaded. It is cleared on error, on completion, on
     * stop and at each new start, and it decides whether startArticleSpeaking resumes instead of
     * restarting.
     */
    private String curArticleId = "";
    private ArticleBean mArticleBean = null;
    /**
     * Incremented by every startArticleSpeaking call. Each fetch captures the value at send time,
     * and a mismatch on return marks the response as stale.
     */
    private int requestSeq = 0; //当前下载请求的序号
    /**
     * Arguments of the last startArticleSpeaking call, replayed by retry().
     */
    private String retryArticleId = "";
    private ArticleBean retryArticleBean = null;

    /**
     * Field initializers run before the constructor body, so speakStatusListener is already
     * non-null here. It is attached before initSpeak so that the init result reaches it.
     */
    private SpeakHelper(Context context){
        this.mContext = context;
        speakUtil= new SpeakUtil(context);
        speakUtil.setSpeakStatusListener(speakStatusListener);
        speakUtil.initSpeak();
    }

    private SpeakUtil.SpeakStatusListener speakStatusListener = new SpeakUtil.SpeakStatusListener() {
        @Override
        public void onInit(int state) {
            // A non-zero init result is treated as an engine failure. It is reported as onError(1,
            // state), and any loaded article is dropped.
            if(state != 0){
                curArticleId = "";
                if(mediaListener != null){
                    mediaListener.onError(1,state);//属于播放器内部错误
                }
                setStatus(STATE_ERROR);
            }
        }

        /**
         * 播报缓冲完成的进度回调
         * @param progress 分片后缓冲进度
         * @param beginPos 分片在全文的起始位置
         * @param endPos 分片在全文的结束位置
         * @param info
         */
        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
            int totalIndex = packetIndex;
        }

        /**
         * 播报的进度回调
         * @param progress 分片后播报的进度
         * @param beginPos 分片在全文的起始位置
         * @param endPos 分片在全文的结束位置
         */
        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {
            // Position equals the characters in earlier packets plus the spoken fraction of the
            // current one. For a 5000-character text there are 3 packets and remainder is 904, so
            // packet 2 at 50% gives 4096 + 904*50/100 = 4548. When remainder is 0, the last packet
            // uses the full 2048. The log prints the previous value.
            long total = packetIndex * MAX_COUNT_TXT + (packetIndex == packetNumber - 1 && remainder > 0 ? progress * remainder /100 : progress * MAX_COUNT_TXT /100);
            KLog.d("SpeakUtil mCurrentPos" + mCurrentPos);
            mCurrentPos = total;
        }

        @Override
        public void onSpeakBegin() {
            if(mediaListener != null){
                mediaListener.onPrepared();
            }
            setStatus(STATE_PLAYING);
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onCompleted(boolean isSuccess, int id) {//切换下一个分包继续TTS
            // A failed packet ends the whole reading, with an engine error and STATE_ERROR.
            if(!isSuccess){
                curArticleId = "";
                if(mediaListener != null){
                    mediaListener.onError(1,id);//属于播放器内部错误
                }
                setStatus(STATE_ERROR);
            }else{
                // For a 5000-character text, after the third packet packetIndex becomes 3, which
                // equals packetNumber, so playback completes. mCurrentPos is set to the full
                // length only when a listener exists.
                packetIndex ++;//播放下一个分包
                if(packetIndex < packetNumber){
                    speak();
                }else{
                    curArticleId = "";
                    if(mediaListener != null){
                        mCurrentPos = curSpeakingTxt.length();
                        mediaListener.onComplete();
                    }
                    setStatus(STATE_PLAYBACK_COMPLETED);
                }
            }
        }
    };

    public long getDuration() {
        // Duration is the text length in characters, the same unit as getCurrentPosition.
        return curSpeakingTxt.length();
    }

    public long getCurrentPosition() {
        return mCurrentPos;
    }

    /**
     * Set by prepareSpeakContent and advanced by onCompleted; getPacketString slices the text
     * using these values.
     */
    private int packetIndex = 0;        //当前TTS的分包数
    private int packetNumber = 1;       //文章分包的个数
    private int remainder = 0;          // 余数

    /**
     * 持续TTS
     */
    private void speak(){
        // An empty packet, for example when packetNumber is 0, reports completion immediately
        // instead of calling the engine.
        if(null != speakUtil){
            String str = getPacketString();
            if(!TextUtils.isEmpty(str)){
                speakUtil.speak(str);
            }else{
                if(mediaListener != null){
                    mediaListener.onComplete();
                }
                setStatus(STATE_PLAYBACK_COMPLETED);
            }
        }
    }

    /**
     * 从文章的字符串中截取要播放的一段字符
     * @return
     */
    private String getPacketString(){
        String content = "";
        // For a 5000-character text, packet 1 is characters 2048–4096 and the last packet runs
        // from 4096 to the end.
        if(!TextUtils.isEmpty(curSpeakingTxt) && packetIndex < packetNumber){
            if(packetIndex == packetNumber - 1){//最后的片段
                content = curSpeakingTxt.substring(packetIndex * MAX_COUNT_TXT);
            }else{
                content = curSpeakingTxt.substring(packetIndex * MAX_COUNT_TXT, (packetIndex + 1) * MAX_COUNT_TXT);
            }
        }
        return content;
    }

    /**
     * 为朗读文章做一些准备工作
     * @param content
     */
    private void prepareSpeakContent(String content){
        // The packet count is rounded up: 4096 characters give 2 packets with remainder 0, and
        // 5000 give 3 with remainder 904. Empty content sets packetNumber to 0, so speak()
        // completes at once.
        if(!TextUtils.isEmpty(content)){
            curSpeakingTxt = content;
            packetIndex = 0;

            int count = curSpeakingTxt.length();
            remainder = count % MAX_COUNT_TXT;
            int number = count / MAX_COUNT_TXT;
            packetNumber = remainder > 0 ? number + 1 :number;

        }else{
            packetIndex = 0;
            packetNumber = 0;
            remainder = 0;
            curSpeakingTxt = "";
        }
    }

    private void getArticleContentTask(final String articleId,final ArticleBean articleBean){
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetArticleContentTxtRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("articleId",articleId));
        HttpRequestManager.addRequestParams(request,params);
        // Captured at send time so the callbacks can tell whether a newer start has superseded
        // this request.
        final int seq = requestSeq;
        HttpRequestManager.getInstance().addToRequestQueue(0 , request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // A stale response is dropped without touching state or listeners.
                if (seq != requestSeq) {
                    return;
                }
                BaseRespBean respBean = response.get();
                // On success with non-empty content, the text is cached, its packets are prepared
                // and playback starts, then the status is set to PREPARED. Empty content reports
                // onError(0,0). A JSON parse error falls through to onError(0, state).
                if (respBean.isSuccess()) {
                    try {
                        String data = respBean.getData();
                        JSONObject jsonObject = JSON.parseObject(data);
                        String content = jsonObject.getString("content");
                        if (!TextUtils.isEmpty(content)) {
                            curArticleId = articleId;
                            mArticleBean = articleBean;
                            articleContentMap.put(articleId, content.trim());
                            //文章内容的准备工作
                            prepareSpeakContent(content.trim());
                            speak();
                            setStatus(STATE_PREPARED);
                            return;
                        }
                        if(mediaListener != null){
                            mediaListener.onError(0,0);
                        }
                        setStatus(STATE_ERROR);
                        return;
                    } catch (JSONException e) {
                        KLog.e("获取文本JSON出错");
                    }
                }
                if(mediaListener != null){
                    mediaListener.onError(0,respBean.getState());
                }
                setStatus(STATE_ERROR);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // The generic failure handling runs even for stale requests; only the listener
                // notification and the status change are skipped.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),what,response);
                if (seq != requestSeq) {
                    return;
                }
                if(mediaListener != null){
                    mediaListener.onError(-1,-1);
                }
                setStatus(STATE_ERROR);
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * The context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static SpeakHelper getInstance(Context context){
        if(instanceHelper == null){
            instanceHelper = new SpeakHelper(context);
        }
        return instanceHelper;
    }

    /**
     * 启动文章的朗读,如果传入的文章id就是当前播放的ID直接续播
     * @param articleId
     * @param bean
     * @param videoListener
     * @param playStateChangeListener
     */
    public void startArticleSpeaking(String articleId, ArticleBean bean,VideoListener videoListener,PlayStateChangeListener playStateChangeListener){
        // The same id as the loaded article only resumes it. The listeners passed in are not
        // installed in this case.
        if(!TextUtils.isEmpty(articleId) && articleId.equals(curArticleId)){//点击的是当前的文章,确保的点击播放按钮此时的新文章是一样的
            resumeSpeaking();
            return ;
        }
        //上叙逻辑没通过--即无法续播,就是另外一个文章播放的 stop  start
        if(isSpeaking()){
            stopSpeaking();
        }
        // The reset happens before loading. requestSeq++ makes any fetch still in flight stale,
        // and an empty articleId leaves the helper IDLE with nothing spoken.
        curArticleId = "";
        requestSeq++;
        retryArticleId = articleId;
        retryArticleBean = bean;
        mCurrentPos = 0;
        mediaListener = videoListener;
        mStateListener = playStateChangeListener;
        setStatus(STATE_IDLE);

        if(!TextUtils.isEmpty(articleId)){
            //TTS准备工作,是否内存里已经下载了这篇文章的内容?
            if(articleContentMap.containsKey(articleId)){
                // A cache hit speaks directly and never passes through STATE_PREPARING or
                // STATE_PREPARED.
                curArticleId = articleId;
                mArticleBean = bean;
                prepareSpeakContent(articleContentMap.get(articleId));
                speak();
            }else{
                setStatus(STATE_PREPARING);
                getArticleContentTask(articleId,bean);//联网下载TTS内容
            }
        }
    }

    public void retry(){
        // Replays the last article start with the listeners currently installed. After
        // startSpeaking, retryArticleId is "", so this only resets to IDLE.
        startArticleSpeaking(retryArticleId,retryArticleBean,mediaListener,mStateListener);
    }

    /**
     * 立即将这串字符进行TTS
     * @param txt 要TTS的字符串
     */
    public void startSpeaking(String txt,VideoListener videoListener){
        // Unlike the article path, this method keeps the existing state listener and does not
        // change requestSeq.
        if(isSpeaking()){
            stopSpeaking();
        }
        curArticleId = "";
        retryArticleId = "";
        mCurrentPos = 0;
        setStatus(STATE_IDLE);
        mediaListener = videoListener;
        if(!TextUtils.isEmpty(txt)){
            prepareSpeakContent(txt.trim());
            speak();
        }
    }
    
    /**
     * The status and the listener are updated whether or not the engine was actually speaking.
     */
    public void pauseSpeaking(){
        if(speakUtil != null){
            speakUtil.pause();
            setStatus(STATE_PAUSED);
            if(null != mediaListener){
                mediaListener.onVideoPaused();
            }
        }
    }

    public void resumeSpeaking(){
        if(speakUtil != null){
            speakUtil.resume();
            setStatus(STATE_PLAYING);
            if(null != mediaListener){
                mediaListener.onVideoStarted();
            }
        }
    }

    /**
     * Clearing curArticleId means a later start with the same id reloads from the cache instead of
     * resuming.
     */
    public void stopSpeaking(){
        curArticleId = "";
        mCurrentPos = 0;
        setStatus(STATE_IDLE);
        if(speakUtil != null){
            speakUtil.stop();
        }
        if(null != mediaListener){
            mediaListener.onStopped();
        }
    }


    private int mStatus = 0;

    /**
     * The listener is told before mStatus changes, so getStatus called inside the callback returns
     * the previous state.
     */
    private void setStatus(int status){
        if(mStateListener != null){
            mStateListener.onStateChange(status);
        }
        mStatus = status;
    }

    public int getStatus(){
        return this.mStatus;
    }

    /**
     * 是否处于TTS的播放状态
     * @return
     */
    public boolean isSpeakingStatus(){
        return mStatus == STATE_PLAYING ? true :false;
    }

    /**
     * 是否正在TTS中
     * @return
     */
    private boolean isSpeaking(){
        // Asks the engine directly, which can differ from mStatus, for example after an error.
        if(speakUtil != null){
            return speakUtil.isSpeaking();
        }
        return false;
    }

    /**
     * 获取正在TTS的文章数据
     * @return
     */
    public ArticleBean getCurSpeakingArticle() {
        // The bean is returned only when its id matches curArticleId. Otherwise both are cleared,
        // so a mismatch also drops the current article id.
        if(!TextUtils.isEmpty(curArticleId) && mArticleBean != null && curArticleId.equals(mArticleBean.getId())){
            return mArticleBean;
        }else{
            mArticleBean = null;
            curArticleId = "";
        }
        return null;
    }
}
