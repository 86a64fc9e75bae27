/*
 * Plays one video, audio or article item at a time in a floating window over the app, and after
 * each item ends picks the next one from lists stored per page type. Callers store lists with
 * setData or setAudioData, pick the active list with setPageType, then start playback through
 * columnListPlay, playColumnBean or playArticleData. Those paths check overlay permission, attach
 * the shared player view to the float view, and reach playVideo, playAudio or playArticle, which
 * share checkNeedPlay and prePlay. Player events come back through the VideoListener methods and
 * go to the single registered AudioPlayListener with page type, index and id; onComplete and
 * onError choose the next item by page type. closeFloatWindow releases the player, and reset
 * clears every list and all state, so data must be stored again before the next session.
 */
package com.elnenix.library.floatView.audioFloatView;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.R;
import com.galnefen.player.listener.VideoListener;
import com.elnenix.library.floatView.FloatLifecycle;
import com.elnenix.library.floatView.floatWindowPermission.FloatWindowManager;
import com.elnenix.library.floatView.miniFloatView.MiniPopManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioPopManager implements VideoListener,FloatOperateListener, FloatLifecycle.FloatLifecycleListener {

    private static final String TAG = "AudioPopManager";

    /**
     * Page type codes, used as keys of mData and as values of mPageType. On completion the column
     * and audio lists advance to the next unplayed item, article detail and listen history close
     * the window, and the listen list follows its own rule.
     */
    public static final int COLOUMN_LIST_TYPE = 0;
    public static final int AUDIO_LIST_TYPE = 1;
    public static final int ARTICLE_DETAIL_TYPE = 2;
    public static final int LISTEN_LIST_TYPE = 3;
    public static final int LISTEN_HISTORY_LIST_TYPE = 4;

    /**
     * mPageType picks which mData list playback and completion use, and -1 means none, as set by
     * reset. currentInPageType records the page the user is on, which gotoList compares against so
     * it does not reopen that page.
     */
    private int mPageType = -1;
    private int currentInPageType = -1;


    /**
     * One content list per page type. setData keeps the first list stored for a key, and
     * updateData replaces it.
     */
    private Map<Integer, List<ColumnContentBean>> mData = new HashMap<>();

    /**
     * Raw JSON strings of the current audio album, in the same order as the AUDIO_LIST_TYPE list
     * built from them. Copy-on-write iteration works on a snapshot, so a caller holding this list
     * from getAudioAlbumListData can iterate while updateAudioData clears and refills it.
     */
    private List<String> mAudioData = new CopyOnWriteArrayList<>();

    private AlbumBean albumBean = null;

    /**
     * mPrepareIndex is the index chosen before a start, and prePlay copies it into
     * mCurrentPlayIndex, the index of the loaded item in the current list. Both are -1 when
     * nothing is chosen.
     */
    private int mCurrentPlayIndex = -1;
    private int mPrepareIndex = -1;

    /**
     * mIsShowing tracks whether the float view is attached to the window. mIsListenPageHide
     * decides whether the listen list takes its next item from the DAO or from the in-memory list.
     */
    private boolean mIsShowing;
    private boolean mIsListenPageHide=false;

    /**
     * The context from the last play or show call, used for navigation, resources and the network
     * check. reset sets it to null.
     */
    private Context mContext = null;

    private AudioFloatView mFloatView;
    private AudioFloatLifecycle mFloatLifecycle;
    private AudioFloatController mFloatController;
    private GalnefenFloatVideoView mVideoView;

    /**
     * The bean being played, a VideoBean, AudioBean or ArticleBean. Its class gives
     * getCurrentObjectType, and null means nothing is loaded. curEntryAlbumId is the album whose
     * page the user entered; gotoList compares it with albumBean.
     */
    private Object mCurrentObject;
    private String mCurrentId;
    private String curEntryAlbumId = "";

    /**
     * Only one listener is kept. Each play call replaces it, and registAudioPlayListener replaces
     * it only for a matching page type.
     */
    private AudioPlayListener mPlayListener;

    private static AudioPopManager mInstance;

    /**
     * Creates the single instance on the first call. The second null test, inside the lock, stops
     * a second construction when two callers pass the first test at the same time.
     */
    public static AudioPopManager getInstance(){
        if(mInstance == null){
            synchronized (TAG){
                if(mInstance == null)
                    mInstance = new AudioPopManager();
            }
        }
        return mInstance;
    }

    /**
     * Builds the float view, controller and player once against the application context, so they
     * outlive any activity. The manager listens to both the controller and the player.
     */
    private AudioPopManager(){
        mFloatView = new AudioFloatView(AppApplication.getApp(), 0, 0);
        mFloatController = new AudioFloatController(AppApplication.getApp());
        mFloatController.setOperateListener(this);
        mVideoView = new GalnefenFloatVideoView(AppApplication.getApp());
        mVideoView.initPlayer(false);
        mVideoView.setVideoListener(this);
    }

    /**
     * True when both page type and id match the current ones. Player state is not checked, so a
     * paused item still counts. The id must be non-null, because equals is called on it.
     */
    public boolean checkIsPlaying(int pageType, String id){
        KLog.d("checkIsPlaying pageType : " + pageType + " id : " + id);
        if(mPageType == pageType && id.equals(mCurrentId)){
            return true;
        }
        return false;
    }

    /**
     * 除过离开听音页面之后的判断方法
     */
    public boolean checkAudioIsPlaying(){
        // Requires both a loaded item and a player that is playing right now, so a paused item
        // returns false.
        if(mCurrentObject != null && mVideoView.isPlaying()){
            return true;
        }
        return false;
    }

    /**
     * 判断是否有听音数据，用于听音页面判断
     */
    public boolean hasPlayingListenData(){
        if(mPageType == LISTEN_LIST_TYPE && mCurrentObject != null)
            return true;
        return false;
    }

    /**
     * Uses mode 2 for article detail and listen history pages, and mode 1 for all others. It also
     * overwrites currentInPageType with the same value, so setCurrentInPageType must be called
     * afterwards to record a different page.
     */
    public void setPageType(int pageType){
        KLog.d("setPageType type : " + pageType);
        this.mPageType = pageType;
        if(pageType == ARTICLE_DETAIL_TYPE || pageType == LISTEN_HISTORY_LIST_TYPE){
            mFloatController.setMode(2);
        } else {
            mFloatController.setMode(1);
        }
        setCurrentInPageType(pageType);
    }

    public int getPageType() {
        return mPageType;
    }

    public int getCurrentInPageType() {
        return currentInPageType;
    }

    //记录和mPageType不一样的情况
    public void setCurrentInPageType(int currentInPageType) {
        this.currentInPageType = currentInPageType;
        KLog.d("mlk currentInPageType "+currentInPageType);
    }

    public void clearCurrentInPageType(){
        setCurrentInPageType(-1);
    }

    /**
     * 获取当前播放状态
     */
    public int getPlayingStatus() {
        return mVideoView.getCurrentPlayState();
    }

    public boolean checkCurrentPageType(int pageType){
        return mPageType == pageType;
    }

    /**
     * Ignored while a list is already stored for this page type, until reset clears mData. Use
     * updateData to replace a list.
     */
    public void setData(int pageType, List<ColumnContentBean> dataList){
        if(mData.get(pageType) != null){
            return;
        }
        mData.put(pageType, dataList);
    }

    /**
     * Replaces the list, and when it is the current page's list and an item is loaded, finds that
     * item's new position by id. Example: current id "b" and new list [a, b, c] give
     * mCurrentPlayIndex 1. If the id is absent, the index stays unchanged.
     */
    public void updateData(int pageType, List<ColumnContentBean> dataList){
        mData.put(pageType, dataList);
        if (!checkCurrentPageType(pageType) || TextUtils.isEmpty(mCurrentId)) {
            return;
        }

        int dataSize = dataList.size();
        ColumnContentBean tempBean;
        for (int i = 0; i < dataSize; i++) {
            tempBean = dataList.get(i);
            if (mCurrentId.equals(tempBean.getId())) {
                mCurrentPlayIndex = i;
                break;
            }
        }
    }

    public void setCurEntryAlbumId(String curEntryAlbumId) {
        this.curEntryAlbumId = curEntryAlbumId;
    }

    /**
     * Only the first album of a session is accepted. While mAudioData is non-empty, later calls do
     * nothing until reset or updateAudioData. The strings are also converted and stored under
     * AUDIO_LIST_TYPE.
     */
    public void setAudioData(List<String> dataList, AlbumBean albumBean){
        if(mAudioData.size() > 0){
            return;
        }
        mAudioData.addAll(dataList);
        this.albumBean = albumBean;
        setData(AUDIO_LIST_TYPE, formatAudio2Column(dataList));
    }

    public void updateAudioData(List<String> audioData) {
        mAudioData.clear();
        mAudioData.addAll(audioData);
        updateData(AUDIO_LIST_TYPE, formatAudio2Column(audioData));
    }

    /**
     * Parses each string into an AudioBean and wraps it as a type 24 entry, keeping both the raw
     * string and the bean. Type 24 is the code that playColumnBean and doContentPlay route to
     * playAudio. Order is kept, so indices match mAudioData.
     */
    private List<ColumnContentBean> formatAudio2Column(List<String> dataList){
        AudioBean audioBean;
        ColumnContentBean columnBean;
        List<ColumnContentBean> columnDataList = new ArrayList<>();
        for(String content : dataList){
            audioBean = BaseRespBean.parseData(AudioBean.class, content);
            columnBean = new ColumnContentBean();
            columnBean.setId(audioBean.getId());
            columnBean.setType(24);
            columnBean.setContent(content);
            columnBean.setContentBean(audioBean);
            columnDataList.add(columnBean);
        }
        return columnDataList;
    }

    public List<String> getAudioAlbumListData(){
        return mAudioData;
    }

    public AlbumBean getAudioAlbumBean(){
        return albumBean;
    }

    /**
     * Returns null when no list is stored for mPageType, including when mPageType is -1.
     */
    public List<ColumnContentBean> getCurPlayingDataList(){
        if(mData != null){
            return mData.get(mPageType);
        }
        return null;
    }

    public int getCurPlayingIndex(){
        return mCurrentPlayIndex;
    }

    /**
     * Plays from the list of the current page type, so setPageType must come first. A missing list
     * or an index at or past the end returns without playing.
     */
    public void columnListPlay(Context context, int index, AudioPlayListener audioPlayListener){
        KLog.d("columnListPlay index " + index);
        mContext = context;
        List<ColumnContentBean> dataList = mData.get(mPageType);
        if(dataList == null || dataList.size() <= index)
            return;
        playColumnBean(context, index, dataList.get(index), audioPlayListener);
    }

    /**
     * 播放文章
     */
    public void playArticleData(Context context, ArticleBean articleBean, AudioPlayListener audioPlayListener){
        mContext = context;
        mPrepareIndex = 0;
        mPlayListener = audioPlayListener;
        playArticle(articleBean.getId(), articleBean);
    }

    /**
     * Type 5 plays as video, 24 as audio and 22 as article; any other type is only logged. Each
     * branch plays only when showFloatWindow grants permission. Otherwise a permission request is
     * made and nothing plays, though mPlayListener has already been replaced. mPrepareIndex is set
     * just before the start so that prePlay commits it.
     */
    public void playColumnBean(Context context, int playIndex, ColumnContentBean contentBean, AudioPlayListener audioPlayListener){
        mContext = context;
        mPlayListener = audioPlayListener;
        if(5 == contentBean.getType()){
            VideoBean bean = contentBean.getContentBean(VideoBean.class);
            if(showFloatWindow(context)){
                mPrepareIndex = playIndex;
                playVideo(bean.getId(), bean.getPlayUrl(), bean);
            }
        } else if (24 == contentBean.getType()){
            AudioBean bean = contentBean.getContentBean(AudioBean.class);
            if(showFloatWindow(context)){
                mPrepareIndex = playIndex;
                playAudio(bean.getId(), bean.getPlayUrl(), bean);
            }
        } else if (22 == contentBean.getType()){
            ArticleBean bean = contentBean.getContentBean(ArticleBean.class);
            if(showFloatWindow(context)){
                mPrepareIndex = playIndex;
                playArticle(bean.getId(), bean);
            }
        } else {
            KLog.e("coloumnListPlay cant play type : " + contentBean.getType());
        }
    }

    public void setListenPageHide(boolean hide) {
        this.mIsListenPageHide = hide;
    }

    /**
     * With permission, it stores the context, creates the lifecycle object once, and forces the
     * window shown, re-attaching the player even if already showing. Without permission, it asks
     * for it and returns false.
     */
    public boolean showFloatWindow(Context context) {
        if(FloatWindowManager.getInstance().checkPermission(context)){
            mContext = context;
            if (mFloatLifecycle == null) {
                mFloatLifecycle = new AudioFloatLifecycle(AppApplication.getApp(), this);
            }
            showFloatWindow(true);
            return true;
        }
        FloatWindowManager.getInstance().applyPermission(context);
        return false;
    }

    public boolean isShowing(){
        return mIsShowing;
    }

    /**
     * initShow true skips the already-showing check, while false leaves a shown window untouched.
     * The player is first detached from any parent because a view can have only one parent. The
     * controller is synced with the player state before it is bound.
     */
    private void showFloatWindow(boolean initShow) {
        if (mIsShowing && !initShow) {
            return;
        }
        removePlayerFormParent();
        mFloatController.setPlayState(mVideoView.getCurrentPlayState());
        mFloatController.setPlayerState(mVideoView.getCurrentPlayerState());
        mVideoView.setContainerBackVisible(false);
        mVideoView.setVideoController(mFloatController);
        mFloatView.addView(mVideoView);
        mFloatView.addToWindow();

        mIsShowing = true;
    }

    /**
     * Does nothing while the window is hidden.
     */
    public void adjustFloatWindowPosition(int x, int y){
        if(!mIsShowing)
            return;
        if(mFloatView != null){
            mFloatView.updateViewPosition(x, y);
        }
    }

    private void updateByAudioBean(AudioBean audioBean){
        if(audioBean != null){
            mFloatController.setTitleAndTopic(audioBean.getName(), audioBean.getChannelName());
        }
    }

    private void updateByVideoBean(VideoBean videoBean){
        if(videoBean != null){
            mFloatController.setTitleAndTopic(videoBean.getName(), videoBean.getChannelName());
        }
    }

    private void updateByArticleBean(ArticleBean articleBean){
        if(articleBean != null){
            mFloatController.setTitleAndTopic(articleBean.getTitle(), articleBean.getChannelName());
        }
    }

    /**
     * For a new or stopped item, prePlay releases the old playback, then the title and URL are
     * set, playback starts and the play is reported. If the same id is already playing, playback
     * continues: the item is only marked read and onPlayStart fires at once, since no new
     * onPrepared will come.
     */
    private void playVideo(String id, String url, VideoBean videoBean){
        if(checkNeedPlay(id)){
            KLog.d();
            prePlay(id, videoBean, false);
            updateByVideoBean(videoBean);
            mVideoView.setUrl(url);
            mVideoView.start();
            collectPlayUrl(url,videoBean);
        } else {
            prePlay(id, videoBean, true);
            updateReadStatus();
            if(mPlayListener != null){
                mPlayListener.onPlayStart(mPageType, mPrepareIndex, id);
            }
        }
    }

    /**
     * Same flow as playVideo, for an audio bean.
     */
    private void playAudio(String id, String url, AudioBean audioBean){
        if(checkNeedPlay(id)){
            KLog.d();
            prePlay(id, audioBean, false);
            updateByAudioBean(audioBean);
            mVideoView.setUrl(url);
            mVideoView.start();
            collectPlayUrl(url,audioBean);
        } else {
            prePlay(id, audioBean, true);
            updateReadStatus();
            if(mPlayListener != null){
                mPlayListener.onPlayStart(mPageType, mPrepareIndex, id);
            }
        }
    }

    /**
     * Same flow, but the player gets the article bean instead of a URL, and the id is what
     * collectPlayUrl checks for emptiness.
     */
    private void playArticle(String id, ArticleBean articleBean) {
        if(checkNeedPlay(id)){
            KLog.d();
            prePlay(id, articleBean, false);
            updateByArticleBean(articleBean);
            mVideoView.setArticleBean(articleBean);
            mVideoView.start();
            collectPlayUrl(id,articleBean);
        } else {
            prePlay(id, articleBean, true);
            updateReadStatus();
            if(mPlayListener != null){
                mPlayListener.onPlayStart(mPageType, mPrepareIndex, id);
            }
        }
    }

    /**
     * A start is needed when nothing is loaded, the id differs, or the player is not playing.
     * Example: "a" playing and "a" requested gives false; "a" paused gives true and restarts it.
     */
    private boolean checkNeedPlay(String id){
        return (TextUtils.isEmpty(mCurrentId) || !mCurrentId.equals(id) || !mVideoView.isPlaying());
    }

    /**
     * Closes the mini float window first, and releases the player only for a different item.
     * Commits mPrepareIndex as mCurrentPlayIndex, so callers must set mPrepareIndex beforehand.
     */
    private void prePlay(String id, Object objBean, boolean sameId){
        MiniPopManager.getInstance().closeFloatWindow();
        if(!sameId)
            mVideoView.release();
        mCurrentId = id;
        mCurrentObject = objBean;
        mCurrentPlayIndex = mPrepareIndex;
    }

    /**
     * Hides the window, releases the player only if an item was loaded, and then wipes the
     * session.
     */
    public void closeFloatWindow(){
        hideFloatWindow();
        if(mVideoView != null && mCurrentObject != null){
            mVideoView.release();
        }
        reset();
    }

    /**
     * Clears every list, index, id and the album. The lifecycle receiver is unregistered and
     * dropped, so the next showFloatWindow(Context) creates a new one.
     */
    private void reset(){
        curEntryAlbumId = "";
        mCurrentId = "";
        mCurrentObject = null;
        mCurrentPlayIndex = -1;
        mPrepareIndex = -1;
        mPageType = -1;
        clearCurrentInPageType();
        albumBean = null;
        mAudioData.clear();
        mData.clear();
        mContext = null;
        if(mFloatLifecycle != null){
            mFloatLifecycle.unRegistReceiver();
            mFloatLifecycle = null;
        }
    }

    /**
     * Removes the float view from the window, then detaches the player so a later show can add it
     * again.
     */
    private void hideFloatWindow(){
        if(!mIsShowing)
            return;
        mFloatView.removeFromWindow();
        removePlayerFormParent();
        mIsShowing = false;
    }

    private void removePlayerFormParent() {
        ViewParent parent = mVideoView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mVideoView);
        }
    }

    public void resumeSpeak(){
        KLog.d();
        mVideoView.start();
    }

    /**
     * Passes true to pause, while pausePlay passes false; what the flag changes depends on the
     * player.
     */
    public void pauseSpeak(){
        KLog.d();
        mVideoView.pause(true);
    }

    /**
     * Chooses what happens after an item ends. onError also calls this when the network is
     * connected.
     */
    private void doCompleteByType(){
        switch (mPageType){
            case COLOUMN_LIST_TYPE:
            case AUDIO_LIST_TYPE:
                ContentListCompleteOperate();
                break;
            case ARTICLE_DETAIL_TYPE:
            case LISTEN_HISTORY_LIST_TYPE:
                closeFloatWindow();
                break;
            case LISTEN_LIST_TYPE:
                listenListCompleteOperate();
                break;
            default:
                KLog.e("unknown page type : " + mPageType);
                break;
        }
    }

    /**
     * Scans forward from the item after the current one and skips items the history marks as
     * played for this page type. Example: current index 2, size 5, item 3 played and item 4 not:
     * mPrepareIndex becomes 4 and item 4 plays. If no item is left or its type is unsupported, the
     * window closes. With index -1 the scan starts at 0.
     */
    private void ContentListCompleteOperate() {
        boolean isHandleNext = false;
        List<ColumnContentBean> dataList = mData.get(mPageType);
        if (dataList != null) {
            final int dataSize = dataList.size();
            for (int i = mCurrentPlayIndex + 1; i < dataSize; i++) {
                mPrepareIndex = i;
                KLog.d("dataSize : " + dataSize + " mPrepareIndex : " + mPrepareIndex);
                ColumnContentBean tempColumnContentBean = dataList.get(i);
                if (!hasDataPlayed(tempColumnContentBean.getType(), tempColumnContentBean.getId())) {
                    isHandleNext = doContentPlay(tempColumnContentBean);
                    break;
                }
            }
        }
        if (!isHandleNext) {
            closeFloatWindow();
        }
    }

    /**
     * First marks the finished item as completed in the DAO and as read under the listen history
     * type. When the listen page is hidden, the next item is the newest unlistened entry from the
     * DAO, and the window closes if there is none. Otherwise the in-memory list is scanned as for
     * column lists.
     */
    private void listenListCompleteOperate(){
        ListensDao.getDao().setListenCopleted(mCurrentId, getCurrentObjectType());
        ClickHistoryHelper.setCommAudioReadStatus(LISTEN_HISTORY_LIST_TYPE, getCurrentObjectType(), mCurrentId);
        if(mIsListenPageHide){
            ColumnContentBean bean = ListensDao.getDao().getLatestUnlistenData();
            if(bean == null){
                closeFloatWindow();
            } else {
                doContentPlay(bean);
            }
        } else {
            ContentListCompleteOperate();
        }
    }

    /**
     * Routes by type code like playColumnBean, but without a permission check or showing the
     * window. Returns false only for an unsupported type.
     */
    private boolean doContentPlay(ColumnContentBean contentBean){
        if(5 == contentBean.getType()){
            VideoBean bean = contentBean.getContentBean(VideoBean.class);
            playVideo(bean.getId(), bean.getPlayUrl(), bean);
        } else if (24 == contentBean.getType()){
            AudioBean bean = contentBean.getContentBean(AudioBean.class);
            playAudio(bean.getId(), bean.getPlayUrl(), bean);
        } else if (22 == contentBean.getType()){
            ArticleBean bean = contentBean.getContentBean(ArticleBean.class);
            playArticle(bean.getId(), bean);
        } else {
            KLog.e("coloumnListPlay cant play type : " + contentBean.getType());
            return false;
        }
        return true;
    }

    /**
     * 统计用户播放行为
     */
    public void collectPlayUrl(String url, VideoBean videoBean) {
        KLog.i("url=" + url);
        if (TextUtils.isEmpty(url)) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if (videoBean != null) {
            CollectPlayBean collectPlayBean = new CollectPlayBean(
                    videoBean.getChannelId(), videoBean.getId(),videoBean.getName(), url, "");
            collectPlayBean.setContenttype(videoBean.getParentCategoryId());
            collectPlayBean.setType(videoBean.getCategoryId());
            collectPlayBean.setExtendtag(videoBean.getParentTagId());
            collectPlayBean.setTagid(videoBean.getTagId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        } else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    /**
     * 统计用户播放行为
     */
    public void collectPlayUrl(String url, AudioBean bean) {
        KLog.i("url=" + url);
        if (TextUtils.isEmpty(url)) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if (bean != null) {
            CollectPlayBean collectPlayBean = new CollectPlayBean(
                    bean.getChannelId(), bean.getId(),bean.getName(), url, "");
            collectPlayBean.setContenttype(bean.getParentCategoryId());
            collectPlayBean.setType(bean.getCategoryId());
            collectPlayBean.setExtendtag(bean.getParentTagId());
            collectPlayBean.setTagid(bean.getTagId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        } else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    /**
     * 统计用户播放行为
     */
    public void collectPlayUrl(String url, ArticleBean bean) {
        KLog.i("url=" + url);
        if (TextUtils.isEmpty(url)) {
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if (bean != null) {
            CollectPlayBean collectPlayBean = new CollectPlayBean(
                    bean.getChannelId(), bean.getId(), bean.getTitle(), bean.getModelurl(), "");
            collectPlayBean.setContenttype("information");
            collectPlayBean.setType("article_1");
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        } else {
            KLog.d("数据不全，不统计用户行为");
        }
    }

    /**
     * Maps the loaded bean back to the type code used by playColumnBean, or -1 when nothing is
     * loaded.
     */
    public int getCurrentObjectType(){
        if(mCurrentObject != null){
            if(mCurrentObject instanceof VideoBean){
                return 5;
            } else if(mCurrentObject instanceof AudioBean) {
                return 24;
            } else if (mCurrentObject instanceof ArticleBean) {
                return 22;
            }
        }
        return -1;
    }

    public String getCurrentId(){
        return mCurrentId;
    }

    /**
     * Read status is keyed by the current page type, so the same item can count as unplayed in
     * another list.
     */
    private boolean hasDataPlayed(int contentType, String contentId){
        KLog.d("contentType : " + contentType + " contentId : " + contentId);
        return ClickHistoryHelper.checkCommAudioReadStatus(mPageType, contentType, contentId);
    }

    /**
     * showFloatInApp and hideFloatOutApp act only while an item is loaded.
     */
    public void showFloatInApp(){
        if(mCurrentObject != null)
            showFloatWindow(false);
    }

    public void hideFloatOutApp(){
        if(mCurrentObject != null)
            hideFloatWindow();
    }

    /**
     * Passes false, so a window that is already shown is not rebuilt.
     */
    @Override
    public void showFloatView(){
        showFloatWindow(false);
    }

    @Override
    public void hideFloatView(){
        hideFloatWindow();
    }

    @Override
    public void closeFloatView(){
        closeFloatWindow();
    }

    @Override
    public void pausePlay(){
        if(mVideoView != null)
            mVideoView.pause(false);
    }

    @Override
    public void resumePlay(){
        if(mVideoView != null)
            mVideoView.resume();
    }

    /**
     * Moves the window up by the bottom bar height when the bar is shown, or back to the origin
     * when it is hidden. This reads resources from mContext.
     */
    @Override
    public void adjustFloatViewPosition(boolean showBottomBar) {
        if (!mIsShowing)
            return;
        if (showBottomBar) {
            adjustFloatWindowPosition(0, mContext.getResources().getDimensionPixelOffset(com.elnenix.yangfan.R.dimen.main_bottom_height));
        } else {
            adjustFloatWindowPosition(0, 0);
        }
    }

    /**
     * Opens the list page for the current page type unless the user is already on it. For audio,
     * the stored album is compared with the album page the user entered. Other page types do
     * nothing.
     */
    @Override
    public void gotoList() {
        KLog.d("gotoList");
        switch (getPageType()) {
            case COLOUMN_LIST_TYPE: {
                if (getCurrentInPageType() != COLOUMN_LIST_TYPE) {
                    GotoActivityHelper.gotoHotNewsActivity(mContext);
                }
            }
            break;
            case AUDIO_LIST_TYPE: {
                if (albumBean != null && !albumBean.getId().equals(curEntryAlbumId)) {
                    GotoActivityHelper.gotoAlbumNativeActivity(mContext, albumBean.getId());
                }
            }
            break;
            case LISTEN_LIST_TYPE:
                if ((getCurrentInPageType() != LISTEN_LIST_TYPE) && (getCurrentInPageType() != LISTEN_HISTORY_LIST_TYPE)) {
                    GotoActivityHelper.gotoMyPlayListActivity(mContext);
                }
                break;
        }
    }

    @Override
    public void doClose() {
        KLog.d("doClose");
        closeFloatWindow();
    }

    @Override
    public void gotoDetail() {
        gotoDetailActivity();
    }

    /**
     * Hides the window without releasing the player, then opens the detail page that matches the
     * bean class. For articles it passes type code 22.
     */
    private void gotoDetailActivity(){
        if (mCurrentObject != null) {
            hideFloatWindow();
            if (mCurrentObject instanceof VideoBean) {
                VideoBean videoBean = (VideoBean) mCurrentObject;
                GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getId(), videoBean.getAlbumId());
            } else if (mCurrentObject instanceof AudioBean) {
                AudioBean audioBean = (AudioBean) mCurrentObject;
                GotoActivityHelper.gotoPlayAudioActivity(mContext, audioBean.getId(), audioBean.getAlbumId());
            } else if (mCurrentObject instanceof ArticleBean) {
                ArticleBean articleBean = (ArticleBean) mCurrentObject;
                GotoActivityHelper.gotoInforHtmlActivity(mContext, articleBean.getModelurl(),
                        articleBean.getChannelId(), articleBean.getChannelName(), articleBean.getId(), 22);
            }
        }
    }

    /**
     * Runs once the player is ready. It reports the index prePlay committed and marks the item
     * read.
     */
    @Override
    public void onPrepared() {
        KLog.d();
        if (mPlayListener != null) {
            mPlayListener.onPlayStart(mPageType, mCurrentPlayIndex, mCurrentId);
        }
        updateReadStatus();
    }

    @Override
    public void onVideoStarted() {
        KLog.d();
        if(mPlayListener != null){
            mPlayListener.onPlayResume(mPageType, mCurrentPlayIndex, mCurrentId);
        }
    }

    @Override
    public void onVideoPaused() {
        KLog.d();
        if(mPlayListener != null){
            mPlayListener.onPlayPause(mPageType, mCurrentPlayIndex, mCurrentId);
        }
    }

    /**
     * Page type, index and id are copied first because doCompleteByType may reset them to -1 and
     * "" or replace them with the next item. The listener therefore hears about the item that just
     * finished.
     */
    @Override
    public void onComplete() {
        KLog.d();
        int pageType = mPageType;
        int index = mCurrentPlayIndex;
        String id = mCurrentId;
        doCompleteByType();
        if(mPlayListener != null){
            mPlayListener.onPlayComplete(pageType, index, id);
        }
    }

    @Override
    public void onStopped() {
        KLog.d();
        int pageType = mPageType;
        int index = mCurrentPlayIndex;
        String id = mCurrentId;
        if(mPlayListener != null){
            mPlayListener.onPlayStop(pageType, index, id);
        }
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    /**
     * Marks the failed item as read, so the forward scan skips it. With a network the list
     * advances as on completion; without one it shows a toast and stays. The values are copied
     * first for the same reason as in onComplete.
     */
    @Override
    public void onError(int what, int extra) {
        KLog.d("what : " + what + " extra : " + extra);
        updateReadStatus();
        int pageType = mPageType;
        int index = mCurrentPlayIndex;
        String id = mCurrentId;
        if(NetWorkUtil.isNetworkConnected(mContext)){
            doCompleteByType();
        } else {
            if(mContext != null){
                ToastUtil.showToast(mContext.getResources().getString(R.string.http_network_error));
            }
        }
        if(mPlayListener != null){
            KLog.d("onPlayError what : " + what + " extra : " + extra);
            mPlayListener.onPlayError(pageType, index, id, what, extra);
        }
    }

    /**
     * Read status is stored under page type, object type and id, the same key hasDataPlayed
     * checks.
     */
    private void updateReadStatus(){
        KLog.d("getCurrentObjectType : " + getCurrentObjectType() + " mCurrentId : " + mCurrentId);
        ClickHistoryHelper.setCommAudioReadStatus(mPageType, getCurrentObjectType(), mCurrentId);
    }

    /**
     * Takes the listener only when its page type is the current one, so a page showing a different
     * list cannot take the callbacks.
     */
    public void registAudioPlayListener(AudioPlayListener playListener, int pageType){
        if(checkCurrentPageType(pageType)){
            mPlayListener = playListener;
        }
    }

    public void unRegistAudioPlayListener(){
        mPlayListener = null;
    }

    /**
     * Each callback carries the page type, list index and id of the item concerned.
     */
    public interface AudioPlayListener{
        /**
         * 播放开始
         * @param playIndex 播放在哪个位置index
         * @param playId 哪个id的对象播放
         */
        void onPlayStart(int pageType, int playIndex, String playId);

        /**
         * 播放继续
         */
        void onPlayResume(int pageType ,int playIndex, String playId);

        /**
         * 播放暂停
         */
        void onPlayPause(int pageType ,int playIndex, String playId);

        /**
         * 播放结束
         */
        void onPlayComplete(int pageType ,int playIndex, String playId);

        /**
         * 播放停止
         */
        void onPlayStop(int pageType ,int playIndex, String playId);

        /**
         * 播放错误
         */
        void onPlayError(int pageType, int playIndex, String playId, int what, int extra);
    }
}
