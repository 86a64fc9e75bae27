/*
 * A player view that keeps one black container, playerContainer, holding a display view at child
 * index 0 with the controller added above it. initPlayer and addDisplay pick between two paths by
 * isVr: a TXCloudVideoView bound to the media player, or a GLTextureView driven by an MDVRLibrary
 * that hands the player its Surface once ready. The full-screen methods move that container
 * between this view and the activity's content view, pausing the VR library before and resuming it
 * after. Play and player states are cached here and forwarded to the controller. A LinkedHashMap
 * of definition to URL supports switching quality.
 */
package com.galnefen.player.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.asha.vrlib.MDVRLibrary;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.engine.KSYPlayerjinshan;
import com.galnefen.player.util.ProgressUtil;
import com.galnefen.player.util.VrHelper;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.widget.ResizeTextureView;
import com.google.android.apps.muzei.render.GLTextureView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Callers must call setIsVr and setIsLiving before playback starts, because initPlayer and
 * addDisplay read them to choose the display path.
 */
public class GalnefenVideoView extends BaseVideoView {

    protected boolean isVr = false;

    /**
     * Set only by the full-screen methods; each one returns early when this flag already matches
     * the requested state, so repeated calls do nothing.
     */
    protected boolean isFullScreen;

    /**
     * Stored by setScreenScale and set back to 1 by release.
     */
    protected int mCurrentScreenScale = 1;

    /**
     * Created in initView and never replaced, so every later method can assume it is non-null; it
     * is the only child this view adds itself.
     */
    protected FrameLayout playerContainer;

    /**
     * The current display view, a TXCloudVideoView or a GLTextureView, or null once removed or
     * released.
     */
    protected View mView;
    protected SurfaceTexture mSurfaceTexture;

    /**
     * Bottom margin in pixels that setPlayViewOffset applies to mView.
     */
    private int bottomMargin = 0;

    /**
     * When true, entering and leaving full screen leave the system bars as they are.
     */
    private boolean isFromSubject = false;

    /**
     * Keys are definition names and values their URLs; insertion order matters because
     * setDefinitionVideos plays the first entry.
     */
    private LinkedHashMap<String, String> mDefinitionMap;
    private String mCurrentDefinition;
    // VR库
    private MDVRLibrary mVRLibrary;

    /**
     * Passed to the base initPlayer whenever the non-VR player is created.
     */
    protected boolean isLiving = false;

    public GalnefenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setCurrentPosition(long currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public GalnefenVideoView(Context context) {
        this(context, null);
    }

    public GalnefenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors delegate to, so
     * playerContainer exists before any other method runs.
     */
    protected void initView() {
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(playerContainer, params);
    }

    /**
     * Switches only the container background between black and transparent; the display view is
     * left as it is.
     */
    public void setContainerBackVisible(boolean isVisible){
        if (isVisible){
            playerContainer.setBackgroundColor(Color.BLACK);
        }else {
            playerContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 初始化mediaplayer
     */
    @Override
    protected void initPlayer(boolean autoStartPlay) {
        // The autoStartPlay argument is not read here; only isVr picks the init path and isLiving
        // goes to the non-VR one.
        if (isVr()) {
            super.initPlayerForVR();
        }else {
            super.initPlayer(isLiving);
        }
        addDisplay();
    }

    @Override
    protected boolean startPrepare(boolean reConnect) {
        return super.startPrepare(reConnect);
    }

    public void prePlay(){
        super.startPlayOnFirst();
    }

    /**
     * 添加显示,正常播放和vr播放最大的区别
     */
    protected void addDisplay(){
        // Without a controller, or with one that reports needDisplayFrame false, no display view
        // is created at all.
        if (mPlayerController != null && mPlayerController.needDisplayFrame()) {
            if (mPlayerController instanceof GalnefenVideoController){
                ((GalnefenVideoController)mPlayerController).initVrBtn(false);
            }
            if (isVr()){
                addSurfaceView((Activity) getContext());
                return;
            }
            addTextureView();
        }
    }

    /**
     * Order is fixed: cache the state, then the listener, then the controller, so both see
     * mCurrentPlayState already updated.
     */
    @Override
    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(playState);
        }
        if (mPlayerController != null) {
            mPlayerController.setPlayState(playState);
        }
    }
    public void setState(int playState){
        setPlayState(playState);
    }

    @Override
    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mPlayerController != null) {
            mPlayerController.setPlayerState(playerState);
        }
    }

    /**
     * The old view's layout params are taken before it is removed, so a size or margin set earlier
     * carries over to the new TXCloudVideoView.
     */
    public void addTextureView() {
        FrameLayout.LayoutParams layoutParams = null;
        if (mView != null) {
            layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        }
        playerContainer.removeView(mView);
        // The outgoing TXCloudVideoView is destroyed, not merely detached, before a new one
        // replaces it.
        if (mView instanceof TXCloudVideoView){
            ((TXCloudVideoView) mView).onDestroy();
        }
        // Creates the normal player lazily, so setSurface below always has a player to bind to.
        if (mMediaPlayer == null) {
            super.initPlayer(isLiving);
        }
        TXCloudVideoView txVideoView = new TXCloudVideoView(getContext());
        mView = txVideoView;
        mMediaPlayer.setSurface(txVideoView);
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        // Index 0 keeps the display beneath the controller, which setVideoController adds later on
        // top.
        playerContainer.addView(mView, 0, layoutParams);
        setPlayViewOffset();
    }

    /**
     * Rebuilds the VR display from scratch on each call; the full-screen methods call it again
     * after moving the container.
     */
    public void addSurfaceView(Activity activity) {
        playerContainer.removeView(mView);
        mSurfaceTexture = null;
        GLTextureView textureView = new GLTextureView(getContext());
        mView = textureView;
        if (mMediaPlayer == null) {
            super.initPlayerForVR();
        }
        // Read before the old library is destroyed, so the new library keeps the current
        // interactive mode; with no library yet, getGyroMode returns MOTION_WITH_TOUCH.
        int gyroMode = getGyroMode();
        if (mVRLibrary != null) {
            mVRLibrary.onDestroy();
        }
        // The cast requires the media player to be a KSYPlayerjinshan in VR mode.
        mVRLibrary = VrHelper.setVrSurface(activity, (KSYPlayerjinshan)mMediaPlayer, textureView, new MDVRLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {
                // The player gets its output surface only through this callback, after which the
                // VR library is resumed through onResume.
                mMediaPlayer.setSurface(surface);
                GalnefenVideoView.this.onResume();
            }
        });
        mVRLibrary.switchDisplayMode(activity, 201);
        // A negative mode falls back to INTERACTIVE_MODE_MOTION; any other value is reused as it
        // is.
        mVRLibrary.switchInteractiveMode(activity, gyroMode<0?MDVRLibrary.INTERACTIVE_MODE_MOTION:gyroMode);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerContainer.addView(textureView, 0, layoutParams);
        setPlayViewOffset();
    }

    /**
     * Used when the controller needs no display frame; it drops the view and any surface texture
     * but keeps the player.
     */
    public void removeTextureAndSurface(){
        if (mView != null){
            playerContainer.removeView(mView);
            if (mView instanceof TXCloudVideoView){
                ((TXCloudVideoView) mView).onDestroy();
            }
            mView = null;
        }
        if (mSurfaceTexture != null){
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void release() {
        // The base release runs first, then the display view and surface texture are dropped and
        // the scale returns to 1.
        super.release();
        playerContainer.removeView(mView);

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mView != null) {
            if (mView instanceof TXCloudVideoView){
                ((TXCloudVideoView) mView).onDestroy();
            }
            mView = null;
        }

        mCurrentScreenScale = 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The VR library gets the first chance at the touch; the view's default handling runs only
        // when the library doesn't consume it.
        if (mVRLibrary != null) {
            return mVRLibrary.handleTouchEvent(event) || super.onTouchEvent(event);
        }else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * VR模式下在activity的生命周期中调用这几个方法
     */
    public void onResume(){
        // Does nothing outside VR, without a controller, or when no activity is found from the
        // controller's context.
        if (isVr() && mPlayerController != null){
            Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
            if (activity == null){
                return;
            }
            if (mVRLibrary != null) {
                mVRLibrary.onResume(activity);
            }
        }
    }

    public void onPause(){
        if (isVr() && mPlayerController != null){
            Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
            if (activity == null){
                return;
            }
            if (mVRLibrary != null) {
                mVRLibrary.onPause(activity);
            }
        }
    }

    /**
     * Only the VR library is destroyed here; the player and views stay, and release is where those
     * are freed.
     */
    public void onDestroy(){
        if (isVr() && mPlayerController != null){
            Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
            if (activity == null){
                return;
            }
            if (mVRLibrary != null) {
                mVRLibrary.onDestroy();
            }
        }
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * Needs a controller whose context leads to an activity; otherwise the call returns without
     * change.
     */
    @Override
    public void startFullScreen() {
        if (mPlayerController == null) return;
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) return;

        if (isFullScreen) return;
        // Pausing the VR library before the container is detached, and resuming it at the end,
        // brackets the move so the library is not running while its view is moved.
        onPause();
        if (!isFromSubject) {
            WindowUtil.hideSystemBar(mPlayerController.getContext());
        }

        // The container leaves this view and is added to android.R.id.content with MATCH_PARENT,
        // so it covers the whole activity content area.
        removeView(playerContainer);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, params);
        // In VR the GLTextureView and library are rebuilt after the move, not carried over.
        if (isVr()){
            addSurfaceView((Activity)getContext());
        }

        /**
         * 利用手机重力感应旋转屏幕
         */
        orientationEventListener.enable();

        isFullScreen = true;
        if (isVr()){
            setVrBtnVisible(true, true, isGyroModeEnable(), false);
        }
        // Controllers learn of full screen only through this state, after isFullScreen is already
        // true.
        setPlayerState(PLAYER_FULL_SCREEN);
        onResume();
    }

    /**
     * Same steps as startFullScreen, plus FLAG_FULLSCREEN on the activity window, which
     * stopFullScreenForColumn clears.
     */
    @Override
    public void startFullScreenForColumn() {
        if (mPlayerController == null) return;
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) return;

        if (isFullScreen) return;
        onPause();
        if (!isFromSubject) {
            WindowUtil.hideSystemBar(mPlayerController.getContext());
        }
        //设置最高层,盖住系统栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeView(playerContainer);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, params);
        if (isVr()){
            addSurfaceView((Activity)getContext());
        }

        /**
         * 利用手机重力感应旋转屏幕
         */
        orientationEventListener.enable();
        isFullScreen = true;
        if (isVr()){
            setVrBtnVisible(true, true, isGyroModeEnable(), false);
        }

        setPlayerState(PLAYER_FULL_SCREEN);
        onResume();
    }

    /**
     * Reverses startFullScreen: the container goes back into this view and the state becomes
     * PLAYER_NORMAL.
     */
    @Override
    public void stopFullScreen() {
        if (mPlayerController == null) return;
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) return;

        if (!isFullScreen) return;
        onPause();
        // The orientation listener stays on after leaving full screen only when auto-rotate is set
        // in the player config.
        if (!mPlayerConfig.mAutoRotate) {
            orientationEventListener.disable();
        }
        if (!isFromSubject) {
            WindowUtil.showSystemBar(mPlayerController.getContext());
        }
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.removeView(playerContainer);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
        if (isVr()){
            addSurfaceView((Activity)getContext());
        }
        // Focus returns to this view once the container is back inside it.
        requestFocus();
        isFullScreen = false;
        if (isVr()){
            setVrBtnVisible(false, false, isGyroModeEnable(), false);
        }
        setPlayerState(PLAYER_NORMAL);
        onResume();
    }

    @Override
    public void stopFullScreenForColumn() {
        if (mPlayerController == null) return;
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) return;

        if (!isFullScreen) return;
        onPause();
        if (!mPlayerConfig.mAutoRotate) {
            orientationEventListener.disable();
        }
        if (!isFromSubject) {
            WindowUtil.showSystemBar(mPlayerController.getContext());
        }
        // Clears the window flag added by startFullScreenForColumn; only the column variants touch
        // this flag.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.removeView(playerContainer);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);

        if (isVr()){
            addSurfaceView((Activity)getContext());
        }
        requestFocus();
        isFullScreen = false;
        if (isVr()){
            setVrBtnVisible(false, false, isGyroModeEnable(), false);
        }

        setPlayerState(PLAYER_NORMAL);
        onResume();
    }

    /**
     * Passes through only to a GalnefenVideoController whose needDisplayFrame is true; other
     * controllers ignore the call.
     */
    protected void setVrBtnVisible(boolean isVr, boolean isFullScreen, boolean gyroEnable, boolean isCmdOutOFDate){
        if (mPlayerController != null && mPlayerController.needDisplayFrame()){
            if (mPlayerController instanceof GalnefenVideoController){
                ((GalnefenVideoController)mPlayerController).setVrBtnVisibility(isVr, isFullScreen, gyroEnable, isCmdOutOFDate);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void retry() {
        // A controller that ignores the network check skips this gate; see checkPlayable below.
        if (!checkPlayable()){
            return;
        }
        // The display view is rebuilt before preparing again, so the new prepare binds to a fresh
        // surface.
        addDisplay();
        startPrepare(true);
    }

    protected boolean ignoreCheckPlayable(){
        if (mPlayerController != null) {
            return mPlayerController.ignoreCheckNetwork();
        }
        return false;
    }

    /**
     * Returns true at once when the controller opts out; otherwise the base check decides.
     */
    @Override
    protected boolean checkPlayable(){
        return ignoreCheckPlayable()?true:super.checkPlayable();
    }

    /**
     * Same order as retry, with the URL replaced first so startPrepare uses it.
     */
    public void reload(String url){
        if (!checkPlayable()){
            return;
        }
        setUrl(url);
        addDisplay();
        startPrepare(true);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);

        // 视频旋转角度变化
        if (what == 10001){
            // The rotation in extra is applied only when the display view is a ResizeTextureView;
            // other view types are left unrotated.
            if (mView == null){
                return;
            }
            if (!(mView instanceof ResizeTextureView)){
                return;
            }
            mView.setRotation(extra);
        }
    }

    /**
     * Left empty, so size changes reported by the player cause no layout change in this view.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Only stores the value; it takes effect at the next setPlayViewOffset call, which
     * addTextureView and addSurfaceView both make.
     */
    public void setPlayViewOffsetValue(int bottomMargin){
        this.bottomMargin = bottomMargin;
    }

    public void setPlayViewOffset(){
        if (mView == null){
            return;
        }
        // Falls back to MATCH_PARENT params when the view has none, then centers it with the
        // stored bottom margin.
        LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();
        if (layoutParams == null){
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.gravity = Gravity.CENTER;
        mView.setLayoutParams(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Re-hides the system bars when the window regains focus while in full screen.
        if (hasWindowFocus && isFullScreen) {
            WindowUtil.hideSystemBar(getContext());
        }
    }

    /**
     * The old controller is removed before the new one is stored; passing null leaves no
     * controller attached.
     */
    public void setVideoController(PlayerController mediaController) {
        playerContainer.removeView(mPlayerController);
        mPlayerController = mediaController;
        if (mediaController != null){
            mediaController.setMediaPlayer(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            playerContainer.addView(mPlayerController, params);
            // A controller that needs no frame causes the display view and surface to be torn
            // down; otherwise the existing view is shown or hidden according to showDisplayFrame.
            if (!mediaController.needDisplayFrame()){
                removeTextureAndSurface();
            }else if (mView != null){
                if (mediaController.showDisplayFrame()){
                    mView.setVisibility(View.VISIBLE);
                }else {
                    mView.setVisibility(View.GONE);
                }
            }
        }

    }

    public PlayerController getVideoController(){
        return mPlayerController;
    }

    @Override
    public void setScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
        if (mMediaPlayer != null) {
            mMediaPlayer.setScreenScale(mCurrentScreenScale);
        }
    }

    @Override
    public Bitmap doScreenShot() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.screenShot();
        }
        return null;
    }

    /**
     * Ignored unless the base reports a playback state, so an early seek is dropped rather than
     * queued.
     */
    @Override
    public void seekTo(long l) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(l);
        }
    }

    /**
     * 获取不同清晰度的视频url
     */
    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return mDefinitionMap;
    }

    /**
     * Does nothing without a definition map or when the requested definition is already current.
     */
    @Override
    public void switchDefinition(String definition) {
        if(mDefinitionMap == null) return;

        String videoUrl = mDefinitionMap.get(definition);

        if(definition.equals(mCurrentDefinition)){
            return;
        }
        // The URL is looked up before the equality check but only applied after it, then
        // addDisplay rebuilds the display view.
        mCurrentUrl = videoUrl;
        addDisplay();
        getCurrentPosition();

        // mCurrentPosition is saved against every URL in the map, not only the new one.
        Set entrySet = mDefinitionMap.entrySet();  //实现键值对的遍历
        Iterator it = entrySet.iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            ProgressUtil.saveProgress((String)entry.getValue(), mCurrentPosition);
        }

        startPrepare(true);
        // Set only after startPrepare, so a definition that returned early never becomes current.
        mCurrentDefinition = definition;
    }

    /**
     * 设置播放不同清晰度的url
     */
    public void setDefinitionVideos(LinkedHashMap<String, String> definitionData){
        mDefinitionMap = definitionData;
        // Plays the first inserted entry; for {"hd"→a, "sd"→b} mCurrentUrl becomes a, and
        // mCurrentDefinition stays unset.
        mCurrentUrl = getValueFromLinkedMap(mDefinitionMap, 0);
    }

    /**
     * Walks keys in insertion order counting from 0; for {"hd"→a, "sd"→b}, index 1 returns b,
     * while index 2, a negative index or an empty map returns null.
     */
    public static String getValueFromLinkedMap(LinkedHashMap<String, String> linkedHashMap, int index){
        int currentIndex = 0;
        for (String key : linkedHashMap.keySet()){
            if (currentIndex == index){
                return linkedHashMap.get(key);
            }else {
                currentIndex++;
            }
        }
        return null;
    }

    /**
     * 开始播放前设置是否是vr模式
     */
    public boolean isVr() {
        return isVr;
    }

    public void setIsVr(boolean isVr) {
        this.isVr = isVr;
    }

    /**
     * Returns -1 when there is no activity, no VR library or not in VR; otherwise it toggles the
     * interactive mode and returns the mode now set.
     */
    public int switchGyroMode(Activity activity){
        if (activity == null){
            return -1;
        }
        if (mVRLibrary == null){
            return -1;
        }
        if (!isVr()){
            return -1;
        }
        int interactiveMode = mVRLibrary.getInteractiveMode();
        int retureMode;
        // Only MOTION switches to MOTION_WITH_TOUCH; every other mode, including
        // MOTION_WITH_TOUCH, switches to MOTION.
        if (MDVRLibrary.INTERACTIVE_MODE_MOTION == interactiveMode){
            retureMode = MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
            mVRLibrary.switchInteractiveMode(activity, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
        }else {
            retureMode = MDVRLibrary.INTERACTIVE_MODE_MOTION;
            mVRLibrary.switchInteractiveMode(activity, MDVRLibrary.INTERACTIVE_MODE_MOTION);
        }
        return retureMode;
    }

    /**
     * Same guards and -1 result as switchGyroMode; NORMAL becomes GLASS and any other display mode
     * becomes NORMAL.
     */
    public int switchDoubleScreenMode(Activity activity){
        if (activity == null){
            return -1;
        }
        if (mVRLibrary == null){
            return -1;
        }
        if (!isVr()){
            return -1;
        }
        int displayMode = mVRLibrary.getDisplayMode();
        int returnMode;
        if (MDVRLibrary.DISPLAY_MODE_NORMAL == displayMode){
            returnMode = MDVRLibrary.DISPLAY_MODE_GLASS;
            mVRLibrary.switchDisplayMode(activity, MDVRLibrary.DISPLAY_MODE_GLASS);
        }else {
            returnMode = MDVRLibrary.DISPLAY_MODE_NORMAL;
            mVRLibrary.switchDisplayMode(activity, MDVRLibrary.DISPLAY_MODE_NORMAL);
        }
        return returnMode;
    }

    /**
     * Without a VR library this reports MOTION_WITH_TOUCH, which addSurfaceView then uses for a
     * newly built library.
     */
    public int getGyroMode() {
        if (mVRLibrary == null){
            return MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
        }else {
            return mVRLibrary.getInteractiveMode();
        }
    }

    /**
     * True only when a library exists and its mode is MOTION_WITH_TOUCH; full-screen calls pass
     * this to the VR buttons.
     */
    public boolean isGyroModeEnable() {
        if (mVRLibrary == null){
            return false;
        }else {
            return mVRLibrary.getInteractiveMode() == MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
        }
    }

    /**
     * Returns -1 when no VR library exists, matching the switch methods' failure value.
     */
    public int getDoubleScreenMode(){
        if (mVRLibrary == null){
            return -1;
        }else {
            return mVRLibrary.getDisplayMode();
        }
    }

    public void setIsSubject(boolean isFromSubject) {
        this.isFromSubject = isFromSubject;
    }

    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
    }
}
