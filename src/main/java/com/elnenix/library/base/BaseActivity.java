/*
 * Base activity that the app's screens extend. It ties lifecycle callbacks to logging, analytics,
 * a broadcast receiver and an optional event bus, and sends UI work through one BaseHandler.
 * Callers post Messages to mHandler. The callback handles the shared IDs itself (toasts, wait
 * dialog, extend info), then lets handleBaseActMessage show floating tips and dialogs, and passes
 * whatever is left to the subclass hook handleActMessage. The receiver is registered only between
 * onResume and onPause, and a swipe helper slides the window's decor view off screen before
 * finishing.
 */
package com.elnenix.library.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.FloatingViewContainer;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.biz.UncompatibleDataHit;
import com.elnenix.yangfan.ui.pop.SubscriptionSucDialog;
import com.elnenix.yangfan.upload.storage.UploadUIManager;
import com.elnenix.yangfan.version.ApkUpdateManager;
import com.elnenix.yangfan.version.CheckNewVersionManager;

public class BaseActivity extends GalnefenActivity {
    /**
     * Holds the runtime subclass's simple name, so log lines name the concrete screen rather than
     * BaseActivity.
     */
    public final String TAG = getClass().getSimpleName();
    private TitleBar titleBar = null;
    private SkinSupportTitleBar mSkinTitleBar = null;

    /**
     * Only one wait dialog is tracked at a time. showWaitingDlg replaces it and dismissWaitingDlg
     * sets it back to null, which the null checks in the handler callback rely on.
     */
    private CommonWaitDialog waitDialog;
    /**
     * Floating tip container. It is created lazily in handleBaseActMessage and closed in onStop,
     * so a tip goes away when the screen stops.
     */
    protected FloatingViewContainer floatView;
    /**
     * The window's root view, captured in onCreate; the swipe animations move its X position.
     */
    private View decorView;
    /**
     * Display width in pixels, read once in onCreate and used as the end point of moveOn's slide.
     */
    private int screenWidth;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * 记录按下位置与释放位置的偏移量
     */
    private float distanceX;
    private float distanceY;
    /**
     * Activity-level message IDs, distinct from the 0xff01–0xff08 IDs in BaseActivityBiz, so both
     * sets can share mHandler. Subclass IDs should not reuse the handled ones, because those are
     * consumed before handleActMessage runs. HANDLER_MSG_ALI_RECORD_UPDATE is not handled here and
     * reaches the subclass hook.
     */
    public static final int HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW = 45120;
    public static final int HANDLER_MSG_SHOW_CENTER = 45121;
    public static final int HANDLER_MSG_SHOW_SUB_DIALOG = 45122;
    public static final int HANDLER_MSG_ALI_RECORD_UPDATE = 45123;

    /**
     * Dispatches in three stages: the shared IDs below, then handleBaseActMessage, then
     * handleActMessage for anything neither of those consumed.
     */
    private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseActivityBiz.MSG_SHOWTOAST_ID:
                    // arg1 carries a string resource ID, which showToast(int) resolves with
                    // getString.
                    showToast(msg.arg1);
                    break;
                case BaseActivityBiz.MSG_SHOWTOAST_STRING:
                    if (null != msg.obj)
                        showToast(msg.obj.toString());
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_SHOW:
                    // obj must be a String or null; any other type throws ClassCastException here.
                    String tip = (String) msg.obj;
                    showWaitingDlg(tip);
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_DISMISS:
                    dismissWaitingDlg();
                    break;
                case BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK:
                    KLog.d("wait dialog 显示时，屏蔽物理返回键");
                    // the answer may have come first and closed the dialog already
                    if (null != waitDialog)
                        waitDialog.setDissmissForbidden(true);
                    break;
                case BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO:
                    if (null != msg.obj) {
                        // obj is expected to be the Bundle built by
                        // BaseActivityBiz.extendInfoData; the literal keys below match its
                        // KEY_EXTEND_STATUS and KEY_EXTEND_MSG.
                        Bundle data = (Bundle) msg.obj;
                        if (null != data) {
                            // A missing status reads as 0, which is not 1101, so the plain variant
                            // of the hint is shown.
                            int status = data.getInt("extendStatus");
                            String tipStr = data.getString("extendMsg");
                            // An empty or missing message returns from handleMessage, so the
                            // message counts as handled and never reaches the subclass.
                            if (TextUtils.isEmpty(tipStr))
                                return;
                            // Status 1101 shows the hint with the flag true; any other status
                            // passes false.
                            if (BaseActivityBiz.KEY_EXTEND_STATUS_DATA_UNCOMPATIBLE == status) {
                                UncompatibleDataHit.extendMsgHit(BaseActivity.this, tipStr, true);
                            } else {
                                UncompatibleDataHit.extendMsgHit(BaseActivity.this, tipStr, false);
                            }
                        }
                    }
                    break;
                default:
                    // handleBaseActMessage returns true when it consumed the message or the
                    // activity is finishing, so the subclass hook sees only the remaining IDs.
                    if (!handleBaseActMessage(msg)) {
                        handleActMessage(msg);
                    }
                    break;
            }
        }
    };

    /**
     * Every send and remove helper below posts to this handler, whose messages run through
     * callback.
     */
    protected BaseHandler mHandler = new BaseHandler(this, callback);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs from onCreate, so overrides of needRegistEventBus and beforeRegisterEventBus must
        // not depend on fields that a subclass assigns later in its own onCreate.
        registerEventIfNeed();
        decorView = getWindow().getDecorView();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Assigned only here, so a later change in display width does not update screenWidth.
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.i(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.i(TAG);
        if (null != floatView)
            floatView.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.i(TAG);
        // The analytics pause/resume calls are paired across onPause and onResume.
        MobclickAgent.onPause(this);
        // Unregistering here and registering in onResume means broadcasts reach only the screen in
        // the foreground.
        unRegistReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.i(TAG);
        // Dismisses any wait dialog before the activity's window goes away.
        dismissWaitingDlg();
        // Clears the image loader's in-memory cache each time any screen is destroyed.
        Glide.get(this).clearMemory();
        // Runs whether or not registerEventIfNeed actually registered this activity.
        unregisterEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i(TAG);
        MobclickAgent.onResume(this);
        registReceiver();
    }

    protected void sendMessageDelayed(int what, Object obj, long delayTime) {
        KLog.i(TAG, "what: " + what + "  delay: " + delayTime);
        // delayTime is in milliseconds; the message carries what and obj.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), delayTime);
    }

    protected void sendMessage(int what, Object obj) {
        KLog.i(TAG, "what: " + what);
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    protected void sendMessage(int what) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what));
        }
    }

    protected void removeMessage(int what) {
        KLog.i(TAG, "what: " + what);
        // Removes every pending message with this what from mHandler.
        mHandler.removeMessages(what);
    }

    public void registReceiver() {
        KLog.d(TAG);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elnenix.yangfan.action.download.succ");
        intentFilter.addAction("com.elnenix.yangfan.action.download.fail.ioexception");
        intentFilter.addAction("com.elnenix.yangfan.action.download.fail.netexception");
        intentFilter.addAction("com.elnenix.yangfan.action.ultraspace");
        intentFilter.addAction("com.elnenix.yangfan.action.cancel.downloading.bycall");
        intentFilter.addAction("com.elnenix.yangfan.broadcast.contribute.result");
        intentFilter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        intentFilter.addAction("com.elnenix.yangfan.broadcast.programreservation.result");
        intentFilter.addAction("com.elnenix.yangfan.broadcast.netchange.event");
        intentFilter.addAction("com.elnenix.yangfan.broadcast.get.alirecommend.record.num");
        intentFilter.addAction("com.elnenix.yangfan.action.tip.data.incompatible");
        // From API 33 on, the flagged overload is used; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out of baseReciver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(baseReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseReciver, intentFilter);
        }
    }

    public void unRegistReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on the registration made in onResume.
        if (baseReciver != null)
            unregisterReceiver(baseReciver);
    }

    public boolean isNeedShowFloat() {
        if (getIntent() != null)
            return getIntent().getBooleanExtra(KEY_FRAGMENT_ENABLE_SHOW_FLOAT_VIEW, false);
        return false;
    }

    /**
     * Intent extra key read by isNeedShowFloat.
     */
    public static String KEY_FRAGMENT_ENABLE_SHOW_FLOAT_VIEW = "fragment.enable.show.floatview";

    protected void dealWithIntent() {
        KLog.i(TAG, "INIT_FLag: " + MainFragmentActivity.INIT_FLAG);
        // When MainFragmentActivity's static INIT_FLAG is false, this routes to the main screen;
        // otherwise it does nothing.
        if (!(MainFragmentActivity.INIT_FLAG)) {
            GotoActivityHelper.goToMainFragmentActivity(BaseActivity.this);
        }
    }

    /**
     * Subclass hook for messages that no earlier stage consumed; the base version ignores them.
     */
    protected void handleActMessage(Message msg) {

    }

    protected boolean isSupportSlipRightFinish() {
        return false;
    }

    public void showToast(int idRes) {
        showToast(getString(idRes));
    }

    public void showToast(String toast) {
        // Posts to the UI thread, so toasts can be requested from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KLog.d(toast);
                ToastUtil.showToast(toast);
            }
        });
    }

    public void showWaitingDlg(String msg) {
        // A dialog already on screen is dismissed before the field is replaced. Two show calls
        // followed by one dismiss therefore leave nothing visible.
        if (null != waitDialog && waitDialog.isShowing())
            waitDialog.dismiss();
        waitDialog = new CommonWaitDialog(this, msg);
        waitDialog.show();
    }

    public void showWaitingDlg(String msg, CommonWaitDialog.IWaitDialogCallBack iCallBack) {
        if (null != waitDialog && waitDialog.isShowing())
            waitDialog.dismiss();
        waitDialog = new CommonWaitDialog(this, msg);
        // The callback is attached before show, so it is in place for the dialog's whole life.
        waitDialog.setCallBack(iCallBack);
        waitDialog.show();
    }

    public void dismissWaitingDlg() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            // Setting the field to null makes repeated dismiss calls and the
            // MSG_DIABLE_DISMISS_WHILE_BACK check harmless once the dialog is gone.
            waitDialog = null;
        }
    }

    /**
     * Called just before event bus registration, and only when needRegistEventBus returns true.
     */
    protected void beforeRegisterEventBus() {

    }

    /**
     * Receives netType from the net-change broadcast; the value is -1 when the extra is missing.
     */
    protected void notifyNetChange(int netType) {

    }

    @Override
    public void onBackPressed() {
        // Back presses go through exitActivity, so a subclass overrides that one method to change
        // back behaviour.
        exitActivity();
    }

    protected void exitActivity() {
        KLog.i(TAG);
        finish();
    }

    private boolean handleBaseActMessage(Message msg) {
        KLog.d(TAG, "msg.what=" + msg.what);
        // While finishing, every message is reported as consumed, so neither the floating tips nor
        // the subclass hook run.
        if (this.isFinishing()) {
            return true;
        }
        // The container is created before the switch so HANDLER_MSG_SHOW_CENTER can use it. This
        // runs for every message, including ones that end up with the subclass.
        if (null == floatView) {
            floatView = new FloatingViewContainer(this);
        }

        switch (msg.what) {
            case HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW:
                View view = RelativeLayout.inflate(this, R.layout.contribt_success_tip, null);
                view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != floatView)
                            floatView.close();
                    }
                });
                RelativeLayout.LayoutParams contentViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // For this case floatView is replaced by the shared container from getInstance,
                // not the lazily created one.
                floatView = FloatingViewContainer.getInstance(this);
                floatView.setContentView(view, contentViewLayoutParams);
                int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.contribute_success_tip_height);
                floatView.show(dimensionPixelSize);
                // Records the contribution credit task each time the success tip is shown.
                CreditsTaskHelper.doTask(TaskType.create_contribute);
                return true;
            case HANDLER_MSG_SHOW_CENTER: {
                View v = RelativeLayout.inflate(this, R.layout.sub_channel_success_tip, null);
                TextView textView = (TextView) v.findViewById(R.id.tv_sub_tip);
                // obj is the tip string from the program-reservation broadcast.
                textView.setText((String) msg.obj);
                RelativeLayout.LayoutParams relativeLayoutTemp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                floatView.setContentView(v, relativeLayoutTemp);
                floatView.setGravity(Gravity.CENTER_VERTICAL);
                int dimensionPixelSize1 = this.getResources().getDimensionPixelSize(R.dimen.sub_success_tip_height);
                floatView.show(dimensionPixelSize1);
            }
            return true;
            case HANDLER_MSG_SHOW_SUB_DIALOG: {
                // obj is the channel id taken from the subscribe broadcast.
                SubscriptionSucDialog subscriptionSucDialog = new SubscriptionSucDialog(this, (String) msg.obj);
                subscriptionSucDialog.show();
            }
            return true;
            default:
                break;
        }

        return false;
    }

    public TitleBar getTitleBar() {
        // Built lazily around the first child of the content frame, so it must be called after
        // setContentView. The result is cached and not rebuilt later.
        if (titleBar == null)
            titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        return titleBar;
    }

    public SkinSupportTitleBar getSkinTitleBar() {
        if (mSkinTitleBar == null)
            mSkinTitleBar = new SkinSupportTitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        return mSkinTitleBar;
    }

    public void initCheckNum() {
        // Resets a static counter in ValueConstant, which affects every screen that reads it.
        ValueConstant.checkNum = 0;
    }

    private BroadcastReceiver baseReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action added in registReceiver has one branch here, matched by comparing
            // literal strings.
            if ("com.elnenix.yangfan.action.download.succ".equals(intent.getAction())) {
                KLog.i(TAG, "下载完成并SHA1校验成功");
            } else if ("com.elnenix.yangfan.action.download.fail.ioexception".equals(intent.getAction())) {
                // The force-update flag is read from settings, defaulting to "0" when unset, and
                // passed on to the failure dialog.
                String isUpd = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                CheckNewVersionManager.downAPKFailDialog(getString(R.string.apk_download_fail_io), isUpd, BaseActivity.this);
                KLog.i(TAG, "弹出 下载失败IO 对话框");
            } else if ("com.elnenix.yangfan.action.download.fail.netexception".equals(intent.getAction())) {
                String isUpd = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                CheckNewVersionManager.downAPKFailDialog(getString(R.string.update_version_internet_exception), isUpd, BaseActivity.this);
                KLog.i(TAG, "弹出 下载失败NET 对话框");
            } else if ("com.elnenix.yangfan.action.ultraspace".equals(intent.getAction())) {
                CheckNewVersionManager.downAPKUltraSpaceDialog(getString(R.string.update_version_no_space), BaseActivity.this);
                KLog.i(TAG, "弹出 APK下载空间不足 对话框");
            } else if ("com.elnenix.yangfan.action.cancel.downloading.bycall".equals(intent.getAction())) {
                KLog.i(TAG, "取消下载");
                ApkUpdateManager apkUpdateManager = ApkUpdateManager.getInstance(BaseActivity.this);
                if (null != apkUpdateManager) {
                    apkUpdateManager.cancelDownloadApk();
                }
            } else if ("com.elnenix.yangfan.broadcast.contribute.result".equals(intent.getAction())) {
                // eventcode defaults to 0, so a result broadcast without it counts as success.
                // Success is posted through mHandler, which means handleBaseActMessage shows the
                // tip.
                int event = intent.getIntExtra("eventcode", 0);
                String recorderKey = intent.getStringExtra("recorderKey");
                KLog.i(TAG, "接收到投稿结果广播eventcode:" + event);
                if (event == 0) {
                    mHandler.sendEmptyMessage(HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW);
                } else {
                    // A failure with an empty or missing recorderKey shows nothing.
                    if (!TextUtils.isEmpty(recorderKey))
                        showUploadErrorDialog(recorderKey);
                }
            } else if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                int operate = intent.getIntExtra("operate", 0);
                // operate defaults to 0; only the value 1 leads to the subscription dialog.
                if (operate == 1) {
                    String id = intent.getStringExtra("channelid");
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_MSG_SHOW_SUB_DIALOG;
                    msg.obj = id;
                    mHandler.sendMessage(msg);
                }
            } else if ("com.elnenix.yangfan.broadcast.programreservation.result".equals(intent.getAction())) {
                String tip = intent.getStringExtra("tip");
                Message msg = mHandler.obtainMessage();
                msg.obj = tip;
                msg.what = HANDLER_MSG_SHOW_CENTER;
                mHandler.sendMessage(msg);
            } else if ("com.elnenix.yangfan.broadcast.netchange.event".equals(intent.getAction())) {
                int netType = intent.getIntExtra("netType", -1);
                KLog.d("收到网络切换事件广播：" + netType);
                notifyNetChange(netType);
            } else if ("com.elnenix.yangfan.broadcast.get.alirecommend.record.num".equals(intent.getAction())) {
                // The whole extras bundle is forwarded through setData, not obj. The base code
                // does not handle this ID, so the subclass reads it with msg.getData().
                Bundle bundle = intent.getExtras();
                Message msg = mHandler.obtainMessage();
                msg.setData(bundle);
                msg.what = HANDLER_MSG_ALI_RECORD_UPDATE;
                mHandler.sendMessage(msg);
            } else if ("com.elnenix.yangfan.action.tip.data.incompatible".equals(intent.getAction())) {
                String tipStr = intent.getStringExtra("tipStringContent");
                // Shown directly from the receiver, not through the handler.
                ToastUtil.showToast(tipStr);
                KLog.d("接收到接口数据不兼容广播：" + "tipStr " + tipStr);
            }
        }
    };

    private void showUploadErrorDialog(final String recorderKey) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.showDialogTitle();
        dialog.setTitle("提示");
        dialog.setTilteGravity(Gravity.CENTER);
        dialog.setCloseButton(null);
        dialog.setMessage("投稿上传失败！\n已帮您存入\"我的\"--我的投稿");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setCancleButton(null, "取消");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // The retry uses the stored user id ("0" when unset) and restarts the upload of
                // the record under recorderKey.
                String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "0");
                UploadUIManager uploadUIManager = new UploadUIManager(userId, false);
                uploadUIManager.init();
                uploadUIManager.startUploader(recorderKey);
            }
        }, "重新上传");
        dialog.showDialog();
    }

    public boolean YFPayInvalidToken(int responseCode) {
        // Delegates the response-code check to the payment helper, passing the base context rather
        // than the activity.
        return YangFanPay.YFPayInvalidToken(responseCode, getBaseContext());
    }

    //********************************  event  *************************************//

    protected boolean needRegistEventBus() {
        // Event bus opt-in; the base returns false, so registration happens only when a subclass
        // overrides this.
        return false;
    }

    protected void unregisterEventBus() {
        EventBusHelper.unRegisterEvent(this);
    }

    private void registerEventIfNeed() {
        if (needRegistEventBus()) {
            // The hook runs before registerEvent, so any state it prepares exists when the event
            // bus starts delivering.
            beforeRegisterEventBus();
            EventBusHelper.registerEvent(this);
        }
    }

    //********************************  event  *************************************//

    //********************************  activity 右滑关闭 *************************************//

    /**
     * Activity如果想监听当前Activity正常关闭，可以使用此Listener的preFinish()函数在Activity关闭前做一些操作。
     */
    public interface OnSlipRightFinishListener {
        //在finish()前调用此方法
        void preFinish();
    }

    /**
     * Called by moveOn just before finish, once the slide animation ends.
     */
    private OnSlipRightFinishListener onSlipRightFinishListener = null;

    /**
     * 获取OnSlipRightFinishListener
     */
    protected OnSlipRightFinishListener getOnSlipRightFinishListener() {
        return onSlipRightFinishListener;
    }

    /**
     * 设置OnSlipRightFinishListener
     *
     * @param onSlipRightFinishListener
     */
    protected void setOnSlipRightFinishListener(OnSlipRightFinishListener onSlipRightFinishListener) {
        this.onSlipRightFinishListener = onSlipRightFinishListener;
    }

    private boolean validStartX(float up) {
        // True when the position is below the start_X_max_value dimension. If that resolves to 40
        // px, a press at 30 passes and one at 50 does not.
        return up < getResources().getDimension(R.dimen.start_X_max_value);
    }

    /**
     * 左右余量不足以关闭Activity 时，回弹到初始位置
     */
    private void backOrigin(float up) {
        // Animates the view's X from up back to 0 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(decorView, "X", new float[]{up, 0.0f}).setDuration(300);
        animator.start();
    }

    /**
     * 左右余量足以关闭Activity时，继续移动到合适位置
     */
    private void moveOn(float up) {
        // Slides from up to screenWidth over 300 ms. For example, up = 400 with a width of 1080
        // covers the remaining 680 px before the end listener runs.
        ValueAnimator animator = ValueAnimator.ofFloat(up, screenWidth);
        animator.setDuration(300);
        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value straight to decorView's X.
                decorView.setX((Float) animation.getAnimatedValue());
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //此处是为了在滑动Activity关闭前可以做一些操作。
                if (onSlipRightFinishListener != null)
                    onSlipRightFinishListener.preFinish();
                // finish runs only after the optional preFinish callback.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
//********************************  activity 左右滑动关闭 *************************************//
}
