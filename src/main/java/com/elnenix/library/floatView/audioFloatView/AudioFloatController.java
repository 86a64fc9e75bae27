/*
 * Floating audio control bar that shows a player's state and passes taps to a
 * FloatOperateListener. The constructor chain ends in initView, which finds the child views in the
 * inherited controllerView and makes this class the click handler for all of them. setPlayState
 * switches the play/pause and list/close buttons and starts or stops the mShowProgress runnable.
 * setProgress turns the player position into a percent, and setPercent turns that into degrees on
 * the ring bar. The mode from setMode decides whether the list and close buttons swap on play and
 * pause.
 */
package com.elnenix.library.floatView.audioFloatView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.controller.BaseAudioController;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.yangfan.R;

/**
 * 浮层视图控制
 */
public class AudioFloatController extends BaseAudioController implements View.OnClickListener{

    /**
     * In LIST_MODE the list and close buttons swap with play state; in ARTICLE_MODE close stays
     * visible and list stays hidden.
     */
    public static final int LIST_MODE = 1;
    public static final int ARTICLE_MODE = 2;

    private static final String TAG = "AudioFloatController";
    private TextView mControllTitle;
    private TextView mContrillTopic;
    private LinearLayout middleLL = null;
    private AudioRoundProgressBar mControllBar;
    private ImageView mControllList;
    private ImageView mControllPause;
    private ImageView mControllPlay;
    private ImageView mControllClose;
    /**
     * Starts as LIST_MODE until setMode changes it; onPlay and onPause read it to decide whether
     * to touch the list and close buttons.
     */
    private int mControllerMode = LIST_MODE;
    private FloatOperateListener mListener;
    /**
     * Coordinates of the last ACTION_DOWN, kept so ACTION_MOVE can measure how far the finger has
     * moved.
     */
    private float downX;
    private float downY;

    public AudioFloatController(Context context){
        this(context,null);
    }

    public AudioFloatController(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public AudioFloatController(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        mControllList = controllerView.findViewById(R.id.controller_list);
        mControllClose = controllerView.findViewById(R.id.controller_close);
        mControllTitle = controllerView.findViewById(R.id.controller_title);
        mContrillTopic = controllerView.findViewById(R.id.controller_topic);
        middleLL = controllerView.findViewById(R.id.controller_middle);
        mControllBar = controllerView.findViewById(R.id.controller_progress);
        mControllPlay = controllerView.findViewById(R.id.controller_play);
        mControllPause = controllerView.findViewById(R.id.controller_pause);

        mControllList.setOnClickListener(this);
        mControllClose.setOnClickListener(this);
        mControllTitle.setOnClickListener(this);
        mContrillTopic.setOnClickListener(this);
        middleLL.setOnClickListener(this);
        mControllPlay.setOnClickListener(this);
        mControllPause.setOnClickListener(this);
    }

    /**
     * In ARTICLE_MODE this visibility lasts, because onPlay and onPause leave these two buttons
     * alone outside LIST_MODE. In LIST_MODE it is only the starting look until the next play state
     * arrives.
     */
    public void setMode(int mode){
        mControllerMode = mode;
        if(mode == ARTICLE_MODE){
            mControllList.setVisibility(GONE);
            mControllClose.setVisibility(VISIBLE);
        }else{
            mControllList.setVisibility(VISIBLE);
            mControllClose.setVisibility(GONE);
        }
    }

    public int getMode(){
        return mControllerMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_float_controller_view;
    }

    @Override
    public void setPlayState(int status) {
        super.setPlayState(status);
        switch (status) {
            case BaseVideoView.STATE_IDLE:
                // Queued progress updates are removed before resetView empties the ring, so a
                // pending update cannot redraw the old progress afterwards.
                removeCallbacks(mShowProgress);
                resetView();
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("prepareing status");
                break;
            case BaseVideoView.STATE_PREPARED:
            case BaseVideoView.STATE_PLAYING:
                // Prepared and playing both post mShowProgress and show the pause button; error is
                // handled like pause, so the play button is offered again.
                post(mShowProgress);
                onPlay();
                break;
            case BaseVideoView.STATE_PAUSED:
            case BaseVideoView.STATE_ERROR:
                onPause();
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                KLog.d("complete status");
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("buffering status");
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("buffered status");
                break;
            default:
                KLog.e("unknown status : "+status);
                break;
        }
    }

    private void onPlay(){
        if(mControllerMode == LIST_MODE){
            mControllClose.setVisibility(GONE);
            mControllList.setVisibility(VISIBLE);
        }
        mControllPlay.setVisibility(GONE);
        mControllPause.setVisibility(VISIBLE);
    }

    /**
     * Paused look, the reverse of onPlay: the play button is shown, and in LIST_MODE close
     * replaces list.
     */
    private void onPause(){
        if(mControllerMode == LIST_MODE){
            mControllClose.setVisibility(VISIBLE);
            mControllList.setVisibility(GONE);
        }
        mControllPlay.setVisibility(VISIBLE);
        mControllPause.setVisibility(GONE);
    }

    private void resetView(){
        // An idle bar gets the playing look (pause button shown) together with an empty ring.
        onPlay();
        setPercent(0);
    }

    public void setPercent(int percent){
        if(mControllBar != null){
            // Maps 0–100 percent to 0–360 degrees, rounded half up: 50 gives 180.5 and then 180,
            // and 33 gives 119.3 and then 119.
            int currentPercent = (int)(percent * 0.01f * 360 + 0.5f);
            KLog.d(TAG,"currentPercent : "+currentPercent);
            mControllBar.setProgress(currentPercent);
        }
    }

    @Override
    protected int setProgress() {
        // With no player the ring is left unchanged and 0 is returned as the position.
        if (mediaPlayer == null) {
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();
        int position = (int) mediaPlayer.getCurrentPosition();
        KLog.d(TAG,"duration is "+duration+" position is "+position);
        // The percent is truncated, not rounded: position 30000 of duration 120000 gives 25, which
        // setPercent turns into 90 degrees.
        int currentPercent = (int)(position * 100.0f / duration);
        KLog.d(TAG,"percent is "+currentPercent);
        setPercent(currentPercent);
        return position;
    }

    public void setTitleAndTopic(String title,String topic){
        KLog.d("title : "+title+" topic : "+topic);
        mControllTitle.setText(title);
        mContrillTopic.setText(topic);
    }

    @Override
    public boolean needDisplayFrame() {
        return false;
    }

    @Override
    public boolean ignoreCheckNetwork() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A tap that falls within the fast-click window of the previous one is dropped before any
        // button is handled.
        if(CommonUtil.isFastDouble1sClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.controller_play:
            case R.id.controller_pause:
                KLog.d("controller_play or pause");
                // With no network a toast is shown, but the play/pause toggle below still runs.
                if (!NetWorkUtil.isNetworkConnected(getContext())) {
                    ToastUtil.showToast(getContext().getResources().getString(com.galnefen.player.R.string.http_network_error));
                }
                doPauseResume();
                break;
            case R.id.controller_title:
            case R.id.controller_topic:
            // Title, topic and the middle area all lead to the same detail action; every listener
            // call is skipped while no listener is set.
            case R.id.controller_middle:
                KLog.d("controller_middle");
                if(mListener != null){
                    mListener.gotoDetail();
                }
                break;
            case R.id.controller_list:
                KLog.d("controller_list");
                if(mListener != null){
                    mListener.gotoList();
                }
                break;
            case R.id.controller_close:
                KLog.d("controller_close");
                if(mListener != null){
                    mListener.doClose();
                }
                break;
        }

    }

    /**
     * 当父容器是listview 和scroolview的时候父容器会拦截事件造成滑动的冲突,这里当滑动冲突的时候把父容器对事件的拦截给取消,就可以解决了
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                //让父容器不能拦截ondown以后的事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float absMoveX = Math.abs(moveX - downX);
                float absMoveY = Math.abs(moveY - downY);
                // The platform touch slop is in pixels. For example, with a slop of 8, a 10-pixel
                // move on either axis lets the parent intercept again so it can scroll, while
                // smaller jitter stays here as a tap.
                int systemScrollSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if(absMoveX > systemScrollSlop || absMoveY > systemScrollSlop){
                    //让父容器继续拦截ondown以后的事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event still goes through normal dispatch, so the child views keep receiving their
        // clicks.
        return super.dispatchTouchEvent(ev);
    }

    public void setOperateListener(FloatOperateListener listener){
        mListener = listener;
    }
}
