/*
 * A video view that lays out a black inner container holding the render view and the controller,
 * and moves that container between itself and the activity's content view for full screen. Normal
 * playback draws into a TXCloudVideoView handed to the media player. VR playback draws into a
 * GLTextureView run by MDVRLibrary, whose surface-ready callback gives the player its Surface.
 * State changes are pushed to the listener and then the controller. A map of definition names to
 * URLs lets a switch change the current URL, save progress under every URL and prepare again.
 * addDisplay runs before each startPrepare, so a render view is attached before preparing.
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

import java.util.LinkedHashMap;
import java.util.Map;

public class GalnefenVideoViewForSubject extends BaseVideoView{

    protected boolean isVr = false;
    /**
     * Scale type passed on to a ResizeTextureView when the video size changes; release puts it
     * back to 1.
     */
    protected int mCurrentScreenScale = 1;

    /**
     * Holds the render view at index 0 with the controller on top; full screen moves this whole
     * frame rather than its children.
     */
    protected FrameLayout playerContainer;
    /**
     * Current render view: a TXCloudVideoView for normal playback, a GLTextureView in VR;
     * removeTextureAndSurface sets it to null.
     */
    protected View mView;
    protected SurfaceTexture mSurfaceTexture;
    protected boolean isFullScreen;
    /**
     * Created in addSurfaceView; while non-null it takes touch events first and backs the gyro and
     * display mode getters and toggles.
     */
    private MDVRLibrary mVRLibrary;
    /**
     * Bottom margin applied to the render view by setPlayViewOffset; setting it alone does not
     * relayout.
     */
    private int bottomMargin = 0;

    protected boolean isLiving = false;//是否是直播

    private LinkedHashMap<String,String> mDefinitionMap;//保存不同清晰度的视频
    private String mCurrentDefinition;//保存当前的清晰度

    /**
     * switchDefinition saves this value as the progress for every definition URL.
     */
    public void setCurrentPosition(long mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }

    public GalnefenVideoViewForSubject(Context context) {
        this(context, null);
    }

    public GalnefenVideoViewForSubject(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenVideoViewForSubject(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    protected void initView() {
        // Every later step that adds a render view or controller adds it to this frame, so it must
        // exist before any of them run.
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(playerContainer, params);
    }

    /**
     * 设置播放容器背景是否为黑色（否则透明）
     */
    public void setContainerBackVisible(boolean isBackVisible){
        if(isBackVisible){
            playerContainer.setBackgroundColor(Color.BLACK);
        }else {
            playerContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置VR标记
     */
    public void setIsVr(boolean isVr) {
        this.isVr = isVr;
    }

    public void setIsLiving(boolean isLiving){
        this.isLiving = isLiving;
    }

    @Override
    protected void initPlayer(boolean isLiving) {
        // The player is built from the isLiving field set by setIsLiving, not from the argument;
        // VR takes its own path.
        if(isVr()){
            super.initPlayerForVR();
        }else {
            super.initPlayer(this.isLiving);
        }
        // The render view is attached only after a player exists, so the view can be bound to it.
        addDisplay();
    }

    @Override
    protected boolean startPrepare(boolean reset) {
        return super.startPrepare(reset);
    }

    public void prePlay(){
        super.startPlayOnFirst();
    }

    protected void addDisplay(){
        // With no controller, or one that needs no display frame, no render view is created.
        if (mPlayerController != null && mPlayerController.needDisplayFrame()) {
            // The VR button starts hidden; full screen in VR shows it through setVrBtnVisible.
            if(mPlayerController instanceof GalnefenVideoController){
                ((GalnefenVideoController)mPlayerController).initVrBtn(false);
            }
            if(isVr()){
                addSurfaceView((Activity) getContext());
            }else {
                addTextureView();
            }
        }
    }

    @Override
    protected void setPlayState(int playState) {
        // The field is updated before the listener and controller are told, so they read the new
        // state if they query it.
        mCurrentPlayState = playState;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(playState);
        }
        if (mPlayerController != null){
            mPlayerController.setPlayState(playState);
        }
    }

    /**
     * 供外部设置播放状态
     */
    public void setState(int playState){
        setPlayState(playState);
    }

    @Override
    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mPlayerController != null){
            mPlayerController.setPlayerState(playerState);
        }
    }

    public void addTextureView(){
        // Keeps the old view's layout params so the new view keeps any margin and gravity that
        // setPlayViewOffset gave it.
        FrameLayout.LayoutParams oldParams = null;
        if (mView != null) {
            oldParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        }
        playerContainer.removeView(mView);
        // The old cloud view is destroyed before the reference is replaced, since nothing else
        // holds it afterwards.
        if(mView instanceof TXCloudVideoView){
            ((TXCloudVideoView)mView).onDestroy();
        }

        // Makes the player if needed, so setSurface below has a player to bind to.
        if(mMediaPlayer == null){
            super.initPlayer(isLiving);
        }

        mView = new TXCloudVideoView(getContext());
        mMediaPlayer.setSurface((TXCloudVideoView) mView);

        FrameLayout.LayoutParams params = oldParams == null ? new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : oldParams;
        // Index 0 keeps the video under the controller, which was added later and sits on top.
        playerContainer.addView(mView, 0, params);

        setPlayViewOffset();
    }

    public void addSurfaceView(Activity activity){
        playerContainer.removeView(mView);
        // The VR path draws through the GL view, so no SurfaceTexture is kept for it.
        mSurfaceTexture = null;
        mView = new GLTextureView(getContext());
        GLTextureView textureView = (GLTextureView) mView;

        // Both branches build a fresh VR player; an existing one is released rather than reused, so
        // every call starts from a new player instance.
        if(mMediaPlayer == null) {
            // 初始化播放器
            super.initPlayerForVR();
        }else {
            releasePlay();
            super.initPlayerForVR();
        }
        // Read before the old library is destroyed, so a rebuild keeps the user's interaction
        // mode; with no library yet this gives MOTION_WITH_TOUCH, and a negative mode falls back
        // to MOTION.
        int gyroMode = getGyroMode();
        if (mVRLibrary != null) {
            mVRLibrary.onDestroy();
        }

        // 初始化vr库
        MDVRLibrary.IOnSurfaceReadyCallback callback = new MDVRLibrary.IOnSurfaceReadyCallback() {
            // The Surface arrives later from the GL thread set up by the library; the player is
            // bound then, and onResume resumes the library.
            @Override
            public void onSurfaceReady(Surface surface) {
                mMediaPlayer.setSurface(surface);
                onResume();
            }
        };
        // The cast requires the player made by initPlayerForVR to be a KSYPlayerjinshan.
        mVRLibrary = VrHelper.setVrSurface(activity, (KSYPlayerjinshan)mMediaPlayer, textureView, callback);
        // 切换显示模式
        mVRLibrary.switchDisplayMode(activity, 201);
        mVRLibrary.switchInteractiveMode(activity, gyroMode < 0 ? MDVRLibrary.INTERACTIVE_MODE_MOTION : gyroMode);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Added at index 0, like the normal path, so the controller stays on top.
        playerContainer.addView(textureView, 0, params);
        setPlayViewOffset();

    }

    /**
     * 移除Suface和 surfaceTexture
     */
    public void removeTextureAndSurface() {
        // Called when a controller needs no display frame; frees the cloud view and any
        // SurfaceTexture and leaves mView null.
        if (mView != null) {
            playerContainer.removeView(mView);
            if(mView instanceof TXCloudVideoView){
                ((TXCloudVideoView)mView).onDestroy();
            }
            mView = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void release() {
        // The player is released first, then the view is detached; the screen scale goes back to 1
        // so the next video starts with the default.
        super.release();
        playerContainer.removeView(mView);
        if(mView instanceof TXCloudVideoView){
            ((TXCloudVideoView)mView).onDestroy();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mCurrentScreenScale = 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The VR library gets each event first; the base handler runs only when the library does
        // not consume it.
        if(mVRLibrary != null){
            return mVRLibrary.handleTouchEvent(event) || super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only acts in VR; the activity is found through the controller's context, so with no
     * controller this does nothing.
     */
    public void onResume() {
        if(isVr()) {
            if (mPlayerController == null) return;
            Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
            if (activity == null) {
                return;
            }
            if (mVRLibrary != null) {
                mVRLibrary.onResume(activity);
            }
        }
    }

    public void onPause() {
        if(isVr()) {
            if (mPlayerController == null) return;
            Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
            if (activity == null) {
                return;
            }
            if (mVRLibrary != null) {
                mVRLibrary.onPause(activity);
            }
        }
    }

    /**
     * Like onPause, this needs VR mode, a controller and a reachable activity before it reaches
     * the library.
     */
    public void onDestroy() {
        if(isVr()) {
            if (mPlayerController == null) return;
            Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
            if (activity == null) {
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

    @Override
    public void startFullScreen() {
        // The isFullScreen guard makes repeat calls no-ops. VR is paused, the container is moved
        // into android.R.id.content, the VR display is rebuilt for its new parent, and VR is
        // resumed last.
        if (mPlayerController == null) return;
        final Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) {
            return;
        }
        if (isFullScreen) {
            return;
        }
        onPause();
        this.removeView(playerContainer);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, params);
        if(isVr()){
            // In VR this goes through addSurfaceView, which releases the current player and makes
            // a new one.
            addSurfaceView((Activity) getContext());
        }

        // Orientation events are tracked while full screen; stopFullScreen turns them off unless
        // auto-rotate is configured.
        orientationEventListener.enable();
        isFullScreen = true;
        if(isVr()){
            setVrBtnVisible(true,true,isGyroModeEnable(),false);
        }

        setPlayerState(PLAYER_FULL_SCREEN);

        onResume();
    }

    /**
     * 退出全屏播放
     */
    @Override
    public void stopFullScreen() {
        if (mPlayerController == null) return;
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) {
            return;
        }
        if (!isFullScreen) {
            return;
        }
        onPause();
        // With auto-rotate on, the listener stays enabled after leaving full screen.
        if (!mPlayerConfig.mAutoRotate) {
            orientationEventListener.disable();
        }
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.removeView(playerContainer);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(playerContainer, params);
        if(isVr()){
            addSurfaceView((Activity) getContext());
        }
        // Takes focus back once the container returns to this view.
        this.requestFocus();
        isFullScreen = false;
        if(isVr()){
            setVrBtnVisible(false,false,isGyroModeEnable(),false);
        }
        setPlayerState(PLAYER_NORMAL);
        onResume();
    }

    protected void setVrBtnVisible(boolean visible, final boolean doubleVisible, final boolean gyroEnable, boolean visualEnabled){
        if (mPlayerController != null && mPlayerController.needDisplayFrame()
                && mPlayerController instanceof GalnefenVideoController) {
            ((GalnefenVideoController)mPlayerController).setVrBtnVisibility(visible,doubleVisible,gyroEnable,visualEnabled);
        }
    }

    /**
     * 是否为全屏状态
     */
    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void startFullScreenForColumn() {

    }

    @Override
    public void stopFullScreenForColumn() {

    }

    @Override
    public void retry() {
        // Rebuilds the render view before preparing so the restarted player has a surface; does
        // nothing when the playable check fails.
        if (!checkPlayable()) {
            return;
        }
        addDisplay();
        startPrepare(true);
    }

    /**
     * A controller may ask to skip the network check; with no controller the check always runs.
     */
    protected boolean ignoreCheckPlayable(){
        if (mPlayerController != null) {
            return mPlayerController.ignoreCheckNetwork();
        }
        return false;
    }

    @Override
    protected boolean checkPlayable() {
        if(!ignoreCheckPlayable()){
            return super.checkPlayable();
        }else {
            return true;
        }
    }

    public void reload(String url) {
        if (!checkPlayable()) {
            return;
        }
        // The URL is set before addDisplay and startPrepare, so the new player prepares the new
        // source.
        setUrl(url);
        addDisplay();
        startPrepare(true);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 10001：视频旋转角度变化
        if (what == 10001) {
            if (mView != null && mView instanceof ResizeTextureView) {
                mView.setRotation(extra);
            }
        }
    }

    /**
     * 设置播放view距离底部距离
     * @param bottomMargin 距离底部
     */
    public void setPlayViewOffsetValue(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setPlayViewOffset(){
        if(mView == null){
            return;
        }
        // A view with no layout params gets match-parent ones here, so the margin and gravity
        // below are always applied.
        LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        layoutParams.bottomMargin = bottomMargin;
        // With gravity CENTER and bottomMargin set to 120, for example, the view is centred in the
        // space above a 120-pixel gap.
        layoutParams.gravity = Gravity.CENTER;
        mView.setLayoutParams(layoutParams);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Only a ResizeTextureView is resized; the scale is set before the size so the new size is
        // laid out with the current scale.
        if (mView != null && mView instanceof ResizeTextureView) {
            ResizeTextureView textureView = (ResizeTextureView) mView;
            textureView.setScreenScale(mCurrentScreenScale);
            textureView.setVideoSize(width, height);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The system bars are hidden again when full screen regains focus.
        if (hasWindowFocus && isFullScreen) {
            WindowUtil.hideSystemBar(getContext());
        }
    }

    public void setVideoController(PlayerController controller) {
        // The old controller is detached first; passing null leaves the view with no controller.
        playerContainer.removeView(mPlayerController);
        mPlayerController = controller;
        if (mPlayerController != null) {
            mPlayerController.setMediaPlayer(this);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            playerContainer.addView(mPlayerController, params);

            // A controller without a display frame removes the render view. Otherwise an existing
            // view is shown or set GONE according to showDisplayFrame.
            if (!controller.needDisplayFrame()) {
                removeTextureAndSurface();
            } else if (mView != null) {
                if (controller.showDisplayFrame()) {
                    mView.setVisibility(View.VISIBLE);
                } else {
                    mView.setVisibility(View.GONE);
                }
            }
        }
    }

    public PlayerController getVideoController(){
        return mPlayerController;
    }

    /**
     * 设置画面缩放方式
     * @param screenScaleType 缩放方式
     */
    @Override
    public void setScreenScale(int screenScaleType) {
        // Stored as well as forwarded, so onVideoSizeChanged applies it to later size changes.
        mCurrentScreenScale = screenScaleType;
        if (mMediaPlayer != null){
            mMediaPlayer.setScreenScale(screenScaleType);
        }
    }

    @Override
    public Bitmap doScreenShot(){
        if (mMediaPlayer != null){
            return mMediaPlayer.screenShot();
        }
        return null;
    }

    @Override
    public void seekTo(long pos) {
        // Seeks made while not in a playback state are dropped, not queued.
        if (isInPlaybackState()){
            mMediaPlayer.seekTo(pos);
        }
    }

// 处理多清晰度的视频------------------------------------------------------------------

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return mDefinitionMap;
    }

    @Override
    public void switchDefinition(String definition){
        if(mDefinitionMap == null) return;
        String url = mDefinitionMap.get(definition);
        // mCurrentDefinition starts null, so the first switch always goes ahead; choosing the
        // current definition again does nothing.
        if(definition.equals(mCurrentDefinition)){
            return;
        }
        mCurrentUrl = url;
        addDisplay();
        getCurrentPosition();
        // For map {SD: u1, HD: u2}, switching to HD sets the URL to u2, then stores
        // mCurrentPosition under both u1 and u2 before preparing, so playback can resume from that
        // position.
        for (Map.Entry<String, String> entry : mDefinitionMap.entrySet()){
            ProgressUtil.saveProgress(entry.getValue(),mCurrentPosition);
        }
        startPrepare(true);
        mCurrentDefinition = definition;
    }

    public void setDefinitionVideos(LinkedHashMap<String, String> definitionMap) {
        mDefinitionMap = definitionMap;
        // The default URL is the value of the first entry in insertion order.
        mCurrentUrl = getValueFromLinkedMap(mDefinitionMap,0);
    }

    /**
     * Walks the keys in insertion order; for {a: x, b: y}, index 1 gives y, and an empty map or an
     * index past the end gives null.
     */
    public static String getValueFromLinkedMap(LinkedHashMap<String,String> map,int index){
        String result = null;
        int position = 0;
        for (String key : map.keySet()) {
            if(position == index){
                result = map.get(key);
                break;
            }
            position++;
        }
        return result;
    }

    public boolean isVr() {
        return isVr;
    }

    /**
     * Toggles MOTION to MOTION_WITH_TOUCH; any other mode goes to MOTION. Returns -1 with no
     * activity, no library or when not in VR.
     */
    public int switchGyroMode(Activity activity) {
        if(activity == null){
            return -1;
        }
        if(mVRLibrary == null){
            return -1;
        }
        if(!isVr()){
            return -1;
        }
        int mode = mVRLibrary.getInteractiveMode();
        if(MDVRLibrary.INTERACTIVE_MODE_MOTION == mode){
            mode = MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
            mVRLibrary.switchInteractiveMode(activity, mode);
        }else{
            mode =  MDVRLibrary.INTERACTIVE_MODE_MOTION;
            mVRLibrary.switchInteractiveMode(activity, mode);
        }
        return mode;
    }

    /**
     * Toggles NORMAL to GLASS; any other mode goes to NORMAL. Returns -1 under the same conditions
     * as switchGyroMode.
     */
    public int switchDoubleScreenMode(Activity activity) {
        if(activity == null){
            return -1;
        }
        if(mVRLibrary == null){
            return -1;
        }
        if(!isVr()){
            return -1;
        }
        int mode = mVRLibrary.getDisplayMode();
        if(MDVRLibrary.DISPLAY_MODE_NORMAL == mode){
            mode = MDVRLibrary.DISPLAY_MODE_GLASS;
            mVRLibrary.switchDisplayMode(activity, mode);
        }else{
            mode =  MDVRLibrary.DISPLAY_MODE_NORMAL;
            mVRLibrary.switchDisplayMode(activity, mode);
        }
        return mode;
    }

    /**
     * With no library this reports MOTION_WITH_TOUCH, which addSurfaceView uses as the starting
     * mode for the first VR setup.
     */
    public int getGyroMode(){
        if(mVRLibrary == null){
            return MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
        }else {
            return mVRLibrary.getInteractiveMode();
        }
    }

    /**
     * True only for MOTION_WITH_TOUCH, the mode that switchGyroMode switches to from MOTION.
     */
    public boolean isGyroModeEnable(){
        if(mVRLibrary == null){
            return false;
        }else {
            int mode = mVRLibrary.getInteractiveMode();
            if(mode == MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH){
                return true;
            }
        }
        return false;
    }

    /**
     * -1 means no VR library exists yet.
     */
    public int getDoubleScreenMode() {
        if(mVRLibrary == null){
            return -1;
        }else {
            return mVRLibrary.getDisplayMode();
        }
    }
}
