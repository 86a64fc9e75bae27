/*
 * Keeps one app-wide media session shared by the player held in FloatPlayerManager and a bottom
 * bar view added to each Activity's content. A page first installs a FloatViewConfig with
 * setConfig, which releases the player and wipes earlier state. It then either starts list
 * playback through columnListPlay or playColumnBean, or hands over a video view it already owns
 * through one of the setPlayerBy methods. Every item goes through two stages: prePlay records it
 * as pending, and curPlay promotes it to current when the player reports prepared, started or
 * error, or straight away when a view is handed over. Player callbacks refresh the notification,
 * read status and usage statistics, forward to the one FloatPlayerCallBack registered for the
 * page, and pass state changes to every bar. On completion the page type picks the next unplayed
 * list item or closes everything.
 */
package com.elnenix.library.floatViewNew;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.listener.PlayStateChangeListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.AudioBeanEvent;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.MediaNotificationUtil;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts at the same time as listener for the player (VideoListener, PlayStateChangeListener), for
 * every bar it creates (FloatViewOperateListener, FloatViewInjectCallBack) and for Activity
 * lifecycle events, so all of those paths end in this one object's state.
 */
public class FloatViewManager implements FloatViewOperateListener, FloatViewInjectCallBack, VideoListener, PlayStateChangeListener, FloatViewLifecycle.FloatLifecycleListener{//提供animator去addContentView

    /**
     * Compared with the config page id in gotoList for page type 11: when the two are equal no
     * album screen is opened. It is static, so it outlives setConfig and reset and changes only
     * through setCurEntryAlbumId.
     */
    private static String curEntryAlbumId = "";

    /**
     * Created on the first getInstance call and never replaced, so every caller shares the same
     * maps and current item.
     */
    private static FloatViewManager mInstance = null;

    /**
     * Holds at most one bar per Activity, which injectViewToWindow enforces with containsKey.
     * reset does not empty it; only removeViewToWindow and closeFloat remove entries.
     */
    private Map<Activity, FloatView> mFloatMap;

    /**
     * Holds the same bars as OnMediaCallBack receivers. The copy-on-write list lets onStateChange
     * iterate over a snapshot while bars are added or removed without a
     * ConcurrentModificationException.
     */
    private List<OnMediaCallBack> mCallbackList ;

    /**
     * The page listener for play events. It is accepted only for the configured page id, and reset
     * clears it, so it never survives a new config.
     */
    private FloatPlayerCallBack mPlayCallBack;

    private FloatPlayerManager mPlayerManager;

    /**
     * Replaced on each setConfig. reset unregisters its receiver before dropping it.
     */
    private FloatViewLifecycle mLifecycle;

    /**
     * Copied from mPrepareId only by curPlay; an empty value means nothing has been promoted, and
     * showFloatView and updatePageData test for that.
     */
    private String mCurrentId;//记录当前id
    /**
     * -1 means no position, in which case ContentListCompleteOperate scans from index 0.
     * updatePageData moves it when the list changes.
     */
    private int mCurrentPlayIndex = -1;//当前播放数据在列表中的索引

    /**
     * Cached so that a bar injected later into a new Activity shows the same title and topic as
     * the existing bars.
     */
    private String mCurTitle;
    private String mCurTopicName;

    /**
     * Pending values written by prePlay; they affect nothing until curPlay copies them to the
     * current fields.
     */
    private String mPrepareId;//记录准备播放的id
    private int mPrepareIndex = -1;//准备播放数据在列表中的索引

    /**
     * Null before the first setConfig and after every reset or closeFloat; many methods return
     * early on null.
     */
    private FloatViewConfig mConfig;
    /**
     * The bean being played. Its runtime class, not a stored code, decides getCurrentObjectType,
     * the statistics branch and the gotoDetail fallback.
     */
    private Object mPrepareObject;
    private Object mCurrentObject;

    /**
     * Chooses between the two branches of listenListCompleteOperate.
     */
    private boolean mIsListenPageHide = false;

    private FloatViewManager(){
        mFloatMap = new HashMap<>();
        mCallbackList = new CopyOnWriteArrayList<>() ;
        mPlayerManager = FloatPlayerManager.getInstance();
    }

    public static FloatViewManager getInstance(){
        if (mInstance == null){
            synchronized (FloatViewManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatViewManager();
                }
            }
        }
        return mInstance;
    }



    /**
     * The order is needed: reset sets mConfig to null, so the new config must be stored after it.
     * Bars already in mFloatMap survive, and setFloatViewType switches them to the mode of the new
     * page type.
     */
    public void setConfig(FloatViewConfig config){
        mPlayerManager.release();
        reset();
        this.mConfig = config;
        mLifecycle = new FloatViewLifecycle(AppApplication.getApp(), this);
        setFloatViewType();
    }

    /**
     * 设置 是否显示全局播放view
     * @param isShow
     */
    public void setShowFloat(boolean isShow){
        if(mLifecycle != null){
            mLifecycle.setFloatListener(isShow ? this : null);
        }
    }

    /**
     * 因为FloatViewManager是单例的，所以提供获取实体类的方法用以获取全局上存的值。
     */
    public FloatViewConfig getConfig() {
        return mConfig;
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    public GalnefenVideoView getVideoView(){
        return mPlayerManager.getMeidaPlayer();
    }

    public int getPlayingStatus(){
        return mPlayerManager.getCurrentPlayState();
    }

    /**
     * Uses the mapping in getFloatTypeByPageType: page types 11, 900 and 901 give mode 1, all
     * others give mode 2. Does nothing when no bar exists or no config is set.
     */
    private void setFloatViewType() {
        if(mFloatMap.size() <= 0 || mConfig == null){
            return;
        }
        int type = getFloatTypeByPageType(mConfig.getPageType());
        Iterator<FloatView> iterator = mFloatMap.values().iterator();
        while(iterator.hasNext()){
            iterator.next().setMode(type);
        }
    }

    /**
     * 更新列表数据
     *
     * @param pageId
     * @param dataArray
     */
    public void updateAudioData(String pageId, List<String> dataArray) {
        mConfig.setAudioData(dataArray);
        updatePageData(pageId, formatAudio2Column(dataArray));
    }

    /**
     * Stores the list and finds where the current item now sits. Example: current id "b" and list
     * [a, b, c] give mCurrentPlayIndex 1, and mPrepareIndex also becomes 1 when "b" is the pending
     * id too. The call is ignored for another page id or when nothing is current. If the id is not
     * in the list, both indexes keep their old values.
     */
    public void updatePageData(String pageId, List<ColumnContentBean> data) {
        if ((data == null || !checkPageId(pageId))||TextUtils.isEmpty(mCurrentId)) {
            return;
        }
        mConfig.setData(data);
        int size = data.size();
        for (int i = 0; i < size; i++){
            ColumnContentBean contentBean = data.get(i);
            if(mCurrentId.equals(contentBean.getId())){
                mCurrentPlayIndex = i;
                if(mCurrentId.equals(mPrepareId)){
                    mPrepareIndex = i;
                }
                break;
            }
        }
    }

    /**
     * Each string is parsed as an AudioBean and wrapped with type 24, the code playColumnBean
     * routes to playAudio. The raw string is kept as content next to the parsed bean.
     */
    public static List<ColumnContentBean> formatAudio2Column(List<String> audioList) {
        List<ColumnContentBean> list = new ArrayList<>();
        for(String audio : audioList) {
            AudioBean audioBean = BaseRespBean.parseData(AudioBean.class, audio);
            ColumnContentBean data = new ColumnContentBean();
            data.setId(audioBean.getId());
            data.setType(24);
            data.setContent(audio);
            data.setContentBean(audioBean);
            list.add(data);
        }
        return list;
    }

    public FloatViewConfig getFloatConfig(){
        return mConfig;
    }


    public int getCurPlayingIndex(){
        return mCurrentPlayIndex;
    }

    public void setListenPageHide(boolean hide){
        mIsListenPageHide = hide;
    }


    /**
     * Indexes at or past the end of the configured list are ignored, as is a missing config or
     * list.
     */
    public void columnListPlay(int index){
        KLog.d("columnListPlay index " + index);
        if(mConfig != null && mConfig.getData() != null && mConfig.getData().size() > index){
            playColumnBean(index, mConfig.getData().get(index));
        }
    }

    /**
     * Always plays the config's article at index 0.
     */
    public void playArticleData(){
        playArticle(0, mConfig.getArticleBean());
    }

    /**
     * Adopts a video view that a detail page already drives, instead of starting playback here.
     * prePlay is followed at once by curPlay because no onPrepared is awaited. The bars take the
     * view's present play state, this manager becomes its listener, and the notification is sent
     * with content type 5.
     */
    public void setPlayerByVideo(GalnefenVideoView play)
    {
        if(mConfig == null)
            return;
        VideoDetailBean vdb = mConfig.getVideoDetailBean();
        if(vdb == null)
            return;
        prePlay(0, vdb.getId(), vdb);
        curPlay();
        refreshFloatView(vdb.getName(),vdb.getChannelName(),play);
        mPlayerManager.setCurrentPlayerType(2);
        mPlayerManager.setMediaPlayer(play,this,this);
        showNotification(5);
    }

    public void setVideoListener(VideoListener listener){
        mPlayerManager.setVideoListener(listener);
    }

    /**
     * Same adoption sequence as setPlayerByVideo, but it uses the config's program bean and
     * notification content type 2.
     */
    public void setPlayerByLive(GalnefenVideoView play)
    {
        if(mConfig == null)
            return;
        ProgramBean programBean = mConfig.getProgramBean();
        if(programBean == null)
            return;
        prePlay(0, programBean.getId(), programBean);
        curPlay();
        refreshFloatView(programBean.getProgramName(),programBean.getChannelName(),play);
        mPlayerManager.setCurrentPlayerType(2);
        mPlayerManager.setMediaPlayer(play,this,this);
        showNotification(2);
    }

    /**
     * Same adoption sequence, but with player type 1 and notification content type 24. It reads
     * mConfig and its audio detail bean directly, so both must already be set.
     */
    public void setPlayerByAudio(GalnefenVideoView play)
    {
        AudioDetailBean audioDetailBean = mConfig.getAudioDetailBean();
        prePlay(0, audioDetailBean.getId(), audioDetailBean);
        curPlay();
        refreshFloatView(audioDetailBean.getName(),audioDetailBean.getChannelName(),play);
        mPlayerManager.setCurrentPlayerType(1);
        mPlayerManager.setMediaPlayer(play,this,this);
        showNotification(24);
    }

    /**
     * A channel without an id is not adopted. The channel name is used for both title and topic,
     * and the notification content type is 1.
     */
    public void setPlayerByChannel(GalnefenVideoView play)
    {
        if(mConfig == null)
            return;
        ChannelBean channelBean = mConfig.getChannelDetailBean();
        if(channelBean == null)
            return;
        if(channelBean.getId() == null)
            return;
        prePlay(0, channelBean.getId(), channelBean);
        curPlay();
        refreshFloatView(channelBean.getName(),channelBean.getName(),play);
        mPlayerManager.setCurrentPlayerType(2);
        mPlayerManager.setMediaPlayer(play,this,this);
        showNotification(1);
    }


    /**
     * Unlike updateTitle, it also pushes the adopted view's current play state to each bar,
     * because no onStateChange may arrive for a player that is already running.
     */
    private void refreshFloatView(String title,String topic,GalnefenVideoView galnefenVideoView)
    {
        mCurTitle = title;
        mCurTopicName = topic;
        if(mFloatMap.size() > 0)
        {
            Iterator<FloatView> iterator = mFloatMap.values().iterator();
            while(iterator.hasNext()){
                FloatView float_view = iterator.next();
                float_view.setTitleAndTopic(title, topic);
                float_view.OnPlayStateChange(galnefenVideoView.getCurrentPlayState());
            }
        }
    }

    /**
     * Routes by content type: 5 goes to video, 24 to audio and 22 to article. Any other type only
     * logs and returns false, which ContentListCompleteOperate treats as nothing to play and
     * therefore closes the bar.
     */
    public boolean playColumnBean(int index, ColumnContentBean contentBean){
        if (5 == contentBean.getType()) {
            playVideo(index, contentBean.getContentBean(VideoBean.class));
        } else if (24 == contentBean.getType()) {
            playAudio(index, contentBean.getContentBean(AudioBean.class));
        } else if (22 == contentBean.getType()) {
            playArticle(index, contentBean.getContentBean(ArticleBean.class));
        } else {
            KLog.e("coloumnListPlay cant play type : " + contentBean.getType());
            return false;
        }
        return true;
    }

    /**
     * When the item must be (re)started, the old player is released first, the item is marked
     * pending, and the bars get the new title before playback. The index and id become current
     * only in onPrepared, onVideoStarted or onError.
     */
    private void playVideo(int index, VideoBean videoBean){
        if (checkNeedPlay(videoBean.getId())) {
            KLog.d();
            mPlayerManager.releasePlayer();
            prePlay(index, videoBean.getId(), videoBean);
            updateTitle(videoBean.getName(), videoBean.getChannelName());
            mPlayerManager.playVideo(videoBean, this, this);
        }else{
            updateCurData();
        }
    }

    /**
     * Same flow as playVideo, using the audio bean and playAudio.
     */
    private void playAudio(int index, AudioBean audioBean){
        if (checkNeedPlay(audioBean.getId())) {
            KLog.d();
            mPlayerManager.releasePlayer();
            prePlay(index, audioBean.getId(), audioBean);
            updateTitle(audioBean.getName(), audioBean.getChannelName());
            mPlayerManager.playAudio(audioBean, this, this);
        }else{
            updateCurData();
        }
    }

    /**
     * Same flow as playVideo; an article's title field supplies the bar title.
     */
    private void playArticle(int index, ArticleBean articleBean){
        if (checkNeedPlay(articleBean.getId())) {
            KLog.d();
            mPlayerManager.releasePlayer();
            prePlay(index, articleBean.getId(), articleBean);
            updateTitle(articleBean.getTitle(), articleBean.getChannelName());
            mPlayerManager.playArticle(articleBean, this, this);
        }else{
            updateCurData();
        }
    }

    /**
     * True unless this id is already current and the player is playing. Example: with "a" current
     * and playing, a request for "a" gives false. The same request while paused gives true, so "a"
     * is released and started again from the beginning.
     */
    private boolean checkNeedPlay(String contentId) {
        return !checkContentId(contentId) || !mPlayerManager.isPlaying();
    }

    /**
     * Used when the requested item is already playing. curPlay copies the last pending values
     * again, because prePlay was not called for this request, so the index passed by the caller is
     * not recorded here. The item is marked read and the page is told playback started.
     */
    private void updateCurData() {
        curPlay();
        updateReadStatus();
        if(mConfig != null && mPlayCallBack != null ){
            mPlayCallBack.onPlayStart( mConfig.getPageId(), mCurrentPlayIndex, mCurrentId);
        }
    }

    private void prePlay(int playIndex, String id , Object playObject) {
        mPrepareIndex = playIndex;
        mPrepareId = id;
        mPrepareObject = playObject;
    }

    /**
     * Promotes all three pending values together, so the current id, bean and index always
     * describe the same item.
     */
    private void curPlay() {
        mCurrentId = mPrepareId;
        mCurrentObject = mPrepareObject;
        mCurrentPlayIndex = mPrepareIndex;
    }

    /**
     * 随着要被播放的audio改变，更新悬浮球  外部数据也有可能改变。
     */
    private void updateTitle(String title, String topic){
        mCurTitle = title;
        mCurTopicName = topic;
        if(mFloatMap.size() > 0){
            Iterator<FloatView> iterator = mFloatMap.values().iterator();
            while(iterator.hasNext()){
                FloatView float_view = iterator.next();
                float_view.setTitleAndTopic(title, topic);
            }
        }
    }

    /**
     * Page types 900 and 11 go on to the next unplayed list item, and 901 follows the listen-list
     * rules. Types 22, 6, 24, 2 and 902 clear the play record and close. Any other type only logs,
     * which leaves the bar open on the finished item.
     */
    private void doCompleteByType(){
        System.out.println("--------doCompleteByType");
        if(mConfig == null){
            return;
        }
        if(mConfig.getPageType() == 900 || mConfig.getPageType() == 11){
            ContentListCompleteOperate();
        }else if(mConfig.getPageType() == 901){
            listenListCompleteOperate();
        }else if(mConfig.getPageType() == 22 ||
                mConfig.getPageType() == 6 ||
                mConfig.getPageType() == 24 ||
                mConfig.getPageType() == 2 ||
                mConfig.getPageType() == 902) {
            checkToClearPlayRecord();
            closeFloat();
        }else{
            KLog.e("unknown page type : " + mConfig.getPageType());
        }
    }

    /**
     * Scans forward from the item after the current one and tries only the first item not yet
     * played. Example: current index 2 in a list of 5, item 3 played and item 4 not, so item 4
     * plays. The scan does not wrap to the start. When no item qualifies, or the chosen type
     * cannot be played, the record is cleared and the bar closed.
     */
    private void ContentListCompleteOperate() {
        System.out.println("--------ContentListCompleteOperate");
        boolean isPlaying = false;
        List<ColumnContentBean> list = mConfig.getData();
        if(list != null){
            int dataSize = list.size();
            for(int i  = mCurrentPlayIndex + 1; i<dataSize;i++){
                KLog.d("dataSize : " + dataSize + " index : " + i);
                // 找出列表中未播放过的数据
                ColumnContentBean data = list.get(i);
                if(!hasDataPlayed(data.getType(),data.getId())){
                    isPlaying = playColumnBean(i,data);
                    break;
                }
            }
        }
        if(!isPlaying){
            checkToClearPlayRecord();
            closeFloat();
        }
    }

    /**
     * Only posts an event carrying this key with empty values; whatever clearing happens is done
     * by the event's subscribers.
     */
    private void checkToClearPlayRecord(){
        System.out.println("--------checkToClearPlayRecord");
        AudioBeanEvent audioBeanEvent = new AudioBeanEvent("audio.clear.play.record", "", "");
        EventBusHelper.postEvent(audioBeanEvent);
    }

    /**
     * 我的听单完成播放逻辑
     * 不在我的听单页，播放最新一条未听过的资讯，如果不存在则关闭
     * 在我的听单页，继续播放列表中下一条未听过的数据
     */
    private void listenListCompleteOperate(){
        System.out.println("--------listenListCompleteOperate");
        // 设置当前听单为完成状态
        ListensDao.getDao().setListenCopleted(mCurrentId,getCurrentObjectType());
        if(mIsListenPageHide){
            ColumnContentBean next = ListensDao.getDao().getLatestUnlistenData();
            if(next != null && !TextUtils.isEmpty(next.getContent())){
                playColumnBean(0, next);
            }else{
                closeFloat();
            }
        }else{
            ContentListCompleteOperate();
        }
    }

    /**
     * 判断数据是否已播放过
     * @param contentType
     * @param contentId
     * @return
     */
    private boolean hasDataPlayed(int contentType, String contentId) {
        KLog.d("contentType : " + contentType + " contentId : " + contentId);
        return ClickHistoryHelper.checkCommAudioReadStatus(mConfig.getPageType(), contentType, contentId);
    }

    /**
     * 对播放过的数据设置已播放标示，用于列表判断循环播放
     */
    private void updateReadStatus(){
        KLog.d("getCurrentObjectType : " + getCurrentObjectType() + " mCurrentId : " + mCurrentId);
        ClickHistoryHelper.setCommAudioReadStatus(mConfig.getPageType(), getCurrentObjectType(), mCurrentId);
    }

    /**
     * Sends one play record for video, audio or program beans. Articles, a missing player view and
     * an empty play URL send nothing, and any other bean class falls through every branch.
     */
    private void collectPlayBehavior() {
        if(mCurrentObject == null || mCurrentObject instanceof ArticleBean){
            return;
        }
        if (null == getVideoView()) {
            return;
        }
        String playUrl = getVideoView().getPlayUrl();
        if(TextUtils.isEmpty(playUrl)){
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if(mCurrentObject instanceof VideoBean) {
            VideoBean videoBean = (VideoBean)mCurrentObject;
            CollectPlayBean collectPlayBean = new CollectPlayBean(videoBean.getChannelId(), videoBean.getId(),
                    videoBean.getName(), playUrl, "");
            collectPlayBean.setContenttype(videoBean.getParentCategoryId());
            collectPlayBean.setType(videoBean.getCategoryId());
            collectPlayBean.setExtendtag(videoBean.getParentTagId());
            collectPlayBean.setTagid(videoBean.getTagId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        } else if(mCurrentObject instanceof AudioBean) {
            AudioBean audioBean = (AudioBean)mCurrentObject;
            CollectPlayBean collectPlayBean = new CollectPlayBean(audioBean.getChannelId(), audioBean.getId(),
                    audioBean.getName(), playUrl, "");
            collectPlayBean.setContenttype(audioBean.getParentCategoryId());
            collectPlayBean.setType(audioBean.getCategoryId());
            collectPlayBean.setExtendtag(audioBean.getParentTagId());
            collectPlayBean.setTagid(audioBean.getTagId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        } else if(mCurrentObject instanceof ProgramBean) {
            ProgramBean programBean = (ProgramBean)mCurrentObject;
            CollectPlayBean collectPlayBean = new CollectPlayBean(programBean.getChannelId(), programBean.getId(),
                    programBean.getProgramName(), playUrl, "");
            collectPlayBean.setContenttype(programBean.getParentCategoryId());
            collectPlayBean.setType(programBean.getCategoryId());
            collectPlayBean.setExtendtag(programBean.getParentTagId());
            collectPlayBean.setTagid(programBean.getTagId());
            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
        }
    }

    /**
     * The play time is cut to whole seconds with an int cast, and nothing is sent when it is zero
     * or less. Otherwise the fields and skip rules match collectPlayBehavior, with the duration
     * added.
     */
    private void collectDurationBehavior() {
        if(mCurrentObject == null || mCurrentObject instanceof ArticleBean){
            return;
        }
        if (null == getVideoView()) {
            return;
        }
        String playUrl = getVideoView().getPlayUrl();
        int second = (int) getVideoView().getPlayTime();
        if(TextUtils.isEmpty(playUrl) || second <= 0){
            KLog.i("数据为空，不统计用户行为");
            return;
        }
        if(mCurrentObject instanceof VideoBean) {
            VideoBean videoBean = (VideoBean) mCurrentObject ;
            CollectDurationBean collectDurationBean = new CollectDurationBean(videoBean.getChannelId(), videoBean.getId(),
                    videoBean.getName(), playUrl, second, "");
            collectDurationBean.setContenttype(videoBean.getParentCategoryId());
            collectDurationBean.setType(videoBean.getCategoryId());
            collectDurationBean.setExtendtag(videoBean.getParentTagId());
            collectDurationBean.setTagid(videoBean.getTagId());
            CollectBehaviorManager.getInstance().collectDuration(collectDurationBean );
        } else if(mCurrentObject instanceof AudioBean) {
            AudioBean audioBean = (AudioBean) mCurrentObject ;
            CollectDurationBean collectDurationBean = new CollectDurationBean(audioBean.getChannelId(), audioBean.getId(),
                    audioBean.getName(), playUrl, second, "");
            collectDurationBean.setContenttype(audioBean.getParentCategoryId());
            collectDurationBean.setType(audioBean.getCategoryId());
            collectDurationBean.setExtendtag(audioBean.getParentTagId());
            collectDurationBean.setTagid(audioBean.getTagId());
            CollectBehaviorManager.getInstance().collectDuration(collectDurationBean );
        } else if(mCurrentObject instanceof ProgramBean) {
            ProgramBean programBean = (ProgramBean) mCurrentObject ;
            CollectDurationBean collectDurationBean = new CollectDurationBean(programBean.getChannelId(), programBean.getId(),
                    programBean.getProgramName(), playUrl, second, "");
            collectDurationBean.setContenttype(programBean.getParentCategoryId());
            collectDurationBean.setType(programBean.getCategoryId());
            collectDurationBean.setExtendtag(programBean.getParentTagId());
            collectDurationBean.setTagid(programBean.getTagId());
            CollectBehaviorManager.getInstance().collectDuration(collectDurationBean );
        }
    }

    /**
     * Returns the same codes that playColumnBean routes on, plus 2 for a program bean. Null, or an
     * object of any other class, yields -1.
     */
    public int getCurrentObjectType(){
        if(mCurrentObject != null){
            if(mCurrentObject instanceof VideoBean) {
                return 5;
            }else if(mCurrentObject instanceof AudioBean) {
                return 24;
            }else if(mCurrentObject instanceof ArticleBean) {
                return 22;
            }else if(mCurrentObject instanceof ProgramBean) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Clears identity, titles, page listener and config, and unregisters the lifecycle receiver.
     * The bar map and callback list are not touched, so closeFloat empties them itself.
     */
    private void reset() {
        mPlayCallBack = null;
        mCurTitle = "";
        mCurTopicName = "";
        mCurrentId= "";
        mCurrentObject = null;
        mCurrentPlayIndex = -1;
        mPrepareIndex = -1;
        mPrepareId = "";
        mPrepareObject = null;
        mConfig = null;
        if(mLifecycle != null){
            mLifecycle.unRegistReceiver();
            mLifecycle = null;
        }
    }

    /**
     * A missing config or an empty configured page id never matches, even when the argument is
     * empty as well.
     */
    public boolean checkPageId(String pageId) {
        KLog.d("checkPageId pageId : " + pageId);
        return  mConfig != null && !TextUtils.isEmpty(mConfig.getPageId()) &&
                mConfig.getPageId().equals(pageId);
    }

    /**
     * An empty current id never matches, so nothing counts as current before the first promotion.
     */
    public boolean checkContentId(String contentId) {
        KLog.d("checkContentId mCurrentId : " + mCurrentId + " contentId : " + contentId);
        return !TextUtils.isEmpty(mCurrentId) &&
                mCurrentId.equals(contentId);
    }

    public boolean checkIsPlaying(String pageId, String contentId) {
        KLog.d("checkIsPlaying pageId : " + pageId + " contentId : " + contentId);
        return checkPageId(pageId) && checkContentId(contentId);
    }

    /**
     * True only for the configured page after some item has been promoted to current.
     */
    public boolean hasPlayingData(String pageId) {
        return checkPageId(pageId) && mCurrentObject != null;
    }

    public void closeFloat(){
        closeFloat(true);
    }

    /**
     * Detaches every bar from its parent before clearing the map. The notification is cancelled
     * before reset because cancelNotification needs mConfig. A full close releases the player;
     * otherwise the player manager is only cleared. Once reset runs, mConfig and mPlayCallBack are
     * null, which onComplete relies on.
     */
    public void closeFloat(boolean isFullClose) {
        System.out.println("--------closeFloat");
        if(mFloatMap.size() > 0){
            Iterator<FloatView> iterator = mFloatMap.values().iterator();
            while(iterator.hasNext()){
                FloatView float_view = iterator.next();
                ViewParent parent = float_view.getParent();
                if(parent instanceof ViewGroup){
                    ((ViewGroup) parent).removeView(float_view);
                }
            }
        }
        mFloatMap.clear();
        cancelNotification();
        if(isFullClose){
            mPlayerManager.release();
        }else{
            mPlayerManager.clear();
        }
        mCallbackList.clear();
        reset();
    }

    /**
     * Ignored without a config or when this Activity already has a bar. The new bar starts with
     * the current mode, title and play state, so it matches the bars in other Activities. It fills
     * the width at a fixed height from resources, is pinned to the bottom above the given margin,
     * and is registered to receive state changes.
     */
    public void injectViewToWindow(Activity activity, int margin) {
        KLog.d(activity.getClass().getSimpleName());
        if(mConfig == null || mFloatMap.containsKey(activity)){//避免重复添加同一个
            return;
        }
        FloatView float_view = new FloatView(activity, this, this);
        float_view.setMode(getFloatTypeByPageType(mConfig.getPageType()));
        float_view.setTitleAndTopic(mCurTitle, mCurTopicName);
        float_view.OnPlayStateChange(mPlayerManager.getCurrentPlayState());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
               activity.getResources().getDimensionPixelOffset(R.dimen.audio_pop_height));
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = margin;
        activity.addContentView(float_view, params);
        mFloatMap.put(activity, float_view);
        mCallbackList.add(float_view);
    }

    /**
     * Unlike hiding, this drops the bar from both the map and the state list, so the next
     * injectViewToWindow for this Activity builds a new bar.
     */
    public void removeViewToWindow(Activity activity){
        KLog.d(activity.getClass().getSimpleName());
        if(mFloatMap.containsKey(activity)){
            FloatView float_view = mFloatMap.get(activity);
            ViewParent parent = float_view.getParent();
            if(parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(float_view);
            }
            mFloatMap.remove(activity);
            mCallbackList.remove(float_view);
        }
    }

    /**
     * The bar stays in the map. With animation, GONE is set only when the fade-out ends, so the
     * fade stays visible. Either way showViewToWindow can bring it back.
     */
    public void hideViewToWindow(Activity activity, boolean animator) {
        KLog.d(activity.getClass().getSimpleName());
        if(mFloatMap.containsKey(activity)){
            final FloatView float_view = mFloatMap.get(activity);
            if(!animator){
                float_view.setVisibility(View.GONE);
            }else{
                Animation animation = AnimationUtils.loadAnimation(activity,R.anim.anim_alpha_out);
                float_view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        float_view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * Visibility is restored before the fade-in starts, because an animation on a GONE view would
     * not be seen.
     */
    public void showViewToWindow(Activity activity, boolean animator) {
        KLog.d(activity.getClass().getSimpleName());
        if(mFloatMap.containsKey(activity)){
            FloatView float_view = mFloatMap.get(activity);
            float_view.setVisibility(View.VISIBLE);
            if(animator){
                Animation animation = AnimationUtils.loadAnimation(activity,R.anim.anim_alpha_in);
                float_view.startAnimation(animation);
            }
        }
    }

    /**
     * A listener from a page other than the configured one is silently dropped, so each page
     * receives only events for its own playback.
     */
    public void registFloatPlayerCallBack(FloatPlayerCallBack listener, String pageId) {
        if (checkPageId(pageId)) {
            mPlayCallBack = listener;
        }
    }

    public void unRegistAudioPlayListener() {
        mPlayCallBack = null;
    }

    /**
     * Page types 11, 900 and 901, the ones with list-based completion or list navigation, give
     * mode 1; every other type gives mode 2.
     */
    private int getFloatTypeByPageType(int pageType) {
        if(pageType == 11
                || pageType == 900
                || pageType == 901){
            return 1;
        }else{
            return 2;
        }
    }

    /**
     * Sends the current bean, so curPlay must have run first; every caller calls it after curPlay.
     * It reads mConfig without a check.
     */
    public void showNotification(int contentType){
        MediaNotificationUtil notificationUtil = new MediaNotificationUtil();
        notificationUtil.sendMediaNotification(mConfig.getContext(), contentType, mCurrentObject,true);
    }

    public void cancelNotification(){
        if(mConfig != null){
            MediaNotificationUtil notificationUtil = new MediaNotificationUtil();
            notificationUtil.cancelMediaNotification(mConfig.getContext());
        }
    }

    @Override
    public boolean isMediaPlaying() {
        return mPlayerManager.isPlaying();
    }

    @Override
    public int getMediaDuration() {
        return mPlayerManager.getDuration();
    }

    @Override
    public int getMediaCurrentPosition() {
        return mPlayerManager.getCurrentPosition();
    }


    public static void setCurEntryAlbumId(String entryAlbumId) {
        curEntryAlbumId = entryAlbumId;
    }

    /**
     * Only page types 900, 11 and 901 open a screen; others do nothing. For 11, the album screen
     * is skipped when the entry album id equals the page id.
     */
    @Override
    public void gotoList(){
        KLog.d("gotoList");
        if(mConfig == null || mConfig.getContext() == null){
            return;
        }
        switch (mConfig.getPageType()){
            case 900:
                    GotoActivityHelper.gotoHotNewsActivity(mConfig.getContext());
                break;
            case 11:
                if(mConfig != null && !mConfig.getPageId().equals(curEntryAlbumId)){
                    GotoActivityHelper.gotoAlbumNativeActivity(mConfig.getContext(), mConfig.getAlbumBean().getId(), true);
                }
                break;
            case 901:
                GotoActivityHelper.gotoMyPlayListActivity(mConfig.getContext());
                break;
        }
    }

    @Override
    public void doClose() {
        closeFloat();
    }

    /**
     * Known page types open the detail screen built from the config. Any other type falls back to
     * the runtime class of the current bean. Type 22 reads the config's article bean without a
     * null check.
     */
    @Override
    public void gotoDetail() {
        KLog.d("gotoDetail");
        if(mCurrentObject == null || mConfig == null || mConfig.getContext() == null){
            return;
        }
        switch (mConfig.getPageType()){
            case 1:
                if(!TextUtils.isEmpty(mConfig.getPageId())) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(mConfig.getContext(), mConfig.getPageId());
                }
                break;
            case 2:
                if(!TextUtils.isEmpty(mConfig.getProgramId())) {
                    GotoActivityHelper.gotoProgramDetailActivityWithCredits(mConfig.getContext(), mConfig.getProgramId(), true, true);
                }
                break;
            case 6:
                if(mConfig.getVideoDetailBean() != null){
                    VideoDetailBean videoDetailBean = mConfig.getVideoDetailBean();
                    GotoActivityHelper.gotoPlayVideoActivityWithCredits(mConfig.getContext(), videoDetailBean.getId(),
                            videoDetailBean.getAlbumId(), true, true);
                }
                break;
            case 22:
                ArticleBean articleBean = mConfig.getArticleBean();
                GotoActivityHelper.gotoInforHtmlActivity(mConfig.getContext(), articleBean.getModelurl(), articleBean.getChannelId(),
                        articleBean.getChannelName(), articleBean.getId(), 22);
                break;
            case 24:
                if(mConfig.getAudioDetailBean() != null){
                    AudioDetailBean audioDetailBean = mConfig.getAudioDetailBean();
                    GotoActivityHelper.gotoPlayAudioActivityWithCredits(mConfig.getContext(), audioDetailBean.getId(),
                            audioDetailBean.getAlbumId(), true, true);
                }
                break;
            default:
                if(mCurrentObject instanceof VideoBean){
                    VideoBean mVideoBean = (VideoBean) mCurrentObject;
                    GotoActivityHelper.gotoPlayVideoActivity(mConfig.getContext(), mVideoBean.getId(), mVideoBean.getAlbumId());
                }else if(mCurrentObject instanceof AudioBean){
                    AudioBean mAudioBean = (AudioBean) mCurrentObject;
                    GotoActivityHelper.gotoPlayAudioActivity(mConfig.getContext(), mAudioBean.getId(), mAudioBean.getAlbumId());
                }else if(mCurrentObject instanceof ArticleBean){
                    ArticleBean mArticleBean = (ArticleBean) mCurrentObject;
                    GotoActivityHelper.gotoInforHtmlActivity(mConfig.getContext(), mArticleBean.getModelurl(), mArticleBean.getChannelId(),
                            mArticleBean.getChannelName(), mArticleBean.getId(), 22);
                }
                break;
        }
    }

    /**
     * The event is posted only when starting from a non-playing state, and before the toggle,
     * since after doPauseResume the player state would already have flipped.
     */
    @Override
    public void doPlayOrPause() {
        KLog.d();
        if (!isMediaPlaying()) {
            ComMsgEvent comMsgEvent = new ComMsgEvent("native.media.play.clicked", null);
            EventBusHelper.postEvent(comMsgEvent);
        }
        mPlayerManager.doPauseResume();
    }

    /**
     * Injects a bar only once an item has become current, so Activities opened before any playback
     * get none.
     */
    @Override
    public void showFloatView(Activity activity, int bottomMargin) {
        KLog.d("showFloatView : " + activity.getClass().getSimpleName());
        if(!TextUtils.isEmpty(mCurrentId)){
            injectViewToWindow(activity, bottomMargin);
        }
    }

    @Override
    public void hideFloatView(Activity activity) {
        hideViewToWindow(activity, false);
    }

    @Override
    public void closeFloatView(Activity activity) {
        removeViewToWindow(activity);
    }

    @Override
    public void pausePlay() {
        mPlayerManager.pause(false);
    }

    @Override
    public void resumePlay() {
        mPlayerManager.resume();
    }

    /**
     * Promotes the pending item, then copies index and id into locals before calling out.
     */
    @Override
    public void onVideoStarted() {
        KLog.d();
        curPlay();
        final int playIndex = mCurrentPlayIndex;
        final String mediaId = mCurrentId;
        MediaNotificationUtil notificationUtil = new MediaNotificationUtil();
        notificationUtil.updateCurrentNotification(mConfig.getContext(), true);
        if (mConfig != null && mPlayCallBack != null) {
            mPlayCallBack.onPlayResume(mConfig.getPageId(), playIndex, mediaId);
        }
    }

    @Override
    public void onVideoPaused() {
        KLog.d();
        final int playIndex = mCurrentPlayIndex;
        final String contentId = mCurrentId;
        MediaNotificationUtil notificationUtil = new MediaNotificationUtil();
        notificationUtil.updateCurrentNotification(mConfig.getContext(), false);
        if (mConfig != null && mPlayCallBack != null) {
            mPlayCallBack.onPlayPause(mConfig.getPageId(), playIndex, contentId);
        }
    }

    /**
     * Index, id and album id are read before doCompleteByType because that step may start another
     * item or call closeFloat, which clears them. After a close, mConfig and mPlayCallBack are
     * null, so the else branch posts the album id event instead of calling the page.
     */
    @Override
    public void onComplete() {
        KLog.d();
        final int playIndex = mCurrentPlayIndex;
        final String contentId = mCurrentId;
        String mAlbumId = mConfig.getAlbumId();
        MediaNotificationUtil notificationUtil = new MediaNotificationUtil();
        notificationUtil.updateCurrentNotification(mConfig.getContext(), false);
        System.out.println("--------onComplete");
        doCompleteByType();
        if (mConfig != null && mPlayCallBack != null) {
            mPlayCallBack.onPlayComplete(mConfig.getPageId(), playIndex, contentId);
        } else {
            AudioBeanEvent audioBeanEvent = new AudioBeanEvent("audio.show.certain", "888",
                    mAlbumId);
            EventBusHelper.postEvent(audioBeanEvent);
        }
    }

    /**
     * The order is needed: promote first, so the notification, page callback, read status and play
     * record all describe the item that just became ready.
     */
    @Override
    public void onPrepared() {
        KLog.d();
        curPlay();
        final int playIndex = mCurrentPlayIndex;
        final String mediaId = mCurrentId;
        showNotification(getCurrentObjectType());
        if (mConfig != null && mPlayCallBack != null) {
            mPlayCallBack.onPlayStart(mConfig.getPageId(), playIndex, mediaId);
        }
        updateReadStatus();
        collectPlayBehavior();
    }

    /**
     * Duration is collected first, while the current bean and player view still describe the
     * stopped item.
     */
    @Override
    public void onStopped() {
        KLog.d();
        collectDurationBehavior();
        final int playIndex = mCurrentPlayIndex;
        final String contentId = mCurrentId;
        MediaNotificationUtil notificationUtil = new MediaNotificationUtil();
        notificationUtil.updateCurrentNotification(mConfig.getContext(), false);
        if (mConfig != null && mPlayCallBack != null) {
            mPlayCallBack.onPlayStop(mConfig.getPageId(), playIndex,
                    contentId);
        }
    }



    /**
     * Promotes and marks the failed item read, so the forward scan in doCompleteByType skips it.
     * The player moves on only when the network is connected; otherwise a toast is shown and the
     * failed item stays current. The page is told of the error in either case.
     */
    @Override
    public void onError(int what, int extra) {
        KLog.d("what : " + what + " extra : " + extra);
        curPlay();
        final int playIndex = mCurrentPlayIndex;
        final String contentId = mCurrentId;
        if (mConfig != null) {
            updateReadStatus();
        }

        MediaNotificationUtil notificationUtil = new MediaNotificationUtil();
        notificationUtil.updateCurrentNotification(mConfig.getContext(), false);

        if (mConfig != null && mConfig.getContext() != null) {
            if (NetWorkUtil.isNetworkConnected(mConfig.getContext())) {
                doCompleteByType();
            } else {
                ToastUtil.showToast(mConfig.getContext().getString(com.galnefen.player.R.string.http_network_error));
            }
            if (mConfig != null && mPlayCallBack != null) {
                mPlayCallBack.onPlayError(mConfig.getPageId(), playIndex, contentId,
                        what, extra);
            }
        }
    }

    /**
     * Only logs; info codes change no state.
     */
    @Override
    public void onInfo(int what, int extra) {
        KLog.d("what : " + what + " extra : " + extra);
    }

    /**
     * Passes every player state change to each registered bar. Iteration uses the copy-on-write
     * snapshot, so bars added or removed during the loop do not disturb it.
     */
    @Override
    public void onStateChange(int state) {
        if(mCallbackList != null && mCallbackList.size() > 0){
            Iterator<OnMediaCallBack> iterator = mCallbackList.iterator();
            while(iterator.hasNext()){
                OnMediaCallBack callBack = iterator.next();
                callBack.OnPlayStateChange(state);
            }
        }
    }

}
