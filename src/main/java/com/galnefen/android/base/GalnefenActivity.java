/*
 * Base activity that sets up an immersive status bar in onCreate and registers itself with
 * ActivityMgr, then removes itself in onDestroy. While resumed, it listens for the upload-complete
 * broadcast and passes the event code and URL to an optional OnFileUploadCallback. Activity
 * results go first to one optional OnActivityResultCallBack. They then go to a per-request
 * IResultListener, found by the request code that startForResult issued.
 */
package com.galnefen.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;

import com.galnefen.android.R;
import com.galnefen.android.interf.IActivityResult;
import com.galnefen.android.interf.IResultListener;
import com.galnefen.android.util.ActivityMgr;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Hashtable;

/**
 * @see androidx.appcompat.app.AppCompatActivity
 */
public class GalnefenActivity extends AppCompatActivity implements IActivityResult {

    /**
     * Extra names that baseReciver reads from the upload-complete broadcast.
     */
    public static final String NAME_UPLOADURL = "uploadurl";
    public static final String NAME_EVENTCODE = "eventcode";
    public static final String NAME_RECORDKEY = "recordkey";
    public static final String NORMAL_FILE_UPLOAD_COMPLATE_ACTION = "com.galnefen.file.upload.complete";
    private OnActivityResultCallBack mCallback;
    private OnFileUploadCallback mFileUploadCb = null;

    /**
     * Next request code issued by addResultListener. It starts at 1 and rises by one per call, so
     * pending requests in this instance get distinct codes.
     */
    private int mResultCode = 0x01;
    private boolean mIsOnResume = false;
    /**
     * Pending listeners keyed by request code, held until their result arrives. Hashtable
     * synchronizes each call.
     */
    private final Hashtable<Integer, IResultListener> mResultListener = new Hashtable<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            // Subclasses that handle the bar colour in their own layout get only dark status-bar
            // text. All others also get fitsSystemWindows and the colour from getStatusBarColor.
            if (isFragmentAchieveBar() || isTitleAchieveBar()) {
                initImmersionBarDefault();
            } else {
                initImmersionBarWithColor();
            }
        }
        ActivityMgr.getDefault().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
        ActivityMgr.getDefault().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the calls paired.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        registReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegistReceiver();
    }

    private void registReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(NORMAL_FILE_UPLOAD_COMPLATE_ACTION);
        registerReceiver(baseReciver, mFilter);
    }

    private void unRegistReceiver() {
        if (baseReciver != null) {
            unregisterReceiver(baseReciver);
        }
    }

    private BroadcastReceiver baseReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NORMAL_FILE_UPLOAD_COMPLATE_ACTION.equals(intent.getAction())) {
                // A missing event code arrives as -1, and uploadurl is null when its extra is
                // absent.
                int eventcode = intent.getIntExtra(NAME_EVENTCODE, -1);
                String uploadurl = intent.getStringExtra(NAME_UPLOADURL);
                // Broadcasts that arrive before setFileUploadCallback is called are dropped.
                if (mFileUploadCb != null) {
                    mFileUploadCb.onUploadComplete(eventcode, uploadurl);
                }
            }
        }
    };


    public void setFileUploadCallback(OnFileUploadCallback cb){
        mFileUploadCb = cb;
    }

    /**
     * 获取状态栏的颜色
     *
     * @return 状态栏的颜色
     */
    @ColorRes
    protected int getStatusBarColor() {
        // Subclasses override this to colour the bar when initImmersionBarWithColor runs; the
        // default is white.
        return R.color.white;
    }

    /**
     * 是否使用沉浸式状态栏
     * 重写且返回false之后则不再管理沉浸式状态栏
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 是否Fragment 中有 xml 布局进行绘制view.所以只针对Activity
     *
     * @return true fragment布局中有xml进行适配处理。而非固定处理
     */
    protected boolean isFragmentAchieveBar() {
        return false;
    }

    /**
     * 设置标题所占位置,外边调用
     *
     * @param title 标题view
     */
    protected void setImmersionTitle(View title) {
        ImmersionBar.setTitleBar(this, title);
    }

    /**
     * 如果当前Activity的布局动态改变颜色，实现该方法，返回true
     *
     * @return true 使用动态方式处理颜色
     */
    protected boolean isTitleAchieveBar() {
        return false;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBarDefault() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBarWithColor() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(getStatusBarColor())
                .init();
    }

    public void setActivityResuleCallBack(OnActivityResultCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared callback sees every result first, including results for codes that
        // startForResult did not issue.
        if (mCallback != null) {
            mCallback.onActivityResult(requestCode, resultCode, data);
        }
        // The listener is removed before it is invoked, so each one fires at most once. An unknown
        // code yields null and is ignored.
        IResultListener listener = removeResultListener(requestCode);
        if (listener != null) {
            listener.onResult(resultCode, data);
        }
    }


    @Override
    public void startForResult(Intent intent, IResultListener listener) {
        // The first call gets code 1 and the next gets 2. The listener is stored before the
        // activity starts, so the returned result can find it.
        int code = addResultListener(listener);
        startActivityForResult(intent, code);
    }

    protected int addResultListener(IResultListener resultListener) {
        int code = mResultCode++;
        mResultListener.put(code, resultListener);
        return code;
    }

    protected IResultListener removeResultListener(int code) {
        IResultListener result = null;
        if (mResultListener.containsKey(code)) {
            result = mResultListener.remove(code);
        }
        return result;
    }
}
