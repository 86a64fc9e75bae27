/*
 * Application subclass whose one-time init registers its receivers through registerAppReceiver. On
 * Android 13 and later that helper passes RECEIVER_NOT_EXPORTED, so other apps cannot send to
 * them. init is synchronized and guarded by a flag, so concurrent or repeated calls run the set-up
 * once per process. getApp and getRefWatcher both reach the same application object, the first
 * through the base class and the second through any context.
 */
package com.elnenix.yangfan;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.HttpBaseConfig;
import com.galnefen.android.log.KLog;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.elnenix.yangfan.helper.GalnefenTopicHelper;
import com.elnenix.yangfan.helper.NetBroadcastReceiver;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.receiver.TokenInvalidReceiver;
import com.elnenix.yangfan.service.YangFanAppManager;

/**
 * 扬帆应用入口。GalnefenApplication.getApp() 与 AppApplication.getApp() 是同一个对象。
 * onCreate 只做不涉及用户数据的准备；隐私政策同意后，WelcomeActivity.doInitApp 调用 init()
 * 接入评论库、网络配置、全局广播和启动广告/启动图的下载，其后它自己再初始化播放器与圈子回调、
 * 各 SDK 和系统参数。
 */
public class AppApplication extends GalnefenApplication {

    /** 接口数据不兼容时 BaseRespBean 发出的广播（BaseActivity 接收并提示） */
    private static final String ACTION_DATA_INCOMPATIBLE = "com.elnenix.yangfan.action.tip.data.incompatible";
    /** 上述广播中提示文字的 key */
    private static final String KEY_TIP_CONTENT = "tipStringContent";

    /**
     * Set in onCreate; null before that.
     */
    private RefWatcher refWatcher;
    /**
     * Set true before the set-up runs, so later calls return at once even when a step throws.
     */
    private boolean initialized = false;

    public static AppApplication getApp() {
        // The cast succeeds only when this class is the one the process runs as its application.
        return (AppApplication) GalnefenApplication.getApp();
    }

    /**
     * BaseFragment 销毁时用它观察是否泄漏
     */
    public static RefWatcher getRefWatcher(Context context) {
        // getApplicationContext on any context in the process gives the application object, so
        // this works from an activity or a fragment.
        AppApplication application = (AppApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // LeakCanary.install returns the watcher that getRefWatcher hands out later.
        refWatcher = LeakCanary.install(this);
    }

    /**
     * 同意隐私政策后的全局初始化；进程内只做一次，再次调用直接返回。
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        KLog.i("app init");

        // 接口返回数据不兼容（state 4008）时的提示广播
        HttpBaseConfig.init(this, ACTION_DATA_INCOMPATIBLE, KEY_TIP_CONTENT);
        HttpRequestManager.getInstance().init(this);

        // 评论、直播聊天库：Application 与登录、上传、服务地址等回调
        GalnefenTopicHelper.registerCallBack();

        // token 失效、登录/注销、推送标签与媒体通知按钮；网络变化。
        // 自定义广播与 CONNECTIVITY_ACTION 都不再发给清单里静态注册的接收器，只能动态注册。
        IntentFilter tokenFilter = new IntentFilter();
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.token.invalid");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.loginout.succ.result");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.login.succ.result");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.programreservation.result");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.channelreceivenotice.result");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.jpush.remove.onetag");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.jpush.get.alltag");
        tokenFilter.addAction("com.elnenix.yangfan.broadcast.jpush.custommsg.received");
        // No reference to either receiver is kept, so they stay registered for the life of the
        // process.
        registerAppReceiver(new TokenInvalidReceiver(), tokenFilter);
        registerAppReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 下次启动用的启动广告与启动图
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_DOWNLOAD_BOOT_ADS);
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_STARTUP_PICS);
    }

    private void registerAppReceiver(android.content.BroadcastReceiver receiver, IntentFilter filter) {
        // The export flag exists from Android 13. NOT_EXPORTED keeps other apps from sending to
        // these receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
}
