/*
 * Hosts a video surface inside a black frame that fills this view. For flat playback the surface
 * is a Tencent cloud video view; for VR it is a GL texture view driven by an MDVRLibrary. initView
 * builds that frame and an inner container sized 4:3 below a 46dp top margin. addDisplay is called
 * from initPlayer, retry, reload and switchDefinition, and picks which surface to attach from isVr
 * and the controller's needDisplayFrame. Entering or leaving full screen moves the whole frame
 * between this view and the activity's content view, pausing the VR library before the move and
 * resuming it after. Play and player state are mirrored to the attached controller, and a map from
 * definition label to URL lets the source be switched while the current position is saved for
 * every source.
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
import com.galnefen.android.util.CommonUtil;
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

public class GalnefenVideoViewNew extends BaseVideoView {
	
	/**
	 * Black frame filling this view that holds playerContainer and the controller; it is the unit
	 * reparented into the activity content view for full screen.
	 */
	private FrameLayout llFourToThree;
	protected  View mView;
	protected boolean isVr = false;
	protected boolean isLiving = false;
    /**
     * Holds the display view at index 0; its layout params toggle between a width × 0.75 box and
     * match_parent.
     */
    protected FrameLayout playerContainer;

	protected boolean isFullScreen;
	/**
	 * Scale pushed into a ResizeTextureView on size change; release paths reset it to 1.
	 */
	protected int mCurrentScreenScale=1;
	protected SurfaceTexture mSurfaceTexture;
	public	int mVideoHeight;
	/**
	 * Applied as mView's bottom margin only when setPlayViewOffset runs.
	 */
	private int bottomMargin = 0;

	//mDefinitionMap可能使播放源集合
	private LinkedHashMap<String, String> mDefinitionMap;
    /**
     * Label last switched to; it starts null, so the first switchDefinition call always proceeds.
     */
    private String mCurrentDefinition;
	//vr模式
	private MDVRLibrary mVRLibrary;
	public	int isScreenShop = 0;
	/**
	 * Overwrites the inherited position that switchDefinition saves for every source.
	 */
	public void setCurrentPosition(long currentPosition) {
		mCurrentPosition = currentPosition;
	}

	public GalnefenVideoViewNew(Context context) {
		this(context, null);
	}

	public GalnefenVideoViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors delegate here, so initView runs exactly once whichever
	 * constructor is used.
	 */
	public GalnefenVideoViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	protected void initView() {
		 // 这个FourToThree 用于播放器高度 和屏幕比例是4:3
		llFourToThree = new FrameLayout(getContext());
		llFourToThree.setBackgroundColor(Color.BLACK);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(llFourToThree, layoutParams);

		playerContainer = new FrameLayout(getContext());
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.width = CommonUtil.getDpiWidth(getContext());
        // Height is 0.75 of the width, truncated: a 1080-pixel width gives an 810-pixel container.
        layoutParams1.height = (int) (CommonUtil.getDpiWidth(getContext()) * 0.75);
        layoutParams1.topMargin = CommonUtil.Dp2Px(getContext(), 46);
        playerContainer.setLayoutParams(layoutParams1);
        llFourToThree.addView(playerContainer);

	}

    /**
     * True paints the container black; false makes it transparent.
     */
    public void setContainerBackVisible(boolean isBlack) {
        if (isBlack) {
            playerContainer.setBackgroundColor(Color.BLACK);
        } else {
            playerContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

	@Override
	protected void initPlayer(boolean isAuto) {
        // The flat player is initialized with isLiving; the isAuto argument plays no part here.
        if(isVr()){
            super.initPlayerForVR();
        } else {
            super.initPlayer(isLiving);
        }
        // Attaches a surface for whichever player was just created.
        addDisplay();
	}

    @Override
    protected boolean startPrepare(boolean holdInPlay) {
        return super.startPrepare(holdInPlay);
    }

	public void prePlay() {
        super.startPlayOnFirst();
	}

	/**
	 * Returns without change when there is no controller or the controller needs no display frame.
	 * Otherwise it resets a GalnefenVideoController's VR button and attaches the surface for the
	 * current mode. The VR branch casts getContext() to Activity.
	 */
	protected void addDisplay() {
		if (null == mPlayerController) return;
		if(!mPlayerController.needDisplayFrame()) return;
		if(mPlayerController instanceof GalnefenVideoController){
            ((GalnefenVideoController) mPlayerController).initVrBtn(false);
        }
		if(isVr()) {
			addSurfaceView((Activity) getContext());
		} else {
			addTextureView();
		}
	}

    /**
     * Records the state, then notifies the listener first and the controller second.
     */
    @Override
    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
	    if(mStateChangeListener != null){
		    mStateChangeListener.onStateChange(playState);
	    }
        if (mPlayerController != null) {
            mPlayerController.setPlayState(playState);
        }
    }

    public void setState(int state) {
        setPlayState(state);
    }

    /**
     * Forwards the player (window) state only to the controller; the state listener is not told.
     */
    @Override
    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mPlayerController != null) {
            mPlayerController.setPlayerState(playerState);
        }
    }

	/**
	 * Keeps the old view's layout params if there are any and destroys an old cloud view, creating
	 * the player with isLiving if it is missing. A new cloud view is then bound as the render
	 * target and inserted at index 0, under the container's other children.
	 */
	public void addTextureView() {
		FrameLayout.LayoutParams layoutParams = null;
		if (mView != null)
			layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
		playerContainer.removeView(mView);
		if (mView instanceof TXCloudVideoView) {
			((TXCloudVideoView) mView).onDestroy();
		}
		if(mMediaPlayer==null){
			super.initPlayer(isLiving);
		}
		TXCloudVideoView valueTVideo = new TXCloudVideoView( getContext());
		mView=valueTVideo;
		mMediaPlayer.setSurface(( TXCloudVideoView)mView);
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		layoutParams.gravity = Gravity.CENTER;
		playerContainer.addView(mView, 0, layoutParams);
		setPlayViewOffset();
	}

	/**
	 * Builds a GL view and hands it to VrHelper with the player cast to KSYPlayerjinshan, so VR
	 * needs a player of that type. The gyro mode is carried over from the previous library; with
	 * no library, getGyroMode gives MOTION_WITH_TOUCH, so the first VR surface starts in that
	 * mode.
	 */
	public void addSurfaceView(final Activity mActivity) {
		playerContainer.removeView(mView);
		mSurfaceTexture = null;
		GLTextureView playerSurface = new GLTextureView(getContext());
		mView = playerSurface;
		if (mMediaPlayer == null) {
			super.initPlayerForVR();
		}
		// Must be read before the old library is destroyed below, because getGyroMode queries
		// mVRLibrary.
		int graphMode =getGyroMode();
		if (mVRLibrary != null) {
			mVRLibrary.onDestroy();
		}
		// Once the GL surface exists, the player renders into it and onResume restarts the VR
		// library's rendering.
		mVRLibrary = VrHelper.setVrSurface(mActivity,(KSYPlayerjinshan) mMediaPlayer,playerSurface, new MDVRLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {
                mMediaPlayer.setSurface(surface);
				onResume();
            }
        });
		// Every rebuild sets the display mode to 201, while the interactive mode is carried over
		// from before.
		mVRLibrary.switchDisplayMode(mActivity, 201);
		// A negative mode falls back to MOTION.
		if(graphMode<0){
			graphMode=MDVRLibrary.INTERACTIVE_MODE_MOTION;
		}
		mVRLibrary.switchInteractiveMode(mActivity, graphMode);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		playerContainer.addView(playerSurface, 0, layoutParams);
		setPlayViewOffset();
	}

	/**
	 * Detaches and destroys the display and releases the surface texture, leaving mVRLibrary as it
	 * is; setVideoController uses it when a controller needs no frame.
	 */
	public void removeTextureAndSurface(){
		if(mView!=null){
			playerContainer.removeView(mView);
			if(mView instanceof TXCloudVideoView){
				((TXCloudVideoView) mView).onDestroy();
			}
			mView=null;
		}
		if(mSurfaceTexture!=null){
			mSurfaceTexture.release();
			mSurfaceTexture=null;
		}
	}
    /**
     * Runs the base release, then applies the same display teardown as removeTextureAndSurface and
     * resets the scale to 1.
     */
    @Override
    public void release() {
        super.release();
		if(mView!=null){
			playerContainer.removeView(mView);
			if(mView instanceof TXCloudVideoView){
				((TXCloudVideoView) mView).onDestroy();
			}
			mView=null;
		}
		if(mSurfaceTexture!=null){
			mSurfaceTexture.release();
			mSurfaceTexture=null;
		}
		mCurrentScreenScale = 1;
    }
	/**
	 * Unlike release, this keeps the mView reference and does not destroy a cloud view, so a later
	 * addTextureView reuses its layout params and destroys it then.
	 */
	public void originRelease() {
		super.release();
		playerContainer.removeView( mView);
		if ( mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		mCurrentScreenScale = 1;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The VR library gets the first chance at the event; super handles it only when the
		// library does not consume it.
		if(mVRLibrary!=null) {
			return mVRLibrary.handleTouchEvent(event)||super.onTouchEvent(event);
		}else {
			return super.onTouchEvent(event);
		}
	}
	/**
	 * Acts only in VR mode with a controller whose context resolves to an Activity. It is called
	 * from the surface-ready callback and at the end of both full-screen transitions.
	 */
	public void onResume() {
		if (!isVr() || mPlayerController == null) return;
		Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
		if(activity == null) return;
		if(mVRLibrary!=null) {
			mVRLibrary.onResume(activity);
		}
	}
	public void onPause() {
		if (!isVr() || mPlayerController == null) return;
		Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
		if (activity == null) return;
		if (mVRLibrary != null) {
			mVRLibrary.onPause(activity);
		}
	}
	/**
	 * Uses the same guards as onResume and leaves the destroyed library referenced.
	 */
	public void onDestroy() {
		if (!isVr() || mPlayerController == null) return;
		Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
		if (activity == null) return;
		if (mVRLibrary != null) {
			mVRLibrary.onDestroy();
		}
	}
	/**
	 * 重新开始播放
	 */
	@Override
	public void start() {
		super.start();

	}
	/**
	 * Order matters: pause VR, hide the system bars, stretch the container, and reparent
	 * llFourToThree into android.R.id.content. Then it rebuilds the VR surface in its new parent,
	 * enables orientation tracking, sets the flag, updates the VR buttons and state, and resumes.
	 * The isFullScreen check makes a repeat call a no-op.
	 */
	@Override
	public void startFullScreen() {
		if (mPlayerController == null) return;
		Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
		if (activity == null) return;
		if (isFullScreen) return;
		onPause();
		WindowUtil.hideSystemBar(mPlayerController.getContext());
		setFullScreen();
		// 把llFourToThree从当前的容器移除，并添加到android.R.id.content中
		this.removeView(llFourToThree);
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView.addView(llFourToThree, params);
		if (isVr()) {
			// The VR surface is rebuilt after the frame has moved into the content view.
			addSurfaceView((Activity) getContext());
		}
		orientationEventListener.enable();
		// 更新播放器全屏
		isFullScreen  = true;
		if (isVr()) {
			setVrBtnVisible(true, true, this.isGyroModeEnable(), false);
		}
		setPlayerState(PLAYER_FULL_SCREEN);
		onResume();
	}
	/**
	 * Intentionally empty override, as is stopFullScreenForColumn.
	 */
	@Override
	public void startFullScreenForColumn() {

	}

	@Override
	public void stopFullScreenForColumn() {

	}

	/**
	 * Reverses startFullScreen and restores the 4:3 container. The orientation listener stays
	 * enabled when auto-rotate is configured.
	 */
	@Override
	public  void stopFullScreen() {
		if (mPlayerController == null) return;
		Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
		if (activity == null) return;
		if (!isFullScreen) return;
		onPause();
		if (!mPlayerConfig.mAutoRotate) {
			orientationEventListener.disable();
		}
		WindowUtil.showSystemBar(mPlayerController.getContext());
		setFullScreenFourToThree();
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		// 把llFourToThree移回当前视图
		contentView.removeView(llFourToThree);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(llFourToThree, layoutParams);
		if ( isVr()) {
			addSurfaceView((Activity) getContext());
		}
		// Reclaims focus once the frame is back inside this view.
		requestFocus();
		// 更新播放器窗口
		isFullScreen = false;
		if (isVr()) {
			setVrBtnVisible(false, false, this.isGyroModeEnable(), false);
		}
		setPlayerState(PLAYER_NORMAL);
		onResume();
	}

	/**
	 * Ignored unless the controller is a GalnefenVideoController that needs a display frame.
	 */
	protected void setVrBtnVisible(boolean show, boolean isShowVREnter, boolean isShowGyro, boolean isShowDoubleScreen) {
		if (null == mPlayerController) return;
		if (!mPlayerController.needDisplayFrame()) return;
		if (mPlayerController instanceof GalnefenVideoController) {
			((GalnefenVideoController) mPlayerController).setVrBtnVisibility(show, isShowVREnter, isShowGyro, isShowDoubleScreen);
		}
	}


	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * 刷新重试
	 */
	@Override
	public void retry() {
		if (!checkPlayable()) {
			return;
		}
		addDisplay();
		startPrepare(true);
	}

	/**
	 * 是否忽略任何情况下网络检测
	 */
	protected boolean ignoreCheckPlayable() {
		if (mPlayerController != null) {
			return mPlayerController.ignoreCheckNetwork();
		}
		return false;
	}

	/**
	 * 检查是否允许播放
	 */
	@Override
	protected boolean checkPlayable() {
		if (ignoreCheckPlayable()) return true;
		return super.checkPlayable();
	}

	/**
	 * 重新刷新载入
	 */
	public void reload(String url) {
		if (!checkPlayable()) {
			return;
		}
		setUrl(url);
		addDisplay();
		startPrepare(true);
	}

	/**
	 * 视频旋转角度变化时旋转显示视图
	 */
	@Override
	public void onInfo(int what, int extra) {
		super.onInfo(what, extra);
		// For info code 10001, extra is applied as the view's rotation in degrees, and only when
		// the view is a ResizeTextureView.
		if (what == 10001) {
			if (mView == null) return;
			if (!(mView instanceof ResizeTextureView)) return;
			mView.setRotation(extra);
		}
	}
	/**
	 * Only stores the value; it takes effect on the next setPlayViewOffset, which both add*View
	 * methods call.
	 */
	public void setPlayViewOffsetValue(int value){
			bottomMargin = value;
	}
	//设置全屏
	public void setFullScreen() {
		// Lets the container fill its parent, dropping the 4:3 size and top margin.
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		playerContainer.setLayoutParams(layoutParams1);

	}

	//设置竖屏
	public void setFullScreenFourToThree() {
		// Recomputes the same 4:3 box and 46dp top margin as initView.
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.width = CommonUtil.getDpiWidth(getContext());
		layoutParams1.height = (int) (CommonUtil.getDpiWidth(getContext()) * 0.75);
		layoutParams1.topMargin = CommonUtil.Dp2Px(getContext(), 46);
		playerContainer.setLayoutParams(layoutParams1);
	}
	/**
	 * Reuses mView's existing params when present, so only the bottom margin and gravity change.
	 * The cast holds because mView is always added to a FrameLayout.
	 */
	public void setPlayViewOffset(){
		if(null==mView){
			return;
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		layoutParams.bottomMargin = bottomMargin;
		layoutParams.gravity = Gravity.CENTER;
		mView.setLayoutParams(layoutParams);

	}
	@Override
	public void onVideoSizeChanged(int width, int height) {
		if (mView != null) {
			if (!(mView instanceof ResizeTextureView)) return;
			ResizeTextureView resizeView = (ResizeTextureView) mView;
			// Scale is applied before the video size, so the resize uses the current scale.
			resizeView.setScreenScale(mCurrentScreenScale);
			resizeView.setVideoSize(width, height);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		//只在全屏状态下才进行隐藏操作
		if (hasWindowFocus && isFullScreen) {
			WindowUtil.hideSystemBar(getContext());
		}
	}

    /**
     * Detaches the previous controller from llFourToThree; a null argument just leaves none
     * attached. A controller that needs no frame tears down the display; otherwise the existing
     * view's visibility follows showDisplayFrame.
     */
    public void setVideoController(PlayerController controller) {
		llFourToThree.removeView(mPlayerController);
        mPlayerController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Added after playerContainer, so the controller draws above the video.
            llFourToThree.addView(mPlayerController, params);
			if (!controller.needDisplayFrame()) {
				removeTextureAndSurface();
			} else if (mView != null) {
                if (mPlayerController.showDisplayFrame()) {
                    mView.setVisibility(View.VISIBLE);
                } else {
                    mView.setVisibility(View.GONE);
                }
            }
        }
    }

	public PlayerController getVideoController() {
		return mPlayerController;
	}

	/**
	 * 设置视频比例
	 *
	 * @param screenScale
	 */
	public void setScreenScale(int screenScale) {
		// Stored even without a player, so onVideoSizeChanged can apply it later.
		mCurrentScreenScale = screenScale;
		if (mMediaPlayer != null) {
			mMediaPlayer.setScreenScale(screenScale);
		}
	}

	/**
	 * Returns null when no player exists.
	 */
	public Bitmap doScreenShot() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.screenShot();
		}
		return null;
	}

	public void seekTo(long time) {
		// Seeks are dropped unless the player is in a playback state.
		if (isInPlaybackState()) {
			this.mMediaPlayer.seekTo(time);
		}
	}

	/**
	 * 获取分辨率数据
	 * @return 返回的是一个LinkedHashMap,key为分辨率，value为播放源
	 */
	public LinkedHashMap<String, String> getDefinitionData(){
		return mDefinitionMap;
	}

	/**
	 * 切换分辨率
	 * @param defaultDefinition 切换成defaultDefinition的播放源
	 */
	public void switchDefinition(String defaultDefinition){
		if(null==mDefinitionMap){
			return;
		}
		String url=mDefinitionMap.get(defaultDefinition);
		if(defaultDefinition.equals(mCurrentDefinition)){
			return;
		}
		this.mCurrentUrl = url;
		addDisplay();
		getCurrentPosition();
		//保存所有源的同步
		for(Map.Entry<String,String> entry : mDefinitionMap.entrySet()){
			ProgressUtil.saveProgress(entry.getValue(), mCurrentPosition);
		}
		this.startPrepare(true);
		mCurrentDefinition=defaultDefinition;
	}
	/*设置分辨率数据*/
	public void setDefinitionVideos(LinkedHashMap<String, String> definitionVideos ) {
		// The first entry in insertion order becomes the current URL; mCurrentDefinition stays
		// unchanged.
		this.mDefinitionMap = definitionVideos;
		this.mCurrentUrl = getValueFromLinkedMap(definitionVideos, 0);
	}

	/**
	 * Walks keys in insertion order: for {"SD"→a, "HD"→b}, index 1 returns b. An empty map or an
	 * index out of range returns null.
	 */
	public static String getValueFromLinkedMap(LinkedHashMap<String, String> linkedHashMap, int index) {
		int currentIndex = 0;
		for (String key : linkedHashMap.keySet()) {
			if (currentIndex == index) {
				return linkedHashMap.get(key);
			}
			currentIndex++;
		}
		return null;
	}

	public boolean isVr() {
		return isVr;
	}

	/*切换陀螺仪模式 返回-1表示切换失败,否则返回当前成功切换到的模式*/
	public int switchGyroMode(Activity mActivity) {
		if (mActivity == null) {
			return -1;
		}
		if (this.mVRLibrary == null) {
			return -1;
		}
		if (!isVr()) {
			return -1;
		}
		int currentMode = this.mVRLibrary.getInteractiveMode();
		int switchModel = -1;
		if (MDVRLibrary.INTERACTIVE_MODE_MOTION == currentMode) {
			switchModel = MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
			this.mVRLibrary.switchInteractiveMode(mActivity, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
		} else {
			switchModel = MDVRLibrary.INTERACTIVE_MODE_MOTION;
			this.mVRLibrary.switchInteractiveMode(mActivity, MDVRLibrary.INTERACTIVE_MODE_MOTION);
		}
		return switchModel;
	}

	/*切换显示模式 返回-1表示切换失败,否则返回当前成功切换到的模式*/
	public int switchDoubleScreenMode(Activity mActivity) {
		if (mActivity == null) {
			return -1;
		}
		if (this.mVRLibrary == null) {
			return -1;
		}
		if (!isVr()) {
			return -1;
		}
		int currentMode = this.mVRLibrary.getDisplayMode();
		int switchModel = -1;
		if (MDVRLibrary.DISPLAY_MODE_NORMAL == currentMode) {
			switchModel = MDVRLibrary.DISPLAY_MODE_GLASS;
			this.mVRLibrary.switchDisplayMode(mActivity, MDVRLibrary.DISPLAY_MODE_GLASS);
		} else {
			switchModel = MDVRLibrary.DISPLAY_MODE_NORMAL;
			this.mVRLibrary.switchDisplayMode(mActivity, MDVRLibrary.DISPLAY_MODE_NORMAL);
		}
		return switchModel;
	}

	/**
	 * Gives MOTION_WITH_TOUCH when no library exists, which addSurfaceView uses as the starting
	 * mode.
	 */
	public int getGyroMode() {
		if(mVRLibrary==null){
			return MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
		}
		return mVRLibrary.getInteractiveMode();
	}

	/**
	 * @return true 陀螺仪模式 false 非陀螺仪模式
	 */
	public boolean isGyroModeEnable(){
		if(mVRLibrary==null){
			return false;
		}
		return mVRLibrary.getInteractiveMode()==MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
	}

	//获取显示模式，VR未初始化时返回-1
	public int getDoubleScreenMode() {
		if (mVRLibrary == null) {
			return -1;
		}
		return mVRLibrary.getDisplayMode();
	}

	/**
	 * Takes effect on the next initPlayer or addDisplay; the current surface is not rebuilt.
	 */
	public void setIsVr(boolean isVr) {
		this.isVr = isVr;
	}
	public void setIsLiving(boolean isLiving) { this.isLiving = isLiving; }
}
