/*
 * Video view for the floating bar that either plays a URL through the inherited media player or
 * reads an article aloud through SpeakHelper. mCurrentPlayer picks the engine: setUrl switches to
 * MEDIA_PLAYER and setArticleBean to SPEAK_PLAYER, so whichever is called last before starting
 * decides. Each playback hook (start, pause, resume, retry, position, duration, state) defers to
 * the parent for media and to the speech helper otherwise. initPlayer fetches the helper lazily,
 * and releasePlay stops it and drops it, so the next initPlayer fetches it again.
 */
package com.elnenix.library.floatView.audioFloatView;

import android.content.Context;
import android.util.AttributeSet;

import com.galnefen.android.log.KLog;
import com.galnefen.player.view.GalnefenVideoView;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.SpeakHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;

import java.util.Map;

public class GalnefenFloatVideoView extends GalnefenVideoView {

    public static final int MEDIA_PLAYER = 1;
    public static final int SPEAK_PLAYER = 2;
    /**
     * Stays MEDIA_PLAYER until setArticleBean is called.
     */
    private int mCurrentPlayer = MEDIA_PLAYER;
    private SpeakHelper mSpeakHelper;
    private ArticleBean mArticleBean;

    public GalnefenFloatVideoView(Context context) {
        this(context, null);
    }

    public GalnefenFloatVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenFloatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUrl(String url) {
        mCurrentPlayer = MEDIA_PLAYER;
        super.setUrl(url);
    }

    @Override
    public void setUrl(String url, Map<String, String> header) {
        mCurrentPlayer = MEDIA_PLAYER;
        super.setUrl(url, header);
    }

    /**
     * Only stores the article; nothing is spoken until startPlayByPlayer or retry runs startSpeak.
     */
    public void setArticleBean(ArticleBean articleBean){
        mCurrentPlayer = SPEAK_PLAYER;
        mArticleBean = articleBean;
    }

    @Override
    protected void initPlayer(boolean autoPlay) {
        if(mSpeakHelper == null){
            mSpeakHelper = SpeakHelper.getInstance(AppApplication.getApp());
        }
        // The caller's autoPlay is ignored, and false is always passed to the parent.
        super.initPlayer(false);
    }

    @Override
    protected void startPlayByPlayer() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            super.startPlayByPlayer();
        }else{
            startSpeak();
        }
    }

    private void startSpeak(){
        KLog.d();
        setKeepScreenOn(true);
        // The state is set to preparing before the helper starts, and the helper is given
        // mVideoListener to report back through.
        setPlayState(STATE_PREPARING);
        mSpeakHelper.startArticleSpeaking(mArticleBean.getId(),mArticleBean,mVideoListener, null);
    }

    @Override
    protected boolean autoRequestAudioFocus() {
        //如果是MediaPlayer在播放的时候会用到音频焦点，否则都不请求焦点
        return mCurrentPlayer == MEDIA_PLAYER;
    }

    @Override
    protected boolean ignoreCheckPlayable() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            return super.ignoreCheckPlayable();
        }else{
            // Speech skips the parent's playable check entirely.
            return true;
        }
    }

    @Override
    protected void resumPlay() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            super.resumPlay();
        }else{
            mSpeakHelper.resumeSpeaking();
        }
    }

    @Override
    protected void pausePlay() {
        KLog.d();
        if(mCurrentPlayer == MEDIA_PLAYER){
            super.pausePlay();
        }else{
            mSpeakHelper.pauseSpeaking();
        }
    }

    @Override
    protected void releasePlay() {
        super.releasePlay();
        if(mSpeakHelper != null){
            mSpeakHelper.stopSpeaking();
            mSpeakHelper = null;
        }
    }

    @Override
    protected void focusLossOperate() {
        // Speech ignores focus loss, in line with autoRequestAudioFocus never requesting focus for
        // it.
        if(mCurrentPlayer == MEDIA_PLAYER){
            super.focusLossOperate();
        }
    }

    @Override
    protected boolean mediaIsPlaying() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            return super.mediaIsPlaying();
        }else{
             // With no helper, for example after releasePlay, speech counts as not playing.
             return mSpeakHelper == null ? false : mSpeakHelper.isSpeakingStatus();
        }
    }

    @Override
    public boolean isPlaying() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            return isInPlaybackState() && mMediaPlayer.isPlaying();
        }else{
            // Speech counts as playing only when the view is in a playback state, a helper exists,
            // the helper has a current article and it reports speaking.
            return isInPlaybackState() && mSpeakHelper != null && mSpeakHelper.getCurSpeakingArticle() != null && mSpeakHelper.isSpeakingStatus();
        }
    }

    @Override
    public void retry() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            super.retry();
        }else{
            // A speech retry needs both a helper and an article, and then passes the same
            // checkPlayable check before speaking starts again.
            if(mSpeakHelper == null || mArticleBean == null){
                return;
            }
            if(!checkPlayable()){
                return;
            }
            startSpeak();
        }
    }

    @Override
    protected long getPlayDuration() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            return super.getPlayDuration();
        }else{
            return mSpeakHelper.getDuration();
        }
    }

    @Override
    protected long getPlayCurrentPositin() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            return super.getPlayCurrentPositin();
        }else{
            return mSpeakHelper.getCurrentPosition();
        }
    }

    @Override
    public int getCurrentPlayState() {
        if(mCurrentPlayer == MEDIA_PLAYER){
            return super.getCurrentPlayState();
        }else{
            if(mSpeakHelper != null){
                return mSpeakHelper.getStatus();
            }else{
                // With no helper, 0 is returned as the state.
                return 0;
            }
        }
    }

    @Override
    protected boolean isFloatStyle() {
        return true;
    }
}
